package com.norlalor.setupGuide.adapter

import android.view.ViewGroup

import com.norlalor.setupGuide.model.SetupGuideItem
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class SetupGuideAdapter : BaseQuickAdapter<SetupGuideRow, BaseViewHolder>(R.layout.item_setup_guide) {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    /**
     * 按 [getItem] 的具体类型映射视图类型：标题行与普通条目使用不同布局。
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SetupGuideRow.Header -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any viewType other than TYPE_HEADER gets the item layout.
        val layoutId = if (viewType == TYPE_HEADER) R.layout.item_dark_small_title else R.layout.item_setup_guide
        return createBaseViewHolder(parent, layoutId)
    }

    override fun convert(holder: BaseViewHolder, item: SetupGuideRow) {
        when (item) {
            is SetupGuideRow.Header -> holder.setText(R.id.tv_name, item.title)
            is SetupGuideRow.Item -> bindItem(holder, item.data)
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: SetupGuideItem) {
        holder.setImageResource(R.id.iv_icon, item.iconRes)
        holder.setText(R.id.tv_name, item.title)
        // A configured item with countText "3" shows "3" and hides the arrow, while unconfigured
        // or blank-count items show the arrow instead.
        val showNum = item.status == SetupGuideItem.STATUS_CONFIGURED && !item.countText.isNullOrBlank()
        holder.showOrGone(R.id.tv_value, showNum)
        holder.showOrGone(R.id.iv_arrow, !showNum)
        if (showNum) holder.setText(R.id.tv_value, item.countText)
        // The divider only separates cards inside a group, so the last or only card omits it.
        val segVisible = !item.isLast && !item.isSingle
        holder.showOrGone(R.id.v_seg, segVisible)
        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst, item.isLast, item.isSingle, item.isMiddle,
            holder.itemView.context
        )
    }
}
