/*
 * Gson model of one build phase entry; message and content stay raw JsonElement trees for callers
 * to interpret.
 */
package com.norlalor.setupGuide.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class DomainKbPhase(
    @SerializedName("phase") val phase: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: JsonElement? = null,
    @SerializedName("content") val content: JsonElement? = null,
    @SerializedName("timestamp") val timestamp: Any? = null
)
