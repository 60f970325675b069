package com.norlalor.model

/**
 * 聊天请求体
 */
data class ChatRequest(
    val moduleId: String? = null,
    val moduleIds: List<String>? = null,
    val datasetIds: List<String>? = null,
    val googleQuery: String? = null,
    val query: String? = null,
    val sessionId: String? = null,
    val agentId: String? = null,
    val patientIndex: String? = null,
    val operationId: String? = null,
    val solutionId: String? = null,
    val followId: String? = null,
    val imgPath: List<AttachmentFile>? = null,
    val interactionId: String? = null
)
