/*
 * Holds one migration job as Gson deserializes it from JSON through the serialized names, with
 * counters for rows and outcomes. Progress comes from extractDone over totalRows, and the running
 * check passes the raw status string to MigrationStatus.isRunning.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

/**
 * 迁移任务。
 */
data class MigrationJob(
    @SerializedName("id") val id: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("patientAdded") val patientAdded: Int = 0,
    @SerializedName("totalRows") val totalRows: Int = 0,
    @SerializedName("extractDone") val extractDone: Int = 0,
    @SerializedName("failedCount") val failedCount: Int = 0,
    @SerializedName("skippedCount") val skippedCount: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("deptName") val deptName: String? = null,
    @SerializedName("creatorName") val creatorName: String? = null,
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("completeTime") val completeTime: String? = null,
    @SerializedName("userPrompt") val userPrompt: String? = null
) {
    /** 抽取进度百分比 */
    val percent: Int get() {
        // A zero or negative total returns 0, which avoids dividing by zero.
        if (totalRows <= 0) return 0
        // Uses float division and then truncates, so 3 of 8 rows gives 37.5 and then 37;
        // extractDone above totalRows is clamped to 100.
        return ((extractDone.toFloat() / totalRows) * 100).toInt().coerceIn(0, 100)
    }

    /** 任务是否还在跑（PENDING/ADDING/EXTRACTING），终态为否 */
    val running: Boolean get() = MigrationStatus.isRunning(status)
}
