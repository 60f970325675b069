/*
 * Binds each AITask into one row of the item_my_task layout: a title with a fallback, the creation
 * time, a prompt line hidden when blank, and a status tag. The status string is matched without
 * regard to case, by labelRes for the tag text and by styleRes for its background and text color.
 * A long press on a row hands that row's task to the callback given at construction.
 */
package com.norlalor.activity.aitask

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.AITask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 我的任务列表：展示 [AITask] 的标题、时间、提示词与状态 label/样式；长按回调 [onItemLongClick]。
 */
class MyTaskAdapter(
    private val onItemLongClick: (AITask) -> Unit,
) : BaseQuickAdapter<AITask, BaseViewHolder>(R.layout.item_my_task) {

    /** 任务状态（大写），比较前先转大写。 */
    companion object {
        const val STATUS_PENDING = "PENDING"
        const val STATUS_PROCESSING = "PROCESSING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_CANCELLED = "CANCELLED"
        const val STATUS_COMMITTED = "COMMITTED"

        /**
         * A null or unmatched status gives the unknown label; "completed" uppercases to COMPLETED
         * and shows the await-commit label, which is separate from the COMMITTED label.
         */
        fun labelRes(status: String?): Int {
            return when (status?.uppercase()) {
                STATUS_PENDING -> R.string.ai_pending
                STATUS_PROCESSING -> R.string.task_processing
                STATUS_COMPLETED -> R.string.task_status_await_commit
                STATUS_FAILED -> R.string.ai_failed
                STATUS_CANCELLED -> R.string.ai_cancelled
                STATUS_COMMITTED -> R.string.committed
                else -> R.string.ai_unknown
            }
        }

        /** 返回 (背景 drawable, 文字颜色)。 */
        fun styleRes(status: String?): Pair<Int, Int> {
            // CANCELLED has no branch here, so it shares the gray style used for null and unknown
            // statuses even though labelRes gives it its own text.
            return when (status?.uppercase()) {
                STATUS_PENDING -> R.drawable.bg_follow_ai_tag_orange to R.color.home_ctx_warn
                STATUS_PROCESSING -> R.drawable.bg_follow_ai_tag_blue to R.color.color_btn_purple
                STATUS_COMPLETED -> R.drawable.bg_task_tag_gold to R.color.home_gold_a
                STATUS_FAILED -> R.drawable.bg_follow_ai_tag_red to R.color.ayy_text_red
                STATUS_COMMITTED -> R.drawable.bg_follow_ai_tag_green to R.color.home_accent_bright
                else -> R.drawable.bg_follow_ai_tag_gray to R.color.color_btn_gray
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: AITask) {
        // A null, empty or whitespace-only title shows the untitled string instead.
        val title = item.title?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.task_list_untitled)
        holder.setText(R.id.tv_task_title, title)
        holder.setText(R.id.tv_task_time, item.createTime ?: "")
        val prompt = item.userPrompt.orEmpty()
        holder.setGone(R.id.tv_task_prompt, prompt.isBlank())
        if (prompt.isNotBlank()) {
            holder.setText(R.id.tv_task_prompt, prompt)
        }

        val tvStatus = holder.getView<TextView>(R.id.tv_task_status)
        val (bgRes, colorRes) = styleRes(item.status)
        tvStatus.setText(labelRes(item.status))
        tvStatus.setBackgroundResource(bgRes)
        tvStatus.setTextColor(ContextCompat.getColor(context, colorRes))

        // The listener is set again on every bind, so a recycled row reports the task it now
        // shows; returning true consumes the long press.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(item)
            true
        }
    }
}
