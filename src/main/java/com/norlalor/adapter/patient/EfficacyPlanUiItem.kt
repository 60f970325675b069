package com.norlalor.adapter.patient

/**
 * The key drives selection, and bound (an opinion is bound to the plan) picks the status colour.
 */
data class EfficacyPlanUiItem(
    val key: String,
    val title: String,
    val status: String,
    val meta: String,
    val bound: Boolean
)
