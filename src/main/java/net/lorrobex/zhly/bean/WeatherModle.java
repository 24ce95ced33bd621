/*
 * One forecast day as four strings with getters and setters; nothing here parses them.
 */
package net.lorrobex.zhly.bean;

/**
 * One day of the forecast: its date ("8日星期三"), temperature ("高温 30℃ 低温 20℃"), weather
 * words and wind.
 */
public class WeatherModle {
    private String date;
    /**
     * The high and the low sit in this one string, so a caller wanting numbers must pull them out
     * of the text, for example 30 and 20 from the sample form above.
     */
    private String temperature;
    private String weather;
    private String wind;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
