/*
 * Binds AiImportantEvent items into item_badevent_list rows, using the event name as the title and
 * a content line built from the description, time and type. Items are typed as Any, and
 * getItemViewType maps only AiImportantEvent to TYPE_IMPORTANT_EVENT. Any other item gets -1,
 * which onCreateDefViewHolder rejects by throwing IllegalArgumentException.
 */
package com.norlalor.activity.aitask

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlalor.model.AiImportantEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ImportantMenuAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_badevent_list) {
    
    companion object {
        const val TYPE_IMPORTANT_EVENT = 0
    }
    
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_IMPORTANT_EVENT -> createBaseViewHolder(parent, R.layout.item_badevent_list)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }
    
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        
        return when {
            item is AiImportantEvent -> TYPE_IMPORTANT_EVENT
            else -> -1 // 未知类型
        }
    }
    
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_IMPORTANT_EVENT -> {
                bindImportantInfo(holder, item as AiImportantEvent)
            }
        }
    }
    
    private fun bindImportantInfo(holder: BaseViewHolder, event: AiImportantEvent) {
        // A null event name falls back to the ai_event_unknown string.
        holder.setText(R.id.tv_title, event.eventName ?: context.getString(R.string.ai_event_unknown))

        val summary = event.description ?: ""
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.text = summary
        // The content view is hidden when the description is blank, unless the time or type info
        // below fills it.
        tvContent.visibility = if (summary.isBlank()) View.GONE else View.VISIBLE

        // 收集可显示的信息
        val timeInfo = event.eventTime?.let { context.getString(R.string.time_label, it) }
        val typeInfo = event.eventTypeName?.let { context.getString(R.string.type_label, it) }

        // 使用StringBuilder构建显示内容
        val infoBuilder = StringBuilder()
        if (timeInfo != null) {
            infoBuilder.append(timeInfo)
        }
        if (typeInfo != null) {
            // The separator is added only when time info came first: time and type give "time |
            // type", while type alone gives just the type label.
            if (infoBuilder.isNotEmpty()) {
                infoBuilder.append(" | ")
            }
            infoBuilder.append(typeInfo)
        }

        val displayText = infoBuilder.toString()

        // With a blank description, only the info line is shown. When both exist, the info goes on
        // a second line. With no info, the description set above stays as it is.
        if (summary.isBlank() && displayText.isNotEmpty()) {
            tvContent.text = displayText
            tvContent.visibility = View.VISIBLE
        } else if (summary.isNotBlank() && displayText.isNotEmpty()) {
            tvContent.text = "$summary\n$displayText"
        }
    }
}
