/*
 * Decides whether a chat message shows a time label and formats it in the device time zone,
 * picking the format by the message's calendar day relative to today.
 */
package com.norlalor.utils

import android.content.Context
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * IM 对话时间展示规则：
 * - 今天的：仅时间
 * - 昨天的：昨天 + 时间
 * - 今年的（且非昨天）：短日期时间
 * - 更早、非今年的：完整日期时间
 *
 * 相邻消息间隔不超过 5 分钟不显示时间。
 */
object ChatTimeUtils {

    private const val FIVE_MINUTES = 5L * 60 * 1000

    /** 是否应在 [currentTime] 消息上方显示时间（与上一条消息间隔超过 5 分钟） */
    fun shouldShowTime(prevTime: Long, currentTime: Long): Boolean {
        // A prevTime of 0 means there is no earlier message, so the time shows; a gap of exactly
        // 300000 ms does not show it.
        return prevTime == 0L || currentTime - prevTime > FIVE_MINUTES
    }

    /**
     * 依据时间戳返回展示文字；返回空串表示不显示。[context] 用于“昨天”取本地化文案。
     */
    fun formatChatTime(context: Context, timestamp: Long): String {
        // Zero or negative timestamps give an empty label.
        if (timestamp <= 0L) return ""
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val date = Instant.ofEpochMilli(timestamp).atZone(zone).toLocalDate()
        return when {
            date == today -> DateTimeUtils.formatTime(timestamp, zone)
            date == today.minusDays(1) ->
                "${context.getString(R.string.yesterday)} ${DateTimeUtils.formatTime(timestamp, zone)}"
            // On January 1, a December 31 message is already caught by the yesterday branch before
            // this year check.
            date.year == today.year -> DateTimeUtils.formatShortDateTime(timestamp, zone)
            else -> DateTimeUtils.formatDateTime(timestamp, zone)
        }
    }
}
