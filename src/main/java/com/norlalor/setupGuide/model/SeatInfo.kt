/*
 * Describes one seat with nullable strings and uses getters to derive whether it is enabled and
 * whether it can only be opened.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

/**
 * The status check is case-sensitive, so "enabled" or null counts as disabled and makes openOnly
 * true.
 */
data class SeatInfo(
    @SerializedName("seatId") val seatId: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("workMode") val workMode: String? = null,
    @SerializedName("workPhone") val workPhone: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("periodEnd") val periodEnd: String? = null
) {
    /** status = "ENABLED" 才算坐席有效 */
    val enabled: Boolean get() = status == "ENABLED"

    /** 只能开通：seatId 为空或坐席未启用 */
    val openOnly: Boolean get() = seatId.isNullOrBlank() || !enabled
}
