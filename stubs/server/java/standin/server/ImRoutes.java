// Part of the stand-in for the app's backend server (not the real server): a small stand-in for the
// OpenIM server (not served here), written for the app's OpenIM SDK stand-in (stubs/android/io/openim).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicLong;

/**
 * IM routes under /api/v1/openim/: every one is POST with a JSON body and header "token" = an IM token
 * issued by GET webconsole/user/im/login (collection "im_tokens"); the user ID is the app user's
 * userCode. Friends, friend requests, blacklist, groups, members and join requests, conversations and
 * messages (seq per conversation, read seq per user) live in the Store ("im_*" collections). Each user
 * has an event queue that the SDK reads with "sync" (newMessage, conversation and friend events,
 * read receipts, revokes); group changes arrive as notification messages (contentType 1501-1520),
 * which reach the operator too (ordinary messages reach everyone but their sender).
 * A second login of the same user makes the older session's next sync answer kicked:true.
 * group/create {groupName, memberUserIDs, groupID?, needVerification?}: GroupManager.createGroup, also usable for seeding.
 * Files: object/upload?name= (raw body) answers an id; GET object/{id} serves it without a token.
 */
public final class ImRoutes implements RouteSet {
    private static final String P = "openim/";
    private Store st;
    private final AtomicLong ver = new AtomicLong();
    private final Map<String, Deque<JsonObject>> queues = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private interface Fn { Object h(JsonObject b, String me) throws Exception; }

    @Override
    public void register(StandInServer s) {
        st = s.store();
        Map<String, Fn> m = new LinkedHashMap<>();
        m.put("auth/login", this::login);
        m.put("auth/logout", (b, me) -> sessions.remove(me, str(b, "session")));
        m.put("sync", this::sync);
        m.put("user/info", (b, me) -> map(strs(b, "userIDs"), u -> Users.byCode(st, u) == null ? null : user(u)));
        m.put("friend/add", this::addFriend);
        m.put("friend/list", (b, me) -> page(map(friendIDs(me), f -> friend(me, f)), b));
        m.put("friend/search", this::searchFriends);
        m.put("friend/applications", (b, me) -> map(sorted(st.list("im_friend_reqs", a -> me.equals(str(a, "toUserID"))), "createTime", true), this::app));
        m.put("friend/accept", (b, me) -> handleFriend(b, me, 1));
        m.put("friend/refuse", (b, me) -> handleFriend(b, me, -1));
        m.put("friend/delete", (b, me) -> {
            String f = str(b, "userID");
            if (st.delete("im_friends", me + "/" + f) != null) emit(me, "friendDeleted", user(f));
            return null;
        });
        m.put("friend/black/add", (b, me) -> {
            String u = str(b, "userID");
            put("im_blacks", me + "/" + u, o("ownerUserID", me, "blockUserID", u, "ex", str(b, "ex"), "createTime", now()));
            return emit(me, "blacklistAdded", user(u));
        });
        m.put("friend/black/remove", (b, me) -> {
            String u = str(b, "userID");
            return st.delete("im_blacks", me + "/" + u) == null ? null : emit(me, "blacklistDeleted", user(u));
        });
        m.put("friend/black/list", (b, me) -> map(st.list("im_blacks", x -> me.equals(str(x, "ownerUserID"))), x -> user(str(x, "blockUserID"))));
        m.put("friend/update", (b, me) -> {
            JsonObject q = b.getAsJsonObject("req");
            for (String f : strs(q, "friendUserIDs")) {
                JsonObject d = st.get("im_friends", me + "/" + f);
                if (d == null) continue;
                if (q.has("remark")) d.add("remark", q.get("remark"));
                emit(me, "friendInfoChanged", friend(me, f));
            }
            return null;
        });
        m.put("friend/check", (b, me) -> map(strs(b, "userIDs"), u -> o("userID", u, "result", isFriend(me, u) ? 1 : 0)));
        m.put("conversation/list", this::conversations);
        m.put("conversation/one", (b, me) -> {
            String src = str(b, "sourceID");
            boolean single = num(b, "sessionType") == 1;
            String conv = single ? si(me, src) : "sg_" + src;
            if (conv(me, conv) == null) newConv(me, conv, single ? src : null, single ? null : src).addProperty("hidden", true);
            return convInfo(me, conv);
        });
        m.put("conversation/set", (b, me) -> {
            String id = str(b, "conversationID");
            JsonObject c = need(conv(me, id), "conversation"), q = b.getAsJsonObject("req");
            for (String k : List.of("isPinned", "groupAtType", "ex", "draftText")) if (q != null && q.has(k)) c.add(k, q.get(k));
            return emit(me, "conversationChanged", List.of(convInfo(me, id)));
        });
        m.put("conversation/delete", (b, me) -> {
            JsonObject c = conv(me, str(b, "conversationID"));
            if (c != null) { clear(c); c.addProperty("hidden", true); }
            return emit(me, "totalUnread", totalUnread(me));
        });
        m.put("msg/send", this::send);
        m.put("msg/history", this::history);
        m.put("msg/history_reverse", this::historyReverse);
        m.put("msg/mark_read", this::markRead);
        m.put("msg/clear", (b, me) -> {
            String id = str(b, "conversationID");
            JsonObject c = conv(me, id);
            if (c != null) { clear(c); convEvents(me, id, false); }
            return null;
        });
        m.put("msg/delete", (b, me) -> {
            JsonObject d = msgDoc(b);
            d.getAsJsonArray("hidden").add(me);
            if (conv(me, str(d, "conv")) != null) convEvents(me, str(d, "conv"), false);
            return null;
        });
        m.put("msg/revoke", this::revoke);
        m.put("msg/find", this::find);
        m.put("msg/search", this::search);
        m.put("group/create", this::createGroup);
        m.put("group/set_info", this::setGroupInfo);
        m.put("group/info", (b, me) -> map(strs(b, "groupIDs"), g -> st.get("im_groups", g) == null ? null : groupView(g)));
        m.put("group/joined", (b, me) -> map(myGroups(me), this::groupView));
        m.put("group/search", (b, me) -> map(myGroups(me), g -> {
            JsonObject v = groupView(g);
            return matches(b, (bool(b, "searchGroupID") ? g : "") + "\n" + (bool(b, "searchGroupName") ? str(v, "groupName") : "")) ? v : null;
        }));
        m.put("group/join", this::join);
        m.put("group/members", this::members);
        m.put("group/invite", this::invite);
        m.put("group/kick", this::kick);
        m.put("group/quit", (b, me) -> {
            String g = str(b, "groupID");
            if (role(g, me) == 0) throw new ApiError(403, "not in group");
            if (role(g, me) == 100) throw new ApiError(400, "the owner must transfer the group or dismiss it");
            JsonObject v = member(g, me);
            st.delete("im_members", g + "/" + me);
            return notice(g, 1504, me, List.of(me), "quitUser", v);
        });
        m.put("group/dismiss", (b, me) -> {
            String g = str(b, "groupID");
            needRole(g, me, 100);
            group(g).addProperty("status", 2);
            notice(g, 1511, me, List.of());
            for (String u : memberIDs(g)) st.delete("im_members", g + "/" + u);
            return null;
        });
        m.put("group/mute", (b, me) -> {
            String g = str(b, "groupID");
            needRole(g, me, 60);
            group(g).addProperty("status", bool(b, "mute") ? 3 : 0);
            return notice(g, bool(b, "mute") ? 1512 : 1513, me, List.of());
        });
        m.put("group/mute_member", (b, me) -> {
            String g = str(b, "groupID");
            needRole(g, me, 60);
            long sec = num(b, "seconds");
            need(st.get("im_members", g + "/" + str(b, "userID")), "member").addProperty("muteEndTime", sec > 0 ? now() + sec * 1000 : 0);
            return null;
        });
        m.put("group/transfer", (b, me) -> {
            String g = str(b, "groupID"), u = str(b, "userID");
            needRole(g, me, 100);
            need(st.get("im_members", g + "/" + u), "member").addProperty("roleLevel", 100);
            st.get("im_members", g + "/" + me).addProperty("roleLevel", 20);
            group(g).addProperty("ownerUserID", u);
            return notice(g, 1507, me, List.of(), "groupNewOwner", member(g, u));
        });
        m.put("group/applications", (b, me) -> map(sorted(st.list("im_group_reqs", a -> bool(b, "recv") ? role(str(a, "groupID"), me) >= 60 : me.equals(str(a, "userID"))), "reqTime", true), a -> {
            JsonObject v = a.deepCopy();
            v.remove("id");
            v.addProperty("groupName", str(groupView(str(a, "groupID")), "groupName"));
            v.addProperty("nickname", nick(str(a, "userID")));
            return v;
        }));
        m.put("group/accept", (b, me) -> handleJoin(b, me, 1));
        m.put("group/refuse", (b, me) -> handleJoin(b, me, -1));
        m.put("group/set_member", (b, me) -> {
            JsonObject i = b.getAsJsonObject("info");
            String g = str(i, "groupID"), u = str(i, "userID");
            if (!me.equals(u)) needRole(g, me, 60);
            JsonObject d = need(st.get("im_members", g + "/" + u), "member");
            for (String k : List.of("nickname", "faceURL", "ex")) if (i.has(k)) d.add(k, i.get(k));
            if (i.has("roleLevel") && role(g, me) == 100 && !me.equals(u) && num(i, "roleLevel") < 100) d.add("roleLevel", i.get("roleLevel"));
            return null;
        });
        m.put("group/is_joined", (b, me) -> role(str(b, "groupID"), me) > 0);
        m.put("group/users_in", (b, me) -> map(strs(b, "userIDs"), u -> role(str(b, "groupID"), u) > 0 ? u : null));
        m.forEach((path, fn) -> s.open("POST", P + path, r -> {
            String me = me(r);
            JsonObject b = r.fields();
            synchronized (this) { return fn.h(b, me); }
        }));
        s.open("POST", P + "object/upload", r -> {
            me(r);
            String id = st.newId();
            // The whole file arrives as one raw request body and is stored under a fresh id.
            // OpenIM's own object API instead has the client upload the file in parts to an object
            // store such as MinIO.
            st.putBlob("openim/" + id, r.body());
            put("im_objects", id, o("name", r.q("name")));
            return id;
        });
        s.open("GET", P + "object/{id}", r -> {
            byte[] bytes = st.blob("openim/" + r.pathVar("id"));
            if (bytes == null) return Raw.status(404, "not found");
            String type = URLConnection.guessContentTypeFromName(Objects.toString(str(st.get("im_objects", r.pathVar("id")), "name"), ""));
            return Raw.of(type == null ? "application/octet-stream" : type, bytes);
        });
    }

    // ---- small helpers

    private static long now() { return System.currentTimeMillis(); }

    private static boolean blank(String s) { return s == null || s.isEmpty(); }

    private static String str(JsonObject o, String k) { return Store.str(o, k); }

    private static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StandInServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static <T> JsonArray map(Collection<T> in, java.util.function.Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : in) {
            Object v = f.apply(t);
            if (v != null) a.add(StandInServer.GSON.toJsonTree(v));
        }
        return a;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String k, boolean desc) {
        l.sort(Comparator.comparingLong(x -> desc ? -num(x, k) : num(x, k)));
        return l;
    }

    /** offset/count paging of a JSON array (count <= 0: all). */
    private static JsonArray page(JsonArray a, JsonObject b) {
        long from = Math.max(0, num(b, "offset")), n = num(b, "count");
        JsonArray out = new JsonArray();
        for (long i = from; i < a.size() && (n <= 0 || i < from + n); i++) out.add(a.get((int) i));
        return out;
    }

    private static <T> T need(T v, String what) {
        if (v == null) throw new ApiError(404, what + " not found");
        return v;
    }

    /** Keyword match on text: none given = match; matchType 1 = every keyword, else any. */
    private static boolean matches(JsonObject b, String text) {
        List<String> kw = strs(b, "keywords");
        kw.removeIf(String::isBlank);
        if (kw.isEmpty()) return true;
        String t = text.toLowerCase(Locale.ROOT);
        boolean all = num(b, "matchType") == 1;
        for (String k : kw) if (t.contains(k.toLowerCase(Locale.ROOT)) != all) return !all;
        return all;
    }

    private JsonObject put(String coll, String id, JsonObject doc) {
        doc.addProperty("id", id);
        return st.put(coll, doc);
    }

    private static String si(String a, String b) { return a.compareTo(b) < 0 ? "si_" + a + "_" + b : "si_" + b + "_" + a; }

    // ---- users, sessions, events

    private String me(Req r) {
        JsonObject t = st.get("im_tokens", r.header("token"));
        JsonObject u = t == null ? null : Users.byCode(st, str(t, "userCode"));
        if (u == null) throw new ApiError(401, "IM token invalid");
        return str(u, "userCode");
    }

    private String nick(String uid) {
        JsonObject u = Users.byCode(st, uid);
        for (String k : List.of("nickname", "name", "userName")) if (!blank(str(u, k))) return str(u, k);
        return uid;
    }

    private String face(String uid) {
        JsonObject u = Users.byCode(st, uid);
        for (String k : List.of("faceURL", "avatar", "headImg")) if (!blank(str(u, k))) return str(u, k);
        return "";
    }

    private JsonObject user(String uid) { return o("userID", uid, "nickname", nick(uid), "faceURL", face(uid), "ex", ""); }

    private Object emit(String uid, String type, Object data) {
        Deque<JsonObject> q = queues.computeIfAbsent(uid, k -> new ConcurrentLinkedDeque<>());
        q.add(o("ver", ver.incrementAndGet(), "type", type, "data", data));
        while (q.size() > 1000) q.poll();
        return null;
    }

    private Object login(JsonObject b, String me) {
        if (!me.equals(str(b, "userID"))) throw new ApiError(401, "IM token does not belong to " + str(b, "userID"));
        String session = UUID.randomUUID().toString();
        sessions.put(me, session);
        return o("userID", me, "nickname", nick(me), "faceURL", face(me), "session", session, "ver", ver.get());
    }

    /**
     * Clients get messages and notifications only by polling this route with the last ver they
     * saw, and emit keeps just the newest 1000 events per user, so a client that falls further
     * behind never receives the dropped ones here. OpenIM itself pushes messages and notifications
     * to a connected client over a WebSocket.
     */
    private Object sync(JsonObject b, String me) {
        String session = Objects.toString(str(b, "session"), ""), cur = sessions.putIfAbsent(me, session);
        long v = ver.get(), since = num(b, "since");
        JsonArray events = new JsonArray();
        if (cur == null || cur.equals(session)) {
            for (JsonObject e : queues.getOrDefault(me, new ArrayDeque<>())) if (num(e, "ver") > since && num(e, "ver") <= v) events.add(e);
        }
        return o("ver", v, "kicked", cur != null && !cur.equals(session), "events", events);
    }

    // ---- friends

    private boolean isFriend(String me, String f) { return st.get("im_friends", me + "/" + f) != null; }

    private List<String> friendIDs(String me) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : sorted(st.list("im_friends", d -> me.equals(str(d, "ownerUserID"))), "createTime", false)) out.add(str(d, "friendUserID"));
        return out;
    }

    private JsonObject friend(String me, String f) {
        JsonObject v = user(f), d = st.get("im_friends", me + "/" + f);
        v.addProperty("remark", d == null ? "" : Objects.toString(str(d, "remark"), ""));
        v.addProperty("createTime", num(d, "createTime"));
        return v;
    }

    private JsonObject app(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("id");
        v.addProperty("fromNickname", nick(str(a, "fromUserID")));
        v.addProperty("fromFaceURL", face(str(a, "fromUserID")));
        v.addProperty("toNickname", nick(str(a, "toUserID")));
        return v;
    }

    private Object addFriend(JsonObject b, String me) {
        String to = str(b, "userID");
        if (blank(to) || Users.byCode(st, to) == null) throw new ApiError(404, "user not found");
        if (to.equals(me)) throw new ApiError(400, "cannot add yourself");
        if (isFriend(me, to)) throw new ApiError(409, "already friends");
        if (st.get("im_blacks", to + "/" + me) != null) throw new ApiError(403, "blocked by the user");
        JsonObject a = app(put("im_friend_reqs", me + "/" + to, o("fromUserID", me, "toUserID", to, "reqMsg", Objects.toString(str(b, "reqMsg"), ""), "handleResult", 0, "createTime", now())));
        emit(to, "friendApplicationAdded", a);
        return emit(me, "friendApplicationAdded", a);
    }

    private Object handleFriend(JsonObject b, String me, int result) {
        String from = str(b, "userID");
        JsonObject a = st.get("im_friend_reqs", from + "/" + me);
        if (a == null || num(a, "handleResult") != 0) throw new ApiError(404, "no pending friend request from " + from);
        a.addProperty("handleResult", result);
        a.addProperty("handleMsg", Objects.toString(str(b, "handleMsg"), ""));
        a.addProperty("handleTime", now());
        String type = result == 1 ? "friendApplicationAccepted" : "friendApplicationRejected";
        emit(me, type, app(a));
        emit(from, type, app(a));
        if (result == 1) {
            for (String[] p : new String[][] {{me, from}, {from, me}}) {
                if (!isFriend(p[0], p[1])) put("im_friends", p[0] + "/" + p[1], o("ownerUserID", p[0], "friendUserID", p[1], "remark", "", "createTime", now()));
                emit(p[0], "friendAdded", friend(p[0], p[1]));
            }
        }
        return null;
    }

    private Object searchFriends(JsonObject b, String me) {
        return map(friendIDs(me), f -> {
            JsonObject v = friend(me, f);
            String text = (bool(b, "searchUserID") ? f : "") + "\n" + (bool(b, "searchNickname") ? str(v, "nickname") : "") + "\n" + (bool(b, "searchRemark") ? str(v, "remark") : "");
            return matches(b, text) ? v : null;
        });
    }

    // ---- groups

    private JsonObject group(String g) { return need(st.get("im_groups", g), "group"); }

    private List<String> memberIDs(String g) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : sorted(st.list("im_members", d -> g.equals(str(d, "groupID"))), "joinTime", false)) out.add(str(d, "userID"));
        return out;
    }

    private int role(String g, String u) { return (int) num(st.get("im_members", g + "/" + u), "roleLevel"); }

    private void needRole(String g, String u, int min) {
        group(g);
        if (role(g, u) < min) throw new ApiError(403, min >= 100 ? "only the group owner may do this" : "no permission in this group");
    }

    private List<String> myGroups(String me) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : st.list("im_members", d -> me.equals(str(d, "userID")))) out.add(str(d, "groupID"));
        return out;
    }

    private JsonObject groupView(String g) {
        JsonObject v = group(g).deepCopy();
        v.remove("id");
        v.addProperty("memberCount", memberIDs(g).size());
        return v;
    }

    /** A member as GroupMembersInfo (a non-member as a plain user, for notification details). */
    private JsonObject member(String g, String u) {
        JsonObject d = st.get("im_members", g + "/" + u), v = user(u);
        v.addProperty("groupID", g);
        if (d == null) return v;
        if (!blank(str(d, "nickname"))) v.addProperty("nickname", str(d, "nickname"));
        if (!blank(str(d, "faceURL"))) v.addProperty("faceURL", str(d, "faceURL"));
        for (String k : List.of("roleLevel", "joinTime", "muteEndTime", "ex")) if (d.has(k)) v.add(k, d.get(k));
        return v;
    }

    private void addMember(String g, String u, int role) {
        put("im_members", g + "/" + u, o("groupID", g, "userID", u, "roleLevel", role, "joinTime", now(), "muteEndTime", 0, "ex", ""));
    }

    /** A notification message (contentType type) from op to the members plus extra; detail = {opUser, group, kv...}. */
    private Object notice(String g, int type, String op, List<String> extra, Object... kv) {
        JsonObject d = o(kv);
        d.add("opUser", member(g, op));
        d.add("group", groupView(g));
        Set<String> to = new LinkedHashSet<>(memberIDs(g));
        to.addAll(extra);
        JsonObject m = o("clientMsgID", UUID.randomUUID().toString().replace("-", ""), "contentType", type, "createTime", now(),
                "notificationElem", o("detail", StandInServer.GSON.toJson(d), "defaultTips", ""));
        return deliver("sg_" + g, op, new ArrayList<>(to), m, g, null);
    }

    private Object createGroup(JsonObject b, String me) {
        String g = blank(str(b, "groupID")) ? st.newId() : str(b, "groupID");
        if (st.get("im_groups", g) != null) throw new ApiError(409, "group exists");
        put("im_groups", g, o("groupID", g, "groupName", Objects.toString(str(b, "groupName"), "Group " + g), "notification", "", "faceURL", Objects.toString(str(b, "faceURL"), ""),
                "ownerUserID", me, "createTime", now(), "status", 0, "needVerification", num(b, "needVerification"), "ex", ""));
        addMember(g, me, 100);
        for (String u : strs(b, "memberUserIDs")) if (!u.equals(me) && Users.byCode(st, u) != null) addMember(g, u, 20);
        notice(g, 1501, me, List.of(), "memberList", map(memberIDs(g), u -> member(g, u)));
        return groupView(g);
    }

    private Object setGroupInfo(JsonObject b, String me) {
        JsonObject i = b.getAsJsonObject("info");
        String g = str(i, "groupID");
        needRole(g, me, 60);
        JsonObject d = group(g);
        boolean renamed = i.has("groupName") && !Objects.equals(str(i, "groupName"), str(d, "groupName"));
        for (String k : List.of("groupName", "notification", "faceURL", "needVerification", "ex")) if (i.has(k) && !i.get(k).isJsonNull()) d.add(k, i.get(k));
        return notice(g, renamed ? 1520 : 1502, me, List.of());
    }

    private Object join(JsonObject b, String me) {
        String g = str(b, "groupID");
        JsonObject d = group(g);
        if (num(d, "status") == 2) throw new ApiError(400, "group dismissed");
        if (role(g, me) > 0) throw new ApiError(409, "already in group");
        if (num(d, "needVerification") == 1) {
            put("im_group_reqs", g + "/" + me, o("groupID", g, "userID", me, "reqMsg", Objects.toString(str(b, "reqMsg"), ""), "handleResult", 0, "handledMsg", "",
                    "joinSource", num(b, "joinSource"), "reqTime", now()));
            return null;
        }
        addMember(g, me, 20);
        return notice(g, 1510, me, List.of(), "entrantUser", member(g, me));
    }

    private Object handleJoin(JsonObject b, String me, int result) {
        String g = str(b, "groupID"), u = str(b, "userID");
        needRole(g, me, 60);
        JsonObject a = st.get("im_group_reqs", g + "/" + u);
        if (a == null || num(a, "handleResult") != 0) throw new ApiError(404, "no pending request");
        a.addProperty("handleResult", result);
        a.addProperty("handledMsg", Objects.toString(str(b, "handledMsg"), ""));
        if (result != 1 || role(g, u) > 0) return null;
        addMember(g, u, 20);
        return notice(g, 1510, me, List.of(), "entrantUser", member(g, u));
    }

    private Object members(JsonObject b, String me) {
        String g = str(b, "groupID");
        group(g);
        long f = num(b, "filter");
        JsonArray all = map(memberIDs(g), u -> {
            JsonObject v = member(g, u);
            int r = (int) num(v, "roleLevel");
            boolean keep = f == 0 || (f == 1 && r == 100) || (f == 2 && r == 60) || (f == 3 && r == 20) || (f == 5 && r >= 60);
            String text = (bool(b, "searchUserID") ? u : "") + "\n" + (bool(b, "searchNickname") ? str(v, "nickname") : "");
            return keep && (!b.has("keywords") || matches(b, text)) ? v : null;
        });
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : all) l.add(e.getAsJsonObject());
        return page(map(sorted(l, "roleLevel", true), x -> x), b);
    }

    private Object invite(JsonObject b, String me) {
        String g = str(b, "groupID");
        needRole(g, me, 20);
        JsonArray added = new JsonArray();
        for (String u : strs(b, "userIDs")) {
            if (role(g, u) > 0 || Users.byCode(st, u) == null) continue;
            addMember(g, u, 20);
            added.add(member(g, u));
        }
        return added.isEmpty() ? null : notice(g, 1509, me, List.of(), "invitedUserList", added);
    }

    private Object kick(JsonObject b, String me) {
        String g = str(b, "groupID");
        needRole(g, me, 60);
        JsonArray kicked = new JsonArray();
        List<String> gone = new ArrayList<>();
        for (String u : strs(b, "userIDs")) {
            if (role(g, u) == 0 || role(g, u) >= role(g, me)) continue;
            kicked.add(member(g, u));
            gone.add(u);
            st.delete("im_members", g + "/" + u);
        }
        return gone.isEmpty() ? null : notice(g, 1508, me, gone, "kickedUserList", kicked);
    }

    // ---- conversations

    private JsonObject conv(String me, String id) { return st.get("im_convs", me + "/" + id); }

    private JsonObject newConv(String me, String id, String peer, String g) {
        return put("im_convs", me + "/" + id, o("ownerUserID", me, "conversationID", id, "conversationType", g == null ? 1 : 3, "userID", peer == null ? "" : peer,
                "groupID", g == null ? "" : g, "isPinned", false, "groupAtType", 0, "draftText", "", "ex", "", "hasReadSeq", 0, "minSeq", 0, "hidden", false));
    }

    private long maxSeq(String conv) { return num(st.get("im_seqs", conv), "seq"); }

    private void clear(JsonObject c) {
        long max = maxSeq(str(c, "conversationID"));
        c.addProperty("minSeq", max);
        c.addProperty("hasReadSeq", max);
        c.addProperty("groupAtType", 0);
    }

    /** The messages of conv that me may see (after its cleared seq, not hidden), by seq. */
    private List<JsonObject> visible(String me, String conv) {
        long min = num(conv(me, conv), "minSeq");
        return sorted(st.list("im_msgs", d -> conv.equals(str(d, "conv")) && num(d, "seq") > min && !d.getAsJsonArray("hidden").contains(StandInServer.GSON.toJsonTree(me))), "seq", false);
    }

    /** The stored message as me sees it: isRead from the read seqs. */
    private JsonObject msgOut(JsonObject d, String me) {
        JsonObject m = d.getAsJsonObject("msg").deepCopy();
        String conv = str(d, "conv"), from = str(m, "sendID");
        String reader = !me.equals(from) ? me : conv.startsWith("si_") ? (me.equals(str(m, "recvID")) ? from : str(m, "recvID")) : null;
        m.addProperty("isRead", reader != null && num(conv(reader, conv), "hasReadSeq") >= num(d, "seq"));
        return m;
    }

    private String[] names(String me, String conv) {
        JsonObject c = conv(me, conv);
        String g = conv.startsWith("sg_") ? conv.substring(3) : null, u = str(c, "userID");
        if (g != null) {
            JsonObject d = st.get("im_groups", g);
            return new String[] {d == null ? g : str(d, "groupName"), d == null ? "" : str(d, "faceURL")};
        }
        if (blank(u)) return new String[] {conv, ""};
        String remark = str(st.get("im_friends", me + "/" + u), "remark");
        return new String[] {blank(remark) ? nick(u) : remark, face(u)};
    }

    private JsonObject convInfo(String me, String conv) {
        JsonObject c = need(conv(me, conv), "conversation");
        List<JsonObject> ms = visible(me, conv);
        JsonObject last = ms.isEmpty() ? null : msgOut(ms.get(ms.size() - 1), me);
        long read = num(c, "hasReadSeq");
        int unread = 0;
        for (JsonObject d : ms) if (num(d, "seq") > read && !me.equals(str(d.getAsJsonObject("msg"), "sendID"))) unread++;
        String[] n = names(me, conv);
        return o("conversationID", conv, "conversationType", num(c, "conversationType"), "userID", str(c, "userID"), "groupID", str(c, "groupID"), "showName", n[0], "faceURL", n[1],
                "latestMsg", last == null ? "" : StandInServer.GSON.toJson(last), "latestMsgSendTime", last == null ? 0 : num(last, "sendTime"), "unreadCount", unread,
                "draftText", str(c, "draftText"), "groupAtType", num(c, "groupAtType"), "isPinned", bool(c, "isPinned"), "ex", str(c, "ex"));
    }

    private int totalUnread(String me) {
        int n = 0;
        for (JsonObject c : st.list("im_convs", c -> me.equals(str(c, "ownerUserID")) && !bool(c, "hidden"))) n += (int) num(convInfo(me, str(c, "conversationID")), "unreadCount");
        return n;
    }

    private void convEvents(String u, String conv, boolean isNew) {
        emit(u, isNew ? "newConversation" : "conversationChanged", List.of(convInfo(u, conv)));
        emit(u, "totalUnread", totalUnread(u));
    }

    private Object conversations(JsonObject b, String me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("im_convs", c -> me.equals(str(c, "ownerUserID")) && !bool(c, "hidden"))) l.add(convInfo(me, str(c, "conversationID")));
        l.sort(Comparator.comparing((JsonObject c) -> !bool(c, "isPinned")).thenComparing(c -> -num(c, "latestMsgSendTime")));
        return page(map(l, x -> x), b);
    }

    // ---- messages

    /** Stores m with the next seq of conv and tells every recipient; answers m as the sender sees it. */
    private JsonObject deliver(String conv, String from, List<String> to, JsonObject m, String g, String recv) {
        JsonObject seq = st.get("im_seqs", conv);
        if (seq == null) seq = put("im_seqs", conv, o("seq", 0));
        seq.addProperty("seq", num(seq, "seq") + 1);
        JsonObject u = g == null ? user(from) : member(g, from);
        m.addProperty("sendID", from);
        m.addProperty("senderNickname", str(u, "nickname"));
        m.addProperty("senderFaceUrl", str(u, "faceURL"));
        m.addProperty("recvID", recv == null ? "" : recv);
        m.addProperty("groupID", g == null ? "" : g);
        m.addProperty("sessionType", g == null ? 1 : 3);
        m.addProperty("serverMsgID", UUID.randomUUID().toString());
        m.addProperty("seq", num(seq, "seq"));
        m.addProperty("sendTime", now());
        if (num(m, "createTime") == 0) m.addProperty("createTime", now());
        m.addProperty("status", 2);
        JsonObject d = put("im_msgs", str(m, "clientMsgID"), o("conv", conv, "seq", num(seq, "seq"), "hidden", new JsonArray(), "readers", new JsonArray(), "msg", m));
        List<String> at = strs(m.getAsJsonObject("atTextElem"), "atUserList");
        for (String r : new LinkedHashSet<>(to)) {
            JsonObject c = conv(r, conv);
            boolean isNew = c == null || bool(c, "hidden");
            if (c == null) c = newConv(r, conv, g == null ? (r.equals(from) ? recv : from) : null, g);
            c.addProperty("hidden", false);
            if (!r.equals(from) && at.contains(r)) c.addProperty("groupAtType", 1);
            if (!r.equals(from) || num(m, "contentType") >= 1000) emit(r, "newMessage", msgOut(d, r));
            convEvents(r, conv, isNew);
        }
        return msgOut(d, from);
    }

    private Object send(JsonObject b, String me) {
        JsonObject m = b.getAsJsonObject("msg");
        if (m == null) throw new ApiError(400, "no message");
        if (blank(str(m, "clientMsgID"))) m.addProperty("clientMsgID", UUID.randomUUID().toString().replace("-", ""));
        JsonObject old = st.get("im_msgs", str(m, "clientMsgID"));
        if (old != null) return msgOut(old, me);
        String g = str(b, "groupID"), recv = str(b, "recvID");
        if (!blank(g)) {
            JsonObject d = group(g);
            if (num(d, "status") == 2) throw new ApiError(400, "group dismissed");
            if (role(g, me) == 0) throw new ApiError(403, "not in group");
            if (num(d, "status") == 3 && role(g, me) < 60) throw new ApiError(403, "group muted");
            if (num(st.get("im_members", g + "/" + me), "muteEndTime") > now()) throw new ApiError(403, "you are muted in this group");
            return deliver("sg_" + g, me, memberIDs(g), m, g, null);
        }
        if (blank(recv) || Users.byCode(st, recv) == null) throw new ApiError(404, "receiver not found");
        if (st.get("im_blacks", recv + "/" + me) != null) throw new ApiError(403, "blocked by the receiver");
        return deliver(si(me, recv), me, List.of(me, recv), m, null, recv);
    }

    private Object history(JsonObject b, String me) {
        List<JsonObject> ms = visible(me, str(b, "conversationID"));
        long start = startSeq(b);
        if (start > 0) ms.removeIf(d -> num(d, "seq") >= start);
        int from = (int) Math.max(0, ms.size() - Math.max(1, num(b, "count")));
        return o("messageList", map(ms.subList(from, ms.size()), d -> msgOut(d, me)), "isEnd", from == 0);
    }

    private Object historyReverse(JsonObject b, String me) {
        List<JsonObject> ms = visible(me, str(b, "conversationID"));
        long start = startSeq(b);
        ms.removeIf(d -> num(d, "seq") <= start);
        int to = (int) Math.min(ms.size(), Math.max(1, num(b, "count")));
        return o("messageList", map(ms.subList(0, to), d -> msgOut(d, me)), "isEnd", to == ms.size());
    }

    /** The seq of the page's start message: startSeq, else the seq of startClientMsgID, else 0 (none). */
    private long startSeq(JsonObject b) {
        long start = num(b, "startSeq");
        return start > 0 || blank(str(b, "startClientMsgID")) ? start : num(st.get("im_msgs", str(b, "startClientMsgID")), "seq");
    }

    private Object markRead(JsonObject b, String me) {
        String conv = str(b, "conversationID");
        JsonObject c = conv(me, conv);
        long max = maxSeq(conv), old = num(c, "hasReadSeq");
        if (c == null || old >= max) return null;
        c.addProperty("hasReadSeq", max);
        c.addProperty("groupAtType", 0);
        convEvents(me, conv, false);
        Map<String, List<JsonObject>> bySender = new LinkedHashMap<>();
        for (JsonObject d : visible(me, conv)) {
            String from = str(d.getAsJsonObject("msg"), "sendID");
            if (num(d, "seq") <= old || me.equals(from) || d.getAsJsonObject("msg").has("notificationElem")) continue;
            d.getAsJsonArray("readers").add(me);
            bySender.computeIfAbsent(from, k -> new ArrayList<>()).add(d);
        }
        bySender.forEach((from, ds) -> {
            if (conv.startsWith("si_")) {
                emit(from, "c2cReadReceipt", List.of(o("userID", me, "msgIDList", map(ds, d -> d.get("id")), "readTime", now())));
            } else {
                int total = memberIDs(conv.substring(3)).size() - 1;
                emit(from, "groupReadReceipt", o("conversationID", conv, "groupMessageReadInfo", map(ds, d -> o("clientMsgID", str(d, "id"),
                        "hasReadCount", d.getAsJsonArray("readers").size(), "unreadCount", Math.max(0, total - d.getAsJsonArray("readers").size())))));
            }
        });
        return null;
    }

    /** The message named by clientMsgID, or by the conversationID argument (ChatActivity passes the message ID there). */
    private JsonObject msgDoc(JsonObject b) {
        JsonObject d = blank(str(b, "clientMsgID")) ? null : st.get("im_msgs", str(b, "clientMsgID"));
        return need(d != null ? d : st.get("im_msgs", str(b, "conversationID")), "message");
    }

    private Object revoke(JsonObject b, String me) {
        JsonObject d = msgDoc(b), m = d.getAsJsonObject("msg");
        String g = str(m, "groupID"), conv = str(d, "conv");
        if (!me.equals(str(m, "sendID")) && (blank(g) || role(g, me) < 60)) throw new ApiError(403, "only the sender may revoke this message");
        JsonObject info = o("conversationID", conv, "clientMsgID", str(d, "id"), "revokerID", me, "revokeTime", now());
        JsonObject r = new JsonObject();
        for (String k : List.of("clientMsgID", "serverMsgID", "sendID", "recvID", "groupID", "senderNickname", "senderFaceUrl", "createTime", "sendTime", "sessionType", "seq", "status"))
            if (m.has(k)) r.add(k, m.get(k));
        r.addProperty("contentType", 2101);
        r.add("notificationElem", o("detail", StandInServer.GSON.toJson(info), "defaultTips", ""));
        d.add("msg", r);
        List<String> to = blank(g) ? List.of(str(m, "sendID"), str(m, "recvID")) : memberIDs(g);
        for (String u : new LinkedHashSet<>(to)) {
            emit(u, "revoked", info);
            if (conv(u, conv) != null) convEvents(u, conv, false);
        }
        return null;
    }

    private JsonObject resultItem(String me, String conv, List<JsonObject> ds) {
        String[] n = names(me, conv);
        return o("conversationID", conv, "showName", n[0], "faceURL", n[1], "messageCount", ds.size(), "messageList", map(ds, d -> msgOut(d, me)));
    }

    private Object find(JsonObject b, String me) {
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement e : b.has("params") ? b.getAsJsonArray("params") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String conv = str(p, "conversationID");
            List<String> ids = strs(p, "clientMsgIDList");
            List<JsonObject> ds = new ArrayList<>(visible(me, conv));
            ds.removeIf(d -> !ids.contains(str(d, "id")));
            total += ds.size();
            if (!ds.isEmpty()) items.add(resultItem(me, conv, ds));
        }
        return o("totalCount", total, "findResultItems", items);
    }

    private static String text(JsonObject m) {
        StringBuilder s = new StringBuilder();
        for (String[] p : new String[][] {{"textElem", "content"}, {"atTextElem", "text"}, {"quoteElem", "text"}, {"fileElem", "fileName"}, {"customElem", "description"}}) {
            JsonObject e = m.has(p[0]) && m.get(p[0]).isJsonObject() ? m.getAsJsonObject(p[0]) : null;
            if (e != null && str(e, p[1]) != null) s.append(str(e, p[1])).append('\n');
        }
        return s.toString();
    }

    private Object search(JsonObject b, String me) {
        String only = str(b, "conversationID");
        List<String> convs = new ArrayList<>();
        if (!blank(only)) convs.add(only);
        else for (JsonObject c : st.list("im_convs", c -> me.equals(str(c, "ownerUserID")) && !bool(c, "hidden"))) convs.add(str(c, "conversationID"));
        List<String> types = strs(b, "messageTypes"), senders = strs(b, "senders");
        long pos = num(b, "timePosition") * 1000, period = num(b, "timePeriod") * 1000;
        List<JsonObject> hits = new ArrayList<>();
        for (String conv : convs) for (JsonObject d : visible(me, conv)) {
            JsonObject m = d.getAsJsonObject("msg");
            long t = num(m, "sendTime");
            if ((types.isEmpty() || types.contains(String.valueOf(num(m, "contentType")))) && (senders.isEmpty() || senders.contains(str(m, "sendID")))
                    && (pos <= 0 || (t <= pos && (period <= 0 || t >= pos - period))) && matches(b, text(m))) hits.add(d);
        }
        hits.sort(Comparator.comparingLong(d -> -num(d.getAsJsonObject("msg"), "sendTime")));
        int size = (int) Math.max(1, num(b, "count")), from = (int) Math.max(0, (num(b, "pageIndex") - 1) * size);
        Map<String, List<JsonObject>> byConv = new LinkedHashMap<>();
        for (JsonObject d : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) byConv.computeIfAbsent(str(d, "conv"), k -> new ArrayList<>()).add(d);
        JsonArray items = new JsonArray();
        byConv.forEach((conv, ds) -> items.add(resultItem(me, conv, ds)));
        return o("totalCount", hits.size(), "searchResultItems", items);
    }
}
