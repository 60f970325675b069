package com.norlalor.utils.format

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Currency
import java.util.Locale

/**
 * Locale-aware currency formatting backed by [BigDecimal] only (no floating-point).
 * Parsing follows [NumberFormat.parse] using the provided [Locale].
 */
object CurrencyFormatUtils {

    /**
     * Formats [amount] according to [currencyCode] (ISO 4217) and [locale].
     */
    fun formatCurrency(
        amount: BigDecimal,
        currencyCode: String,
        locale: Locale = Locale.getDefault(),
    ): String {
        val currency = currencyOf(currencyCode)
        val nf = NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            val digits = currency.defaultFractionDigits
            if (digits >= 0) {
                minimumFractionDigits = digits
                maximumFractionDigits = digits
            }
        }
        return nf.format(amount)
    }

    /**
     * Default fraction digits for [currencyCode] (e.g. 2 for USD, 0 for JPY).
     */
    fun getCurrencyPrecision(currencyCode: String): Int =
        currencyOf(currencyCode).defaultFractionDigits

    /**
     * Parses a numeric string using [locale] rules (see [NumberFormat.parse]).
     * Returns null if [text] is blank or does not parse as a numeric value in that locale.
     */
    fun parseDecimalAmount(text: String?, locale: Locale = Locale.getDefault()): BigDecimal? {
        if (text.isNullOrBlank()) return null
        val nf = NumberFormat.getNumberInstance(locale).apply {
            if (this is DecimalFormat) {
                // A BigDecimal result avoids the rounding a parsed double would bring. Other
                // formats are converted through their string form.
                isParseBigDecimal = true
            }
        }
        return try {
            // NumberFormat.parse reads only a leading number, so trailing text is ignored. For
            // example, "12abc" yields 12.
            when (val n = nf.parse(text.trim())) {
                is BigDecimal -> n
                null -> null
                else -> BigDecimal(n.toString())
            }
        } catch (_: ParseException) {
            null
        }
    }

    private fun currencyOf(currencyCode: String): Currency =
        try {
            // Trims and uppercases with Locale.ROOT so input like " usd" resolves, and so
            // locale-specific case rules cannot change the letters. Unknown codes throw instead of
            // returning null.
            Currency.getInstance(currencyCode.trim().uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid ISO 4217 currency code: $currencyCode", e)
        }
}
