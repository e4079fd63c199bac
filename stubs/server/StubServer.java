/*
 * Stand-in for the SDK's own server (accounts, pay orders, gifts, posts, statistics), which can't be had.
 * A plain HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only, keeping its state in
 * memory; AccountApi, ForumApi and OemApi register the paths the SDK's clients call. Beside it, a small
 * websocket server (Sockets) stands in for the server's socket end that MyWebSocket connects to.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    public static class Req {
        public String method;
        public String path;
        /** Query and form parameters together (form wins). */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** Values of the route's {key} path placeholders. */
        public final Map<String, String> pathParams = new LinkedHashMap<String, String>();
        public String body = "";

        public String get(String key) {
            String v = pathParams.get(key);
            return v != null ? v : params.get(key);
        }

        public String get(String key, String def) {
            String v = get(key);
            return v == null || v.length() == 0 ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new Gson();

    /** The parts installed by start(), for tests to read and seed. */
    public ForumApi forum;
    public OemApi oem;

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(port);
        AccountApi.install(s);
        ForumApi.install(s);
        OemApi.install(s);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Path may hold {key} placeholders, each matching one path segment. */
    public synchronized void route(String path, Route r) {
        routes.put(path, r);
    }

    private void serve(HttpExchange ex) {
        int code = 200;
        byte[] out;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            req.body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parts(req.body, type.substring(type.indexOf("boundary=") + 9), req.params);
            } else if (type == null ? !req.body.startsWith("{") : type.startsWith("application/x-www-form-urlencoded")) {
                parse(req.body, req.params);
            }
            Route r = find(req);
            Object o;
            if (r == null) {
                code = 404;
                o = "no route " + req.path;
            } else {
                o = r.handle(req);
            }
            out = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes("UTF-8");
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception ignored) {
        }
    }

    private synchronized Route find(Req req) {
        Route r = routes.get(req.path);
        if (r != null) {
            return r;
        }
        String[] have = req.path.split("/");
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] want = e.getKey().split("/");
            if (want.length != have.length) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<String, String>();
            int i = 0;
            for (; i < want.length; i++) {
                if (want[i].startsWith("{") && want[i].endsWith("}")) {
                    vars.put(want[i].substring(1, want[i].length() - 1), decode(have[i]));
                } else if (!want[i].equals(have[i])) {
                    break;
                }
            }
            if (i == want.length) {
                req.pathParams.putAll(vars);
                return e.getValue();
            }
        }
        return null;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Text fields of a multipart/form-data body (file parts are kept as their raw text). */
    private static void parts(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int head = part.indexOf("\r\n\r\n");
            if (name < 0 || head < 0) {
                continue;
            }
            String value = part.substring(head + 4);
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Sockets ws = Sockets.start(args.length > 1 ? Integer.parseInt(args[1]) : 18081);
        System.out.println(s.root());
        System.out.println(ws.root());
    }
}
