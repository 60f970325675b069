/*
 * Describes a factor by name, value and code, with an integer ratio that defaults to 1.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class QueueStrataFactor(
    @SerializedName("name") val name: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("ratio") val ratio: Int = 1
)
