/*
 * Defines the closed set of chat message kinds an AI chat can hold, each with text content and a
 * creation time that defaults to the current epoch milliseconds. Several kinds carry `var` flags
 * (loading, submission, collapse, phase, busy) so state can change on the same instance. Because
 * they are data classes, those flags take part in equality and `copy()`. `ThinkingStep` is not
 * itself a message; it lives only inside a thinking panel's step list.
 */
package com.norlalor.model

import com.norlalor.dynamicHost.model.DynamicHostOrderEnvelope

/**
 * AI聊天消息数据模型
 */

sealed class ChatMessage {
    /**
     * Every subtype must supply content, though several default it to an empty string.
     */
    abstract val content: String
    abstract val timestamp: Long

    /**
     * 系统消息
     */
    data class SystemMessage(
        override val content: String,
        val type: String? = null,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ChatMessage()

    /**
     * 用户消息
     */
    data class UserMessage(
        override val content: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val attachments: List<AttachmentFile> = emptyList()
    ) : ChatMessage()

    /**
     * AI回复消息
     */
    data class AiMessage(
        override val content: String,
        override val timestamp: Long = System.currentTimeMillis(),
        var showLoading: Boolean = false,
        val type: String = "",
        val title: String = "",
        val media: List<MediaItem> = emptyList(),
        val predictResults: List<PredictResult>? = null,
        val showAiBadge: Boolean = true
    ) : ChatMessage() {
        /**
         * Computed from `type` on each read rather than stored, so a `copy()` with a different
         * type also changes this result.
         */
        val isError: Boolean
            get() = AiMessageUtils.isErrorSseType(type)

        /**
         * Both a null list and an empty list give false.
         */
        val hasPredictResults: Boolean
            get() = !predictResults.isNullOrEmpty()
    }

    /**
     * 思考过程与工具调用面板
     */
    data class ThinkingStep(
        val kind: String,
        var text: String = "",
        var toolName: String = "",
        val toolUseId: String? = null,
        var isError: Boolean = false,
        var title: String = "",
        var streaming: Boolean = false
    )

    /**
     * `copy()` is shallow, so a copied panel shares the same mutable `steps` list as the original,
     * and appending a step shows up in both.
     */
    data class ThinkingPanelMessage(
        override val content: String = "",
        override val timestamp: Long = System.currentTimeMillis(),
        var thinkingActive: Boolean = true,
        var collapsed: Boolean = false,
        val steps: MutableList<ThinkingStep> = mutableListOf()
    ) : ChatMessage()

    /**
     * 澄清消息（交互式信息收集）
     */
    data class ClarificationMessage(
        override val content: String,
        val checkpoint: CheckpointData,
        override val timestamp: Long = System.currentTimeMillis(),
        var isSubmitted: Boolean = false,
        var isSubmitting: Boolean = false,
        var isEscaped: Boolean = false,
        val suggestionFlow: SuggestionFlow? = null
    ) : ChatMessage() {
        data class SuggestionFlow(
            val text: String,
            val answerPrefix: String
        )

        /**
         * 判断是否为单条开放式文本题目
         * 条件：只有一个没有选项的问题
         */
        val isSingleFreeTextQuestion: Boolean get() {
            /**
             * The size check runs first, so `first()` is never called on an empty list. For
             * example, one question with no options gives true, while zero questions, two
             * questions, or one question with options give false.
             */
            return checkpoint.questions.size == 1 &&
                    checkpoint.questions.first().options.isEmpty()
        }
    }

    /**
     * 错误消息
     */
    data class ErrorMessage(
        override val content: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val type: String? = null
    ) : ChatMessage()

    /**
     * 媒体消息（图片/视频）
     */
    data class MediaMessage(
        override val content: String = "",
        val mediaItems: List<MediaItem>,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ChatMessage()

    /**
     * 订单卡片消息
     */
    data class OrderCardMessage(
        val envelope: DynamicHostOrderEnvelope,
        override val content: String = "",
        override val timestamp: Long = System.currentTimeMillis(),
        /** 卡片阶段：PHASE_CONFIRM 或 PHASE_DONE */
        var phase: String = PHASE_CONFIRM,
        var altId: String = "",
        /** 是否已取消 */
        var cancelled: Boolean = false,
        /** 执行中 */
        var busy: Boolean = false,
    ) : ChatMessage() {
        /**
         * `phase` is a plain String, so nothing stops values other than these two constants from
         * being assigned.
         */
        companion object {
            const val PHASE_CONFIRM = "confirm"
            const val PHASE_DONE = "done"
        }
    }
}
