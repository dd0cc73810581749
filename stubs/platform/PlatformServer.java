/*
 * Stand-in for the platform server the app talks to (login, tickets, service addresses, menus and
 * each module's REST paths). It is not the real platform: a small plain-HTTP server on 127.0.0.1
 * that answers the paths the app calls, computed from plain data files beside it (platform/*.json:
 * edit them to change what the app shows) and from what clients send (kept in memory). Each module
 * adds its paths in a class of its own, listed in MODULES, and its data in a file of its own.
 * Run on its own: java -cp target/classes:<deps> platform.PlatformServer [port]
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PlatformServer {

    /** A module's paths. */
    public interface Module {
        void register(PlatformServer server);
    }

    /** Answers one request; the result is sent as JSON (a String as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a client sent. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The body as a JSON object (a form body becomes one too); empty when there is none. */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            if (body.trim().startsWith("{")) {
                return JsonParser.parseString(body).getAsJsonObject();
            }
            JsonObject form = new JsonObject();
            for (Map.Entry<String, String> e : parseQuery(body).entrySet()) {
                form.addProperty(e.getKey(), e.getValue());
            }
            return form;
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    /** An answer with its own HTTP status. */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Modules whose paths this server serves. */
    private static final Module[] MODULES = {
        new PatrolModule(),
        new VideoModule(),
        new EventsModule(),
        new SiteModule(),
        new PortalModule(),
        new FlutterModule(),
    };

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, JsonObject> data = new LinkedHashMap<>();
    private HttpServer http;
    private final List<Runnable> stops = new ArrayList<>();

    public PlatformServer() {
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    /** A data file beside this class, read once (modules keep what clients change in it). */
    public synchronized JsonObject data(String file) {
        JsonObject json = data.get(file);
        if (json == null) {
            json = loadData(file);
            data.put(file, json);
        }
        return json;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    /** A path ending in '*' matches every path that starts with what stands before it. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
        if (path.endsWith("*")) {
            prefixes.add(method + " " + path);
        }
    }

    /** A JPEG of one colour with the lines written on it, for the pictures the modules serve. */
    public static byte[] jpeg(int width, int height, java.awt.Color background, String... lines) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, height / 10));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], width / 20, height * (i + 1) / (lines.length + 1));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer();
        server.open(port);
        return server;
    }

    /** Listens on the port; after close() again, with the routes and data kept (the network back). */
    public void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Stops listening: clients' connections are refused, as when the phone has no network. */
    public void close() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        for (Runnable stop : stops) {
            stop.run();
        }
    }

    /** Runs when the server stops (a module's own listeners, such as a websocket). */
    public void onStop(Runnable stop) {
        stops.add(stop);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                readAll(exchange.getRequestBody()));
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        int code = 200;
        Object answer;
        Handler handler = find(method, path);
        try {
            answer = handler == null ? new Status(404, "{\"code\":\"404\",\"msg\":\"no such path\"}")
                    : handler.handle(request);
        } catch (Exception e) {
            answer = new Status(500, "{\"code\":\"500\",\"msg\":\"" + e + "\"}");
        }
        if (answer instanceof Status) {
            code = ((Status) answer).code;
            answer = ((Status) answer).body;
        }
        if (answer instanceof byte[]) {
            // a picture a module draws (JPEG)
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(code, ((byte[]) answer).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write((byte[]) answer);
            }
            return;
        }
        byte[] bytes = (answer instanceof String ? (String) answer : GSON.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler find(String method, String path) {
        Handler exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String p : prefixes) {
            String stem = p.substring(0, p.length() - 1);
            if ((method + " " + path).startsWith(stem) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : routes.get(best);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                query.put(key, value);
            }
        }
        return query;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JsonObject loadData(String file) {
        InputStream in = PlatformServer.class.getResourceAsStream(file);
        if (in == null) {
            throw new IllegalArgumentException("no data file platform/" + file);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            return root.getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("platform stand-in on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }
}
