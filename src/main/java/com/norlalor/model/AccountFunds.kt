/*
 * Account balance, optional package code and three consumption permission flags, with Gson JSON
 * field names.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class AccountFunds(
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("packageCode") val packageCode: String? = null,
    @SerializedName("canConsumeTokens") val canConsumeTokens: Boolean = false,
    @SerializedName("canConsumeTraffic") val canConsumeTraffic: Boolean = false,
    @SerializedName("canConsumeStorage") val canConsumeStorage: Boolean = false
) {
    /**
     * False for null, empty or whitespace-only packageCode; true otherwise.
     */
    val hasPackage: Boolean get() = !packageCode.isNullOrBlank()
}
