/*
 * Binds KPI cards and gives the card at adapter position 0 its own layout. getItemViewType returns
 * TYPE_FIRST for position 0, and onCreateDefViewHolder maps that type to the first-card layout.
 * convert then fills title, value, unit, sub-value and icon the same way for both layouts, so both
 * layouts need those view IDs.
 */
package com.norlalor.app.clinicalDb.dashboard.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.KpiCardModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * KPI 卡片适配器，第一个卡片使用单独布局
 */
class PinboardCardAdapter : BaseQuickAdapter<KpiCardModel, BaseViewHolder>(R.layout.item_pinboard_card) {

    companion object {
        const val TYPE_FIRST = 0       // 第一个卡片
        const val TYPE_NORMAL = 1      // 其他卡片
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            TYPE_FIRST -> R.layout.item_pinboard_card_first
            else -> R.layout.item_pinboard_card
        }
        // The layout comes from the view type rather than the constructor's layout, which acts
        // only as the default.
        return createBaseViewHolder(parent, layoutId)
    }

    override fun convert(holder: BaseViewHolder, item: KpiCardModel) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvValue, item.value)
        
        // 单位（可为空）
        if (item.unit.isNullOrEmpty()) {
            // A missing unit is collapsed with GONE, so the value text closes the gap.
            holder.setGone(R.id.tvUnit, true)
        } else {
            holder.setVisible(R.id.tvUnit, true)
            holder.setText(R.id.tvUnit, item.unit)
        }

        // 副值（可为空，为空时用 Invisible 占位）
        val tvSubValue = holder.getView<TextView>(R.id.tvSubValue)
        if (item.subValue.isNullOrEmpty()) {
            // The text is cleared as well, so a recycled holder cannot carry an old sub-value.
            tvSubValue.text = ""
            tvSubValue.visibility = View.INVISIBLE
        } else {
            tvSubValue.visibility = View.VISIBLE
            tvSubValue.text = item.subValue
        }

        // 图标
        val sivIcon = holder.getView<ImageView>(R.id.ivIcon)
        // A null icon and resource 0 are both treated as no icon, and the icon view is removed.
        if (item.iconResId != null && item.iconResId != 0) {
            sivIcon.visibility = View.VISIBLE
            sivIcon.setImageResource(item.iconResId!!)
            
            // 动态修改背景色
            val background = sivIcon.background?.mutate()
            if (background is GradientDrawable) {
                // Cards without an iconColor fall back to a fixed blue.
                background.setColor(item.iconColor ?: Color.parseColor("#2196F3"))
            }
        } else {
            sivIcon.visibility = View.GONE
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_FIRST
            else -> TYPE_NORMAL
        }
    }
}
