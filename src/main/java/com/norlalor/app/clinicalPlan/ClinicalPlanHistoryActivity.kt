/*
 * Shows one patient's clinical plan records in a list, using the module id and patient index
 * passed as intent extras. onCreate reads the extras, builds the adapter, wires the views and
 * calls load. load fetches the records, filters them on the UI thread and either submits them to
 * the adapter or hands a message to showState. That single status text view serves as the empty,
 * loading and retryable error display. The compose bar opens ClinicalPlanComposeActivity, and an
 * OK result from it triggers a fresh load.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClinicalPlanRecord
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanHistoryBinding

/**
 * 医生查看某病人的临床干预计划流转记录。
 */
class ClinicalPlanHistoryActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityClinicalPlanHistoryBinding
    private lateinit var adapter: ClinicalPlanHistoryAdapter

    /**
     * Registered as a property initializer so it is in place before the activity starts, as the
     * result API requires. Any result other than RESULT_OK leaves the list as it is.
     */
    private val composeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            load()
        }
    }

    private var moduleId = ""
    private var patientIndex = ""
    private var patientName = ""
    private var cohort = ""
    /**
     * Read in onCreate before the adapter is built, because it is both passed to the adapter and
     * used as a filter in load.
     */
    private var doctorOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalPlanHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX) ?: ""
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME) ?: ""
        cohort = intent.getStringExtra(EXTRA_COHORT) ?: ""
        doctorOnly = intent.getBooleanExtra(EXTRA_DOCTOR_ONLY, false)
        // Must come before the first load, since showState and the success path both call
        // adapter.submit.
        adapter = ClinicalPlanHistoryAdapter(doctorOnly)

        binding.navigationBar.tvTitle.text = if (patientName.isBlank()) {
            getString(R.string.plan_history_title_default)
        } else {
            getString(R.string.plan_history_title, patientName)
        }
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = adapter
        // Taps only trigger a reload while showState has left the view clickable, which happens
        // only in the error state.
        binding.tvState.setOnClickListener { load() }

        // 开具干预计划入口：有模块和病人身份时展示。
        if (moduleId.isNotBlank() && patientIndex.isNotBlank()) {
            binding.llComposeBar.visibility = View.VISIBLE
            binding.tvCompose.setOnClickListener { openCompose() }
        }

        load()
    }

    private fun openCompose() {
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        composeLauncher.launch(
            ClinicalPlanComposeActivity.intent(this, moduleId, patientIndex, patientName, cohort)
        )
    }

    private fun load() {
        // With no patient identity no request is made, and the empty message is shown without a
        // retry option.
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            showState(getString(R.string.plan_history_empty))
            return
        }
        showState(getString(R.string.plan_loading))
        ClinicalPlanService.fetchPlans(moduleId, patientIndex, object : ApiCallback<List<ClinicalPlanRecord>> {
            override fun onSuccess(data: List<ClinicalPlanRecord>?) {
                runOnUiThread {
                    // Example: the records are EDUCATION, A with doctorText "ok" and B with null
                    // doctorText. With doctorOnly true only A remains. With doctorOnly false, A
                    // and B remain.
                    val list = (data ?: emptyList())
                    .filter { it.planType != "EDUCATION" }
                    .filter { record ->
                        // 医生端只保留有 doctorText 的记录。
                        !doctorOnly || !record.doctorText.isNullOrBlank()
                    }
                    if (list.isEmpty()) {
                        showState(getString(R.string.plan_history_empty))
                        return@runOnUiThread
                    }
                    // Reverses what showState did, switching back from the status text to the
                    // list.
                    binding.tvState.visibility = View.GONE
                    binding.rvHistory.visibility = View.VISIBLE
                    adapter.submit(list)
                }
            }

            override fun onFailure(error: String) {
                // 失败时显示可点击重试的状态，较短的错误信息直接展示。
                runOnUiThread {
                    // Example: "timeout" (7 chars) is shown as it is; a blank message or one of 40
                    // or more chars falls back to the generic failure string. Either way the text
                    // is gold and can be tapped to retry.
                    showState(
                        error.takeIf { it.isNotBlank() && it.length < 40 }
                            ?: getString(R.string.plan_load_failed),
                        canRetry = true
                    )
                }
            }
        })
    }

    /**
     * Empties the adapter so old rows are not kept behind the hidden list. Without canRetry the
     * text is grey and not clickable.
     */
    private fun showState(text: String, canRetry: Boolean = false) {
        adapter.submit(emptyList())
        binding.rvHistory.visibility = View.GONE
        binding.tvState.visibility = View.VISIBLE
        binding.tvState.text = text
        binding.tvState.isClickable = canRetry
        binding.tvState.setTextColor(
            ContextCompat.getColor(
                this,
                if (canRetry) R.color.home_gold_a else R.color.home_text_3
            )
        )
    }

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_PATIENT_INDEX = "patientIndex"
        private const val EXTRA_PATIENT_NAME = "patientName"
        private const val EXTRA_COHORT = "cohort"
        private const val EXTRA_DOCTOR_ONLY = "doctorOnly"

        /**
         * cohort defaults to empty and doctorOnly to false, which keeps every record apart from
         * EDUCATION ones.
         */
        fun start(
            context: Context,
            moduleId: String,
            patientIndex: String,
            patientName: String,
            cohort: String = "",
            doctorOnly: Boolean = false
        ) {
            context.startActivity(
                Intent(context, ClinicalPlanHistoryActivity::class.java)
                    .putExtra(EXTRA_MODULE_ID, moduleId)
                    .putExtra(EXTRA_PATIENT_INDEX, patientIndex)
                    .putExtra(EXTRA_PATIENT_NAME, patientName)
                    .putExtra(EXTRA_COHORT, cohort)
                    .putExtra(EXTRA_DOCTOR_ONLY, doctorOnly)
            )
        }
    }
}
