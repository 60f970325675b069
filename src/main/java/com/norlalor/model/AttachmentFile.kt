/*
 * Pairs an optional stored file path with its original filename; both may be null.
 */
package com.norlalor.model

data class AttachmentFile(
    val filePath: String? = null,
    val originalFilename: String? = null
)
