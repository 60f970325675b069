/*
 * Shows one scale record: it reads the record ID and an optional title from the intent, fetches
 * the detail once, and renders it into three row containers plus a collapsible answer text. render
 * rebuilds every container from scratch, and addRow drops blank values, so missing fields leave no
 * empty rows. Whether the answer is collapsed or expanded lives in answerExpanded.
 * renderAnswerToggle applies that state both on toggle clicks and after each render.
 */
package com.norlalor.activity.scale

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.scale.ScaleService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ScaleDataDetailVo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityScaleRecordDetailBinding

/**
 * 量表记录详情：量表信息、总分与分级、各项结果，以及可展开的答题原文。
 * 由量表记录列表、门诊随访和随访窗口量表页打开（extra_scale_data_id、extra_scale_name）。
 */
class ScaleRecordDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityScaleRecordDetailBinding
    /**
     * Starts collapsed and is flipped by the toggle; render does not reset it, so a re-render
     * keeps the user's choice.
     */
    private var answerExpanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScaleRecordDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or blank name extra falls back to the generic scale title.
        binding.navigationBar.tvTitle.text =
            intent.getStringExtra(EXTRA_SCALE_NAME)?.takeIf { it.isNotBlank() } ?: getString(R.string.scale_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvCardInfoTitle.setText(R.string.scale_detail_info)
        binding.tvCardResultTitle.setText(R.string.scale_detail_result)
        binding.tvAnswerToggle.setOnClickListener {
            answerExpanded = !answerExpanded
            renderAnswerToggle()
        }
        // Hidden until render finds a non-blank answer, so a missing ID or a failed load leaves it
        // hidden.
        binding.llAnswerContainer.visibility = View.GONE

        val scaleDataId = intent.getStringExtra(EXTRA_SCALE_DATA_ID)
        if (scaleDataId.isNullOrBlank()) {
            Toast.makeText(this, R.string.scale_detail_missing, Toast.LENGTH_SHORT).show()
            // With no ID the screen stays open but empty, and no request is made.
            return
        }
        showLoading()
        ScaleService.fetchScaleDataDetail(scaleDataId, object : ApiCallback<ScaleDataDetailVo> {
            override fun onSuccess(data: ScaleDataDetailVo?) {
                runOnUiThread {
                    hideLoadingPop()
                    // A null body is rendered as an empty record, which shows little more than the
                    // "--" score placeholder; rendering is skipped if the activity is already
                    // finishing.
                    if (!isFinishing) render(data ?: ScaleDataDetailVo())
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    // Blank error messages are not shown.
                    if (error.isNotBlank()) Toast.makeText(this@ScaleRecordDetailActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun render(detail: ScaleDataDetailVo) {
        val scale = detail.scaleData
        binding.llInfoContainer.removeAllViews()
        addRow(binding.llInfoContainer, getString(R.string.scale_1), scale?.scaleName)
        addRow(binding.llInfoContainer, getString(R.string.scale_detail_patient), scale?.patientIndex)
        // Joins the reporter and the relation label with a dot separator and leaves out whichever
        // is missing; if both are missing the string is empty and addRow skips the row.
        val reporter = listOfNotNull(scale?.reporter?.takeIf { it.isNotBlank() }, ScaleDataAdapter.relationLabel(scale?.relationType))
        addRow(binding.llInfoContainer, getString(R.string.scale_detail_reporter), reporter.joinToString(" · "))
        // The recorded time is used first; the creation time is used only when it is null.
        addRow(binding.llInfoContainer, getString(R.string.i18n_record_time), scale?.recordedTime ?: scale?.createTime)
        addRow(binding.llInfoContainer, getString(R.string.scale_detail_duration), scale?.duration)

        // A null or blank total is shown as "--".
        binding.tvTotalScore.text = getString(R.string.scale_total_score_prefix, scale?.totalScore?.takeIf { it.isNotBlank() } ?: "--")
        val grade = scale?.resultGrade.orEmpty()
        // The badge text is set even when the grade is blank, but the view is hidden in that case.
        binding.tvGradeBadge.visibility = if (grade.isBlank()) View.GONE else View.VISIBLE
        binding.tvGradeBadge.text = getString(R.string.scale_grade_prefix, grade)

        binding.llResultContainer.removeAllViews()
        addRow(binding.llResultContainer, getString(R.string.scale_detail_conclusion), scale?.conclusion)
        addRow(binding.llResultContainer, getString(R.string.scale_detail_analysis), scale?.analysis)

        // One row per measured indicator: name, value with unit, then its interpretation if any.
        binding.llResultsContainer.removeAllViews()
        detail.results.orEmpty().forEach { r ->
            val value = listOfNotNull(r.valueText?.takeIf { it.isNotBlank() } ?: r.valueNumeric, r.unit).joinToString(" ")
            // Blank parts are dropped before joining with a full-width comma, so a result with
            // only an interpretation shows just that text.
            val text = listOf(value, r.interpretation.orEmpty()).filter { it.isNotBlank() }.joinToString("，")
            // The label falls back from the indicator name to its code.
            addRow(binding.llResultsContainer, r.indicatorName ?: r.indicatorCode.orEmpty(), text)
        }

        val answer = detail.answerJson.orEmpty()
        binding.llAnswerContainer.visibility = if (answer.isBlank()) View.GONE else View.VISIBLE
        binding.tvAnswer.text = answer
        renderAnswerToggle()
    }

    private fun renderAnswerToggle() {
        // When collapsed, the text shows at most ANSWER_COLLAPSED_LINES lines.
        binding.tvAnswer.maxLines = if (answerExpanded) Int.MAX_VALUE else ANSWER_COLLAPSED_LINES
        binding.tvAnswerToggle.setText(if (answerExpanded) R.string.course_summary_collapse else R.string.course_summary_expand)
    }

    /** Blank values are skipped, so a record with few fields shows only what it has. */
    private fun addRow(container: LinearLayout, label: String, value: String?) {
        if (value.isNullOrBlank()) return
        container.addView(TextView(this).apply {
            text = getString(R.string.scale_detail_row, label, value)
            setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
            setPadding(0, dp(4), 0, dp(4))
        })
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 4 dp
     * at density 2.75 gives 11 px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        const val EXTRA_SCALE_DATA_ID = "extra_scale_data_id"
        const val EXTRA_SCALE_NAME = "extra_scale_name"
        private const val ANSWER_COLLAPSED_LINES = 6
    }
}
