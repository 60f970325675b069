/*
 * Pairs an optional label with an optional text value, both defaulting to null.
 */
package com.norlalor.dynamicHost.model

data class DynamicHostLineItem(
    val label: String? = null,
    val value: String? = null
)
