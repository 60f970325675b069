/*
 * Gson model of the current team's package and usage. Three derived members turn the raw fields
 * into display text and feature checks.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/** 当前团队的套餐权益与用量（webconsole/pay/package/benefit）。 */
data class PackageBenefit(
    @SerializedName("teamId") val teamId: String? = null,
    @SerializedName("packageCode") val packageCode: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("tierLevel") val tierLevel: Int = 0,
    @SerializedName("free") val isFreePackage: Boolean = false,
    @SerializedName("autoRenew") val isAutoRenew: Boolean = false,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("endDate") val endDate: String? = null,
    /** 剩余天数 */
    @SerializedName("remainDays") val remainDays: Int = 0,
    @SerializedName("expiringSoon") val isExpiringSoon: Boolean = false,
    /** 套餐已到期锁定 */
    @SerializedName("locked") val isLocked: Boolean = false,
    /** 套餐包含的功能代码；"*" 表示全部功能 */
    @SerializedName("features") val features: List<String>? = null,
    @SerializedName("memberLimit") val memberLimit: Int = 0,
    @SerializedName("storageBytes") val storageBytes: Double = 0.0,
    @SerializedName("monthlyTokens") val monthlyTokens: Double = 0.0,
    @SerializedName("monthlyTrafficBytes") val monthlyTrafficBytes: Double = 0.0,
    @SerializedName("tokenUsed") val tokenUsed: Double = 0.0,
    @SerializedName("tokenRemain") val tokenRemain: Double = 0.0,
    @SerializedName("tokenRatio") val tokenRatio: Float = 0f,
    @SerializedName("trafficUsed") val trafficUsed: Double = 0.0,
    @SerializedName("trafficRatio") val trafficRatio: Float = 0f,
    @SerializedName("storageUsed") val storageUsed: Double = 0.0,
) {
    /**
     * A blank or missing packageName falls back to packageCode, and then to an empty string.
     */
    val displayName: String get() = packageName?.takeIf { it.isNotBlank() } ?: packageCode.orEmpty()

    /** 到期日（日期部分），无则为空串 */
    val endDateLabel: String get() = endDate?.trim()?.take(10).orEmpty()

    /**
     * Null features grants nothing. A "*" entry grants every code; otherwise the code must appear
     * exactly as listed.
     */
    fun hasFeature(code: String): Boolean = features.orEmpty().let { "*" in it || code in it }
}
