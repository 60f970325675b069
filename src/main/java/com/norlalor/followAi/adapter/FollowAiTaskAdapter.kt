/*
 * Binds each follow-up task into a card with a patient line, status and priority chips, detail,
 * due date and an action area. The patient line shows a bold name, followed by a smaller grey
 * module title when one exists. A priority of 3 or more turns the card, the priority chip and the
 * due date urgent. The action area shows either confirm/deny or reply, based on the review id set
 * and a fallback module id. These setters do not refresh the list, so the host must set them
 * before binding or rebind afterwards.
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

class FollowAiTaskAdapter(data: MutableList<FollowTask> = mutableListOf()) :
    BaseQuickAdapter<FollowTask, BaseViewHolder>(R.layout.item_follow_ai_task, data) {

    /** 点击回复按钮的回调 */
    private var onReplyClick: ((FollowTask) -> Unit)? = null
    /**
     * Like the reply callback, this is read at click time. A null value makes the visible button
     * do nothing when tapped.
     */
    private var onConfirmClick: ((FollowTask) -> Unit)? = null
    private var onDenyClick: ((FollowTask) -> Unit)? = null

    /** 列表项缺少 [FollowTask.moduleId] 时用于补齐按钮条件的模块 id */
    private var fallbackModuleId: String? = null

    /** 待审核的 taskId：有则显示确认/否认，否则显示回复 */
    private var reviewTaskIds: Set<String> = emptySet()

    /**
     * Each setter replaces the previous listener. Bound rows look the field up on click, so
     * setting a listener after binding still reaches them.
     */
    fun setOnReplyClick(listener: (FollowTask) -> Unit) { onReplyClick = listener }
    fun setOnConfirmClick(listener: (FollowTask) -> Unit) { onConfirmClick = listener }
    fun setOnDenyClick(listener: (FollowTask) -> Unit) { onDenyClick = listener }
    /**
     * Used only when an item's own moduleId is null or blank.
     */
    fun setFallbackModuleId(moduleId: String?) { fallbackModuleId = moduleId }
    /**
     * Only the reference is stored. Rows already on screen change only when they are rebound.
     */
    fun setReviewTaskIds(ids: Set<String>) { reviewTaskIds = ids }

    /**
     * The module title shrinks relative to the view's text size, e.g. 16sp text gives a 13sp
     * title.
     */
    private val moduleTitleScale = 0.8125f // 13 / 16

    private fun renderPatientLine(helper: BaseViewHolder, item: FollowTask) {
        val name = item.resolvedPatientName.ifBlank {
            context.getString(R.string.follow_ai_unknown_patient)
        }
        val module = item.resolvedModuleTitle
        val tv = helper.getView<TextView>(R.id.tv_follow_patient_name)
        // With no module title, only the bold name is shown, without the trailing space.
        if (module.isBlank()) {
            tv.text = SpannableString(name).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return
        }
        // Example: name "Name" (4 chars) and module "Flu" give "Name Flu" (8). Bold covers [0,4).
        // The module spans cover [5,8), leaving the space at index 4 unstyled.
        val full = "$name $module"
        val s = SpannableString(full).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                StyleSpan(Typeface.NORMAL),
                name.length + 1,
                full.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                RelativeSizeSpan(moduleTitleScale),
                name.length + 1,
                full.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.home_text_3)),
                name.length + 1,
                full.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv.text = s
    }

    override fun convert(helper: BaseViewHolder, item: FollowTask) {
        renderPatientLine(helper, item)
        helper.setText(R.id.tv_follow_title, item.displayTitle)

        // A null priority counts as 0. Example: 3 or more gives the urgent card, 2 gives a normal
        // card with the mid chip, and 0 or 1 show no chip.
        val highPriority = (item.priority ?: 0) >= 3
        helper.itemView.setBackgroundResource(
            if (highPriority) R.drawable.bg_follow_card_urgent else R.drawable.bg_follow_card
        )

        // 1. 状态标签
        renderStatus(helper, item)

        // 2. 优先级标签
        renderPriority(helper, item, highPriority)

        // 3. 任务详情
        val detail = item.taskDetail?.trim().orEmpty()
        // A null detail becomes empty. Trimming hides detail that is only whitespace.
        helper.setGone(R.id.tv_follow_detail, detail.isEmpty())
        if (detail.isNotEmpty()) {
            helper.setText(R.id.tv_follow_detail, detail)
        }

        // 4. 截止日期
        val due = item.resolvedDueDate
        helper.setGone(R.id.tv_follow_date, due.isBlank())
        if (due.isNotBlank()) {
            // The due date turns urgent only for high priority. Overdue status alone does not
            // change its color.
            helper.setText(R.id.tv_follow_date, context.getString(R.string.follow_ai_plan_date, due))
            helper.getView<TextView>(R.id.tv_follow_date).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (highPriority) R.color.follow_urgent_fg else R.color.home_text_3
                )
            )
        }

        // 5. 操作区
        renderActionArea(helper, item)
    }

    /** 状态标签：进行中蓝、逾期紧急、非进行中灰。 */
    private fun renderStatus(helper: BaseViewHolder, item: FollowTask) {
        val label = item.statusLabel
        helper.setGone(R.id.tv_follow_status, label.isBlank())
        if (label.isBlank()) return
        helper.setText(R.id.tv_follow_status, label)
        // Overdue wins over closed, so an overdue task that is not open still gets the urgent
        // chip.
        val (bgRes, colorRes) = when {
            item.isOverdue -> R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
            !item.isOpen -> R.drawable.bg_home_tk_stat_off to R.color.home_text_3
            else -> R.drawable.bg_home_tk_stat_run to R.color.home_accent_bright
        }
        val tv = helper.getView<TextView>(R.id.tv_follow_status)
        tv.setBackgroundResource(bgRes)
        tv.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    private fun renderPriority(helper: BaseViewHolder, item: FollowTask, highPriority: Boolean) {
        val p = item.priority ?: 0
        // highPriority already covers priority 3 and above, so only exactly 2 reaches the mid
        // label. Anything else hides the chip.
        val text = when {
            highPriority -> context.getString(R.string.follow_ai_priority_high)
            p == 2 -> context.getString(R.string.follow_ai_priority_mid)
            else -> ""
        }
        helper.setGone(R.id.tv_follow_priority, text.isEmpty())
        if (text.isEmpty()) return
        helper.setText(R.id.tv_follow_priority, text)
        val pv = helper.getView<TextView>(R.id.tv_follow_priority)
        pv.setBackgroundResource(
            if (highPriority) R.drawable.bg_follow_chip_urgent else R.drawable.bg_home_tk_stat_off
        )
        pv.setTextColor(
            ContextCompat.getColor(
                context,
                if (highPriority) R.color.follow_urgent_fg else R.color.home_text_3
            )
        )
    }

    private fun renderActionArea(helper: BaseViewHolder, item: FollowTask) {
        // 按钮可用条件：未完成、有 moduleId、有 patientIndex（缺任一则按钮无效，直接隐藏）
        val moduleId = item.moduleId?.takeIf { it.isNotBlank() } ?: fallbackModuleId
        // All three conditions must hold. If any fails, both areas below are hidden.
        val canAct = item.isOpen && !moduleId.isNullOrBlank() && !item.patientIndex.isNullOrBlank()
        val showReview = item.resolvedTaskId in reviewTaskIds
        // When canAct holds, exactly one of the two areas is shown: review tasks get confirm/deny
        // and all others get reply.
        val showActions = canAct && showReview
        val showReplyArea = canAct && !showReview

        helper.setGone(R.id.lyConfirmArea, !showActions)
        helper.setGone(R.id.lyReplyArea, !showReplyArea)

        // Hidden buttons get a null listener, so a recycled holder never keeps a listener pointing
        // at an earlier row's item.
        helper.getView<View>(R.id.btnReply).setOnClickListener(
            if (showReplyArea) View.OnClickListener { onReplyClick?.invoke(item) } else null
        )
        helper.getView<View>(R.id.btnConfirm).setOnClickListener(
            if (showActions) View.OnClickListener { onConfirmClick?.invoke(item) } else null
        )
        helper.getView<View>(R.id.btnDeny).setOnClickListener(
            if (showActions) View.OnClickListener { onDenyClick?.invoke(item) } else null
        )
    }
}
