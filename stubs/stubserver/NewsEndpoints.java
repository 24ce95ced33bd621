/*
 * Part of the stand-in for the app's own server: the news. Articles ("articles" in data.json,
 * each under its channel or category id "cid") are served a page at a time; the 办事指南
 * categories ("categories", each under its channel "cid"); the article pages and their images;
 * the read and share logs with the points they earn.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class NewsEndpoints {
    static void register(final StubServer server) {
        // "top?cid=1&nowpage=2&pagesize=10", or "top31&nowpage=2&pagesize=10" (the cid follows
        // the path). An empty page answers no data.
        server.register("top", params -> {
            String cid = params.containsKey("cid") ? params.get("cid") : params.get("");
            List<Object> page = StubServer.page(select(server.data.getJSONArray("articles"), cid), params);
            List<Object> articles = new ArrayList<Object>();
            for (Object o : page) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("url", server.address() + "article?aid=" + a.getString("docid"));
                if (a.getString("imgsrc") != null) {
                    a.put("imgsrc", server.address() + a.getString("imgsrc"));
                }
                JSONObject images = a.getJSONObject("imagesModle");
                if (images != null) {
                    JSONArray list = new JSONArray();
                    for (Object img : images.getJSONArray("imgList")) {
                        list.add(server.address() + img);
                    }
                    a.put("imagesModle", new JSONObject().fluentPut("imgList", list));
                }
                articles.add(a);
            }
            return StubServer.retData(true, "", articles.isEmpty() ? null : articles, null);
        });
        server.register("category_art_list", params -> {
            List<Object> page = StubServer.page(select(server.data.getJSONArray("categories"), params.get("cid")), params);
            List<Object> categories = new ArrayList<Object>();
            for (Object o : page) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("pic", server.address() + c.getString("pic"));
                categories.add(c);
            }
            return StubServer.retData(true, "", categories.isEmpty() ? null : categories, null);
        });
        // the article's page, shown in the app's WebView
        server.register("article", params -> {
            JSONObject a = article(server, params.get("aid"));
            if (a != null) {
                return "<html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
                        + "</title></head><body><h2>" + a.getString("title") + "</h2><p>"
                        + a.getString("source") + " " + a.getString("ptime") + "</p><p>"
                        + a.getString("digest") + "</p></body></html>";
            }
            return "<html><body>没有这篇文章</body></html>";
        });
        // "img?c=1E88E5": a plain picture of that colour
        server.register("img", params -> png(320, 180, Integer.parseInt(params.getOrDefault("c", "9E9E9E"), 16)));
        server.register("read_log", params -> StubServer.retData(true, "",
                null, server.points.award(params.get("uid"), "read", remark(server, "read", params.get("operate_id")))));
        server.register("share_log", params -> StubServer.retData(true, "",
                null, server.points.award(params.get("user_uid"), "share", remark(server, "share", params.get("aid")))));
    }

    /** The article with this docid, or null. */
    static JSONObject article(StubServer server, String aid) {
        for (Object o : server.data.getJSONArray("articles")) {
            if (((JSONObject) o).getString("docid").equals(aid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** What earned a points record: the rule's name and the article's title (its id when there
     *  is no such article), e.g. "阅读文章 市区新增公共自行车站点". */
    static String remark(StubServer server, String action, String aid) {
        JSONObject article = article(server, aid);
        String what = article == null ? aid : article.getString("title");
        JSONObject rule = server.points.rule(action);
        return rule == null ? what : rule.getString("name") + " " + what;
    }

    /** The entries under this cid (null: all). */
    static JSONArray select(JSONArray all, String cid) {
        JSONArray found = new JSONArray();
        for (Object o : all) {
            if (cid == null || cid.equals(((JSONObject) o).getString("cid"))) {
                found.add(o);
            }
        }
        return found;
    }


    private static byte[] png(int w, int h, int rgb) {
        byte[] rows = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(type.getBytes(), 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
