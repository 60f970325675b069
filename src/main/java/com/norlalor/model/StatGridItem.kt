package com.norlalor.model

import com.garrivel.aiyiyun.R

/**
 * bgColor and valueColor hold color resource ids, not resolved ARGB values.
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
)
