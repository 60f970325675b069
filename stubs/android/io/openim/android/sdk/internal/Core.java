// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import io.openim.android.sdk.listener.*;
import io.openim.android.sdk.models.*;
import java.io.*;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine behind the managers: JSON over HTTP to the stand-in IM server at apiUrl + "/" + path
 * (header "token" = the IM token; answer envelope {status, msg, data}), one background thread for
 * requests, and while logged in a poller that asks "sync" every second for events and raises the
 * registered listeners. Every callback runs on the main thread.
 */
public final class Core {
    public static final Gson GSON = new Gson();
    public static final Type STRING = String.class;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> daemon(r, "openim-standin"));
    private static final AtomicInteger gen = new AtomicInteger();
    private static Handler main;
    private static volatile Thread poller;
    private static volatile String session;
    private static volatile long ver;
    public static volatile String apiUrl, token, userID, nickname, faceURL;
    public static volatile OnConnListener conn;
    public static volatile OnConversationListener convL;
    public static volatile OnAdvanceMsgListener msgL;
    public static volatile OnFriendshipListener friendL;

    /** A failed request: code is the server's status (401 = bad token) or -1 for network trouble. */
    public static final class Err extends Exception {
        public final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    private Core() {}

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static Type listOf(Class<?> c) { return TypeToken.getParameterized(List.class, c).getType(); }

    public static synchronized void ui(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public static void init(String url, OnConnListener l) {
        apiUrl = url.replaceAll("/+$", "");
        conn = l;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = i.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    private static JsonElement http(String path, String type, byte[] body) throws Err {
        if (apiUrl == null) throw new Err(-1, "OpenIM SDK not initialized");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(apiUrl + "/" + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            if (token != null) c.setRequestProperty("token", token);
            try (OutputStream os = c.getOutputStream()) { os.write(body); }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            JsonObject env = JsonParser.parseString(in == null ? "{}" : new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject();
            int status = env.has("status") ? env.get("status").getAsInt() : code;
            if (status != 200) throw new Err(status, env.has("msg") && !env.get("msg").isJsonNull() ? env.get("msg").getAsString() : "HTTP " + code);
            return env.get("data");
        } catch (Err e) {
            throw e;
        } catch (Exception e) {
            throw new Err(-1, "network error: " + e.getMessage());
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static JsonElement post(String path, JsonObject body) throws Err {
        return http(path, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends {k: v, ...} to path off the main thread; reports data parsed as type (for String: the text, else ""). */
    @SuppressWarnings("unchecked")
    public static <T> void call(OnBase<T> cb, Type type, String path, Object... kv) {
        JsonObject body = obj(kv);
        IO.execute(() -> {
            try {
                JsonElement d = post(path, body);
                T v = type != STRING ? (T) GSON.fromJson(d, type) : (T) (d != null && d.isJsonPrimitive() ? d.getAsString() : "");
                ui(() -> { if (cb != null) cb.onSuccess(v); });
            } catch (Err e) {
                ui(() -> { if (cb != null) cb.onError(e.code, e.getMessage()); });
            } catch (RuntimeException e) {
                ui(() -> { if (cb != null) cb.onError(-1, String.valueOf(e)); });
            }
        });
    }

    /** Success without a server round trip (calls on the local cache, which this stand-in does not keep). */
    public static void done(OnBase<String> cb) { ui(() -> { if (cb != null) cb.onSuccess(""); }); }

    /** "si_" + the two user IDs in string order, or "sg_" + groupID; the server uses the same rule. */
    public static String conversationID(String sourceID, int sessionType) {
        if (sessionType != 1) return "sg_" + sourceID;
        String me = userID == null ? "" : userID;
        return me.compareTo(sourceID) < 0 ? "si_" + me + "_" + sourceID : "si_" + sourceID + "_" + me;
    }

    public static void login(OnBase<String> cb, String uid, String tok) {
        stopPoll();
        IO.execute(() -> {
            try {
                token = tok;
                JsonObject d = post("auth/login", obj("userID", uid)).getAsJsonObject();
                userID = uid;
                nickname = str(d, "nickname");
                faceURL = str(d, "faceURL");
                session = str(d, "session");
                ver = d.get("ver").getAsLong();
                int g = gen.get();
                ui(() -> {
                    if (cb != null) cb.onSuccess(uid);
                    synced();
                });
                Thread t = daemon(() -> poll(g), "openim-standin-poll");
                poller = t;
                t.start();
            } catch (Err e) {
                token = null;
                ui(() -> { if (cb != null) cb.onError(e.code, e.getMessage()); });
            }
        });
    }

    public static void logout(OnBase<String> cb) {
        stopPoll();
        IO.execute(() -> {
            try { post("auth/logout", obj("session", session)); } catch (Err ignored) { }
            token = userID = session = null;
            done(cb);
        });
    }

    /** Ends the poller (logout, kick, token trouble, unInitSDK). */
    public static void stopPoll() {
        gen.incrementAndGet();
        Thread t = poller;
        poller = null;
        if (t != null) t.interrupt();
    }

    private static void synced() {
        OnConnListener c = conn;
        OnConversationListener l = convL;
        if (c != null) { c.onConnecting(); c.onConnectSuccess(); }
        if (l != null) { l.onSyncServerStart(false); l.onSyncServerProgress(100L); l.onSyncServerFinish(false); }
    }

    private static void poll(int g) {
        boolean down = false;
        while (gen.get() == g) {
            try {
                JsonObject d = post("sync", obj("since", ver, "session", session)).getAsJsonObject();
                if (gen.get() != g) return;
                if (down) { down = false; ui(Core::synced); }
                ver = d.get("ver").getAsLong();
                if (d.has("kicked") && d.get("kicked").getAsBoolean()) {
                    if (gen.compareAndSet(g, g + 1)) { token = userID = null; ui(() -> { if (conn != null) conn.onKickedOffline(); }); }
                    return;
                }
                for (JsonElement e : d.getAsJsonArray("events")) {
                    JsonObject o = e.getAsJsonObject();
                    String type = o.get("type").getAsString();
                    JsonElement data = o.get("data");
                    ui(() -> deliver(type, data));
                }
            } catch (Err e) {
                if (gen.get() != g) return;
                if (e.code == 401) {
                    if (gen.compareAndSet(g, g + 1)) ui(() -> { if (conn != null) conn.onUserTokenExpired(); });
                    return;
                }
                if (!down) {
                    down = true;
                    ui(() -> { if (conn != null) { conn.onConnecting(); conn.onConnectFailed(e.code, e.getMessage()); } });
                }
            } catch (RuntimeException ignored) {
                // a malformed answer: try again on the next round
            }
            try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
        }
    }

    private static void deliver(String type, JsonElement d) {
        OnAdvanceMsgListener m = msgL;
        OnConversationListener c = convL;
        OnFriendshipListener f = friendL;
        switch (type) {
            case "newMessage": if (m != null) m.onRecvNewMessage(GSON.fromJson(d, Message.class)); break;
            case "revoked": if (m != null) m.onRecvMessageRevokedV2(GSON.fromJson(d, RevokedInfo.class)); break;
            case "c2cReadReceipt": if (m != null) m.onRecvC2CReadReceipt(GSON.fromJson(d, listOf(C2CReadReceiptInfo.class))); break;
            case "groupReadReceipt": if (m != null) m.onRecvGroupMessageReadReceipt(GSON.fromJson(d, GroupMessageReceipt.class)); break;
            case "newConversation": if (c != null) c.onNewConversation(GSON.fromJson(d, listOf(ConversationInfo.class))); break;
            case "conversationChanged": if (c != null) c.onConversationChanged(GSON.fromJson(d, listOf(ConversationInfo.class))); break;
            case "totalUnread": if (c != null) c.onTotalUnreadMessageCountChanged(d.getAsInt()); break;
            case "friendApplicationAdded": if (f != null) f.onFriendApplicationAdded(GSON.fromJson(d, FriendApplicationInfo.class)); break;
            case "friendApplicationAccepted": if (f != null) f.onFriendApplicationAccepted(GSON.fromJson(d, FriendApplicationInfo.class)); break;
            case "friendApplicationRejected": if (f != null) f.onFriendApplicationRejected(GSON.fromJson(d, FriendApplicationInfo.class)); break;
            case "friendAdded": if (f != null) f.onFriendAdded(GSON.fromJson(d, FriendInfo.class)); break;
            case "friendDeleted": if (f != null) f.onFriendDeleted(GSON.fromJson(d, FriendInfo.class)); break;
            case "friendInfoChanged": if (f != null) f.onFriendInfoChanged(GSON.fromJson(d, FriendInfo.class)); break;
            case "blacklistAdded": if (f != null) f.onBlacklistAdded(GSON.fromJson(d, BlacklistInfo.class)); break;
            case "blacklistDeleted": if (f != null) f.onBlacklistDeleted(GSON.fromJson(d, BlacklistInfo.class)); break;
            default: break;
        }
    }

    /** Uploads local media, then posts the message; the server answers it with seq, sendTime and status 2. */
    public static void send(OnMsgSendCallback cb, Message m, String recvID, String groupID, OfflinePushInfo push) {
        IO.execute(() -> {
            try {
                upload(m);
                // Progress is reported once, as 100, after every upload has finished, whereas the
                // SDK reports upload progress as it goes.
                ui(() -> { if (cb != null) cb.onProgress(100); });
                Message r = GSON.fromJson(post("msg/send", obj("msg", m, "recvID", recvID, "groupID", groupID, "offlinePushInfo", push)), Message.class);
                m.seq = r.seq;
                m.sendTime = r.sendTime;
                m.serverMsgID = r.serverMsgID;
                m.sessionType = r.sessionType;
                m.status = r.status;
                ui(() -> { if (cb != null) cb.onSuccess(r); });
            } catch (Err e) {
                m.status = 3;
                ui(() -> { if (cb != null) cb.onError(e.code, e.getMessage()); });
            } catch (RuntimeException e) {
                m.status = 3;
                ui(() -> { if (cb != null) cb.onError(-1, String.valueOf(e)); });
            }
        });
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static void upload(Message m) throws Err {
        PictureElem p = m.pictureElem;
        if (p != null && !empty(p.sourcePath) && p.sourcePicture != null && empty(p.sourcePicture.url)) {
            p.sourcePicture.url = put(p.sourcePath);
            p.bigPicture = p.sourcePicture;
        }
        SoundElem s = m.soundElem;
        if (s != null && !empty(s.soundPath) && empty(s.sourceUrl)) s.sourceUrl = put(s.soundPath);
        FileElem f = m.fileElem;
        if (f != null && !empty(f.filePath) && empty(f.sourceUrl)) f.sourceUrl = put(f.filePath);
    }

    /** Stores a file on the server; its URL is apiUrl + "/object/" + id. */
    private static String put(String path) throws Err {
        try {
            byte[] b = read(new FileInputStream(path));
            String name = URLEncoder.encode(new File(path).getName(), "UTF-8");
            return apiUrl + "/object/" + http("object/upload?name=" + name, "application/octet-stream", b).getAsString();
        } catch (IOException e) {
            throw new Err(-1, "cannot read " + path);
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
