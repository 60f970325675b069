/*
 * Holds one month's count beside last year's, together with their ChangeType, and is Serializable
 * for passing between components.
 */
package com.norlalor.app.clinicalDb.dashboard.adapter

import java.io.Serializable

data class MonthComparisonResult(
    val year: String,
    val month: Int,
    val currentCount: Int,
    val lastYearCount: Int?, // null表示无数据
    val change: ChangeType
) : Serializable
