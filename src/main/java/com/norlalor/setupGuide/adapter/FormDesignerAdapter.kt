/*
 * Lists form designer fields as rows, indenting each by its tree depth and showing its type label
 * and title. Row clicks and the add-item button both call onEdit, and the delete button calls
 * onDelete. Pressing the drag handle passes the holder to onDragStart, and the caller performs the
 * reordering.
 */
package com.norlalor.setupGuide.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.EfUiElementWithData
import com.norlalor.setupGuide.FormFieldTypes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 表单设计器字段列表（支持拖动换序） */
class FormDesignerAdapter(
    private val onEdit: (EfUiElementWithData) -> Unit,
    private val onDelete: (EfUiElementWithData) -> Unit,
    private val onDragStart: (BaseViewHolder) -> Unit,
) : BaseQuickAdapter<EfUiElementWithData, BaseViewHolder>(R.layout.item_form_designer_field) {

    override fun convert(holder: BaseViewHolder, item: EfUiElementWithData) {
        // 表单设计器字段行：类型/标题/缩进
        val ctx = holder.itemView.context
        // 按 treeLevel 缩进
        val indentDp = 20 * (item.treeLevel ?: 0)
        val density = ctx.resources.displayMetrics.density
        // Converts dp to pixels, so level 2 at density 2.0 gives 40dp, which is 80px. This also
        // resets the top, right and bottom padding to 0.
        holder.itemView.setPadding((indentDp * density).toInt(), 0, 0, 0)
        holder.setText(R.id.tv_type, FormFieldTypes.label(ctx, item.type))
        // The title falls back to the text, then to the common empty string.
        holder.setText(R.id.tv_title, item.title ?: item.text ?: ctx.getString(R.string.common_empty))
        val isChoice = FormFieldTypes.CHOICE_TYPES.contains(item.type)
        // Only choice-type fields show the add-item button.
        holder.getView<TextView>(R.id.tv_add_item).apply {
            visibility = if (isChoice) View.VISIBLE else View.GONE
            setOnClickListener { onEdit(item) }
        }
        holder.itemView.setOnClickListener { onEdit(item) }
        holder.getView<TextView>(R.id.tv_delete).setOnClickListener { onDelete(item) }
        holder.getView<ImageView>(R.id.iv_drag).setOnTouchListener { _, ev ->
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) onDragStart(holder)
            // Returning false leaves the touch unconsumed, so other touch handling still runs.
            false
        }
    }
}
