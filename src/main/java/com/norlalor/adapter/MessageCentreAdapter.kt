/*
 * A list adapter that shows every item, whatever its type, as a single view type inflated from
 * item_sys_message.
 */
package com.norlalor.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class MessageCentreAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_sys_message) {

    companion object {
        const val SYS_MESSAGE = 0
    }

    /**
     * Any viewType other than SYS_MESSAGE throws, but getItemViewType returns SYS_MESSAGE for
     * every position, so only the first branch is reached.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            SYS_MESSAGE -> createBaseViewHolder(parent, R.layout.item_sys_message)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 全部作为SYS_MESSAGE处理
        return SYS_MESSAGE
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // 暂时不需要处理
    }
}
