package com.norlalor.app.paper.subscription.adapter

import com.norlalor.model.PubMedTopicNode

/**
 * TopicPickerAdapter 数据项。
 *
 * @property path    副标题文本；为 null 时由 Adapter 显示子话题数。
 * @property countText 由调用方负责格式化；null 表示不展示计数。
 */
data class TopicRow(
    val node: PubMedTopicNode,
    val selected: Boolean,
    val path: String? = null,
    val countText: String? = null,
)
