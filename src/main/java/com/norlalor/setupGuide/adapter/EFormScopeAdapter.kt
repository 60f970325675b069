/*
 * Lists e-form scope choices with title, description and icon, and passes the tapped
 * EFormScopeItem to the onClick callback.
 */
package com.norlalor.setupGuide.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class EFormScopeAdapter(
    private val onClick: (EFormScopeItem) -> Unit
) : BaseQuickAdapter<EFormScopeItem, BaseViewHolder>(R.layout.item_eform_scope) {

    init {
        // The whole item is passed, so the callback can read its scope value, which is not
        // displayed.
        setOnItemClickListener { _, _, pos ->
            getItem(pos)?.let(onClick)
        }
    }

    override fun convert(holder: BaseViewHolder, item: EFormScopeItem) {
        holder.setText(R.id.tv_scope_name, item.title)
        holder.setText(R.id.tv_scope_desc, item.desc)
        holder.getView<ImageView>(R.id.iv_scope_icon).setImageResource(item.icon)
    }
}
