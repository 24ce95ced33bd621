/*
 * Stand-in for the app's own server, which can't be had: a small working replacement written from
 * the app's calls. It serves the content of data.json beside it and keeps what the app posts in
 * memory. Start it with: mvn -q compile exec:java (see README.md).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {
    /**
     * One endpoint: the answer to a request's parameters, a String sent as a page, a byte[] as a
     * PNG picture, else JSON.
     */
    public interface Endpoint {
        Object answer(Map<String, String> params);
    }

    /** The content the server serves, from data.json. */
    public final JSONObject data;
    /** The points users earn, under data.json's "integral_rule". */
    public final Points points;
    private final Map<String, Endpoint> endpoints = new TreeMap<String, Endpoint>();
    private HttpServer http;

    public StubServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        points = new Points(data.getJSONArray("integral_rule"));
    }

    /** The server's address, "http://127.0.0.1:PORT/", once it serves. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void register(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
    }

    /** Serves on 127.0.0.1 at this port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /**
     * The endpoint is the longest key that starts the path. What follows the key in the path is
     * read like the query: "top5&nowpage=2" gives {"": "5", "nowpage": "2"}. A POST's form body
     * is read like the query too.
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        String key = null;
        for (String k : endpoints.keySet()) {
            if (path.startsWith(k) && (key == null || k.length() > key.length())) {
                key = k;
            }
        }
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (key == null) {
            code = 404;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = parse(path.substring(key.length()));
            params.putAll(parse(ex.getRequestURI().getRawQuery()));
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer = endpoints.get(key).answer(params);
            if (answer instanceof byte[]) {
                type = "image/png";
                body = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? "" : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Page "nowpage" (from 1) of "pagesize" entries (10 if not given); empty past the end. */
    public static <T> List<T> page(List<T> all, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("pagesize", "10"));
        int from = Math.min(Math.max((Integer.parseInt(params.getOrDefault("nowpage", "1")) - 1) * size, 0), all.size());
        return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The RetData answer: {status, message, data, integral}. */
    public static Map<String, Object> retData(boolean status, String message, Object data, Object integral) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();
        ret.put("status", status);
        ret.put("message", message);
        ret.put("data", data);
        ret.put("integral", integral);
        return ret;
    }

    /** The RetJson answer: {status, message}. */
    public static Map<String, Object> retJson(String status, String message) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();
        ret.put("status", status);
        ret.put("message", message);
        return ret;
    }

    /** A server with every endpoint the app calls, on the content of this data file. */
    public static StubServer create(File dataFile) throws IOException {
        StubServer server = new StubServer(dataFile);
        PointsEndpoints.register(server);
        AccountEndpoints accounts = AccountEndpoints.register(server);
        NewsEndpoints.register(server);
        CommentEndpoints.register(server, Comments.register(server), accounts);
        ComplaintEndpoints.register(server);
        LifeEndpoints.register(server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = create(new File(System.getProperty("zhly.data", "stubs/stubserver/data.json")));
        System.out.println("stub server on http://127.0.0.1:" + server.start(port) + "/");
    }
}
