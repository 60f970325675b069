/*
 * Holds one record mixing optional strings, a timestamp, a flag, string lists and Gson JsonElement
 * values that can carry any JSON value; every field may be absent.
 */
package com.norlalor.model

import com.google.gson.JsonElement

/**
 * Unlike the other fields, title defaults to an empty string instead of null, so omitting it
 * yields "", though an explicit null is still accepted.
 */
data class SseMessage(
    val type: String? = null,
    val title: String? = "",
    val content: String? = null,
    val data: JsonElement? = null,
    val extraData: JsonElement? = null,
    val sessionId: String? = null,
    val taskId: String? = null,
    val role: String? = null,
    val phase: String? = null,

    val timestamp: Long? = null,
    val taskPath: String? = null,
    val message: String? = null,
    val reason: String? = null,
    val skippable: Boolean? = null,
    val checkpoint: String? = null,
    val checkpointType: String? = null,
    val checkpointMessage: String? = null,
    val options: List<String>? = null,
    val stage: String? = null,
    val stageName: String? = null,
    val forms: List<JsonElement>? = null,
    val progress: JsonElement? = null,
    val error: String? = null
)
