/*
 * Stand-in for the app's server (not available): a plain local HTTP server on 127.0.0.1 built on
 * the JDK's com.sun.net.httpserver. Its state lives in memory, seeded from seed.json beside this
 * file (setting "server.data"); the port comes from the setting "server.port" (0 = any free port).
 * Every answer is computed from the request and that state, in the {code,msg,data} envelope that
 * x.lib.retrofit.ResultEntity reads. Other endpoint files add paths with register(path, endpoint).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInServer {

    /** Answers one request from its query and form parameters with an envelope (see ok/envelope). */
    public interface Endpoint {
        Map<String, Object> answer(Map<String, String> params);
    }

    public static final class User {
        public String userId;
        public String userNo;
        public String userName;
        public String userAvatar;
        public long coin;
        public String nobleIcon;
    }

    public static final class Record {
        public String hisId;
        public String fromUserId;
        public String toUserId;
        public long amount;
        public String createTime;
    }

    private static StandInServer running;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Each request as "METHOD /path {params}", in arrival order. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The whole seed file, for endpoint files that keep their own sections in it. */
    public final JsonObject seed;
    public final List<User> users;
    public final List<Record> records;
    public final String signedInUserId;

    private StandInServer(JsonObject seed, int port) throws IOException {
        this.seed = seed;
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        records = gson.fromJson(seed.get("records"), new TypeToken<List<Record>>() {}.getType());
        signedInUserId = seed.get("signedInUserId").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts the server once per process and points the app at it: the system property
     * "api.baseUrl", which api.ServiceFactory reads, becomes this server's URL.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            String file = System.getProperty("server.data", "stubs/server/seed.json");
            JsonObject seed;
            try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(in, JsonObject.class);
            }
            StandInServer s = new StandInServer(seed, Integer.getInteger("server.port", 0));
            TransferEndpoints.install(s);
            RoomStateEndpoints.install(s);
            RoomEndpoints.install(s);
            RoomDialogEndpoints.install(s);
            RoomUsersEndpoints.install(s);
            GiftInfoEndpoints.install(s);
            PkEndpoints.install(s);
            GiftPanelEndpoints.install(s);
            GameEndpoints.install(s);
            MarryEndpoints.install(s);
            // endpoint files install here
            s.http.start();
            running = s;
        }
        System.setProperty("api.baseUrl", running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** path without the leading slash, as in the Retrofit interfaces, e.g. "api-app/v1/user/search". */
    public synchronized void register(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    public synchronized User user(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) return u;
        }
        return null;
    }

    public User signedIn() {
        return user(signedInUserId);
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data);
    }

    public static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String path = ex.getRequestURI().getPath();
        Map<String, Object> answer;
        int status = 200;
        synchronized (this) {
            log.add(ex.getRequestMethod() + " " + path + " " + params);
            Endpoint e = endpoints.get(path);
            if (e == null) {
                status = 404;
                answer = envelope(404, "no such endpoint: " + path, null);
            } else {
                answer = e.answer(params);
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
