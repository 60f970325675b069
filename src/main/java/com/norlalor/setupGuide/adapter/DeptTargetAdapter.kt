/*
 * Binds department target rows to list items showing name, target and done counts, and sends the
 * tapped row's DeptTargetInfo to the caller's callback. Each row's position flags control the
 * divider and the rounded background shape.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.DeptTargetInfo
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class DeptTargetAdapter(private val onRowClick: (DeptTargetInfo) -> Unit) :
    BaseQuickAdapter<DeptTargetRow, BaseViewHolder>(R.layout.item_dept_target) {

    init {
        // The click handler is registered once at construction and resolves the item by adapter
        // position at tap time.
        setOnItemClickListener { _, _, position ->
            getItem(position)?.info?.let { onRowClick(it) }
        }
    }

    override fun convert(holder: BaseViewHolder, item: DeptTargetRow) {
        val info = item.info
        // A null or blank department name shows "-"; null counts show 0.
        holder.setText(R.id.tv_dept, info.deptName?.takeIf { it.isNotBlank() } ?: "-")
        holder.setText(R.id.tv_target, "${info.target ?: 0}")
        holder.setText(R.id.tv_done, "${info.count ?: 0}")
        // The divider shows only between rows: with three rows, first and middle show it, the last
        // hides it.
        holder.showOrGone(R.id.v_seg, !item.isLast && !item.isSingle)

        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            holder.itemView.context
        )
    }
}
