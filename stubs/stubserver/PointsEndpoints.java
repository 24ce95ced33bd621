/*
 * Part of the stand-in for the app's own server: the points screens' endpoints (today's points,
 * the total with its records, the rules) and the vote page with its tally.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PointsEndpoints {
    public static void register(final StubServer server) {
        final Points points = server.points;
        server.register("get_today_integral", params -> StubServer.retData(true, "",
                String.valueOf(Points.total(points.recordsOf(params.get("uid"), null, LocalDate.now()))), null));
        // the data is itself JSON: {"integral": total, "record": [{remark, integral, date}], newest first}
        server.register("user_aggregate_integral", params -> {
            List<Map<String, Object>> records = points.recordsOf(params.get("uid"), null, null);
            List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : records) {
                Map<String, Object> one = new LinkedHashMap<String, Object>();
                one.put("remark", r.get("remark"));
                one.put("integral", String.valueOf(r.get("integral")));
                one.put("date", r.get("date"));
                shown.add(one);
            }
            Collections.reverse(shown);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("integral", String.valueOf(Points.total(records)));
            data.put("record", shown);
            return StubServer.retData(true, "", JSON.toJSONString(data), null);
        });
        server.register("integral_rule", params -> StubServer.retData(true, "", points.rules(), null));
        server.register("vote", new Vote(server.data.getJSONObject("vote")));
    }

    /**
     * The vote page: its button asks the app through the bridge's "submitFromWeb"; "0" means no
     * user, else the page sends its choice with the app's answer as the voter ("1": anonymous).
     * A voter's later vote replaces the earlier one. The page shows the tally.
     */
    static class Vote implements StubServer.Endpoint {
        private final JSONObject vote;
        private final List<String[]> votes = new ArrayList<String[]>();

        Vote(JSONObject vote) {
            this.vote = vote;
        }

        @Override
        public synchronized Object answer(Map<String, String> params) {
            JSONArray options = vote.getJSONArray("options");
            String choice = params.get("choice");
            String voter = params.get("voter");
            String message = "";
            if (choice != null && choice.matches("\\d+") && Integer.parseInt(choice) < options.size()) {
                if (voter != null && !voter.isEmpty() && !voter.equals("1")) {
                    votes.removeIf(v -> v[0].equals(voter));
                }
                votes.add(new String[]{voter == null ? "" : voter, choice});
                message = "投票成功";
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(vote.getString("title")).append("</title></head><body><h3>")
                    .append(vote.getString("title")).append("</h3><form id=\"f\" action=\"vote\">")
                    .append("<input type=\"hidden\" name=\"voter\" id=\"voter\">");
            for (int i = 0; i < options.size(); i++) {
                int count = 0;
                for (String[] v : votes) {
                    count += v[1].equals(String.valueOf(i)) ? 1 : 0;
                }
                page.append("<p><label><input type=\"radio\" name=\"choice\" value=\"").append(i)
                        .append(i == 0 ? "\" checked>" : "\">").append(options.getString(i))
                        .append("</label> <span class=\"count\">").append(count).append("票</span></p>");
            }
            return page.append("<button type=\"button\" onclick=\"submitVote()\">投票</button></form>")
                    .append("<p id=\"msg\">").append(message).append("</p><script>function submitVote(){")
                    .append("WebViewJavascriptBridge.callHandler('submitFromWeb','',function(r){")
                    .append("if(r=='0'){document.getElementById('msg').innerText='请先登录';return;}")
                    .append("document.getElementById('voter').value=r;document.getElementById('f').submit();});}")
                    .append("</script></body></html>").toString();
        }
    }
}
