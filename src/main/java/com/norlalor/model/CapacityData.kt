/*
 * Holds a total, an optional unit and a list of daily values.
 */
package com.norlalor.model

data class CapacityData(
    val total: Double = 0.0,
    val unit: String? = null,
    val daily: List<CapacityDay> = emptyList()
)
