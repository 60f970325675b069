/*
 * Binds FollowTask items to item_doctor_task rows. convert fills each row from top to bottom: the
 * styled patient line, the type chip and title, the card background by urgency, the priority and
 * status chips, the optional detail and due date, and finally the reply area. Each optional view
 * is explicitly shown or hidden on every bind, so a recycled row does not keep the previous task's
 * state. The reply listener is read only when a click happens, so setOnReplyClick also affects
 * rows that are already bound.
 */
package com.norlalor.followAi.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.followAi.model.FollowTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 医生任务列表适配器：患者姓名 + 来源标题、任务类型 chip、标题、优先级/状态 chip、任务详情、截止日期，
 * 以及开放任务的就地「回复」区。
 */
class DoctorTaskAdapter(data: MutableList<FollowTask> = mutableListOf()) :
    BaseQuickAdapter<FollowTask, BaseViewHolder>(R.layout.item_doctor_task, data) {

    /** 点击「回复」按钮的回调 -- 仅开放态且 moduleId/patientIndex 齐备时显示 lyReplyArea */
    private var onReplyClick: ((FollowTask) -> Unit)? = null

    /**
     * Replaces any earlier listener. Clicks invoke whichever listener is set at that moment.
     */
    fun setOnReplyClick(listener: (FollowTask) -> Unit) { onReplyClick = listener }

    /**
     * Relative size of the source title on the patient line; for example, a 16sp name makes a 13sp
     * title.
     */
    private val moduleTitleScale = 0.8125f

    override fun convert(holder: BaseViewHolder, item: FollowTask) {
        renderPatientLine(holder, item)

        // 任务类型 chip + 标题
        val taskTypeLabel = item.taskTypeLabel
        holder.setGone(R.id.tv_follow_type, taskTypeLabel.isBlank())
        if (taskTypeLabel.isNotBlank()) {
            holder.setText(R.id.tv_follow_type, taskTypeLabel)
        }
        holder.setText(R.id.tv_follow_title, item.displayTitle)

        // 优先级 >= 2 视为紧急，卡片换紧急背景
        val isUrgent = (item.priority ?: 0) >= 2
        // Uses the same >= 2 threshold as renderPriority. A null priority counts as 0, so the task
        // gets the normal card.
        holder.itemView.setBackgroundResource(
            if (isUrgent) R.drawable.bg_follow_card_urgent else R.drawable.bg_follow_card
        )

        renderPriority(holder, item)   // 优先级 chip
        renderStatus(holder, item)      // 状态 chip

        // 任务详情：为空时隐藏
        val desc = (item.taskDetail ?: "").trim()
        holder.setGone(R.id.tv_follow_detail, desc.isEmpty())
        if (desc.isNotEmpty()) {
            holder.setText(R.id.tv_follow_detail, desc)
        }

        // 截止日期：紧急态用 text_2，否则 text_3
        val dueDate = item.resolvedDueDate
        holder.setGone(R.id.tv_follow_date, dueDate.isBlank())
        if (dueDate.isNotBlank()) {
            holder.setText(R.id.tv_follow_date, context.getString(R.string.doctor_task_due, dueDate))
            // The color is set on every visible bind, because a recycled row may still hold the
            // other color.
            holder.getView<TextView>(R.id.tv_follow_date).setTextColor(
                ContextCompat.getColor(context, if (isUrgent) R.color.home_text_2 else R.color.home_text_3)
            )
        }

        // 开放任务的就地回复区
        renderReplyArea(holder, item)
    }

    /**
     * 患者姓名（粗体）后接来源标题（常规字重、缩小、text_3 色）；无来源标题时只显示姓名。
     */
    private fun renderPatientLine(holder: BaseViewHolder, item: FollowTask) {
        // A blank resolved name falls back to the follow_ai_unknown_patient string resource.
        val name = item.resolvedPatientName.let { if (it.isBlank()) context.getString(R.string.follow_ai_unknown_patient) else it }
        val title = item.resolvedModuleTitle
        val view = holder.getView<TextView>(R.id.tv_follow_patient_name)
        if (title.isBlank()) {
            // 无来源标题时只加粗姓名
            val spannable = SpannableString(name)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
            return
        }
        // 来源标题：常规字重、按 moduleTitleScale 缩小并用 text_3 色
        val full = "$name $title"
        val spannable = SpannableString(full)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The title starts after the single space: for name "AB" and title "XYZ", full is "AB
        // XYZ", the bold span covers 0..2 and the title spans cover 3..6.
        val titleStart = name.length + 1
        spannable.setSpan(StyleSpan(Typeface.NORMAL), titleStart, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            RelativeSizeSpan(moduleTitleScale),
            titleStart, full.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.home_text_3)),
            titleStart, full.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
    }

    // --- 优先级 chip：>= 2 紧急，1 高，其余隐藏 ---
    private fun renderPriority(holder: BaseViewHolder, item: FollowTask) {
        val pri = item.priority ?: 0
        val view = holder.getView<TextView>(R.id.tv_follow_priority)
        // For example, priority 3 shows the urgent chip, 1 shows the high chip, and 0, a negative
        // value or null hides it.
        when {
            pri >= 2 -> {
                view.visibility = View.VISIBLE
                view.text = context.getString(R.string.doctor_task_cat_urgent)
                view.setBackgroundResource(R.drawable.bg_follow_chip_urgent)
                view.setTextColor(ContextCompat.getColor(context, R.color.follow_urgent_fg))
            }
            pri == 1 -> {
                view.visibility = View.VISIBLE
                view.text = context.getString(R.string.doctor_task_cat_high)
                view.setBackgroundResource(R.drawable.bg_doctor_task_chip_high)
                view.setTextColor(ContextCompat.getColor(context, R.color.home_gold_a))
            }
            else -> view.visibility = View.GONE
        }
    }

    // --- 状态 chip：无状态文本时隐藏；逾期 / 已完成 / 其余各用不同样式 ---
    private fun renderStatus(holder: BaseViewHolder, item: FollowTask) {
        val label = item.statusLabel
        holder.setGone(R.id.tv_follow_status, label.isBlank())
        if (label.isBlank()) return
        holder.setText(R.id.tv_follow_status, label)
        val view = holder.getView<TextView>(R.id.tv_follow_status)
        // Overdue is checked before completed, so a task that reports both gets the urgent style.
        // Any other status gets the running style.
        when {
            item.isOverdue() -> {
                view.setBackgroundResource(R.drawable.bg_follow_chip_urgent)
                view.setTextColor(ContextCompat.getColor(context, R.color.follow_urgent_fg))
            }
            item.isCompleted() -> {
                view.setBackgroundResource(R.drawable.bg_home_tk_stat_off)
                view.setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_home_tk_stat_run)
                view.setTextColor(ContextCompat.getColor(context, R.color.home_accent_bright))
            }
        }
    }

    /**
     * 开放态且 moduleId、patientIndex 均非空时显示回复区并绑定点击，否则隐藏回复区并清除点击。
     */
    private fun renderReplyArea(holder: BaseViewHolder, item: FollowTask) {
        // All three conditions must hold, so an open task with a blank moduleId or patientIndex
        // still hides the area.
        val showReply = item.isOpen()
            && !item.moduleId.isNullOrBlank()
            && !item.patientIndex.isNullOrBlank()
        holder.setGone(R.id.lyReplyArea, !showReply)
        val btn = holder.getView<View>(R.id.btnReply)
        // The listener is reset on every bind and set to null when the area is hidden, so a
        // recycled row cannot reply for a previous task. The lambda captures this row's item.
        btn.setOnClickListener(
            if (showReply) View.OnClickListener { onReplyClick?.invoke(item) } else null
        )
    }
}
