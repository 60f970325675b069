package com.norlalor.app.home.views

import android.content.Context
import com.norlalor.model.SessionInfo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

// ── 一条会话在列表中显示的名称：取 label；label 为空时取 key 尾段；全空给默认 ──
internal fun SessionInfo.listTitle(): String {
    if (label.isNotBlank()) return label
    if (key.isBlank()) return AppStrings.get(R.string.i18n_new_conversation)
    // For a key like "a:b:c" the name is "c"; a trailing colon leaves a blank tail, so the whole
    // key is used instead.
    val tail = key.split(":").lastOrNull()?.takeIf { it.isNotBlank() } ?: key
    // 过长的名称截断并加省略号
    return if (tail.length > 48) tail.take(45) + "…" else tail
}

// ── 会话的附加信息：消息数 + 相对时间 ──
internal fun SessionInfo.metaText(context: Context): String {
    val count = context.getString(R.string.super_agent_message_count, messageCount)
    val ago = agoText(parseTime(timeRaw()), System.currentTimeMillis())
    return if (ago.isEmpty()) count else "$count · $ago"
}

// ── 会话的时间原始值：优先 updatedAt，其次 createTime ──
internal fun SessionInfo.timeRaw(): String? =
    updatedAt?.takeIf { it.isNotBlank() } ?: createTime?.takeIf { it.isNotBlank() }

// ── 相对时间文本（分钟 / 小时 / 天） ──
private fun agoText(millis: Long?, now: Long): String {
    if (millis == null) return ""
    // Future timestamps are clamped to zero, so clock skew never gives a negative age.
    val minutes = (now - millis).coerceAtLeast(0L) / 60000
    // Ages under one minute still read "1m ago", never "0m ago".
    if (minutes < 1L) return "1m ago"
    if (minutes < 60L) return "${minutes}m ago"
    val hours = minutes / 60
    if (hours < 24L) return "${hours}h ago"
    return "${hours / 24}d ago"
}

// ── 工具：把时间值/字符串转成 epoch millis（解析失败返回 null） ───────────
internal fun parseTime(raw: String?): Long? {
    if (raw.isNullOrBlank()) return null
    // Swapping the space for "T" lets "yyyy-MM-dd HH:mm:ss" values parse as ISO-8601.
    val s = raw.trim().replace(' ', 'T')
    return try {
        OffsetDateTime.parse(s).toInstant().toEpochMilli()
    } catch (e: Exception) {
        try {
            // A value without an offset is read in the device's time zone.
            LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        } catch (e: Exception) {
            // The last fallback reads a numeric string as epoch millis; anything else yields null.
            s.toLongOrNull()
        }
    }
}

// ── 两个时间点在指定时区下相差的自然日数 ──
internal fun diffDays(millis: Long, nowMillis: Long, zone: ZoneId): Int {
    val date = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
    val today = Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
    // This counts calendar-date changes, not 24-hour spans: 23:59 to 00:01 the next day is 1.
    return ChronoUnit.DAYS.between(date, today).toInt()
}
