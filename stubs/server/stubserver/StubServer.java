/*
 * Small working replacement of the valuation API server, for tests and the start command only.
 * Java's built-in HTTP server with fastjson; data in memory, seeded from stubs/server/data.json.
 * The app reaches it through the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort), so it
 * answers absolute-form request targets by their path and records the Host each request named.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static final Path DIR = Paths.get("stubs", "server");
    private static StubServer instance;

    /** What one endpoint does with a request; returns the envelope's Data. */
    public interface Endpoint {
        Object handle(Request r) throws Exception;
    }

    /** A refusal: State 1 with Message (and ErrorCode when set). */
    public static class Refusal extends Exception {
        final int errorCode;
        public Refusal(String message) { this(message, 0); }
        public Refusal(String message, int errorCode) { super(message); this.errorCode = errorCode; }
    }

    public static class Request {
        public String method, path, host, body;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] raw;
        /** What follows the endpoint's path, for URL constants that end in "/" + an id. */
        public String rest = "";
        public JSONObject account;

        public JSONObject json() {
            if (body == null || body.isEmpty()) return new JSONObject();
            if (body.trim().startsWith("{")) return JSON.parseObject(body);
            JSONObject form = new JSONObject();
            for (String kv : body.split("&")) {
                String[] p = kv.split("=", 2);
                try {
                    form.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return form;
        }
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : json().getString(name);
        }
        /** Absolute URL on the host the request named, e.g. for files. */
        public String url(String path) { return "http://" + host + "/" + path; }
    }

    public final JSONObject data;
    public final List<String> hosts = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, Endpoint> open = new LinkedHashMap<>();
    final Map<String, Endpoint> authed = new LinkedHashMap<>();
    final HttpServer http;

    StubServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        PortalApi.register(this);
        UserApi.register(this);
        MessageApi.register(this);
        InquiryApi.register(this);
        HistoryApi.register(this);
        SheetApi.register(this);
        ProductApi.register(this);
        OrderApi.register(this);
        AttachmentApi.register(this);
        TestScreensApi.register(this);
        http.start();
    }

    /** Starts the server once per JVM and points the app's HTTP at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.http.getAddress().getPort()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return instance;
    }

    /** An endpoint anyone may call, at the path of the app's URL constant. */
    void open(String url, Endpoint e) { open.put(path(url), e); }

    /** An endpoint that needs a valid Authorization header. */
    void authed(String url, Endpoint e) { authed.put(path(url), e); }

    static String path(String url) {
        return URI.create(url).getPath().replaceAll("/+", "/").replaceAll("/$", "").toLowerCase();
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        r.host = ex.getRequestHeaders().getFirst("Host");
        hosts.add(r.host);
        calls.add(r.method + " " + r.path);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        r.raw = readAll(ex.getRequestBody());
        r.body = new String(r.raw, StandardCharsets.UTF_8);
        if (r.path.startsWith("/files/")) {
            Path f = DIR.resolve("files").resolve(r.path.substring(7)).normalize();
            if (f.startsWith(DIR.resolve("files")) && Files.isRegularFile(f)) {
                send(ex, 200, Files.readAllBytes(f), r.path.endsWith(".png") ? "image/png" : "application/octet-stream");
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
            return;
        }
        if (r.path.startsWith("/pages/")) {
            String page = data.getJSONObject("pages").getString(r.path.substring(7));
            send(ex, page == null ? 404 : 200, page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        JSONObject reply = new JSONObject(true);
        String key = r.path.replaceAll("/$", "").toLowerCase();
        String path = route(key);
        r.rest = path == null ? "" : r.path.replaceAll("/$", "").substring(path.length()).replaceFirst("^/", "");
        Endpoint e = open.get(path);
        try {
            if (e == null) {
                // every other call needs a valid session, known endpoint or not
                r.account = PortalApi.authorize(this, r);
                e = authed.get(path);
                if (e == null) {
                    send(ex, 404, new byte[0], "text/plain");
                    return;
                }
            }
            reply.put("State", 0);
            reply.put("Data", e.handle(r));
        } catch (Refusal f) {
            reply.put("State", 1);
            reply.put("Message", f.getMessage());
            JSONObject error = new JSONObject();
            error.put("Error", f.getMessage());
            reply.put("Data", error);
            if (f.errorCode != 0) reply.put("ErrorCode", f.errorCode);
        } catch (Exception f) {
            f.printStackTrace();
            send(ex, 500, String.valueOf(f).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(ex, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The registered path that equals key, or else the longest one that key continues with "/". */
    private String route(String key) {
        String best = null;
        for (String p : allPaths()) {
            if (p.equals(key)) return p;
            if (key.startsWith(p + "/") && (best == null || p.length() > best.length())) best = p;
        }
        return best;
    }

    private List<String> allPaths() {
        List<String> all = new ArrayList<>(open.keySet());
        all.addAll(authed.keySet());
        return all;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
