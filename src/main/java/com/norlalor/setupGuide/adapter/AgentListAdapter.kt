/*
 * Binds each AgentRow to an agent card with a name, key, description and status label, plus a
 * switch whose user changes go to onToggle and a config text that calls onConfig. The status text,
 * its color and the switch state all come from heartbeatStatus. Only the exact values "enabled"
 * and "disabled" are told apart, and any other value shows the unset label.
 */
package com.norlalor.setupGuide.adapter

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.norlalor.utils.applyIosSwitchStyle
import com.norlalor.utils.format.DataLabel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 机器人助手列表行。 */
class AgentListAdapter(
    private val onToggle: (AgentRow, Boolean) -> Unit,
    private val onConfig: (AgentRow) -> Unit
) : BaseQuickAdapter<AgentRow, BaseViewHolder>(R.layout.item_agent_card) {

    override fun convert(holder: BaseViewHolder, item: AgentRow) {
        val ctx = holder.itemView.context
        // The title is the DataLabel.of result for englishTitle and displayLabel. If that result
        // is blank, agentKey is shown instead.
        val displayName = DataLabel.of(ctx, item.agent.englishTitle, item.agent.displayLabel)
                .takeIf { it.isNotBlank() } ?: item.agent.agentKey
        holder.setText(R.id.tv_name, displayName)
        holder.setText(R.id.tv_key, item.agent.agentKey)
        holder.setText(
            R.id.tv_desc,
            item.agent.description?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.agent_no_desc)
        )
        // This is an exact string match, so null or a value such as "Enabled" falls to the else
        // branch with the subtitle color.
        val (statusText, statusColor) = when (item.heartbeatStatus) {
            "enabled" ->
                ctx.getString(R.string.agent_status_enabled) to ctx.getColor(R.color.color_btn_purple)
            "disabled" ->
                ctx.getString(R.string.agent_status_disabled) to ctx.getColor(R.color.ayy_text_red)
            else -> ctx.getString(R.string.agent_status_unset) to ctx.getColor(R.color.ayy_subtitle_text_color)
        }
        holder.setTextColor(R.id.tv_status, statusColor)
        holder.setText(R.id.tv_status, statusText)

        val sw = holder.getView<SwitchCompat>(R.id.sw_enabled)
        sw.applyIosSwitchStyle()
        // 复用的行上先移除旧监听，避免设置选中状态时触发上一条数据的回调
        sw.setOnCheckedChangeListener(null)
        sw.isChecked = item.heartbeatStatus == "enabled"
        sw.setOnCheckedChangeListener { _, checked ->
            if ((item.heartbeatStatus == "enabled") != checked) {
                // The check is against the row's bound status, so a change that agrees with
                // heartbeatStatus does nothing. Only a real difference, for example "disabled"
                // with checked=true, reaches onToggle.
                onToggle(item, checked)
            }
        }
        holder.getView<TextView>(R.id.tv_config).setOnClickListener { onConfig(item) }
    }
}
