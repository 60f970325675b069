package com.norlalor.model

import java.io.Serializable

/**
 * 补充信息
 * */
data class ClarificationPayload(
    val checkpoint: String? = null,
    val checkpointName: String? = null,
    val description: String? = null,
    val reason: String? = null,
    val detail: String? = null,
    val contextData: ClarificationContextData? = null,
    val timeoutMs: Long = 0,
    val reachedAt: Long = 0,
    val skippable: Boolean = false,
    val requiresTextInput: Boolean = false,
    val supportsAttachments: Boolean = false,
    val isConfirmation: Boolean = false
) : Serializable
