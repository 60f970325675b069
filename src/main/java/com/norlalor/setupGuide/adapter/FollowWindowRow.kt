package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.FollowWindow

/** 跟踪时间窗列表数据行：时间窗 + 段落位置标记 */
data class FollowWindowRow(
    val window: FollowWindow,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false,
)
