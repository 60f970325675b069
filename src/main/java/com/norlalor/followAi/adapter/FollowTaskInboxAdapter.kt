/*
 * Binds each follow-up task into a read-only inbox row showing patient, follow-up type, priority,
 * status, title, preview and execution time. Its thresholds differ from the task card's: any
 * priority of 2 or more is urgent, and 1 shows a gold chip. The status chip has only two styles,
 * overdue and running. The preview falls back from the task detail to the resolved content.
 * Visibility uses a local toggle helper, and the reply area is always hidden.
 */
package com.norlalor.followAi.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.followAi.model.FollowTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 随访收件箱：患者 + 随访类型（[FollowTask.resolvedModuleTitle]）+ 优先级 + 状态 + 标题 + 正文 + 执行时间。
 */
class FollowTaskInboxAdapter : BaseQuickAdapter<FollowTask, BaseViewHolder>(
    R.layout.item_doctor_task
) {

    override fun convert(helper: BaseViewHolder, item: FollowTask) {
        val ctx = context

        helper.setText(
            R.id.tv_follow_patient_name,
            item.resolvedPatientName.ifBlank { ctx.getString(R.string.follow_ai_unknown_patient) }
        )

        // —— 随访类型 —— //
        val typeLabel = item.resolvedModuleTitle
        helper.toggle(R.id.tv_follow_type, typeLabel.isNotBlank())
        if (typeLabel.isNotBlank()) {
            helper.setText(R.id.tv_follow_type, typeLabel)
        }

        // —— 优先级 —— //
        val priority = item.priority ?: 0
        // A null or zero priority hides the chip. Example: 1 gives a grey chip with gold text, and
        // 2 or more give the urgent chip and, further down, the urgent card background.
        helper.toggle(R.id.tv_follow_priority, priority > 0)
        if (priority > 0) {
            val pv = helper.getView<TextView>(R.id.tv_follow_priority)
            pv.text = item.priorityLabel
            if (priority >= 2) {
                pv.setBackgroundResource(R.drawable.bg_follow_chip_urgent)
                pv.setTextColor(ContextCompat.getColor(ctx, R.color.follow_urgent_fg))
            } else {
                pv.setBackgroundResource(R.drawable.bg_home_tk_stat_off)
                pv.setTextColor(ContextCompat.getColor(ctx, R.color.home_gold))
            }
        }

        // —— 状态徽标 —— //
        val statusLabel = item.statusLabel
        helper.toggle(R.id.tv_follow_status, statusLabel.isNotBlank())
        if (statusLabel.isNotBlank()) {
            val sv = helper.getView<TextView>(R.id.tv_follow_status)
            sv.text = statusLabel
            // Unlike the task card, closed tasks are not greyed here. Any status that is not
            // overdue gets the running style.
            val (bg, color) = if (item.isOverdue) {
                R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
            } else {
                R.drawable.bg_home_tk_stat_run to R.color.home_accent_bright
            }
            sv.setBackgroundResource(bg)
            sv.setTextColor(ContextCompat.getColor(ctx, color))
        }

        // —— 标题 + 正文 —— //
        helper.setText(R.id.tv_follow_title, item.displayTitle)
        // Example: a task detail of "  " trims to empty, so the trimmed resolved content is shown
        // instead. If both are blank, the view is hidden.
        val preview = (item.taskDetail ?: "").trim().ifEmpty { item.resolvedContent.trim() }
        helper.toggle(R.id.tv_follow_detail, preview.isNotBlank())
        if (preview.isNotBlank()) helper.setText(R.id.tv_follow_detail, preview)

        // —— 执行时间 —— //
        val due = item.resolvedDueDate
        helper.toggle(R.id.tv_follow_date, due.isNotBlank())
        if (due.isNotBlank()) {
            helper.setText(R.id.tv_follow_date, ctx.getString(R.string.follow_task_due, due))
        }

        // 收件箱不展示回复等操作
        helper.toggle(R.id.lyReplyArea, false)
        helper.itemView.setBackgroundResource(
            if (priority >= 2) R.drawable.bg_follow_card_urgent else R.drawable.bg_follow_card
        )
    }

    /**
     * Sets VISIBLE or GONE explicitly on every bind, so recycled rows never keep a previous item's
     * visibility.
     */
    private fun BaseViewHolder.toggle(id: Int, visible: Boolean) {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
