/*
 * Binds outpatient follow-up cards: each OutPatientFollowItem fills the patient header views, then
 * fills a LinearLayout with one inflated row per ScaleData, and each row's click goes to the
 * onScaleClick callback given at construction. Optional text fields pass through setTextOrGone, so
 * null or blank values hide their view instead of leaving empty space. The isTodayMode flag, set
 * from outside through setTodayMode, only changes which message an empty scale list shows.
 */
package com.norlalor.activity.scale

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.OutPatientFollowItem
import com.norlalor.model.OutPatientFollowVO
import com.norlalor.model.ScaleData
import com.norlalor.utils.AppStrings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import java.math.RoundingMode

class OutPatientFollowAdapter(
    private val onScaleClick: (ScaleData) -> Unit
) : BaseQuickAdapter<OutPatientFollowItem, BaseViewHolder>(
    R.layout.item_outpatient_follow
) {
    /**
     * Read during binding, so a change reaches only rows bound after it.
     */
    private var isTodayMode: Boolean = true

    fun setTodayMode(today: Boolean) { isTodayMode = today }

    override fun convert(holder: BaseViewHolder, item: OutPatientFollowItem) {
        val patient = item.patient
        holder.setText(R.id.tv_patient_name, patient.patientName.orEmpty().ifBlank { "--" })
        holder.setTextOrGone(R.id.tv_appoint_status, patient.appointStatus?.takeIf { it.isNotBlank() })
        holder.setTextOrGone(R.id.tv_appoint_info, appointText(patient))
        holder.setTextOrGone(R.id.tv_window_title, patient.followTitle?.takeIf { it.isNotBlank() })
        val empiCode = patient.empiCode?.takeIf { it.isNotBlank() }
        // The index line shows only when a non-blank EMPI code exists, with "EMPI " put in front
        // of it.
        holder.setTextOrGone(R.id.tv_patient_index, empiCode?.let { "EMPI $it" })
        val checkinText = patient.checkinTime?.takeIf { it.isNotBlank() }?.let {
            holder.itemView.context.getString(R.string.outpatient_checkin_prefix, it)
        } ?: holder.itemView.context.getString(R.string.outpatient_no_checkin)
        holder.setText(R.id.tv_checkin_time, checkinText)
        // The check-in line is hidden whenever there is no EMPI code, even if a check-in time
        // exists.
        holder.setGone(R.id.tv_checkin_time, empiCode == null)
        bindScaleRows(holder, item)
    }

    private fun bindScaleRows(holder: BaseViewHolder, item: OutPatientFollowItem) {
        val context = holder.itemView.context
        val scales: List<ScaleData> = item.scales
        val container = holder.getView<LinearLayout>(R.id.ll_scale_rows)
        // Row views are recycled, so old scale rows must be cleared first, or rows from an earlier
        // item would pile up.
        container.removeAllViews()

        if (scales.isEmpty()) {
            // The error flag takes priority, so a failed load never shows the today or date-range
            // empty message.
            val emptyText = when {
                item.scaleError -> R.string.outpatient_scale_error
                isTodayMode -> R.string.outpatient_no_scale
                else -> R.string.outpatient_no_scale_range
            }
            val emptyView = TextView(context).apply {
                text = context.getString(emptyText)
                setTextColor(ContextCompat.getColor(context, R.color.color_hint))
                textSize = 13f
                // Converts 8dp to pixels; for example, a density of 2.0 gives 16px of top and
                // bottom padding.
                val padding = (8 * context.resources.displayMetrics.density).toInt()
                setPadding(0, padding, 0, padding)
            }
            container.addView(emptyView)
            return
        }

        scales.forEach { scale ->
            val row = LayoutInflater.from(context)
                .inflate(R.layout.item_outpatient_scale_row, container, false)
            row.findViewById<TextView>(R.id.tv_scale_name).text = scale.scaleName ?: "--"
            row.findViewById<TextView>(R.id.tv_scale_score).text = scoreText(scale)
            // Each listener captures its own row's ScaleData, so the callback receives the scale
            // that was tapped.
            row.setOnClickListener { onScaleClick(scale) }
            container.addView(row)
        }
    }

    /**
     * Null becomes empty text, and a null or blank value sets the view to GONE so it takes no
     * layout space.
     */
    private fun BaseViewHolder.setTextOrGone(viewId: Int, value: String?) {
        val textView = getView<TextView>(viewId)
        textView.text = value.orEmpty()
        textView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun appointText(patient: OutPatientFollowVO): String? {
        val doctor = patient.doctor?.takeIf { it.isNotBlank() }?.let {
            AppStrings.get(R.string.i18n_dr, it)
        }
        val appointDate = patient.appointDate?.takeIf { it.isNotBlank() }?.let {
            AppStrings.get(R.string.i18n_appointment, it)
        }
        // Joins the non-null parts with " · ". With neither a doctor nor a date, the empty join
        // becomes null, which hides the view.
        return listOfNotNull(doctor, appointDate).joinToString(" · ").takeIf { it.isNotBlank() }
    }

    private fun scoreText(scale: ScaleData): String? {
        val scoreText = formatScore(scale.totalScore)
        val gradeText = visibleGrade(scale.resultGrade)
        // When both are present the combined format is used, and a score alone uses its own
        // format. Otherwise the grade is shown alone, and it may be null.
        return when {
            scoreText != null && gradeText != null -> AppStrings.get(
                R.string.follow_score_grade_fmt,
                scoreText,
                gradeText
            )
            scoreText != null -> AppStrings.get(R.string.follow_score_fmt, scoreText)
            else -> gradeText
        }
    }

    /**
     * Blank input yields null, and non-numeric text is returned trimmed as it is. Numbers are
     * rounded half-up to two places, then trailing zeros and the point are stripped: "85.50" gives
     * "85.5", "90" becomes "90.00" and then "90", and "3.456" gives "3.46".
     */
    private fun formatScore(raw: String?): String? {
        val value = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val decimal = value.toBigDecimalOrNull() ?: return value
        val uiScore = decimal.setScale(2, RoundingMode.HALF_UP)
            .toPlainString()
            .trimEnd('0')
            .trimEnd('.')
        return if (uiScore == "-0") "0" else uiScore
    }

    private fun visibleGrade(grade: String?): String? {
        val value = grade?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // A grade that starts with this literal prefix is treated as absent, so only the score is
        // shown.
        return value.takeUnless { it.startsWith("总分") }
    }
}
