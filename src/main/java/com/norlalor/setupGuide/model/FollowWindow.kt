/*
 * Describes one follow-up window that can be passed in Serializable form. Its interval code, such
 * as "3m", is turned into localized day, month or year text.
 */
package com.norlalor.setupGuide.model

import android.content.Context
import com.garrivel.aiyiyun.R
import java.io.Serializable
import java.util.Locale

data class FollowWindow(
    val uuid: String? = "",
    val windowTitle: String? = "",
    val englishTitle: String? = null,
    val windowCode: String? = null,
    val intervalCode: String? = "",
    val effectiveTime: Int? = null,
    val showOrder: Int? = null,
    val activityCategory: String? = null,
    val referenceTime: String? = null,
    val followType: String? = "",
    val followItem: String? = "",
    val preparation: String? = "",
) : Serializable {
    /**
     * Only the exact uppercase category string counts as efficacy.
     */
    val isEfficacy: Boolean get() = activityCategory == "EFFICACY"

    fun intervalText(context: Context): String {
        val raw = intervalCode ?: return ""
        // The pattern is leading digits plus an optional run of letters or Chinese characters. A
        // code such as "3 m" fails to match and is returned unchanged.
        val match = "^(\\d+)([a-zA-Z\\u4e00-\\u9fa5]+)?$".toRegex().find(raw) ?: return raw
        val amount = match.groupValues[1]
        // The unit is lowercased, so "3M" uses the months string with amount "3". A bare number
        // such as "14", or any unknown unit, falls back to days.
        return when (match.groupValues[2].lowercase(Locale.ROOT)) {
            "m", "月" -> context.getString(R.string.follow_window_interval_months, amount)
            "y", "年" -> context.getString(R.string.follow_window_interval_years, amount)
            else -> context.getString(R.string.follow_window_interval_days, amount)
        }
    }
}
