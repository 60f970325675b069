/*
 * Holds one indicator's display fields, and Serializable lets instances pass through Java
 * serialization.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * The first six fields are var, so changing one changes this data class's equals and hashCode; the
 * last four are fixed after construction.
 */
data class ScaleItem(
        var title: String?,  // 指标名称
        var code: String?,  // 指标编码
        var value: String?,  // 指标值
        var orgValue: String?,  // 指标原始值
        var unit: String?,  // 指标单位
        var valueType: Int?,  // 检测值类型
        val reference: String?,  // 参考值
        val upDown: Int?,
        val abnormal: Int?,
        val showOrder: Int?  // 显示顺序
) : Serializable
