/*
 * One page of SopItem records plus a total count; both nullable.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SopPage(
    @SerializedName("records") val records: List<SopItem>? = null,
    @SerializedName("total") val total: Int? = null
)
