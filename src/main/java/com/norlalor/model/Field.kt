/*
 * Pairs a FieldData with an index and an id; data-class equality compares all three.
 */
package com.norlalor.model

data class Field(
    val data: FieldData,
    val index: Int,
    val id: String
)
