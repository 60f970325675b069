/*
 * Serializable grouping with non-null type and category codes and names, plus a nullable, mutable
 * document list.
 */
package com.norlalor.model

import java.io.Serializable

data class DocumentGroup(
    val documentTypeCode: String,
    val documentTypeName: String,
    val categoryCode: String,
    val categoryName: String,
    val documents: MutableList<Document>?,
    val valid: Boolean
) : Serializable
