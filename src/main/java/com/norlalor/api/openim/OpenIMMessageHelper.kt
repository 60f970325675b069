/*
 * Turns OpenIM SDK messages into what the app displays: a numeric display type, a one-line text
 * preview, and a ChatMessageItem for the chat list. getMessageType picks the type from whichever
 * message element is present. Custom elements are parsed as JSON to detect patient shares.
 * getContentPreview builds on that type, and mapMessage calls both of them plus the quote and
 * patient-share parsers. Group notifications are rendered from their JSON detail by contentType
 * when no non-blank default tips are present. One shared Gson instance does all JSON parsing, and
 * parse failures fall back to text or empty values instead of throwing.
 */
package com.norlalor.api.openim

import com.norlalor.model.ChatMessageItem
import com.norlalor.model.PatientShareMessage
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.CustomElem
import io.openim.android.sdk.models.Message
import timber.log.Timber

object OpenIMMessageHelper {

    private const val TAG = "openIM"
    private val gson = Gson()

    // ---- 内部消息类型常量 ----
    private const val TYPE_TEXT = 101
    /**
     * These codes are what mapMessage stores as messageType, so changing a value changes every
     * ChatMessageItem it produces.
     */
    private const val TYPE_IMAGE = 102
    private const val TYPE_VOICE = 103
    private const val TYPE_FILE = 104
    private const val TYPE_VIDEO = 105
    private const val TYPE_PATIENT_SHARE = 107
    private const val TYPE_NOTIFICATION = 108

    /**
     * 获取消息的展示类型
     */
    fun getMessageType(message: Message?): Int {
        if (message == null) {
            Timber.d("getMessageType: msg=null -> TEXT")
            return TYPE_TEXT
        }
        // Order matters: the first non-null element wins, so a message carrying both a
        // notification and a picture is classed as a notification. A message with none of these
        // elements, including an @-mention message, falls to TYPE_TEXT.
        val type = when {
            message.notificationElem != null -> TYPE_NOTIFICATION
            message.pictureElem != null -> TYPE_IMAGE
            message.soundElem != null -> TYPE_VOICE
            message.fileElem != null -> TYPE_FILE
            message.videoElem != null -> TYPE_VIDEO
            message.customElem != null -> parseCustomMessageType(message.customElem)
            else -> TYPE_TEXT
        }
        Timber.d(
            "getMessageType: clientMsgID=${message.clientMsgID}, " +
            "hasNotification=${message.notificationElem != null}, " +
            "hasText=${message.textElem != null}, seq=${message.seq}, type=$type"
        )
        return type
    }

    /**
     * 解析自定义消息类型，从 CustomElem 的 JSON 数据中判断业务类型
     */
    private fun parseCustomMessageType(customElem: CustomElem?): Int {
        if (customElem == null) return TYPE_TEXT
        // data is preferred over extension, and extension is read only when data is null; if both
        // are null the message is shown as text.
        val json = customElem.data ?: customElem.extension ?: return TYPE_TEXT
        try {
            val map = gson.fromJson(json, Map::class.java)
            // Only a string "type" equal to "patient_share" is recognised. Any other value, a
            // non-string type, or JSON that is not an object gives TYPE_TEXT.
            val type = map?.get("type") as? String
            if (type == "patient_share") return TYPE_PATIENT_SHARE
        } catch (_: Exception) {
            // 解析失败按普通文本消息处理
        }
        return TYPE_TEXT
    }

    /**
     * 获取消息的文本预览内容
     */
    fun getContentPreview(message: Message?): String {
        if (message == null) {
            Timber.d("getContentPreview: msg=null")
            return ""
        }
        // An @-mention text takes priority over every type, so a message with non-blank atTextElem
        // text is previewed by that text before its type is even computed.
        val atText = message.atTextElem?.text
        if (!atText.isNullOrBlank()) return atText

        val type = getMessageType(message)
        val preview = when (type) {
            TYPE_TEXT -> message.textElem?.content ?: ""
            TYPE_IMAGE -> AppStrings.get(R.string.openim_preview_image)
            // The duration goes into the format string as a Long, defaulting to 0 when soundElem
            // is missing.
            TYPE_VOICE -> AppStrings.get(R.string.openim_preview_voice, message.soundElem?.duration ?: 0L)
            TYPE_FILE -> AppStrings.get(R.string.openim_preview_file, message.fileElem?.fileName ?: "")
            TYPE_VIDEO -> AppStrings.get(R.string.openim_preview_video)
            TYPE_PATIENT_SHARE -> AppStrings.get(R.string.openim_preview_patient, parsePatientShareName(message.customElem))
            // Three-step fallback: non-blank defaultTips first, then text built from the JSON
            // detail by contentType, then the generic system string when buildNotificationText
            // returns null for blank or unparsable detail or an unknown contentType.
            TYPE_NOTIFICATION -> message.notificationElem?.defaultTips?.takeIf { !it.isNullOrBlank() }
                ?: message.notificationElem?.let {
                    buildNotificationText(it.detail, message.contentType)
                }
                ?: AppStrings.get(R.string.openim_preview_system)
            else -> AppStrings.get(R.string.openim_preview_message)
        }
        Timber.d(
            "getContentPreview: clientMsgID=${message.clientMsgID}, " +
            "notificationElem=${message.notificationElem != null}, preview=$preview"
        )
        return preview
    }

    /**
     * 将通知消息的 detail（JSON）格式化为用户可读文本。
     *
     * 未知 contentType 返回 null，调用方应降级为通用提示文案。
     */
    private fun buildNotificationText(detail: String?, contentType: Int): String? {
        if (detail.isNullOrBlank()) return null
        // A Gson exception and a JSON null both become null and end the method early.
        val map = try {
            gson.fromJson(detail, Map::class.java)
        } catch (_: Exception) {
            null
        } ?: return null

        // Reads map[key].nickname, giving an empty string when the key is missing, is not an
        // object, or has no string nickname.
        fun nicknameOf(key: String): String =
            (map[key] as? Map<*, *>)?.get("nickname") as? String ?: ""

        // Joins the string nicknames from a list of objects with "、", and entries without one are
        // dropped; for example, [{nickname:A},{},{nickname:B}] gives "A、B".
        fun nicknameListOf(key: String): String =
            (map[key] as? List<*>)?.mapNotNull {
                (it as? Map<*, *>)?.get("nickname") as? String
            }?.joinToString("、") ?: ""

        return when (contentType) {
            1501 -> AppStrings.get(R.string.openim_group_created, nicknameOf("opUser"))
            1502 -> AppStrings.get(R.string.openim_group_info_set, nicknameOf("opUser"))
            1503 -> AppStrings.get(R.string.openim_group_join_apply, nicknameOf("opUser"))
            // For quit events, and likewise entrant events below, the operator's nickname is used
            // only when the specific user's nickname is empty.
            1504 -> AppStrings.get(R.string.openim_group_member_quit, nicknameOf("quitUser").ifEmpty { nicknameOf("opUser") })
            1505 -> AppStrings.get(R.string.openim_group_app_accepted, nicknameOf("opUser"))
            1506 -> AppStrings.get(R.string.openim_group_app_rejected, nicknameOf("opUser"))
            1507 -> AppStrings.get(R.string.openim_group_owner_transferred, nicknameOf("opUser"), nicknameOf("groupNewOwner"))
            // Argument order differs per string: the kicked string takes the kicked users first
            // and the operator second, while the invited string puts the operator first.
            1508 -> AppStrings.get(R.string.openim_group_member_kicked, nicknameListOf("kickedUserList"), nicknameOf("opUser"))
            1509 -> AppStrings.get(R.string.openim_group_member_invited, nicknameOf("opUser"), nicknameListOf("invitedUserList"))
            1510 -> AppStrings.get(R.string.openim_group_member_enter, nicknameOf("entrantUser").ifEmpty { nicknameOf("opUser") })
            // The unnamed dismissal string is used when group.groupName is missing or blank.
            1511 -> {
                val groupName = (map["group"] as? Map<*, *>)?.get("groupName") as? String ?: ""
                if (groupName.isBlank()) AppStrings.get(R.string.openim_group_dismissed)
                else AppStrings.get(R.string.openim_group_dismissed_named, groupName)
            }
            1512 -> AppStrings.get(R.string.openim_group_muted)
            1513 -> AppStrings.get(R.string.openim_group_unmuted)
            1520 -> {
                // The new name comes from group.groupName and may be passed into the format as an
                // empty string.
                val newName = (map["group"] as? Map<*, *>)?.get("groupName") as? String ?: ""
                AppStrings.get(R.string.openim_group_renamed_fmt, nicknameOf("opUser"), newName)
            }
            else -> null
        }
    }

    /**
     * 从 JSON 字符串中提取预览内容（用于会话列表的 latestMsg）
     */
    fun getContentPreview(latestMsgJson: String?): String {
        // Blank input gives "". Otherwise the whole JSON is deserialised as an SDK Message and
        // previewed, and if Gson throws, the raw JSON string itself becomes the preview.
        if (latestMsgJson.isNullOrBlank()) return ""
        return try {
            getContentPreview(gson.fromJson(latestMsgJson, Message::class.java))
        } catch (_: Exception) {
            latestMsgJson
        }
    }

    /**
     * 将 OpenIM Message 转换为统一的 ChatMessageItem
     */
    fun mapMessage(msg: Message): ChatMessageItem {
        // isSelf is a plain string comparison against the logged-in user ID, which becomes "" when
        // none is available.
        val currentUserId = OpenIMClient.getInstance().loginUserID ?: ""
        val isMe = msg.sendID == currentUserId
        val messageType = getMessageType(msg)
        Timber.d(
            "mapMessage: clientMsgID=${msg.clientMsgID}, sendID=${msg.sendID}, " +
            "isSelf=$isMe, type=$messageType, seq=${msg.seq}, notificationElem=${msg.notificationElem != null}"
        )

        // Every mapped message gets STATUS_SUCCESS, and content is always the preview text, so
        // media messages carry their localized placeholder in content.
        return ChatMessageItem(
            messageId = msg.clientMsgID ?: "",
            messageType = messageType,
            content = getContentPreview(msg),
            sendTime = msg.createTime,
            isSelf = isMe,
            senderName = msg.senderNickname ?: "",
            senderFaceUrl = msg.senderFaceUrl,
            mediaUrl = when (messageType) {
                // The source picture URL is preferred, with the big picture as fallback; width and
                // height below follow the same order and default to 0.
                TYPE_IMAGE -> msg.pictureElem?.sourcePicture?.url ?: msg.pictureElem?.bigPicture?.url
                TYPE_VOICE -> msg.soundElem?.sourceUrl
                TYPE_FILE -> msg.fileElem?.sourceUrl
                TYPE_VIDEO -> msg.videoElem?.videoUrl
                else -> null
            },
            localPath = when (messageType) {
                TYPE_IMAGE -> msg.pictureElem?.sourcePath
                TYPE_VOICE -> msg.soundElem?.soundPath
                TYPE_FILE -> msg.fileElem?.filePath
                TYPE_VIDEO -> msg.videoElem?.videoPath
                else -> null
            },
            duration = when (messageType) {
                // Durations are narrowed from Long to Int.
                TYPE_VOICE -> (msg.soundElem?.duration ?: 0L).toInt()
                TYPE_VIDEO -> (msg.videoElem?.duration ?: 0L).toInt()
                else -> 0
            },
            fileSize = msg.fileElem?.fileSize ?: 0L,
            fileName = msg.fileElem?.fileName,
            width = msg.pictureElem?.sourcePicture?.width ?: msg.pictureElem?.bigPicture?.width ?: 0,
            height = msg.pictureElem?.sourcePicture?.height ?: msg.pictureElem?.bigPicture?.height ?: 0,
            status = ChatMessageItem.STATUS_SUCCESS,
            quoteContent = buildQuoteContent(msg),
            seq = msg.seq,
            patientShare = if (messageType == TYPE_PATIENT_SHARE) parsePatientShareMessage(msg) else null
        )
    }

    /**
     * 构建引用消息的展示内容（"引用文本\n被引用内容预览"）
     */
    private fun buildQuoteContent(msg: Message): String? {
        // Returns null when nothing is quoted. For example, text "ok" quoting an image gives
        // "ok\n" followed by the image placeholder, while blank text gives only the placeholder.
        val quoteElem = msg.quoteElem ?: return null
        val quoteText = quoteElem.text ?: ""
        val quotedPreview = getContentPreview(quoteElem.quoteMessage)
        return if (quoteText.isNotBlank()) "$quoteText\n$quotedPreview" else quotedPreview
    }

    /**
     * 从 CustomElem 中解析患者姓名（用于预览）
     */
    private fun parsePatientShareName(customElem: CustomElem?): String {
        if (customElem == null) return ""
        // Uses the same data-then-extension choice as parseCustomMessageType. A non-string
        // patientName is converted with toString, and any parse failure gives an empty name.
        val json = customElem.data ?: customElem.extension ?: return ""
        return try {
            val map = gson.fromJson(json, Map::class.java)
            map?.get("patientName")?.toString() ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 从 OpenIM Message 的 CustomElem 中解析 PatientShareMessage
     */
    fun parsePatientShareMessage(message: Message?): PatientShareMessage? {
        if (message == null) return null
        val customElem = message.customElem ?: return null
        val customData = customElem.data ?: customElem.extension ?: return null
        return try {
            // Deserialises the whole custom JSON into PatientShareMessage, and malformed JSON
            // yields null. mapMessage calls this only for TYPE_PATIENT_SHARE.
            gson.fromJson(customData, PatientShareMessage::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
