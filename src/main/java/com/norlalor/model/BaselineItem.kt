/*
 * Holds one displayed row: the title is fixed, content and edit type (default UNEDIT) can change
 * after creation, and six boolean flags all start false.
 */
package com.norlalor.model

data class BaselineItem(
    val title: String,
    var content: String? = null,
    var type: BaselineItemType? = BaselineItemType.UNEDIT,
    val fieldKey: String? = null, // 字段 key
    val unit: String? = null,    // 单位字段（如 ℃/mmHg/月 等）
    val iconRes: Int? = null,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false,
    var hasTopRadius: Boolean = false,
    var hasBottomRadius: Boolean = false
)
