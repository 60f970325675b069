/*
 * Binds each digest batch to a card showing the subscription name (with a fallback string), a
 * short send date, up to three paper title previews and a count line. Every bind sets visibility
 * as well as text, because recycled holders keep whatever state the previous item left.
 */
package com.norlalor.app.paper.subscription.adapter

import com.norlalor.app.paper.subscription.SubscriptionFormat
import com.norlalor.model.PubMedSubscriptionDigestBatch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 推送批次列表 Adapter。
 */
class DigestBatchAdapter(
    data: MutableList<PubMedSubscriptionDigestBatch> = mutableListOf()
) : BaseQuickAdapter<PubMedSubscriptionDigestBatch, BaseViewHolder>(R.layout.item_digest_batch, data) {

    override fun convert(holder: BaseViewHolder, item: PubMedSubscriptionDigestBatch) {
        holder.setText(
            R.id.tvSubName,
            item.subName?.takeIf { it.isNotBlank() } ?: context.getString(R.string.paper_digest_batch_unnamed)
        )
        val time = SubscriptionFormat.shortDate(item.sendTime)
        holder.setGone(R.id.tvTime, time.isBlank())
        if (time.isNotBlank()) holder.setText(R.id.tvTime, time)

        // The Chinese title is preferred over the original. Papers with neither are dropped before
        // take, so papers later in the list still fill the three rows.
        val previews = item.paperList
            .mapNotNull { paper ->
                (paper.titleZh?.takeIf { it.isNotBlank() } ?: paper.title?.takeIf { it.isNotBlank() })
                    ?.let { "· $it" }
            }
            .take(PREVIEW_COUNT)
        val rows = intArrayOf(R.id.tvPaper1, R.id.tvPaper2, R.id.tvPaper3)
        // Rows beyond the available previews are hidden; with two previews, tvPaper3 is gone.
        rows.forEachIndexed { index, id ->
            val text = previews.getOrNull(index)
            holder.setGone(id, text == null)
            if (text != null) holder.setText(id, text)
        }

        holder.setText(R.id.tvCount, context.getString(R.string.paper_digest_count_fmt, item.displayCount))
        // The wording depends on displayCount, not on the size of paperList: a count of 5 shows
        // the "more" string, while 3 or fewer shows the "this" string.
        holder.setText(
            R.id.tvMore,
            context.getString(
                if (item.displayCount > PREVIEW_COUNT) R.string.paper_digest_batch_more
                else R.string.paper_digest_batch_this
            )
        )
    }

    companion object {
        private const val PREVIEW_COUNT = 3
    }
}
