package net.lorrobex.zhly.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's endpoints. Its address is the setting "zhly.server" (a system property), which
 * points at this machine unless a run gives another.
 */
public class ServerSetting {
    public static final String SERVER = System.getProperty("zhly.server", "http://127.0.0.1:8080/");

    public static final Map<String, String> URLS = new HashMap<String, String>();

    static {
        String[] keys = {"top", "category_art_list", "read_log", "share_log", "comment",
                "get_comment_list", "share_icon_common_url", "login", "check_register", "register_bound",
                "register_info_bound", "edit_user", "create_regcode", "get_version",
                "get_today_integral", "user_aggregate_integral", "integral_rule",
                "get_life_categroy", "get_life_list", "tousu", "exian", "husheng", "keyun",
                "network_broke", "get_phone_categroy", "get_phone_list", "vote",
                "get_all_park", "get_park_by_distance", "weather_forecast"};
        for (String key : keys) {
            URLS.put(key, SERVER + key);
        }
    }

    /** Every parking spot, as the server's JSON list; null when the server can't be reached. */
    public static String getAllPark() {
        return get(URLS.get("get_all_park"));
    }

    /** The parking spots within distance metres of the point, as the server's JSON list, or null. */
    public static String getParkByDistance(String longitude, String latitude, int distance) {
        return get(URLS.get("get_park_by_distance") + "?lng=" + longitude + "&lat=" + latitude
                + "&distance=" + distance);
    }

    /** A blocking GET: the answer's body, or null. Not on the main thread. */
    private static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
