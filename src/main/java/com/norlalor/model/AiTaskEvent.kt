/*
 * Describes one task event whose data stays an untyped Gson JsonElement, so it can hold any JSON
 * shape.
 */
package com.norlalor.model

import com.google.gson.JsonElement

data class AiTaskEvent(
        val id: String? = null,
        val eventType: String? = null,
        val data: JsonElement? = null,
        val createdAt: String? = null
)
