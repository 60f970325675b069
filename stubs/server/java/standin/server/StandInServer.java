// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The stand-in server: every route lives under /api/v1 on 127.0.0.1. */
public final class StandInServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String ROOT = "/api/v1/";

    private record Route(String method, String[] segs, boolean open, Handler h, int score) {}

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Store store = new Store();
    private final Sse sse = new Sse(this);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "standin-timer"); t.setDaemon(true); return t; });
    private HttpServer http;

    private StandInServer() {}

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
        s.http.createContext("/", s::serve);
        Seed.load(s);
        GenericRoutes.register(s);
        for (RouteSet rs : ServiceLoader.load(RouteSet.class)) rs.register(s);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { sse.close(); timer.shutdownNow(); http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }
    public Store store() { return store; }
    public Sse sse() { return sse; }

    /** Runs task every periodMs on the server's timer thread until the server stops; a failed run is logged. */
    public void every(long periodMs, Runnable task) {
        timer.scheduleAtFixedRate(() -> { try { task.run(); } catch (RuntimeException e) { e.printStackTrace(); } }, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /** A route that needs a valid token (else envelope status 401). Template is relative to /api/v1. */
    public void route(String method, String template, Handler h) { add(method, template, false, h); }

    /** A route served without a token check (logins, challenge, presigned URLs ...). */
    public void open(String method, String template, Handler h) { add(method, template, true, h); }

    private void add(String method, String template, boolean open, Handler h) {
        String[] segs = trim(template).split("/");
        int score = 0;
        for (String g : segs) score += g.startsWith("{") ? (g.endsWith("...}") ? 0 : 1) : 100;
        String m = method.toUpperCase(Locale.ROOT);
        routes.removeIf(r -> r.method.equals(m) && Arrays.equals(r.segs, segs));
        routes.add(new Route(m, segs, open, h, score));
    }

    private static String trim(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static Map<String, String> match(String[] t, String[] p) {
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < t.length; i++) {
            String g = t[i];
            if (g.endsWith("...}")) {
                if (i >= p.length) return null;
                vars.put(g.substring(1, g.length() - 4), String.join("/", Arrays.copyOfRange(p, i, p.length)));
                return vars;
            }
            if (i >= p.length) return null;
            if (g.startsWith("{")) vars.put(g.substring(1, g.length() - 1), p[i]);
            else if (!g.equals(p[i])) return null;
        }
        return t.length == p.length ? vars : null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (!raw.startsWith(ROOT)) throw new ApiError(404, "not found: " + raw);
            String path = trim(raw.substring(ROOT.length()));
            String[] segs = path.split("/");
            for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            Route best = null;
            Map<String, String> vars = null;
            for (Route r : routes) {
                if (!r.method.equals(ex.getRequestMethod()) || (best != null && r.score <= best.score)) continue;
                Map<String, String> v = match(r.segs, segs);
                if (v != null) { best = r; vars = v; }
            }
            if (best == null) throw new ApiError(404, "no stand-in route: " + ex.getRequestMethod() + " " + path);
            Req req = new Req(this, ex, String.join("/", segs), vars);
            if (!best.open) Packages.gate(store, req.path(), req.requireUser());
            out = best.h.handle(req);
        } catch (ApiError e) {
            out = envelope(e.status, e.getMessage(), e.data);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "stand-in error: " + e, null);
        }
        if (out == Raw.HANDLED) return;
        if (!(out instanceof Raw) && !(out instanceof Envelope)) out = envelope(200, "success", out);
        Raw r = out instanceof Raw x ? x : Raw.of("application/json; charset=utf-8", GSON.toJson(((Envelope) out).json).getBytes(StandardCharsets.UTF_8));
        r.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (r.contentType() != null) ex.getResponseHeaders().set("Content-Type", r.contentType());
        byte[] b = r.body() == null ? new byte[0] : r.body();
        ex.sendResponseHeaders(r.status(), b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private record Envelope(JsonObject json) {}

    private static Envelope envelope(int status, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("code", switch (status) {
            case 200 -> "OK"; case 401 -> "UNAUTHORIZED"; case 402 -> "INSUFFICIENT_BALANCE"; case 403 -> "UN_AUTH";
            case 423 -> "PACKAGE_LOCKED"; case 426 -> "FEATURE_REQUIRED"; default -> "ERROR"; });
        env.addProperty("msg", msg);
        env.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement j ? j : GSON.toJsonTree(data));
        return new Envelope(env);
    }

    public static void main(String[] a) throws InterruptedException {
        StandInServer s = start(Integer.getInteger("standin.port", 0));
        System.out.println("stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
