/*
 * Picks a log line from an SSE message: non-blank content, else non-blank title, and unwraps a
 * JSON object body into its own content or title.
 */
package com.norlalor.api

import com.norlalor.model.SseContentMessage
import com.norlalor.model.SseMessage
import com.google.gson.Gson

object SseLogText {
    fun extract(message: SseMessage): String? {
        // Null only when both fields are null or blank.
        val raw = message.content?.takeIf { it.isNotBlank() } ?: message.title?.takeIf { it.isNotBlank() } ?: return null
        return try {
            val trimmed = raw.trim()
            if (trimmed.startsWith("{")) {
                val contentMessage = Gson().fromJson(raw, SseContentMessage::class.java)
                contentMessage.content?.takeIf { it.isNotBlank() }
                    ?: contentMessage.title?.takeIf { it.isNotBlank() }
                    ?: raw
            } else {
                raw
            }
        } catch (_: Exception) {
            raw
        }
    }
}
