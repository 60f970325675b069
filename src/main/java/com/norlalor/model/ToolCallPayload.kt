/*
 * A tool invocation given by id and name with its argument map; every field may be null.
 */
package com.norlalor.model

data class ToolCallPayload(
    val id: String? = null,
    val name: String? = null,
    val arguments: Map<String, Any?>? = null,
)
