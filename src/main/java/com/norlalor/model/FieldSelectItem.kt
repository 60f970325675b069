/*
 * Pairs an optional id with an optional title, both nullable and defaulting to null.
 */
package com.norlalor.model

data class FieldSelectItem(
    val id: String? = null,
    val title: String? = null
)
