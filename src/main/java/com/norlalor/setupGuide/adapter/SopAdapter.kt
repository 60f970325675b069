/*
 * Binds each SopItem to a row showing its title, window name, creation time and status. A missing
 * title or window falls back to string resources. windowTitles is a plain property read at bind
 * time, so assigning a new map leaves visible rows unchanged until they are rebound.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context
import com.norlalor.setupGuide.model.SopItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * SOP 列表适配器
 *
 * 职责：将 SOP 数据绑定到 item_sop 布局（标题/所属窗口/时间/状态）
 * 状态颜色用 [SopStatusUi.color]，文案用 [SopStatusUi.label]。
 */
class SopAdapter : BaseQuickAdapter<SopItem, BaseViewHolder>(R.layout.item_sop) {

    /** windowId -> 窗口标题的映射 */
    var windowTitles: Map<String, String> = emptyMap()

    override fun convert(holder: BaseViewHolder, item: SopItem) {
        val ctx = holder.itemView.context
        // A null or blank title both show sop_untitled.
        holder.setText(R.id.tv_title, item.title?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.sop_untitled))
        holder.setText(R.id.tv_window, windowTitle(ctx, item.windowId))
        holder.setText(R.id.tv_time, item.createTime ?: "")
        // The time view is hidden when createTime is null or blank, so the empty text set above is
        // never shown.
        holder.setGone(R.id.tv_time, item.createTime.isNullOrBlank())

        // 状态文案 + 颜色统一由 SopStatusUi 决定
        holder.setText(R.id.tv_status, SopStatusUi.label(ctx, item.status))
        holder.setTextColor(R.id.tv_status, SopStatusUi.color(ctx, item.status))
    }

    private fun windowTitle(ctx: Context, windowId: String?): String {
        if (windowId.isNullOrBlank()) return ctx.getString(R.string.sop_no_window)
        // An id missing from the map, or mapped to a blank title, gets the same fallback as a
        // missing id. For example, "w1" with no entry shows sop_no_window.
        return windowTitles[windowId]?.takeIf { it.isNotBlank() }
            ?: ctx.getString(R.string.sop_no_window)
    }
}
