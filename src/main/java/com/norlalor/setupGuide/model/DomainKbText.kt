/*
 * Helpers that turn loosely typed server values into display text. They flatten JSON into one
 * message string, coerce mixed time values to epoch milliseconds, and format durations and clock
 * times.
 */
package com.norlalor.setupGuide.model

import com.norlalor.utils.AppStrings
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** 展示文本与时间解析 */
object DomainKbText {

    private val TIME_PATTERNS = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd",
    )

    /**
     * A primitive that looks like JSON is reparsed and flattened recursively, and the raw text is
     * kept if parsing throws. For objects, the first non-empty value among the listed keys is
     * returned, in that order. Arrays and objects with none of those keys give an empty string.
     */
    fun flatten(value: JsonElement?): String {
        if (value == null || value.isJsonNull) return ""
        if (value.isJsonPrimitive) {
            val raw = value.asString.trim()
            if (raw.startsWith("{") || raw.startsWith("[")) {
                return try {
                    flatten(JsonParser.parseString(raw))
                } catch (_: Exception) { raw }
            }
            return raw
        }
        if (value.isJsonObject) {
            val obj = value.asJsonObject
            for (key in listOf("content", "message", "title", "msg", "text")) {
                val s = flatten(obj.get(key))
                if (s.isNotEmpty()) return s
            }
        }
        return ""
    }

    /**
     * Numbers and integer strings are returned directly. A decimal string counts only when it is
     * above 1e11 and is truncated. Anything else goes to DateTimeUtils, with 0 when nothing
     * parses.
     */
    fun parseTime(value: Any?): Long {
        if (value == null) return 0
        if (value is Number) return value.toLong()
        val text = value.toString().trim()
        if (text.isEmpty() || text == "null") return 0
        text.toLongOrNull()?.let { return it }
        text.toDoubleOrNull()?.let { if (it > 1e11) return it.toLong() }
        return DateTimeUtils.parseFlexible(text) ?: 0
    }

    /**
     * Negative input clamps to zero. For example, 3,725,000 ms is 3725 s, so 1 h 2 min: the hours
     * format is used and the 5 seconds are dropped.
     */
    fun formatDuration(millis: Long): String {
        val totalSeconds = (millis.coerceAtLeast(0) / 1000).toInt()
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return when {
            hours > 0 -> AppStrings.get(R.string.duration_hours_minutes, hours, minutes)
            minutes > 0 -> AppStrings.get(R.string.duration_minutes_seconds, minutes, seconds)
            else -> AppStrings.get(R.string.duration_seconds, seconds)
        }
    }

    /**
     * Zero or negative gives empty text. Otherwise the time is shown as HH:mm:ss in the device's
     * default zone.
     */
    fun formatClock(millis: Long): String {
        if (millis <= 0L) return ""
        val fmt = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.getDefault())
        return Instant.ofEpochMilli(millis)
            .atZone(ZoneId.systemDefault())
            .format(fmt)
    }
}
