/*
 * Models one node of a tree that nests through its mutable children list, with mutable expand and
 * check flags on each node; copy rebuilds the whole subtree, and isExpandable reads only the
 * node's type and its direct children.
 */
package com.norlalor.model

/**
 * 树形项数据类
 * 用于表示树形结构中的节点
 */
data class TreeItem(
    val id: String, // 节点ID
    val title: String?, // 标题
    val type: String, // 节点类型
    val businessType: String?, // 数据类型
    val level: Int, // 层级
    var isExpanded: Boolean = false, // 是否展开
    var isChecked: Boolean = false, // 是否选中
    val children: MutableList<TreeItem> = mutableListOf(), // 子节点列表

    val fullTitle: String? = null, // 完整标题

    val groupName: String? = null,      // 组别名称
    val field: String? = null,          // 字段名
    val businessTypeTitle: String? = null // 业务类型名称
) {
    /**
     * 克隆当前节点及其所有子节点（深拷贝）
     * groupName、field、businessTypeTitle 不会被复制
     */
    fun copy(): TreeItem {
        // Each child is copied through this same method, so the new tree shares no child list with
        // the original; the omitted trailing fields fall back to their null defaults.
        return TreeItem(
            id,
            title,
            type,
            businessType,
            level,
            isExpanded,
            isChecked,
            children.map { it.copy() }.toMutableList(),
            fullTitle
        )
    }

    /**
     * 判断是否为展开节点（group 类型且有子节点）
     */
    fun isExpandable(): Boolean {
        // The match on "group" is exact and case-sensitive, and a group with an empty children
        // list returns false.
        return type == "group" && children.isNotEmpty()
    }
}
