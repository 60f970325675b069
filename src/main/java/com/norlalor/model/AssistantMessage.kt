package com.norlalor.model

/**
 * 助手消息内容（title/content/type/media）。
 */
data class AssistantMessage(
    val title: String = "",
    val content: String = "",
    val messageType: String = "",
    val media: List<MediaItem> = emptyList(),
    val predictResults: List<PredictResult>? = null
)
