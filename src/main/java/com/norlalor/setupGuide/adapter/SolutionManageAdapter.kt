/*
 * Shows solutions grouped under category headers. Header rows use the group layout and show only
 * the category. Item rows show a name, a delete action, a separator and a background whose corner
 * rounding depends on position. The position flags are set by the caller and only read here.
 * Delete is reported through onDelete, and the adapter does not remove the row itself.
 */
package com.norlalor.setupGuide.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.norlalor.setupGuide.model.SolutionTypeItem
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 解决方案管理适配器
 * 
 * 支持两种 ItemType：
 * 1. Header（分组标题）- TYPE_HEADER
 * 2. Item（解决方案项）- TYPE_ITEM
 */
class SolutionManageAdapter(
    private val onDelete: (SolutionTypeItem) -> Unit
) : BaseQuickAdapter<SolutionRow, BaseViewHolder>(R.layout.item_solution_item) {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SolutionRow.Header -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutRes = when (viewType) {
            // Any view type other than TYPE_HEADER falls back to the item layout.
            TYPE_HEADER -> R.layout.item_solution_group
            else -> R.layout.item_solution_item
        }
        return createBaseViewHolder(parent, layoutRes)
    }

    override fun convert(holder: BaseViewHolder, item: SolutionRow) {
        when (item) {
            is SolutionRow.Header -> {
                // 分组标题
                holder.setText(R.id.tv_name, item.category)
            }
            is SolutionRow.Item -> {
                bindItem(holder, item)
            }
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: SolutionRow.Item) {
        // 方案名称
        holder.setText(R.id.tv_name, item.solution.typeName ?: "")

        // 删除按钮
        holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
            // The callback gets the solution rather than the row, so the caller has to find and
            // remove the row.
            onDelete(item.solution)
        }

        // 分割线：非最后一项且不是单个都显示
        val showSeg = !item.isLast && !item.isSingle
        // The last row and a lone row hide the separator, and first and middle rows show it. If
        // the caller sets no flags, all are false and the separator shows.
        holder.showOrGone(R.id.v_seg, showSeg)

        // 背景：按位置设置圆角，半透明白色背景
        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            holder.itemView.context,
            "#0BFFFFFF"
        )
    }
}
