package com.norlalor.model

import java.io.Serializable

/**
 * Equality and hashCode include the var fields, so changing one changes its hash.
 */
data class ExamItem(
    var title: String?, // 检查项名
    val code: String?, // 检查项代码
    var value: String?, // 结果值：数值、文本或错误码
    val orgValue: String?, // 原始结果值
    var unit: String?, // 数值单位 1)
    val valueType: Int?, // 值类型：数值、文本、错误码等 2)
    var reference: String?, // 参考范围 3)
    var upDown: Int?, // 高低标 4)
    val abnormal: Int?, // 异常标特征 5)
    val showOrder: Int?//显示排序 6)
): Serializable
