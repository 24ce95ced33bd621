/*
 * Part of the stand-in for the app's own server: the comments on articles, kept in memory. A
 * comment is the user's text on an article; a top-level one earns the "comment" points.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Comments {
    /** Each comment: id, user_uid, article_aid, pid ("" for a top-level comment), content, time. */
    final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

    static void register(final StubServer server) {
        final Comments c = new Comments();
        server.register("comment", params -> {
            String uid = params.get("user_uid");
            String content = params.get("content");
            if (uid == null || uid.isEmpty() || content == null || content.trim().isEmpty()) {
                return StubServer.retData(false, "评论不能为空", null, null);
            }
            Map<String, Object> comment = c.add(uid, params.get("article_aid"),
                    params.getOrDefault("pid", ""), content);
            return StubServer.retData(true, "评论成功", comment.get("id"),
                    server.points.award(uid, "comment", params.get("article_aid")));
        });
    }

    synchronized Map<String, Object> add(String uid, String aid, String pid, String content) {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", String.valueOf(comments.size() + 1));
        comment.put("user_uid", uid);
        comment.put("article_aid", aid);
        comment.put("pid", pid);
        comment.put("content", content);
        comment.put("time", System.currentTimeMillis());
        comments.add(comment);
        return comment;
    }
}
