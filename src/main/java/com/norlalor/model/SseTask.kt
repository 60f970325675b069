package com.norlalor.model

/**
 * SSE 消息任务
 */
data class SseTask(
    val sessionId: String,
    val type: String = "",
    /**
     * SSE 消息任务当前状态，默认 pending：等待处理
     * */
    var status: String = "pending",
    val messages: List<SseMessage> = mutableListOf(),
    val extraData: Map<String, Any> = emptyMap()
)
