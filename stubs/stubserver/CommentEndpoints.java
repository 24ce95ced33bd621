/*
 * Part of the stand-in for the app's own server: the comments on articles. It keeps them in
 * memory, starting from data.json's "comment_list"; a comment with a pid is a reply to that one.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentEndpoints {
    private final List<JSONObject> comments = new ArrayList<JSONObject>();

    CommentEndpoints(JSONArray seed) {
        for (int i = 0; i < seed.size(); i++) {
            comments.add(seed.getJSONObject(i));
        }
    }

    static void register(StubServer server) {
        CommentEndpoints c = new CommentEndpoints(server.data.getJSONArray("comment_list"));
        server.register("get_comment_list", c::list);
    }

    /** The article's comments, newest first, each with its replies, oldest first. */
    synchronized Object list(Map<String, String> params) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : comments) {
            if (c.getString("aid").equals(params.get("aid")) && c.getString("pid").isEmpty()) {
                JSONObject row = new JSONObject(c);
                List<JSONObject> replys = new ArrayList<JSONObject>();
                for (JSONObject r : comments) {
                    if (r.getString("pid").equals(c.getString("cmid"))) {
                        replys.add(r);
                    }
                }
                row.put("replys", replys);
                list.add(0, row);
            }
        }
        return StubServer.retData(true, "", list, null);
    }
}
