package com.norlalor.model

/**
 * partCount may be absent, and expireSeconds is 21600 when not passed in.
 */
data class InitiateUploadResponse(
        val uploadId: String,
        val serverFileName: String,
        val partSize: Long,
        val partCount: Int? = null,
        val urls: List<PartUrl>,
        val expireSeconds: Int = 21600 // 有效期6小时
)
