/*
 * Interprets server-sent event messages for an AI chat. It unwraps envelope events, classifies
 * messages by type and title, and turns them into assistant messages, checkpoint forms, tool-call
 * payloads and team-task captions. Almost every parser goes through parseJsonObject, which returns
 * null for anything that is not a JSON object, and callers then fall back to the message's own
 * fields. The type checks only see the outer type, so an enveloped TOOL_CALL is recognised only
 * after normalizeSseMsg has unwrapped it. Checkpoint data flows from parseCheckpointContent into
 * the dialogue helpers and into buildClarifyPayload, which turns the user's selections into an
 * answers map.
 */
package com.norlalor.model

import android.content.Context
import com.norlalor.utils.AppStrings
import com.norlalor.utils.format.NumberFormatUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import java.net.URLDecoder

object AiMessageUtils {

    /**
     * Team-task events are recognised by this prefix, either in the trimmed title or in a
     * type-like field of the JSON content.
     */
    private const val TEAM_TASK_PREFIX = "team.task."

    /**
     * Messages of these types make shouldSkipMessage true, so toAssistantMessage returns null for
     * them.
     */
    private val SKIP_TYPES = setOf(
        "SESSION_STARTED", "LLM_CALL", "TASK_STARTED"
    )

    /**
     * Unlike ERROR_TYPES, this set excludes LLM_FAILED and TOOL_FAILED, so those failures count as
     * errors without ending the task.
     */
    private val FINAL_TYPES = setOf(
        "TASK_COMPLETED", "TASK_FAILED", "TASK_CANCELLED", "ERROR", "TASK_ERROR"
    )

    private val ERROR_TYPES = setOf(
        "TASK_FAILED", "ERROR", "TASK_ERROR", "TASK_CANCELLED",
        "LLM_FAILED", "TOOL_FAILED"
    )

    /**
     * Adds workflow-level failure types that ERROR_TYPES does not contain, and leaves out
     * TASK_CANCELLED.
     */
    private val WORKFLOW_FAIL_TYPES = setOf(
        "WORKFLOW_FAILED", "WORKFLOW_ERROR", "TASK_FAILED", "TASK_ERROR", "ERROR"
    )

    /**
     * Titles are compared after trimming, so a title with surrounding spaces is still skipped.
     */
    private val SKIP_TITLES = setOf("更新计划")

    /** 服务端把真实事件包在 TASK_UPDATE / NOTIFY_NOTICE 信封里 */
    private val GENERIC_OUTER_TYPES = setOf("TASK_UPDATE", "NOTIFY_NOTICE")
    /**
     * Only inner events of these types are unwrapped. Each call unwraps a single level, so an
     * inner TASK_UPDATE stays an envelope until it is normalized again.
     */
    private val NESTED_SSE_TYPES = setOf(
        "TOOL_CALL", "TOOL_RESULT", "TASK_UPDATE", "TASK_STREAM_DELTA",
        "TASK_COMPLETED", "TASK_FAILED", "TASK_CANCELLED", "TASK_CHECKPOINT",
        "ERROR", "TASK_ERROR", "LLM_FAILED", "TOOL_FAILED",
    )

    /**
     * A null type is never in any of these sets, so this check and the ones below return false for
     * null.
     */
    fun isFinalType(type: String?) = type in FINAL_TYPES

    /**
     * 主分块 TASK_UPDATE（title == "chunk"）
     */
    fun isMainChunkStreamSse(msg: SseMessage): Boolean =
        msg.type == "TASK_UPDATE" && msg.title == "chunk"

    fun isThinkingStreamSse(msg: SseMessage): Boolean =
        msg.type == "TASK_UPDATE" && msg.title == "thinking"

    fun isStreamDeltaSse(msg: SseMessage): Boolean =
        msg.type == "TASK_STREAM_DELTA"

    fun isToolResultSse(msg: SseMessage): Boolean =
        msg.type == "TOOL_CALL" || msg.type == "TOOL_RESULT"

    fun isCheckpointSse(msg: SseMessage): Boolean =
        msg.type == "TASK_CHECKPOINT"

    fun isErrorSseType(type: String?) = type in ERROR_TYPES

    fun isWorkflowFailType(type: String?) = type in WORKFLOW_FAIL_TYPES

    fun shouldSkipType(type: String?) = type in SKIP_TYPES

    fun shouldSkipMessage(msg: SseMessage): Boolean =
        shouldSkipType(msg.type) || msg.title?.trim() in SKIP_TITLES

    /**
     * 解包 TASK_UPDATE 等服务端 SSE 信封中的真实事件。
     * 例如：type=TASK_UPDATE, content={"type":"TOOL_CALL","content":{...}}
     */
    fun normalizeSseMsg(msg: SseMessage): SseMessage {
        val outer = msg.type.orEmpty()
        // A missing or empty outer type is treated like an envelope and still goes through the
        // unwrapping attempt.
        if (outer.isNotEmpty() && outer !in GENERIC_OUTER_TYPES) {
            return msg
        }
        val parsed = parseJsonObject(msg.content) ?: return msg
        val innerType = parsed["type"] as? String ?: return msg
        if (innerType !in NESTED_SSE_TYPES) return msg
        // Without a content key, the whole parsed object, including its type field, becomes the
        // new content.
        val innerContent = if (parsed.containsKey("content")) parsed["content"] else parsed
        // Gson parses JSON numbers as Double, so an inner content of 1 is re-serialized as "1.0".
        // Maps and lists are written back as JSON text.
        val contentStr = when (innerContent) {
            is String -> innerContent
            null -> null
            else -> Gson().toJson(innerContent)
        }
        // A non-blank outer title, message or reason is kept. Otherwise the inner string is used,
        // or the outer value is kept even when it is blank.
        return msg.copy(
            type = innerType,
            content = contentStr,
            title = msg.title?.takeIf { it.isNotBlank() } ?: (parsed["title"] as? String ?: msg.title),
            message = msg.message?.takeIf { it.isNotBlank() } ?: (parsed["message"] as? String ?: msg.message),
            reason = msg.reason?.takeIf { it.isNotBlank() } ?: (parsed["reason"] as? String ?: msg.reason),
        )
    }

    /**
     * 团队任务 SSE 事件归一化。
     *
     * 事件可能出现在 title（如 "team.task.created"），
     * 也可能出现在 content JSON 的 eventType / event_type / type 字段中。
     *
     * 找到以 team.task. 开头的事件类型后，返回 [AiTaskEventType.keyOfType] 映射出的 key。
     */
    private fun teamTaskEventKey(msg: SseMessage): String? {
        val t = msg.title?.trim().orEmpty()
        // The title takes priority. Content is parsed only when the title carries no team-task
        // prefix.
        if (t.startsWith(TEAM_TASK_PREFIX)) return AiTaskEventType.keyOfType(t)

        val parsed = parseJsonObject(msg.content) ?: return null
        // The keys are tried in this order, and the first string value with the prefix decides the
        // key.
        for (key in listOf("eventType", "event_type", "type")) {
            val v = parsed[key] as? String ?: continue
            if (v.startsWith(TEAM_TASK_PREFIX)) return AiTaskEventType.keyOfType(v)
        }
        return null
    }

    fun isTeamTaskEvent(msg: SseMessage): Boolean = teamTaskEventKey(msg) != null

    /**
     * Returns the first value that is a non-blank string, trimmed. Numbers and other non-string
     * values are skipped.
     */
    private fun pickText(m: Map<String, Any?>, vararg keys: String): String? {
        for (k in keys) {
            val v = m[k]
            if (v is String && v.isNotBlank()) return v.trim()
        }
        return null
    }

    /**
     * 团队任务事件的友好展示文案。
     *
     * 优先使用 subject / title / summary，其次 progressStep / commentText / reason；
     * 两者不同时以 " · " 拼接。progress 事件在文案无百分号时附加 progressPercent，
     * 有 taskNumber 时在前面加上 "#编号"。
     */
    fun teamTaskDisplayText(msg: SseMessage): String? {
        val key = teamTaskEventKey(msg) ?: return null
        val parsed = parseJsonObject(msg.content)
        // Scopes are searched in order: top level, then data, then task. pick tries every key
        // within one scope before moving to the next scope.
        val scopes = buildList<Map<String, Any?>> {
            if (parsed != null) add(parsed)
            (parsed?.get("data") as? Map<String, Any?>)?.let { add(it) }
            (parsed?.get("task") as? Map<String, Any?>)?.let { add(it) }
        }

        fun pick(vararg keys: String): String? {
            for (s in scopes) pickText(s, *keys)?.let { return it }
            return null
        }

        val subject = pick("subject", "taskSubject", "task_subject", "title", "summary")
        val step = pick(
            "progressStep",
            "progress_step",
            "commentText",
            "comment_text",
            "reason",
        ) ?: (parsed?.get("data") as? String)

        // With neither a subject nor a step there is nothing to show, and the event yields null.
        var body = subject ?: step ?: return null

        // Example: subject "Fix login" and step "half done" give "Fix login · half done". When
        // there is only a step, body equals step and nothing is appended.
        if (step != null && step != body) {
            body = "$body · $step"
        }
        // pickText accepts only strings, so a numeric JSON progressPercent is ignored. A string
        // such as "42.6" rounds to 43 and appends "（43%）".
        if (key == "progress" && "%" !in body) {
            val pctRaw = pick("progressPercent", "progress_percent")
            val pct = pctRaw?.toDoubleOrNull()
            if (pct != null) body += "（${Math.round(pct).toInt()}%）"
        }

        // A task number gives a prefix such as "#12 ", and its absence gives an empty prefix.
        val taskNo = pick("taskNumber", "task_number")?.takeIf { it.isNotEmpty() }?.let {
            "#$it "
        }.orEmpty()

        // The result reads as the key's label, then "：", then the optional "#12 " prefix, then the
        // body.
        return AiTaskEventType.labelOfKey(key) + "：" + taskNo + body
    }

    /**
     * 合并流式增量。若新片段以已有文本为前缀（即每帧返回当前全文），直接采用新片段，
     * 避免整段累加出现重复（A + AB → AAB）；否则追加。
     */
    fun mergeStreamText(prev: String?, piece: String?): String {
        val acc = prev.orEmpty()
        val inc = piece.orEmpty()
        if (inc.isEmpty()) return acc
        if (acc.isEmpty()) return inc
        // Example: prev "Hel" with piece "Hello" gives "Hello", while piece "lo" gives "Hello" by
        // appending. A true delta that happens to begin with the whole accumulated text is also
        // treated as full text.
        if (inc.length >= acc.length && inc.startsWith(acc)) {
            return inc
        }
        return acc + inc
    }

    fun parseCheckpointContent(message: SseMessage): CheckpointData {
        // Content that is not a JSON object produces a plain text-input checkpoint. Its reason is
        // taken from the message's reason, then its title, then a default string.
        val parsed = parseJsonObject(message.content) ?: return CheckpointData(
            requiresTextInput = true,
            reason = message.reason ?: message.title ?: AppStrings.get(R.string.ai_message_fill_info)
        )

        // contextData is preferred over context. Both are optional, and a missing one gives an
        // empty map.
        val ctx = parsed["contextData"] as? Map<String, Any?>
            ?: (parsed["context"] as? Map<String, Any?>)
            ?: emptyMap()

        val checkpoint = parsed["checkpoint"] as? String ?: ""
        val checkpointName = parsed["checkpointName"] as? String
            ?: message.title ?: ""
        // Order: non-blank message.reason, then non-blank parsed reason, then ctx reason, then
        // title, then a default. A blank ctx reason is still used, because only null falls
        // through.
        val reason = ((message.reason?.takeIf { it.isNotBlank() }
            ?: parsed["reason"] as? String)?.takeIf { it.isNotBlank() }
            ?: ctx["reason"] as? String)
            ?: message.title
            ?: AppStrings.get(R.string.ai_message_confirm)

        // Questions in the context map take precedence over top-level questions.
        val rawQuestions = (ctx["questions"] as? List<*>)
            ?: (parsed["questions"] as? List<*>)
            ?: emptyList<Any?>()
        val questions = rawQuestions.mapNotNull { q ->
            if (q !is Map<*, *>) return@mapNotNull null
            val m = q as Map<String, Any?>
            // A question with neither questionId nor id is dropped. Missing text becomes an empty
            // string.
            val qid = m["questionId"] as? String ?: m["id"] as? String ?: return@mapNotNull null
            val qtext = m["questionText"] as? String ?: m["text"] as? String ?: ""
            val rawOptions = m["options"] as? List<*> ?: emptyList<Any?>()
            val options = rawOptions.mapNotNull { opt ->
                when (opt) {
                    is String -> CheckpointOption(opt, opt)
                    is Map<*, *> -> {
                        val om = opt as Map<String, Any?>
                        // Map options need a value or an id and are dropped otherwise. The label
                        // falls back to text, then to the value.
                        val value = om["value"] as? String ?: om["id"] as? String ?: return@mapNotNull null
                        CheckpointOption(
                            label = om["label"] as? String ?: om["text"] as? String ?: value,
                            value = value,
                            defaultSelected = om["defaultSelected"] == true,
                        )
                    }
                    else -> null
                }
            }
            CheckpointQuestion(qid, qtext, options)
        }

        // interactionId is read from the context first, then from the top level, and is empty when
        // absent.
        val interactionId = ctx["interactionId"] as? String ?: parsed["interactionId"] as? String ?: ""

        // 先读 ctx["displayMode"]，再退回 parsed["displayMode"]。
        val displayMode = ((ctx["displayMode"] as? String)
            ?: (parsed["displayMode"] as? String)
            ?: "").trim()

        // 有题时在每题中作答，不再需要主输入框；
        // 没题时兜底文本输入，缺省为 true。
        val requiresTextInput = if (questions.isNotEmpty()) {
            false
        } else {
            // If requiresTextInput is missing or not a boolean, the default is true.
            parsed["requiresTextInput"] as? Boolean ?: true
        }
        // supportsAttachments and skippable default to false unless they are JSON booleans.
        val supportsAttachments = parsed["supportsAttachments"] as? Boolean ?: false
        val skippable = parsed["skippable"] as? Boolean ?: false

        return CheckpointData(
            checkpoint = checkpoint,
            checkpointName = checkpointName,
            reason = reason,
            questions = questions,
            requiresTextInput = requiresTextInput,
            supportsAttachments = supportsAttachments,
            skippable = skippable,
            displayMode = displayMode,
            interactionId = interactionId,
        )
    }

    /**
     * 是否为「纯澄清对话」式断点：显式标注 displayMode=dialogue，
     * 或有问题且所有问题都没有选项。
     */
    fun isDialogueCheckpoint(parsed: CheckpointData): Boolean {
        // displayMode was trimmed during parsing, so " dialogue " also matches here.
        if (parsed.displayMode == "dialogue") return true
        if (parsed.questions.isEmpty()) return false
        // Example: two questions without options gives true, and one question with a single option
        // gives false.
        return parsed.questions.all { it.options.isEmpty() }
    }

    /** 把本轮所有问题编号后以换行拼接，并放在 reason 之后，供渲染成 AI 对话气泡。 */
    fun buildDialogueCheckpointContent(parsed: CheckpointData): String {
        // Numbering uses the original index, so questions "A", "" and "C" produce "1. A" and "3.
        // C".
        val lines = parsed.questions.mapIndexedNotNull { idx, q ->
            val text = q.questionText.trim()
            if (text.isEmpty()) null else "${idx + 1}. $text"
        }
        val merged = lines.joinToString("\n")
        val reason = parsed.reason.trim()
        // When both parts exist, the reason comes first, then a blank line, then the numbered
        // questions.
        return when {
            merged.isNotEmpty() && reason.isNotEmpty() -> "$reason\n\n$merged"
            merged.isNotEmpty() -> merged
            else -> reason
        }
    }

    fun parseToolCallPayload(message: SseMessage): ToolCallPayload? {
        val parsed = parseJsonObject(message.content) ?: return null
        // Fields that are missing or of the wrong JSON type become null, not errors.
        return ToolCallPayload(
            id = parsed["id"] as? String,
            name = parsed["name"] as? String,
            arguments = parsed["arguments"] as? Map<String, Any?>,
        )
    }

    /**
     * is_error counts only when it is exactly a JSON true, and result is kept only when it is a
     * string.
     */
    fun parseToolResultPayload(message: SseMessage): ToolResultPayload? {
        val parsed = parseJsonObject(message.content) ?: return null
        return ToolResultPayload(
            id = parsed["id"] as? String,
            name = parsed["name"] as? String,
            isError = parsed["is_error"] == true,
            arguments = parsed["arguments"] as? Map<String, Any?>,
            result = parsed["result"] as? String,
        )
    }

    fun extractMediaList(contentObj: Map<String, Any?>?): List<MediaItem> {
        if (contentObj == null) return emptyList()
        // A missing or non-list media field gives an empty list.
        val media = contentObj["media"] as? List<*> ?: return emptyList()
        return media.mapNotNull { item ->
            when (item) {
                is String -> MediaItem(path = item)
                is Map<*, *> -> {
                    val m = item as Map<String, Any?>
                    val path = m["path"] as? String ?: return@mapNotNull null
                    // Map entries need a path. size accepts any JSON number and defaults to 0 when
                    // absent.
                    MediaItem(path = path, size = (m["size"] as? Number)?.toLong() ?: 0L)
                }
                else -> null
            }
        }
    }

    fun toAssistantMessage(message: SseMessage): AssistantMessage? {
        if (shouldSkipMessage(message)) return null
        var text = message.content ?: ""
        var mediaContent: Map<String, Any?>? = null
        val parsed = parseJsonObject(text)
        if (parsed != null) {
            // A string content is used as is. Any other content is serialized, and a missing
            // content serializes the whole object.
            text = if (parsed["content"] != null) {
                val c = parsed["content"]
                if (c is String) c else Gson().toJson(c)
            } else {
                Gson().toJson(parsed)
            }
            mediaContent = parsed
        }

        // For completion, empty text or "{}" is replaced by the raw non-JSON content, then
        // message, then summary, then a default done string.
        if (message.type == "TASK_COMPLETED") {
            if (text.isEmpty() || text == "{}") {
                text = listOf(message.content?.takeIf { parsed == null }, mediaContent?.get("message") as? String, mediaContent?.get("summary") as? String)
                    .firstOrNull { !it.isNullOrBlank() } ?: AppStrings.get(R.string.ai_message_task_done)
            }
        } else if (message.type in ERROR_TYPES) {
            // Error types always replace the text. The order is: raw non-JSON content, message,
            // error, non-empty string content, then a default failure string.
            text = listOf(
                message.content?.takeIf { parsed == null },
                mediaContent?.get("message") as? String,
                mediaContent?.get("error") as? String,
                (mediaContent?.get("content") as? String)?.takeIf { it.isNotEmpty() },
                text.takeIf { it.isNotEmpty() && parsed == null },
            ).firstOrNull { !it.isNullOrBlank() } ?: AppStrings.get(R.string.ai_message_task_failed)
        }

        // Media comes only from parsed JSON, so non-JSON content yields no media.
        val media = extractMediaList(mediaContent)
        return AssistantMessage(
            content = text,
            messageType = message.type ?: "",
            media = media,
        )
    }

    /** 澄清回答摘要：每题一行，选项以分隔符连接，未选选项时用自由文本。 */
    fun buildClarifySummary(answers: List<ClarifyAnswer>, context: Context): String =
        answers.joinToString("\n") { a ->
            context.getString(
                R.string.super_agent_clarify_answer_format,
                a.questionId,
                a.selectedOption?.joinToString(context.getString(R.string.super_agent_clarify_summary_separator))
                    ?.takeIf { it.isNotEmpty() } ?: a.freeText.orEmpty(),
            )
        }

    fun parseAutomlPredictTitle(title: String?): List<PredictResult>? {
        if (title.isNullOrBlank()) return null
        return try {
            // The title is parsed as a JSON array of objects. Anything else throws and ends in the
            // catch below.
            val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
            val arr = Gson().fromJson<List<Map<String, Any?>>>(title, type)
            // An empty array counts as "not a prediction title".
            if (arr.isEmpty()) return null
            // Items without a string label are dropped. score and prediction are kept as raw Gson
            // values, such as Double.
            arr.mapNotNull { item ->
                PredictResult(
                    label = item["label"] as? String ?: return@mapNotNull null,
                    score = item["score"],
                    prediction = item["prediction"],
                )
            }.takeIf { it.isNotEmpty() }
        } catch (_: Exception) {
            // Malformed or non-array titles yield null, not an exception.
            null
        }
    }

    /**
     * This parses the title in full, so calling it and then parseAutomlPredictTitle parses twice.
     */
    fun isAutomlPredictTitle(title: String?): Boolean = parseAutomlPredictTitle(title) != null

    fun parseJsonObject(raw: String?): Map<String, Any?>? {
        if (raw.isNullOrBlank()) return null
        val trimmed = raw.trim()
        // Only text that starts with "{" is parsed, so arrays and scalars return null without a
        // parse attempt.
        if (!trimmed.startsWith("{")) return null
        return try {
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            gson.fromJson(trimmed, Map::class.java) as? Map<String, Any?>
        } catch (_: Exception) {
            null
        }
    }

    fun formatFileSize(bytes: Long): String {
        // Zero and negative sizes give an empty string, so the UI can omit the size.
        if (bytes <= 0) return ""
        return NumberFormatUtils.formatFileSize(bytes)
    }

    fun getFileNameFromPath(path: String?): String {
        if (path.isNullOrBlank()) return AppStrings.get(R.string.i18n_unnamed)
        // Query and fragment are removed first, so "a/b%20c.pdf?x=1" becomes "a/b%20c.pdf".
        val cleaned = path.split("?", "#").firstOrNull() ?: path
        // The last non-empty segment is taken, so a trailing slash is ignored. A path made only of
        // slashes falls back to the unnamed string.
        val raw = cleaned.split("/").lastOrNull { it.isNotEmpty() } ?: AppStrings.get(R.string.i18n_unnamed)
        return try {
            // URL decoding turns "%20" and "+" into spaces. Invalid escapes make decode throw, and
            // the raw segment is returned.
            URLDecoder.decode(raw, "UTF-8")
        } catch (_: Exception) {
            raw
        }
    }

    fun getFileExtension(path: String?): String {
        val name = getFileNameFromPath(path)
        val idx = name.lastIndexOf('.')
        // Only the text after the last dot counts, lowercased: "a.tar.GZ" gives "gz", ".env" gives
        // "env", and a name without a dot gives "".
        return if (idx >= 0) name.substring(idx + 1).lowercase() else ""
    }

    fun isPdfFile(path: String?) = getFileExtension(path) == "pdf"

    fun isImageFile(path: String?): Boolean {
        val ext = getFileExtension(path)
        return ext in setOf("png", "jpg", "jpeg", "gif", "webp", "bmp")
    }

    fun isTiffFile(path: String?): Boolean {
        val ext = getFileExtension(path)
        return ext in setOf("tif", "tiff")
    }

    /**
     * Previewability comes only from the extension of the decoded file name, so a file without an
     * extension is never previewable.
     */
    fun isPreviewableFile(path: String?): Boolean =
        isPdfFile(path) || isImageFile(path) || isTiffFile(path) ||
            isDocxFile(path) || isExcelFile(path) || isMarkdownFile(path) || isHtmlFile(path) ||
            isPyFile(path)

    fun isDocxFile(path: String?) = getFileExtension(path) == "docx"

    fun isExcelFile(path: String?): Boolean {
        val ext = getFileExtension(path)
        return ext in setOf("xlsx", "xls")
    }

    fun isMarkdownFile(path: String?): Boolean {
        val ext = getFileExtension(path)
        return ext in setOf("md", "markdown")
    }

    fun isHtmlFile(path: String?): Boolean {
        val ext = getFileExtension(path)
        return ext in setOf("html", "htm")
    }

    fun isPyFile(path: String?) = getFileExtension(path) == "py"

    fun buildClarifyPayload(
        checkpoint: CheckpointData,
        selections: Map<String, List<String>>,
        freeTexts: Map<String, String>,
    ): Map<String, Any?> {
        // Only answered questions produce an entry, and unanswered ones are omitted from the list.
        val answers = checkpoint.questions.mapNotNull { q ->
            val selected = (selections[q.questionId] ?: emptyList()).filter { it.isNotEmpty() }
            val text = freeTexts[q.questionId]?.takeIf { it.isNotBlank() }
            when {
                // A question with options needs at least one non-empty selection. Free text alone
                // does not answer it, and is attached as "" when blank.
                q.options.isNotEmpty() && selected.isNotEmpty() -> mapOf(
                    "questionId" to q.questionId,
                    "selectedOption" to selected,
                    "freeText" to (text ?: ""),
                )
                // A question without options is answered only by non-blank free text, sent
                // untrimmed with an empty selection list.
                q.options.isEmpty() && text != null -> mapOf(
                    "questionId" to q.questionId,
                    "selectedOption" to emptyList<String>(),
                    "freeText" to text,
                )
                else -> null
            }
        }
        // The payload always has a single answers key, which may hold an empty list.
        return mapOf("answers" to answers)
    }
}
