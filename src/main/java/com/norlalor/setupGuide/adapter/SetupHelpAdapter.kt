/*
 * Renders a flat list of SetupHelpRow values in one RecyclerView, using a header layout for Header
 * rows and the expandable card layout for every other row. getItemViewType and
 * onCreateDefViewHolder must use the same type codes, so that convert receives a holder whose
 * layout holds the view ids it sets. Expansion state lives in each Item row, not in the adapter.
 * Taps only hand the item to onToggle or onGo, so the caller must supply new rows before a change
 * shows.
 */
package com.norlalor.setupGuide.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.norlalor.setupGuide.model.SetupHelpItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 设置帮助列表：分组头 + 可展开条目（箭头 + 详情 + 前往设置）
 */
class SetupHelpAdapter(
    private val onToggle: (SetupHelpItem) -> Unit,
    private val onGo: (SetupHelpItem) -> Unit
) : BaseQuickAdapter<SetupHelpRow, BaseViewHolder>(R.layout.item_setup_help) {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SetupHelpRow.Header -> TYPE_HEADER
        else -> TYPE_ITEM
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Headers get their own layout here, while item rows keep the layout passed to the
        // constructor.
        val layout = if (viewType == TYPE_HEADER) R.layout.item_setup_help_header else R.layout.item_setup_help
        return createBaseViewHolder(parent, layout)
    }

    override fun convert(holder: BaseViewHolder, item: SetupHelpRow) {
        when (item) {
            is SetupHelpRow.Header -> {
                holder.setText(R.id.tv_group, item.title)
                // The count fills the placeholder in module_setup_help_count, so a count of 3
                // shows that resource's text with 3 in it.
                holder.setText(R.id.tv_count, holder.itemView.context.getString(R.string.module_setup_help_count, item.count))
            }
            is SetupHelpRow.Item -> bindItem(holder, item)
        }
    }

    private fun bindItem(holder: BaseViewHolder, row: SetupHelpRow.Item) {
        val d = row.data
        val ctx = holder.itemView.context
        holder.setImageResource(R.id.iv_icon, d.iconRes)
        // The tint is set on every bind because holders are recycled. Core items get the gold tint
        // and all others get the accent tint.
        ImageViewCompat.setImageTintList(
            holder.getView(R.id.iv_icon),
            ColorStateList.valueOf(ctx.getColor(if (d.core) R.color.home_gold_a else R.color.home_accent_bright))
        )
        holder.setText(R.id.tv_title, d.title)
        holder.setText(R.id.tv_subtitle, d.subtitle)
        holder.setText(R.id.tv_role, d.role)
        holder.setText(R.id.tv_after, d.after)
        holder.setText(R.id.tv_advice, d.advice)
        holder.showOrGone(R.id.tv_core, d.core)
        // Each visibility is set both ways on every bind, because a recycled view would otherwise
        // keep the state of the row it showed before.
        holder.showOrGone(R.id.ll_detail, row.expanded)
        holder.showOrGone(R.id.v_divider, row.expanded)
        holder.showOrGone(R.id.ll_go, row.expanded)
        // 已配置项显示计数文案，为空时显示默认的"已配置"文案
        holder.showOrGone(R.id.tv_configured, d.configured)
        // Text is written only for configured items. A blank countText falls back to the default
        // "configured" string.
        if (d.configured) holder.setText(R.id.tv_configured, d.countText.ifBlank { ctx.getString(R.string.module_setup_configured) })
        // The arrow turns from 90 to 270 degrees, so it flips direction when the card expands.
        holder.getView<ImageView>(R.id.iv_arrow).rotation = if (row.expanded) 270f else 90f
        holder.itemView.setBackgroundResource(if (row.expanded) R.drawable.bg_setup_help_card_on else R.drawable.bg_setup_help_card)
        // Listeners are assigned again on each bind so they capture the item now shown, not the
        // one the recycled holder had before.
        holder.itemView.setOnClickListener { onToggle(d) }
        holder.getView<View>(R.id.ll_go).setOnClickListener { onGo(d) }
    }
}
