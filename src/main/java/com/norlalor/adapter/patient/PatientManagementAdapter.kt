/*
 * Builds a patient-management list on BaseQuickAdapter where the row type depends only on
 * position, and each type gets its own layout when its holder is created.
 */
package com.norlalor.adapter.patient

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class PatientManagementAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_main_user_info ) {

    companion object {
        const val TYPE_PATIENT_QUEUE = 1
        const val TYPE_PATIENT_DATA = 0
        const val TYPE_PATIENT_HEADER = 2
    }

    /**
     * Positions 0 and 2 give the header type, position 1 the data container, and every position
     * from 3 on a queue row. For example, position 5 maps to TYPE_PATIENT_QUEUE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_PATIENT_HEADER
            1 -> TYPE_PATIENT_DATA
            2 -> TYPE_PATIENT_HEADER
            else -> TYPE_PATIENT_QUEUE
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {

        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type outside the three constants throws IllegalArgumentException and gets no
        // fallback layout.
        val layoutId = when (viewType) {
            TYPE_PATIENT_DATA -> R.layout.item_patient_data_container
            TYPE_PATIENT_QUEUE -> R.layout.item_patient_queue
            TYPE_PATIENT_HEADER -> R.layout.item_main_header_title
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        return createBaseViewHolder(parent, layoutId)
    }
}
