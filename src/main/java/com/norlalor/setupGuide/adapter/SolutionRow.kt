package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.SolutionTypeItem

/**
 * 解决方案行数据类型
 * 
 * 用于支持 Header（分组标题）和 Item（方案项）的多类型 RecyclerView
 */
sealed class SolutionRow {
    /**
     * 分组标题
     */
    data class Header(val category: String) : SolutionRow()

    /**
     * 方案项
     * @param solution 方案数据
     * @param isFirst 是否是分组内第一项
     * @param isLast 是否是分组内最后一项
     * @param isMiddle 是否是分组内中间项
     * @param isSingle 是否是唯一项
     */
    data class Item(
        val solution: SolutionTypeItem,
        var isFirst: Boolean = false,
        var isLast: Boolean = false,
        var isMiddle: Boolean = false,
        var isSingle: Boolean = false
    ) : SolutionRow()
}
