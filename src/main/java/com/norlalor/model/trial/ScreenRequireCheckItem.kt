/*
 * Immutable serializable record of ten nullable fields, with data-class equality, hashing and copy
 * built over all of them.
 */
package com.norlalor.model.trial

import java.io.Serializable

/**
 * Omitted arguments become null, except required, which defaults to 1.
 */
data class ScreenRequireCheckItem(
    val id: String? = null,
    val requireId: String? = null,
    val categoryCode: String? = null,
    val documentType: String? = null,
    val cdaDocumentType: String? = null,
    val examineTypeCode: String? = null,
    val checkTitle: String? = null,
    val checkName: String? = null,
    val required: Int? = 1,
    val description: String? = null
) : Serializable
