/*
 * Holds one chat message and turns its message type and sender side into a view type, so the
 * adapter library's multi-item list can give each kind of message its own left or right layout.
 */
package com.norlalor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Media, file, read-receipt and quote fields default to empty values, so a plain text message
 * needs only the first seven arguments.
 */
data class ChatMessageItem(
    val messageId: String,
    val messageType: Int,
    val content: String,
    val sendTime: Long,
    val isSelf: Boolean,
    val senderName: String,
    val senderFaceUrl: String?,
    val mediaUrl: String? = null,
    val localPath: String? = null,
    val duration: Int = 0,
    val fileSize: Long = 0,
    val fileName: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val status: Int = STATUS_SUCCESS,
    val isRead: Boolean = false,
    val readCount: Int = 0,
    val groupMemberCount: Int = 0,
    val retryCount: Int = 0,
    val quoteContent: String? = null,
    val seq: Int = 0,
    val patientShare: PatientShareMessage? = null
) : MultiItemEntity {

    /**
     * For example, messageType 102 with isSelf true yields 3 (TYPE_IMAGE_RIGHT). Time and system
     * messages ignore isSelf. MESSAGE_TYPE_TEXT and any unlisted code fall through to a text view
     * type.
     */
    override val itemType: Int
        get() = when (messageType) {
            MESSAGE_TYPE_IMAGE -> if (isSelf) TYPE_IMAGE_RIGHT else TYPE_IMAGE_LEFT
            MESSAGE_TYPE_VOICE -> if (isSelf) TYPE_VOICE_RIGHT else TYPE_VOICE_LEFT
            MESSAGE_TYPE_FILE -> if (isSelf) TYPE_FILE_RIGHT else TYPE_FILE_LEFT
            MESSAGE_TYPE_VIDEO -> if (isSelf) TYPE_VIDEO_RIGHT else TYPE_VIDEO_LEFT
            MESSAGE_TYPE_TIME -> TYPE_TIME
            MESSAGE_TYPE_PATIENT -> if (isSelf) TYPE_PATIENT_RIGHT else TYPE_PATIENT_LEFT
            MESSAGE_TYPE_SYSTEM -> TYPE_SYSTEM
            else -> if (isSelf) TYPE_TEXT_RIGHT else TYPE_TEXT_LEFT
        }

    companion object {
        /**
         * These codes are stored in messageType and are separate from the view types below.
         */
        const val MESSAGE_TYPE_TEXT = 101
        const val MESSAGE_TYPE_IMAGE = 102
        const val MESSAGE_TYPE_VOICE = 103
        const val MESSAGE_TYPE_FILE = 104
        const val MESSAGE_TYPE_VIDEO = 105
        const val MESSAGE_TYPE_TIME = 106
        const val MESSAGE_TYPE_PATIENT = 107
        const val MESSAGE_TYPE_SYSTEM = 108

        /**
         * Paired view types list left first and then right, e.g. 0 for other senders' text and 1
         * for the user's own.
         */
        const val TYPE_TEXT_LEFT = 0
        const val TYPE_TEXT_RIGHT = 1
        const val TYPE_IMAGE_LEFT = 2
        const val TYPE_IMAGE_RIGHT = 3
        const val TYPE_VOICE_LEFT = 4
        const val TYPE_VOICE_RIGHT = 5
        const val TYPE_FILE_LEFT = 6
        const val TYPE_FILE_RIGHT = 7
        const val TYPE_VIDEO_LEFT = 8
        const val TYPE_VIDEO_RIGHT = 9
        const val TYPE_TIME = 10
        const val TYPE_PATIENT_LEFT = 11
        const val TYPE_PATIENT_RIGHT = 12
        const val TYPE_SYSTEM = 13

        /**
         * Status defaults to STATUS_SUCCESS when not given.
         */
        const val STATUS_SENDING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
    }
}
