/*
 * Holds one SOP as Gson reads it from JSON, matching each property to its SerializedName key;
 * every field is a nullable String, so a missing key leaves it null.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SopDetail(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("windowId") val windowId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("updateTime") val updateTime: String? = null
)
