/*
 * Describes one rendered chat bubble: its sender flags, role label, text, and images and files
 * kept in separate lists. The companion builds the local doctor echo.
 */
package com.norlalor.followAi.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/**
 * 随访对话的统一气泡模型。历史回放（[ChatMemory] 映射）与本地发送回显共用此模型。
 */
data class FollowChatMessage(
    val id: String?,
    val roleLabel: String,
    val isFromServiceSide: Boolean,
    val isAgent: Boolean,
    val content: String,
    val images: List<FollowAttachment>,
    val files: List<FollowAttachment>,
    val createdAt: String
) {
    /**
     * True when either list is non-empty; a doctor echo always has both lists empty.
     */
    val hasAttachments: Boolean
        get() = images.isNotEmpty() || files.isNotEmpty()

    /**
     * The echo's role label is resolved through AppStrings at call time, and the echo is marked as
     * service side and not agent.
     */
    companion object {
        /**
         * 构造一条本地回显的医生消息（无 id、无附件、无时间）。
         */
        fun doctorEcho(content: String): FollowChatMessage = FollowChatMessage(
            id = null,
            roleLabel = AppStrings.get(R.string.follow_ai_role_doctor),
            isFromServiceSide = true,
            isAgent = false,
            content = content,
            images = emptyList(),
            files = emptyList(),
            createdAt = ""
        )
    }
}
