/*
 * Serializable group of images tagged with a document type and a category, each kept as a code
 * plus a name, and owning a mutable ImageItem list.
 */
package com.norlalor.model

import java.io.Serializable
import java.util.UUID

/**
 * The secondary constructor passes no id or images, so each call gets a fresh UUID and an empty
 * list.
 */
data class ImageGroup(
    val id: String = UUID.randomUUID().toString(),
    var title: String,
    var subTitle: String? = "",
    var documentTypeCode: String?,
    var documentTypeName: String?,
    var categoryCode: String?,
    var categoryName: String?,
    val images: MutableList<ImageItem> = mutableListOf()
) : Serializable {
    /** 重新分类时按所选文档类型新建分组。 */
    constructor(name: String, description: String?, documentTypeCode: String?, documentName: String?, categoryCode: String?, categoryName: String?) :
        this(title = name, subTitle = description, documentTypeCode = documentTypeCode, documentTypeName = documentName, categoryCode = categoryCode, categoryName = categoryName)
}
