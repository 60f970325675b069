/*
 * Serializable result for one indicator, keeping its value both as text and as a Number, plus
 * optional chart data.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * compare nests further IndicatorResult entries, so results can form a tree of comparisons.
 */
data class IndicatorResult(
    val indicatorCode: String,
    val indicatorName: String? = null,
    val title: String? = null,
    val indicatorValue: String? = null,
    val indicatorNumberValue: Number? = null,
    val compare: List<IndicatorResult>? = null,
    val diff: String? = null,
    val diffNumberValue: Number? = null,
    val diffPercent: String? = null,
    val chartData: ChartData? = null,
    val chartType: ChartType? = null,
    val tag: String? = null,
) : Serializable
