/*
 * Part of the stand-in for the app's own server: the points that users earn. Each point record
 * (reading, commenting, sharing...) is earned under the one table of rules, data.json's
 * "integral_rule": a rule names its action, the points it gives, and how many times a day at most.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Points {
    private final JSONArray rules;
    private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

    public Points(JSONArray rules) {
        this.rules = rules;
    }

    public JSONArray rules() {
        return rules;
    }

    /**
     * Records the action for the user under its rule and returns the points it earned, or null
     * when no rule gives points for it or the user has reached the day's limit.
     */
    public synchronized Integer award(String uid, String action, String remark) {
        JSONObject rule = rule(action);
        if (rule == null || recordsOf(uid, action, LocalDate.now()).size() >= rule.getIntValue("daymax")) {
            return null;
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("uid", uid);
        record.put("action", action);
        record.put("integral", rule.getIntValue("integral"));
        record.put("remark", remark);
        record.put("date", LocalDate.now().toString());
        records.add(record);
        return rule.getIntValue("integral");
    }

    /** The rule for this action, or null. */
    public JSONObject rule(String action) {
        for (int i = 0; i < rules.size(); i++) {
            if (rules.getJSONObject(i).getString("action").equals(action)) {
                return rules.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user's records, of one action (null: all) on one day (null: any day). */
    public synchronized List<Map<String, Object>> recordsOf(String uid, String action, LocalDate day) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : records) {
            if (r.get("uid").equals(uid) && (action == null || r.get("action").equals(action))
                    && (day == null || r.get("date").equals(day.toString()))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The sum of the records' points. */
    public static int total(List<Map<String, Object>> records) {
        int sum = 0;
        for (Map<String, Object> r : records) {
            sum += (Integer) r.get("integral");
        }
        return sum;
    }
}
