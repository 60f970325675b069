package com.norlalor.views

/**
 * 热力图单元格数据
 */
data class HeatmapCell(
    val xLabel: String,     // X轴标签
    val yLabel: String,     // Y轴标签
    val value: Float        // 热力值（用于计算颜色强度）
) {
    /** 计数型热力值 */
    constructor(xLabel: String, yLabel: String, value: Int) : this(xLabel, yLabel, value.toFloat())
}
