/*
 * Serializable document file; only the nullable absolute path is reassignable.
 */
package com.norlalor.model

import java.io.Serializable

data class DocumentFile(
    val fileName: String,
    var fileAbsolutePath: String?,
    val page: Int?
) : Serializable
