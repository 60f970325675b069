/*
 * Lists MDT consultation opinions with author, date and text, and shows an edit button only on
 * entries whose creator id matches the user id given at construction.
 */
package com.norlalor.adapter.mdt

import android.view.View
import com.norlalor.model.MDTConsultation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class MDTConsultationAdapter(private val currentUserId: String?) :
    BaseQuickAdapter<MDTConsultation, BaseViewHolder>(R.layout.item_mdt_consultation) {

    private var onEditClick: ((MDTConsultation) -> Unit)? = null

    fun setOnEditClick(listener: (MDTConsultation) -> Unit) { onEditClick = listener }

    override fun convert(holder: BaseViewHolder, item: MDTConsultation) {
        holder.setText(R.id.tv_expert, item.createName ?: "")
        holder.setText(R.id.tv_date, item.createDate ?: "")
        holder.setText(R.id.tv_opinion, item.opinion ?: "")

        // A null or blank createId never counts as own, so a null currentUserId cannot match a
        // missing creator.
        val isSelf = !item.createId.isNullOrBlank() && item.createId == currentUserId
        val btnEdit = holder.getView<View>(R.id.btn_edit)
        btnEdit.visibility = if (isSelf) View.VISIBLE else View.GONE
        btnEdit.setOnClickListener { onEditClick?.invoke(item) }
    }
}
