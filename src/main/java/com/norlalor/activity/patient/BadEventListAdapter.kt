/*
 * Binds each BadEvent to a row of item_badevent_list, with its name, its description, an icon
 * chosen from the event name, and a delete button that passes the row's item to the onDeleteClick
 * callback, which does nothing by default.
 */
package com.norlalor.activity.patient

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.BadEvent
import com.norlalor.utils.resolveDynamicIcon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 不良事件列表适配器
 */
class BadEventListAdapter(
    private val onDeleteClick: (BadEvent) -> Unit = {}
) : BaseQuickAdapter<BadEvent, BaseViewHolder>(R.layout.item_badevent_list) {

    override fun convert(holder: BaseViewHolder, item: BadEvent) {
        holder.setText(R.id.tv_title, item.eventName ?: "--")
        holder.setText(R.id.tv_content, item.eventDescription ?: "--")

        val iconRes = resolveDynamicIcon(context, item.eventName, null)
        val iconView = holder.getView<ImageView>(R.id.im_left)
        // resolveDynamicIcon returning 0 is treated as no match, so the row falls back to the blue
        // notice drawable.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes)
        } else {
            iconView.setImageResource(R.drawable.ic_blue_notice)
        }

        // 删除按钮
        val deleteBtn = holder.getView<TextView>(R.id.tv_delete)
        // A blank uuid hides the button, and a GONE view receives no taps, so deletion is only
        // offered for events that have an id.
        deleteBtn.visibility = if (item.uuid.isNotBlank()) View.VISIBLE else View.GONE
        deleteBtn.setOnClickListener { onDeleteClick(item) }
    }
}
