/*
 * Shows the outcome of a clinical plan by decoding a ClinicalPlanResult from JSON in the intent
 * and drawing the delivery status, task rows and warnings from that one shared result field. The
 * companion intent() builder and onCreate must use the same extra keys. A delivery retry sends the
 * plan id to ClinicalPlanService. Its callback merges the returned delivery fields into result and
 * redraws only the delivery section. The retrying flag and the disabled button together keep a
 * single retry request in flight.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClinicalPlanDeliverResult
import com.norlalor.model.ClinicalPlanResult
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanResultBinding
import com.garrivel.aiyiyun.databinding.ItemClinicalPlanTaskBinding

/**
 * 临床计划结果页（第 3 步）。
 *
 * 入参为 intent 中 [EXTRA_RESULT] 携带的 [ClinicalPlanResult] JSON，另带患者信息文本、患者名与 cohort。
 * 展示下发状态、任务列表与 warnings；未送达且已有 planId 时可重试送达。
 */
class ClinicalPlanResultActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityClinicalPlanResultBinding
    private val gson = Gson()
    /**
     * Starts as an empty result so every render method has a value to read. Only onCreate and the
     * retry callback replace it.
     */
    private var result = ClinicalPlanResult()
    private var patientText = ""
    private var patientName = ""
    private var cohort = ""

    /** 重试送达在途闸门：防重复点击叠加请求（按钮 disabled + 本态双保险）。 */
    private var retrying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityClinicalPlanResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra or malformed JSON ends up as null or an exception inside runCatching,
        // and the page then falls back to an empty ClinicalPlanResult instead of crashing. Because
        // of this, the render steps must tolerate null lists and blank ids.
        result = runCatching { gson.fromJson(intent.getStringExtra(EXTRA_RESULT), ClinicalPlanResult::class.java) }
            .getOrNull() ?: ClinicalPlanResult()
        patientText = intent.getStringExtra(EXTRA_PATIENT_TEXT) ?: ""
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME) ?: ""
        cohort = intent.getStringExtra(EXTRA_COHORT) ?: ""

        binding.navigationBar.tvTitle.text = getString(R.string.plan_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvStep.text = getString(R.string.plan_step_prefix, 3)
        binding.tvPatient.text = getString(
            R.string.plan_patient_capsule,
            patientName.ifBlank { AppStrings.get(R.string.plan_patient_fallback) }
        )

        binding.tvFinish.setOnClickListener { finish() }
        binding.tvRetry.setOnClickListener { retryDelivery() }

        binding.tvPatientText.text = patientText
        renderDelivery()
        renderTasks()
        renderWarnings()
    }

    // ─────────────────────────── 下发结果 ───────────────────────────

    /** 下发状态渲染：已送达/未送达分别着色；未送达且有 planId 时显示送达区与重试按钮。 */
    private fun renderDelivery() {
        val delivered = result.delivered
        binding.tvDeliveryTitle.text = ClinicalPlanUtils.deliveryTitle(result)
        val message = (result.deliveryMessage ?: "").trim()
        binding.tvDeliveryMessage.text = message
        binding.tvDeliveryMessage.visibility = if (message.isBlank()) View.GONE else View.VISIBLE
        binding.tvHero.setBackgroundResource(if (delivered) R.drawable.bg_plan_note_ok else R.drawable.bg_plan_note_warn)
        binding.tvHero.setTextColor(
            ContextCompat.getColor(this, if (delivered) R.color.home_accent_bright else R.color.home_ctx_warn)
        )
        binding.tvHero.text = if (delivered) "✓" else "!"
        binding.tvAssessment.visibility = if (result.assessmentApproved) View.VISIBLE else View.GONE
        // Retry is offered only when delivery failed and a plan id exists to resend. For example,
        // delivered=false with a blank planId hides both the delivery block and the button, since
        // retryDelivery would return at once anyway.
        val canRetry = !delivered && !result.planId.isNullOrBlank()
        binding.llDelivery.visibility = if (canRetry) View.VISIBLE else View.GONE
        binding.tvRetry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    /** 任务列表：展示标题、类型/执行方/时间与状态。 */
    private fun renderTasks() {
        // Clears earlier rows so a repeated call does not duplicate the tasks.
        binding.llTasks.removeAllViews()
        val tasks = result.tasks ?: emptyList()
        binding.tvTaskCount.text = getString(R.string.plan_task_count, tasks.size)
        binding.tvTasksEmpty.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
        tasks.forEach { task ->
            val row = ItemClinicalPlanTaskBinding.inflate(LayoutInflater.from(this), binding.llTasks, false)
            row.tvTitle.text = (task.title ?: "").ifBlank { AppStrings.get(R.string.plan_follow_task_default) }
            // A blank or missing due date skips formatting and stays null, and listOfNotNull drops
            // it.
            val due = task.dueDate?.takeIf { it.isNotBlank() }?.let { ClinicalPlanUtils.formatDue(it) }
            // Only the parts that exist are joined. A task with a type and an executor whose due
            // date formats to the no-time-set text shows "typeLabel · executorLabel". A task with
            // none of the three shows an empty meta line.
            row.tvMeta.text = listOfNotNull(
                task.taskType?.let { ClinicalPlanUtils.taskTypeLabel(it) },
                task.executor?.let { ClinicalPlanUtils.executorLabel(it) },
                due.takeUnless { it == AppStrings.get(R.string.i18n_no_time_set) },
            ).joinToString(" · ")
            row.tvStatus.text = taskStatusLabel(task.status)
            // A status that maps to an empty label hides the view rather than leaving a blank gap.
            row.tvStatus.isVisible = !row.tvStatus.text.isNullOrBlank()
            binding.llTasks.addView(row.root)
        }
    }

    private fun taskStatusLabel(status: String?): String = when (status) {
        null, "", "TODO", "PENDING" -> ""
        "DONE", "COMPLETED" -> AppStrings.get(R.string.status_completed)
        "CANCELLED", "CANCELED" -> AppStrings.get(R.string.ai_cancelled)
        else -> status
    }

    /** 警告区：warnings 非空时显示，逐条列出。 */
    private fun renderWarnings() {
        val ws = result.warnings ?: emptyList()
        binding.llWarnings.visibility = if (ws.isEmpty()) View.GONE else View.VISIBLE
        binding.tvWarnings.text = ws.joinToString("\n") { "· $it" }
    }

    // ─────────────────────────── 重试送达 ───────────────────────────

    /**
     * 重试送达——只对已有 planId 的方案重新下发，不重新规划。
     * 在途期间按钮禁用并降透明度，回包后复位。
     */
    private fun retryDelivery() {
        val planId = result.planId
        // The flag catches taps that arrive before the disabled state takes effect. A blank plan
        // id has nothing to resend.
        if (retrying || planId.isNullOrBlank()) return
        retrying = true
        binding.tvRetry.isEnabled = false
        binding.tvRetry.alpha = 0.6f
        showLoading(getString(R.string.plan_result_retry))
        ClinicalPlanService.deliver(planId, result.conversationId,
            object : ApiCallback<ClinicalPlanDeliverResult> {
                // Runs on the UI thread because it touches views and the retrying flag. The same
                // holds for onFailure.
                override fun onSuccess(data: ClinicalPlanDeliverResult?) = runOnUiThread {
                    val d = data ?: ClinicalPlanDeliverResult()
                    hideLoadingPop()
                    retrying = false
                    binding.tvRetry.isEnabled = true
                    binding.tvRetry.alpha = 1f
                    // 回写送达字段后重渲；回包缺失的字段沿用原值
                    result = result.copy(
                        delivered = d.delivered,
                        deliveryChannel = d.deliveryChannel ?: result.deliveryChannel,
                        deliveryMessage = d.deliveryMessage ?: result.deliveryMessage,
                        conversationId = d.conversationId ?: result.conversationId,
                        conversationAvailable = d.conversationAvailable ?: result.conversationAvailable,
                    )
                    // Only the delivery section is redrawn, since tasks and warnings do not depend
                    // on the fields that were just replaced.
                    renderDelivery()
                    toast(getString(R.string.plan_result_retried))
                }

                override fun onFailure(error: String) = runOnUiThread {
                    hideLoadingPop()
                    retrying = false
                    binding.tvRetry.isEnabled = true
                    binding.tvRetry.alpha = 1f
                    // A blank error text falls back to the generic load-failure message. result is
                    // left unchanged, so the retry button stays available.
                    showSimpleTip(error.takeIf { it.isNotBlank() } ?: getString(R.string.plan_load_failed))
                }
            })
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_RESULT = "result"
        private const val EXTRA_PATIENT_TEXT = "patientText"
        private const val EXTRA_PATIENT_NAME = "patientName"
        private const val EXTRA_COHORT = "cohort"

        /**
         * Expects the result already serialized to JSON. onCreate decodes it with Gson, so the
         * string must match the fields of ClinicalPlanResult.
         */
        fun intent(
            context: Context,
            resultJson: String,
            patientText: String,
            patientName: String,
            cohort: String,
        ): Intent = Intent(context, ClinicalPlanResultActivity::class.java)
            .putExtra(EXTRA_RESULT, resultJson)
            .putExtra(EXTRA_PATIENT_TEXT, patientText)
            .putExtra(EXTRA_PATIENT_NAME, patientName)
            .putExtra(EXTRA_COHORT, cohort)
    }
}
