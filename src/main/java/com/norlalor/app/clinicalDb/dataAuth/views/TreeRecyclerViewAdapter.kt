/*
 * Shows a tree of TreeItem nodes in a RecyclerView by keeping a flat, pre-order list of the
 * currently visible rows and indenting each row by its level. setTreeData rebuilds that list, and
 * toggleExpand then splices one node's descendants in or out with matching range notifications
 * instead of a full refresh. Only nodes of type root or group that have children can expand or
 * pass their checked state down. Check state lives on the TreeItem objects, so it reaches hidden
 * rows too, while getSelectedItems reads only the visible list.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.TreeItem
import com.garrivel.aiyiyun.R

class TreeRecyclerViewAdapter(
    private val context: Context,
    private val onCheckChanged: ((TreeItem, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<TreeRecyclerViewAdapter.TreeViewHolder>() {

    /**
     * Visible rows in display order; each node is directly followed by its visible descendants,
     * all with a greater level, which is the layout removeChildItems depends on.
     */
    private var flatData = mutableListOf<TreeItem>()
    /**
     * Indent per level in dp; a level-2 node gets 40 dp of left padding, converted to pixels and
     * rounded by the +0.5 in dp2px.
     */
    private val INDENT_DP = 20

    // 将 DP 转换为像素
    private val dp2px: (Int) -> Int = { dp ->
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // 设置树结构数据（初始化扁平化列表）
    fun setTreeData(originalData: List<TreeItem>) {
        flatData = flattenTreeData(originalData)
        notifyDataSetChanged()
    }

    // 递归扁平化树结构
    private fun flattenTreeData(originalData: List<TreeItem>): MutableList<TreeItem> {
        val flatList = mutableListOf<TreeItem>()
        originalData.forEach { item ->
            addItemAndChildren(flatList, item)
        }
        return flatList
    }

    private fun addItemAndChildren(flatList: MutableList<TreeItem>, item: TreeItem) {
        flatList.add(item)
        // 只有 root 和 group 类型且有子节点、且是展开状态时，才添加子节点
        if (item.isExpanded && (item.type == "root" || item.type == "group") && !item.children.isEmpty()) {
            item.children.forEach { child ->
                addItemAndChildren(flatList, child)
            }
        }
    }

    // 切换节点展开/收缩状态
    fun toggleExpand(item: TreeItem): Int {
        // The flag is flipped before the lookup, so the new state decides below whether children
        // are re-added.
        item.isExpanded = !item.isExpanded
        val position = flatData.indexOf(item)
        if (position == -1) return 0

        val startIndex = position + 1
        var changeCount = 0

        // 先移除子节点（无论展开/收缩，都先移除，再按需添加）
        val removeCount = removeChildItems(startIndex, item)
        changeCount -= removeCount

        // 如果是展开状态，添加子节点
        if (item.isExpanded) {
            val childList = mutableListOf<TreeItem>()
            item.children.forEach { child ->
                addItemAndChildren(childList, child)
            }
            flatData.addAll(startIndex, childList)
            // On expand this overwrites the negative removal count, so the result is the inserted
            // row count; on collapse it stays minus the removed count, e.g. -3 for three visible
            // descendants.
            changeCount = childList.size

            // 刷新新插入的位置
            notifyItemRangeInserted(startIndex, childList.size)
        } else {
            // 收缩状态：通知已移除的范围
            notifyItemRangeRemoved(startIndex, removeCount)
        }

        return changeCount
    }

    // 移除指定位置后的所有子节点
    private fun removeChildItems(startPos: Int, parentItem: TreeItem): Int {
        var removedCount = 0
        // 循环移除所有属于该父节点（level 大于父节点）的子节点
        while (startPos < flatData.size) {
            val child = flatData[startPos]
            // Stops at the first row that is not deeper than the parent (a sibling or an
            // ancestor's sibling), so only this node's contiguous block is removed.
            if (child.level > parentItem.level) {
                flatData.removeAt(startPos)
                removedCount++
            } else {
                break
            }
        }
        return removedCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
        val inflater = LayoutInflater.from(context)
        // 加载列表项布局
        val view = inflater.inflate(R.layout.item_tree_node, parent, false)
        return TreeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
        val item = flatData[position]

        // 1. 设置缩进（根据层级）
        val indent = dp2px(item.level * INDENT_DP)
        // 给 content_container 设置缩进
        holder.contentContainer.setPadding(indent, 0, 0, 0)

        // 2. 设置标题
        holder.tvTitle.text = item.title

        // 3. 设置复选框状态
        holder.cbNode.setOnCheckedChangeListener(null) // 先清除监听，避免循环触发
        // Holders are recycled, so a listener left from an earlier item would otherwise write this
        // item's state into that other item.
        holder.cbNode.isChecked = item.isChecked

        // 4. 标题点击事件（处理展开/折叠）
        holder.tvTitle.setOnClickListener {
            if ((item.type == "root" || item.type == "group") && !item.children.isEmpty()) {
                toggleExpand(item)
            }
        }

        // 5. 复选框点击事件（处理选中）
        holder.cbNode.setOnCheckedChangeListener { _, isChecked ->
            item.isChecked = isChecked
            // The callback fires only for the node the user toggled, not for descendants updated
            // below.
            onCheckChanged?.invoke(item, isChecked)
            // 有子节点时，选中状态联动子节点
            if ((item.type == "root" || item.type == "group") && !item.children.isEmpty()) {
                setChildrenChecked(item, isChecked)
            }
        }

        // 6. 点击整个布局的空白区域也能展开/折叠
        holder.rootLayout.setOnClickListener {
            if ((item.type == "root" || item.type == "group") && !item.children.isEmpty()) {
                toggleExpand(item)
            }
        }
    }

    // 递归设置子节点选中状态
    private fun setChildrenChecked(parentItem: TreeItem, isChecked: Boolean) {
        parentItem.children.forEach { child ->
            child.isChecked = isChecked
            // Descendants hidden under collapsed nodes get the new state in the model only and
            // show it when later expanded.
            val childPos = flatData.indexOf(child)
            if (childPos != -1) {
                notifyItemChanged(childPos) // 刷新子节点的复选框状态
            }
            // 递归设置下级子节点
            if ((child.type == "root" || child.type == "group") && !child.children.isEmpty()) {
                setChildrenChecked(child, isChecked)
            }
        }
    }

    override fun getItemCount(): Int = flatData.size

    // 自定义 ViewHolder，适配列表项布局
    inner class TreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 根布局（点击事件用）
        val rootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        // 内容容器（设置缩进用）
        val contentContainer: LinearLayout = itemView.findViewById(R.id.content_container)
        // 复选框
        val cbNode: CheckBox = itemView.findViewById(R.id.cb_node)
        // 标题文本
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    }

    // 获取扁平化列表中所有选中的节点
    fun getSelectedItems(): List<TreeItem> {
        val selectedItems = mutableListOf<TreeItem>()
        // Only visible rows are scanned, so checked nodes inside collapsed groups are left out.
        flatData.forEach { item ->
            // 检查当前节点是否选中
            if (item.isChecked) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }
}
