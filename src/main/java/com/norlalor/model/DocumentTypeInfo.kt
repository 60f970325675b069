/*
 * Serializable record of document type details; its Any? pythonService field serializes only when
 * the assigned value is null or itself serializable.
 */
package com.norlalor.model

import java.io.Serializable

data class DocumentTypeInfo(
    val id: String? = null,
    val categoryCode: String? = null,
    val documentName: String? = null,
    val documentEnglish: String? = null,
    val englishTitle: String? = null,
    val documentCode: String? = null,
    val pythonService: Any? = null,
    val showOrder: Int? = null
) : Serializable
