/*
 * Binds each PmTodo to a pending-approval row, hiding the time and summary views when they have no
 * text.
 */
package com.norlalor.activity.approval

import com.norlalor.model.PmTodo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 待办列表：姓名 / 日期+科室 / 标题 / 申请简要 */
class PendingApprovalListAdapter : BaseQuickAdapter<PmTodo, BaseViewHolder>(R.layout.item_pending_approval_list) {

    override fun convert(holder: BaseViewHolder, item: PmTodo) {
        holder.setText(R.id.tv_name, item.applicantName ?: "")
        // Keeps only the text before the first space of applyTime, and turns a blank result into
        // null.
        val date = item.applyTime?.substringBefore(" ")?.trim().takeUnless { it.isNullOrEmpty() }
        val dept = item.applicantDeptName?.trim().takeUnless { it.isNullOrEmpty() }
        // Null parts are dropped, so the line shows the date, the department, both joined by a
        // space, or nothing.
        val timeLine = listOfNotNull(date, dept).joinToString(" ")
        holder.setText(R.id.tv_time, timeLine)
        holder.setGone(R.id.tv_time, timeLine.isEmpty())
        holder.setText(R.id.tv_title, item.title)
        val summary = (item.summary ?: "").trim()
        holder.setText(R.id.tv_summary, summary)
        // A null or blank summary hides the view.
        holder.setGone(R.id.tv_summary, summary.isEmpty())
    }
}
