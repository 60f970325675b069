package com.norlalor.model

/**
 * Only formId is required. The defaults are an empty id and empty lists, yet null is still
 * accepted.
 */
data class EFormSaveModel(
    val formId: String,
    val id: String? = "",
    val examineIds: List<Any>? = emptyList(),
    // The form rows as the screens name them; they are sent as items (elementList also as itself,
    // the name the opinion form data comes back under, with its dataId).
    @Transient val eFormList: List<EfUiElementWithData>? = null,
    val elementList: List<EfUiElementWithData>? = null,
    @Transient val formData: List<EfUiElementWithData>? = null,
    val items: List<EfUiElementWithData>? = eFormList ?: elementList ?: formData ?: emptyList(),
    val dataId: String? = null
)
