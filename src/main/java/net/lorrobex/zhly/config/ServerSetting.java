package net.lorrobex.zhly.config;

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
                "network_broke", "get_phone_categroy", "get_phone_list"};
        for (String key : keys) {
            URLS.put(key, SERVER + key);
        }
    }
}
