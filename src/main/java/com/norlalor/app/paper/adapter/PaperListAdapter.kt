/*
 * Binds one Paper to each row of a list: every text view is filled, then hidden when its text is
 * blank, so a missing title, author list, meta line, type label, abstract or PMID takes no space.
 * Author, meta and type strings come from PaperDisplay, and the row divider is hidden on the last
 * row.
 */
package com.norlalor.app.paper.adapter

import com.norlalor.app.paper.PaperDisplay
import com.norlalor.model.Paper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class PaperListAdapter(data: MutableList<Paper> = ArrayList()) :
    BaseQuickAdapter<Paper, BaseViewHolder>(R.layout.item_paper, data) {

    override fun convert(holder: BaseViewHolder, item: Paper) {
        val title = item.title.orEmpty()
        holder.setText(R.id.tvTitle, title)
        holder.setGone(R.id.tvTitle, title.isBlank())

        val authors = PaperDisplay.authorsBriefText(context, item.authors)
        holder.setText(R.id.tvAuthors, authors)
        holder.setGone(R.id.tvAuthors, authors.isBlank())

        val meta = PaperDisplay.metaText(item)
        holder.setText(R.id.tvMeta, meta)
        holder.setGone(R.id.tvMeta, meta.isBlank())

        val typeLabel = PaperDisplay.articleTypeLabel(item.articleType)
        holder.setText(R.id.tvType, typeLabel)
        holder.setGone(R.id.tvType, typeLabel.isBlank())

        val abstract = item.abstractText.orEmpty().trim()
        holder.setText(R.id.tvAbstract, abstract)
        holder.setGone(R.id.tvAbstract, abstract.isBlank())

        // Empty unless pmid is non-blank: "123" gives "PMID: 123", while null or "  " gives "" and
        // the view is hidden.
        val idsText = item.pmid?.takeIf { it.isNotBlank() }?.let { "PMID: $it" }.orEmpty()
        holder.setText(R.id.tvIds, idsText)
        holder.setGone(R.id.tvIds, idsText.isBlank())

        // Hides the divider from the last row onward: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        holder.setGone(R.id.vDivider, holder.layoutPosition >= data.size - 1)
    }
}
