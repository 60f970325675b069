/*
 * Binds each Examine to one row of item_badevent_list, using its exam name as the title and its
 * exam date as the content text.
 */
package com.norlalor.activity.aitask

import android.view.ViewGroup
import com.norlalor.model.Examine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 检验清单列表适配器
 */
class ExaminesListAdapter :
    BaseQuickAdapter<Examine, BaseViewHolder>(R.layout.item_badevent_list) {

    /**
     * Always inflates the same row layout, whatever the view type.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, R.layout.item_badevent_list)
    }

    override fun convert(holder: BaseViewHolder, item: Examine) {
        holder.setText(R.id.tv_title, item.examName)
            .setText(R.id.tv_content, item.examDate)
    }
}
