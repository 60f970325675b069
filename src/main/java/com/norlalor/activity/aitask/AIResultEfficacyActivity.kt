/*
 * Shows one AI-extracted efficacy evaluation as a card list, lets the user edit its top-level
 * values and pick a follow-up window, and saves the result back into the task. onCreate reads the
 * task, the evaluation reference and the source documents from the intent, keeps an untouched copy
 * of the evaluation, and wires the adapter callbacks. loadData rebuilds every card from the
 * working evaluation and records stage-field source ids by display title. Edits come in as
 * localized titles, are mapped back onto evaluation properties, and are compared with the copy to
 * switch between the back button and the save/cancel buttons. Save merges the evaluation into the
 * task result and moves the baseline; cancel restores it.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.activity.cda.ViewCDADocumentOriginPdfActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.api.follow.FollowService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.AIValue
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.EvaluationAI
import com.norlalor.model.EvaluationRef
import com.norlalor.model.FieldAI
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.model.replaceEvaluation
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.norlalor.views.OptionSelectPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultEfficacyActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var ref: EvaluationRef
    private lateinit var evaluation: EvaluationAI
    /**
     * Baseline for the modified check; it is replaced only after a successful save and copied back
     * into evaluation on cancel.
     */
    private lateinit var originalEvaluation: EvaluationAI
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private lateinit var adapter: BaselineAdapter

    /**
     * Mirrors the last comparison in checkIfDataModified; onCancelButtonClick resets it directly.
     */
    private var isDataModified = false

    /** 表单字段标题 -> 来源文献ID（阶段信息字段独立于整体疗效，单独存放以便点击来源时正确取回） */
    private val stageFieldSourceIds = mutableMapOf<String, String?>()

    /**
     * Property name to localized card title; also read in reverse by
     * getSourceDocumentIdByFieldTitle to turn a clicked title back into a property.
     */
    private val fieldTitleMap by lazy {
        mapOf(
            "evaluationStandard" to getString(R.string.ai_efficacy_field_standard),
            "evaluationDate" to getString(R.string.ai_efficacy_field_date),
            "overallResponse" to getString(R.string.ai_efficacy_field_response),
            "windowCode" to getString(R.string.ai_efficacy_field_window_code),
            "remarks" to getString(R.string.ai_efficacy_field_remarks),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If either required extra is missing or of the wrong type, onCreate returns after
        // setContentView, so no adapter or cards are set up.
        taskData = intent.serializableExtraCompat("TASK_DATA") as? TaskData ?: return
        ref = intent.serializableExtraCompat("EVAL_REF") as? EvaluationRef ?: return
        // An absent document list becomes empty, so every source click then falls to the not-found
        // toast.
        documentLinkResultList =
            (intent.serializableExtraCompat("DOC_LIST_AI") as? List<DocumentLinkResult>).orEmpty()
        evaluation = ref.evaluation
        // Edits never mutate evaluation in place; each one assigns a new copy, so this snapshot
        // stays as loaded.
        originalEvaluation = evaluation.copy()

        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }.apply {
            setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
                override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                    // The first document whose id equals the clicked field's source id is opened;
                    // ids come from the adapter, not from getSourceDocumentIdByFieldTitle.
                    val doc = documentLinkResultList.find { it.documentId == sourceDocumentId }
                    if (doc != null) {
                        startActivity(
                            Intent(
                                this@AIResultEfficacyActivity,
                                ViewCDADocumentOriginPdfActivity::class.java
                            ).also {
                                it.putExtra("AI_DOC", doc)
                            }
                        )
                    } else {
                        Toast.makeText(this@AIResultEfficacyActivity, getString(R.string.source_documents_not_found), Toast.LENGTH_SHORT).show()
                    }
                }
            })
            setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
                override fun onDatePickClick(item: EfUiElementWithData) {}
                override fun onCheckBoxChoiceClick(item: EfUiElementWithData) {}
                override fun onSingleChoiceClick(item: EfUiElementWithData) {
                    // Only the window-code card opens a picker, matched by its localized title;
                    // other single-choice cards do nothing here.
                    if (item.title == getString(R.string.ai_efficacy_field_window_code)) {
                        showWindowCodePicker(item)
                    }
                }
            })
        }

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // loadData needs the adapter attached above, and setupNav fills in titles from taskData
        // read earlier.
        setupNavigationBar()
        loadData()
        setupNav()
    }

    /** 兼容 API 33 前后的 Serializable extra 读取 */
    private fun Intent.serializableExtraCompat(key: String): Serializable? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(key)
        }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // Subtitle is the selected district's name, or null when no district is selected.
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.ai_efficacy_evaluation)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    // ===================== 数据渲染 =====================

    private fun loadData() {
        // Cleared because stage titles are rebuilt on every load and stale titles would otherwise
        // keep old source ids.
        stageFieldSourceIds.clear()

        // 整体疗效 + 测评标准 / 测评日期 / 备注 / 随访窗期
        val base = mutableListOf<EfUiElementWithData>()
        base.add(buildCard("overallResponse", evaluation.overallResponse))
        base.add(buildCard("evaluationStandard", evaluation.evaluationStandard))
        base.add(buildCard("evaluationDate", evaluation.evaluationDate))
        base.add(buildCard("remarks", evaluation.remarks))
        // windowCode is a plain string rather than an AIValue, so it gets a text card whose type
        // is switched from input to radio.
        base.add(buildTextCard("windowCode", evaluation.windowCode).copy(type = "radio"))

        // Position flags are computed over the five top-level cards alone, so they form their own
        // group ahead of the stage groups.
        val all = ArrayList<EfUiElementWithData>(
            base.withPositionFlags { q, isFirst, isLast, isOnly, isMiddle ->
                q.copy(isFirst = isFirst, isLast = isLast, isOnly = isOnly, isMiddle = isMiddle)
            }
        )
        appendStageForms(all)

        adapter.setList(all)
    }

    /** 把 evaluation.stages → forms → fields 拍平成卡片追加到列表，无值字段自动跳过 */
    private fun appendStageForms(all: ArrayList<EfUiElementWithData>) {
        // A null stage list adds no stage cards; only the five top-level cards show.
        val stages = evaluation.stages ?: emptyList()

        // 统计字段名出现次数，多个表单有同名字段时加前缀区分；null / 空白字段名不计入
        val titleCount = stages
            .asSequence()
            .flatMap { it.forms.orEmpty().asSequence() }
            .flatMap { it.fields.orEmpty().asSequence() }
            .mapNotNull { fieldItem -> fieldItem.fieldName?.takeIf { it.isNotBlank() } }
            .groupingBy { it }.eachCount()

        stages.forEach { stage ->
            val stageName = stage.stageName?.takeIf { it.isNotBlank() }
            stage.forms.orEmpty().forEach { form ->
                val formFields = form.fields.orEmpty()
                // Fields with null or blank values are hidden; a form left with none gets neither
                // a banner nor cards.
                val validFields = formFields.filter { !it.value.isNullOrBlank() }
                if (validFields.isEmpty()) return@forEach

                // Form label falls back from formName to windowName to a localized placeholder;
                // blank strings count as missing.
                val formName = form.formName?.takeIf { it.isNotBlank() }
                    ?: form.windowName?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.ai_efficacy_unnamed_form)

                // 阶段 + 表单一同展示，二者相同时只保留一个
                val banner = listOfNotNull(stageName, formName).distinct().joinToString(" · ")
                all.add(
                    EfUiElementWithData(
                        title = getString(R.string.ai_efficacy_form_title, banner, validFields.size, formFields.size),
                        type = "bannerTitle",
                        value = ""
                    )
                )

                val stageCards = validFields.map { fieldItem ->
                    // 空/空白字段名兜底为 unrecognized_field 文案
                    val baseTitle = fieldItem.fieldName?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.unrecognized_field)
                    // 同名字段加表单名前缀
                    val title = if ((titleCount[baseTitle] ?: 0) > 1) "$formName · $baseTitle" else baseTitle
                    // Keyed by the final, possibly prefixed title so that the title the adapter
                    // reports finds this field's source.
                    stageFieldSourceIds[title] = fieldItem.sourceDocumentId
                    buildStageFieldCard(fieldItem, title)
                }
                // Flags are computed per form, so each form's cards group under their own banner.
                all.addAll(stageCards.withPositionFlags { q, isFirst, isLast, isOnly, isMiddle ->
                    q.copy(isFirst = isFirst, isLast = isLast, isOnly = isOnly, isMiddle = isMiddle)
                })
            }
        }
    }

    /** 把 FieldAI 拼成 read_right 卡片（value / 溯源 / 可信度 / 单位 / 参考值） */
    private fun buildStageFieldCard(field: FieldAI, title: String): EfUiElementWithData {
        // Unit and formatted reference joined by two spaces; e.g. unit "mm" with reference "10-20"
        // gives "mm" then the localized reference text, and with both blank rightTitle becomes
        // null.
        val extra = listOfNotNull(
            field.unit?.takeIf { it.isNotBlank() },
            field.reference?.takeIf { it.isNotBlank() }?.let { AppStrings.get(R.string.i18n_ref, it) }
        ).joinToString("  ")
        return EfUiElementWithData(
            title = title,
            type = "read_right",
            value = field.value.orEmpty(),
            valueToRead = field.sourceText.orEmpty(),
            numberValTransValue = field.confidence,
            iconRes = HealthIconMatcher.getIconResourceId(
                this,
                field.fieldName?.let { CommonUtils.camelToLowerUnderscore(it) } ?: ""
            ),
            rightTitle = extra.takeIf { it.isNotBlank() }
        )
    }

    /**
     * Builds an input card from an AIValue, carrying its value, source text and confidence; a null
     * AIValue yields empty strings and null confidence.
     */
    private fun buildCard(fieldKey: String, fieldValue: AIValue?): EfUiElementWithData {
        // Unknown keys are shown as their raw property name.
        val title = fieldTitleMap[fieldKey] ?: fieldKey
        val value =
            if (fieldKey == "jsonData") evaluation.jsonData ?: "" else (fieldValue?.value ?: "")
        val sourceText = fieldValue?.sourceText ?: ""
        return EfUiElementWithData(
            title = title,
            type = "input",
            value = value,
            valueToRead = sourceText,
            numberValTransValue = fieldValue?.confidence,
            iconRes = HealthIconMatcher.getIconResourceId(
                this,
                CommonUtils.camelToLowerUnderscore(fieldKey)
            )
        )
    }

    /**
     * Same card shape as buildCard for a plain string, with no source text or confidence.
     */
    private fun buildTextCard(fieldKey: String, value: String?): EfUiElementWithData {
        return EfUiElementWithData(
            title = fieldTitleMap[fieldKey] ?: fieldKey,
            type = "input",
            value = value ?: "",
            valueToRead = "",
            numberValTransValue = null,
            iconRes = HealthIconMatcher.getIconResourceId(
                this,
                CommonUtils.camelToLowerUnderscore(fieldKey)
            )
        )
    }

    // ===================== 导航栏 =====================

    private fun setupNavigationBar() {
        // Initial state before any edit: only back is visible, matching
        // updateNavigationButtons(false).
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    // ===================== 字段变更回调 =====================

    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return
        updateByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    /**
     * Titles not in this list, such as stage field titles, change nothing, so stage cards never
     * affect evaluation or the modified state.
     */
    private fun updateByFieldKey(fieldKey: String, value: String) {
        when (fieldKey) {
            getString(R.string.ai_efficacy_field_standard) -> {
                evaluation =
                    evaluation.copy(evaluationStandard = evaluation.evaluationStandard.createOrCopy(value))
            }

            getString(R.string.ai_efficacy_field_date) -> {
                evaluation =
                    evaluation.copy(evaluationDate = evaluation.evaluationDate.createOrCopy(value))
            }

            getString(R.string.ai_efficacy_field_response) -> {
                evaluation =
                    evaluation.copy(overallResponse = evaluation.overallResponse.createOrCopy(value))
            }

            getString(R.string.ai_efficacy_field_window_code) -> {
                evaluation = evaluation.copy(windowCode = value)
            }

            getString(R.string.ai_efficacy_field_remarks) -> {
                evaluation = evaluation.copy(remarks = evaluation.remarks.createOrCopy(value))
            }
        }
    }

    /**
     * An existing AIValue keeps its other data and only its value changes; a missing one is
     * created holding just the new value.
     */
    private fun AIValue?.createOrCopy(newValue: String) = this?.copy(value = newValue) ?: AIValue(
        null,
        newValue,
        null,
        null
    )

    // ===================== 随访窗期下拉 =====================

    private fun showWindowCodePicker(item: EfUiElementWithData) {
        // Captured before the request so the popup preselects the window code as it was when the
        // card was tapped.
        val current = evaluation.windowCode.orEmpty()
        // Requests the module's windows of type EFFICACY; the callbacks may run off the main
        // thread, hence runOnUiThread below.
        FollowService.fetchFollowWindows(taskData.moduleId, "EFFICACY", object : ApiCallback<List<FollowWindow>> {
            override fun onSuccess(data: List<FollowWindow>?) {
                // Each window's code prefers uuid, then windowCode, and windows with neither are
                // dropped; the label prefers windowTitle, then englishTitle, then the code.
                val windows = data.orEmpty().mapNotNull { w ->
                    val code = w.uuid?.takeIf { it.isNotBlank() }
                        ?: w.windowCode?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null
                    val label = w.windowTitle?.takeIf { it.isNotBlank() }
                        ?: w.englishTitle?.takeIf { it.isNotBlank() }
                        ?: code
                    code to label
                }
                // An empty usable list and a failed request show the same toast.
                if (windows.isEmpty()) {
                    runOnUiThread {
                        Toast.makeText(
                            this@AIResultEfficacyActivity,
                            getString(R.string.ai_efficacy_window_empty),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return
                }
                runOnUiThread {
                    OptionSelectPopup(this@AIResultEfficacyActivity)
                        .setTitle(getString(R.string.ai_efficacy_field_window_code))
                        .setSelected(current)
                        .setOptions(windows)
                        .setOnSelect { value, _ ->
                            onFieldChanged(item.title, value)
                            // The window card's value lives only in the card list, so the list is
                            // rebuilt after the change to show it.
                            loadData()
                        }
                        .show()
                }
            }

            override fun onFailure(msg: String) {
                runOnUiThread {
                    Toast.makeText(
                        this@AIResultEfficacyActivity,
                        getString(R.string.ai_efficacy_window_empty),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    // ===================== 导航栏交互 =====================

    private fun checkIfDataModified() {
        // Recomputed after each edit, so editing a value back to its original hides the
        // save/cancel buttons again.
        isDataModified = !isEvaluationEqual(originalEvaluation, evaluation)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Only values are compared; source text, confidence, source ids and stages are ignored.
     */
    private fun isEvaluationEqual(a: EvaluationAI, b: EvaluationAI): Boolean =
        a.evaluationStandard?.value == b.evaluationStandard?.value &&
        a.evaluationDate?.value == b.evaluationDate?.value &&
        a.overallResponse?.value == b.overallResponse?.value &&
        a.windowCode == b.windowCode &&
        a.remarks?.value == b.remarks?.value &&
        a.jsonData == b.jsonData

    /**
     * While modified, back is replaced by edit (used as save) and cancel.
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        if (isModified) {
            binding.navigationBar.ivEdit.visibility = View.VISIBLE
            binding.navigationBar.ivBack.visibility = View.GONE
            binding.navigationBar.ivCancel.visibility = View.VISIBLE
        } else {
            binding.navigationBar.ivEdit.visibility = View.GONE
            binding.navigationBar.ivBack.visibility = View.VISIBLE
            binding.navigationBar.ivCancel.visibility = View.GONE
        }
    }

    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // Restoring a fresh copy keeps originalEvaluation unchanged for later edits.
        evaluation = originalEvaluation.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // Without a task result nothing is sent and no message is shown.
        val taskResult = taskData.taskResult ?: return
        // The evaluation as sent is kept so the baseline becomes exactly what was saved, even if
        // more edits happen before the reply.
        val saved = evaluation
        val merged = taskResult.replaceEvaluation(ref, saved)
        val commit = TaskResultCommit.from(merged)
        CdaService.taskResultSave(taskData.moduleId, taskData.id, commit, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    Toast.makeText(this@AIResultEfficacyActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                    // After moving the baseline, edits made while the request was running still
                    // count as modified.
                    originalEvaluation = saved.copy()
                    checkIfDataModified()
                }
            }
            override fun onFailure(msg: String) {
                runOnUiThread {
                    Toast.makeText(this@AIResultEfficacyActivity, getString(R.string.toast_save_failed_space, msg), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 按展示标题查找来源文献 ID：整体疗效相关字段取对应 AIValue 的 sourceDocumentId，
     * 其余标题从阶段字段的 stageFieldSourceIds 中取。
     */
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // A title is first matched against the top-level titles, so a stage field with the same
        // title resolves to the top-level field's source.
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key
        if (fieldKey != null) {
            return when (fieldKey) {
                "overallResponse" -> evaluation.overallResponse?.sourceDocumentId
                "evaluationDate" -> evaluation.evaluationDate?.sourceDocumentId
                "evaluationStandard" -> evaluation.evaluationStandard?.sourceDocumentId
                "remarks" -> evaluation.remarks?.sourceDocumentId
                else -> null
            }
        }
        // Any other title uses the ids recorded by the latest appendStageForms, or null if
        // unknown.
        return stageFieldSourceIds[title]
    }
}
