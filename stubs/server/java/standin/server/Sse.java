// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

/**
 * Serves GET webconsole/sse/session/new/{sessionId} as text/event-stream (HTTP 401 on a bad token).
 * Frames are "event: NAME" + one "data: {json}" line; the JSON carries "type" (= NAME unless given),
 * "sessionId" and "timestamp". A "heartbeat" event goes out every 15 s. Events published to a
 * session nobody listens to yet are kept and sent when the stream opens.
 */
public final class Sse {
    private record Conn(String sessionId, String userCode, OutputStream os) {}

    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> backlog = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-sse");
        t.setDaemon(true);
        return t;
    });

    Sse(StandInServer s) {
        s.open("GET", "webconsole/sse/session/new/{sessionId}", this::serve);
        timer.scheduleAtFixedRate(() -> conns.forEach(c -> send(c, "event: heartbeat\ndata: {\"type\":\"heartbeat\"}\n\n")), 15, 15, TimeUnit.SECONDS);
    }

    private Object serve(Req r) throws IOException {
        JsonObject u = r.user();
        if (u == null) return Raw.status(401, "HTTP 401 unauthorized");
        var ex = r.exchange();
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        Conn c = new Conn(r.pathVar("sessionId"), Store.str(u, "userCode"), ex.getResponseBody());
        conns.add(c);
        send(c, ": connected\n\n");
        List<String> old = backlog.remove(c.sessionId);
        if (old != null) old.forEach(f -> send(c, f));
        return Raw.HANDLED;
    }

    /** Sends an event to the streams of a session (kept until one opens, if none is open). */
    public void publish(String sessionId, String event, Object data) {
        String f = frame(sessionId, event, data);
        boolean sent = false;
        for (Conn c : conns) if (c.sessionId.equals(sessionId)) sent |= send(c, f);
        if (!sent) backlog.computeIfAbsent(sessionId, k -> new CopyOnWriteArrayList<>()).add(f);
    }

    /** Sends an event to every open stream of a user. */
    public void publishToUser(String userCode, String event, Object data) {
        for (Conn c : conns) if (c.userCode.equals(userCode)) send(c, frame(c.sessionId, event, data));
    }

    private static String frame(String sessionId, String event, Object data) {
        JsonElement e = data instanceof JsonElement j ? j.deepCopy() : StandInServer.GSON.toJsonTree(data);
        if (!e.isJsonObject()) {
            JsonObject o = new JsonObject();
            o.add("content", e.isJsonNull() ? new JsonPrimitive("") : e);
            e = o;
        }
        JsonObject o = e.getAsJsonObject();
        if (!o.has("type")) o.addProperty("type", event);
        if (!o.has("sessionId")) o.addProperty("sessionId", sessionId);
        if (!o.has("timestamp")) o.addProperty("timestamp", System.currentTimeMillis());
        return "event: " + event + "\ndata: " + StandInServer.GSON.toJson(o) + "\n\n";
    }

    private boolean send(Conn c, String frame) {
        try {
            synchronized (c) {
                c.os.write(frame.getBytes(StandardCharsets.UTF_8));
                c.os.flush();
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            conns.remove(c);
            try { c.os.close(); } catch (IOException | RuntimeException ignored) { }
            return false;
        }
    }

    void close() {
        timer.shutdownNow();
        conns.forEach(c -> { try { c.os.close(); } catch (IOException | RuntimeException ignored) { } });
        conns.clear();
    }
}
