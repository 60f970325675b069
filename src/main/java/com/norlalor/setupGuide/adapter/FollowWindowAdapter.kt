/*
 * Binds each FollowWindowRow to a list item that shows the window title and its interval text.
 * Taps come back as the FollowWindow: the delete text goes to onDelete and the rest of the row
 * goes to onEdit. The row's position flags set both the separator and the rounded background.
 */
package com.norlalor.setupGuide.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 跟进时间段列表项（整行编辑，tv_delete 删除）。 */
class FollowWindowAdapter(
    private val onDelete: (FollowWindow) -> Unit,
    private val onEdit: (FollowWindow) -> Unit
) : BaseQuickAdapter<FollowWindowRow, BaseViewHolder>(R.layout.item_follow_window) {

    override fun convert(holder: BaseViewHolder, item: FollowWindowRow) {
        // A null title shows as empty text, so a recycled row keeps no earlier title.
        holder.setText(R.id.tv_title, item.window.windowTitle ?: "")

        // 次标题：预警间隔
        holder.setText(
            R.id.tv_sub,
            item.window.intervalText(holder.itemView.context)
        )

        // 点击整行 → 编辑
        holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
            onDelete(item.window)
        }
        holder.itemView.setOnClickListener {
            onEdit(item.window)
        }

        // v_seg 仅在「有下一条」时显示
        val showSeg = !item.isLast && !item.isSingle
        // For example, a middle row (isLast=false, isSingle=false) shows v_seg, while a last or
        // lone row hides it.
        holder.showOrGone(R.id.v_seg, showSeg)

        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst, item.isLast, item.isSingle, item.isMiddle,
            ContextCompat.getColor(holder.itemView.context, R.color.ds_setup_surface)
        )
    }
}
