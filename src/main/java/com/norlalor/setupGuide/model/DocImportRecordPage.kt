/*
 * Gson-mapped page of document import records with an optional total count.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DocImportRecordPage(
    @SerializedName("records") val records: List<DocImportRecord>? = null,
    @SerializedName("total") val total: Int? = null
)
