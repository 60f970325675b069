package com.norlalor.model

import java.io.Serializable

/**
 * 首页应用分类。
 *
 * isFirst / isLast / isMiddle / isSingle 为行内位置标志，均默认 false。
 */
data class CDACategory(
    val id: String,             // 分类id
    val categoryName: String?,  // 分类名称
    val categoryEnglish: String?, // 分类名称的英文单词
    val englishTitle: String?,  // 头部标题
    val categoryCode: String?,  // 分类编号
    val showOrder: Int?,        // 显示顺序
    val iconUrl: String?,       // 图标Url

    var isFirst: Boolean = false,  // 是否是行首
    var isLast: Boolean = false,   // 是否是行末
    var isMiddle: Boolean = false, // 是否是行中间
    var isSingle: Boolean = false, // 是否是行内单个元素
    var isEven: Boolean = false,
    var isOdd: Boolean = false,
    var isGrouped: Boolean = false,      // 分类列表按位置设置的分组标记
    var isLastInGroup: Boolean = false
): Serializable
