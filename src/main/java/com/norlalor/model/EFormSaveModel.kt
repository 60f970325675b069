package com.norlalor.model

/**
 * Only formId is required. The defaults are an empty id and empty lists, yet null is still
 * accepted.
 */
data class EFormSaveModel(
    val formId: String,
    val id: String? = "",
    val examineIds: List<Any>? = emptyList(),
    val items: List<EfUiElementWithData>? = emptyList()
)
