package com.norlalor.model

import java.io.Serializable

/**
 * 地区分布图条目（含子级层级）。
 */
data class AreaChartItem(
    val code: String?,
    val children: List<AreaChartItem>,
    val num: Int,
    val title: String
) : Serializable
