/*
 * Binds each ImportantEvent to a row of the same item_badevent_list layout, showing eventType in
 * the content slot. Delete taps are sent to the onDelete callback, which does nothing by default.
 */
package com.norlalor.activity.patient

import android.view.View
import android.widget.TextView
import com.norlalor.model.ImportantEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 重要事件列表适配器
 */
class ImportantListAdapter(
    private val onDelete: (ImportantEvent) -> Unit = {}
) : BaseQuickAdapter<ImportantEvent, BaseViewHolder>(R.layout.item_badevent_list) {

    override fun convert(holder: BaseViewHolder, item: ImportantEvent) {
        holder.setText(R.id.tv_title, item.eventName ?: "--")
        holder.setText(R.id.tv_content, item.eventType ?: "--")

        // 删除按钮
        val deleteBtn = holder.getView<TextView>(R.id.tv_delete)
        // The uuid is nullable here, and `== true` treats null like blank, so the delete button is
        // hidden.
        deleteBtn.visibility = if (item.uuid?.isNotBlank() == true) View.VISIBLE else View.GONE
        deleteBtn.setOnClickListener { onDelete(item) }
    }
}
