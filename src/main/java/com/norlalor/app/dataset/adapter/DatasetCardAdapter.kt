/*
 * Binds each DatasetCatalog into one card row: the thumbnail and tags go through DatasetBinder,
 * and the text values come from DatasetDisplay. Each optional line is shown or hidden from whether
 * its value is null, and the footer depends on two of those results.
 */
package com.norlalor.app.dataset.adapter

import com.norlalor.app.dataset.DatasetBinder
import com.norlalor.app.dataset.DatasetDisplay
import com.norlalor.model.DatasetCatalog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * Dataset card adapter.
 */
class DatasetCardAdapter(data: MutableList<DatasetCatalog> = mutableListOf()) :
    BaseQuickAdapter<DatasetCatalog, BaseViewHolder>(R.layout.item_dataset_card, data) {

    /**
     * Row holders are recycled, so every optional view is set visible or gone on each bind.
     * Setting only the present values could leave a stale subtitle, remark or price from an
     * earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: DatasetCatalog) {
        val c = context
        DatasetBinder.renderThumb(
            c,
            holder.getView(R.id.flThumb),
            holder.getView(R.id.ivThumb),
            holder.getView(R.id.tvThumbInitial),
            item,
        )

        holder.setText(R.id.tvTitle, DatasetDisplay.title(c, item))
        val subtitle = DatasetDisplay.subtitle(c, item)
        // A null subtitle hides the view, and its text is then left untouched.
        holder.setGone(R.id.tvEnTitle, subtitle == null)
        if (subtitle != null) holder.setText(R.id.tvEnTitle, subtitle)

        DatasetBinder.renderTags(holder.getView(R.id.flTags), DatasetDisplay.cardTags(c, item))

        // A blank remark counts as missing, so "  " hides the remark line just as null does.
        val remark = item.remark?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tvRemark, remark == null)
        if (remark != null) holder.setText(R.id.tvRemark, remark)

        // The price line exists only when DatasetDisplay.showPrice allows it. Otherwise price
        // stays null, and that also feeds the footer check below.
        val price = if (DatasetDisplay.showPrice(item)) {
            c.getString(R.string.dataset_credits, DatasetDisplay.credits(item.price))
        } else null
        holder.setGone(R.id.tvPrice, price == null)
        if (price != null) holder.setText(R.id.tvPrice, price)

        // A null result from DatasetDisplay.dataTotal leaves dataTotal null, so the line is
        // hidden.
        val dataTotal = DatasetDisplay.dataTotal(item.dataTotal)
            ?.let { c.getString(R.string.dataset_data_total, it) }
        holder.setGone(R.id.tvDataTotal, dataTotal == null)
        if (dataTotal != null) holder.setText(R.id.tvDataTotal, dataTotal)

        // The footer is hidden only when both lines are absent. With a price but no data total,
        // the footer stays visible and shows just the price.
        holder.setGone(R.id.llFoot, price == null && dataTotal == null)
    }
}
