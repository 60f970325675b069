package com.norlalor.app.pay

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.norlalor.utils.AppStrings
import com.norlalor.utils.format.CurrencyFormatUtils
import com.norlalor.utils.format.NumberFormatUtils
import com.garrivel.aiyiyun.R
import java.math.BigDecimal
import kotlin.math.floor

object PackageFormat {

    /** Fen → yuan: integer when whole, else 2dp. */
    fun yuan(fen: Double): String {
        // Whole amounts drop decimals: 12300 fen gives "123" and 12345 fen gives "123.45". NaN or
        // infinite values take the 2dp branch.
        val yuan = fen / 100.0
        return if (yuan.isFinite() && yuan == floor(yuan)) NumberFormatUtils.formatNumber(yuan, fractionDigits = 0, maximumFractionDigits = 0)
        else NumberFormatUtils.formatNumber(yuan, fractionDigits = 2, maximumFractionDigits = 2)
    }

    /** Compact token count: ≥1e8 and ≥1e4 get a scaled value plus unit suffix, else integer. */
    fun tokens(value: Double): String = when {
        // Negative values also show as "0".
        value <= 0.0 -> "0"
        // For example, 250,000,000 gives "2.5" plus the 1e8 unit, and 15,000 gives "1.5" plus the
        // 1e4 unit below.
        value >= 1e8 -> trimZero(value / 1e8) + AppStrings.get(R.string.i18n_x100m)
        value >= 1e4 -> trimZero(value / 1e4) + AppStrings.get(R.string.i18n_x10k)
        else -> NumberFormatUtils.formatNumber(value, fractionDigits = 0, maximumFractionDigits = 0)
    }

    /** Byte count with binary units (B/KB/MB/GB/TB). */
    fun bytes(value: Double): String {
        // NaN, zero and negative values all show "0 B".
        if (value.isNaN() || value <= 0.0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var v = value
        var i = 0
        // Scaling stops at TB, so larger sizes stay in TB, for example 2048 TB. 1536 gives "1.5
        // KB".
        while (v >= 1024.0 && i < units.lastIndex) { v /= 1024.0; i++ }
        // ≤2dp
        return NumberFormatUtils.formatNumber(v, fractionDigits = 0, maximumFractionDigits = 2) + " " + units[i]
    }

    private fun trimZero(v: Double): String =
        NumberFormatUtils.formatNumber(v, fractionDigits = 0, maximumFractionDigits = 2)

    /**
     * valueOf uses the double's decimal string, so 12345.0 fen becomes 123.450 yuan with no binary
     * rounding noise.
     */
    fun currency(fen: Double): String = CurrencyFormatUtils.formatCurrency(
        BigDecimal.valueOf(fen).movePointLeft(2), "CNY"
    )

    /**
     * Spec hint builder: splits a MARK-templated resource and highlights the
     * value segment; odd-indexed segments (the value parts) get
     * [R.color.home_text_1] + BOLD.
     */
    fun spec(context: Context, patternRes: Int, value: String): CharSequence =
        split(context, patternRes, 1).let { (label, rest) -> build(context, label, value, rest) }

    /** Two-value variant for the usage line; only [main] is highlighted. */
    fun usage(context: Context, patternRes: Int, main: String, total: String): CharSequence =
        split(context, patternRes, 2).let { (label, sep, tail) ->
            build(context, label, main, sep + total + tail)
        }

    /** Formats the resource with [argCount] MARK placeholders and splits the result on MARK. */
    private fun split(context: Context, patternRes: Int, argCount: Int): List<String> =
        context.getString(patternRes, *Array(argCount) { _ -> MARK }).split(MARK)

    /**
     * Parts alternate plain and highlighted. In usage, main is the only odd-index part, because
     * sep, total and tail are joined into one plain part.
     */
    private fun build(context: Context, vararg parts: String): CharSequence {
        val whole = parts.joinToString("")
        return SpannableString(whole).apply {
            val hl = ContextCompat.getColor(context, R.color.home_text_1)
            var pos = 0
            for ((i, part) in parts.withIndex()) {
                val start = pos
                pos += part.length
                // Empty value parts get no spans, which avoids zero-length ranges.
                if (i % 2 == 1 && part.isNotEmpty()) {
                    setSpan(ForegroundColorSpan(hl), start, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), start, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Neither the resource text nor format arguments may contain this marker. Otherwise split
     * yields extra segments, and the destructuring picks the wrong ones.
     */
    private const val MARK = "@@V@@"
}
