/*
 * Holds a task id and a conversation id, both of which may be null.
 */
package com.norlalor.setupGuide.model

data class CrfRunResult(
    val taskId: String? = null,
    val conversationId: String? = null,
)
