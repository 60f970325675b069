/*
 * Renders a list that mixes HeadData section headers with AITask rows. The row's class picks the
 * view type and layout, and convert casts the item back by that view type before binding. Task
 * rows map the status string to both a label and a text color, and they hide a missing or blank
 * prompt. When a callback was passed to the constructor, a long press on a task row reports that
 * task to it.
 */
package com.norlalor.activity.aitask

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.AITask
import com.norlalor.model.HeadData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 任务列表适配器
 * 支持支援类型标题和任务项两种类型
 *
 * @param onItemLongClick 条目长按回调函数
 */
class TaskListAdapter(
    private val onItemLongClick: ((AITask) -> Unit)? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_task_list) {
    
    companion object {
        /**
         * 列表项类型常量
         */
        const val TYPE_TASK_ITEM = 1
        const val TYPE_SUPPORT_HEAD = 2
    }

    /**
     * 获取列表项类型
     */
    override fun getItemViewType(position: Int): Int {
        // Everything that is not HeadData is treated as a task row, so convert will cast it to
        // AITask.
        return when (getItem(position)) {
            is HeadData -> TYPE_SUPPORT_HEAD
            is AITask -> TYPE_TASK_ITEM
            else -> TYPE_TASK_ITEM
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent 父布局
     * @param viewType 视图类型
     * @return ViewHolder实例
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            TYPE_TASK_ITEM -> R.layout.item_task_list
            TYPE_SUPPORT_HEAD -> R.layout.item_normal_support_head
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        return createBaseViewHolder(parent, layoutId)
    }

    /**
     * 绑定数据
     *
     * @param holder ViewHolder
     * @param item 列表项数据
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_SUPPORT_HEAD -> bindSupportHeadInfo(holder, item as HeadData)
            TYPE_TASK_ITEM -> {
                bindTaskInfo(holder, item as AITask)
                // 设置长按监听器
                if (onItemLongClick != null) {
                    // The listener is set or cleared on every bind because holders are recycled.
                    // Returning true consumes the long press, so no ordinary click follows it.
                    holder.itemView.setOnLongClickListener {
                        onItemLongClick.invoke(item)
                        true
                    }
                } else {
                    holder.itemView.setOnLongClickListener(null)
                }
            }
        }
    }

    /**
     * 绑定任务项信息
     *
     * @param holder ViewHolder
     * @param model 任务数据
     */
    private fun bindTaskInfo(holder: BaseViewHolder, model: AITask) {
        // Known statuses get localized labels; COMPLETED reads as the pending-commit label and
        // COMMITTED as committed. An unknown status shows its raw string, so "QUEUED" shows
        // QUEUED, and a null status shows ai_unknown.
        val statusText = when (model.status) {
            "PENDING" -> context.getString(R.string.ai_pending)
            "PROCESSING" -> context.getString(R.string.in_progress)
            "COMPLETED" -> context.getString(R.string.ai_pending_commit)
            "COMMITTED" -> context.getString(R.string.committed)
            "FAILED" -> context.getString(R.string.ai_failed)
            "CANCELLED" -> context.getString(R.string.ai_cancelled)
            else -> model.status ?: context.getString(R.string.ai_unknown)
        }
        
        // A null createTime shows an empty string rather than a placeholder.
        holder.setText(R.id.tv_status, statusText)
            .setText(R.id.tv_time, model.createTime ?: "")
            .setText(R.id.tv_action, model.title)

        // 绑定提示词
        val tvPrompt = holder.getView<TextView>(R.id.tv_prompt)
        val prompt = model.userPrompt
        // Null, empty or whitespace-only prompts hide the view. Visibility is set both ways
        // because a recycled holder keeps the last row's visibility.
        if (!prompt.isNullOrBlank()) {
            tvPrompt.visibility = View.VISIBLE
            tvPrompt.text = model.userPrompt
        } else {
            tvPrompt.visibility = View.GONE
        }
        
        // 获取适配的颜色资源ID
        val statusColorId = when (model.status) {
            "COMMITTED" -> R.color.green_700
            "PROCESSING" -> R.color.yellow_500
            "PENDING" -> R.color.yellow_500
            "COMPLETED" -> R.color.blue_600
            "CANCELLED" -> R.color.gray_light
            "FAILED" -> R.color.red_700

            else -> R.color.ds_text_primary
        }

        // 设置状态文字颜色
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        // The color resource is resolved against the row's context. PENDING and PROCESSING share
        // yellow_500, and an unknown or null status, such as "QUEUED", gets ds_text_primary.
        val color = ContextCompat.getColor(holder.itemView.context, statusColorId)
        tvStatus.setTextColor(color)

    }


    /**
     * 绑定支援类型标题信息
     *
     * @param holder ViewHolder
     * @param model 支援类型标题数据
     */
    private fun bindSupportHeadInfo(holder: BaseViewHolder, model: HeadData) {
        holder.setText(R.id.tv_title, model.title)
            .setText(R.id.tv_content, model.content)
    }
}
