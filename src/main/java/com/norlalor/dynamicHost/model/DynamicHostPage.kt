/*
 * Holds one page of instance records with total, current and size counters.
 */
package com.norlalor.dynamicHost.model

/**
 * Counters are nullable Doubles, so integer paging math needs conversion.
 */
data class DynamicHostPage(
    val records: List<DynamicHostInstance>? = null,
    val total: Double? = null,
    val current: Double? = null,
    val size: Double? = null
)
