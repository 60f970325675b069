/*
 * Binds each follow-up clinical plan into a timeline row with time, status chip, doctor's note and
 * Markdown content. Each optional section is hidden when its text is blank. Otherwise the text is
 * set and the view is shown. Visibility is set in both directions on every bind, so a recycled row
 * never keeps a section left visible by an earlier item. Content is rendered by one Markwon
 * instance per adapter, with table support.
 */
package com.norlalor.followAi.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.followAi.model.FollowClinicalPlan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

/**
 * 随访计划时间线：含时间、状态、内容（Markwon）、可选医嘱段。
 */
class FollowAiPlanAdapter(data: MutableList<FollowClinicalPlan> = mutableListOf()) :
    BaseQuickAdapter<FollowClinicalPlan, BaseViewHolder>(R.layout.item_follow_ai_plan, data) {

    /**
     * Built on first use and then reused for every row, so the Markdown parser and table plugin
     * are created once per adapter.
     */
    private val markwon: Markwon by lazy {
        Markwon.builder(context)
            .usePlugin(TablePlugin.create(context))
            .build()
    }

    override fun convert(holder: BaseViewHolder, item: FollowClinicalPlan) {
        val timeStr = item.displayTime
        holder.setGone(R.id.tv_plan_time, timeStr.isBlank())
        if (timeStr.isNotBlank()) {
            holder.setText(R.id.tv_plan_time, timeStr)
        }

        val statusLabel = item.statusLabel
        holder.setGone(R.id.tv_plan_status, statusLabel.isBlank())
        if (statusLabel.isNotBlank()) {
            val statusView = holder.getView<TextView>(R.id.tv_plan_status)
            holder.setText(R.id.tv_plan_status, statusLabel)
            // Failed is checked before finished, so an item flagged as both gets the urgent chip.
            // Only items that are neither get the running style.
            val (bgRes, colorRes) = when {
                item.isFailed -> R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
                item.isFinished -> R.drawable.bg_home_tk_stat_off to R.color.home_text_3
                else -> R.drawable.bg_home_tk_stat_run to R.color.home_accent_bright
            }
            statusView.setBackgroundResource(bgRes)
            statusView.setTextColor(ContextCompat.getColor(context, colorRes))
        }

        // A null note counts as empty. Trimming hides a note that is only whitespace. The string
        // resource wraps the trimmed note.
        val doctorText = (item.doctorText ?: "").trim()
        holder.setGone(R.id.tv_plan_doctor_text, doctorText.isBlank())
        if (doctorText.isNotBlank()) {
            holder.setText(
                R.id.tv_plan_doctor_text,
                context.getString(R.string.follow_ai_plan_doctor_text, doctorText)
            )
        }

        // Trimmed before the blank check, so content that is only whitespace hides the view
        // instead of rendering an empty Markdown block.
        val content = item.displayContent.trim()
        holder.setGone(R.id.tv_plan_content, content.isBlank())
        if (content.isNotBlank()) {
            markwon.setMarkdown(holder.getView<TextView>(R.id.tv_plan_content), content)
        }
    }
}
