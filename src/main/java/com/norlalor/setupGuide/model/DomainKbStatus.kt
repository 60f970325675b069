package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

/**
 * 服务端不返回的字段全部置 null。
 * 例外：hasTask / running 是布尔语义，直接给 false 默认，简化判空。
 */
data class DomainKbStatus(
    @SerializedName("hasTask") val hasTask: Boolean = false,
    @SerializedName("taskId") val taskId: String? = null,
    @SerializedName("conversationId") val conversationId: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("running") val running: Boolean = false,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("currentPhase") val currentPhase: String? = null,
    @SerializedName("phaseHistory") val phaseHistory: List<DomainKbPhase>? = null,
    @SerializedName("startTime") val startTime: Any? = null,
    @SerializedName("createTime") val createTime: Any? = null,
    @SerializedName("completedAt") val completedAt: Any? = null,
    @SerializedName("executionTime") val executionTime: Any? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("lastBuild") val lastBuild: DomainKbLastBuild? = null,
    @SerializedName("result") val result: DomainKbResult? = null
)
