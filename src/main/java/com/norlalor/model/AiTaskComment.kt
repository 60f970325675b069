/*
 * Holds one comment on an AI task; every field is nullable and defaults to null.
 */
package com.norlalor.model

data class AiTaskComment(
        val id: String? = null,
        val content: String? = null,
        val agentKey: String? = null,
        val userId: String? = null,
        val createdAt: String? = null
)
