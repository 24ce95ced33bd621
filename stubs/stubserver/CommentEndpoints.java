/*
 * Part of the stand-in for the app's own server: the comments on articles. It keeps them in
 * memory, starting from data.json's "comment_list"; a comment with a pid is a reply to that one.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

    static void register(StubServer server, AccountEndpoints accounts) {
        CommentEndpoints c = new CommentEndpoints(server.data.getJSONArray("comment_list"));
        server.register("get_comment_list", c::list);
        server.register("comment", params -> c.post(params, server.points, accounts));
    }

    /**
     * A comment on the article, or with a pid a reply to that comment. The answer serves RetData
     * (status true, the comment as data, the points it earned) and RetJson (status "true").
     */
    synchronized Object post(Map<String, String> params, Points points, AccountEndpoints accounts) {
        String uid = params.get("user_uid"), pid = params.get("pid") == null ? "" : params.get("pid");
        if (params.get("content") == null || params.get("content").trim().isEmpty()) {
            return StubServer.retData(false, "评论内容不能为空", null, null);
        }
        if (!pid.isEmpty() && find(pid) == null) {
            return StubServer.retData(false, "回复的评论不存在", null, null);
        }
        JSONObject c = new JSONObject();
        c.put("cmid", String.valueOf(comments.size() + 1));
        c.put("aid", params.get("article_aid"));
        c.put("pid", pid);
        c.put("uid", uid);
        String name = accounts.username(uid);
        c.put("username", name == null ? "用户" + uid : name);
        c.put("content", params.get("content"));
        c.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        comments.add(c);
        return StubServer.retData(true, pid.isEmpty() ? "评论成功" : "回复成功", c,
                points.award(uid, "comment", params.get("article_aid")));
    }

    private JSONObject find(String cmid) {
        for (JSONObject c : comments) {
            if (c.getString("cmid").equals(cmid)) {
                return c;
            }
        }
        return null;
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
