/*
 * Immutable value pairing an examine type code and name, with optional cdaDocumentType.
 */
package com.norlalor.model

data class PubExamineType(
    val examineTypeCode: String,
    val examineTypeName: String,
    val cdaDocumentType: String? = null
)
