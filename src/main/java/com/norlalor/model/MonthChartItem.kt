/*
 * Groups a year label with its monthly counts; being Serializable, it also requires MonthDataItem
 * to be Serializable.
 */
package com.norlalor.model

import java.io.Serializable

data class MonthChartItem(
    val data: List<MonthDataItem>,
    val year:String
):Serializable
