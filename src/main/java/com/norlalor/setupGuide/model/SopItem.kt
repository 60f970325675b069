/*
 * Holds one list entry as Gson reads it; it has SopDetail's fields except updateTime, and any
 * absent key stays null.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SopItem(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("windowId") val windowId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("createTime") val createTime: String? = null
)
