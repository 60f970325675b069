/*
 * Shows adverse events in a list, each row using the event name as its title and the event
 * description as its content.
 */
package com.norlalor.activity.aitask

import android.view.ViewGroup
import com.norlalor.model.AiBadEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ProjectListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_badevent_list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            BAD_EVENT -> createBaseViewHolder(parent, R.layout.item_badevent_list)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Only AiBadEvent items get a real view type; anything else gets -1, which
     * onCreateDefViewHolder rejects with an exception, so the data may hold only AiBadEvent items.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AiBadEvent -> BAD_EVENT
            else -> -1
        }
    }
    /**
     * Only BAD_EVENT rows reach binding, because holder creation already fails for any other type.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            BAD_EVENT -> bindBadInfo(holder, item as AiBadEvent)
        }
    }

    private fun bindBadInfo(holder: BaseViewHolder, item: AiBadEvent) {
        holder.setText(R.id.tv_title, item.eventName)
            .setText(R.id.tv_content, item.eventDescription)
    }

    companion object {
        const val BAD_EVENT = 0
    }
}
