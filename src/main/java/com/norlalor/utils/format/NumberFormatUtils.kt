package com.norlalor.utils.format

import java.text.NumberFormat
import java.util.Locale

/**
 * Locale-aware number formatting (call sites pass the concrete `Locale`, or rely
 * on the default = the current default locale).
 */
object NumberFormatUtils {

    /**
     * General number with locale grouping separators, e.g. `1234.5` →
     * "1,234.5" (en) / "1.234,5" (de). `maximumFractionDigits` caps decimals.
     */
    fun formatNumber(
        value: Number,
        locale: Locale? = Locale.getDefault(),
        minimumFractionDigits: Int = 0,
        maximumFractionDigits: Int = 2,
        groupingUsed: Boolean = true,
        // Some call sites name the minimum fractionDigits; a null locale means the default one.
        fractionDigits: Int = minimumFractionDigits,
    ): String =
        NumberFormat.getNumberInstance(locale ?: Locale.getDefault()).apply {
            // The maximum is set last, so when minimumFractionDigits exceeds it the minimum is
            // lowered to the maximum.
            this.minimumFractionDigits = fractionDigits
            this.maximumFractionDigits = maximumFractionDigits
            isGroupingUsed = groupingUsed
        }.format(value)

    /** The same with [minDecimalPlaces]..[decimalPlaces] fraction digits, e.g. (52, 1, 1) gives "52.0". */
    fun formatNumber(value: Number, minDecimalPlaces: Int, decimalPlaces: Int): String =
        formatNumber(value, minimumFractionDigits = minDecimalPlaces, maximumFractionDigits = decimalPlaces)

    /** Integer (no fraction digits), grouped by locale. */
    fun formatInteger(value: Long, locale: Locale = Locale.getDefault()): String =
        formatNumber(value, locale, minimumFractionDigits = 0, maximumFractionDigits = 0)

    /**
     * Percentage from a 0..1 fraction, e.g. `0.965` → "96.5%" (locale-aware symbol).
     * Call sites holding a 0..100 value must divide by 100 first.
     */
    fun formatPercent(
        fraction: Double,
        locale: Locale = Locale.getDefault(),
        fractionDigits: Int = 2,
    ): String =
        NumberFormat.getPercentInstance(locale).apply {
            // The minimum fraction digits keep the locale default, e.g. 0.965 → "96.5%".
            this.maximumFractionDigits = fractionDigits
        }.format(fraction)

    /**
     * Binary (1024-based) file sizes with B/KB/MB/GB/TB/PB units. Number part is
     * locale-grouped; unit suffix is fixed symbols.
     */
    fun formatFileSize(bytes: Long, locale: Locale = Locale.getDefault()): String {
        // Zero and negative sizes both give "0 B".
        if (bytes <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB")
        var value = bytes.toDouble()
        var index = 0
        // Stops at PB, so very large sizes stay in PB with a value of 1024 or more. Example: 1536
        // → 1.5 KB, 1048576 → 1 MB.
        while (value >= 1024.0 && index < units.lastIndex) {
            value /= 1024.0
            index++
        }
        // Sizes below 1024 are printed as the raw count, with no locale grouping.
        if (index == 0) return "$bytes B" // exact bytes, no decimals
        val nf = NumberFormat.getNumberInstance(locale).apply {
            minimumFractionDigits = 0
            maximumFractionDigits = 2
        }
        return "${nf.format(value)} ${units[index]}"
    }
}
