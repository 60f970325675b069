/*
 * A nullable dictionary entry whose displayName prefers a non-blank name, then id, then an empty
 * string.
 */
package com.norlalor.model

import java.io.Serializable

data class DatasetDictItem(
    val id: String? = null,
    val name: String? = null,
    val englishTitle: String? = null,
    val num: Int? = null
) : Serializable {
    val displayName: String
        get() = name?.takeIf { it.isNotBlank() } ?: id.orEmpty()
}
