package com.daltedex.stubserver;

import com.daltedex.dialer.base.baseutil.net.ServerSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's server: a small HTTP server on 127.0.0.1 with one user and its state
 * in memory. It answers the paths the module calls in the server's envelope
 * {"resultCode":2000,"result":...,"timestamp":seconds,"errMsg":""}. The app reaches it through the
 * server setting (ServerSetting.PROPERTY), which start() points at it.
 */
public class GameServer {
    private static final int CODE_SUCCESS = 2000;
    public static final int CODE_ERROR = 4000;

    /**
     * Answers one request with the "result" part of the envelope, or with a byte[] that is sent
     * as it is, as a PNG image.
     */
    public interface Handler {
        Object handle(Request request) throws ServerError;
    }

    /** An answer with a result code other than 2000. */
    public static class ServerError extends Exception {
        public final int code;

        public ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        private final Map<String, String> query;
        public final String body;

        Request(String method, Map<String, String> query, String body) {
            this.method = method;
            this.query = query;
            this.body = body;
        }

        public String param(String name) {
            return query.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Gson mGson = new Gson();
    /** The clock of the server, in milliseconds; tests may move it. */
    public long clockOffsetMs;
    /** When set, every path answers with this result code (a server fault). */
    public Integer failWithCode;

    public final CoreRoutes core;
    public final ZeroRoutes zero;
    public final BenefitRoutes benefit;

    private GameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        core = new CoreRoutes(this);
        zero = new ZeroRoutes(this);
        benefit = new BenefitRoutes(this);
    }

    /** Starts a server on a free port and points the server setting at it. */
    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.mServer.start();
            System.setProperty(ServerSetting.PROPERTY, server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdown();
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    /** The server's day ("yyyyMMdd") daysAgo days back. */
    String day(int daysAgo) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now() - daysAgo * 24 * 3600 * 1000L));
    }

    /** Registers the handler of a path, given without the leading '/'. */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(exchange.getRequestMethod(),
                parseQuery(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        JsonObject envelope = new JsonObject();
        int status = 200;
        Handler handler = mRoutes.get(path);
        try {
            if (handler == null) {
                status = 404;
                throw new ServerError(CODE_ERROR, "no such path: " + path);
            }
            if (failWithCode != null) {
                throw new ServerError(failWithCode, "server fault");
            }
            Object result;
            synchronized (this) {
                result = handler.handle(request);
            }
            if (result instanceof byte[]) {
                send(exchange, status, "image/png", (byte[]) result);
                return;
            }
            envelope.addProperty("resultCode", CODE_SUCCESS);
            envelope.add("result", mGson.toJsonTree(result));
            envelope.addProperty("errMsg", "");
        } catch (ServerError e) {
            envelope.addProperty("resultCode", e.code);
            envelope.addProperty("errMsg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("resultCode", CODE_ERROR);
            envelope.addProperty("errMsg", String.valueOf(e));
        }
        envelope.addProperty("timestamp", now() / 1000);
        send(exchange, status, "application/json; charset=utf-8",
                envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
