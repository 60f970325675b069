package com.norlalor.model

/**
 * checkpoint 数据
 */
data class CheckpointData(
    val checkpoint: String = "",
    val checkpointName: String = "",
    val reason: String = "",
    val questions: List<CheckpointQuestion> = emptyList(),
    val requiresTextInput: Boolean = false,
    val supportsAttachments: Boolean = false,
    val skippable: Boolean = false,
    val displayMode: String = "",
    val interactionId: String = ""
)
