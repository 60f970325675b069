/*
 * Holds one image or file attachment of a follow-up chat, read from JSON by field name, with
 * derived display values.
 */
package com.norlalor.followAi.model

import com.google.gson.annotations.SerializedName

/**
 * 随访对话中单个媒体附件（图片 / 文件）。
 */
data class FollowAttachment(
    @SerializedName("fileKey") val fileKey: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileFormat") val fileFormat: String? = null,
    @SerializedName("fileSize") val fileSize: Long? = null,
    @SerializedName("messageType") val messageType: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null
) {
    fun isImage(): Boolean =
        messageType?.equals("IMAGE", ignoreCase = true) == true

    /**
     * Prefers a non-blank fileName, otherwise the fileKey text after the last slash: "a/b/c.pdf"
     * gives "c.pdf", and a key without a slash is returned whole.
     */
    val displayName: String
        get() = fileName?.takeIf { it.isNotBlank() } ?: fileKey.orEmpty().substringAfterLast('/', fileKey.orEmpty())

    /**
     * A null or blank format falls back to "PDF"; "png" becomes "PNG".
     */
    val formatLabel: String
        get() = fileFormat?.uppercase().orEmpty().ifBlank { "PDF" }
}
