/*
 * Binds knowledge-base build log lines, picking one color from the line's cls value and applying
 * it to both the dot and the text. The detail and time lines appear only when non-blank.
 */
package com.norlalor.setupGuide.adapter

import android.content.res.ColorStateList
import android.view.View
import com.norlalor.setupGuide.store.DomainKbStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 建库执行日志：色点 + 行文本。 */
class DomainKbLogAdapter : BaseQuickAdapter<DomainKbStore.LogLine, BaseViewHolder>(R.layout.item_domain_kb_log) {

    override fun convert(holder: BaseViewHolder, item: DomainKbStore.LogLine) {
        val ctx = holder.itemView.context
        // Only the exact strings "is-ok", "is-warn" and "is-err" map to green, warning and red;
        // any other cls, including empty, falls back to purple.
        val color = when (item.cls) {
            "is-ok" -> ctx.getColor(R.color.ayy_bg_main_green)
            "is-warn" -> ctx.getColor(R.color.home_ctx_warn)
            "is-err" -> ctx.getColor(R.color.ayy_text_red)
            else -> ctx.getColor(R.color.color_btn_purple)
        }
        holder.getView<View>(R.id.v_dot).backgroundTintList = ColorStateList.valueOf(color)

        holder.setText(R.id.tv_text, item.text)
        holder.setTextColor(R.id.tv_text, color)

        // Detail and time are non-null strings here, so blankness alone decides visibility.
        holder.setGone(R.id.tv_detail, item.detail.isBlank())
        holder.setText(R.id.tv_detail, item.detail)

        holder.setGone(R.id.tv_time, item.time.isBlank())
        holder.setText(R.id.tv_time, item.time)
    }
}
