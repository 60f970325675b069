/*
 * Pairs a form's id with the label its tab shows.
 */
package com.norlalor.adapter.patient

data class EfficacyFormTabItem(
    val formId: String,
    val name: String
)
