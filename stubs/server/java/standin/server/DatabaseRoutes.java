// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Disease databases: decisions on approval to-dos ("pm_todos": businessId, todoType, targetDeptId, status 0 pending /
 * 1 approved / 2 rejected) together with the business record they stand for (export authorisations "export_auths",
 * dataset applications "dataset_applies", WeChat enrolments of "patients"), and the follow-up QR code of a module or
 * queue: a PNG drawn here from the enrolment text (a black-and-white grid derived from the text, not a real QR code).
 * Also the list of the team's disease-database modules (queues are listed by OrgRoutes).
 */
public final class DatabaseRoutes implements RouteSet {
    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.route("POST", "webconsole/export/auth/approved/{id}", r -> {
            decide(st, r, "export_auths", List.of("EXPORT_AUTH"), r.param("status"), r.param("comment"));
            return true;
        });
        s.route("POST", "webconsole/data/apply/approve/{id}", r -> {
            decide(st, r, "dataset_applies", List.of("MODULE_DATA_APPLY", "DATASET_APPLY"), r.param("status"), r.param("approveComment"));
            return "success";
        });
        // confirming a WeChat self-enrolment: the to-do is approved and the patient (if stored) joins the module
        s.route("POST", "webconsole/patientCenter/patient/enrolll/wechat/{moduleId}/{id}", r -> {
            JsonObject patient = st.find("patients", "patientIndex", r.pathVar("id"));
            if (patient != null) patient.addProperty("moduleId", r.pathVar("moduleId"));
            if (processTodo(st, r.requireUser(), List.of("WEPATIENT_ENROLL", "PATIENT_ENROLL"), r.pathVar("id"), 1, null) == null && patient == null)
                throw new ApiError(404, "入组申请不存在");
            return true;
        });
        // The app always asks with moduleType=1 (the disease-database list), while a module's own moduleType is its
        // management mode (0 perioperative, 1 comprehensive, 2 combined) chosen when it is created: every database
        // module of the team is listed, whatever its mode.
        s.route("GET", "webconsole/study/mymodulelist", r -> {
            String team = Store.str(r.requireUser(), "teamId");
            List<JsonObject> l = st.list("modules", m -> Objects.equals(team, Store.str(m, "teamId")) && !"1".equals(Store.str(m, "isQueue")));
            l.sort(java.util.Comparator.comparingInt(m -> Store.num(Store.str(m, "showOrder"), 0)));
            return l;
        });
        s.route("GET", "webconsole/follow/qrcode/{moduleId}", r -> {
            JsonObject u = r.requireUser(), m = st.get("modules", r.pathVar("moduleId"));
            if (m == null || !Objects.equals(Store.str(m, "teamId"), Store.str(u, "teamId"))) throw new ApiError(404, "专病库不存在");
            String text = "https://app.example/follow/enroll?moduleId=" + Store.str(m, "id") + "&doctor=" + Store.str(u, "userCode");
            return Raw.of("image/png", png(grid(text)));
        });
    }

    /** Records the decision (status "1" approve, "2" reject) on the business record and its pending to-do. */
    private static void decide(Store st, Req r, String coll, List<String> types, String status, String comment) {
        if (!"1".equals(status) && !"2".equals(status)) throw new ApiError(500, "审批状态无效");
        JsonObject u = r.requireUser(), doc = st.get(coll, r.pathVar("id"));
        if (doc != null && !"0".equals(Objects.toString(Store.str(doc, "status"), "0"))) throw new ApiError(500, "该申请已处理");
        JsonObject todo = processTodo(st, u, types, r.pathVar("id"), Integer.parseInt(status), comment);
        if (doc == null && todo == null) throw new ApiError(404, "申请不存在");
        if (doc == null) return;
        doc.addProperty("status", Integer.parseInt(status));
        doc.addProperty("approverId", Store.str(u, "userCode"));
        doc.addProperty("approverName", Store.str(u, "name"));
        doc.addProperty("approveComment", Objects.toString(comment, ""));
        doc.addProperty("approveTime", GenericRoutes.now());
    }

    /**
     * Marks the to-do of one of the types for businessId as processed by the user; returns it, or null if there is
     * none. A to-do for another department, or one already processed, is refused.
     */
    static JsonObject processTodo(Store st, JsonObject u, List<String> types, String businessId, int status, String comment) {
        JsonObject todo = st.list("pm_todos", t -> Objects.equals(businessId, Store.str(t, "businessId"))
                && types.contains(Objects.toString(Store.str(t, "todoType"), "").toUpperCase())).stream().findFirst().orElse(null);
        if (todo == null) return null;
        if (!Objects.equals(Store.str(todo, "targetDeptId"), Store.str(u, "deptId"))) throw new ApiError(500, "无权审批该申请");
        if (!"0".equals(Objects.toString(Store.str(todo, "status"), "0"))) throw new ApiError(500, "该申请已处理");
        todo.addProperty("status", status);
        todo.addProperty("processorId", Store.str(u, "userCode"));
        todo.addProperty("processorName", Store.str(u, "name"));
        todo.addProperty("processComment", Objects.toString(comment, ""));
        todo.addProperty("processTime", GenericRoutes.now());
        todo.addProperty("updateTime", GenericRoutes.now());
        return todo;
    }

    /** A 25x25 grid: three corner squares plus cells set from the SHA-256 stream of the text. */
    static boolean[][] grid(String text) {
        int n = 25;
        boolean[][] g = new boolean[n][n];
        try {
            byte[] seed = text.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bits = new byte[0];
            for (int round = 0; bits.length * 8 < n * n; round++) {
                md.update(seed);
                md.update((byte) round);
                byte[] d = md.digest();
                byte[] all = new byte[bits.length + d.length];
                System.arraycopy(bits, 0, all, 0, bits.length);
                System.arraycopy(d, 0, all, bits.length, d.length);
                bits = all;
            }
            for (int i = 0; i < n * n; i++) g[i / n][i % n] = ((bits[i / 8] >> (i % 8)) & 1) == 1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int[] c : new int[][]{{0, 0}, {0, n - 7}, {n - 7, 0}})
            for (int y = -1; y <= 7; y++)
                for (int x = -1; x <= 7; x++) {
                    int yy = c[0] + y, xx = c[1] + x;
                    if (yy < 0 || xx < 0 || yy >= n || xx >= n) continue;
                    int ring = Math.max(Math.abs(y - 3), Math.abs(x - 3));
                    g[yy][xx] = ring != 2 && ring != 4;
                }
        return g;
    }

    /** The grid as an 8-bit greyscale PNG, 8 pixels per cell with a 4-cell white border. */
    static byte[] png(boolean[][] g) {
        int scale = 8, border = 4, size = (g.length + 2 * border) * scale;
        byte[] raw = new byte[size * (size + 1)];
        for (int y = 0; y < size; y++) {
            raw[y * (size + 1)] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                int gy = y / scale - border, gx = x / scale - border;
                boolean black = gy >= 0 && gx >= 0 && gy < g.length && gx < g.length && g[gy][gx];
                raw[y * (size + 1) + 1 + x] = (byte) (black ? 0 : 255);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
