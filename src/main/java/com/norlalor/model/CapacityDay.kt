/*
 * Pairs a date string with a value, defaulting to null and 0.0.
 */
package com.norlalor.model

data class CapacityDay(
    val date: String? = null,
    val value: Double = 0.0
)
