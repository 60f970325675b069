/*
 * Holds one upload file's name, path, size, type and Uri, with mutable absolutePath.
 */
package com.norlalor.views

import android.net.Uri

data class UploadFileInfo(
    val fileName: String,
    val filePath: String,
    val fileSize: Long,
    val fileType: String,
    val fileUri: Uri,
    var absolutePath: String
)
