/*
 * Holds a role, content text and a list of media reference maps, all nullable and null by default.
 */
package com.norlalor.model

data class HistoryMessage(
    val role: String? = null,
    val content: String? = null,
    val mediaRefs: List<Map<String, Any?>>? = null
)
