/*
 * Serializable image entry tied to a group by groupId, with an optional page count and page paths.
 */
package com.norlalor.model

import java.io.Serializable
import java.util.UUID

data class ImageItem(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val imagePath: String? = "",
    var groupId: String,
    var isSelect: Boolean? = false,
    var pageCount: Int? = null,
    var pagePaths: List<String>? = null,
) : Serializable {
    /**
     * Equality and hash use only id, so edits to groupId or isSelect leave both unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageItem

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
