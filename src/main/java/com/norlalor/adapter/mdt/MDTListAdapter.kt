/*
 * Binds each MDT application form to a row showing patient name, start date and department; a null
 * name or department shows as empty text.
 */
package com.norlalor.adapter.mdt

import com.norlalor.model.MDTApplicationForm
import com.norlalor.utils.format.DateTimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * MDT 申请列表适配器
 */
class MDTListAdapter : BaseQuickAdapter<MDTApplicationForm, BaseViewHolder>(R.layout.item_mdt) {

    override fun convert(holder: BaseViewHolder, item: MDTApplicationForm) {
        holder.setText(R.id.tv_patient_name, item.patientsName ?: "")
        holder.setText(R.id.tv_time, formatDate(item.startDate))
        holder.setText(R.id.tv_center, item.deptName ?: "")
    }

    /**
     * Blank or null input gives an empty string. Otherwise it returns the parsed value
     * reformatted, or, when parsing yields null, the first 10 characters; a 16-character
     * unparsable string keeps 10, and a shorter one is returned whole.
     */
    private fun formatDate(dateTime: String?): String {
        if (dateTime.isNullOrBlank()) return ""
        // 使用 parseFlexible 解析，解析失败时截取前 10 位
        return DateTimeUtils.parseFlexible(dateTime)?.let { DateTimeUtils.formatDate(it) }
            ?: dateTime.take(10)
    }
}
