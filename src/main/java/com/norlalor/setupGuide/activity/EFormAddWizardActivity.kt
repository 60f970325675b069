/*
 * Drives a three-step screen that mounts CRF forms onto one node of a module. Step one picks a
 * category; "patient" skips the node list and takes the first patient stage from the fetched stage
 * tree, while the other categories load a row list in step two, where one tapped row sets
 * selectedKey and selectedName. Step three hosts CrfFormGenFragment, and its save callback passes
 * the saved forms to mountForms. mountForms first counts the forms already on the node to get a
 * base order, then sends one add request per form. The mountDone and mountFailed fields count the
 * replies so the finish button is enabled once every form has been answered.
 */
package com.norlalor.setupGuide.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.fragment.CrfFormGenFragment
import com.norlalor.setupGuide.model.CrfForm
import com.norlalor.setupGuide.model.MountedFormRow
import com.norlalor.setupGuide.model.EformStageTree
import com.norlalor.setupGuide.model.FollowWindow
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformAddWizardBinding

/**
 * Add wizard:
 * - Step1 source: patient / operation / solution / follow
 * - Step2 node:
 *   - patient -> auto use first patient stage key
 *   - others -> select one node (opStage key / window uuid)
 * - Step3 choose CRF forms -> mount to selected node
 */
class EFormAddWizardActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"

        /**
         * Launches the wizard for one module; onCreate shows a tip whose confirm closes the screen
         * when the id arrives blank.
         */
        fun start(context: android.content.Context, moduleId: String) {
            context.startActivity(android.content.Intent(context, EFormAddWizardActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            })
        }
    }

    /**
     * Assigned in onCreate before any listener or step method can touch it.
     */
    private lateinit var binding: ActivityEformAddWizardBinding
    private var moduleId: String = ""
    /**
     * Stays null until a step one option is tapped, which is also what enables btnNext1.
     */
    private var category: String? = null     // patient / operation / solution / follow
    /**
     * Set by a step two row tap or by resolvePatientStage, and cleared by every loadOptions; when
     * it is blank at mount time, each form is counted as done without a request.
     */
    private var selectedKey: String? = null  // stage key or follow window uuid
    /**
     * Shown as the mount target in step 3; for step two rows it is the label cut before its first
     * parenthesis.
     */
    private var selectedName: String? = null

    /**
     * Insertion-ordered map from category key to its option view, used to repaint all four options
     * whenever one is picked.
     */
    private val optionViews = linkedMapOf<String, TextView>()
    /**
     * The step two row currently painted as selected, kept so the next tap can unpaint it.
     */
    private var selectedOptionView: TextView? = null
    /**
     * Incremented by each loadOptions; callbacks compare their captured number, so if request 1
     * answers after request 2 started, its rows are dropped instead of being appended twice.
     */
    private var optionsRequest = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformAddWizardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // The rest of onCreate still runs; only confirming the tip closes the screen.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing), onConfirm = { finish() })
        }
        binding.navigationBar.tvTitle.text = getString(R.string.eform_landing_add_title)
        binding.navigationBar.ivBack.setOnClickListener {
            // Step 3 is checked before step 2, so back always goes one step down. A patient flow
            // has no step 2, so from its step 3 back lands on step 1.
            when {
                binding.step3Root.isVisible -> if (category == "patient") goStep1() else goStep2()
                binding.step2Root.isVisible -> goStep1()
                else -> finish()
            }
        }

        // Listeners are wired once here; the step methods later only toggle visibility and reload
        // content.
        bindStep1()
        showStep1()
    }

    private fun bindStep1() {
        val items = listOf(
            "patient" to binding.tvOptPatient,
            "operation" to binding.tvOptOperation,
            "solution" to binding.tvOptSolution,
            "follow" to binding.tvOptFollow
        )
        items.forEach { (key, tv) ->
            optionViews[key] = tv
            tv.setOnClickListener { selectCategory(key, tv) }
        }
        binding.btnNext1.setOnClickListener { onStep1Next() }
        binding.btnBack2.setOnClickListener { goStep1() }
        binding.btnNext2.setOnClickListener { goStep3() }
        binding.btnFinish.setOnClickListener { finish() }
    }

    private fun selectCategory(key: String, tv: TextView) {
        // Repaints every option, selected only where its key matches the tapped one.
        optionViews.forEach { (k, v) -> renderCategoryOption(v, k == key) }
        category = key
        binding.btnNext1.isEnabled = true
    }

    private fun onStep1Next() {
        val cat = category ?: return
        if (cat == "patient") {
            // Patient has no step two; goStep3 runs from the fetch callback only after a stage is
            // found.
            resolvePatientStage()
            return
        }
        goStep2()
    }

    private fun resolvePatientStage() {
        EFormService.fetchStageTree(moduleId, object : ApiCallback<EformStageTree> {
            override fun onSuccess(data: EformStageTree?) {
                // Null data, a null patient map or an empty map all give null, which shows a toast
                // and leaves the user on step 1.
                val first = data?.patient?.entries?.firstOrNull()
                runOnUiThread {
                    if (first == null) {
                        toast(getString(R.string.eform_wizard_no_stage))
                        return@runOnUiThread
                    }
                    selectedKey = first.key
                    // Falls back to the raw stage key when the localized label is blank.
                    selectedName = EformStageTree.stageLabel(this@EFormAddWizardActivity, first.value).ifBlank { first.key }
                    goStep3()
                }
            }

            override fun onFailure(msg: String) {
                runOnUiThread { toast(msg) }
            }
        })
    }

    private fun renderCategoryOption(tv: TextView, selected: Boolean) {
        // Stripping the prefix first keeps repeated renders from stacking marks: "✓ Follow"
        // deselected gives "Follow", and selecting again gives "✓ Follow", never "✓ ✓ Follow".
        val raw = tv.text.toString().removePrefix("✓ ")
        tv.text = if (selected) "✓ $raw" else raw
        tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        tv.background = ContextCompat.getDrawable(
            this,
            if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
    }

    /**
     * Same check-mark handling as the category options, but also switches text color, and an
     * unselected row gets no background at all.
     */
    private fun renderRowOption(tv: TextView, selected: Boolean) {
        val raw = tv.text.toString().removePrefix("✓ ")
        tv.text = if (selected) "✓ $raw" else raw
        tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        tv.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) R.color.ayy_bg_main_green else R.color.ayy_pure_white
            )
        )
        tv.background = if (selected) {
            ContextCompat.getDrawable(this, R.drawable.bg_ctx_menu_item_on)
        } else {
            null
        }
    }

    /**
     * Entering step 2 always reloads, so coming back from step 3 discards the earlier row
     * selection.
     */
    private fun goStep2() {
        binding.step1Root.isVisible = false
        binding.step3Root.isVisible = false
        binding.step2Root.isVisible = true
        binding.navigationBar.tvTitle.text = getString(R.string.eform_wizard_step2_title)
        loadOptions()
    }

    private fun loadOptions() {
        // Clearing rows and selection before the request keeps btnNext2 disabled until a fresh row
        // is tapped.
        binding.llOptions.removeAllViews()
        selectedKey = null
        selectedName = null
        selectedOptionView = null
        binding.btnNext2.isEnabled = false
        val request = ++optionsRequest

        when (category) {
            "operation", "solution" -> {
                val scope = if (category == "operation") {
                    getString(R.string.eform_wizard_scope_operation)
                } else {
                    getString(R.string.eform_wizard_scope_solution)
                }
                binding.tvStep2Hint.text = getString(R.string.eform_wizard_step2_stage_desc, scope)
                val cat = category
                EFormService.fetchStageTree(moduleId, object : ApiCallback<EformStageTree> {
                    override fun onSuccess(data: EformStageTree?) {
                        // Reads category as it was when the request was sent.
                        val map = if (cat == "operation") data?.operation else data?.solution
                        runOnUiThread {
                            if (request != optionsRequest) return@runOnUiThread
                            // A missing or empty map leaves the list empty with btnNext2 disabled,
                            // so the user can only go back.
                            if (map.isNullOrEmpty()) {
                                toast(getString(R.string.eform_wizard_no_stage))
                                return@runOnUiThread
                            }
                            // One row per stage entry; the entry key becomes selectedKey when its
                            // row is tapped.
                            map.forEach { (k, v) ->
                                addOption(k, EformStageTree.stageLabel(this@EFormAddWizardActivity, v).ifBlank { k })
                            }
                        }
                    }

                    override fun onFailure(msg: String) {
                        runOnUiThread { toast(msg) }
                    }
                })
            }
            "follow" -> {
                binding.tvStep2Hint.text = getString(R.string.eform_wizard_step2_window_desc)
                FollowService.fetchAllFollowWindows(
                    moduleId,
                    object : ApiCallback<List<FollowWindow>> {
                        override fun onSuccess(data: List<FollowWindow>?) {
                            // A null list is handled like an empty one.
                            val rows = data.orEmpty()
                            runOnUiThread {
                                if (request != optionsRequest) return@runOnUiThread
                                if (rows.isEmpty()) {
                                    toast(getString(R.string.eform_wizard_no_window))
                                    return@runOnUiThread
                                }
                                rows.forEach { w ->
                                    val efficacy = if (w.isEfficacy) getString(R.string.eform_wizard_efficacy_tag) else ""
                                    val interval = w.intervalText(this@EFormAddWizardActivity)
                                    // The label is the title, then the formatted interval if any,
                                    // then the efficacy tag; e.g. a window titled "Visit 1" with a
                                    // blank interval and no efficacy reads just "Visit 1".
                                    val label = buildString {
                                        append(w.windowTitle ?: "")
                                        if (interval.isNotBlank()) {
                                            append(getString(R.string.eform_wizard_window_interval_fmt, interval))
                                        }
                                        append(efficacy)
                                    }
                                    // A null uuid becomes an empty key; such a row can be picked,
                                    // but mountForms then sends nothing for it.
                                    addOption(w.uuid ?: "", label)
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            runOnUiThread { toast(msg) }
                        }
                    }
                )
            }
        }
    }

    private fun addOption(key: String, name: String) {
        val density = resources.displayMetrics.density
        // A divider goes before every row except the first, so dividers only sit between rows.
        if (binding.llOptions.childCount > 0) {
            binding.llOptions.addView(View(this).apply {
                setBackgroundColor(ContextCompat.getColor(this@EFormAddWizardActivity, R.color.ayy_dark_seg_line))
                // The divider is a single pixel high, not density-scaled.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            })
        }
        val tv = TextView(this).apply {
            text = name
            textSize = 15f
            // Sizes are in dp scaled by density: at density 2.0 the 16 dp padding is 32 px and the
            // 52 dp height is 104 px.
            setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
            gravity = android.view.Gravity.CENTER_VERTICAL
            height = (52 * density).toInt()
        }
        renderRowOption(tv, false)
        tv.setOnClickListener {
            // Only one row is marked at a time; the previous one is unpainted before the new one
            // is painted.
            selectedOptionView?.let { prev -> renderRowOption(prev, false) }
            renderRowOption(tv, true)
            selectedOptionView = tv
            selectedKey = key
            // Cut the label at the first full-width or ASCII opening parenthesis
            var label = name.removePrefix("✓ ")
            // Negative indexes are dropped and the smaller one wins: for "Visit (2w)（eff）" the
            // cuts are 6 and 10, so the label becomes "Visit".
            val cuts = listOf(label.indexOf('（'), label.indexOf('(')).filter { it >= 0 }
            if (cuts.isNotEmpty()) {
                label = label.substring(0, cuts.min()).trimEnd()
            }
            selectedName = label
            binding.btnNext2.isEnabled = true
        }
        binding.llOptions.addView(tv)
    }

    private fun goStep3() {
        binding.step1Root.isVisible = false
        binding.step2Root.isVisible = false
        binding.step3Root.isVisible = true
        binding.navigationBar.tvTitle.text = getString(R.string.eform_wizard_step3_title)

        // Without a category the step is shown but no mount target or form fragment is set up.
        val cat = category ?: return
        val isFollow = cat == "follow"
        binding.tvMountTarget.text = getString(R.string.eform_wizard_mount_target, selectedName ?: "")

        // A new fragment on each entry; replace swaps out any one left from an earlier visit.
        val fragment = CrfFormGenFragment.newInstance(moduleId)
        fragment.setOnSaveSuccess { savedForms ->
            mountForms(savedForms)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_crf_container, fragment)
            .commit()
    }

    private fun mountForms(forms: List<CrfForm>) {
        // Keeps forms whose formId, or id when formId is null, is non-blank; a form with formId
        // null and id "" is dropped.
        val list = forms.filter { !(it.formId ?: it.id ?: "").isNullOrBlank() }
        // With nothing to mount, the finish button is still enabled so the user can leave.
        if (list.isEmpty()) {
            runOnUiThread {
                toast(getString(R.string.eform_wizard_no_mountable_form))
                binding.btnFinish.isEnabled = true
            }
            return
        }
        // New forms are ordered after the existing ones: with 3 already mounted, forms get orders
        // 4, 5 and 6.
        fetchBaseOrder { baseOrder ->
            mountDone = 0
            mountFailed = false
            list.forEachIndexed { idx, form ->
                val formId = form.formId ?: form.id ?: ""
                // Success and failure both count toward the total, so the finish button is enabled
                // even after failures; a failure only suppresses the success toast.
                val callback = object : ApiCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        onOneMounted(list.size)
                    }

                    override fun onFailure(msg: String) {
                        mountFailed = true
                        runOnUiThread { toast(msg) }
                        onOneMounted(list.size)
                    }
                }
                if (category == "follow") {
                    val windowUuid = selectedKey.orEmpty()
                    if (windowUuid.isBlank()) {
                        // Counting the skipped form keeps mountDone able to reach the total.
                        onOneMounted(list.size)
                        return@forEachIndexed
                    }
                    // Follow windows take showName from a non-blank alias, else formName, else an
                    // empty string.
                    FollowService.windowFormAdd(
                        moduleId = moduleId,
                        windowUuid = windowUuid,
                        options = mapOf(
                            "uuid" to "",
                            "formId" to formId,
                            "showName" to (form.alias?.takeIf { it.isNotBlank() } ?: form.formName ?: ""),
                            "dataOrder" to (baseOrder + idx + 1)
                        ),
                        callback = callback
                    )
                } else {
                    val opStage = selectedKey.orEmpty()
                    if (opStage.isBlank()) {
                        onOneMounted(list.size)
                        return@forEachIndexed
                    }
                    // Stage mounts send the alias as-is, with the selected stage key as opStage.
                    EFormService.stageFormAdd(
                        moduleId = moduleId,
                        options = mapOf(
                            "id" to "",
                            "moduleId" to moduleId,
                            "formId" to formId,
                            "alias" to (form.alias ?: ""),
                            "opStage" to opStage,
                            "showOrder" to (baseOrder + idx + 1)
                        ),
                        callback = callback
                    )
                }
            }
        }
    }

    private fun fetchBaseOrder(onLoaded: (Int) -> Unit) {
        // Follow windows and stages list their mounted forms through different services, chosen by
        // the same category check as in mountForms.
        val isFollow = category == "follow"
        if (isFollow) {
            FollowService.fetchWindowForms(moduleId, selectedKey.orEmpty(), object : ApiCallback<List<MountedFormRow>> {
                override fun onSuccess(data: List<MountedFormRow>?) {
                    // The count of mounted rows, with a null list counted as 0.
                    onLoaded(data?.size ?: 0)
                }

                override fun onFailure(msg: String) {
                    // A failed lookup counts as no existing forms, so mounting still proceeds with
                    // orders starting at 1.
                    onLoaded(0)
                }
            })
            return
        }
        EFormService.fetchStageForms(moduleId, selectedKey.orEmpty(), object : ApiCallback<List<MountedFormRow>> {
            override fun onSuccess(data: List<MountedFormRow>?) {
                onLoaded(data?.size ?: 0)
            }

            override fun onFailure(msg: String) {
                onLoaded(0)
            }
        })
    }

    private var mountDone = 0
    /**
     * Set by any failed add request; decides whether the success toast appears.
     */
    private var mountFailed = false

    private fun onOneMounted(total: Int) {
        mountDone++
        if (mountDone >= total) {
            onMountedDone()
        }
    }

    private fun onMountedDone() {
        runOnUiThread {
            if (!mountFailed) toast(getString(R.string.eform_wizard_mounted_success))
            // The finish button is enabled whether or not any mount failed.
            binding.btnFinish.isEnabled = true
        }
    }

    /**
     * Only visibility and title change; the chosen category and its check mark stay as they were.
     */
    private fun showStep1() {
        binding.step2Root.isVisible = false
        binding.step3Root.isVisible = false
        binding.step1Root.isVisible = true
        binding.navigationBar.tvTitle.text = getString(R.string.eform_landing_add_title)
    }

    private fun goStep1() {
        showStep1()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
