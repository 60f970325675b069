/*
 * An immutable, Serializable record of one dataset catalog entry. Every field defaults to null, so
 * callers may supply any subset, and displayTitle derives the name to show.
 */
package com.norlalor.model

import java.io.Serializable

data class DatasetCatalog(
    val id: String? = null,
    val title: String? = null,
    val enTitle: String? = null,
    val englishTitle: String? = null,
    val remark: String? = null,
    val image: String? = null,
    val url: String? = null,
    val price: String? = null,
    val dataTotal: String? = null,
    val isPermission: Boolean? = null,
    val isPublic: Int? = null,
    val databaseType: String? = null,
    val datatypeName: String? = null,
    val categoryNames: List<String>? = null,
    val description: String? = null,
    val enDescription: String? = null,
    val accessMode: String? = null,
    val releaseDate: String? = null,
    val lastUpdated: String? = null,
    val institution: String? = null,
    val source: String? = null
) : Serializable {
    /**
     * A null or blank title falls back to id, then to an empty string; a title of "  " with id "7"
     * gives "7".
     */
    val displayTitle: String
        get() = title?.takeIf { it.isNotBlank() } ?: id.orEmpty()
}
