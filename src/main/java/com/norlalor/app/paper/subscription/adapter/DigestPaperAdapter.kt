/*
 * Binds each paper of one digest batch to a numbered row, preferring the Chinese title and summary
 * and hiding any field that is empty. Both the index and the divider come from layoutPosition, so
 * they follow the position the holder currently occupies.
 */
package com.norlalor.app.paper.subscription.adapter

import com.norlalor.app.paper.PaperDisplay
import com.norlalor.model.PubMedDigestPaper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 单批推送文献列表 Adapter。
 */
class DigestPaperAdapter(
    data: MutableList<PubMedDigestPaper> = mutableListOf()
) : BaseQuickAdapter<PubMedDigestPaper, BaseViewHolder>(R.layout.item_digest_paper, data) {

    override fun convert(holder: BaseViewHolder, item: PubMedDigestPaper) {
        holder.setText(R.id.tvIdx, (holder.layoutPosition + 1).toString())
        val titleZh = item.titleZh?.takeIf { it.isNotBlank() }
        holder.setText(R.id.tvTitle, titleZh ?: item.title.orEmpty())
        val summary = (item.summaryZh ?: "").trim()
        holder.setText(R.id.tvSummary, summary)
        holder.setGone(R.id.tvSummary, summary.isBlank())
        // The untranslated marker shows exactly when there is no non-blank Chinese title, which is
        // also when the original title is displayed.
        holder.setGone(R.id.tvUntranslated, titleZh != null)

        // A journal "X" with year 2021 gives "X · 2021". Either value alone is shown without the
        // separator, and if both are missing the view is hidden.
        val meta = listOfNotNull(
            item.journal?.takeIf { it.isNotBlank() },
            item.pubYear?.toString()
        ).joinToString(" · ")
        holder.setText(R.id.tvMeta, meta)
            .setGone(R.id.tvMeta, meta.isBlank())

        val typeLabel = PaperDisplay.articleTypeLabel(item.articleType)
        holder.setText(R.id.tvType, typeLabel)
            .setGone(R.id.tvType, typeLabel.isBlank())

        // 末项不画分割线
        holder.setGone(R.id.vDivider, holder.layoutPosition >= data.size - 1)
    }
}
