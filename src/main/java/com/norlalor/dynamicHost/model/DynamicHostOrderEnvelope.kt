/*
 * Wraps a required order card with an interaction id and reason string.
 */
package com.norlalor.dynamicHost.model

data class DynamicHostOrderEnvelope(
    val interactionId: String = "",
    val reason: String = "",
    val card: DynamicHostOrderCard
)
