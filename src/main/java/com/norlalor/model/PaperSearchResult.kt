/*
 * Gson-mapped search result: a total that defaults to zero, plus a nullable list of Paper hits.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PaperSearchResult(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("hits") val hits: List<Paper>? = null,
)
