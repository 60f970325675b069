/*
 * Picks display text for an AI progress message: content, read as JSON for its content or message
 * field, else used raw; otherwise the first non-blank stage, message or title; else an empty
 * string.
 */
package com.norlalor.utils

import com.norlalor.model.SseMessage
import org.json.JSONObject

/** AI 进度消息的展示文案 */
object TrialAiProgress {

    fun getText(msg: SseMessage): String {
        msg.content?.takeIf { it.isNotBlank() }?.let { raw ->
            return try {
                val obj = JSONObject(raw)
                (obj.optString("content")?.takeIf { it.isNotBlank() }
                    ?: obj.optString("message")?.takeIf { it.isNotBlank() })?.trim()
                    ?: raw.trim()
            } catch (_: Exception) {
                raw.trim()
            }
        }
        return listOf(msg.stage, msg.message, msg.title)
            .mapNotNull { it?.takeIf { s -> s.isNotBlank() }?.trim() }
            .firstOrNull()
            .orEmpty()
    }
}
