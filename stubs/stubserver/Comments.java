/*
 * Part of the stand-in for the app's own server: the comments on articles, kept in memory from
 * data.json's "comment_list" on. A comment is the user's text on an article, or with a pid a
 * reply to that comment; a top-level one earns the "comment" points.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Comments {
    /**
     * Each comment: id, user_uid, article_aid, pid ("" for a top-level comment), content, time
     * (and, for the first ones, the username of a writer who has no account here).
     */
    final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

    static Comments register(final StubServer server) {
        final Comments c = new Comments();
        JSONArray first = server.data.getJSONArray("comment_list");
        for (int i = 0; i < first.size(); i++) {
            c.comments.add(first.getJSONObject(i));
        }
        server.register("comment", params -> {
            String uid = params.get("user_uid");
            String content = params.get("content");
            String pid = params.getOrDefault("pid", "");
            if (uid == null || uid.isEmpty() || content == null || content.trim().isEmpty()) {
                return StubServer.retData(false, "评论不能为空", null, null);
            }
            if (!pid.isEmpty() && c.find(pid) == null) {
                return StubServer.retData(false, "回复的评论不存在", null, null);
            }
            Map<String, Object> comment = c.add(uid, params.get("article_aid"), pid, content);
            // one answer for the three callers: RetData<String> and RetData<Comment> take the
            // comment as data, and AddCommentRet reads the status as "true"
            return StubServer.retData(true, pid.isEmpty() ? "评论成功" : "回复成功", comment,
                    pid.isEmpty() ? server.points.award(uid, "comment",
                            NewsEndpoints.remark(server, "comment", params.get("article_aid"))) : null);
        });
        return c;
    }

    synchronized Map<String, Object> find(String id) {
        for (Map<String, Object> comment : comments) {
            if (comment.get("id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    synchronized Map<String, Object> add(String uid, String aid, String pid, String content) {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", String.valueOf(comments.size() + 1));
        comment.put("user_uid", uid);
        comment.put("article_aid", aid);
        comment.put("pid", pid);
        comment.put("content", content);
        comment.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        comments.add(comment);
        return comment;
    }
}
