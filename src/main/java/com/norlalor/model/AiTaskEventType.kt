/*
 * Maps task event type strings to display labels and one-line summaries. The short key is the text
 * after the last dot of the type. labelOf looks that key up, case-sensitively, in a table of
 * string resource ids and resolves the match through AppStrings. summaryOf ignores the type
 * entirely and reads only the event's JSON data, returning the first non-empty field from a fixed
 * sequence.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.google.gson.JsonObject
import com.garrivel.aiyiyun.R

/**
 * 事件类型（如 `dcp.task.event.completed`）→ 可读标签 / 摘要。
 *
 * 已知 key 返回本地化标签，未知 key 去前缀后原样展示，空 key 返回兜底文案。
 */
object AiTaskEventType {

    private val LABELS: Map<String, Int> = mapOf(
        "created" to R.string.ai_task_event_created,
        "claimed" to R.string.ai_task_event_claimed,
        "assigned" to R.string.ai_task_event_assigned,
        "dispatched" to R.string.ai_task_event_dispatched,
        "progress" to R.string.ai_task_event_progress,
        "commented" to R.string.ai_task_event_commented,
        "reviewed" to R.string.ai_task_event_reviewed,
        "approved" to R.string.ai_task_event_approved,
        "rejected" to R.string.ai_task_event_rejected,
        "completed" to R.string.ai_task_event_completed,
        "failed" to R.string.ai_task_event_failed,
        "cancelled" to R.string.ai_task_event_cancelled,
        "updated" to R.string.ai_task_event_updated,
        "deleted" to R.string.ai_task_event_deleted,
        "stale" to R.string.ai_task_event_stale,
        "attachment_added" to R.string.ai_task_event_attachment_added,
    )

    /** 取事件类型 key：由事件的 `eventType` 剥前缀得到。 */
    fun keyOf(event: AiTaskEvent?): String = keyOfType(event?.eventType)

    /** 从完整类型串（`dcp.task.event.x`）剥前缀得到短 key；已是短 key 原样返回。 */
    fun keyOfType(eventType: String?): String {
        val t = eventType ?: ""
        val dot = t.lastIndexOf('.')
        // For example, "dcp.task.event.completed" gives "completed", while a type ending in a dot
        // such as "x." gives an empty key, which labelOfKey turns into the fallback text.
        return if (dot >= 0) t.substring(dot + 1) else t
    }

    fun labelOf(event: AiTaskEvent?): String = labelOfKey(keyOf(event))

    fun labelOfKey(key: String?): String {
        // Lookup is case-sensitive and the table has no empty key. So "Completed" is not matched
        // and is shown as is.
        val res = LABELS[key ?: ""]
        if (res != null) return AppStrings.get(res)
        // An unknown key is shown as is; an empty one gives the fallback text.
        return (key ?: "").ifEmpty { AppStrings.get(R.string.ai_task_event_fallback) }
    }

    /**
     * 事件摘要：
     * - `data` 为原始值 → 以字符串返回
     * - `data` 为 Object → 依次取 `commentText` / `reason` / `progressStep`（+`progressPercent`）
     * - 否则空串
     */
    fun summaryOf(event: AiTaskEvent?): String {
        val data = event?.data ?: return ""
        // A number or boolean primitive comes back as its text form.
        if (data.isJsonPrimitive) return data.asString
        if (!data.isJsonObject) return ""
        val obj = data.asJsonObject

        val commentText = str(obj, "commentText")
        if (commentText != null) return commentText

        val reason = str(obj, "reason")
        if (reason != null) return reason

        // Without a progressStep the summary is empty, even when progressPercent is present.
        val progressStep = str(obj, "progressStep") ?: return ""
        val percentEl = obj.get("progressPercent")
        return if (percentEl != null && !percentEl.isJsonNull &&
            percentEl.isJsonPrimitive && percentEl.asJsonPrimitive.isNumber
        ) {
            "$progressStep（${Math.round(percentEl.asDouble).toInt()}%）"
        } else {
            progressStep
        }
    }

    private fun str(obj: JsonObject, key: String): String? {
        val el = obj.get(key) ?: return null
        if (el.isJsonNull || !el.isJsonPrimitive) return null
        val v = el.asString
        // Treating an empty string like a missing field lets summaryOf fall through to the next
        // field. Object and array values are skipped the same way.
        return v.ifEmpty { null }
    }
}
