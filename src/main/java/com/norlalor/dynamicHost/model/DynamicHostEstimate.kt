/*
 * Wraps a single optional amount, defaulting to null, in a Serializable data class.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

data class DynamicHostEstimate(val amount: Double? = null) : Serializable
