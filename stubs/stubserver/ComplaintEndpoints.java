/*
 * Part of the stand-in for the app's own server: complaints ("tousu": lists by action and page,
 * action=6 stores one), the phone book (categories and their numbers) and the pages of the
 * complaint and tip-off channels. Content comes from data.json; complaints posted are kept in
 * memory, newest first.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComplaintEndpoints {
    public static void register(StubServer server) {
        final List<Map<String, Object>> complaints = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        for (Object o : server.data.getJSONArray("tousu")) {
            complaints.add((JSONObject) o);
        }
        server.register("tousu", params -> {
            String action = params.getOrDefault("action", "1");
            if ("6".equals(action)) {
                return store(complaints, params);
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            synchronized (complaints) {
                for (Map<String, Object> c : complaints) {
                    // action 2: the handled ones; any other action lists them all
                    if (!"2".equals(action) || "2".equals(c.get("statu"))) {
                        rows.add(c);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("tousu", StubServer.page(rows, params));
            return Collections.singletonMap("data", data);
        });
        final JSONArray categories = server.data.getJSONArray("phone_categroy");
        server.register("get_phone_categroy", params -> Collections.singletonMap("categroy", categories));
        final JSONArray numbers = server.data.getJSONArray("phone_numbers");
        server.register("get_phone_list", params -> {
            List<Object> found = new ArrayList<Object>();
            for (Object n : numbers) {
                if (((JSONObject) n).getString("cid").equals(params.get("cid"))) {
                    found.add(n);
                }
            }
            return StubServer.retData(true, "", found, null);
        });
        final JSONObject pages = server.data.getJSONObject("complaint_pages");
        for (final String key : pages.keySet()) {
            server.register(key, params -> pages.getString(key));
        }
    }

    /** Stores a complaint ("00"), or answers "01" when one of its five fields is missing. */
    private static Map<String, Object> store(List<Map<String, Object>> complaints, Map<String, String> params) {
        for (String field : new String[]{"title", "dep", "person", "phone", "content"}) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                return StubServer.retJson("01", "缺少" + field);
            }
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("title", params.get("title"));
        c.put("bumen", params.get("dep"));
        c.put("realname", params.get("person"));
        c.put("phone", params.get("phone"));
        c.put("newstext", "<p>" + params.get("content").replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\n", "<br>") + "</p>");
        c.put("statu", "1");
        c.put("newstime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        complaints.add(0, c);
        return StubServer.retJson("00", "已成功提交");
    }
}
