/*
 * One page of jobs, plus a total that defaults to 0 when missing.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class MigrationJobPage(
    @SerializedName("records") val records: List<MigrationJob>? = null,
    @SerializedName("total") val total: Int = 0
)
