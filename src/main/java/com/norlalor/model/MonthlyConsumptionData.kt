package com.norlalor.model

/**
 * 月度消耗数据
 */
data class MonthlyConsumptionData(
    val storage: Double = 0.0,
    val traffic: Double = 0.0,
    val tokens: Double = 0.0,
    // 每日消耗数据
    val daily: List<ConsumptionDay> = emptyList()
)
