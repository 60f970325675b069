// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Module setup area: user permissions (module roles, centre / system admin), the domain knowledge-base build agent
 * (a run advances one phase per status poll; the result is derived from the module title and the prompt),
 * guide PDF upload into a KB, document-archive import (the uploaded zip is unpacked: one record per top-level
 * folder, files counted) and historical data import (CSV, or CSVs in a zip: one patient per row with a name).
 * Collections: domainkb_tasks, guide_kbs (pdfs), guide_kb_pdfs, doc_import_jobs, doc_import_records,
 * migration_jobs, migration_records, patients.
 */
public final class SetupRoutes implements RouteSet {
    static final List<String> PHASES = List.of("DOMAIN_PROFILE", "PAPER_COLLECT", "KNOWLEDGE_EXTRACT", "PERSIST");
    static final Set<String> DOC_EXT = Set.of("pdf", "jpg", "jpeg", "png", "tif", "tiff", "bmp", "doc", "docx", "txt");
    static final Map<String, Pattern> KB_TYPES = new LinkedHashMap<>();
    static {
        KB_TYPES.put("SCALE", Pattern.compile("量表|评分|评估"));
        KB_TYPES.put("REGIMEN", Pattern.compile("方案|治疗|用药|手术"));
        KB_TYPES.put("RISK_MODEL", Pattern.compile("风险|预测|预后"));
        KB_TYPES.put("NURSING", Pattern.compile("护理|康复"));
    }

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        // ---- permissions ----
        s.route("GET", "webconsole/user/module/roles/{moduleId}", r -> {
            JsonObject u = r.requireUser(), m = st.get("modules", r.pathVar("moduleId"));
            String code = memberRole(st, u), me = Store.str(u, "userCode");
            JsonObject team = st.get("teams", Store.str(u, "teamId"));
            boolean owner = m != null && Objects.equals(Store.str(u, "teamId"), Store.str(m, "teamId"))
                    && (me.equals(Store.str(m, "createUser")) || !m.has("createUser") && team != null && me.equals(Store.str(team, "createId")));
            boolean dba = "DBA".equalsIgnoreCase(code), admin = isAdmin(code);
            return Map.of("owner", owner, "dba", dba, "admin", admin, "normalUser", !owner && !dba && !admin);
        });
        s.route("GET", "webconsole/user/centerAdmin", r -> isAdmin(memberRole(st, r.requireUser())));
        s.route("GET", "webconsole/user/sysAdmin", r -> "sysadmin".equals(Store.str(r.requireUser(), "type")));

        // ---- domain knowledge base build ----
        s.route("POST", "ai/domainkb/agent/run/{moduleId}", r -> {
            JsonObject u = r.requireUser();
            String moduleId = r.pathVar("moduleId");
            JsonObject last = lastTask(st, moduleId);
            if (last != null && "RUNNING".equals(Store.str(last, "status"))) throw new ApiError(500, "已有构建任务正在运行");
            JsonObject t = new JsonObject();
            t.addProperty("moduleId", moduleId);
            t.addProperty("sessionId", r.param("sessionId"));
            t.addProperty("userPrompt", Objects.toString(r.param("userPrompt"), ""));
            t.addProperty("status", "RUNNING");
            t.addProperty("phaseIdx", 0);
            t.addProperty("startTime", System.currentTimeMillis());
            t.addProperty("createName", Store.str(u, "name"));
            t.add("phaseHistory", new JsonArray());
            st.put("domainkb_tasks", t);
            String conv = r.param("conversationId");
            t.addProperty("conversationId", conv == null || conv.isBlank() ? "conv-" + Store.str(t, "id") : conv);
            phase(t, PHASES.get(0), "STARTED", "开始分析「" + title(st, moduleId) + "」领域画像");
            return Map.of("taskId", Store.str(t, "id"), "conversationId", Store.str(t, "conversationId"));
        });
        s.route("GET", "ai/domainkb/agent/{moduleId}/status", r -> {
            r.requireUser();
            JsonObject t = lastTask(st, r.pathVar("moduleId"));
            if (t == null) return Map.of("hasTask", false, "running", false);
            synchronized (st) {  // polls and the cancel update the same stored task
                if ("RUNNING".equals(Store.str(t, "status"))) advance(st, t);
            }
            return status(st, t);
        });
        s.route("POST", "ai/domainkb/cancel/{taskId}", r -> {
            r.requireUser();
            JsonObject t = st.get("domainkb_tasks", r.pathVar("taskId"));
            if (t == null) throw new ApiError(500, "任务不存在");
            synchronized (st) {
                if (!"RUNNING".equals(Store.str(t, "status"))) throw new ApiError(500, "任务已完成");
                t.addProperty("status", "CANCELLED");
                t.addProperty("completedAt", System.currentTimeMillis());
                phase(t, PHASES.get(t.get("phaseIdx").getAsInt()), "WARN", "构建已被取消");
            }
            return true;
        });

        // ---- guide PDFs ----
        s.route("POST", "kb/pdf/upload/{moduleId}/{kbId}", r -> {
            JsonObject u = r.requireUser(), kb = st.find("guide_kbs", "uuid", r.pathVar("kbId"));
            String key = r.param("serverFileName");
            if (kb == null) throw new ApiError(500, "知识库不存在");
            byte[] b = st.blob(key);
            if (b == null) throw new ApiError(500, "文件未上传");
            JsonObject p = new JsonObject();
            p.addProperty("kbId", r.pathVar("kbId"));
            p.addProperty("moduleId", r.pathVar("moduleId"));
            p.addProperty("serverFileName", key);
            p.addProperty("sessionId", r.param("sessionId"));
            p.addProperty("size", b.length);
            GenericRoutes.create(st, "guide_kb_pdfs", p, "", u);
            int pdfs = st.list("guide_kb_pdfs", x -> r.pathVar("kbId").equals(Store.str(x, "kbId"))).size();
            kb.addProperty("pdfs", pdfs);
            kb.addProperty("docs", pdfs);
            kb.addProperty("tokens", Store.num(Store.str(kb, "tokens"), 0) + b.length / 4);
            return true;
        });

        // ---- document archive import ----
        s.route("POST", "webconsole/batch/doc/import/zip/{moduleId}", r -> docImport(st, r));
        s.route("POST", "webconsole/batch/doc/job/cancel/{moduleId}/{jobId}", r -> cancelJob(st, r, "doc_import_jobs", Set.of("WAITING", "RUNNING")));

        // ---- historical data import ----
        s.route("POST", "webconsole/migration/import/{moduleId}", r -> migrationImport(st, r));
        s.route("POST", "webconsole/migration/job/cancel/{moduleId}/{jobId}", r -> cancelJob(st, r, "migration_jobs", Set.of("PENDING", "ADDING", "EXTRACTING")));
        s.route("GET", "webconsole/migration/job/{moduleId}/{jobId}", r -> {
            r.requireUser();
            JsonObject job = job(st, "migration_jobs", r);
            JsonObject out = new JsonObject();
            out.add("job", job);
            out.add("records", StandInServer.GSON.toJsonTree(st.list("migration_records", x -> Objects.equals(Store.str(job, "jobId"), Store.str(x, "jobId")))));
            return out;
        });
    }

    private static String memberRole(Store st, JsonObject u) {
        JsonObject m = st.list("members", x -> Objects.equals(Store.str(u, "userCode"), Store.str(x, "userCode"))
                && Objects.equals(Store.str(u, "teamId"), Store.str(x, "teamId"))).stream().findFirst().orElse(null);
        return m != null ? Store.str(m, "roleCode") : Store.str(u.has("role") && u.get("role").isJsonObject() ? u.getAsJsonObject("role") : null, "roleCode");
    }

    private static boolean isAdmin(String code) { return "admin".equalsIgnoreCase(code) || "ZXGLY".equals(code); }

    private static String title(Store st, String moduleId) {
        JsonObject m = st.get("modules", moduleId);
        return m == null ? "" : Objects.toString(Store.str(m, "moduleTitle"), "");
    }

    private static JsonObject lastTask(Store st, String moduleId) {
        List<JsonObject> l = st.list("domainkb_tasks", t -> moduleId.equals(Store.str(t, "moduleId")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static void phase(JsonObject t, String phase, String status, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("phase", phase);
        p.addProperty("status", status);
        p.addProperty("message", message);
        p.addProperty("timestamp", System.currentTimeMillis());
        t.getAsJsonArray("phaseHistory").add(p);
    }

    /** One step per poll: the current phase succeeds and the next starts; after PERSIST the run completes. */
    private static void advance(Store st, JsonObject t) {
        int i = t.get("phaseIdx").getAsInt();
        JsonObject res = result(st, t);
        String[] done = {"领域画像已生成", "已收集文献 " + res.get("paperTotal").getAsInt() + " 篇",
                "已抽取知识 " + res.get("knowledgeTotal").getAsInt() + " 条", "已同步至「" + Store.str(res, "kbName") + "」"};
        phase(t, PHASES.get(i), "SUCCESS", done[i]);
        if (i + 1 < PHASES.size()) {
            t.addProperty("phaseIdx", i + 1);
            phase(t, PHASES.get(i + 1), "STARTED", "");
            return;
        }
        t.addProperty("status", "COMPLETED");
        t.addProperty("completedAt", System.currentTimeMillis());
        t.add("result", res);
    }

    /** Terms of the module title and prompt; papers and knowledge counts follow from them. */
    private static JsonObject result(Store st, JsonObject t) {
        String title = title(st, Store.str(t, "moduleId")), prompt = Objects.toString(Store.str(t, "userPrompt"), "");
        Set<String> terms = new LinkedHashSet<>();
        for (String w : (title + " " + prompt).split("[\\s,，、;；。.:：]+")) if (!w.isBlank()) terms.add(w.trim());
        JsonObject types = new JsonObject();
        types.addProperty("TERM", terms.size());
        int total = terms.size();
        for (Map.Entry<String, Pattern> e : KB_TYPES.entrySet()) {
            int n = 0;
            for (Matcher m = e.getValue().matcher(prompt); m.find(); ) n++;
            types.addProperty(e.getKey(), n);
            total += n;
        }
        JsonObject res = new JsonObject(), profile = new JsonObject();
        res.addProperty("paperTotal", terms.size() * 10);
        res.addProperty("knowledgeTotal", total);
        res.addProperty("kbId", "dkb-" + Store.str(t, "moduleId"));
        res.addProperty("kbName", title + "领域知识库");
        res.addProperty("message", "已收录" + total + "条知识");
        profile.addProperty("summary", title + "：" + String.join("、", terms));
        res.add("profile", profile);
        res.add("typeCounts", types);
        return res;
    }

    private static JsonObject status(Store st, JsonObject t) {
        String status = Store.str(t, "status");
        boolean running = "RUNNING".equals(status);
        JsonObject o = new JsonObject();
        o.addProperty("hasTask", true);
        for (String k : List.of("conversationId", "sessionId", "startTime", "completedAt")) if (t.has(k)) o.add(k, t.get(k));
        o.addProperty("taskId", Store.str(t, "id"));
        o.addProperty("running", running);
        o.addProperty("status", status);
        if (!running) o.addProperty("success", "COMPLETED".equals(status));
        o.addProperty("currentPhase", PHASES.get(t.get("phaseIdx").getAsInt()));
        o.add("phaseHistory", t.get("phaseHistory"));
        if (t.has("result")) o.add("result", t.get("result"));
        List<JsonObject> done = st.list("domainkb_tasks", x -> Objects.equals(Store.str(t, "moduleId"), Store.str(x, "moduleId")) && !"RUNNING".equals(Store.str(x, "status")));
        if (!done.isEmpty()) {
            JsonObject d = done.get(done.size() - 1), lb = new JsonObject();
            lb.add("startTime", d.get("startTime"));
            lb.add("endTime", d.get("completedAt"));
            lb.addProperty("status", Store.str(d, "status"));
            lb.addProperty("success", "COMPLETED".equals(Store.str(d, "status")));
            lb.addProperty("createName", Store.str(d, "createName"));
            lb.addProperty("phase", PHASES.get(d.get("phaseIdx").getAsInt()));
            if (d.has("result")) {
                lb.add("paperTotal", d.getAsJsonObject("result").get("paperTotal"));
                lb.add("knowledgeTotal", d.getAsJsonObject("result").get("knowledgeTotal"));
            }
            o.add("lastBuild", lb);
        }
        return o;
    }

    private static JsonObject job(Store st, String coll, Req r) {
        JsonObject j = st.find(coll, "jobId", r.pathVar("jobId"));
        if (j == null || !Objects.equals(r.pathVar("moduleId"), Store.str(j, "moduleId"))) throw new ApiError(404, "任务不存在");
        return j;
    }

    private static Object cancelJob(Store st, Req r, String coll, Set<String> running) {
        r.requireUser();
        JsonObject j = job(st, coll, r);
        if (!running.contains(Store.str(j, "status"))) throw new ApiError(500, "任务已结束，无法取消");
        j.addProperty("status", "CANCELLED");
        j.addProperty("completeTime", GenericRoutes.now());
        return true;
    }

    private static JsonObject newJob(Store st, String coll, Req r, JsonObject u, String fileName) {
        JsonObject j = new JsonObject();
        j.addProperty("moduleId", r.pathVar("moduleId"));
        j.addProperty("fileName", fileName);
        j.addProperty("userPrompt", Objects.toString(r.param("userPrompt"), ""));
        j.addProperty("deptName", Store.str(u, "department"));
        return GenericRoutes.create(st, coll, j, "jobId", u);
    }

    /** Unpacks the uploaded zip: one record per top-level folder (loose files count as one folder named after the zip). */
    private static Object docImport(Store st, Req r) throws IOException {
        JsonObject u = r.requireUser();
        String key = r.param("file");
        byte[] zip = st.blob(key);
        if (zip == null) throw new ApiError(500, "文件不存在");
        String name = key.substring(key.lastIndexOf('/') + 1).replaceFirst("^\\d+-", ""), base = name.replaceAll("(?i)\\.zip$", "");
        Charset cs = Charset.isSupported(Objects.toString(r.param("charset"), "")) ? Charset.forName(r.param("charset")) : StandardCharsets.UTF_8;
        Map<String, int[]> folders = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip), cs)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String p = e.getName().replace('\\', '/');
                if (p.startsWith("__MACOSX/")) continue;
                int slash = p.indexOf('/');
                String folder = slash < 0 ? base : p.substring(0, slash);
                int[] c = folders.computeIfAbsent(folder, k -> new int[2]);
                if (e.isDirectory()) continue;
                String ext = p.substring(p.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                c[0]++;
                if (DOC_EXT.contains(ext)) c[1]++;
            }
        } catch (IllegalArgumentException | java.util.zip.ZipException e) {
            throw new ApiError(500, "压缩包无法解析");
        }
        if (folders.isEmpty()) throw new ApiError(500, "压缩包为空");
        JsonObject j = newJob(st, "doc_import_jobs", r, u, name);
        int ok = 0, skipped = 0;
        for (Map.Entry<String, int[]> e : folders.entrySet()) {
            JsonObject rec = new JsonObject();
            boolean has = e.getValue()[1] > 0;
            rec.addProperty("moduleId", r.pathVar("moduleId"));
            rec.addProperty("jobId", Store.str(j, "jobId"));
            rec.addProperty("folderName", e.getKey());
            rec.addProperty("patientName", e.getKey().replaceAll("[\\d_\\-\\s]+", ""));
            rec.addProperty("fileCount", e.getValue()[0]);
            rec.addProperty("ocrCount", e.getValue()[1]);
            rec.addProperty("step", has ? "DONE" : "SKIPPED");
            rec.addProperty("finished", true);
            rec.addProperty("updateTime", GenericRoutes.now());
            st.put("doc_import_records", rec);
            if (has) ok++; else skipped++;
        }
        j.addProperty("totalPatients", folders.size());
        j.addProperty("successCount", ok);
        j.addProperty("failedCount", 0);
        j.addProperty("skippedCount", skipped);
        j.addProperty("status", "COMPLETED");
        j.addProperty("completeTime", GenericRoutes.now());
        return Store.str(j, "jobId");
    }

    /** Reads the CSV (or the CSVs in a zip): the first line is the header, one patient per row that has a name. */
    private static Object migrationImport(Store st, Req r) throws IOException {
        JsonObject u = r.requireUser();
        Req.FilePart f = r.file("file");
        if (f == null) throw new ApiError(500, "缺少文件");
        List<String> csvs = new ArrayList<>();
        String fn = f.fileName().toLowerCase(Locale.ROOT);
        if (fn.endsWith(".zip")) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(f.bytes()), StandardCharsets.UTF_8)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) if (e.getName().toLowerCase(Locale.ROOT).endsWith(".csv")) csvs.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } else if (fn.endsWith(".csv")) csvs.add(new String(f.bytes(), StandardCharsets.UTF_8));
        JsonObject j = newJob(st, "migration_jobs", r, u, f.fileName());
        int total = 0, added = 0, skipped = 0;
        String error = csvs.isEmpty() ? "未找到可解析的 CSV 表格" : null;
        for (String csv : csvs) {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(csv.replace("\uFEFF", "").getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).lines().filter(l -> !l.isBlank()).toList();
            if (lines.isEmpty()) continue;
            String[] head = lines.get(0).split(",", -1);
            int nameCol = -1;
            for (int i = 0; i < head.length; i++) if (head[i].trim().contains("姓名")) { nameCol = i; break; }
            if (nameCol < 0) { error = "表头缺少姓名字段"; continue; }
            for (int row = 1; row < lines.size(); row++) {
                String[] cells = lines.get(row).split(",", -1);
                JsonObject data = new JsonObject();
                for (int i = 0; i < head.length && i < cells.length; i++) data.addProperty(head[i].trim(), cells[i].trim());
                String name = nameCol < cells.length ? cells[nameCol].trim() : "";
                JsonObject rec = new JsonObject();
                rec.addProperty("jobId", Store.str(j, "jobId"));
                rec.addProperty("rowNum", row + 1);
                rec.addProperty("patientName", name);
                rec.addProperty("rowData", data.toString());
                rec.addProperty("updateTime", GenericRoutes.now());
                total++;
                if (name.isEmpty()) {
                    skipped++;
                    rec.addProperty("status", "SKIPPED");
                    rec.addProperty("errorMessage", "姓名为空");
                } else {
                    JsonObject p = new JsonObject();
                    p.addProperty("moduleId", r.pathVar("moduleId"));
                    p.addProperty("patientsName", name);
                    p.addProperty("deptName", Store.str(u, "department"));
                    GenericRoutes.create(st, "patients", p, "patientIndex,patientsIndex,recordId", u);
                    added++;
                    rec.addProperty("status", "DONE");
                }
                st.put("migration_records", rec);
            }
        }
        j.addProperty("totalRows", total);
        j.addProperty("patientAdded", added);
        j.addProperty("extractDone", total);
        j.addProperty("failedCount", 0);
        j.addProperty("skippedCount", skipped);
        j.addProperty("status", error != null && total == 0 ? "FAILED" : "COMPLETED");
        if (error != null) j.addProperty("errorMessage", error);
        j.addProperty("completeTime", GenericRoutes.now());
        return Store.str(j, "jobId");
    }
}
