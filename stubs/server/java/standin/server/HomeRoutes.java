// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home area: the AI super-agent chat (answers streamed over SSE, derived from the question and its
 * context, never a canned text), sessions and history, clarifications and pending interactions, team
 * tasks, voice ASR (text derived from the audio received), system messages, and dynamic hosts
 * (specs seed, estimate = price x hours in yuan, an order is paid from the team's account balance (kept in fen) when it
 * is placed and stays unpaid (402) when the balance is short; only a paid order opens an instance; start/stop/renew stored).
 * Collections: ai_sessions (key = sessionKey, userId), ai_history, ai_interaction_pending, ai_team_tasks,
 * system_messages (userId, isRead), dynamichost_specs,
 * dynamichost_orders (payStatus UNPAID/PAID), dynamichost_instances, dynamichost_credentials; payments are booked in
 * AccountRoutes' ledger.
 */
public final class HomeRoutes implements RouteSet {
    /** Instance status codes as the app reads them. */
    static final int CREATING = 1, RUNNING = 2, STOPPED = 3, EXPIRED = 5;
    private static final Set<String> TASK_DONE = Set.of("done", "completed", "failed", "cancelled", "canceled");
    private final Set<String> aborted = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        seedSpecs(st);

        // ---- AI chat ----
        s.route("POST", "webconsole/ai/chat/completions", r -> chat(s, r));
        s.route("POST", "webconsole/ai/chat/abort", r -> {
            String key = need(r.param("sessionKey"), "sessionKey");
            mySession(st, r, key);
            aborted.add(key);
            return true;
        });
        s.route("POST", "webconsole/ai/chat/clarify", r -> clarify(s, r));
        s.route("GET", "webconsole/ai/chat/history", r -> {
            String me = me(r), key = need(r.q("sessionKey"), "sessionKey");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : st.list("ai_history", h -> me.equals(Store.str(h, "userId")) && key.equals(Store.str(h, "sessionKey")))) {
                JsonObject v = h.deepCopy();
                v.remove("userId");
                out.add(v);
            }
            return out;
        });
        s.route("POST", "webconsole/ai/interaction/{interactionId}/resume", r -> interaction(st, r, "RESUMED"));
        s.route("POST", "webconsole/ai/interaction/{interactionId}/cancel", r -> interaction(st, r, "CANCELLED"));
        s.route("GET", "webconsole/ai/team/tasks/active-by-session", r -> {
            String key = need(r.q("sessionKey"), "sessionKey"), team = team(r);
            JsonArray tasks = new JsonArray();
            for (JsonObject t : st.list("ai_team_tasks", t -> key.equals(Store.str(t, "sessionKey")) && Objects.equals(team, Store.str(t, "teamId"))
                    && !TASK_DONE.contains(Objects.toString(Store.str(t, "status"), "").toLowerCase(Locale.ROOT)))) tasks.add(t);
            JsonObject o = new JsonObject();
            o.add("tasks", tasks);
            return o;
        });
        s.route("GET", "webconsole/ai/team/task", r -> {
            JsonObject t = st.get("ai_team_tasks", need(r.q("taskId"), "taskId"));
            if (t == null || !Objects.equals(team(r), Store.str(t, "teamId"))) throw new ApiError(404, "任务不存在");
            JsonObject o = new JsonObject();
            o.add("task", t);
            for (String k : List.of("comments", "events", "attachments"))
                o.add(k, StandInServer.GSON.toJsonTree(st.list("ai_team_task_" + k, x -> t.get("id").getAsString().equals(Store.str(x, "taskId")))));
            return o;
        });
        s.route("POST", "webconsole/ai/voice/asr", r -> asr(r));

        // ---- system messages ----
        s.route("GET", "webconsole/system_message/messages", r -> {
            List<JsonObject> l = myMessages(st, r);
            Collections.reverse(l);
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/system_message/messages/read/{messageId}", r -> {
            markRead(myMessage(st, r));
            return true;
        });
        s.route("GET", "webconsole/system_message/messages/read/all", r -> {
            myMessages(st, r).forEach(HomeRoutes::markRead);
            return true;
        });
        s.route("GET", "webconsole/system_message/messages/delete/{messageId}", r -> {
            st.delete("system_messages", Store.str(myMessage(st, r), "id"));
            return true;
        });
        s.route("GET", "webconsole/system_message/messages/unread/count",
                r -> (int) myMessages(st, r).stream().filter(m -> !"1".equals(Store.str(m, "isRead"))).count());

        // ---- dynamic hosts ----
        s.route("POST", "webconsole/dynamichost/estimate", r -> {
            JsonObject spec = spec(st, r.param("specId"));
            int hours = hours(r.param("hours"));
            JsonObject o = new JsonObject();
            o.addProperty("amount", money(num(spec, "priceHour") * hours));
            return o;
        });
        s.route("POST", "webconsole/dynamichost/order", r -> {
            JsonObject u = r.requireUser(), spec = spec(st, r.param("specId"));
            int hours = hours(r.param("selectedHours") != null ? r.param("selectedHours") : r.param("hours"));
            JsonObject o = order(st, u, "NEW", Store.str(spec, "id"), null, hours, num(spec, "priceHour"));
            payFromBalance(st, o);
            return o;
        });
        s.route("POST", "webconsole/dynamichost/instance", r -> createInstance(st, r));
        s.route("GET", "webconsole/dynamichost/instance", r -> {
            String team = team(r);
            List<JsonObject> l = st.list("dynamichost_instances", i -> Objects.equals(team, Store.str(i, "teamId")));
            l.forEach(HomeRoutes::expire);
            Collections.reverse(l);
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/dynamichost/instance/{id}", r -> expire(instance(st, r)));
        s.route("GET", "webconsole/dynamichost/instance/{id}/loginCredentials", r -> {
            JsonObject inst = expire(instance(st, r));
            JsonObject c = st.get("dynamichost_credentials", Store.str(inst, "id")).deepCopy();
            c.remove("id");
            c.addProperty("publicIp", Store.str(inst, "publicIp"));
            return c;
        });
        s.route("GET", "webconsole/dynamichost/instance/{id}/metrics", r -> metrics(expire(instance(st, r))));
        s.route("POST", "webconsole/dynamichost/instance/{id}/renew", r -> {
            JsonObject u = r.requireUser(), inst = expire(instance(st, r));
            // Buying GPU time needs CAP_AI_GPU (new orders are gated by seed "feature_gates"); the host list is open to every package.
            Packages.require(st, u, "CAP_AI_GPU");
            int hours = hours(r.param("hours"));
            JsonObject o = order(st, u, "RENEW", Store.str(inst, "specId"), Store.str(inst, "id"), hours, num(inst, "costBase"));
            payFromBalance(st, o);
            LocalDateTime from = LocalDateTime.parse(Store.str(inst, "expireTime"), GenericRoutes.TIME);
            if (from.isBefore(LocalDateTime.now())) from = LocalDateTime.now();
            String end = from.plusHours(hours).format(GenericRoutes.TIME);
            inst.addProperty("expireTime", end);
            inst.addProperty("autoReleaseTime", end);
            if (num(inst, "status") == EXPIRED) setStatus(inst, STOPPED);
            return o;
        });
        s.route("POST", "webconsole/dynamichost/instance/{id}/{action}", r -> {
            JsonObject inst = expire(instance(st, r));
            int status = (int) num(inst, "status");
            switch (r.pathVar("action")) {
                case "start" -> { if (status != STOPPED) throw new ApiError(400, "实例当前不是停机状态，无法开机"); setStatus(inst, RUNNING); }
                case "stop" -> { if (status != RUNNING) throw new ApiError(400, "实例当前未运行，无法停机"); setStatus(inst, STOPPED); }
                default -> throw new ApiError(400, "不支持的操作：" + r.pathVar("action"));
            }
            inst.addProperty("updateTime", GenericRoutes.now());
            return true;
        });
    }

    // ---------------------------------------------------------------- AI chat

    private Object chat(StandInServer s, Req r) {
        Store st = s.store();
        JsonObject u = r.requireUser(), f = r.fields();
        String key = need(Store.str(f, "sessionId"), "sessionId");
        String q = Objects.toString(first(f, "userPrompt", "query"), "").trim();
        List<String> files = new ArrayList<>();
        for (String k : List.of("files", "imgPath"))
            if (f.get(k) instanceof JsonArray a) for (JsonElement e : a)
                if (e.isJsonObject()) files.add(Objects.toString(first(e.getAsJsonObject(), "originalFilename", "filePath"), ""));
        if (q.isEmpty() && files.isEmpty()) throw new ApiError(400, "请输入问题");
        JsonObject session = touchSession(st, u, key, q.isEmpty() ? files.get(0) : q, Store.str(f, "patientIndex"));
        history(st, u, key, "user", q, "USER");

        StringBuilder a = new StringBuilder();
        a.append("关于「").append(q.isEmpty() ? "所附文件" : q).append("」，以下是根据你的提问整理的要点：\n");
        a.append("1. 问题共 ").append(q.codePointCount(0, q.length())).append(" 个字");
        String[] terms = q.split("[\\s，。,.？?！!、；;：:]+");
        List<String> kept = new ArrayList<>();
        for (String t : terms) if (!t.isBlank()) kept.add(t);
        if (!kept.isEmpty()) a.append("，关键词：").append(String.join("、", kept));
        a.append("。\n");
        List<String> ctx = new ArrayList<>();
        list(f, "moduleIds").forEach(m -> ctx.add("专病库 " + moduleName(st, m)));
        if (Store.str(f, "moduleId") != null && !list(f, "moduleIds").contains(Store.str(f, "moduleId"))) ctx.add("专病库 " + moduleName(st, Store.str(f, "moduleId")));
        List<String> ds = list(f, "selectedDatasets");
        if (ds.isEmpty()) ds = list(f, "datasetIds");
        ds.forEach(d -> ctx.add("数据集 " + d));
        String gq = Store.str(f, "googleQuery");
        if (gq != null && !gq.isBlank()) ctx.add("筛选条件 " + gq);
        files.forEach(n -> ctx.add("附件 " + n));
        a.append("2. ").append(ctx.isEmpty() ? "本次提问未附带上下文。" : "已结合上下文：" + String.join("；", ctx) + "。").append("\n");
        a.append("3. 这是本会话的第 ").append(session.get("messageCount").getAsInt() / 2).append(" 个问题。");
        stream(s, u, key, a.toString());
        return Map.of("sessionId", key);
    }

    private Object clarify(StandInServer s, Req r) {
        Store st = s.store();
        JsonObject u = r.requireUser(), f = r.fields();
        String key = need(Store.str(f, "sessionKey"), "sessionKey");
        mySession(st, r, key);
        List<String> parts = new ArrayList<>();
        if (f.get("answers") instanceof JsonArray answers) for (JsonElement e : answers) {
            JsonObject ans = e.getAsJsonObject();
            String picked = ans.get("selectedOption") instanceof JsonArray o && !o.isEmpty()
                    ? String.join("、", o.asList().stream().map(JsonElement::getAsString).toList()) : Objects.toString(Store.str(ans, "freeText"), "");
            parts.add(Objects.toString(Store.str(ans, "questionId"), "") + "：" + picked);
        }
        if (parts.isEmpty()) throw new ApiError(400, "请填写回答");
        String id = Store.str(f, "interactionId");
        JsonObject pending = id == null ? null : st.get("ai_interaction_pending", id);
        if (pending != null) pending.addProperty("status", "RESOLVED");
        touchSession(st, u, key, null, null);
        history(st, u, key, "user", String.join("\n", parts), "CLARIFY");
        stream(s, u, key, "已收到补充信息（" + String.join("；", parts) + "），将据此继续处理。");
        return true;
    }

    /** Streams the answer as TASK_UPDATE/chunk deltas, then TASK_COMPLETED (or TASK_CANCELLED after an abort). */
    private void stream(StandInServer s, JsonObject u, String key, String answer) {
        aborted.remove(key);
        Thread t = new Thread(() -> {
            Sse sse = s.sse();
            sse.publish(key, "TASK_STARTED", Map.of("content", ""));
            for (int i = 0; i < answer.length(); i += 16) {
                if (aborted.remove(key)) {
                    sse.publish(key, "TASK_CANCELLED", Map.of("content", "已停止生成"));
                    return;
                }
                sse.publish(key, "TASK_UPDATE", Map.of("title", "chunk", "content", answer.substring(i, Math.min(answer.length(), i + 16))));
                pause(20);
            }
            history(s.store(), u, key, "assistant", answer, "TASK_COMPLETED");
            sse.publish(key, "TASK_COMPLETED", Map.of("title", "任务完成", "content", answer));
        }, "standin-ai");
        t.setDaemon(true);
        t.start();
    }

    private static JsonObject touchSession(Store st, JsonObject u, String key, String label, String patientIndex) {
        String me = Store.str(u, "userCode");
        JsonObject sess = st.list("ai_sessions", x -> key.equals(Store.str(x, "sessionKey")) && me.equals(Store.str(x, "userId"))).stream().findFirst().orElse(null);
        if (sess == null) {
            if (!st.list("ai_sessions", x -> key.equals(Store.str(x, "sessionKey"))).isEmpty()) throw new ApiError(403, "无权访问该会话");
            sess = new JsonObject();
            sess.addProperty("key", key);
            sess.addProperty("sessionKey", key);
            sess.addProperty("userId", me);
            String l = Objects.toString(label, "新对话");
            sess.addProperty("label", l.length() > 20 ? l.substring(0, 20) + "…" : l);
            sess.addProperty("patientIndex", patientIndex);
            sess.addProperty("created", GenericRoutes.now());
            sess.addProperty("messageCount", 0);
            st.put("ai_sessions", sess);
        }
        sess.addProperty("messageCount", sess.get("messageCount").getAsInt() + 2);
        sess.addProperty("updatedAt", GenericRoutes.now());
        return sess;
    }

    private static void history(Store st, JsonObject u, String key, String role, String content, String type) {
        JsonObject h = new JsonObject();
        h.addProperty("sessionKey", key);
        h.addProperty("userId", Store.str(u, "userCode"));
        h.addProperty("role", role);
        h.addProperty("content", content);
        h.addProperty("type", type);
        h.addProperty("createTime", GenericRoutes.now());
        st.put("ai_history", h);
    }

    private static JsonObject mySession(Store st, Req r, String key) {
        String me = me(r);
        return st.list("ai_sessions", x -> key.equals(Store.str(x, "sessionKey")) && me.equals(Store.str(x, "userId"))).stream()
                .findFirst().orElseThrow(() -> new ApiError(404, "会话不存在"));
    }

    private static Object interaction(Store st, Req r, String status) {
        JsonObject it = st.get("ai_interaction_pending", r.pathVar("interactionId"));
        if (it == null || (it.has("userId") && !me(r).equals(Store.str(it, "userId")))) throw new ApiError(404, "交互不存在或已结束");
        if (!"PENDING".equalsIgnoreCase(Objects.toString(Store.str(it, "status"), "PENDING"))) throw new ApiError(400, "交互已结束");
        it.addProperty("status", status);
        return true;
    }

    private static String moduleName(Store st, String id) {
        JsonObject m = st.get("modules", id);
        String t = m == null ? null : Objects.toString(Store.str(m, "moduleTitle"), Store.str(m, "title"));
        return t == null ? id : t;
    }

    /** Transcript derived from the WAV received: its length and loudness (16-bit PCM). */
    private static Object asr(Req r) {
        Req.FilePart audio = r.file("audio") != null ? r.file("audio") : r.anyFile();
        if (audio == null || audio.bytes().length == 0) throw new ApiError(400, "缺少音频");
        byte[] b = audio.bytes();
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        boolean wav = b.length >= 44 && new String(b, 0, 4).equals("RIFF");
        int rate = wav ? buf.getInt(24) : 16000, channels = wav ? buf.getShort(22) : 1, start = wav ? 44 : 0;
        int samples = (b.length - start) / 2;
        long sum = 0;
        int peak = 0;
        for (int i = start; i + 1 < b.length; i += 2) {
            int v = Math.abs(buf.getShort(i));
            sum += v;
            peak = Math.max(peak, v);
        }
        double seconds = samples > 0 ? samples / (double) (rate * Math.max(1, channels)) : Store.num(r.form("durationMs"), 0) / 1000.0;
        double loud = samples > 0 ? sum / (double) samples / 32768 * 100 : 0;
        String text = peak < 328
                ? String.format(Locale.ROOT, "（%.1f 秒语音，未检测到说话声）", seconds)
                : String.format(Locale.ROOT, "（%.1f 秒语音，平均音量 %.0f%%，峰值 %.0f%%）", seconds, loud, peak / 327.68);
        JsonObject o = new JsonObject();
        o.addProperty("transcript", text);
        o.addProperty("durationSeconds", Math.round(seconds * 10) / 10.0);
        return o;
    }

    // ---------------------------------------------------------------- messages, to-dos

    private static List<JsonObject> myMessages(Store st, Req r) {
        String me = me(r);
        return st.list("system_messages", m -> me.equals(Store.str(m, "userId")));
    }

    private static JsonObject myMessage(Store st, Req r) {
        JsonObject m = st.get("system_messages", r.pathVar("messageId"));
        if (m == null || !me(r).equals(Store.str(m, "userId"))) throw new ApiError(404, "消息不存在");
        return m;
    }

    private static void markRead(JsonObject m) {
        if ("1".equals(Store.str(m, "isRead"))) return;
        m.addProperty("isRead", 1);
        m.addProperty("readTime", GenericRoutes.now());
    }

    // ---------------------------------------------------------------- dynamic hosts

    private static void seedSpecs(Store st) {
        if (!st.list("dynamichost_specs").isEmpty()) return;
        Object[][] rows = {
                {"dh-a10-1", "GPU-A10-1", "A10 单卡", "NVIDIA A10", 1, 8, 32, 100, 200, 10, 12.5, 1},
                {"dh-a100-1", "GPU-A100-1", "A100 单卡", "NVIDIA A100", 1, 16, 128, 100, 500, 20, 35.0, 1},
                {"dh-a100-4", "GPU-A100-4", "A100 四卡", "NVIDIA A100", 4, 64, 512, 200, 2000, 50, 128.0, 1},
                {"dh-v100-1", "GPU-V100-1", "V100 单卡（已下架）", "NVIDIA V100", 1, 8, 64, 100, 200, 10, 9.0, 0},
        };
        String[] keys = {"id", "specCode", "specName", "gpuModel", "gpuCount", "vcpu", "memoryGb", "systemDiskGb", "dataDiskGb", "bandwidthMbps", "priceHour", "status"};
        for (Object[] row : rows) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                if (row[i] instanceof Number n) o.addProperty(keys[i], n);
                else o.addProperty(keys[i], (String) row[i]);
            }
            st.put("dynamichost_specs", o);
        }
    }

    private static JsonObject spec(Store st, String id) {
        JsonObject spec = st.get("dynamichost_specs", need(id, "specId"));
        if (spec == null || num(spec, "status") == 0) throw new ApiError(404, "规格不存在或已下架");
        return spec;
    }

    private static int hours(String h) {
        int n = Store.num(h, 0);
        if (n < 1 || n > 720) throw new ApiError(400, "购买时长需在 1~720 小时之间");
        return n;
    }

    private static JsonObject order(Store st, JsonObject u, String kind, String specId, String instanceId, int hours, double priceHour) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("specId", specId);
        o.addProperty("instanceId", instanceId);
        o.addProperty("selectedHours", hours);
        o.addProperty("priceHour", priceHour);
        o.addProperty("amount", money(priceHour * hours));
        o.addProperty("payStatus", "UNPAID");
        o.addProperty("teamId", Store.str(u, "teamId"));
        o.addProperty("userId", Store.str(u, "userCode"));
        o.addProperty("createTime", GenericRoutes.now());
        return st.put("dynamichost_orders", o);
    }

    /** Pays an unpaid order (amount in yuan) from the team's account balance (in fen); 402 (order stays unpaid) when the balance is short. */
    private static void payFromBalance(Store st, JsonObject order) {
        if ("PAID".equals(Store.str(order, "payStatus"))) return;
        JsonObject team = st.get("teams", Store.str(order, "teamId"));
        double fen = Math.round(num(order, "amount") * 100);
        if (team == null || num(team, "balance") < fen) throw new ApiError(402, "账户余额不足，请充值后再试");
        AccountRoutes.consume(st, Store.str(team, "id"), "DYNAMIC_HOST_" + Store.str(order, "kind"), num(order, "selectedHours"), fen,
                Store.str(order, "id"));
        order.addProperty("payStatus", "PAID");
        order.addProperty("payTime", GenericRoutes.now());
    }

    private static Object createInstance(Store st, Req r) {
        JsonObject u = r.requireUser();
        JsonObject order = st.get("dynamichost_orders", need(r.param("orderId"), "orderId"));
        if (order == null || !Objects.equals(Store.str(u, "teamId"), Store.str(order, "teamId")) || !"NEW".equals(Store.str(order, "kind")))
            throw new ApiError(404, "订单不存在");
        if (Store.str(order, "instanceId") != null) return st.get("dynamichost_instances", Store.str(order, "instanceId"));
        if (!"PAID".equals(Store.str(order, "payStatus"))) throw new ApiError(402, "订单未支付");
        JsonObject spec = st.get("dynamichost_specs", Store.str(order, "specId"));
        JsonObject inst = new JsonObject();
        for (String k : List.of("specId", "specCode", "gpuModel", "gpuCount", "vcpu", "memoryGb", "systemDiskGb", "dataDiskGb"))
            inst.add(k, k.equals("specId") ? spec.get("id") : spec.get(k));
        inst.addProperty("instanceType", Store.str(spec, "specName"));
        inst.addProperty("costBase", num(order, "priceHour"));
        inst.addProperty("orderNo", Store.str(order, "id"));
        inst.addProperty("teamId", Store.str(u, "teamId"));
        inst.addProperty("userId", Store.str(u, "userCode"));
        String end = LocalDateTime.now().plusHours((long) num(order, "selectedHours")).format(GenericRoutes.TIME);
        inst.addProperty("expireTime", end);
        inst.addProperty("autoReleaseTime", end);
        inst.addProperty("createTime", GenericRoutes.now());
        st.put("dynamichost_instances", inst);
        String id = Store.str(inst, "id");
        inst.addProperty("instanceId", "i-" + id);
        inst.addProperty("publicIp", "10.20." + (Integer.parseInt(id) / 250 % 250) + "." + (Integer.parseInt(id) % 250 + 2));
        setStatus(inst, RUNNING);
        order.addProperty("instanceId", id);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("username", "root");
        c.addProperty("rootPassword", Users.sha256(id + Store.str(order, "id") + System.nanoTime()).substring(0, 12));
        st.put("dynamichost_credentials", c);
        return inst;
    }

    private static JsonObject instance(Store st, Req r) {
        JsonObject inst = st.get("dynamichost_instances", r.pathVar("id"));
        if (inst == null || !Objects.equals(team(r), Store.str(inst, "teamId"))) throw new ApiError(404, "实例不存在");
        return inst;
    }

    /** A running or stopped instance past its expiry time becomes expired. */
    private static JsonObject expire(JsonObject inst) {
        int status = (int) num(inst, "status");
        String end = Store.str(inst, "expireTime");
        if ((status == RUNNING || status == STOPPED || status == CREATING) && end != null
                && LocalDateTime.parse(end, GenericRoutes.TIME).isBefore(LocalDateTime.now())) setStatus(inst, EXPIRED);
        return inst;
    }

    private static void setStatus(JsonObject inst, int status) {
        inst.addProperty("status", status);
        inst.addProperty("statusName", switch (status) {
            case CREATING -> "创建中"; case RUNNING -> "运行中"; case STOPPED -> "已停机"; case EXPIRED -> "已到期"; default -> "未知";
        });
        if (status == RUNNING) inst.addProperty("startedAt", System.currentTimeMillis());
    }

    /** Usage derived from the instance: zero unless running, then from its size and uptime. */
    private static Object metrics(JsonObject inst) {
        boolean running = num(inst, "status") == RUNNING;
        long upMin = running ? (System.currentTimeMillis() - (long) num(inst, "startedAt")) / 60000 : 0;
        JsonObject o = new JsonObject();
        double[] v = running ? new double[]{5 + (upMin * 7 + num(inst, "vcpu")) % 90, 10 + (upMin * 3 + num(inst, "memoryGb")) % 80,
                Math.min(95, 3 + upMin / 10.0 + num(inst, "dataDiskGb") / 100)} : new double[]{0, 0, 0};
        String[] names = {"cpu", "memory", "disk"};
        for (int i = 0; i < 3; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("usagePercent", Math.round(v[i] * 10) / 10.0);
            o.add(names[i], m);
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static String me(Req r) { return Store.str(r.requireUser(), "userCode"); }

    private static String team(Req r) { return Store.str(r.requireUser(), "teamId"); }

    private static String need(String v, String name) {
        if (v == null || v.isBlank()) throw new ApiError(400, "缺少参数 " + name);
        return v;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (Store.str(o, k) != null && !Store.str(o, k).isBlank()) return Store.str(o, k);
        return null;
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.get(key) instanceof JsonArray a) for (JsonElement e : a) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    private static double num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    private static double money(double v) { return Math.round(v * 100) / 100.0; }

    private static void pause(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
