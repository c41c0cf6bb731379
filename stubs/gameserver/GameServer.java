// Stand-in for the game's server (PLAN.md convention 5): the real game server is not rebuilt. One small HTTP
// server on 127.0.0.1 with in-memory state answers the app's Retrofit endpoints from each request and that state,
// in the project's ApiResponse JSON shape {"error_code":0,"msg":"","data":...}. Endpoint groups live in their own
// files (StartEndpoints, ...) and are registered by one line each in the constructor below.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {

    /** Answers one endpoint: returns the ApiResponse "data" (any object Gson can write, or null). */
    public interface Handler {
        Object handle(Request request, State state) throws Exception;
    }

    /**
     * Returned by a handler to answer with this body as it is (not in the ApiResponse shape): for stand-ins of
     * servers that speak their own format (the naga ad server), and for files.
     */
    public static final class Raw {
        public final byte[] body;
        public final String contentType;

        public Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }

        public static Raw json(String json) {
            return new Raw(json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** Thrown by a handler to answer {"error_code":code,"msg":msg} (the app maps it to CHttpException). */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final JsonObject body;
        public final Map<String, String> headers;
        /** The raw query string of the url, or null. */
        public String query;

        Request(String method, String path, JsonObject body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        public String str(String key, String def) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        public long num(String key, long def) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        }

        public boolean bool(String key, boolean def) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsBoolean();
        }
    }

    /** In-memory player state shared by all endpoint groups: numbers and objects by key. */
    public static final class State {
        public static final String COINS = "coins";
        public static final String DIAMONDS = "diamonds";
        public static final String DICE = "dice";
        public static final String DEFAULT_DICE = "default_dice";
        public static final String HOUSE_LEVEL = "house_level";
        public static final String BOX_BALANCE = "box_balance";

        private final Map<String, Object> values = new ConcurrentHashMap<>();

        public synchronized long num(String key) {
            Object v = values.get(key);
            return v instanceof Number ? ((Number) v).longValue() : 0L;
        }

        public synchronized long add(String key, long delta) {
            long v = num(key) + delta;
            values.put(key, v);
            return v;
        }

        public synchronized void set(String key, Object value) {
            if (value == null) values.remove(key); else values.put(key, value);
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> T get(String key, T def) {
            Object v = values.get(key);
            return v == null ? def : (T) v;
        }
    }

    /** The setting (a Java system property) the app reads its server address from; see ServerRegion. */
    public static final String SETTING = "game.server";

    private static GameServer running;
    /** The port of the first server: later ones take it again, as the app's repositories keep their client. */
    private static int port;

    private final HttpServer http;
    private final State state = new State();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        // endpoint groups: one line each
        StartEndpoints.register(this);
        BoardEndpoints.register(this);
        ScreenEndpoints.register(this);
        MediationEndpoints.register(this);
        StorageEndpoints.register(this);
        NagaEndpoints.register(this);
        PushEndpoints.register(this);
    }

    /**
     * Starts a fresh server (stopping one started before), seeds the state and points the app at it: sets the
     * system property SETTING ("game.server") to baseUrl().
     */
    public static synchronized GameServer start() {
        if (running != null) running.stop();
        try {
            running = new GameServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running.http.start();
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    /** The server started last, or null. */
    public static synchronized GameServer current() {
        return running;
    }

    public void stop() {
        http.stop(0);
        synchronized (GameServer.class) {
            if (running == this) running = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Registers (or replaces) the handler of a path, e.g. "/game/coinplus/walking/monopoly/dice_info". */
    public GameServer on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
        return this;
    }

    /** The handler registered for a path, or null. */
    public Handler handler(String path) {
        return handlers.get(path.startsWith("/") ? path : "/" + path);
    }

    /** Paths asked so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Handler handler = handlers.get(path);
        int status = 200;
        JsonObject out = new JsonObject();
        if (handler == null) {
            status = 404;
            out.addProperty("error_code", 404);
            out.addProperty("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (state) {
                    Request request = new Request(exchange.getRequestMethod(), path, readBody(exchange),
                            headers(exchange));
                    request.query = exchange.getRequestURI().getRawQuery();
                    data = handler.handle(request, state);
                }
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                    exchange.sendResponseHeaders(200, raw.body.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(raw.body);
                    }
                    return;
                }
                out.addProperty("error_code", 0);
                out.addProperty("msg", "");
                out.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
            } catch (ApiError e) {
                out.addProperty("error_code", e.code);
                out.addProperty("msg", e.getMessage());
            } catch (Exception e) {
                status = 500;
                out.addProperty("error_code", 500);
                out.addProperty("msg", String.valueOf(e));
            }
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String text = buf.toString(StandardCharsets.UTF_8.name()).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> map.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        return map;
    }
}
