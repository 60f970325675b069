/*
 * Bundles what an order card displays: name, summary, line items, warnings, alternatives, amount
 * and action.
 */
package com.norlalor.dynamicHost.model

/**
 * Every field is nullable with a null default, so partially filled cards construct; unlike
 * DynamicHostOrder, it is not Serializable.
 */
data class DynamicHostOrderCard(
    val itemName: String? = null,
    val summary: String? = null,
    val lineItems: List<DynamicHostLineItem>? = null,
    val warnings: List<String>? = null,
    val alternatives: List<DynamicHostAlternative>? = null,
    val amount: DynamicHostAmount? = null,
    val action: DynamicHostAction? = null
)
