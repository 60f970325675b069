/*
 * Lets the user review and edit a structured clinical plan, made of four text sections, a list of
 * actions and a message for the patient, and then confirm it through ClinicalPlanService. The
 * starting state comes from intent extras plus an optional JSON draft. It is held in form and the
 * patient-text fields and written back to ClinicalPlanDraftStore after every edit and before every
 * exit. Edits go from the text watchers and the action popup into form, and then into renderTasks
 * to rebuild the task preview. Sending first validates, then builds a payload whose request id is
 * reused while the content stays the same. On success it clears the draft and may offer to retry
 * delivery.
 */
package com.norlalor.app.clinicalPlan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClinicalPlanAction
import com.norlalor.model.ClinicalPlanDeliverResult
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanResult
import com.norlalor.model.ClinicalPlanTask
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanConfirmBinding
import com.garrivel.aiyiyun.databinding.ItemClinicalPlanActionBinding
import com.garrivel.aiyiyun.databinding.ItemClinicalPlanTaskBinding
import com.lxj.xpopup.XPopup

class ClinicalPlanConfirmActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityClinicalPlanConfirmBinding
    private val gson = Gson()

    /**
     * moduleId, patientIndex, patientName, cohort and doctorText are read from the intent extras
     * once in onCreate and never change afterwards. moduleId and patientIndex also key the draft
     * store.
     */
    private var moduleId = ""
    private var patientIndex = ""
    private var patientName = ""
    private var cohort = ""
    private var doctorText = ""

    /**
     * Working copy of the plan. collectForm copies the four edit texts into it, while actions
     * change only through saveAction and the delete confirm callback.
     */
    private var form = ClinicalPlanForm()
    private var patientText = ""
    /**
     * Set only by the patient text watcher, which is attached after the text is restored in
     * onCreate, so restoring a draft does not by itself mark the text as touched.
     */
    private var patientTextTouched = false
    /**
     * This field and the three below it are assigned only from the draft and saved back unchanged.
     * The signature decides whether serverTaskPreview still matches form.
     */
    private var lastGeneratedSignature = ""
    private var warnings: List<String> = emptyList()
    private var serverTaskPreview: List<ClinicalPlanTask> = emptyList()
    private var conversationUnavailable = false
    /**
     * Not stored in the draft, so every launch starts with the extra section collapsed.
     */
    private var moreExpanded = false

    /**
     * requestId is kept as long as the JSON of the id-less payload equals requestSignature, so
     * sending identical content again reuses the same id. Both values are persisted in the draft.
     */
    private var requestId = ""
    private var requestSignature = ""
    /**
     * Blocks a second doSend while a confirm call is in flight. Both confirm callbacks reset it.
     */
    private var sending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalPlanConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX).orEmpty()
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME).orEmpty()
        cohort = intent.getStringExtra(EXTRA_COHORT).orEmpty()
        doctorText = intent.getStringExtra(EXTRA_DOCTOR_TEXT).orEmpty()

        // A missing or unparsable draft gives null, and each field then falls back to its empty
        // default.
        val draft = readDraft()
        form = draft?.form ?: ClinicalPlanForm()
        patientText = draft?.patientText.orEmpty()
        patientTextTouched = draft?.patientTextTouched ?: false
        lastGeneratedSignature = draft?.lastGeneratedSignature.orEmpty()
        warnings = draft?.warnings.orEmpty()
        serverTaskPreview = draft?.taskPreview.orEmpty()
        conversationUnavailable = draft?.conversationUnavailable ?: false
        requestId = draft?.requestId.orEmpty()
        requestSignature = draft?.requestSignature.orEmpty()

        binding.navigationBar.tvTitle.text = getString(R.string.plan_title)
        // The toolbar back button and system back both save the draft at step 1 before leaving.
        binding.navigationBar.ivBack.setOnClickListener {
            saveDraft(1)
            finish()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveDraft(1)
                // The callback disables itself before re-dispatching so that the default handling
                // finishes the activity. Otherwise the dispatcher would call this same callback
                // again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.tvStep.text = getString(R.string.plan_step_prefix, 2)
        binding.tvPatient.text = getString(
            R.string.plan_patient_capsule,
            patientName.ifBlank { AppStrings.get(R.string.plan_patient_fallback) },
        )
        binding.tvCohort.text = cohort
        binding.tvCohort.visibility = if (cohort.isBlank()) View.GONE else View.VISIBLE
        // A blank doctor text is shown as a dash rather than an empty line.
        binding.tvDoctorText.text = doctorText.ifBlank { "—" }
        binding.tvEditDoctor.setOnClickListener { backToCompose() }

        // The fields are filled before setupFields and setupPatientText attach their watchers, so
        // this initial fill triggers neither onStructureChanged nor saveDraft. For the same
        // reason, renderCounters below has to set the counters by hand.
        binding.etDirection.setText(form.direction)
        binding.etLife.setText(form.lifeGuidance)
        binding.etMedication.setText(form.medication)
        binding.etException.setText(form.exception)
        binding.etPatientText.setText(patientText)
        // Places the cursor at the end of the restored patient text.
        binding.etPatientText.setSelection(binding.etPatientText.text.length)

        setupFields()
        setupActions()
        setupPatientText()
        binding.llMoreToggle.setOnClickListener { toggleMore() }
        binding.tvSend.setOnClickListener { doSend() }

        renderActions()
        renderCounters()
        renderTasks()
        renderWarnings()
        renderMore()
    }

    private fun readDraft(): ClinicalPlanDraft? {
        // A missing extra returns null at once, and runCatching turns a Gson parse failure into
        // null as well.
        val json = intent.getStringExtra(EXTRA_DRAFT) ?: return null
        return runCatching { gson.fromJson(json, ClinicalPlanDraft::class.java) }.getOrNull()
    }

    // ---- Fields ----

    private fun setupFields() {
        bindSection(binding.etDirection, binding.tvDirectionCount, ClinicalPlanUtils.LIMIT_DIRECTION)
        bindSection(binding.etLife, binding.tvLifeCount, ClinicalPlanUtils.LIMIT_SECTION)
        bindSection(binding.etMedication, binding.tvMedCount, ClinicalPlanUtils.LIMIT_SECTION)
        bindSection(binding.etException, binding.tvExceptionCount, ClinicalPlanUtils.LIMIT_SECTION)
    }

    /**
     * Each change refreshes the counter with the current length against the limit, then goes
     * through onStructureChanged, which rebuilds the preview and saves the draft.
     */
    private fun bindSection(edit: EditText, counter: TextView, limit: Int) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                counter.text = getString(R.string.plan_count_format, s?.length ?: 0, limit)
                onStructureChanged()
            }
        })
    }

    /**
     * Sets the counters once on open, because the watchers that normally update them are not yet
     * attached when the text is restored.
     */
    private fun renderCounters() {
        binding.tvDirectionCount.text = getString(R.string.plan_count_format, binding.etDirection.text.length, ClinicalPlanUtils.LIMIT_DIRECTION)
        binding.tvLifeCount.text = getString(R.string.plan_count_format, binding.etLife.text.length, ClinicalPlanUtils.LIMIT_SECTION)
        binding.tvMedCount.text = getString(R.string.plan_count_format, binding.etMedication.text.length, ClinicalPlanUtils.LIMIT_SECTION)
        binding.tvExceptionCount.text = getString(R.string.plan_count_format, binding.etException.text.length, ClinicalPlanUtils.LIMIT_SECTION)
        binding.tvPatientCount.text = getString(R.string.plan_count_format, binding.etPatientText.text.length, ClinicalPlanUtils.LIMIT_PATIENT_TEXT)
    }

    /**
     * Copies only the four text sections. copy keeps actions and every other form property as they
     * are.
     */
    private fun collectForm() {
        form = form.copy(
            direction = binding.etDirection.text.toString(),
            lifeGuidance = binding.etLife.text.toString(),
            medication = binding.etMedication.text.toString(),
            exception = binding.etException.text.toString(),
        )
    }

    /**
     * Runs on every keystroke in a section field and after any action change. It hides validation
     * errors that may now be stale, recomputes the task preview and saves the draft at step 1.
     */
    private fun onStructureChanged() {
        collectForm()
        binding.llValidation.visibility = View.GONE
        renderTasks()
        saveDraft(1, true)
    }

    /**
     * Saves the draft with step 0 instead of 1 and finishes with RESULT_CANCELED.
     */
    private fun backToCompose() {
        collectForm()
        saveDraft(0)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // ---- Actions ----

    private fun setupActions() {
        binding.tvAddAction.setOnClickListener { openActionPopup(-1) }
    }

    /**
     * Rebuilds every row from scratch, so each call reflects form.actions exactly. The meta line
     * joins timing and the formatted due date with a dot, for example "weekly · due …". With both
     * blank, the placeholder text is shown.
     */
    private fun renderActions() {
        binding.llActions.removeAllViews()
        binding.tvActionsEmpty.visibility = if (form.actions.isEmpty()) View.VISIBLE else View.GONE
        binding.tvActionCount.text = getString(R.string.plan_task_count, form.actions.size)
        form.actions.forEachIndexed { index, action ->
            val row = ItemClinicalPlanActionBinding.inflate(LayoutInflater.from(this), binding.llActions, false)
            row.tvIndex.text = getString(R.string.plan_action_index, index + 1)
            row.tvType.text = ClinicalPlanUtils.taskTypeLabel(action.type)
            row.tvExecutor.text = "· " + getString(
                R.string.plan_executor_format,
                ClinicalPlanUtils.executorLabel(ClinicalPlanAction.executor(action.type)),
            )
            row.tvTitle.text = action.title.trim().ifBlank { "—" }
            // A blank resolved due date becomes null, so listOfNotNull leaves it out of the meta
            // line.
            val due = ClinicalPlanUtils.resolveDueDate(action).takeIf { it.isNotBlank() }
            val timing = action.timing.trim().takeIf { it.isNotBlank() }
            row.tvMeta.text = listOfNotNull(
                timing,
                due?.let { getString(R.string.plan_due_preview_format, ClinicalPlanUtils.formatDue(it)) },
            ).joinToString(" · ").ifBlank { getString(R.string.plan_action_due_placeholder) }
            row.tvDetail.text = action.detail.trim()
            row.tvDetail.visibility = if (action.detail.isBlank()) View.GONE else View.VISIBLE
            // Each row captures its own index, which the popup later passes on to saveAction or
            // confirmDeleteAction.
            row.rowAction.setOnClickListener { openActionPopup(index) }
            binding.llActions.addView(row.root)
        }
    }

    /**
     * Any index outside the list, such as the -1 from the add button, opens an empty action in new
     * mode. The same index is forwarded to the save and delete callbacks.
     */
    private fun openActionPopup(index: Int) {
        val isNew = index < 0 || index >= form.actions.size
        val initial = if (isNew) ClinicalPlanAction() else form.actions[index]
        XPopup.Builder(this)
            .moveUpToKeyboard(true)
            .asCustom(
                ClinicalPlanActionPopup(
                    this,
                    initial = initial,
                    isNew = isNew,
                    onSave = { saved -> saveAction(index, saved) },
                    onDelete = { confirmDeleteAction(index) },
                ),
            )
            .show()
    }

    /**
     * An out-of-range index appends, so -1 adds a new action while an existing index replaces that
     * action in place. renderActions redraws the list, then onStructureChanged refreshes the
     * preview and saves.
     */
    private fun saveAction(index: Int, updated: ClinicalPlanAction) {
        val list = form.actions.toMutableList()
        if (index < 0 || index >= list.size) list.add(updated) else list[index] = updated
        form = form.copy(actions = list)
        renderActions()
        onStructureChanged()
    }

    /**
     * Returns early for an index outside the list, such as the -1 of a new action. The index is
     * checked again inside onConfirm because that code runs later, against whatever form.actions
     * holds at that moment.
     */
    private fun confirmDeleteAction(index: Int) {
        if (index < 0 || index >= form.actions.size) return
        showConfirmDialog(
            message = getString(R.string.plan_action_delete_confirm),
            onConfirm = {
                val list = form.actions.toMutableList()
                if (index in list.indices) list.removeAt(index)
                form = form.copy(actions = list)
                renderActions()
                onStructureChanged()
            },
        )
    }

    // ---- Patient text ----

    private fun setupPatientText() {
        // Unlike the section fields, this watcher does not call onStructureChanged, so editing the
        // patient text leaves the task preview untouched. It only updates patientText, the touched
        // flag and the counter, hides validation and saves.
        binding.etPatientText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                patientText = s?.toString().orEmpty()
                patientTextTouched = true
                binding.tvPatientCount.text = getString(R.string.plan_count_format, patientText.length, ClinicalPlanUtils.LIMIT_PATIENT_TEXT)
                binding.llValidation.visibility = View.GONE
                saveDraft(1, true)
            }
        })
    }

    // ---- Preview / more ----

    private fun toggleMore() {
        moreExpanded = !moreExpanded
        renderMore()
    }

    /**
     * The arrow glyph and the label both follow moreExpanded, so the two always agree.
     */
    private fun renderMore() {
        binding.llMore.visibility = if (moreExpanded) View.VISIBLE else View.GONE
        binding.tvMoreToggle.setText(if (moreExpanded) R.string.plan_more_hide else R.string.plan_more_toggle)
        binding.tvMoreArrow.text = if (moreExpanded) "▾" else "▸"
    }

    /**
     * Shows the server's task preview only while it still belongs to the current structure. That
     * requires lastGeneratedSignature to be set, to equal structureSignature(form), and the
     * preview to be non-empty. As soon as the signature differs, the locally built
     * buildTaskPreview(form) is shown instead.
     */
    private fun renderTasks() {
        binding.llTasks.removeAllViews()
        val tasks = when {
            lastGeneratedSignature.isNotBlank() &&
                ClinicalPlanUtils.structureSignature(form) == lastGeneratedSignature &&
                serverTaskPreview.isNotEmpty() ->
                serverTaskPreview
            else -> ClinicalPlanUtils.buildTaskPreview(form)
        }
        binding.tvTaskCount.text = getString(R.string.plan_task_count, tasks.size)
        binding.tvTasksEmpty.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
        tasks.forEach { task ->
            val row = ItemClinicalPlanTaskBinding.inflate(LayoutInflater.from(this), binding.llTasks, false)
            bindTaskRow(row, task)
            binding.llTasks.addView(row.root)
        }
        // The conversation notice depends only on the flag restored from the draft.
        binding.tvConversation.visibility = if (conversationUnavailable) View.VISIBLE else View.GONE
    }

    /**
     * A null dueDate leaves due as null, which hides the status view. If formatDue returns the "no
     * time set" text, that text is dropped from the meta line but still shown as the status.
     */
    private fun bindTaskRow(row: ItemClinicalPlanTaskBinding, task: ClinicalPlanTask) {
        row.tvTitle.text = task.title
        val due = task.dueDate?.let { ClinicalPlanUtils.formatDue(it) }
        row.tvMeta.text = listOfNotNull(
            ClinicalPlanUtils.taskTypeLabel(task.taskType),
            ClinicalPlanUtils.executorLabel(task.executor),
            due?.takeIf { it != AppStrings.get(R.string.i18n_no_time_set) },
        ).joinToString(" · ")
        row.tvStatus.text = due ?: ""
        row.tvStatus.visibility = if (due.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Each warning is shown on its own line behind a dot. The block is hidden when there are none.
     */
    private fun renderWarnings() {
        binding.llWarnings.visibility = if (warnings.isEmpty()) View.GONE else View.VISIBLE
        binding.tvWarnings.text = warnings.joinToString("\n") { "· $it" }
    }

    private fun showValidation(errors: List<String>) {
        binding.llValidation.visibility = View.VISIBLE
        binding.tvValidation.text = errors.joinToString("\n") { "· $it" }
        // The scroll is posted so it runs after the newly visible block has been laid out and its
        // top position is known.
        binding.scroll.post {
            binding.scroll.smoothScrollTo(0, binding.llValidation.top)
        }
    }

    // ---- Confirm & send ----

    private fun doSend() {
        // Ignores taps while a confirm call is pending.
        if (sending) return
        collectForm()
        // Collects structure errors plus a required non-blank patient text. Any error shows the
        // list and returns before the sending flag is set.
        val errors = mutableListOf<String>()
        errors.addAll(ClinicalPlanUtils.validateStructure(form))
        if (patientText.isBlank()) errors.add(getString(R.string.plan_patient_required))
        if (errors.isNotEmpty()) {
            showValidation(errors)
            return
        }

        sending = true
        setBottomEnabled(false)
        showLoading(getString(R.string.plan_sending))

        // This payload is built with an empty request id so that its JSON depends only on the
        // content. For example, resending the same plan after a failure gives the same sig and
        // keeps the earlier requestId, while any edit gives a new sig and a new id.
        val payload = ClinicalPlanUtils.buildConfirmPayload(
            moduleId,
            patientIndex,
            doctorText,
            form,
            patientText,
            null,
            null,
            false,
            "",
        )
        val sig = gson.toJson(payload)
        if (sig != requestSignature || requestId.isBlank()) {
            requestId = ClinicalPlanUtils.newRequestId()
            requestSignature = sig
        }
        // Same content as above, but now carrying the chosen requestId.
        val finalPayload = ClinicalPlanUtils.buildConfirmPayload(
            moduleId,
            patientIndex,
            doctorText,
            form,
            patientText,
            null,
            null,
            false,
            requestId,
        )

        // The draft is saved before the network call so the requestId survives if the screen is
        // closed during sending, since onCreate restores it from the draft.
        saveDraft(1, true)

        // Both callbacks switch to the UI thread with runOnUiThread before touching views or
        // state.
        ClinicalPlanService.confirm(moduleId, patientIndex, finalPayload, object : ApiCallback<ClinicalPlanResult> {
            override fun onSuccess(result: ClinicalPlanResult?) {
                runOnUiThread {
                    hideLoadingPop()
                    sending = false
                    setBottomEnabled(true)
                    // A null result is treated as a default ClinicalPlanResult.
                    val r = result ?: ClinicalPlanResult()
                    // The draft is cleared and RESULT_OK set before branching, so even the retry
                    // path ends with a success result.
                    ClinicalPlanDraftStore.clear(this@ClinicalPlanConfirmActivity, moduleId, patientIndex)
                    setResult(Activity.RESULT_OK)

                    // A plan that has a planId but was not delivered gets a dialog offering
                    // retryDelivery or finish. A non-blank server message is preferred over the
                    // built-in text.
                    if (!r.delivered && !r.planId.isNullOrBlank()) {
                        val msg = r.deliveryMessage?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.plan_send_not_delivered)
                        showConfirmDialog(
                            msg,
                            getString(R.string.plan_send_not_delivered_title),
                            getString(R.string.plan_send_skip),
                            getString(R.string.plan_result_retry),
                            { retryDelivery(r) },
                            { finish() },
                        )
                    } else {
                        // This branch covers delivered results and undelivered results without a
                        // planId; for the latter, deliveryToast gives the saved-only text.
                        toast(deliveryToast(r.deliveryChannel, r.delivered))
                        finish()
                    }
                }
            }

            // On failure the draft and requestId stay saved, so sending unchanged content later
            // reuses the same id.
            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    sending = false
                    setBottomEnabled(true)
                    val m = error.takeIf { it.isNotBlank() }
                        ?: getString(R.string.plan_parse_failed)
                    // Messages containing the first literal, or "timeout" in any letter case, are
                    // replaced by the dedicated timeout text. Other messages are shown as they
                    // are.
                    val display = if (m.contains("超时") || m.contains("timeout", true)) {
                        getString(R.string.plan_send_timeout)
                    } else {
                        m
                    }
                    showSimpleTip(display)
                }
            }

            override fun handlePackageGate(): Boolean = super.handlePackageGate()
            override fun onLoginTimeout() = super.onLoginTimeout()
        })
    }

    /**
     * Calls deliver only for an existing plan; without a planId it just finishes. Success toasts
     * and finishes, while failure passes finish as the tip's callback.
     */
    private fun retryDelivery(r: ClinicalPlanResult) {
        val planId = r.planId
        if (planId.isNullOrBlank()) {
            finish()
            return
        }
        showLoading(getString(R.string.plan_result_retry))
        ClinicalPlanService.deliver(planId, r.conversationId, object : ApiCallback<ClinicalPlanDeliverResult> {
            override fun onSuccess(data: ClinicalPlanDeliverResult?) {
                runOnUiThread {
                    hideLoadingPop()
                    val d = data ?: ClinicalPlanDeliverResult()
                    toast(deliveryToast(d.deliveryChannel, d.delivered))
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    showSimpleTip(error.takeIf { it.isNotBlank() } ?: getString(R.string.plan_load_failed)) { finish() }
                }
            }

            override fun handlePackageGate(): Boolean = super.handlePackageGate()
            override fun onLoginTimeout() = super.onLoginTimeout()
        })
    }

    /**
     * An undelivered result always maps to the saved-only text, whatever the channel. A delivered
     * result maps "NOTIFICATION" to the notification text and any other channel, including null,
     * to the conversation text.
     */
    private fun deliveryToast(channel: String?, delivered: Boolean): String = when {
        !delivered -> getString(R.string.plan_sent_saved_only)
        channel == "NOTIFICATION" -> getString(R.string.plan_sent_notification)
        else -> getString(R.string.plan_sent_conversation)
    }

    /**
     * A disabled send button is also dimmed to 60% opacity.
     */
    private fun setBottomEnabled(enabled: Boolean) {
        binding.tvSend.isEnabled = enabled
        binding.tvSend.alpha = if (enabled) 1f else 0.6f
    }

    /**
     * Writes the whole screen state as a draft keyed by moduleId and patientIndex, and stores
     * nothing when either key is blank. step is 0 when going back to compose and 1 otherwise. mode
     * is always "ai", and doctorText fills both inputText and doctorText.
     */
    private fun saveDraft(step: Int, silent: Boolean = false) {
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        ClinicalPlanDraftStore.save(
            this, moduleId, patientIndex,
            ClinicalPlanDraft(
                step = step,
                mode = "ai",
                inputText = doctorText,
                form = form,
                patientText = patientText,
                patientTextTouched = patientTextTouched,
                lastGeneratedSignature = lastGeneratedSignature,
                requestId = requestId,
                requestSignature = requestSignature,
                doctorText = doctorText,
                warnings = warnings,
                taskPreview = serverTaskPreview,
                conversationUnavailable = conversationUnavailable,
            ),
        )
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /**
     * These extra keys must match between intent() and the reads in onCreate and readDraft.
     */
    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_PATIENT_INDEX = "patientIndex"
        private const val EXTRA_PATIENT_NAME = "patientName"
        private const val EXTRA_COHORT = "cohort"
        private const val EXTRA_DOCTOR_TEXT = "doctorText"
        private const val EXTRA_DRAFT = "draft"

        // Builds the launch intent. draftJson may be any string, because readDraft ignores it when
        // it does not parse as a ClinicalPlanDraft.
        fun intent(
            context: Context,
            moduleId: String,
            patientIndex: String,
            patientName: String,
            cohort: String,
            doctorText: String,
            draftJson: String,
        ): Intent = Intent(context, ClinicalPlanConfirmActivity::class.java)
            .putExtra(EXTRA_MODULE_ID, moduleId)
            .putExtra(EXTRA_PATIENT_INDEX, patientIndex)
            .putExtra(EXTRA_PATIENT_NAME, patientName)
            .putExtra(EXTRA_COHORT, cohort)
            .putExtra(EXTRA_DOCTOR_TEXT, doctorText)
            .putExtra(EXTRA_DRAFT, draftJson)
    }
}
