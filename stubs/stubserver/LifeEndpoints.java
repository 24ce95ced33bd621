/*
 * Part of the stand-in for the app's own server: life services. The categories, a category's
 * items page by page, the bike parking spots (all, or those within a distance of a point) and the
 * weather forecast, from data.json's "life_categroy", "life_list", "parking" and
 * "weather_forecast".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LifeEndpoints {
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    static void register(final StubServer server) {
        server.register("get_life_categroy", params ->
                StubServer.retData(true, "", server.data.getJSONArray("life_categroy"), null));
        // ?cid=5&nowpage=2&pagesize=10: that page of the category's items (empty past the end)
        server.register("get_life_list", params -> {
            List<Object> items = new ArrayList<Object>();
            for (Object o : server.data.getJSONArray("life_list")) {
                if (((JSONObject) o).getString("cid").equals(params.get("cid"))) {
                    items.add(o);
                }
            }
            return StubServer.retData(true, "", StubServer.page(items, params), null);
        });
        server.register("get_all_park", params -> server.data.getJSONArray("parking"));
        // ?lng=..&lat=..&distance=metres: the spots within that distance of the point
        server.register("get_park_by_distance", params -> {
            double lat = Double.parseDouble(params.get("lat"));
            double lng = Double.parseDouble(params.get("lng"));
            int distance = Integer.parseInt(params.get("distance"));
            JSONArray near = new JSONArray();
            for (Object o : server.data.getJSONArray("parking")) {
                JSONObject spot = (JSONObject) o;
                if (metres(lat, lng, spot.getDoubleValue("PARK_Y"), spot.getDoubleValue("PARK_X")) <= distance) {
                    near.add(spot);
                }
            }
            return near;
        });
        // the forecast from today on, each day's date as "8日星期三"
        server.register("weather_forecast", params -> {
            JSONArray days = new JSONArray();
            LocalDate day = LocalDate.now();
            for (Object o : server.data.getJSONArray("weather_forecast")) {
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>((JSONObject) o));
                row.put("date", day.getDayOfMonth() + "日星期" + WEEK[day.getDayOfWeek().getValue() - 1]);
                days.add(row);
                day = day.plusDays(1);
            }
            return StubServer.retData(true, "", days, null);
        });
    }

    /** The great-circle distance in metres between two points given in degrees. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }
}
