package com.norlalor.model

/**
 * 任务附件信息。
 */
data class AiTaskAttachment(
    val id: String? = null,
    val baseName: String? = null,
    val fileSize: Long? = null,
    val downloadUrl: String? = null,
    val createdAt: String? = null
)
