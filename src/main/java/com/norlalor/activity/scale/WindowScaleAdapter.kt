/*
 * Binds each FollowWindowScale to a row showing the scale's name, type, required flag and whether
 * it has been filled. The filled flag chooses the badge's text, background and text color. Only
 * filled rows show a score summary and a record time. Unfilled rows explicitly clear both views,
 * so a recycled holder never keeps the previous row's values.
 */
package com.norlalor.activity.scale

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.FollowWindowScale
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 窗口量表列表条目，包含量表名、分类、必填状态以及填写结果概览。
 */
class WindowScaleAdapter : BaseQuickAdapter<FollowWindowScale, BaseViewHolder>(
    R.layout.item_window_scale
) {

    override fun convert(holder: BaseViewHolder, item: FollowWindowScale) {
        val context = holder.itemView.context
        // A null or blank name falls back to scaleCode, and a null code falls back to "--".
        holder.setText(R.id.tv_scale_name, item.scaleName?.takeIf { it.isNotBlank() } ?: item.scaleCode ?: "--")
        // A null filled value counts as not filled.
        val filled = item.filled == true
        val badgeTextView: TextView = holder.getView(R.id.tv_filled_badge)
        badgeTextView.text =
            context.getString(if (filled) R.string.scale_filled else R.string.scale_not_filled)
        badgeTextView.background = ContextCompat.getDrawable(
            context,
            if (filled) R.drawable.bg_grade_badge else R.drawable.black_rounded_bg
        )
        badgeTextView.setTextColor(
            ContextCompat.getColor(
                context,
                if (filled) R.color.ayy_bg_main_green else R.color.color_hint
            )
        )
        holder.setText(R.id.tv_scale_type, item.scaleType?.takeIf { it.isNotBlank() }.orEmpty())
        // Only isRequired == 1 is shown as required; any other value, including null, is shown as
        // not required.
        holder.setText(
            R.id.tv_required,
            context.getString(if (item.isRequired == 1) R.string.scale_required else R.string.scale_not_required)
        )

        if (filled) {
            // If both score and grade are present, they are joined by " · ". If only one is
            // present, it appears alone. If neither is present, "--" is shown.
            val scoreText = StringBuilder()
            item.totalScore?.takeIf { it.isNotBlank() }?.let { score ->
                scoreText.append(context.getString(R.string.scale_total_score_prefix, score))
            }
            item.resultGrade?.takeIf { it.isNotBlank() }?.let { grade ->
                if (scoreText.isNotEmpty()) {
                    scoreText.append(" · ")
                }
                scoreText.append(context.getString(R.string.scale_grade_prefix, grade))
            }
            if (scoreText.isEmpty()) {
                scoreText.append("--")
            }
            holder.setText(R.id.tv_score, scoreText.toString())
            holder.setText(R.id.tv_record_time, item.recordedTime.orEmpty())
        } else {
            holder.setText(R.id.tv_score, "")
            holder.setText(R.id.tv_record_time, "")
        }
    }
}
