package net.lorrobex.zhly.bean;

/**
 * One rule of the points table: the action's name, the points it gives and how many times a
 * day at most.
 */
public class RuleBean {
    private String name;
    private String integral;
    private String daymax;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDaymax() {
        return daymax;
    }

    public void setDaymax(String daymax) {
        this.daymax = daymax;
    }
}
