/*
 * One page of import jobs as Gson reads it, with the job records and a total.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DocImportJobPage(
    @field:SerializedName("records") val records: List<DocImportJob>? = null,
    @field:SerializedName("total") val total: Int? = null
)
