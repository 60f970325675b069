/*
 * Groups a task with its comments, events and attachments, any of which may be null.
 */
package com.norlalor.model

data class AiTaskDetail(
        val task: AiTeamTask? = null,
        val comments: List<AiTaskComment>? = null,
        val events: List<AiTaskEvent>? = null,
        val attachments: List<AiTaskAttachment>? = null
)
