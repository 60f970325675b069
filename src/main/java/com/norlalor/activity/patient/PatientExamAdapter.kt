/*
 * Binds year header rows (year set), which show only the year, and detail rows, which show the
 * examination type plus a month-day label that only the first detail row of each day displays.
 */
package com.norlalor.activity.patient

import com.norlalor.model.Examination
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 检验记录适配器：时间维度 → 检验名称维度
 * 时间为年→仅展示时间不展示名称和小图标；
 * 日期为天→ 展示月-日；同一天多条记录仅第一条展示
 */
class PatientExamAdapter : BaseQuickAdapter<Examination, BaseViewHolder>(R.layout.item_examination_record) {

    override fun convert(holder: BaseViewHolder, item: Examination) {
        if (item.year != null) {
            holder.setText(R.id.tv_time, item.year)
                .setText(R.id.tv_name, "")
                .setVisible(R.id.ly_ex, false)
                .setVisible(R.id.tv_time, true)

        } else {
            holder.setText(R.id.tv_name, item.examineType ?: "")
                .setVisible(R.id.ly_ex, true)
            val recordDate = getEffectiveDate(item)
            if (recordDate != null) {
                // Expects recordDate in yyyy-MM-dd form before any space: "yyyy-MM-dd HH:mm"
                // splits to [yyyy, MM, dd], so the label becomes "MM-dd", and a date with fewer
                // than three dash parts would throw.
                val dateParts = recordDate.split(" ")[0].split("-")
                val date = dateParts[1] + "-" + dateParts[2]
                if (isFirstInDate(getEffectiveDate(item), holder.adapterPosition)) {
                    holder.setText(R.id.tv_time, date)
                        .setVisible(R.id.tv_time, true)
                } else {
                    holder.setVisible(R.id.tv_time, false)
                }
            }
        }
    }


    private fun getEffectiveDate(record: Examination): String? {
        return record.recordDate
    }

    /**
     * Compares only the text before the first space against every earlier non-header row. Any earlier match
     * hides this row's time.
     */
    private fun isFirstInDate(recordDate: String?, position: Int): Boolean {
        if (recordDate == null) return false
        val targetDate = recordDate.split(" ")[0]
        for (i in 0 until position) {
            val prevRecord = data[i]
            // Header rows are copies carrying the same recordDate as the first record of their
            // year, so without skipping them that record would always find a match and lose its
            // date label.
            if (prevRecord.year != null) continue
            val prevDate = getEffectiveDate(prevRecord)?.split(" ")?.get(0)
            if (prevDate == targetDate) return false
        }
        return true
    }
}
