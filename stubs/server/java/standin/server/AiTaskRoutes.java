// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AI document capture and extraction (a plain stand-in: every result comes from the uploaded files' own
 * data - their names, sizes, page counts and the text found in their bytes), the CRF form agent, and the
 * upload center's PDF merge.
 * CDA: quality score, prepare, task create/update/start/runmode/cancel/rerun/input/count, classify
 * (CLASSIFY_COMPLETED over SSE with a ClassificationData built from keywords in the name and text),
 * extraction (TASK_STARTED, OCR_*, EXTRACT_*, TASK_COMPLETED over SSE, stored as notices), the task
 * result the review screens read, and the corrections they save (save -> taskResult, commit -> resultCommit),
 * and the import of a PDF into a patient's record (progress over SSE).
 * Collections: cda_tasks (taskId; the generic rows list/get/delete it), cda_prepared (documentId, file),
 * cda_task_documents (moduleId, taskId, documentId), cda_notices (taskId), cda_imports, crf_tasks.
 */
public final class AiTaskRoutes implements RouteSet {
    private static final ScheduledExecutorService RUNNER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-aitask");
        t.setDaemon(true);
        return t;
    });
    /** Steps of a run are sent this far apart, so the app sees them arrive one by one. */
    private static final long STEP_MS = 120;
    /** Keyword rules: pattern over file name + text, type code, type name, category name. */
    private static final String[][] TYPES = {
            {"病理|活检|免疫组化", "PATHOLOGY", "病理报告", "检查检验"},
            {"检验|化验|血常规|生化|尿常规", "LABORATORY", "检验报告", "检查检验"},
            {"CT|MRI|超声|影像|X线|B超", "IMAGING", "影像报告", "检查检验"},
            {"处方|医嘱|用药", "ADVICE", "医嘱处方", "治疗记录"},
            {"出院|入院|病历|病程|诊断", "MEDICAL_RECORD", "病历记录", "病历资料"},
    };
    private static final Pattern DATE = Pattern.compile("(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})");

    @Override
    public void register(StandInServer s) {
        Store st = s.store();

        // ---- upload center ----
        s.route("POST", "webconsole/uploadcenter/pdf/merge/{moduleId}", r -> {
            List<String> keys = new ArrayList<>();
            for (String v : r.all("urls")) for (String k : v.split(",")) if (!k.isBlank()) keys.add(k.trim());
            if (keys.isEmpty()) throw new ApiError(500, "缺少要合并的文件");
            List<byte[]> parts = new ArrayList<>();
            for (String k : keys) parts.add(blob(st, k));
            String category = Objects.toString(r.param("category"), "ai/origin");
            String key = FileRoutes.saveFile(st, category, baseName(keys.get(0)) + ".pdf", pdf(keys, parts), r.requireUser());
            JsonObject out = new JsonObject();
            out.addProperty("serverFileName", key);
            out.addProperty("pageCount", keys.size());
            return out;
        });

        // ---- CDA capture and extraction ----
        s.route("POST", "webconsole/cda/classify/quality/score/{moduleId}", r -> quality(blob(st, r.param("filePath"))));
        s.route("POST", "webconsole/cda/prepare/{moduleId}", r -> {
            JsonObject in = r.fields(), u = r.requireUser();
            String session = Store.str(in, "sessionId");
            JsonArray ids = new JsonArray();
            for (JsonElement f : arr(in, "forms")) {
                String key = Store.str(f.getAsJsonObject(), "file");
                byte[] b = blob(st, key);
                JsonObject doc = new JsonObject();
                doc.addProperty("moduleId", r.pathVar("moduleId"));
                doc.addProperty("patientIndex", Store.str(in, "patientIndex"));
                doc.addProperty("sessionId", session);
                doc.addProperty("file", key);
                doc.addProperty("pageCount", pages(b));
                doc.addProperty("size", b.length);
                GenericRoutes.create(st, "cda_prepared", doc, "documentId", u);
                ids.add(Store.str(doc, "documentId"));
                if (session != null) s.sse().publish(session, "DOCUMENT_PREPARED", msg("文档预处理", "已预处理 " + baseName(key) + "：" + pages(b) + " 页，" + kb(b) + " KB"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("sessionId", session);
            out.add("documentIds", ids);
            return out;
        });
        s.route("POST", "webconsole/cda/task/create/{moduleId}", r -> {
            JsonObject in = r.fields(), u = r.requireUser();
            JsonObject t = new JsonObject();
            for (String k : List.of("moduleId", "patientIndex", "sessionId", "title", "runMode", "userPrompt")) t.addProperty(k, Store.str(in, k));
            t.addProperty("dataSource", Store.str(in, "datasource"));
            t.add("forms", arr(in, "forms"));
            t.add("actions", arr(in, "actions"));
            t.addProperty("status", "PENDING");
            t.addProperty("totalDocuments", arr(in, "forms").size());
            t.addProperty("completeDocuments", 0);
            t.addProperty("failedDocuments", 0);
            t.addProperty("creatorId", Store.str(u, "userCode"));
            GenericRoutes.create(st, "cda_tasks", t, "taskId", u);
            return Store.str(t, "taskId");
        });
        s.route("POST", "webconsole/cda/classify/{moduleId}", r -> {
            JsonObject in = r.fields();
            JsonObject t = task(st, r.pathVar("moduleId"), Store.str(in, "taskId"));
            List<String> files = new ArrayList<>();
            for (JsonElement e : arr(in, "filePaths")) files.add(e.getAsString());
            if (files.isEmpty()) throw new ApiError(500, "没有可分类的文件");
            String session = Objects.toString(Store.str(in, "sessionId"), Store.str(t, "sessionId"));
            JsonObject patch = new JsonObject();
            patch.addProperty("sessionId", session);
            patch.addProperty("runMode", Objects.toString(Store.str(in, "runMode"), Store.str(t, "runMode")));
            patch.addProperty("status", "PENDING");
            st.update("cda_tasks", Store.str(t, "id"), patch);
            for (String f : files) blob(st, f);
            RUNNER.execute(() -> classify(s, t, session, files));
            return true;
        });
        s.route("POST", "webconsole/cda/task/runmode/{moduleId}/{taskId}", r -> {
            JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            String mode = r.param("runMode");
            if (mode == null || mode.isBlank()) throw new ApiError(500, "缺少运行模式");
            t.addProperty("runMode", mode);
            // Switched to automatic after classification and before any run: extract the classified documents.
            if (!"manual".equals(mode) && "PENDING".equals(Store.str(t, "status")) && t.has("classification")) {
                t.add("forms", formsOf(t.getAsJsonObject("classification")));
                run(s, t, Store.str(t, "sessionId"));
            }
            return true;
        });
        s.route("POST", "webconsole/cda/task/update/document/{moduleId}/{taskId}", r -> {
            JsonObject in = r.fields(), t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            if (Set.of("PROCESSING", "COMMITTED").contains(Store.str(t, "status"))) throw new ApiError(500, "任务正在处理或已提交，不能修改文书");
            JsonArray forms = arr(in, "forms");
            if (forms.isEmpty()) throw new ApiError(500, "没有可提交的文书");
            for (JsonElement f : forms) blob(st, Store.str(f.getAsJsonObject(), "file"));
            t.add("forms", forms);
            t.add("actions", arr(in, "actions"));
            t.addProperty("totalDocuments", forms.size());
            for (String k : List.of("sessionId", "runMode", "userPrompt")) if (Store.str(in, k) != null) t.addProperty(k, Store.str(in, k));
            return Store.str(t, "taskId");
        });
        s.route("GET", "webconsole/cda/task/start/{moduleId}/{taskId}", r -> {
            JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            if (!Set.of("PENDING", "FAILED", "CANCELLED").contains(Store.str(t, "status"))) throw new ApiError(500, "任务已在处理或已完成");
            if (arr(t, "forms").isEmpty()) throw new ApiError(500, "任务没有文书");
            run(s, t, Objects.toString(r.q("sessionId"), Store.str(t, "sessionId")));
            return true;
        });
        s.route("GET", "webconsole/cda/task/rerun/{moduleId}/{taskId}", r -> {
            JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            if (Set.of("PROCESSING", "COMMITTED").contains(Store.str(t, "status"))) throw new ApiError(500, "任务正在处理或已提交，不能重新运行");
            if (r.q("userPrompt") != null) t.addProperty("userPrompt", r.q("userPrompt"));
            run(s, t, Objects.toString(r.q("sessionId"), Store.str(t, "sessionId")));
            return true;
        });
        s.route("POST", "webconsole/cda/task/cancel/{moduleId}/{taskId}", r -> {
            JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            if (Set.of("COMPLETED", "COMMITTED", "CANCELLED").contains(Store.str(t, "status"))) throw new ApiError(500, "任务已结束，无法取消");
            t.addProperty("status", "CANCELLED");
            event(s, t, "TASK_CANCELLED", "任务已取消", Objects.toString(r.param("reason"), ""));
            return true;
        });
        s.route("POST", "webconsole/cda/task/{moduleId}/{taskId}/input", r -> {
            JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            String content = r.param("content");
            if (content == null || content.isBlank()) throw new ApiError(500, "内容不能为空");
            t.addProperty("userPrompt", content);
            event(s, t, "TASK_UPDATE", "补充信息", "已收到补充信息：" + content);
            return true;
        });
        s.route("GET", "webconsole/cda/task/count", r -> {
            JsonObject u = r.requireUser();
            String module = r.q("moduleId"), status = r.q("status"), team = Store.str(u, "teamId");
            return (long) st.list("cda_tasks", t -> (module == null || module.equals(Store.str(t, "moduleId")))
                    && (status == null || status.isBlank() || status.equals(Store.str(t, "status")))
                    && (team == null || team.equals(Store.str(t, "teamId")))).size();
        });
        s.route("GET", "webconsole/cda/notice/{moduleId}/{taskId}", r -> {
            task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
            List<JsonObject> l = st.list("cda_notices", n -> r.pathVar("taskId").equals(Store.str(n, "taskId")));
            Collections.reverse(l);
            return l;
        });
        for (String t : List.of("webconsole/cda/document/import/{moduleId}", "webconsole/cda/follow/document/import/{dataKey}",
                "webconsole/cda/operation/document/import/{operationId}/{moduleId}", "webconsole/cda/solution/document/import/{solutionId}"))
            s.route("POST", t, r -> importDocument(s, r));
        s.route("POST", "webconsole/cda/result/{moduleId}/save/{taskId}", r -> result(st, r, false));
        s.route("POST", "webconsole/cda/result/{moduleId}/commit/{taskId}", r -> result(st, r, true));

        // ---- CRF form agent ----
        s.route("POST", "ai/crf/agent/run/{moduleId}", r -> {
            JsonObject u = r.requireUser();
            List<String> files = new ArrayList<>();
            for (String v : r.all("filePaths")) for (String k : v.split(",")) if (!k.isBlank()) files.add(k.trim());
            if (files.isEmpty()) throw new ApiError(500, "缺少文件");
            for (String f : files) blob(st, f);
            JsonObject t = new JsonObject();
            t.addProperty("moduleId", r.pathVar("moduleId"));
            t.addProperty("sessionId", r.param("sessionId"));
            t.addProperty("userPrompt", r.param("userPrompt"));
            t.addProperty("runMode", r.param("runMode"));
            t.add("files", StandInServer.GSON.toJsonTree(files));
            t.addProperty("status", "PROCESSING");
            GenericRoutes.create(st, "crf_tasks", t, "taskId", u);
            t.addProperty("conversationId", Objects.toString(r.param("conversationId"), "conv-" + Store.str(t, "id")));
            JsonArray options = new JsonArray();
            for (String f : files) options.add(baseName(f));
            t.addProperty("paused", true);
            t.addProperty("currentStage", "INTENT");
            t.addProperty("progress", 10);
            t.addProperty("checkpointType", "INTENT_CLARIFICATION");
            t.addProperty("checkpointMessage", "识别到 " + files.size() + " 个文件，请选择要生成表单的文件，或补充说明");
            t.add("options", options);
            String session = Store.str(t, "sessionId");
            RUNNER.schedule(() -> {
                if (session == null) return;
                s.sse().publish(session, "TASK_STARTED", msg("开始分析 " + files.size() + " 个文件", ""));
                JsonObject cp = msg(Store.str(t, "checkpointMessage"), "");
                cp.addProperty("checkpointType", "INTENT_CLARIFICATION");
                cp.addProperty("message", Store.str(t, "checkpointMessage"));
                cp.add("options", options);
                s.sse().publish(session, "CHECKPOINT_REACHED", cp);
            }, STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            JsonObject out = new JsonObject();
            out.addProperty("taskId", Store.str(t, "taskId"));
            out.addProperty("conversationId", Store.str(t, "conversationId"));
            return out;
        });
        s.route("GET", "ai/crf/task/{taskId}/interactive-status", r -> {
            JsonObject t = crf(st, r), out = new JsonObject();
            for (String k : List.of("paused", "currentStage", "progress", "checkpointType", "checkpointMessage", "options")) if (t.has(k)) out.add(k, t.get(k));
            return out;
        });
        s.route("POST", "ai/crf/task/{taskId}/input", r -> {
            JsonObject t = crfOpen(st, r);
            String content = r.param("content");
            if (content == null || content.isBlank()) throw new ApiError(500, "内容不能为空");
            List<String> chosen = new ArrayList<>();
            for (JsonElement f : arr(t, "files")) if (content.contains(baseName(f.getAsString()))) chosen.add(f.getAsString());
            crfGenerate(s, t, chosen.isEmpty() ? strings(arr(t, "files")) : chosen, content);
            return true;
        });
        s.route("POST", "ai/crf/task/{taskId}/skip", r -> {
            JsonObject t = crfOpen(st, r);
            crfGenerate(s, t, strings(arr(t, "files")), null);
            return true;
        });
        s.route("POST", "ai/crf/cancel/{taskId}", r -> {
            JsonObject t = crfOpen(st, r);
            t.addProperty("status", "CANCELLED");
            t.addProperty("paused", false);
            if (Store.str(t, "sessionId") != null) s.sse().publish(Store.str(t, "sessionId"), "TASK_CANCELLED", msg("任务已取消", ""));
            return true;
        });
    }

    // ---- CDA helpers ----

    private static JsonObject task(Store st, String moduleId, String taskId) {
        JsonObject t = st.find("cda_tasks", "taskId", taskId);
        if (t == null || (moduleId != null && !moduleId.equals(Store.str(t, "moduleId")))) throw new ApiError(404, "任务不存在");
        return t;
    }

    /** Classifies each file by keywords in its name and text; unmatched files go to unknown. */
    private static void classify(StandInServer s, JsonObject t, String session, List<String> files) {
        Store st = s.store();
        pause();
        event(s, t, "TASK_STARTED", "开始分类", "正在识别 " + files.size() + " 份文档的类型");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonArray unknown = new JsonArray();
        for (String f : files) {
            byte[] b = st.blob(f);
            String text = text(b);
            pause();
            event(s, t, "OCR_COMPLETED", "识别文档", baseName(f) + "：" + pages(b) + " 页，" + kb(b) + " KB" + (text.isEmpty() ? "，未识别到文字" : "，识别到文字「" + cut(text, 24) + "」"));
            String[] type = typeOf(baseName(f) + " " + text);
            JsonObject file = new JsonObject();
            file.addProperty("fileName", f);
            file.addProperty("page", pages(b));
            if (type == null) { unknown.add(file); continue; }
            JsonObject g = groups.computeIfAbsent(type[1], k -> {
                JsonObject o = new JsonObject();
                o.addProperty("documentTypeCode", type[1]);
                o.addProperty("documentTypeName", type[2]);
                o.addProperty("categoryCode", type[1]);
                o.addProperty("categoryName", type[3]);
                o.add("documents", new JsonArray());
                o.addProperty("valid", true);
                return o;
            });
            JsonObject d = g.deepCopy();
            d.remove("documents");
            d.remove("valid");
            d.addProperty("documentTitle", baseName(f));
            d.addProperty("documentTime", dateIn(text));
            JsonArray fs = new JsonArray();
            fs.add(file);
            d.add("files", fs);
            d.addProperty("isAutoSelectFile", true);
            d.addProperty("displayList", f);
            g.getAsJsonArray("documents").add(d);
        }
        JsonObject data = new JsonObject();
        data.add("groups", StandInServer.GSON.toJsonTree(groups.values()));
        JsonObject unk = new JsonObject();
        unk.add("files", unknown);
        data.add("unknown", unk);
        JsonObject summary = new JsonObject();
        summary.addProperty("totalFiles", files.size());
        summary.addProperty("classifiedFiles", files.size() - unknown.size());
        data.add("processingSummary", summary);
        data.addProperty("valid", true);
        t.add("classification", data);
        pause();
        if (session != null) s.sse().publish(session, "CLASSIFY_COMPLETED", msg("分类完成", StandInServer.GSON.toJson(data)));
        if (!"manual".equals(Objects.toString(Store.str(t, "runMode"), "manual")) && "PENDING".equals(Store.str(t, "status"))) {
            t.add("forms", formsOf(data));
            run(s, t, session);
        }
    }

    /** One form per classified document (unknown files included), as the app builds them. */
    private static JsonArray formsOf(JsonObject classification) {
        JsonArray forms = new JsonArray();
        for (JsonElement g : arr(classification, "groups"))
            for (JsonElement d : arr(g.getAsJsonObject(), "documents")) {
                JsonObject doc = d.getAsJsonObject(), f = new JsonObject();
                f.addProperty("cdaCategoryCode", Store.str(doc, "categoryCode"));
                f.addProperty("cdaDocumentType", Store.str(doc, "documentTypeCode"));
                f.addProperty("documentTitle", Store.str(doc, "documentTitle"));
                f.addProperty("file", Store.str(arr(doc, "files").get(0).getAsJsonObject(), "fileName"));
                forms.add(f);
            }
        for (JsonElement u : arr(classification.getAsJsonObject("unknown"), "files")) {
            JsonObject f = new JsonObject();
            f.addProperty("file", Store.str(u.getAsJsonObject(), "fileName"));
            forms.add(f);
        }
        return forms;
    }

    /** Marks the task as running and extracts its forms in the background. */
    private static void run(StandInServer s, JsonObject t, String session) {
        if (session != null) t.addProperty("sessionId", session);
        t.addProperty("status", "PROCESSING");
        t.addProperty("completeDocuments", 0);
        t.addProperty("failedDocuments", 0);
        t.addProperty("startedAt", System.currentTimeMillis());
        RUNNER.execute(() -> extract(s, t));
    }

    private static void extract(StandInServer s, JsonObject t) {
        Store st = s.store();
        String taskId = Store.str(t, "taskId"), module = Store.str(t, "moduleId");
        pause();
        if (!"PROCESSING".equals(Store.str(t, "status"))) return;
        JsonArray forms = arr(t, "forms");
        event(s, t, "TASK_STARTED", "开始提取", "开始提取 " + forms.size() + " 份文书" + (blank(Store.str(t, "userPrompt")) ? "" : "，要求：" + Store.str(t, "userPrompt")));
        st.list("cda_task_documents", d -> taskId.equals(Store.str(d, "taskId"))).forEach(d -> st.delete("cda_task_documents", Store.str(d, "id")));
        List<JsonObject> docs = new ArrayList<>();
        int done = 0, failed = 0;
        for (JsonElement e : forms) {
            pause();
            if (!"PROCESSING".equals(Store.str(t, "status"))) return;
            JsonObject f = e.getAsJsonObject();
            String key = Store.str(f, "file");
            byte[] b = key == null ? null : st.blob(key);
            String title = Objects.toString(Store.str(f, "documentTitle"), baseName(key));
            if (b == null) {
                failed++;
                event(s, t, "OCR_FAILED", "识别失败", title + "：文件不存在");
                continue;
            }
            String text = text(b);
            event(s, t, "OCR_STARTED", "识别文档", "识别 " + title + "（" + pages(b) + " 页，" + kb(b) + " KB）");
            String[] type = typeOf(baseName(key) + " " + text);
            String typeCode = Objects.toString(Store.str(f, "cdaDocumentType"), type == null ? null : type[1]);
            JsonObject doc = new JsonObject();
            doc.addProperty("documentId", Objects.toString(Store.str(f, "documentId"), st.newId()));
            doc.addProperty("moduleId", module);
            doc.addProperty("patientIndex", Store.str(t, "patientIndex"));
            doc.addProperty("taskId", taskId);
            JsonObject cat = new JsonObject(), dt = new JsonObject();
            cat.addProperty("categoryCode", Objects.toString(Store.str(f, "cdaCategoryCode"), typeCode));
            cat.addProperty("categoryName", type == null ? "未分类资料" : type[3]);
            dt.addProperty("documentCode", typeCode);
            dt.addProperty("documentName", type == null ? "未分类资料" : type[2]);
            doc.add("documentCategory", cat);
            doc.add("documentType", dt);
            JsonObject origin = new JsonObject();
            origin.addProperty("dataType", FileRoutes.contentType(key));
            origin.addProperty("url", key);
            doc.add("originData", origin);
            doc.addProperty("documentTitle", title);
            doc.addProperty("documentTime", dateIn(text));
            doc.addProperty("extractStatus", "COMPLETED");
            doc.addProperty("extractTime", GenericRoutes.now());
            doc.addProperty("createTime", GenericRoutes.now());
            doc.addProperty("text", text);
            st.put("cda_task_documents", doc);
            docs.add(doc);
            done++;
            t.addProperty("completeDocuments", done);
            event(s, t, "EXTRACT_COMPLETED", "提取完成", title + "：" + (text.isEmpty() ? "未找到可提取的文字" : "提取文字 " + text.length() + " 字"));
        }
        t.addProperty("failedDocuments", failed);
        if (done == 0) {
            t.addProperty("status", "FAILED");
            event(s, t, "TASK_FAILED", "任务失败", "没有可提取的文书");
            return;
        }
        JsonObject result = result(docs);
        t.add("taskResult", result);
        t.addProperty("status", "COMPLETED");
        t.addProperty("completeTime", GenericRoutes.now());
        int fields = result.getAsJsonObject("patient").size() + result.getAsJsonObject("firstDiagnosis").size() + arr(result, "examines").size();
        pause();
        event(s, t, "TASK_COMPLETED", "任务已完成", "已完成：" + done + " 份文书，提取 " + fields + " 项" + (failed > 0 ? "，" + failed + " 份失败" : ""));
    }

    /** The TaskResult: patient and first-diagnosis fields found in the texts, one examine per report. */
    private static JsonObject result(List<JsonObject> docs) {
        JsonObject patient = new JsonObject(), diagnosis = new JsonObject();
        JsonArray examines = new JsonArray();
        for (JsonObject d : docs) {
            String id = Store.str(d, "documentId"), text = Store.str(d, "text");
            found(patient, "patientsSex", id, text, "性别[:：]\\s*(男|女)");
            found(patient, "patientsDOB", id, text, "出生日期[:：]\\s*(\\d{4}-\\d{1,2}-\\d{1,2})");
            found(patient, "patientsPhone", id, text, "(1[3-9]\\d{9})");
            found(patient, "patientsAddress", id, text, "(?:住址|地址)[:：]\\s*([^\\s，,。]+)");
            found(patient, "contactName", id, text, "联系人[:：]\\s*([\\p{IsHan}]{2,4})");
            found(diagnosis, "primaryDiagnosis", id, text, "诊断[:：]\\s*([^\\s，,。]+)");
            found(diagnosis, "firstDiagnosisHospital", id, text, "([\\p{IsHan}]{2,20}医院)");
            found(diagnosis, "firstDiagnosisDate", id, text, "((?:19|20)\\d{2}-\\d{1,2}-\\d{1,2})");
            String code = Store.str(d.getAsJsonObject("documentType"), "documentCode");
            if (Set.of("LABORATORY", "IMAGING", "PATHOLOGY").contains(code)) {
                JsonObject ex = new JsonObject();
                ex.addProperty("sourceDocumentId", id);
                ex.addProperty("sourceDocumentType", code);
                ex.addProperty("documentTitle", Store.str(d, "documentTitle"));
                ex.addProperty("examType", code);
                ex.addProperty("examName", Store.str(d.getAsJsonObject("documentType"), "documentName"));
                ex.addProperty("examDate", Store.str(d, "documentTime"));
                ex.addProperty("imagingFindings", "IMAGING".equals(code) ? cut(text, 200) : null);
                ex.add("items", new JsonObject());
                ex.addProperty("empty", text.isEmpty());
                examines.add(ex);
            }
        }
        JsonObject r = new JsonObject();
        r.add("patient", patient);
        r.add("firstDiagnosis", diagnosis);
        r.add("examines", examines);
        for (String k : List.of("importantEvents", "badEvents", "operations", "solutions", "advices", "scales")) r.add(k, new JsonArray());
        return r;
    }

    private static void found(JsonObject into, String field, String docId, String text, String regex) {
        if (into.has(field) || text == null) return;
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) return;
        JsonObject v = new JsonObject();
        v.addProperty("sourceDocumentId", docId);
        v.addProperty("value", m.group(1));
        v.addProperty("sourceText", m.group());
        v.addProperty("confidence", 0.9);
        into.add(field, v);
    }

    /** Stores the app's TaskResultCommit on the task: save -> taskResult, commit -> resultCommit. */
    private static Object result(Store st, Req r, boolean commit) {
        JsonObject t = task(st, r.pathVar("moduleId"), r.pathVar("taskId"));
        String status = Store.str(t, "status");
        if (!Set.of("COMPLETED", "COMMITTED").contains(status)) throw new ApiError(500, "任务尚未完成，不能保存结果");
        if ("COMMITTED".equals(status)) throw new ApiError(500, "任务已提交，不能再修改");
        JsonElement j = r.json();
        if (j == null || !j.isJsonObject()) throw new ApiError(500, "结果为空");
        JsonObject in = j.getAsJsonObject(), out = t.has("taskResult") ? t.getAsJsonObject("taskResult").deepCopy() : new JsonObject();
        String[][] names = {{"patientDemographics", "patient"}, {"yswsPhaseResults", "ysws"}, {"operationPhaseResults", "operations"}, {"solutionPhaseResults", "solutions"}};
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            for (String[] n : names) if (n[0].equals(k)) k = n[1];
            out.add(k, e.getValue());
        }
        t.add(commit ? "resultCommit" : "taskResult", out);
        t.addProperty("updateTime", GenericRoutes.now());
        if (commit) t.addProperty("status", "COMMITTED");
        return true;
    }

    /** Publishes an event to the task's session and keeps it as a notice. */
    private static void event(StandInServer s, JsonObject t, String type, String title, String content) {
        if ("TASK_CANCELLED".equals(type) || !"CANCELLED".equals(Store.str(t, "status"))) {
            JsonObject n = new JsonObject();
            n.addProperty("taskId", Store.str(t, "taskId"));
            n.addProperty("moduleId", Store.str(t, "moduleId"));
            n.addProperty("patientIndex", Store.str(t, "patientIndex"));
            n.addProperty("type", type);
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("createTime", GenericRoutes.now());
            s.store().put("cda_notices", n);
            String session = Store.str(t, "sessionId");
            if (session != null) {
                JsonObject m = msg(title, content);
                m.addProperty("taskId", Store.str(t, "taskId"));
                s.sse().publish(session, type, m);
            }
        }
    }

    /** Imports one uploaded PDF into a patient's (or a treatment's / follow-up's) record; progress over SSE. */
    private static Object importDocument(StandInServer s, Req r) {
        String key = r.param("fileUrl"), session = r.param("sessionId");
        byte[] b = blob(s.store(), key);
        String text = text(b);
        JsonObject d = new JsonObject();
        r.pathVars().forEach(d::addProperty);
        for (String k : List.of("patientIndex", "documentType", "datasource")) d.addProperty(k, r.param(k));
        d.addProperty("fileUrl", key);
        d.addProperty("documentTitle", baseName(key));
        d.addProperty("documentTime", dateIn(text));
        d.addProperty("pageCount", pages(b));
        d.addProperty("text", text);
        GenericRoutes.create(s.store(), "cda_imports", d, "documentId", r.requireUser());
        if (session != null) RUNNER.execute(() -> {
            pause();
            s.sse().publish(session, "TASK_STARTED", msg("正在导入 " + baseName(key), ""));
            pause();
            s.sse().publish(session, "OCR_COMPLETED", msg("已识别 " + pages(b) + " 页", text.isEmpty() ? "未识别到文字" : cut(text, 60)));
            pause();
            s.sse().publish(session, "TASK_COMPLETED", msg("导入完成", baseName(key) + " 已导入"));
        });
        return Store.str(d, "documentId");
    }

    // ---- CRF helpers ----

    private static JsonObject crf(Store st, Req r) {
        JsonObject t = st.find("crf_tasks", "taskId", r.pathVar("taskId"));
        if (t == null) throw new ApiError(404, "任务不存在");
        return t;
    }

    private static JsonObject crfOpen(Store st, Req r) {
        JsonObject t = crf(st, r);
        if (!"PROCESSING".equals(Store.str(t, "status"))) throw new ApiError(500, "任务已结束");
        return t;
    }

    /** One form per chosen file, one input element per line of text found in it. */
    private static void crfGenerate(StandInServer s, JsonObject t, List<String> files, String note) {
        JsonArray forms = new JsonArray();
        for (String f : files) {
            String text = text(s.store().blob(f));
            JsonObject form = new JsonObject();
            form.addProperty("name", baseName(f));
            form.addProperty("id", s.store().newId());
            form.addProperty("code", "F" + Store.str(form, "id"));
            JsonArray elements = new JsonArray();
            List<String> labels = new ArrayList<>();
            Matcher m = Pattern.compile("([\\p{IsHan}]{2,8})[:：]").matcher(text);
            while (m.find() && labels.size() < 12) if (!labels.contains(m.group(1))) labels.add(m.group(1));
            if (labels.isEmpty()) labels.add(baseName(f));
            for (String l : labels) {
                JsonObject el = new JsonObject();
                el.addProperty("code", "E" + s.store().newId());
                el.addProperty("title", l);
                el.addProperty("type", "input");
                el.addProperty("efDefineId", Store.str(form, "id"));
                elements.add(el);
            }
            form.add("elements", elements);
            forms.add(form);
        }
        t.add("forms", forms);
        t.addProperty("status", "COMPLETED");
        t.addProperty("paused", false);
        t.addProperty("progress", 100);
        t.addProperty("currentStage", "DONE");
        t.remove("checkpointType");
        t.remove("checkpointMessage");
        t.remove("options");
        String session = Store.str(t, "sessionId");
        if (session == null) return;
        JsonObject stage = new JsonObject(), results = new JsonObject(), group = new JsonObject(), done = new JsonObject();
        group.addProperty("stageName", note == null ? "表单" : cut(note, 20));
        group.addProperty("stageCode", "STAGE_" + Store.str(t, "taskId"));
        group.add("forms", forms);
        JsonArray solutions = new JsonArray();
        solutions.add(group);
        results.add("operations", new JsonArray());
        results.add("solutions", solutions);
        results.add("followUps", new JsonArray());
        results.add("efficacyAssessments", new JsonArray());
        stage.add("stageResults", results);
        JsonObject gen = msg(Store.str(group, "stageName"), "");
        gen.addProperty("stageName", Store.str(group, "stageName"));
        gen.add("forms", forms);
        s.sse().publish(session, "FORM_GENERATED", gen);
        done.addProperty("title", "已生成 " + forms.size() + " 张表单");
        done.addProperty("content", StandInServer.GSON.toJson(stage));
        s.sse().publish(session, "TASK_COMPLETED", done);
    }

    // ---- file helpers ----

    private static byte[] blob(Store st, String key) {
        byte[] b = key == null ? null : st.blob(key);
        if (b == null) throw new ApiError(404, "文件不存在：" + Objects.toString(key, ""));
        return b;
    }

    /** The uploaded name without the store prefix (".../123-name.ext" -> "name"). */
    static String baseName(String key) {
        if (key == null) return "";
        String n = key.substring(key.lastIndexOf('/') + 1);
        n = n.replaceFirst("^\\d+-", "");
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    private static long kb(byte[] b) { return Math.max(1, (b.length + 1023) / 1024); }

    /** Pages of a PDF (its page objects), else 1. */
    static int pages(byte[] b) {
        String s = new String(b, StandardCharsets.ISO_8859_1);
        if (!s.startsWith("%PDF")) return 1;
        Matcher m = Pattern.compile("/Type\\s*/Page(?![s\\w])").matcher(s);
        int n = 0;
        while (m.find()) n++;
        return Math.max(1, n);
    }

    /** Text found in the bytes: runs of readable UTF-8 with at least two Chinese characters, joined. */
    static String text(byte[] b) {
        if (b == null) return "";
        Matcher m = Pattern.compile("[\\p{IsHan}A-Za-z0-9：:，,。.\\-/（）() ]{2,}").matcher(new String(b, StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String run = m.group().trim();
            if (run.codePoints().filter(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN).count() >= 2 && out.indexOf(run) < 0)
                out.append(out.length() > 0 ? " " : "").append(run);
        }
        return out.toString();
    }

    private static String[] typeOf(String nameAndText) {
        for (String[] t : TYPES) if (Pattern.compile(t[0]).matcher(nameAndText).find()) return t;
        return null;
    }

    private static String dateIn(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
    }

    /** Quality from the picture itself: pixel size (JPEG/PNG header) and byte size. */
    private static Object quality(byte[] b) {
        int[] wh = dims(b);
        List<String> problems = new ArrayList<>();
        double score = 100;
        if (wh == null) { problems.add("无法读取图片尺寸"); score -= 30; }
        else if (Math.min(wh[0], wh[1]) < 800) { problems.add("分辨率偏低（" + wh[0] + "×" + wh[1] + "）"); score -= 30; }
        if (b.length < 50 * 1024) { problems.add("文件较小（" + kb(b) + " KB），可能不够清晰"); score -= 15; }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("score", score);
        out.put("problems", problems);
        if (wh != null) { out.put("width", wh[0]); out.put("height", wh[1]); }
        out.put("size", b.length);
        return out;
    }

    /** Width and height from a JPEG SOF or PNG IHDR header, or null. */
    static int[] dims(byte[] b) {
        if (b.length > 24 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return new int[]{be(b, 16, 4), be(b, 20, 4)};
        if (b.length < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) return null;
        for (int i = 2; i + 9 < b.length; ) {
            if ((b[i] & 0xFF) != 0xFF) return null;
            int marker = b[i + 1] & 0xFF, len = be(b, i + 2, 2);
            if (marker >= 0xC0 && marker <= 0xC3) return new int[]{be(b, i + 7, 2), be(b, i + 5, 2)};
            i += 2 + len;
        }
        return null;
    }

    private static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }

    /**
     * A PDF with one page per source: a JPEG is drawn as the page image; any other source gives a page
     * naming it. The text found in each source is kept in the page content, so the merged file still
     * carries it.
     */
    static byte[] pdf(List<String> names, List<byte[]> parts) {
        List<byte[]> objs = new ArrayList<>();
        int n = parts.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + i * 3).append(" 0 R ");
        objs.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objs.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>"));
        for (int i = 0; i < n; i++) {
            byte[] b = parts.get(i);
            int[] wh = (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) ? dims(b) : null;
            int w = wh == null ? 595 : wh[0], h = wh == null ? 842 : wh[1], page = 3 + i * 3;
            String res = wh == null ? "<< >>" : "<< /XObject << /Im0 " + (page + 2) + " 0 R >> >>";
            objs.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources " + res + " /Contents " + (page + 1) + " 0 R >>"));
            String content = (wh == null ? "" : "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q\n") + "% " + baseName(names.get(i)) + " " + text(b) + "\n";
            objs.add(stream("", content.getBytes(StandardCharsets.UTF_8)));
            objs.add(wh == null ? ascii("null") : stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", b));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.size());
            out.writeBytes(ascii((i + 1) + " 0 obj\n"));
            out.writeBytes(objs.get(i));
            out.writeBytes(ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) x.append(String.format("%010d 00000 n \n", o));
        x.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(ascii(x.toString()));
        return out.toByteArray();
    }

    private static byte[] stream(String dict, byte[] data) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(ascii("<< " + dict + "/Length " + data.length + " >>\nstream\n"));
        o.writeBytes(data);
        o.writeBytes(ascii("\nendstream"));
        return o.toByteArray();
    }

    // ---- small helpers ----

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.ISO_8859_1); }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static JsonObject msg(String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("title", title);
        m.addProperty("content", content);
        return m;
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static String cut(String s, int n) { return s.length() <= n ? s : s.substring(0, n) + "…"; }

    private static void pause() {
        try { Thread.sleep(STEP_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
