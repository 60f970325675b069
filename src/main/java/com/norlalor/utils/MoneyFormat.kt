package com.norlalor.utils

import java.util.Locale

/**
 * 统一的金额格式化工具类
 * 金额字段统一格式：保留两位小数，带"元"后缀
 * 示例：123456 -> "1234.56元"
 */
object MoneyFormat {
    /** 将分为单位的金额格式化为保留两位小数 */
    fun amount(fen: Double): String = String.format(Locale.US, "%.2f", fen / 100.0)

    /** 将金额格式化为保留两位小数（不做单位转换） */
    fun amountFromYuan(yuan: Double): String = String.format(Locale.US, "%.2f", yuan)

    /** 将分为单位的账户余额格式化为带"元"后缀 */
    fun credits(fen: Double): String = "${amount(fen)}元"

    /** 将账户余额格式化为带"元"后缀（不做单位转换） */
    fun creditsFromYuan(yuan: Double): String = "${amountFromYuan(yuan)}元"
}
