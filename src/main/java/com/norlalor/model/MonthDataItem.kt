/*
 * Pairs a month number with its count, Serializable so it can nest inside MonthChartItem.
 */
package com.norlalor.model

import java.io.Serializable

data class MonthDataItem(
    val month: Int,
    val count: Int
):Serializable
