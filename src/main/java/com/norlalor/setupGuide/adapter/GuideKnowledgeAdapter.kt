/*
 * Binds GuideKnowledgeRow items to knowledge-base cards showing name, description and a count
 * line. It then gives each row a rounded background chosen from its position flags, through the
 * same helper FollowWindowAdapter uses.
 */
package com.norlalor.setupGuide.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 知识库列表项（按位置设置圆角背景）。 */
class GuideKnowledgeAdapter :
    BaseQuickAdapter<GuideKnowledgeRow, BaseViewHolder>(R.layout.item_guide_knowledge) {
    override fun convert(holder: BaseViewHolder, item: GuideKnowledgeRow) {
        val k = item.knowledge
        holder.setText(R.id.tv_name, k.name ?: "")
        holder.setText(R.id.tv_desc, k.describeInfo ?: "")
        val ctx = holder.itemView.context
        // Missing counts show as 0, so docs=null, tokens=1200, pdfs=3 are formatted as 0, 1200 and
        // 3, in that order.
        holder.getView<TextView>(R.id.tv_meta).text =
            ctx.getString(R.string.guide_card_meta, k.docs ?: 0, k.tokens ?: 0, k.pdfs ?: 0)
        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst, item.isLast, item.isSingle, item.isMiddle,
            ContextCompat.getColor(ctx, R.color.ds_setup_surface)
        )
    }
}
