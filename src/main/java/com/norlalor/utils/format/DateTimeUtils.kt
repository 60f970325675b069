package com.norlalor.utils.format

import android.content.Context
import com.norlalor.utils.AppStrings
import com.norlalor.utils.DateUtils
import com.garrivel.aiyiyun.R
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Date/time formatting, time zone conversion and parsing helpers on `java.time`.
 * Locale-aware: pass the user's locale (default = `Locale.getDefault()`).
 */
object DateTimeUtils {

    // ---- Instant / epoch-millis → string -------------------------------------

    /** Localized date only, e.g. "May 20, 2026" / "2026年5月20日". */
    fun formatDate(
        epochMillis: Long,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
        style: FormatStyle = FormatStyle.MEDIUM,
    ): String =
        DateTimeFormatter.ofLocalizedDate(style).withLocale(locale)
            .format(Instant.ofEpochMilli(epochMillis).atZone(zone))

    fun formatDate(
        date: LocalDate,
        locale: Locale = Locale.getDefault(),
        style: FormatStyle = FormatStyle.MEDIUM,
    ): String = DateTimeFormatter.ofLocalizedDate(style).withLocale(locale).format(date)

    /** Localized time only, e.g. "14:30" / "2:30 PM". */
    fun formatTime(
        epochMillis: Long,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
        style: FormatStyle = FormatStyle.SHORT,
    ): String =
        DateTimeFormatter.ofLocalizedTime(style).withLocale(locale)
            .format(Instant.ofEpochMilli(epochMillis).atZone(zone))

    fun formatTime(
        time: LocalTime,
        locale: Locale = Locale.getDefault(),
        style: FormatStyle = FormatStyle.SHORT,
    ): String = DateTimeFormatter.ofLocalizedTime(style).withLocale(locale).format(time)

    /** Localized date+time, e.g. "May 20, 2026, 2:30 PM" / "2026年5月20日 14:30". */
    fun formatDateTime(
        epochMillis: Long,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
        dateStyle: FormatStyle = FormatStyle.MEDIUM,
        timeStyle: FormatStyle = FormatStyle.SHORT,
    ): String =
        formatter(dateStyle, timeStyle, locale)
            .format(Instant.ofEpochMilli(epochMillis).atZone(zone))

    /**
     * The zone is attached because LONG/FULL time styles print a zone name and fail without one.
     * It labels the value and does not shift the wall-clock time.
     */
    fun formatDateTime(
        dateTime: LocalDateTime,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
        dateStyle: FormatStyle = FormatStyle.MEDIUM,
        timeStyle: FormatStyle = FormatStyle.SHORT,
    ): String = formatter(dateStyle, timeStyle, locale).format(dateTime.atZone(zone))

    /** Medium date with short time, e.g. "May 20, 2026, 2:30 PM". */
    fun formatShortDateTime(
        epochMillis: Long,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
    ): String = formatDateTime(epochMillis, zone, locale, FormatStyle.MEDIUM, FormatStyle.SHORT)

    /** Date range built from the `i18n_date_range_fmt` string resource. */
    fun formatDateRange(
        start: LocalDate,
        end: LocalDate,
        locale: Locale = Locale.getDefault(),
    ): String =
        AppStrings.get(
            R.string.i18n_date_range_fmt,
            formatDate(start, locale, FormatStyle.MEDIUM),
            formatDate(end, locale, FormatStyle.MEDIUM),
        )

    /** Smart relative time, delegated to [DateUtils.formatSmartTime]. */
    fun formatRelative(context: Context, epochMillis: Long): String =
        DateUtils.formatSmartTime(context, epochMillis)

    // ---- Timezone ------------------------------------------------------------

    /** The same instant expressed in [zone]. */
    fun toZone(epochMillis: Long, zone: ZoneId = ZoneId.systemDefault()): ZonedDateTime =
        Instant.ofEpochMilli(epochMillis).atZone(zone)

    /** Interpret a wall-clock [localDateTime] in [zone] → absolute Instant. */
    fun fromWallClock(localDateTime: LocalDateTime, zone: ZoneId): Instant =
        localDateTime.atZone(zone).toInstant()

    /** Convert a wall-clock time from one zone to another (same instant). */
    fun convertTimeZone(
        localDateTime: LocalDateTime,
        fromZone: ZoneId,
        toZone: ZoneId,
    ): ZonedDateTime = localDateTime.atZone(fromZone).withZoneSameInstant(toZone)

    // ---- String → Date -------------------------------------------------------

    /** Parse ISO-8601 (with/without millis, 'Z' or offset). null if unparseable. */
    fun parseISO8601(text: String?): Instant? {
        // Null, empty or whitespace-only text gives null rather than an exception.
        if (text.isNullOrBlank()) return null
        val s = text.trim()
        return try {
            Instant.parse(s) // handles 'Z' and fractional seconds
        } catch (_: DateTimeParseException) {
            try {
                // Fallback for text with a numeric offset such as "+08:00", which Instant.parse
                // may reject.
                OffsetDateTime.parse(s, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
            } catch (_: DateTimeParseException) {
                null
            }
        }
    }

    fun parseDate(text: String?): LocalDate? {
        if (text.isNullOrBlank()) return null
        return try {
            // Only yyyy-MM-dd with two-digit month and day is accepted, e.g. "2026-5-20" returns
            // null.
            LocalDate.parse(text.trim(), DateTimeFormatter.ISO_LOCAL_DATE)
        } catch (_: DateTimeParseException) {
            null
        }
    }

    /**
     * Permissive parser: epoch seconds/millis, ISO-8601, and common
     * "yyyy-MM-dd'T'HH:mm(:ss)" / "yyyy-MM-dd HH:mm(:ss)" forms. Returns epoch millis,
     * with local date-times read in [zone].
     */
    fun parseFlexible(text: String?, zone: ZoneId = ZoneId.systemDefault()): Long? {
        if (text.isNullOrBlank()) return null
        val s = text.trim()
        // Numbers below 10_000_000_000 are read as epoch seconds and scaled to millis, e.g.
        // "1700000000" → 1700000000000. Larger values are taken as millis already. Negative
        // numbers also fall below the threshold and are scaled.
        s.toLongOrNull()?.let { return if (it < 10_000_000_000L) it * 1000 else it } // s→ms
        // ISO is tried before the local patterns so text carrying 'Z' or an offset keeps its own
        // offset and [zone] is ignored.
        parseISO8601(s)?.let { return it.toEpochMilli() }
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
        )
        // Each pattern must match the whole text, so at most one succeeds and the order does not
        // change the result.
        for (p in patterns) {
            try {
                val ldt = LocalDateTime.parse(s, DateTimeFormatter.ofPattern(p, Locale.getDefault()))
                // Wall-clock times are read in [zone]. In a DST gap the time is moved forward by
                // the gap; in an overlap the earlier offset is used.
                return ldt.atZone(zone).toInstant().toEpochMilli()
            } catch (_: DateTimeParseException) {
                // try next
            }
        }
        // Reached only when the text is not a number, not ISO-8601 and matches none of the
        // patterns.
        return null
    }

    // ---- internals -----------------------------------------------------------

    private fun formatter(
        dateStyle: FormatStyle,
        timeStyle: FormatStyle,
        locale: Locale,
    ): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDateTime(dateStyle, timeStyle).withLocale(locale)
}
