/*
 * Serializable chart payload: a required dataList, plus optional xData and yData lists.
 */
package com.norlalor.model

import java.io.Serializable

data class ChartData(
    val dataList: List<Any>,
    val xData: List<Any>? = null,
    val yData: List<Any>? = null
) : Serializable
