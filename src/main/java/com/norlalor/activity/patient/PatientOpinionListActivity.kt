/*
 * Shows the follow-up windows ("plans") of one treatment or operation, lets the user pick one, and
 * edits and saves its overall evaluation and any evaluation forms attached to it. loadAll fetches
 * windows and opinions together and hands them to rebuildPlanChips. That builds one chip per
 * window plus one per unattached opinion, then calls applySelection. applySelection fills the
 * overall panel from local data and starts loadFormsForPlan, whose tabs lead through selectForm to
 * ensureFormLoaded. Two counters, dataLoadSeq and formLoadSeq, make late async results return
 * without touching the screen. Each panel keeps a baseline of values, and comparing against it
 * decides whether the save/cancel or back button is shown.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.adapter.patient.EfficacyFormTabAdapter
import com.norlalor.adapter.patient.EfficacyPlanAdapter
import com.norlalor.adapter.patient.EfficacyPlanUiItem
import com.norlalor.api.ApiCallback
import com.norlalor.api.efficacy.EfficacyService
import com.norlalor.api.eform.EFormService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.OpinionInfo
import com.norlalor.model.Solution
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientEfficacyBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray

/**
 * 患者端「AI 疗效评价」—— Kotlin + XML（ActivityPatientEfficacyBinding）实现。
 *
 * - 计划 = 随访窗口（按 [isOperation] 取术后随访或方案复查）；
 * - 评价 = 随访意见，通过 opinion.windowId -> window.uuid 挂到计划上，未挂上的意见单独列出。
 */
class PatientOpinionListActivity : AyyBaseActivity() {

    internal lateinit var binding: ActivityPatientEfficacyBinding
    /**
     * Read from the "PATIENT_RECORD" intent extra; if that extra is missing or of another type,
     * onCreate finishes the activity before any other setup runs.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Stays null when no "TREATMENT" extra is given; bizId is then blank and loadAll shows the
     * empty state without making any request.
     */
    private var treatment: Solution? = null // 方案或手术详情

    /**
     * Chooses the operation or the solution endpoints for loading and saving. It also picks the
     * date format, and whether the date picker on the overall panel goes on to ask for a time.
     */
    private val isOperation: Boolean
        get() = treatment?.isOperationDetail == true

    /**
     * Operations are keyed by operationIdOrUuid and solutions by id; a missing value yields "",
     * which loadAll treats as nothing to load.
     */
    private val bizId: String
        get() = if (isOperation) (treatment?.operationIdOrUuid ?: "") else (treatment?.id ?: "")

    /** 各模块不同 —— 见 [DiseaseRecord.effectiveModuleId]。*/
    internal val moduleId: String
        get() = patientRecord.effectiveModuleId()

    /**
     * Used by nowText for the default follow-up time, and tried first by parseDate; operations
     * carry minutes, solutions only the day.
     */
    private val dateFormat: String
        get() = if (isOperation) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd"

    // —— 评价字段的标签 ——
    private val tOte: String get() = getString(R.string.efficacy_field_ote)
    /**
     * These label getters, together with tOte above, also act as lookup keys: overallValue finds
     * an overall row by comparing its title with these strings.
     */
    private val tStandard: String get() = getString(R.string.efficacy_field_standard)
    private val tTime: String get() = getString(R.string.efficacy_field_time)
    private val tMemo: String get() = getString(R.string.efficacy_field_memo)

    // ==============================
    // 状态
    // ==============================
    internal var plans: List<FollowWindow> = emptyList()
    /**
     * An opinion belongs to a plan when its windowId equals that plan's uuid; any other opinion is
     * listed as unbound.
     */
    internal var opinions: List<OpinionInfo> = emptyList()

    /**
     * Compared in the plan chip click handler so that tapping the chip already selected does
     * nothing; loadAll passes it back as keepKey to keep the same chip selected after a reload.
     */
    private var selectedKey: String = ""            // "plan:<uuid>" / "unbound:<id>"
    /**
     * Null while an unbound opinion is selected; saveOverall and doSaveForm send or reload window
     * data only when it is set.
     */
    internal var currentPlan: FollowWindow? = null
    private var currentOpinion: OpinionInfo? = null
    /**
     * currentOpinionId falls back to this when currentOpinion has no id, for example right after a
     * silent overall save returned a new id.
     */
    private var activeOpinionId: String? = null     // 总评新建后用于刷新

    /** 已选计划下的意见表单列表（异步加载）。 */
    internal val formRows = mutableListOf<EfficacyFormRow>()
    /**
     * -1 means no form tab is chosen; showingForm decides whether save, reset and the dirty check
     * act on the current form row or on the overall rows.
     */
    internal var selectedFormIndex = -1
    internal var showingForm = false

    // —— 评价字段：总评用通用 UI 模型渲染（复用 [BaselineAdapter]）——
    internal var overallElements: List<EfUiElementWithData> = emptyList()   // 总评 5 行（banner + 四个字段）
    /**
     * Snapshot of the overall values taken in buildOverallElements and after a save;
     * hasUnsavedChanges compares the current overall values against it.
     */
    private var overallBaseline: List<String?> = emptyList()

    /**
     * Each request captures the value after incrementing it, and its callback returns without
     * touching the screen if the number has since moved on.
     */
    internal var dataLoadSeq = 0     // 计划/意见加载序号
    internal var formLoadSeq = 0     // 表单数据加载序号（切屏作废旧异步）
    /**
     * Set by loadAll and consumed once by applySelection, which passes it to loadFormsForPlan so
     * that the tab just saved opens again after the reload.
     */
    private var pendingFormId: String? = null       // 保存后需重新打开的表单 id
    /**
     * Consumed once by applySelection, where it takes precedence over the reloaded opinion's id
     * for activeOpinionId.
     */
    private var pendingPreferredOpinionId: String? = null

    // —— 适配器 ——
    private lateinit var planAdapter: EfficacyPlanAdapter
    internal lateinit var formTabAdapter: EfficacyFormTabAdapter
    /**
     * Shows either the overall rows or the rows of the selected form; the element objects are
     * shared, so edits made in the list change the underlying values in place.
     */
    private lateinit var contentAdapter: BaselineAdapter

    // ==============================
    // 生命周期
    // ==============================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the intent checks, because setupNavigationBar and later
        // steps read its views.
        binding = ActivityPatientEfficacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning here skips all later setup, so the lateinit patientRecord is never read
        // uninitialized.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord ?: run {
            finish()
            return
        }
        treatment = intent.getSerializableExtra("TREATMENT") as? Solution

        // The adapters are created in setupLists before loadAll, because its callbacks and
        // showEmpty use them.
        setupNavigationBar()
        setupHeader()
        setupLists()
        loadAll()
    }

    override fun onDestroy() {
        // Bumping both counters makes every pending load callback that checks them return without
        // touching the views of the destroyed activity.
        dataLoadSeq++
        formLoadSeq++
        super.onDestroy()
    }

    // ==============================
    // 初始化视图
    // ==============================

    private fun setupNavigationBar() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.ai_efficacy_evaluation)
        // The save (ivEdit) and discard (ivCancel) buttons stay hidden until
        // updateNavigationButtons finds an unsaved change.
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    private fun setupHeader() {
        // Falls back from examineNames to typeName; the title and solutionTime are joined with no
        // separator.
        val title = treatment?.examineNames ?: treatment?.typeName ?: ""
        val sub = treatment?.solutionTime ?: ""
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = "$title$sub"
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupLists() {
        // Selecting a chip that is already selected is skipped, so its unsaved edits are not
        // thrown away by applySelection.
        planAdapter = EfficacyPlanAdapter { item ->
            if (item.key != selectedKey) applySelection(item.key)
        }
        binding.rvPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPlans.adapter = planAdapter

        formTabAdapter = EfficacyFormTabAdapter { pos -> selectForm(pos) }
        binding.rvFormTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFormTabs.adapter = formTabAdapter

        // Whenever the adapter invokes this callback, the buttons are re-evaluated, so they appear
        // as soon as a value differs from its baseline.
        contentAdapter = BaselineAdapter { _, _ ->
            updateNavigationButtons()
        }
        // Choice and date rows are edited through dialogs in this activity, which write item.value
        // and then refresh the list and the buttons.
        contentAdapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) = showCheckBoxDialog(item)
            override fun onSingleChoiceClick(item: EfUiElementWithData) = showRadioDialog(item)
            override fun onDatePickClick(item: EfUiElementWithData) = showDatePicker(item)
        })
        binding.rvContent.layoutManager = LinearLayoutManager(this)
        binding.rvContent.adapter = contentAdapter
    }

    // ——— 顶栏保存 / 放弃 ———
    override fun onEditButtonClick(v: View) {
        // The ivEdit button acts as save here; it is only visible when something has changed.
        super.onEditButtonClick(v)
        saveCurrent()
    }

    /**
     * The ivCancel button reverts the panel currently shown to its baseline values.
     */
    override fun onCancelButtonClick(v: View) {
        super.onCancelButtonClick(v)
        resetCurrent()
    }

    // ==============================
    // 数据加载
    // ==============================

    /**
     * 加载计划（当前模块按 {@link #isOperation} 取术后随访 or 方案复查）+ 全部意见，
     * 构造选择按钮。
     *
     * @param keepKey     刷新后希望保持的选择 key；
     * @param reopenFormId 保存后需重新打开的表单 id；
     * @param preferredOpinionId 总评保存后需定位的意见 id。
     */
    private fun loadAll(keepKey: String? = null, reopenFormId: String? = null, preferredOpinionId: String? = null) {
        val moduleId = this.moduleId
        // Without a module or business id no request is made and the counter is not bumped, so a
        // load already running can still finish.
        if (moduleId.isBlank() || bizId.isBlank()) {
            showEmpty()
            return
        }

        // Incrementing before the request makes any earlier loadAll still running stale.
        val seq = ++dataLoadSeq
        // These are kept on the activity rather than in the callback, and only the next
        // applySelection reads them.
        pendingFormId = reopenFormId
        pendingPreferredOpinionId = preferredOpinionId
        showLoading()

        // The service returns the follow-up windows and all opinions as one pair; a null pair is
        // treated as two empty lists.
        val done = object : ApiCallback<Pair<List<FollowWindow>, List<OpinionInfo>>> {
            override fun onSuccess(data: Pair<List<FollowWindow>, List<OpinionInfo>>?) {
                runOnUiThread {
                    // 旧请求的结果作废
                    if (seq != dataLoadSeq) return@runOnUiThread
                    hideLoadingPop()
                    plans = data?.first.orEmpty()
                    opinions = data?.second.orEmpty()
                    rebuildPlanChips(keepKey)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (seq != dataLoadSeq) return@runOnUiThread
                    hideLoadingPop()
                    // A blank error shows no toast; in both cases the screen falls back to the
                    // empty state.
                    if (error.isNotBlank()) toast(error)
                    showEmpty()
                }
            }
        }
        // Both calls take the same module and business ids; only the endpoint differs.
        if (isOperation) {
            EfficacyService.fetchOperationOpinionList(moduleId, bizId, done)
        } else {
            EfficacyService.fetchSolutionOpinionList(moduleId, bizId, done)
        }
    }

    /** 某计划下挂载的意见（0 或 1 条）。 */
    private fun opinionOf(plan: FollowWindow): OpinionInfo? {
        // A plan without a uuid never has an opinion; otherwise the first opinion whose windowId
        // matches is returned.
        val uuid = plan.uuid ?: return null
        return opinions.find { it.windowId == uuid }
    }

    /** 尚未归到任何计划窗口的意见。 */
    private fun unboundOpinions(): List<OpinionInfo> {
        // With plan uuids {a, b} and opinions whose windowIds are a, c and null, the opinions with
        // c and with null are returned as unbound.
        val ids = plans.mapNotNull { it.uuid }.toSet()
        return opinions.filter { it.windowId.isNullOrBlank() || it.windowId !in ids }
    }

    /**
     * The prefix tells applySelection whether the rest of the key is a window uuid or an opinion
     * id.
     */
    private fun planKey(plan: FollowWindow) = "plan:${plan.uuid ?: ""}"
    private fun unboundKey(op: OpinionInfo) = "unbound:${op.id ?: ""}"

    /** 重建计划按钮（页签）：每个计划窗口一个，附意见摘要；无意见的计划也占格。 */
    internal fun rebuildPlanChips(keepKey: String?) {
        val unbound = unboundOpinions()
        val items = mutableListOf<EfficacyPlanUiItem>()

        plans.forEach { plan ->
            val op = opinionOf(plan)
            val metaParts = mutableListOf<String>()
            // Meta parts are the effective-days text and the opinion time, joined with " · ";
            // either part is left out when missing.
            plan.effectiveTime?.let { metaParts.add(getString(R.string.efficacy_days, it)) }
            op?.opinionTime?.takeIf { it.isNotBlank() }?.let { metaParts.add(getString(R.string.efficacy_meta_time, it)) }
            items.add(
                EfficacyPlanUiItem(
                    key = planKey(plan),
                    title = plan.windowTitle?.takeIf { it.isNotBlank() } ?: getString(R.string.ai_efficacy_unnamed, items.size + 1),
                    status = op?.ote?.takeIf { it.isNotBlank() } ?: if (op != null) getString(R.string.efficacy_status_done) else getString(R.string.efficacy_status_todo),
                    meta = metaParts.joinToString(" · "),
                    bound = op != null
                )
            )
        }

        // 意见脱钩项追加成按钮末尾
        unbound.forEach { op ->
            val meta = op.opinionTime?.takeIf { it.isNotBlank() }?.let { getString(R.string.efficacy_meta_time, it) } ?: ""
            // Unbound chips always carry an opinion, so they are flagged bound and their status
            // falls back to "done".
            items.add(
                EfficacyPlanUiItem(
                    key = unboundKey(op),
                    title = getString(R.string.efficacy_unbound_plan),
                    status = op.ote?.takeIf { it.isNotBlank() } ?: getString(R.string.efficacy_status_done),
                    meta = meta,
                    bound = true
                )
            )
        }

        // The count includes the unbound chips as well as the plans.
        binding.tvPlanCount.text = getString(R.string.efficacy_plan_count, items.size)

        // With nothing to show the selection is cleared and the empty state shown; no form load
        // starts.
        if (items.isEmpty()) {
            selectedKey = ""
            planAdapter.submitList(emptyList(), "")
            showEmpty()
            return
        }

        // 保持或默认选中第一个
        val target = if (keepKey != null && items.any { it.key == keepKey }) keepKey else items.first().key
        // target is keepKey only if a chip with that key still exists after the reload; otherwise
        // it is the first chip, plan chips coming first.
        selectedKey = target
        // submitList already marks the target, so applySelection is told not to update the adapter
        // a second time.
        planAdapter.submitList(items, target)
        applySelection(target, notifyAdapter = false)
    }

    /** 选中某个计划：装入总评，并按计划加载其挂载的意见表单。 */
    private fun applySelection(key: String, notifyAdapter: Boolean = true) {
        if (notifyAdapter) planAdapter.updateSelected(key)
        selectedKey = key
        // Reverts any unsaved values of the form being shown before the selection changes; unsaved
        // overall edits are dropped when the overall rows are rebuilt below.
        discardCurrentEdits()
        binding.tvEmpty.visibility = View.GONE

        // Read and cleared together so the reopen and preferred ids apply to this one selection
        // only.
        val reopen = pendingFormId
        pendingFormId = null
        val preferred = pendingPreferredOpinionId
        pendingPreferredOpinionId = null

        if (key.startsWith("plan:")) {
            val uuid = key.removePrefix("plan:")
            val plan = plans.find { it.uuid == uuid }
            // The chip's plan may no longer be in the list, in which case the empty state is
            // shown.
            if (plan == null) {
                showEmpty()
                return
            }
            currentPlan = plan
            currentOpinion = opinionOf(plan)
            // A preferred id from a just-finished overall save wins over the reloaded opinion's
            // id.
            activeOpinionId = preferred?.takeIf { it.isNotBlank() } ?: currentOpinion?.id

            // Tabs from the previously selected plan are cleared at once, so they cannot be
            // clicked while this plan's forms are still loading.
            formRows.clear()
            selectedFormIndex = -1
            showingForm = false
            formTabAdapter.submitList(emptyList(), -1)
            binding.rvFormTabs.visibility = View.GONE

            // 总评即刻渲染（本地数据，无需等）
            overallElements = buildOverallElements()
            renderOverall()
            updateSummary()
            updateNavigationButtons()

            // 再异步加载该计划的意见表单
            loadFormsForPlan(plan, reopen)
            return
        }

        // Unbound opinions have no window, so no form tabs are loaded for them and only the
        // overall panel is editable.
        val opId = key.removePrefix("unbound:")
        val op = opinions.find { it.id == opId }
        if (op == null) {
            showEmpty()
            return
        }
        currentPlan = null
        currentOpinion = op
        activeOpinionId = op.id

        formRows.clear()
        selectedFormIndex = -1
        showingForm = false
        binding.rvFormTabs.visibility = View.GONE
        formTabAdapter.submitList(emptyList(), -1)

        overallElements = buildOverallElements()
        renderOverall()
        updateSummary()
        updateNavigationButtons()
    }

    /**
     * Clearing currentPlan and currentOpinion makes hasSelection false, so the save and discard
     * buttons hide; INVISIBLE keeps the list's space in the layout.
     */
    private fun showEmpty() {
        binding.tvEmpty.visibility = View.VISIBLE
        binding.tvSummary.text = ""
        binding.rvFormTabs.visibility = View.GONE
        binding.rvContent.visibility = View.INVISIBLE
        contentAdapter.setList(emptyList())
        currentPlan = null
        currentOpinion = null
        activeOpinionId = null
        pendingPreferredOpinionId = null
        formRows.clear()
        selectedFormIndex = -1
        showingForm = false
        overallBaseline = emptyList()
        updateNavigationButtons()
    }

    /** 异步拉取某计划挂载的表单列表。 */
    private fun loadFormsForPlan(plan: FollowWindow, reopenFormId: String?) {
        // A plan without a uuid gets no form tabs.
        val windowId = plan.uuid ?: return
        // Incrementing here also makes any ensureFormLoaded request from the previous tab list
        // stale, since those compare against this counter.
        val seq = ++formLoadSeq
        EFormService.fetchFollowWindowForms(
            moduleId,
            windowId,
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // The response is read loosely: only map entries of a list are kept, and any
                    // other shape counts as no forms.
                    val forms = (data as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
                    runOnUiThread {
                        // 已切换计划或重新加载时作废
                        if (seq != formLoadSeq || currentPlan?.uuid != windowId) return@runOnUiThread
                        formRows.clear()
                        forms.forEach { form ->
                            val formId = form["formId"]?.toString() ?: return@forEach
                            formRows.add(EfficacyFormRow(formId, form["formName"]?.toString() ?: ""))
                        }
                        // -1 keeps every tab unselected, so the overall panel stays on screen.
                        formTabAdapter.submitList(formRows.map { it.formName }, -1)
                        binding.rvFormTabs.visibility = if (formRows.isEmpty()) View.GONE else View.VISIBLE
                        // With no reopen id nothing matches, because every row has a formId, and
                        // the index is -1.
                        val reopenIndex = formRows.indexOfFirst { it.formId == reopenFormId }
                        if (reopenIndex >= 0) selectForm(reopenIndex)
                    }
                }

                override fun onFailure(error: String) {
                }
            }
        )
    }

    /** 选中某个意见表单页签。 */
    internal fun selectForm(position: Int) {
        // An index outside the list, or the tab already being shown, is ignored, so its edits are
        // not reverted.
        if (position !in formRows.indices) return
        if (position == selectedFormIndex && showingForm) return

        // Reverts the previous form's unsaved values before switching, using the old
        // selectedFormIndex.
        discardCurrentEdits()
        selectedFormIndex = position
        showingForm = true
        // The tab is highlighted at once, but the content changes only when the data is ready.
        formTabAdapter.updateSelected(position)
        ensureFormLoaded(position) {
            renderForm()
            updateNavigationButtons()
        }
    }

    private fun currentFormRow(): EfficacyFormRow? = formRows.getOrNull(selectedFormIndex)

    /** 确保某个表单的实例数据已拉取并解析。 */
    private fun ensureFormLoaded(index: Int, onReady: () -> Unit) {
        val row = formRows.getOrNull(index) ?: return
        // Loaded rows render straight away from their cached elements.
        if (row.loaded) {
            onReady()
            return
        }
        // A second request for a row already loading returns without a callback; when the first
        // finishes, it renders only if that row is still the tab shown.
        if (row.loading) return
        row.loading = true
        // The opinion id is taken now; if it is blank, only a blank form is loaded.
        val opinionId = currentOpinionId()
        val formId = row.formId
        // Captured without incrementing, so only loadFormsForPlan or onDestroy can make this
        // request stale.
        val seq = formLoadSeq
        // If the counter moved on, loaded stays false and a later selection fetches again;
        // otherwise the row is marked loaded and rendered only if it is still the tab shown.
        val done: () -> Unit = {
            row.loading = false
            if (seq == formLoadSeq) {
                runOnUiThread {
                    row.loaded = true
                    if (index == selectedFormIndex && showingForm) onReady()
                }
            }
        }

        // 拉空白表单兜底。
        fun loadBlank() {
            // A failure here still calls done, so the row counts as loaded with no elements.
            EFormService.newForm(moduleId, formId, object : ApiCallback<List<EfUiElementWithData>?> {
                override fun onSuccess(data: List<EfUiElementWithData>?) {
                    setFormElements(row, data.orEmpty())
                    done()
                }

                override fun onFailure(error: String) {
                    done()
                }
            })
        }

        // With an opinion id the saved values for this form are fetched; elements left empty there
        // fall back to a blank form.
        if (!opinionId.isNullOrBlank()) {
            EFormService.fetchOpinionFormData(moduleId, opinionId, formId, object : ApiCallback<EFormSaveModel?> {
                override fun onSuccess(data: EFormSaveModel?) {
                    val elements = data?.elementList.orEmpty()
                    // 意见下尚无该表单数据时同样拉空白表单
                    if (elements.isEmpty()) {
                        loadBlank()
                        return
                    }
                    // Keeping dataId lets doSaveForm send the id of the existing record; blank
                    // forms leave it null, which is sent as "".
                    row.dataId = data?.dataId
                    setFormElements(row, elements)
                    done()
                }

                // loaded stays false so that picking the tab again retries; renderOverall also
                // sets showingForm to false and clears the tab highlight.
                override fun onFailure(error: String) {
                    row.loading = false
                    runOnUiThread {
                        if (seq != formLoadSeq) return@runOnUiThread
                        if (error.isNotBlank()) toast(error)
                        if (index == selectedFormIndex && showingForm) {
                            renderOverall()
                            updateNavigationButtons()
                        }
                    }
                }
            })
        } else {
            // 无意见 id 时拉空白表单兜底。
            loadBlank()
        }
    }

    /**
     * 绑定某表单行的渲染元素并保存基线（id 去重）。
     */
    internal fun setFormElements(row: EfficacyFormRow, elements: List<EfUiElementWithData>) {
        // associateBy keeps the last element for each id at the position of its first occurrence:
        // ids a, b, a give two rows, the second a in first place and then b. The baseline is read
        // in that same order, so reset restores values by index.
        row.rawElements = elements.associateBy { it.id }.values.toMutableList()
        row.baselineValues = row.rawElements.map { it.value }
    }

    /**
     * Blank ids count as missing in both places.
     */
    private fun currentOpinionId(): String? =
        currentOpinion?.id?.takeIf { it.isNotBlank() } ?: activeOpinionId?.takeIf { it.isNotBlank() }

    // ==============================
    // 评价渲染
    // ==============================

    /**
     * 构造总评的 5 行渲染模型（横幅标题 + 评价情况/评价标准 输入 + 随访时间 + 总体描述），
     * 复用通用 [BaselineAdapter]。
     */
    internal fun buildOverallElements(): List<EfUiElementWithData> {
        val op = currentOpinion
        // The five rows get their first, middle and last flags here, because applyPositionFlags is
        // run only on form rows.
        val list = listOf(
            // 横幅标题
            EfUiElementWithData(
                title = getString(R.string.efficacy_overall),
                type = "bannerTitle"
            ),
            // 1 评价情况（OTE）
            EfUiElementWithData(
                title = tOte,
                type = "input",
                value = op?.ote ?: "",
                first = true
            ),
            EfUiElementWithData(
                title = tStandard,
                type = "input",
                value = op?.evaluationStandard ?: "",
                middle = true
            ),
            EfUiElementWithData(
                title = tTime,
                type = "dateSelect",
                value = op?.opinionTime?.takeIf { it.isNotBlank() } ?: nowText(),
                middle = true
            ),
            EfUiElementWithData(
                title = tMemo,
                type = "textarea",
                value = op?.memo ?: "",
                last = true
            )
        )
        // The baseline is taken after the defaults are filled in, so the prefilled current time
        // does not count as an unsaved change; calling this drops any overall edits.
        overallBaseline = list.map { it.value }
        return list
    }

    internal fun renderOverall() {
        // Setting showingForm to false makes save, reset and the dirty check act on the overall
        // rows.
        showingForm = false
        formTabAdapter.updateSelected(-1)
        binding.rvContent.visibility = View.VISIBLE
        // A new list is passed, but it holds the same element objects, so edits land in
        // overallElements.
        contentAdapter.setList(ArrayList(overallElements))
    }

    private fun renderForm() {
        val row = currentFormRow() ?: return
        val elements = row.rawElements
        // Flags are recomputed on every render, because a form's rows arrive without them.
        applyPositionFlags(elements)
        binding.rvContent.visibility = View.VISIBLE
        contentAdapter.setList(ArrayList(elements))
    }

    /** 按横幅标题/页标题分组标记首行 / 末行 / 中间 / 单行位置。 */
    private fun applyPositionFlags(list: List<EfUiElementWithData>) {
        // Banner and page-title rows close the current group and get every flag false. For banner,
        // A, B, C, banner, D the result is A first, B middle, C last, and D first, last and single
        // at once.
        var group = ArrayList<EfUiElementWithData>()

        fun commitGroup() {
            val size = group.size
            group.forEachIndexed { idx, item ->
                val lastIdx = size - 1
                item.first = idx == 0
                item.last = idx == lastIdx
                item.middle = !(idx == 0) && !(idx == lastIdx)
                item.single = size == 1
            }
            // A fresh list is started so the next group does not reuse the rows already committed.
            group = ArrayList()
        }

        for (item in list) {
            val isBanner = item.type == "bannerTitle" || item.type == "pageTitle"
            if (isBanner) {
                commitGroup()
                item.first = false
                item.last = false
                item.middle = false
                item.single = false
            } else {
                group.add(item)
            }
        }
        commitGroup()
    }

    private fun updateSummary() {
        val op = currentOpinion
        val plan = currentPlan
        // With neither a plan nor an opinion the summary only asks the user to choose a plan.
        if (plan == null && op == null) {
            binding.tvSummary.text = getString(R.string.efficacy_select_plan)
            return
        }

        val lines = mutableListOf<String>()
        // An unbound opinion has no plan, so it gets the unbound label and the status rule used on
        // the chips.
        val planName = plan?.windowTitle?.takeIf { it.isNotBlank() } ?: getString(R.string.efficacy_unbound_plan)
        val status = op?.ote?.takeIf { it.isNotBlank() } ?: if (op != null) getString(R.string.efficacy_status_done) else getString(R.string.efficacy_status_todo)
        lines.add("$planName  ·  $status")
        plan?.effectiveTime?.let { lines.add(getString(R.string.efficacy_days, it)) }
        op?.opinionTime?.takeIf { it.isNotBlank() }?.let { lines.add(getString(R.string.efficacy_meta_time, it)) }
        op?.evaluationStandard?.takeIf { it.isNotBlank() }?.let { lines.add(getString(R.string.efficacy_meta_standard, it)) }
        op?.recordName?.takeIf { it.isNotBlank() }?.let { lines.add(getString(R.string.efficacy_meta_record, it)) }
        // Record dates are shortened to minutes by formatRecordDate.
        op?.recordDate?.takeIf { it.isNotBlank() }?.let { lines.add(getString(R.string.efficacy_meta_record_time, formatRecordDate(it))) }
        binding.tvSummary.text = lines.joinToString("\n")
    }

    // ==============================
    // 保存 / 返回编辑（顶栏按钮）
    // ==============================

    /** 保存/撤销按钮仅在有选中项且内容变化时显示。 */
    internal fun updateNavigationButtons() {
        // Buttons show only when there is a selection and the panel shown differs from its
        // baseline.
        val dirty = hasSelection() && hasUnsavedChanges()
        binding.navigationBar.ivEdit.visibility = if (dirty) View.VISIBLE else View.GONE
        binding.navigationBar.ivCancel.visibility = if (dirty) View.VISIBLE else View.GONE
        // Back is hidden while there are changes, so leaving the screen needs a save or a discard
        // first.
        binding.navigationBar.ivBack.visibility = if (dirty) View.GONE else View.VISIBLE
    }

    private fun hasSelection(): Boolean = currentPlan != null || currentOpinion != null

    private fun hasUnsavedChanges(): Boolean {
        if (!hasSelection()) return false
        if (showingForm) {
            val row = currentFormRow() ?: return false
            // A form that has not loaded has nothing to compare and never counts as changed.
            if (!row.loaded) return false
            // Compares values position by position with the baseline taken in setFormElements.
            return row.rawElements.map { it.value } != row.baselineValues
        }
        // An empty overall panel, as before any selection, never counts as changed.
        if (overallElements.isEmpty()) return false
        return overallElements.map { it.value } != overallBaseline
    }

    private fun resetCurrent() {
        if (showingForm) {
            val row = currentFormRow() ?: return
            // Values are restored by index from the baseline, which matches because both lists
            // have the same order.
            row.rawElements.forEachIndexed { i, el -> el.value = row.baselineValues.getOrNull(i) }
            renderForm()
        } else {
            // Overall values are rebuilt from currentOpinion, which also resets the baseline.
            overallElements = buildOverallElements()
            renderOverall()
        }
        updateNavigationButtons()
    }

    private fun discardCurrentEdits() {
        // Only form values are restored here, and nothing is re-rendered; callers render
        // afterwards.
        if (!showingForm) return
        val row = currentFormRow() ?: return
        row.rawElements.forEachIndexed { i, el -> el.value = row.baselineValues.getOrNull(i) }
    }

    private fun saveCurrent() {
        // Saves whichever panel is on screen.
        if (showingForm) saveForm() else saveOverall(false)
    }

    /**
     * Returns the trimmed value of the first overall row with this title, or "" when the row or
     * its value is missing.
     */
    private fun overallValue(title: String): String = overallElements.find { it.title == title }?.value?.trim() ?: ""

    /**
     * 保存总评。
     * - [silent] 为 true 表示表单保存前的静默补存（该计划尚无意见 id），
     * - [onSaved] 回调拿到（新）意见 id。
     */
    private fun saveOverall(silent: Boolean, onSaved: ((String?) -> Unit)? = null) {
        // Checks run in the order OTE, time, then the plan rule; each failure calls onSaved with
        // null, so a pending form save is not sent.
        val ote = overallValue(tOte)
        val time = overallValue(tTime)

        if (ote.isBlank()) {
            if (!silent) toast(getString(R.string.efficacy_require_ote))
            onSaved?.invoke(null)
            return
        }
        if (time.isBlank()) {
            if (!silent) toast(getString(R.string.efficacy_require_time))
            onSaved?.invoke(null)
            return
        }
        // 术后随访必须关联计划。
        if (isOperation && currentPlan == null) {
            if (!silent) toast(getString(R.string.efficacy_select_plan))
            onSaved?.invoke(null)
            return
        }

        // The standard and memo are sent even when blank; the id and windowId keys are added only
        // when known.
        val data = mutableMapOf(
            "ote" to ote, // 评价情况
            "evaluationStandard" to overallValue(tStandard),
            "opinionTime" to time, // 随访时间
            "memo" to overallValue(tMemo)
        )
        // 编辑带上意见 id；有计划时带 windowId 绑定计划。
        currentOpinion?.id?.takeIf { it.isNotBlank() }?.let { data["id"] = it }
        // Sending windowId binds the opinion to the selected plan; unbound opinions have no plan
        // and so send none.
        currentPlan?.uuid?.takeIf { it.isNotBlank() }?.let { data["windowId"] = it }

        val cb = object : ApiCallback<Any?> {
            override fun onSuccess(result: Any?) {
                // The id is parsed before switching to the UI thread; any of the shapes
                // parseOpinionId handles may come back.
                val opinionId = parseOpinionId(result)
                runOnUiThread {
                    hideLoadingPop()
                    if (!opinionId.isNullOrBlank()) {
                        activeOpinionId = opinionId
                        // The local opinion is updated at once, so a form save that follows can
                        // use the new id without waiting for a reload.
                        currentOpinion = (currentOpinion ?: OpinionInfo()).copy(
                            id = opinionId,
                            evaluationStandard = data["evaluationStandard"],
                            opinionTime = time,
                            ote = ote,
                            memo = data["memo"]
                        )
                    }
                    // The baseline moves to the values just saved, even when no id came back, so
                    // the buttons hide.
                    overallBaseline = overallElements.map { it.value }

                    // A silent save shows no toast and does not reload; it hands the new id, or
                    // the id already known, to the caller.
                    if (silent) {
                        onSaved?.invoke(opinionId ?: currentOpinionId())
                    } else {
                        updateNavigationButtons()
                        toast(getString(R.string.efficacy_save_success))
                        // 解绑计划+关联方案的特殊提示
                        if (!isOperation && currentPlan != null) {
                            // Shown only for solutions that have a plan selected, after the
                            // success toast.
                            toast(getString(R.string.efficacy_solution_unbound_warning))
                        }
                        // The reload keeps the same chip and passes the new id as the preferred
                        // opinion for applySelection.
                        loadAll(selectedKey, null, opinionId)
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    // A blank server error falls back to the generic failure text; onSaved gets
                    // null so a pending form save stops.
                    toast(error.ifBlank { getString(R.string.efficacy_save_failed) })
                    onSaved?.invoke(null)
                }
            }
        }
        showLoading()
        if (isOperation) {
            EfficacyService.saveOperationOpinion(moduleId, bizId, data, cb)
        } else {
            EfficacyService.saveSolutionOpinion(moduleId, bizId, data, cb)
        }
    }

    /**
     * 保存意见表单实例值。意见表单依赖意见 id；若当前计划尚无意见，先静默补存总评，
     * 成功后再保存表单。
     */
    private fun saveForm() {
        val row = currentFormRow() ?: return
        // A form whose data never loaded cannot be saved.
        if (!row.loaded) {
            toast(getString(R.string.efficacy_form_no_data))
            return
        }
        val opinionId = currentOpinionId()
        // Form data is stored under an opinion, so without an opinion id the overall evaluation
        // must be saved first.
        if (opinionId.isNullOrBlank()) {
            // 无意见 id：先静默补存总评（须先填好）。
            val ote = overallValue(tOte)
            val time = overallValue(tTime)
            if (ote.isBlank() || time.isBlank()) {
                toast(getString(R.string.efficacy_need_overall))
                // Switches back to the overall panel so the user can fill in OTE and time;
                // rebuilding from currentOpinion drops any unsaved overall edits.
                showingForm = false
                overallElements = buildOverallElements()
                renderOverall()
                updateNavigationButtons()
                return
            }
            // The silent save runs the same checks; the form is sent only if an id comes back.
            saveOverall(true) { newId ->
                if (!newId.isNullOrBlank()) {
                    doSaveForm(row, newId)
                } else {
                    toast(getString(R.string.efficacy_need_overall))
                }
            }
            return
        }
        doSaveForm(row, opinionId)
    }

    private fun doSaveForm(row: EfficacyFormRow, opinionId: String, allow: String = "no") {
        // The elements are copied so that setting elementId does not change the rows on screen.
        val elementList = row.rawElements.map { it.copy() }
        elementList.forEach { it.elementId = it.id }

        // A row without a dataId sends "".
        val eFormSaveModel = EFormSaveModel(row.formId, row.dataId ?: "", elementList = elementList)

        val cb = object : ApiCallback<Any?> {
            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    // A reply with a non-blank msg asks for confirmation: confirming sends the
                    // same row again with allow set to "yes", while cancelling leaves it unsaved
                    // and still changed.
                    val map = result as? Map<*, *>
                    // 检测后端是否返回需确认的提示
                    val msg = map?.get("msg")?.toString()
                    if (!msg.isNullOrBlank()) {
                        hideLoadingPop()
                        // 弹出确认窗口
                        AlertDialog.Builder(this@PatientOpinionListActivity)
                            .setTitle(getString(R.string.tip))
                            .setMessage(msg)
                            .setPositiveButton(getString(R.string.common_confirm)) { d, _ ->
                                d.dismiss()
                                // 确认后以允许模式重新提交数据
                                doSaveForm(row, opinionId, "yes")
                            }
                            .setNegativeButton(getString(R.string.common_cancel)) { d, _ ->
                                d.dismiss()
                            }
                            .show()
                        return@runOnUiThread
                    }
                    hideLoadingPop()
                    toast(getString(R.string.efficacy_save_success))
                    // After a save the row is reset to not loaded, so the next selection refetches
                    // the values now stored on the server.
                    row.loaded = false
                    row.rawElements = mutableListOf()
                    row.baselineValues = emptyList()
                    overallElements = buildOverallElements()
                    renderOverall()
                    updateNavigationButtons()
                    // Reloads this plan's tabs and reopens the saved form; an unbound selection
                    // has no plan and so reloads nothing.
                    currentPlan?.let { if (it.uuid != null) loadFormsForPlan(it, row.formId) }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    toast(error.ifBlank { getString(R.string.efficacy_save_failed) })
                }
            }
        }
        showLoading()
        // The operation endpoint also takes bizId; the solution endpoint is keyed by the opinion
        // alone.
        if (isOperation) {
            EFormService.saveOperationOpinionForm(moduleId, bizId, opinionId, eFormSaveModel, allow, cb)
        } else {
            EFormService.saveSolutionOpinionForm(moduleId, opinionId, eFormSaveModel, allow, cb)
        }
    }

    // ==============================
    // 字段选择器
    // ==============================

    private fun getItemDisplayTitles(item: EfUiElementWithData): Array<String> {
        // Options are resolved in order: item titles, then titles from the itemsList JSON, then
        // item values, then none.
        item.items?.let { list ->
            val titles = list.mapNotNull { it.title?.takeIf { t -> t.isNotBlank() } }
            if (titles.isNotEmpty()) return titles.toTypedArray()
        }

        // itemsList 可能是 JSON 字符串形式的选项列表
        (item.itemsList as? String)?.takeIf { it.isNotBlank() }?.let { rawJson ->
            try {
                // Malformed JSON is ignored and the lookup moves on to item values.
                val jsonArray = JSONArray(rawJson)
                val list = mutableListOf<String>()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    val t = obj.optString("title", "")
                    if (t.isNotBlank()) list.add(t)
                }
                if (list.isNotEmpty()) return list.toTypedArray()
            } catch (_: Exception) {
            }
        }

        // Last resort uses each item's value as its label; blank values are skipped.
        item.items?.let { list ->
            return list.mapNotNull { it.value?.toString()?.takeIf { v -> v.isNotBlank() } }
                .toTypedArray()
        }
        return emptyArray()
    }

    private fun showCheckBoxDialog(item: EfUiElementWithData) {
        val items = getItemDisplayTitles(item)
        if (items.isEmpty()) return
        // Stored choices are comma-separated titles; a value of "A, B," gives {A, B}.
        val select = item.value?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
        val checked = BooleanArray(items.size) { i -> items[i] in select }
        // Keeps the stored order and adds new ticks at the end: a value "B" with A ticked is saved
        // as "B,A", with no spaces.
        val temp = select.toMutableList()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setMultiChoiceItems(items, checked) { _, which, isChecked ->
                val value = items[which]
                if (isChecked) {
                    if (value !in temp) temp.add(value)
                } else {
                    temp.remove(value)
                }
            }
            .setPositiveButton(getString(R.string.common_confirm)) { d, _ ->
                item.value = temp.joinToString(",")
                // The whole list is redrawn because only the element object changed.
                contentAdapter.notifyDataSetChanged()
                updateNavigationButtons()
                d.dismiss()
            }
            .setNegativeButton(getString(R.string.common_cancel)) { d, _ -> d.dismiss() }
            .show()
    }

    private fun showRadioDialog(item: EfUiElementWithData) {
        val items = getItemDisplayTitles(item)
        if (items.isEmpty()) return
        // A value that matches no option preselects the first one, so confirming without a tap
        // stores the first option.
        val current = items.indexOf(item.value ?: "")
        var selected = if (current >= 0) current else 0
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(items, selected) { _, which -> selected = which }
            .setPositiveButton(getString(R.string.common_confirm)) { d, _ ->
                item.value = items.getOrElse(selected) { "" }
                contentAdapter.notifyDataSetChanged()
                updateNavigationButtons()
                d.dismiss()
            }
            .setNegativeButton(R.string.common_cancel) { d, _ -> d.dismiss() }
            .show()
    }

    private fun showDatePicker(item: EfUiElementWithData) {
        val calendar = Calendar.getInstance()
        // A missing or unparseable value opens the picker on today.
        parseDate(item.value)?.let { calendar.time = it }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The picker's month is zero-based, so the listener adds 1 before building the text.
        DatePickerDialog(
            this,
            { _, y, m, d ->
                val dateStr = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                // 根据模块 / 表单情况决定是否再选时间
                val useTime = if (showingForm) {
                    // Form rows ask for a time only when their own dateFormat contains "HH"; the
                    // overall panel does so for operations.
                    item.dateFormat?.contains("HH") == true
                } else {
                    isOperation
                }
                if (useTime) {
                    // The time picker opens at the current time in 24-hour mode, not at the time
                    // already stored.
                    val now = Calendar.getInstance()
                    TimePickerDialog(
                        this,
                        { _, hour, minute ->
                            item.value = String.format(Locale.US, "%s %02d:%02d", dateStr, hour, minute)
                            // The value is written only when a time is chosen; dismissing the time
                            // picker leaves the value unchanged.
                            contentAdapter.notifyDataSetChanged()
                            updateNavigationButtons()
                        },
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true
                    ).show()
                } else {
                    // Date-only values use the plain year-month-day text.
                    item.value = dateStr
                    contentAdapter.notifyDataSetChanged()
                    updateNavigationButtons()
                }
            },
            year, month, day
        ).show()
    }

    /** 新建/编辑意见接口返回的意见 id（兼容包裹或直返）。 */
    private fun parseOpinionId(result: Any?): String? {
        // The literal text "null" counts as no id; a map is read through its "id" key, so a map
        // holding 12 yields "12", and any other type uses toString.
        when (result) {
            null -> return null
            is String -> return result.takeIf { it.isNotBlank() && it != "null" }
            is Map<*, *> -> return (result["id"])?.toString()?.takeIf { it.isNotBlank() && it != "null" }
            else -> return result.toString().takeIf { it.isNotBlank() && it != "null" }
        }
    }

    /**
     * Formatted with dateFormat, so operations get minutes and solutions only the day.
     */
    private fun nowText(): String =
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date())

    private fun parseDate(value: String?): Date? {
        // Formats are tried in order. SimpleDateFormat.parse needs only a leading match, so a
        // day-only pattern also accepts a value with a time and ignores the time. A null or blank
        // value fails every format and returns null.
        val formats = listOf(dateFormat, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
        for (fmt in formats) {
            try {
                return SimpleDateFormat(fmt, Locale.getDefault()).parse(value ?: "")
            } catch (_: Exception) {
            }
        }
        return null
    }

    /** 兼容 ISO / 普通文本 → 截取到分钟。 */
    private fun formatRecordDate(raw: String): String {
        // If flexible parsing fails, "T" becomes a space and the text is cut to 16 characters, the
        // length of a day plus hours and minutes, so an ISO value with seconds loses its seconds.
        val date = DateTimeUtils.parseFlexible(raw)
        if (date != null) return DateTimeUtils.formatShortDateTime(date)
        // 兜底：尽量截取到分钟
        val normalized = raw.replace('T', ' ')
        return if (normalized.length >= 16) normalized.substring(0, 16) else normalized
    }

    internal fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Per-tab state: loading guards a duplicate request, loaded marks cached elements, and
     * baselineValues holds the values to compare and reset against.
     */
    internal data class EfficacyFormRow(
        val formId: String,
        val formName: String,
        var dataId: String? = null,
        var rawElements: MutableList<EfUiElementWithData> = mutableListOf(),
        var baselineValues: List<String?> = emptyList(),
        var loaded: Boolean = false,
        var loading: Boolean = false
    )

    companion object {
        private const val TAG = "PatientEfficacy"

        /** 后台加载分片没有表单记录时拉空白表单，元素交给 [row]，结束后调用 [finish]。 */
        internal fun loadBlankForm(activity: PatientOpinionListActivity, formId: String, row: EfficacyFormRow, finish: () -> Unit) {
            // Reads the activity's moduleId, so the activity's patientRecord must already be set.
            EFormService.newForm(activity.moduleId, formId, LoadBlankFormCallback(activity, row, finish))
        }
    }
}
