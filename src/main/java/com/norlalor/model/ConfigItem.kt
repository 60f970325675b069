/*
 * Pairs a group name with optional Fields, read by Gson from the JSON keys "fields" and "group".
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class ConfigItem(
    @SerializedName("fields") val fields: Fields?,
    @SerializedName("group") val group: String
)
