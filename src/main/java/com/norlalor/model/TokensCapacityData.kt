/*
 * Token usage summary: an overall total plus a per-day breakdown, defaulting to zero and empty.
 */
package com.norlalor.model

data class TokensCapacityData(
    val total: Double = 0.0,
    val daily: List<TokensDay> = emptyList(),
)
