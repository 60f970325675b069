/*
 * Binds each CdaDocumentRecord to a list row. A record with a year becomes a header showing only
 * that year; any other record shows its title, its first AI entry's hospital in parentheses, and a
 * month-day label only when it is the first record on its day. That day check scans earlier items
 * of the adapter's data, so row order decides where labels appear.
 */
package com.norlalor.activity.cda

import com.norlalor.model.CdaDocumentRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ExamAdapter : BaseQuickAdapter<CdaDocumentRecord, BaseViewHolder>(
    R.layout.item_examination_record,  null
) {

    override fun convert(holder: BaseViewHolder, item: CdaDocumentRecord) {
        if (item.year != null) {
            holder.setText(R.id.tv_time, item.year)
                .setText(R.id.tv_name, "")
                .setVisible(R.id.ly_ex, false)
                .setVisible(R.id.tv_time, true)
        } else {
            holder.setText(R.id.tv_name, item.documentTitle ?: "")
                .setVisible(R.id.ly_ex, true)
            // Cleared first because a recycled row would otherwise keep a previous hospital.
            holder.setText(R.id.tv_hospital, "")
            item.aiData?.firstOrNull()?.hospital?.let {
                if (it.isNotEmpty()) {
                    holder.setText(R.id.tv_hospital, "($it)")
                }
            }

            holder.setVisible(R.id.tv_time, false)
            getEffectiveDate(item)?.let {
                // Keeps the part before the first space, then the second and third dash-separated
                // fields, so "yyyy-MM-dd HH:mm" yields "MM-dd"; fewer than two dashes throws.
                val dateStr = it.split(" ")[0]
                val monthDay = dateStr.split("-").let { parts -> "${parts[1]}-${parts[2]}" }
                if (isFirstInDate(getEffectiveDate(item), holder.adapterPosition)) {
                    holder.setText(R.id.tv_time, monthDay).setVisible(R.id.tv_time, true)
                } else {
                    holder.setVisible(R.id.tv_time, false)
                }
            }
        }
    }

    private fun getEffectiveDate(record: CdaDocumentRecord): String? =
        record.documentTime ?: record.createTime

    // True when no earlier record in the list falls on the same day
    private fun isFirstInDate(examineDate: String?, position: Int): Boolean {
        if (examineDate == null) return false
        val targetDate = examineDate.split(" ")[0]
        // Linear scan over every earlier row, comparing only the day part.
        for (i in 0 until position) {
            val previous = data[i]
            val dateStr = getEffectiveDate(previous)?.split(" ")?.get(0)
            if (dateStr == targetDate) return false
        }
        return true
    }


}
