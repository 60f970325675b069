/*
 * Holds usage totals for one date, with storage, traffic and tokens each zero unless given.
 */
package com.norlalor.model

data class ConsumptionDay(val date: String? = null, val storage: Double = 0.0, val traffic: Double = 0.0, val tokens: Double = 0.0)  // 1天用量
