/*
 * Holds an order request: an optional id and a fractional hour count, Java-serializable.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

data class DynamicHostOrder(
    val id: String? = null,
    val selectedHours: Double? = null
) : Serializable
