/*
 * Binds FormInfo entries to form-library rows that read the mutable pickMode flag on every bind.
 * In pick mode the three action texts are hidden and a row tap goes to onClick. Otherwise the
 * actions are shown and a row tap calls onEdit, the same as tv_edit. Rows already on screen keep
 * their old mode until they are bound again.
 */
package com.norlalor.setupGuide.adapter

import android.view.View
import android.widget.TextView
import com.norlalor.setupGuide.model.FormInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 表单库列表项。
 *
 * 默认模式（pickMode=false）：整行点击编辑；右侧 3 个操作 — 设计 / 编辑 / 删除。
 * 选择模式（pickMode=true）：整行点击返回 FormInfo；隐藏 3 个操作。
 */
class FormLibraryAdapter(
    private val onDesign: (FormInfo) -> Unit,
    private val onEdit: (FormInfo) -> Unit,
    private val onDelete: (FormInfo) -> Unit,
    private val onClick: (FormInfo) -> Unit
) : BaseQuickAdapter<FormInfo, BaseViewHolder>(R.layout.item_form_library) {

    /** 进入选择模式（点击整行返回 FormInfo，不出现操作按钮）。 */
    var pickMode: Boolean = false

    override fun convert(holder: BaseViewHolder, item: FormInfo) {
        holder.setText(R.id.tv_name, item.name ?: "")

        // 副标题：alias / code / examineTypeCode，能拿到的都拼起来
        val ctx = holder.itemView.context
        // Only non-blank fields are added, each followed by two spaces, and trim then drops the
        // trailing gap. For example, a form with only a code yields just the code text, and a form
        // with no fields yields an empty string.
        val meta = buildString {
            if (!item.alias.isNullOrBlank()) append(ctx.getString(R.string.form_library_alias_fmt, item.alias)).append("  ")
            if (!item.code.isNullOrBlank()) append(ctx.getString(R.string.form_library_code_fmt, item.code)).append("  ")
            if (!item.examineTypeCode.isNullOrBlank()) append(ctx.getString(R.string.form_library_examine_type_fmt, item.examineTypeCode))
        }.trim()
        holder.setText(R.id.tv_meta, meta)

        val tvDesign = holder.getView<TextView>(R.id.tv_design)
        val tvEdit = holder.getView<TextView>(R.id.tv_edit)
        val tvDelete = holder.getView<TextView>(R.id.tv_delete)

        // Visibility is set in both branches because a recycled row may still hold the other
        // mode's state.
        if (pickMode) {
            tvDesign.visibility = View.GONE
            tvEdit.visibility = View.GONE
            tvDelete.visibility = View.GONE
            holder.itemView.setOnClickListener { onClick(item) }
        } else {
            tvDesign.visibility = View.VISIBLE
            tvEdit.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { onEdit(item) }
            tvDesign.setOnClickListener { onDesign(item) }
            tvEdit.setOnClickListener { onEdit(item) }
            tvDelete.setOnClickListener { onDelete(item) }
        }
    }
}
