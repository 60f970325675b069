package com.norlalor.setupGuide.model

/**
 * CRF 表单交互式助手 — 状态
 */
data class CrfInteractiveStatus(
    val paused: Boolean? = null,
    val currentStage: String? = null,
    val progress: Int? = null,
    val checkpointType: String? = null,
    val checkpointMessage: String? = null,
    val options: List<String>? = null
)
