/*
 * Gson fills an import job from JSON keys that match its field names, and the job then works out
 * its progress from the success, failure and skip counts.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DocImportJob(
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("fileName") val fileName: String? = null,
    @field:SerializedName("totalPatients") val totalPatients: Int? = null,
    @field:SerializedName("successCount") val successCount: Int? = null,
    @field:SerializedName("failedCount") val failedCount: Int? = null,
    @field:SerializedName("skippedCount") val skippedCount: Int? = null,
    @field:SerializedName("status") val status: String? = null,
    @field:SerializedName("deptName") val deptName: String? = null,
    @field:SerializedName("creatorName") val creatorName: String? = null,
    @field:SerializedName("createTime") val createTime: String? = null,
    @field:SerializedName("completeTime") val completeTime: String? = null,
    @field:SerializedName("errorMessage") val errorMessage: String? = null,
    @field:SerializedName("userPrompt") val userPrompt: String? = null
) {
    /**
     * A null count counts as zero, so progress can be read before every count is present.
     */
    val doneCount: Int get() = (successCount ?: 0) + (failedCount ?: 0) + (skippedCount ?: 0)
    val total: Int get() = totalPatients ?: 0
    /**
     * Truncated and clamped to 0..100, and 0 when the total is zero or missing; for example, 3
     * done out of 8 gives 37.5, which becomes 37.
     */
    val percent: Int get() = if (total <= 0) 0 else (doneCount * 100.0 / total).toInt().coerceIn(0, 100)
}
