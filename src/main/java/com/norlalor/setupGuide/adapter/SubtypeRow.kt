package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.SubtypeNode

/** 扁平化后的子类型树行（含层级与分组圆角标记） */
data class SubtypeRow(
    val node: SubtypeNode,
    val level: Int,
    val isRoot: Boolean,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false
)
