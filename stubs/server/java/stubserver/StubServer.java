/*
 * StubServer: the stand-in for the app's backend, for tests and tries on loopback.
 *
 * It binds 127.0.0.1 only, loads its data fresh from stubs/server/data/*.json on each
 * start (so every instance has its own in-memory copy) and serves static files from
 * stubs/server/static/. Paths are relative to the working directory (the project root).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One API endpoint: gets the exchange and the merged query + form parameters. */
    public interface Handler {
        void handle(HttpExchange ex, Map<String, String> p) throws Exception;
    }

    public static final File DATA_DIR = new File("stubs/server/data");
    public static final File STATIC_DIR = new File("stubs/server/static");

    /**
     * The shared, mutable store: one entry per data file (name without .json), each a tree of
     * LinkedHashMap / ArrayList / String. Tests may change it; handlers run while holding its lock.
     */
    public final Map<String, Object> data = new LinkedHashMap<>();

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private volatile boolean log;

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh data. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.load();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.registerAreas();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        // Started from a daemon thread so its dispatcher thread is a daemon too:
        // a server that is never stopped does not keep the JVM alive.
        Thread starter = new Thread(s.http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    /** Every area of the API registers its routes here. */
    private void registerAreas() {
        ConfigApi.register(this);
        MaterialApi.register(this);
        ProfitApi.register(this);
        WebApi.register(this);
        LoginApi.register(this);
        SettingsApi.register(this);
        HomeApi.register(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        s.log = true;
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---- helpers for the area classes ----

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Query parameters and the url-encoded form body, merged (body wins). */
    public Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /** The signed-in user's token from the "token" header, or "" if none. */
    public String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null ? "" : t.trim();
    }

    /** The user whose token the request carries (from users.json), or null when signed out. */
    public Map<String, Object> user(HttpExchange ex) {
        String t = token(ex);
        if (t.isEmpty()) {
            return null;
        }
        for (Object u : list(map(data.get("users")).get("list"))) {
            if (t.equals(map(u).get("token"))) {
                return map(u);
            }
        }
        return null;
    }

    /** Answers {"code":code,"msg":msg,"data":data} as UTF-8 JSON, with {BASE} replaced. */
    public void reply(HttpExchange ex, String code, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        send(ex, 200, "application/json;charset=utf-8", toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON text of a value, with {BASE} replaced (for answers that carry JSON as a string). */
    public String toJson(Object v) {
        return gson.toJson(expand(v));
    }

    /** A deep copy of a data tree with every "{BASE}" in strings replaced by url(). */
    public Object expand(Object v) {
        if (v instanceof String) {
            return ((String) v).replace("{BASE}", url());
        }
        if (v instanceof Map) {
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put(e.getKey(), expand(e.getValue()));
            }
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) {
                l.add(expand(o));
            }
            return l;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object v) {
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object v) {
        return (List<Object>) v;
    }

    // ---- internals ----

    private void load() throws IOException {
        File[] files = DATA_DIR.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data directory " + DATA_DIR.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            String text = Files.readString(f.toPath(), StandardCharsets.UTF_8);
            data.put(f.getName().substring(0, f.getName().length() - 5), plain(JsonParser.parseString(text)));
        }
    }

    /** JSON tree to LinkedHashMap / ArrayList / String (scalars kept as written), null for null. */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                m.put(en.getKey(), plain(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(plain(x));
            }
            return l;
        }
        return e.getAsString();
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // From the raw request target, so that "//api/x" is not read as host "api".
            URI uri = ex.getRequestURI();
            String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().split("[?#]", 2)[0];
            String path = raw.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (log) {
                System.out.println(ex.getRequestMethod() + " " + path);
            }
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain;charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            try {
                synchronized (data) {
                    h.handle(ex, p);
                }
                if (ex.getResponseCode() == -1) {
                    reply(ex, "500", "no answer from " + path, null);
                }
            } catch (Exception e) {
                reply(ex, "500", e.getMessage() != null ? e.getMessage() : e.toString(), null);
            }
        } finally {
            ex.close();
        }
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        File f = new File(STATIC_DIR, name);
        if (name.isEmpty() || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain;charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain;charset=utf-8", new byte[0]);
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(f.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        String ext = n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "apk": return "application/vnd.android.package-archive";
            case "html": case "htm": return "text/html;charset=utf-8";
            case "json": return "application/json;charset=utf-8";
            case "js": return "application/javascript;charset=utf-8";
            case "css": return "text/css;charset=utf-8";
            case "txt": return "text/plain;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
