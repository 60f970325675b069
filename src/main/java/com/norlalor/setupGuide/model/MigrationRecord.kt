package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

/** 迁移任务中单条患者的处理结果 */
data class MigrationRecord(
    @SerializedName("rowNum") val rowNum: Int = 0,
    @SerializedName("patientName") val patientName: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("rowData") val rowData: String? = null,
    @SerializedName("updateTime") val updateTime: String? = null
)
