package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * totalChunks (JSON partCount) and type may be absent, and expireSeconds is 21600 when not passed in.
 */
data class InitiateUploadResponse(
        val uploadId: String,
        val serverFileName: String,
        val partSize: Long,
        @SerializedName("partCount") val totalChunks: Int? = null,
        val type: String? = null,
        val urls: List<PartUrl>,
        val expireSeconds: Int = 21600 // 有效期6小时
)
