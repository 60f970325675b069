/*
 * Serializable record with the same ten fields, types and defaults as ScreenRequireCheckItem, but
 * a separate type, so the two never compare equal.
 */
package com.norlalor.model.trial

import java.io.Serializable

data class ScreenRequireConfigItem(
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
