/*
 * Immutable value pairing a province name with its list of cities.
 */
package com.norlalor.model

data class Province(
    val name: String,
    val cities: List<City>
)
