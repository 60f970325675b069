package com.norlalor.utils

import java.math.BigDecimal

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
}
