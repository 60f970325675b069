/*
 * Flattens classification groups into a list of Document items, each marked to auto-select its
 * files. Each document that has files becomes either one item per file or one item holding all of
 * them, depending on oneFilePerGroup. Type and category fields fall back to the enclosing group's
 * values when the document's own are null or blank.
 */
package com.norlalor.activity.aitask

import com.norlalor.model.ClassificationData
import com.norlalor.model.Document

object CdaDocumentBuilder {
    fun fromClassification(data: ClassificationData?, oneFilePerGroup: Boolean): List<Document> {
        val result = mutableListOf<Document>()
        // A null input yields an empty mutable list rather than null.
        if (data == null) return result

        data.groups?.forEach { group ->
            group.documents?.forEach { doc ->
                val files = doc.files
                // The labeled return skips only this document; later documents and groups are
                // still processed.
                if (files.isNullOrEmpty()) return@forEach

                // A null or blank document value takes the group's value, which may itself be
                // null.
                val safeDocumentTypeCode = doc.documentTypeCode?.takeIf { it.isNotBlank() } ?: group.documentTypeCode
                val safeDocumentTypeName = doc.documentTypeName?.takeIf { it.isNotBlank() } ?: group.documentTypeName
                val safeCategoryCode = doc.categoryCode?.takeIf { it.isNotBlank() } ?: group.categoryCode
                val safeCategoryName = doc.categoryName?.takeIf { it.isNotBlank() } ?: group.categoryName

                if (oneFilePerGroup) {
                    // For example, a document with files a.pdf and b.pdf gives two items, each
                    // listing one file and showing that file's name.
                    files.forEach { f ->
                        result.add(
                            Document(
                                documentTypeCode = safeDocumentTypeCode,
                                documentTypeName = safeDocumentTypeName,
                                categoryCode = safeCategoryCode,
                                categoryName = safeCategoryName,
                                documentTitle = doc.documentTitle,
                                documentTime = doc.documentTime,
                                files = listOf(f),
                                isAutoSelectFile = true,
                                displayList = f.fileName
                            )
                        )
                    }
                } else {
                    result.add(
                        Document(
                            documentTypeCode = safeDocumentTypeCode,
                            documentTypeName = safeDocumentTypeName,
                            categoryCode = safeCategoryCode,
                            categoryName = safeCategoryName,
                            documentTitle = doc.documentTitle,
                            documentTime = doc.documentTime,
                            files = files,
                            isAutoSelectFile = true,
                            displayList = files.joinToString(separator = ", ") { it.fileName }
                        )
                    )
                }
            }
        }
        return result
    }
}
