/*
 * Outcome of a tool call: carries id, name and arguments, plus result text and an error flag.
 */
package com.norlalor.model

data class ToolResultPayload(
    val id: String? = null,
    val name: String? = null,
    val isError: Boolean = false,
    val arguments: Map<String, Any?>? = null,
    val result: String? = null,
)
