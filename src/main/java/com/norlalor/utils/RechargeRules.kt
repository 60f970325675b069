package com.norlalor.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** 统一充值最低金额（元） */
object RechargeRules {
    /**
     * A string keeps the BigDecimal exactly 200.
     */
    private const val MIN_YUAN = "200"
    val minAmount: BigDecimal = BigDecimal(MIN_YUAN)

    /**
     * compareTo ignores scale, so 200.00 is not below the minimum.
     */
    fun isBelowMin(yuan: BigDecimal): Boolean = yuan < minAmount

    fun minAmountText(): String = minAmount.toPlainString()

    /**
     * Typed yuan rounded half-up to fen, so "12.345" gives 12.35; null for text that BigDecimal
     * cannot parse or for more than Int.MAX_VALUE fen.
     */
    fun parseYuan(text: String?): BigDecimal? = text?.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)
        ?.takeIf { it.multiply(BigDecimal(100)) <= BigDecimal(Int.MAX_VALUE) }
}
