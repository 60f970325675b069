/*
 * Binds purchase records into the purchased-dataset list. Each DatasetPurchase is turned into a
 * catalog with toCatalog, so the thumbnail, title and subtitle reuse the same helpers as the
 * catalog card. The domain, data total, grant status pill, purchase time and paid amount are then
 * filled from the purchase itself. Each optional field is hidden when it is null, and the pill's
 * text, background and colour all follow one grant flag.
 */
package com.norlalor.app.dataset.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.norlalor.app.dataset.DatasetBinder
import com.norlalor.app.dataset.DatasetDisplay
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetPurchase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * Purchased-dataset row with the grant-valid status pill.
 */
class DatasetPurchaseAdapter(data: MutableList<DatasetPurchase> = mutableListOf()) :
    BaseQuickAdapter<DatasetPurchase, BaseViewHolder>(R.layout.item_my_dataset, data) {

    override fun convert(holder: BaseViewHolder, item: DatasetPurchase) {
        val c = context
        // Converting to a catalog lets DatasetBinder and DatasetDisplay, which take catalog items,
        // render the shared header.
        val catalog = item.toCatalog()
        DatasetBinder.renderThumb(
            c,
            holder.getView(R.id.flThumb),
            holder.getView(R.id.ivThumb),
            holder.getView(R.id.tvThumbInitial),
            catalog,
        )
        holder.setText(R.id.tvTitle, DatasetDisplay.title(c, catalog))
        val subtitle = DatasetDisplay.subtitle(c, catalog)
        holder.setGone(R.id.tvEnTitle, subtitle == null)
        if (subtitle != null) holder.setText(R.id.tvEnTitle, subtitle)

        // A blank domain name is treated as missing and hides the view.
        val domain = item.domainName?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tvDomain, domain == null)
        if (domain != null) holder.setText(R.id.tvDomain, domain)

        // Render integral counts without a trailing ".0"
        val dataTotal = item.dataTotal?.let { total ->
            DatasetDisplay.dataTotal(if (total == Math.floor(total)) total.toLong().toString() else total.toString())
        }
        // The view is hidden when item.dataTotal is null or when DatasetDisplay.dataTotal returns
        // null. For example, 1200.0 is passed as "1200", while 12.5 is passed as "12.5".
        holder.setGone(R.id.tvDataTotal, dataTotal == null)
        if (dataTotal != null) holder.setText(R.id.tvDataTotal, c.getString(R.string.dataset_data_total, dataTotal))

        // A null grantValid counts as invalid. The text, background and colour below all read this
        // single flag, so the pill never mixes valid and invalid styling.
        val grantValid = item.grantValid == true
        holder.setText(
            R.id.tvGrantStatus,
            c.getString(if (grantValid) R.string.my_dataset_grant_valid else R.string.my_dataset_grant_invalid),
        )
        holder.getView<View>(R.id.tvGrantStatus).setBackgroundResource(
            if (grantValid) R.drawable.bg_paper_status else R.drawable.bg_paper_status_warn,
        )
        holder.setTextColor(
            R.id.tvGrantStatus,
            ContextCompat.getColor(c, if (grantValid) R.color.home_accent else R.color.home_ctx_danger),
        )

        // Blank times count as missing, just like null.
        val purchaseTime = item.purchaseTime?.takeIf { it.isNotBlank() }
        val effectiveTo = item.effectiveTo?.takeIf { it.isNotBlank() }
        // With no purchase time, the text is set empty and the view is hidden below. The end date
        // is shown only when the grant is valid and effectiveTo exists. Otherwise only the
        // purchase time is shown.
        holder.setText(
            R.id.tvPurchaseTime,
            when {
                purchaseTime == null -> ""
                grantValid && effectiveTo != null -> c.getString(R.string.my_dataset_purchase_time_valid, purchaseTime, effectiveTo)
                else -> c.getString(R.string.my_dataset_purchase_time, purchaseTime)
            },
        )
        holder.setGone(R.id.tvPurchaseTime, purchaseTime == null)

        // The amount is formatted with creditsOf into the paid string. A null totalAmount hides
        // the view.
        val amount = item.totalAmount?.let { c.getString(R.string.my_dataset_paid, DatasetDisplay.creditsOf(it)) }
        holder.setGone(R.id.tvAmount, amount == null)
        if (amount != null) holder.setText(R.id.tvAmount, amount)
    }
}
