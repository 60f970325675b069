/*
 * Holds one document category as an immutable serializable record whose fields are all nullable
 * and default to null.
 */
package com.norlalor.model

import java.io.Serializable

data class DocumentCategory(
    val id: String? = null,
    val categoryName: String? = null,
    val categoryEnglish: String? = null,
    val englishTitle: String? = null,
    val categoryCode: String? = null,
    val showOrder: Int? = null,
    val iconUrl: String? = null
) : Serializable
