package com.norlalor.adapter.patient

/**
 * The key drives selection, and evaluated picks the status colour.
 */
data class EfficacyPlanUiItem(
    val key: String,
    val title: String,
    val status: String,
    val extra: String,
    val evaluated: Boolean
)
