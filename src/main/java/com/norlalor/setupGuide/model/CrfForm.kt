/*
 * Immutable CRF form record with optional names, identifiers and examine type code, holding eform
 * elements with data; elements default to empty.
 */
package com.norlalor.setupGuide.model

import com.norlalor.model.EfUiElementWithData

data class CrfForm(
    val formName: String? = null,
    val formId: String? = null,
    val id: String? = null,
    val alias: String? = null,
    val code: String? = null,
    val examineTypeCode: String? = null,
    val eformElements: List<EfUiElementWithData> = emptyList()
)
