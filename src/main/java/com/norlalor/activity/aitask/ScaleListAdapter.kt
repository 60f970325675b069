/*
 * Shows scales with their name as the title and their date as the content, reusing the
 * adverse-event row layout for every item.
 */
package com.norlalor.activity.aitask

import android.view.ViewGroup
import com.norlalor.model.Scale
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ScaleListAdapter : BaseQuickAdapter<Scale, BaseViewHolder>(R.layout.item_badevent_list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, R.layout.item_badevent_list)
    }

    override fun convert(holder: BaseViewHolder, item: Scale) {
        // A null or blank name falls back to a generic scale label, while a null or blank date
        // shows as empty text.
        val name = item.scaleName?.takeIf { it.isNotBlank() } ?: context.getString(R.string.scale_1)
        val date = item.scaleDate?.takeIf { it.isNotBlank() }.orEmpty()
        holder.setText(R.id.tv_title, name)
            .setText(R.id.tv_content, date)
    }
}
