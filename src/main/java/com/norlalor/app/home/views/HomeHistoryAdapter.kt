/*
 * Binds a mixed list of Any items, where a HistoryGroupHeader becomes a group title row and a
 * SessionInfo becomes a session card. The view type is chosen from each item's class,
 * onCreateViewHolder inflates the matching layout, and convert fills it in. A card is marked
 * selected when its key equals activeKey, and tapping a card passes its SessionInfo to
 * onItemClick. Assigning activeKey does not rebind existing rows on its own.
 */
package com.norlalor.app.home.views

import android.view.LayoutInflater
import android.view.ViewGroup

import com.norlalor.model.SessionInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 历史会话列表：分组标题行 + 卡片行混合多类型。
 * 数据项为 [HistoryGroupHeader]（分组头）或 [SessionInfo]（卡片）；按 [activeKey] 高亮对应会话。
 */
internal class HomeHistoryAdapter(
    private val onItemClick: (SessionInfo) -> Unit
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_history_card) {

    /** 需高亮的会话 key */
    var activeKey: String = ""

    /**
     * Any item that is not a group header, of whatever type, gets the card type.
     */
    override fun getItemViewType(position: Int): Int =
        if (data[position] is HistoryGroupHeader) TYPE_GROUP else TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = if (viewType == TYPE_GROUP) R.layout.item_home_history_group else R.layout.item_home_history_card
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is HistoryGroupHeader) {
            holder.setText(R.id.tvHistoryGroup, item.label)
            // Header rows get no click handling.
            holder.itemView.setOnClickListener(null)
        } else if (item is SessionInfo) {
            holder.setText(R.id.tvHistoryItemTitle, listTitle(item))
            holder.setText(R.id.tvHistoryItemMeta, metaText(item, holder.itemView.context))
            // 与 activeKey 相同的会话标为选中
            holder.itemView.isSelected = item.key == activeKey
            // The listener captures this row's item, so a rebind replaces it with the new item.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }
    }

    private companion object {
        /**
         * These two values only need to differ; they tell the header and card layouts apart.
         */
        const val TYPE_GROUP = 0
        const val TYPE_CARD = 1
    }
}
