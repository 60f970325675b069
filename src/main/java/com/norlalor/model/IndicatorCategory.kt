/*
 * Immutable category entry pairing a display title and type code with a color.
 */
package com.norlalor.model

data class IndicatorCategory(
    val title: String,
    val typeCode: String,
    val iconColor: Int
)
