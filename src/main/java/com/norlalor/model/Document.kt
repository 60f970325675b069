/*
 * Serializable document record whose type and category fields are reassignable vars; the title,
 * time, files and other fields are fixed once constructed.
 */
package com.norlalor.model

import java.io.Serializable

data class Document(
    var documentTypeCode: String?,
    var documentTypeName: String?,
    var categoryCode: String?,
    var categoryName: String?,
    val documentTitle: String?,
    val documentTime: String?,
    val files: List<DocumentFile>?,
    val isAutoSelectFile: Boolean,
    val displayList: String
) : Serializable
