/*
 * Statistic card model with id, title, display value, optional unit, color resources and row-edge
 * flags.
 */
package com.norlalor.model

import com.garrivel.aiyiyun.R

/**
 * bgColor and valueColor hold R.color resource ids, not resolved colors.
 */
data class StatGridItem(
    val id: String,
    val title: String,
    val value: String,
    val unit: String? = null,
    val bgColor: Int = R.color.color_btn_yellow,
    val valueColor: Int = R.color.blue_400,
    var isFirstRow: Boolean = false,
    var isLastRow: Boolean = false
) {
    /** 任务结果页的统计卡：底色取渐变起始色（卡片不画渐变与圆角）。 */
    constructor(itemId: String, title: String, valueText: String, startColorRes: Int, endColorRes: Int, roundedRect: Boolean) :
        this(id = itemId, title = title, value = valueText, bgColor = startColorRes)
}
