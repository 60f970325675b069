package com.norlalor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON key "taskResult" binds to _taskResult, because a property named taskResult would clash on
 * the JVM with getTaskResult().
 */
data class TaskData(
    val id: String,
    val sessionId: String?,
    val title: String?,
    val patientIndex: String,
    val moduleId: String,
    val status: String?,
    @SerializedName("taskResult") val _taskResult: TaskResult?,
    val resultCommit: TaskResult?,
    val dataSource: String?,
    val runMode: String?,
    val totalDocuments: Int?,
    val completeDocuments: Int?,
    val failedDocuments: Int?,
    val creatorId: String?,
    val createTime: String?,
    val completeTime: String?,
    val error: Any?
) : Serializable {

    // A committed result takes precedence over the raw task result.
    fun getTaskResult(): TaskResult? {
        // Returns null only when both fields are null.
        return resultCommit ?: _taskResult
    }
}
