/*
 * Part of the stand-in for the app's own server: an article's comment list, from the comments that
 * Comments keeps, each top-level one with the replies to it and its writer's name.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentEndpoints {
    static void register(StubServer server, Comments comments, AccountEndpoints accounts) {
        server.register("get_comment_list", params -> list(comments, accounts, params.get("aid")));
    }

    /** The article's comments, newest first, each with its replies, oldest first. */
    static Object list(Comments comments, AccountEndpoints accounts, String aid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (comments) {
            for (Map<String, Object> c : comments.comments) {
                if (c.get("article_aid").equals(aid) && "".equals(c.get("pid"))) {
                    Map<String, Object> row = row(c, accounts);
                    List<Map<String, Object>> replys = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> r : comments.comments) {
                        if (r.get("pid").equals(c.get("id"))) {
                            replys.add(row(r, accounts));
                        }
                    }
                    row.put("replys", replys);
                    list.add(0, row);
                }
            }
        }
        return StubServer.retData(true, "", list, null);
    }

    /** The comment as the list sends it: cmid, username, content, time. */
    private static Map<String, Object> row(Map<String, Object> c, AccountEndpoints accounts) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        Object name = c.containsKey("username") ? c.get("username") : accounts.username((String) c.get("user_uid"));
        row.put("cmid", c.get("id"));
        row.put("username", name == null ? "用户" + c.get("user_uid") : name);
        row.put("content", c.get("content"));
        row.put("time", c.get("time"));
        return row;
    }
}
