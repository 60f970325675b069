/*
 * Turns a flat list of ChatMemory rows into FollowChatMessage bubbles in one pass. map sorts the
 * rows, then each row either joins a bubble found by turnTarget or starts a new mutable Builder
 * registered by the local append. The builders become immutable messages at the end.
 * createdAtMillis supplies the time sort key, and toAttachment turns file rows into
 * FollowAttachment values.
 */
package com.norlalor.followAi.model

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 把接口返回的扁平 [ChatMemory] 流（一条消息一行）合并为对话气泡：
 * 患者同轮的文字 + 图片 + 文件收敛为同一气泡展示。
 */
object FollowChatMessageMapper {

    private const val TYPE_IMAGE = "IMAGE"
    private const val TYPE_FILE = "FILE"
    private const val TYPE_CARD = "CARD"

    /**
     * 按 turnNo、时间、id 排序后逐行合并：
     * - 患者（PATIENT）且有 turnNo 的行按「角色|turnNo」归并，图片/文件挂到同轮气泡上；
     *   文字仅在同轮气泡已有附件且尚无文字时填入，否则另起气泡。
     * - 其余行各自独立成气泡；无 fileKey 的附件行与空白文字行丢弃。
     */
    fun map(records: List<ChatMemory>?): List<FollowChatMessage> {
        if (records.isNullOrEmpty()) return emptyList()

        // Rows without turnNo sort as turn 0 and come first. Within a turn the parsed time orders
        // rows, with unparsable times counted as 0, and the id breaks ties.
        val sorted = records.sortedWith(
            compareBy<ChatMemory> { it.turnNo ?: 0 }
                .thenBy { createdAtMillis(it) }
                .thenBy { it.id.orEmpty() }
        )

        val builders = ArrayList<Builder>(sorted.size)
        // 仅患者同 turnNo 的行可归并到同一气泡；turnKey 为空的行各自独立
        val turnExchangeIndex = HashMap<String, Int>()

        // Stores the index before adding, so it matches the builder's position. A later new bubble
        // for the same turn overwrites the entry, so only the latest bubble of a turn receives
        // merged rows.
        fun append(turnKey: String, builder: Builder) {
            if (turnKey.isNotEmpty()) turnExchangeIndex[turnKey] = builders.size
            builders.add(builder)
        }

        sorted.forEach { record ->
            val type = record.messageType?.trim()?.uppercase().orEmpty()
            val role = record.normalizedRole
            // Only patient rows with a turnNo get a key such as PATIENT|3; all others get an empty
            // key and never merge.
            val turnKey = if (role == "PATIENT" && record.turnNo != null) {
                "${role}|${record.turnNo}"
            } else {
                ""
            }
            when (type) {
                TYPE_IMAGE -> {
                    val attachment = record.toAttachment(TYPE_IMAGE)
                    // Attachment rows without a fileKey are dropped and create no bubble.
                    if (attachment.fileKey.isNullOrBlank()) return@forEach
                    val target = turnTarget(builders, turnExchangeIndex, turnKey)
                    // Attachments join the turn's bubble even when it already has text.
                    if (target != null) target.images.add(attachment) else {
                        append(turnKey, Builder(record).also { it.images.add(attachment) })
                    }
                }
                TYPE_FILE -> {
                    val attachment = record.toAttachment(TYPE_FILE)
                    if (attachment.fileKey.isNullOrBlank()) return@forEach
                    val target = turnTarget(builders, turnExchangeIndex, turnKey)
                    if (target != null) target.files.add(attachment) else {
                        append(turnKey, Builder(record).also { it.files.add(attachment) })
                    }
                }
                else -> {
                    // 卡片行取原始 content，其余取展示文本
                    val content = if (type == TYPE_CARD) record.content.orEmpty() else record.displayText
                    if (content.isBlank()) return@forEach
                    val target = turnTarget(builders, turnExchangeIndex, turnKey)
                    // Example for turn 3: text then image gives one bubble, and image then text
                    // also gives one. Two texts give two bubbles, and the second becomes the merge
                    // target.
                    if (target != null && target.hasAttachments && target.content.isBlank()) {
                        target.content = content
                    } else {
                        append(turnKey, Builder(record).also { it.content = content })
                    }
                }
            }
        }

        // Keeps creation order and passes the builders' mutable lists straight into the messages.
        return builders.map {
            FollowChatMessage(
                id = it.id,
                roleLabel = it.roleLabel,
                isFromServiceSide = it.isFromServiceSide,
                isAgent = it.isAgent,
                content = it.content,
                images = it.images,
                files = it.files,
                createdAt = it.createdAt
            )
        }
    }

    /**
     * Returns null for an empty key or an unseen turn, so the caller starts a new bubble.
     */
    private fun turnTarget(
        builders: List<Builder>,
        turnExchangeIndex: Map<String, Int>,
        turnKey: String
    ): Builder? =
        if (turnKey.isEmpty()) null else turnExchangeIndex[turnKey]?.let { builders.getOrNull(it) }

    /**
     * Identity fields come from the bubble's first row; merged rows add only text or attachments.
     */
    private class Builder(record: ChatMemory) {
        val id: String? = record.id
        val roleLabel: String = record.roleLabel
        val isFromServiceSide: Boolean = record.isFromServiceSide
        val isAgent: Boolean = record.isAgent
        val createdAt: String = record.displayTime
        var content: String = ""
        val images: ArrayList<FollowAttachment> = ArrayList()
        val files: ArrayList<FollowAttachment> = ArrayList()

        val hasAttachments: Boolean get() = images.isNotEmpty() || files.isNotEmpty()
    }

    /**
     * The type is the branch constant rather than the raw row value, and the time is the row's
     * displayTime.
     */
    private fun ChatMemory.toAttachment(messageType: String): FollowAttachment =
        FollowAttachment(fileKey, fileName, fileFormat, fileSize, messageType, displayTime)

    private fun createdAtMillis(record: ChatMemory): Long {
        val raw = record.displayTime.trim()
        if (raw.isEmpty()) return 0L
        // For example, 1700000000 becomes 1700000000000 ms, while 1700000000000 is kept as is.
        raw.toLongOrNull()?.let { value ->
            // 小于 10^12 视为秒级时间戳
            return if (value < 1_000_000_000_000L) value * 1000L else value
        }
        // Patterns are tried in order with the default locale and time zone. The first successful
        // parse wins, and parse errors are swallowed so the next pattern is tried.
        val patterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm")
        for (pattern in patterns) {
            try {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(raw)?.let { return it.time }
            } catch (e: Exception) {
            }
        }
        return 0L
    }
}
