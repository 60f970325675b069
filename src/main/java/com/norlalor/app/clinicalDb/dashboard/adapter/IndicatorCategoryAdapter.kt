/*
 * Binds IndicatorCategory rows as one grouped block: each row shows its title and tints its icon's
 * background with the category colour. It then picks a rounded background by position, so the
 * first and last rows close the group's corners.
 */
package com.norlalor.app.clinicalDb.dashboard.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.norlalor.model.IndicatorCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class IndicatorCategoryAdapter : BaseQuickAdapter<IndicatorCategory, BaseViewHolder>(R.layout.item_indicator_category) {

    override fun convert(holder: BaseViewHolder, item: IndicatorCategory) {
        holder.setText(R.id.tvTitle, item.title)
        
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        // If the background is not a GradientDrawable, the cast yields null and the icon keeps its
        // existing colour.
        val drawable = ivIcon.background as? GradientDrawable
        drawable?.setColor(item.iconColor)

        val pos = holder.bindingAdapterPosition
        val total = data.size
        
        // A lone row gets the single shape. With three rows, position 0 gets the top shape, 1 the
        // middle and 2 the bottom.
        val bgRes = when {
            total == 1 -> R.drawable.bg_setting_group_single
            pos == 0 -> R.drawable.bg_setting_group_top
            pos == total - 1 -> R.drawable.bg_setting_group_bottom
            else -> R.drawable.bg_setting_group_middle
        }
        
        holder.itemView.setBackgroundResource(bgRes)
        
        if (pos > 0) {
            holder.itemView.setPadding(16, 0, 16, 0)
        } else {
            holder.itemView.setPadding(16, 0, 16, 0)
        }
    }
}
