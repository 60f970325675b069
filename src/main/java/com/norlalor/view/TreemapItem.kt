/*
 * Immutable value pairing a name with an integer count; the data class generates equals, hashCode
 * and copy from both fields.
 */
package com.norlalor.view

data class TreemapItem(
    val name: String,
    val count: Int
)
