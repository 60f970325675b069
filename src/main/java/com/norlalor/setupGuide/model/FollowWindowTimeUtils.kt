/*
 * Converts an interval value and unit label into a suffixed code like "3m", and parses such codes
 * back into value and unit.
 */
package com.norlalor.setupGuide.model

object FollowWindowTimeUtils {
    fun buildIntervalCode(value: String, unit: String): String {
        val suffix = when (unit) {
            "月" -> "m"
            "年" -> "y"
            else -> "d"
        }
        return "$value$suffix"
    }

    fun parseInterval(code: String?): Pair<String, String> {
        if (code == null) return "" to "天"
        // A code that doesn't match comes back whole as the value, with unit 天.
        val m = Regex("^(\\d+)([a-zA-Z\\u4e00-\\u9fa5]+)?$").find(code) ?: return code to "天"
        val value = m.groupValues[1]
        val unit = when (m.groupValues[2].lowercase()) {
            "m", "月" -> "月"
            "y", "年" -> "年"
            else -> "天"
        }
        return value to unit
    }
}
