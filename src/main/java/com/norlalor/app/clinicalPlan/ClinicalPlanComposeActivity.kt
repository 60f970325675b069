/*
 * Lets a clinician write a free-text clinical plan for one patient, then hands it to
 * ClinicalPlanConfirmActivity as a JSON-serialized draft. Every edit to the input is saved through
 * ClinicalPlanDraftStore as a step-0 draft keyed by module and patient. A successful parse, or
 * manual entry after an error, builds a step-1 draft, saves it and launches the confirm screen. On
 * a fresh start a stored draft is restored, and if it had reached step 1 the confirm screen
 * reopens once. A RESULT_OK from that screen is passed back and this screen finishes.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClinicalPlanAction
import com.norlalor.model.ClinicalPlanDraftResponse
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanRecord
import com.norlalor.utils.AppStrings
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanComposeBinding

class ClinicalPlanComposeActivity : AyyBaseActivity() {

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_PATIENT_INDEX = "patientIndex"
        private const val EXTRA_PATIENT_NAME = "patientName"
        private const val EXTRA_COHORT = "cohort"

        /**
         * Packs the four values that onCreate reads back; any extra left out is read there as an
         * empty string.
         */
        fun intent(context: Context, moduleId: String, patientIndex: String, patientName: String, cohort: String) =
            Intent(context, ClinicalPlanComposeActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, moduleId)
                .putExtra(EXTRA_PATIENT_INDEX, patientIndex)
                .putExtra(EXTRA_PATIENT_NAME, patientName)
                .putExtra(EXTRA_COHORT, cohort)
    }

    private val gson = Gson()
    private lateinit var binding: ActivityClinicalPlanComposeBinding
    private var moduleId = ""
    private var patientIndex = ""
    private var patientName = ""
    private var cohort = ""
    /**
     * Last draft saved from this screen; saveDraftSilently copies its form, patient text and
     * generated fields forward so that typing keeps an earlier parse result.
     */
    private var draft: ClinicalPlanDraft? = null
    /**
     * True from the start of a parse request until resetPrimary runs, so repeated taps on the
     * button send only one request.
     */
    private var parsing = false
    /**
     * Set by openConfirm so the reopen posted by restoreDraft is skipped once the confirm screen
     * has already been launched.
     */
    private var openedConfirmOnce = false
    /**
     * Filled by fetchLastPlan; while it stays blank the last-plan row is hidden and the reuse tap
     * shows a toast.
     */
    private var lastPlanDoctorText = ""
    /**
     * Only RESULT_OK closes this screen and passes the result on; any other result leaves the user
     * here to keep editing.
     */
    private val confirmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalPlanComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A blank module id or patient index stops fetching, silent saving and parsing later on.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX).orEmpty()
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME).orEmpty()
        cohort = intent.getStringExtra(EXTRA_COHORT).orEmpty()
        binding.navigationBar.tvTitle.text = getString(R.string.plan_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvStep.text = getString(R.string.plan_step_prefix, 1)
        binding.tvPatient.text = getString(R.string.plan_patient_capsule, patientName.ifBlank { AppStrings.get(R.string.plan_patient_fallback) })
        binding.tvCohort.text = cohort
        binding.tvCohort.visibility = if (cohort.isBlank()) View.GONE else View.VISIBLE
        setupTemplates()
        setupInput()
        binding.tvLastUse.setOnClickListener { useLastPlanText() }
        binding.tvManual.setOnClickListener { enterStructured() }
        binding.tvCta.setOnClickListener { handleParse() }
        // Runs only on first creation, so recreating the activity does not reload the draft or
        // open the confirm screen a second time.
        if (savedInstanceState == null) {
            restoreDraft()
            fetchLastPlan()
        }
        // Runs after restoreDraft so the counter matches any restored text.
        renderCount()
    }

    private fun setupTemplates() {
        // Each template becomes a chip, and tapping the chip appends that template to the input.
        ClinicalPlanUtils.QUICK_TEMPLATES.forEach { text ->
            val chip = TextView(this).apply {
                this.text = text
                setTextColor(ContextCompat.getColor(this@ClinicalPlanComposeActivity, R.color.home_text_2))
                textSize = 12.5f
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_follow_quick_chip)
                setPadding(dp(12), 0, dp(12), 0)
                layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30)).apply {
                    setMargins(0, 0, dp(8), dp(8))
                }
                setOnClickListener { appendTemplate(text) }
            }
            binding.flexTemplates.addView(chip)
        }
    }

    private fun setupInput() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                renderCount()
                hideError()
                saveDraftSilently()
            }
        })
    }

    private fun renderCount() {
        // Input is limited to 2000 characters
        binding.tvCount.text = getString(R.string.plan_count_format, binding.etInput.text.length, ClinicalPlanUtils.LIMIT_INPUT)
    }

    /**
     * Joins with a full-width semicolon: empty input plus "X" gives "X", "abc" gives "abc；X", and
     * "abc；" gives "abc；X". The base is trimmed first, so trailing spaces are dropped.
     */
    private fun appendTemplate(text: String) {
        val base = binding.etInput.text?.toString()?.trim().orEmpty()
        val final = if (base.isEmpty()) text else if (base.endsWith("；")) "$base$text" else "$base；$text"
        // When the joined text would pass the input limit, the tap is ignored and no message is
        // shown.
        if (final.length > ClinicalPlanUtils.LIMIT_INPUT) return
        // setText fires the text watcher, so the new text is also counted and saved silently.
        binding.etInput.setText(final)
        binding.etInput.setSelection(final.length)
    }

    private fun fetchLastPlan() {
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        ClinicalPlanService.fetchPlans(moduleId, patientIndex, object : ApiCallback<List<ClinicalPlanRecord>> {
            override fun onSuccess(data: List<ClinicalPlanRecord>?) {
                // Results are applied on the UI thread; a failure is ignored and the last-plan row
                // stays hidden.
                runOnUiThread {
                    lastPlanDoctorText = ClinicalPlanUtils.latestDoctorText(data ?: emptyList())
                    renderLastPlan()
                }
            }

            override fun onFailure(error: String) = Unit
        })
    }

    private fun renderLastPlan() {
        // Trimmed only for display; the stored value is copied into the input untrimmed.
        val text = lastPlanDoctorText.trim()
        binding.llLast.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        binding.tvLastText.text = text
    }

    private fun useLastPlanText() {
        if (lastPlanDoctorText.isBlank()) {
            toast(getString(R.string.plan_last_empty))
            return
        }
        val current = binding.etInput.text?.toString().orEmpty()
        // Only non-blank input asks before being replaced; empty or whitespace-only input is
        // overwritten directly.
        if (current.isNotBlank()) {
            showConfirmDialog(
                message = getString(R.string.plan_replace_content),
                title = getString(R.string.plan_replace_title),
                confirmText = getString(R.string.plan_replace_confirm),
                onConfirm = {
                    binding.etInput.setText(lastPlanDoctorText)
                    binding.etInput.setSelection(lastPlanDoctorText.length)
                }
            )
        } else {
            binding.etInput.setText(lastPlanDoctorText)
            binding.etInput.setSelection(lastPlanDoctorText.length)
        }
    }

    private fun handleParse() {
        if (parsing) return
        // Shows an error when the screen was opened without a module id or patient index.
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            showError(getString(R.string.plan_no_module))
            return
        }
        val text = binding.etInput.text?.toString()?.trim().orEmpty()
        // Checks the trimmed length, so "  abc  " counts as 3 and fails; text that is too short
        // and text that is too long get the same message.
        if (text.length < 5 || text.length > ClinicalPlanUtils.LIMIT_INPUT) {
            showError(getString(R.string.plan_input_too_short))
            return
        }
        // Dims and disables the button while the request is pending; resetPrimary undoes this on
        // both success and failure.
        parsing = true
        binding.tvCta.isEnabled = false
        binding.tvCta.alpha = 0.6f
        binding.tvCta.setText(R.string.plan_parsing)
        hideError()
        showLoading(getString(R.string.plan_parsing))
        ClinicalPlanService.parseDraft(moduleId, patientIndex, text, null, object : ApiCallback<ClinicalPlanDraftResponse> {
            override fun onSuccess(data: ClinicalPlanDraftResponse?) {
                runOnUiThread {
                    hideLoadingPop()
                    resetPrimary()
                    // A null response becomes a default response, and each null field then turns
                    // into an empty value.
                    val response = data ?: ClinicalPlanDraftResponse()
                    val form = ClinicalPlanForm(
                        direction = response.direction.orEmpty(),
                        actions = response.actions.orEmpty().map { it.normalized() },
                        lifeGuidance = response.lifeGuidance.orEmpty(),
                        medication = response.medication.orEmpty(),
                        exception = response.exception.orEmpty()
                    )
                    val signature = ClinicalPlanUtils.structureSignature(form)
                    // Step 1 marks the draft as having reached confirmation, which restoreDraft
                    // checks. conversationUnavailable is true only when delivery is present and
                    // explicitly reports false; a missing delivery gives false.
                    val next = ClinicalPlanDraft(
                        step = 1,
                        mode = "ai",
                        inputText = text,
                        form = form,
                        patientText = response.patientText.orEmpty(),
                        patientTextTouched = false,
                        lastGeneratedSignature = signature,
                        doctorText = text,
                        warnings = response.warnings.orEmpty(),
                        taskPreview = response.taskPreview.orEmpty(),
                        conversationUnavailable = response.delivery?.conversationAvailable == false
                    )
                    saveDraft(next)
                    openConfirm(next)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    resetPrimary()
                    // The server's message is shown when it is not blank, and showError also
                    // reveals the manual-entry link.
                    showError(error.ifBlank { getString(R.string.plan_parse_failed) })
                }
            }
        })
    }

    /**
     * Reached from the manual link, which is visible only while an error is shown; it does not
     * apply the minimum-length check that parsing uses.
     */
    private fun enterStructured() {
        val text = binding.etInput.text?.toString()?.trim().orEmpty()
        // Manual entry seeds direction with at most the first 500 characters and one blank action, so
        // the structured form starts with a row to fill.
        val form = ClinicalPlanForm(direction = text.take(ClinicalPlanUtils.LIMIT_DIRECTION), actions = listOf(ClinicalPlanAction()))
        // The signature is left empty because nothing was generated.
        val next = ClinicalPlanDraft(step = 1, mode = "ai", inputText = text, form = form, lastGeneratedSignature = "", doctorText = text)
        saveDraft(next)
        openConfirm(next)
    }

    private fun resetPrimary() {
        parsing = false
        binding.tvCta.isEnabled = true
        binding.tvCta.alpha = 1f
        binding.tvCta.setText(R.string.plan_next_step)
    }

    private fun openConfirm(createdDraft: ClinicalPlanDraft) {
        // Set before launching so that a reopen already posted by restoreDraft does nothing.
        openedConfirmOnce = true
        saveDraft(createdDraft)
        // The whole draft travels as JSON, with the doctor text passed alongside it.
        confirmLauncher.launch(ClinicalPlanConfirmActivity.intent(this, moduleId, patientIndex, patientName, cohort, createdDraft.doctorText, gson.toJson(createdDraft)))
    }

    private fun restoreDraft() {
        // Returns when nothing is stored for this module and patient.
        val loaded = ClinicalPlanDraftStore.load(this, moduleId, patientIndex) ?: return
        draft = loaded
        // setText fires the text watcher, which saves a step-0 copy over the loaded draft;
        // openConfirm later saves the step-1 draft again.
        binding.etInput.setText(loaded.inputText)
        binding.etInput.setSelection(binding.etInput.text.length)
        if (loaded.step == 1) {
            // Posting defers the launch until after onCreate, and the check skips it if the
            // activity is closing or confirmation has already opened.
            binding.root.post {
                if (!isFinishing && !isDestroyed && !openedConfirmOnce) openConfirm(loaded)
            }
        }
    }

    /**
     * Called on every edit. It stores step 0 with the untrimmed input as both input and doctor
     * text, and keeps the rest of the current draft.
     */
    private fun saveDraftSilently() {
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        val current = draft
        val next = ClinicalPlanDraft(
            step = 0,
            mode = "ai",
            inputText = binding.etInput.text?.toString().orEmpty(),
            form = current?.form ?: ClinicalPlanForm(),
            patientText = current?.patientText.orEmpty(),
            patientTextTouched = current?.patientTextTouched ?: false,
            lastGeneratedSignature = current?.lastGeneratedSignature.orEmpty(),
            requestId = current?.requestId.orEmpty(),
            requestSignature = current?.requestSignature.orEmpty(),
            doctorText = binding.etInput.text?.toString().orEmpty(),
            warnings = current?.warnings.orEmpty(),
            taskPreview = current?.taskPreview.orEmpty(),
            conversationUnavailable = current?.conversationUnavailable ?: false
        )
        draft = next
        ClinicalPlanDraftStore.save(this, moduleId, patientIndex, next)
    }

    /**
     * Updates the in-memory draft and the stored copy together, so later silent saves start from
     * this draft.
     */
    private fun saveDraft(next: ClinicalPlanDraft) {
        draft = next
        ClinicalPlanDraftStore.save(this, moduleId, patientIndex, next)
    }

    /**
     * The manual-entry link is shown only together with an error.
     */
    private fun showError(text: String) {
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = text
        binding.tvManual.visibility = View.VISIBLE
    }

    /**
     * Called on every edit, so the error and the manual link disappear as soon as the user types.
     */
    private fun hideError() {
        binding.tvError.visibility = View.GONE
        binding.tvManual.visibility = View.GONE
    }

    /**
     * Converts dp to pixels and truncates, so 12 at a density of 2.75 gives 33.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
