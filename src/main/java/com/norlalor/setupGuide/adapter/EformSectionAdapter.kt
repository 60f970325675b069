/*
 * Shows a mixed list of EformRow items in one BaseQuickAdapter list, choosing a header or form
 * layout for each row. getItemViewType classifies each item, onCreateDefViewHolder inflates the
 * matching layout, and convert either fills in a header or hands the row to bindForm. Form buttons
 * pass the row to the constructor callbacks, so edits, grants, unmounts and moves happen in the
 * caller. The adapter never changes its own data.
 */
package com.norlalor.setupGuide.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 一个 Adapter，两种 ViewType：分组 header 和 eform 单项行（按钮自带，回调由构造参数提供） */
class EformSectionAdapter(
    private val onEdit: (EformRow.Form) -> Unit,
    private val onGrant: (EformRow.Form) -> Unit,
    private val onUnmount: (EformRow.Form) -> Unit,
    private val onMove: (EformRow.Form, Int) -> Unit,
) : BaseQuickAdapter<EformRow, BaseViewHolder>(R.layout.item_eform_mounted_form) {

    companion object {
        const val TYPE_FORM = 1
        const val TYPE_SECTION = 0
    }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is EformRow.Section) TYPE_SECTION else TYPE_FORM

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type other than TYPE_SECTION gets the form layout.
        val layoutRes = if (viewType == TYPE_SECTION) R.layout.item_eform_section else R.layout.item_eform_mounted_form
        return createBaseViewHolder(parent, layoutRes)
    }

    override fun convert(holder: BaseViewHolder, item: EformRow) {
        when (item) {
            is EformRow.Section -> {
                // 分组段落标题行
                holder.setText(R.id.tv_label, item.label)
                // The count is converted to a string because passing the Int would pick the
                // string-resource overload of setText.
                holder.setText(R.id.tv_count, item.count.toString())
            }
            is EformRow.Form -> bindForm(holder, item)
        }
    }

    private fun bindForm(holder: BaseViewHolder, item: EformRow.Form) {
        // 单个已挂载表单行：名称 + 编辑/授权/卸载/上下移按钮
        holder.setText(R.id.tv_name, item.form.displayName)
        // Listeners are reassigned on every bind, so a recycled view always reports its current
        // item.
        holder.getView<TextView>(R.id.tv_edit).setOnClickListener { onEdit(item) }
        holder.getView<TextView>(R.id.tv_grant).setOnClickListener { onGrant(item) }
        holder.getView<TextView>(R.id.tv_unmount).setOnClickListener { onUnmount(item) }
        // Moves pass a direction: -1 for up and 1 for down.
        holder.getView<View>(R.id.tv_up).setOnClickListener { onMove(item, -1) }
        holder.getView<View>(R.id.tv_down).setOnClickListener { onMove(item, 1) }
    }
}
