/*
 * One document import record as Gson reads it, naming a folder and a patient; every field is
 * nullable and defaults to null, so a key missing from the JSON reads back as null.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DocImportRecord(
    @field:SerializedName("folderName") val folderName: String? = null,
    @field:SerializedName("patientName") val patientName: String? = null,
    @field:SerializedName("ocrCount") val ocrCount: Int? = null,
    @field:SerializedName("fileCount") val fileCount: Int? = null,
    @field:SerializedName("step") val step: String? = null,
    @field:SerializedName("errorMessage") val errorMessage: String? = null,
    @field:SerializedName("updateTime") val updateTime: String? = null,
    @field:SerializedName("finished") val finished: Boolean? = null
)
