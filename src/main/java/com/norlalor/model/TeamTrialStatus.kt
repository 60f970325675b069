/*
 * Holds a team trial's server fields, mapped by Gson names, and derives display values from them:
 * a state, a reason text, clamped amounts, a usage ratio, date labels and days left. The amount
 * getters turn null or negative values into zero, and usedValue and usedRatio are built on
 * quotaValue and remainingValue. Dates are cut to their first ten characters before they are shown
 * or parsed.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.google.gson.annotations.SerializedName
import com.norlalor.utils.format.DateTimeUtils
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import com.garrivel.aiyiyun.R

/**
 * 团队试用状态。
 */
data class TeamTrialStatus(
    /** 是否可领取 */
    @SerializedName("claimable") val claimable: Boolean = false,
    /** 是否已领取 */
    @SerializedName("claimed") val claimed: Boolean = false,
    /** 是否已过期 */
    @SerializedName("expired") val expired: Boolean = false,
    /** 不可领取的原因 */
    @SerializedName("reason") val reason: String? = null,
    /** 试用总额度 */
    @SerializedName("quota") val quota: Double? = null,
    /** 已使用 */
    @SerializedName("used") val used: Double? = null,
    /** 剩余 */
    @SerializedName("remaining") val remaining: Double? = null,
    /** 开始时间 */
    @SerializedName("startTime") val startTime: String? = null,
    /** 结束时间 */
    @SerializedName("expireAt") val expireAt: String? = null
) {
    /**
     * claimable takes priority over every other flag, and expired counts only once claimed, so
     * claimed false with expired true gives UNAVAILABLE.
     */
    val state: TrialState
        get() = when {
            claimable -> TrialState.CLAIMABLE
            claimed && expired -> TrialState.EXPIRED
            claimed -> TrialState.ACTIVE
            else -> TrialState.UNAVAILABLE
        }

    val displayReason: String
        get() = reason?.takeIf { it.isNotBlank() } ?: AppStrings.get(R.string.package_trial_claim_unavailable)

    val remainingValue: Double get() = maxOf(0.0, remaining ?: 0.0)

    val quotaValue: Double get() = maxOf(0.0, quota ?: 0.0)

    /** 已使用（若服务端未直接给出，用 quota - remaining 回推）。 */
    val usedValue: Double
        get() = maxOf(0.0, used ?: (quotaValue - remainingValue))

    /** 使用进度 0..1。 */
    val usedRatio: Float
        get() {
            val q = quotaValue
            // A null or zero quota returns 0f instead of dividing by zero.
            if (q <= 0) return 0f
            // Over-use is clamped, e.g. used 30 over quota 20 gives 1.5, shown as 1.0.
            return (usedValue / q).coerceIn(0.0, 1.0).toFloat()
        }

    /**
     * Null gives an empty label; shorter strings are kept whole.
     */
    val expireDateLabel: String get() = expireAt.orEmpty().take(10)

    val startDateLabel: String get() = startTime.orEmpty().take(10)

    /** 距离结束的天数。 */
    val remainDays: Int get() = daysUntil(expireAt)

    /** 今天到该日期（取前 10 位 yyyy-MM-dd）的天数；无法解析时为 0。 */
    private fun daysUntil(date: String?): Int =
        DateTimeUtils.parseDate(date?.take(10))?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() } ?: 0
}
