/*
 * Binds each Advice to a row of the item_badevent_list layout, showing its document title and its
 * order time.
 */
package com.norlalor.activity.aitask

import android.view.ViewGroup
import com.norlalor.model.Advice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class AdviceListAdapter : BaseQuickAdapter<Advice, BaseViewHolder>(R.layout.item_badevent_list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, R.layout.item_badevent_list)
    }

    override fun convert(holder: BaseViewHolder, item: Advice) {
        // A null or blank title falls back to the medical orders string and a null or blank time
        // to empty text, so both fields are always set on a reused holder.
        val title = item.documentTitle?.takeIf { it.isNotBlank() } ?: context.getString(R.string.medical_orders)
        val time = item.orderTime?.takeIf { it.isNotBlank() } ?: ""

        holder.setText(R.id.tv_title, title)
            .setText(R.id.tv_content, time)
    }
}
