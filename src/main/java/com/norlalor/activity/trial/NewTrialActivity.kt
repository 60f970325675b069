/*
 * A step-by-step form screen for creating or editing a clinical trial record. With no trial id in
 * the intent it runs eight steps and can prefill from a parsed draft passed in the intent. With a
 * trial id it loads the trial, sometimes its randomization status, and then four child lists in
 * parallel, and runs only four steps. Each step fragment extends the nested base class: on Next it
 * validates and then writes its input into this activity's public fields, and on Previous it only
 * writes. After the last step, submit builds one JSON body from those fields and calls update or
 * create, guarded by an atomic flag.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.BaseFragment
import com.norlalor.model.trial.CdaCategoryItem
import com.norlalor.model.trial.EthicsReview
import com.norlalor.model.trial.OrgDept
import com.norlalor.model.trial.ParticipantSite
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.TrialGroup
import com.norlalor.model.trial.TrialInfo
import com.norlalor.utils.TrialPayloadBuilder
import com.norlalor.utils.ViewUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityNewTrialBinding
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 新建临床试验：本地 8 步向导；编辑只跑 4 步。
 * 步骤：1 基本信息 / 2 实验设计 / 3 中心与伦理 / 4 研究信息 /
 *       5 筛选标准 / 6 入排标准 / 7 研究终点 / 8 录入队列。
 */
class NewTrialActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityNewTrialBinding

    /**
     * Null or blank means create mode; a non-blank id switches the title, the step count, and
     * which service call is made on submit.
     */
    private var trialId: String? = null

    /**
     * Replaced whole by the parsed draft or the fetched trial; after that, step fragments change
     * it through collectInto.
     */
    var form: TrialInfo = TrialInfo()
    /**
     * In edit mode these lists are filled by loadArrays; they are passed unchanged to
     * TrialPayloadBuilder on submit.
     */
    val groups = mutableListOf<TrialGroup>()
    val sites = mutableListOf<ParticipantSite>()
    val ethics = mutableListOf<EthicsReview>()
    val screenRequires = mutableListOf<ScreenRequire>()

    /**
     * Sent only when creating; a blank value is sent as JSON null.
     */
    var screeningCriteria = ""
    var inclusionExclusion = ""
    var endpointCriteria = ""
    /**
     * When not blank it replaces moduleId in the create body, and it is the fallback module id
     * passed to the guide screen.
     */
    var selectedQueueId = ""

    /**
     * Filled in the background; if a fetch fails the list stays empty.
     */
    var orgDepts: List<OrgDept> = emptyList()
    var cdaCategories: List<CdaCategoryItem> = emptyList()

    /**
     * Set true only for a block-randomized trial whose module reports that randomization has
     * started; submit then sends the original* values below instead of the edited groups, ratio
     * and coefficient.
     */
    var randomStarted = false
    var originalGroupRatio: String? = null
    var originalGroupCoefficient: String? = null
    var originalGroups: List<TrialGroup> = emptyList()

    /**
     * 1-based step index, always between 1 and totalSteps.
     */
    private var currentStep = 1
    /**
     * Set by submit and cleared only on failure, so a second tap while a request is pending does
     * nothing.
     */
    private val submitting = AtomicBoolean(false)
    /**
     * Number of list fetches still outstanding in edit mode; see next().
     */
    private var pendingArrays = 4

    private val editMode get() = !trialId.isNullOrBlank()
    /**
     * For example, edit mode shows "2 / 4" and puts the confirm label on step 4 instead of step 8.
     */
    private val totalSteps get() = if (editMode) EDIT_STEPS else TOTAL_STEPS

    /** 优先取当前模块 id，为空时退回表单里的 moduleId */
    val uploadModuleId: String
        get() = AppContext.currentModuleId.ifBlank { form.moduleId ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.dismissKeyboardOnBlankTouch(binding.root)

        // Must be read before the title and the draft check, because editMode depends on it.
        trialId = intent.getStringExtra(EXTRA_TRIAL_ID)

        binding.navigationBar.tvTitle.text =
            getString(if (editMode) R.string.trial_detail else R.string.new_clinical_trial)

        // Parsed drafts are ignored when editing an existing trial.
        if (!editMode) readParsedDraft()

        binding.btnNext.setOnClickListener { onNext() }
        binding.btnPrevious.setOnClickListener { onPrevious() }
        loadDictionaries()
    }

    /**
     * getSerializableExtra(String) is deprecated on newer Android versions, which is why the
     * warning is suppressed.
     */
    @Suppress("DEPRECATION")
    private fun readParsedDraft() {
        // 解析草稿作为新试验提交，清空 id 等字段
        (intent.getSerializableExtra(EXTRA_PARSED_TRIAL) as? TrialInfo)?.let {
            // Server-side identity and audit fields are cleared so the draft is saved as a new
            // trial, not as an update.
            form = it.copy(id = null, createBy = null, createTime = null, updateBy = null, updateTime = null)
        }
        // A missing extra becomes an empty string, which submit then sends as null.
        screeningCriteria = intent.getStringExtra(EXTRA_SCREENING_CRITERIA) ?: ""
        inclusionExclusion = intent.getStringExtra(EXTRA_INCLUSION_EXCLUSION) ?: ""
        endpointCriteria = intent.getStringExtra(EXTRA_ENDPOINT_CRITERIA) ?: ""
    }

    /**
     * The two dictionary fetches are not awaited; create mode shows step 1 at once, and edit mode
     * shows it only after the trial data arrives.
     */
    private fun loadDictionaries() {
        TrialService.fetchOrgDepts(object : ApiCallback<List<OrgDept>> {
            override fun onSuccess(data: List<OrgDept>?) { orgDepts = data ?: emptyList() }
            // Failures are ignored, which leaves the dictionary empty.
            override fun onFailure(error: String) {}
            override fun onLoginTimeout() { finish() }
        })
        TrialService.fetchCdaCategory(object : ApiCallback<List<CdaCategoryItem>> {
            override fun onSuccess(data: List<CdaCategoryItem>?) { cdaCategories = data ?: emptyList() }
            override fun onFailure(error: String) {}
            override fun onLoginTimeout() { finish() }
        })
        if (editMode) {
            loadExisting()
        } else {
            showStep(1)
        }
    }

    /**
     * Fetches the whole trial list and picks the entry whose id matches; if none matches, form
     * stays at its default and loading still goes on.
     */
    private fun loadExisting() {
        showLoading(getString(R.string.loading_2))
        TrialService.fetchTrialList(object : ApiCallback<List<TrialInfo>> {
            override fun onSuccess(data: List<TrialInfo>?) {
                val trial = data?.firstOrNull { it.id == trialId }
                if (trial != null) {
                    form = trial
                    originalGroupRatio = trial.groupRatio
                    originalGroupCoefficient = trial.groupCoefficient
                }
                val mid = trial?.moduleId ?: ""
                // The started check runs only for block randomization with a known module id;
                // success or failure both go on to loadArrays, and a failure leaves randomStarted
                // false.
                if (trial?.randomization == "区组随机化" && mid.isNotBlank()) {
                    TrialService.fetchRandomStarted(mid, object : ApiCallback<Boolean> {
                        override fun onSuccess(data: Boolean?) {
                            randomStarted = (data == true)
                            loadArrays()
                        }
                        override fun onFailure(error: String) { loadArrays() }
                        override fun onLoginTimeout() { finish() }
                    })
                } else {
                    loadArrays()
                }
            }

            // A failed trial load closes the screen after showing the error.
            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    toast(getString(R.string.trial_load_failed, error))
                    finish()
                }
            }
            override fun onLoginTimeout() { finish() }
        })
    }

    /**
     * Starts four fetches in parallel; each success or failure calls next() exactly once, so step
     * 1 appears after all four return.
     */
    private fun loadArrays() {
        val id = trialId ?: run { hideLoadingPop(); showStep(1); return }
        TrialService.fetchTrialGroups(id, object : ApiCallback<List<TrialGroup>> {
            override fun onSuccess(data: List<TrialGroup>?) {
                groups.addAll(data ?: emptyList())
                // Snapshot taken before any editing, sent back unchanged by submit when
                // randomStarted is true.
                originalGroups = groups.toList()
                next()
            }
            override fun onFailure(error: String) { next() }
            override fun onLoginTimeout() { finish() }
        })
        TrialService.fetchTrialSites(id, object : ApiCallback<List<ParticipantSite>> {
            override fun onSuccess(data: List<ParticipantSite>?) { sites.addAll(data ?: emptyList()); next() }
            override fun onFailure(error: String) { next() }
            override fun onLoginTimeout() { finish() }
        })
        TrialService.fetchEthicsList(id, object : ApiCallback<List<EthicsReview>> {
            override fun onSuccess(data: List<EthicsReview>?) { ethics.addAll(data ?: emptyList()); next() }
            override fun onFailure(error: String) { next() }
            override fun onLoginTimeout() { finish() }
        })
        TrialService.fetchScreenRequireList(id, object : ApiCallback<List<ScreenRequire>> {
            override fun onSuccess(data: List<ScreenRequire>?) { screenRequires.addAll(data ?: emptyList()); next() }
            override fun onFailure(error: String) { next() }
            override fun onLoginTimeout() { finish() }
        })
    }

    /**
     * Example: the counter starts at 4, and the fourth callback brings it to 0; it is then reset
     * to 4, loading is hidden and step 1 is shown on the UI thread.
     */
    private fun next() {
        pendingArrays--
        if (pendingArrays > 0) return
        pendingArrays = 4
        runOnUiThread {
            hideLoadingPop()
            showStep(1)
        }
    }

    /**
     * The current step is the fragment in fl_content; if validation fails the user stays on this
     * step and nothing is collected.
     */
    private fun onNext() {
        val current = supportFragmentManager.findFragmentById(R.id.fl_content) as? BaseTrialStepFragment
        if (current != null) {
            if (!current.validate()) return
            current.collectInto(this)
        }
        // On the last step Next becomes submit, so step data is always collected before the
        // payload is built.
        if (currentStep < totalSteps) {
            showStep(currentStep + 1)
        } else {
            submit()
        }
    }

    /**
     * Collects input without validating, so partly filled fields are kept when going back; on step
     * 1 nothing moves.
     */
    private fun onPrevious() {
        val current = supportFragmentManager.findFragmentById(R.id.fl_content) as? BaseTrialStepFragment
        current?.collectInto(this)
        if (currentStep > 1) showStep(currentStep - 1)
    }

    /**
     * Creates a new fragment on every visit, so each step must rebuild its fields from the
     * activity's state; edit mode never gets past step 4.
     */
    private fun showStep(step: Int) {
        currentStep = step
        binding.tvStepIndicator.text = getString(R.string.new_database_step_indicator, step, totalSteps)

        val fragment: Fragment = when (step) {
            1 -> TrialStep1BasicFragment()
            2 -> TrialStep2DesignFragment()
            3 -> TrialStep3CenterEthicsFragment()
            4 -> TrialStep4ResearchFragment()
            // Steps 5 to 7 share one fragment class, which is told which criteria text it handles
            // by the key passed in.
            5 -> TrialStepCriteriaFragment.newInstance("screening")
            6 -> TrialStepCriteriaFragment.newInstance("inclusion")
            7 -> TrialStepCriteriaFragment.newInstance("endpoint")
            else -> TrialStepQueueFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()

        // Previous is hidden on step 1, and the Next label becomes confirm on the last step.
        binding.btnPrevious.visibility = if (step == 1) View.GONE else View.VISIBLE
        binding.btnNext.text = getString(
            if (step == totalSteps) R.string.common_confirm else R.string.new_database_btn_next
        )
    }

    private fun submit() {
        if (!submitting.compareAndSet(false, true)) return
        showLoading(getString(R.string.loading_2))

        // Builds the common body; the fields below are then added or overwritten according to the
        // mode and randomStarted.
        val body = TrialPayloadBuilder.build(form, groups, sites, ethics, screenRequires)
        // Criteria text and the chosen queue are only sent when creating a trial.
        if (!editMode) {
            body.put("screeningCriteria", screeningCriteria.ifBlank { JSONObject.NULL })
            body.put("inclusionExclusion", inclusionExclusion.ifBlank { JSONObject.NULL })
            body.put("endpointCriteria", endpointCriteria.ifBlank { JSONObject.NULL })
            if (selectedQueueId.isNotBlank()) body.put("moduleId", selectedQueueId)
        }
        // Once randomization has started, the loaded groups, ratio and coefficient are sent back
        // as they were; an empty group list is sent as null.
        if (randomStarted) {
            val groupsArr = TrialPayloadBuilder.buildGroupsPayload(originalGroups)
            body.put("groups", if (groupsArr.length() > 0) groupsArr else JSONObject.NULL)
            body.put("groupRatio", originalGroupRatio ?: JSONObject.NULL)
            body.put("groupCoefficient", originalGroupCoefficient ?: JSONObject.NULL)
        }

        // Captured so the callbacks decide their behavior from the mode at submit time.
        val savedTrialId = trialId
        val cb = object : ApiCallback<TrialInfo> {
            override fun onSuccess(data: TrialInfo?) {
                runOnUiThread {
                    hideLoadingPop()
                    toast(getString(R.string.trial_save_success))
                    if (savedTrialId.isNullOrBlank()) {
                        // Only a new trial opens the guide; server values are preferred, with the
                        // local queue id and title as fallbacks.
                        TrialCreatedGuideActivity.start(
                            this@NewTrialActivity,
                            data?.id,
                            data?.moduleId ?: selectedQueueId,
                            data?.trialTitle ?: form.trialTitle
                        )
                    }
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    // Clearing the flag lets the user submit again after an error.
                    submitting.set(false)
                    hideLoadingPop()
                    toast(getString(R.string.trial_save_failed, error))
                }
            }

            override fun onLoginTimeout() {
                runOnUiThread { finish() }
            }
        }

        // A non-blank id means update; otherwise create.
        if (!savedTrialId.isNullOrBlank()) {
            TrialService.updateTrial(savedTrialId, body, cb)
        } else {
            TrialService.createTrial(body, cb)
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // ---- common step fragment base ----
    abstract class BaseTrialStepFragment : BaseFragment() {

        /** Writes this step's input into the host activity */
        open fun collectInto(host: NewTrialActivity) {}

        /**
         * Default allows moving on; steps with required input override it.
         */
        open fun validate(): Boolean = true

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            ViewUtils.dismissKeyboardOnBlankTouch(view)
        }
    }

    companion object {
        const val EXTRA_TRIAL_ID = "trialId"
        const val EXTRA_PARSED_TRIAL = "parsedTrial"
        const val EXTRA_SCREENING_CRITERIA = "screeningCriteria"
        const val EXTRA_INCLUSION_EXCLUSION = "inclusionExclusion"
        const val EXTRA_ENDPOINT_CRITERIA = "endpointCriteria"

        /**
         * Number of steps in create mode and in edit mode.
         */
        const val TOTAL_STEPS = 8
        const val EDIT_STEPS = 4

        /**
         * Opens an empty create wizard.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NewTrialActivity::class.java))
        }

        /**
         * Opens edit mode for the given trial.
         */
        fun startEdit(context: Context, trialId: String) {
            context.startActivity(
                Intent(context, NewTrialActivity::class.java).putExtra(EXTRA_TRIAL_ID, trialId)
            )
        }

        /** 从解析结果打开本地 8 步向导 */
        fun startParsed(
            context: Context,
            parsed: TrialInfo?,
            title: String,
            screening: String,
            inclusion: String,
            endpoint: String
        ) {
            context.startActivity(
                Intent(context, NewTrialActivity::class.java).apply {
                    // A null draft adds no extra, so readParsedDraft keeps the default form; the
                    // three criteria strings are always added.
                    parsed?.let { putExtra(EXTRA_PARSED_TRIAL, it) }
                    putExtra(EXTRA_SCREENING_CRITERIA, screening)
                    putExtra(EXTRA_INCLUSION_EXCLUSION, inclusion)
                    putExtra(EXTRA_ENDPOINT_CRITERIA, endpoint)
                }
            )
        }
    }
}
