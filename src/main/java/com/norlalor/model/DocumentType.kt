/*
 * Describes one document type as an immutable serializable record whose fields are all nullable
 * and default to null.
 */
package com.norlalor.model

import java.io.Serializable

data class DocumentType(
    val id: String? = null,
    val categoryCode: String? = null,
    val documentName: String? = null,
    val documentEnglish: String? = null,
    val englishTitle: String? = null,
    val documentCode: String? = null,
    val showOrder: Int? = null,
    val iconUrl: String? = null,
    val pythonService: String? = null
) : Serializable
