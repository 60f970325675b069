/*
 * Shows one AI-extracted first-diagnosis record as a nine-row editable form, lets the user change
 * it, and saves it back with the task result. onCreate reads the task, the record and the source
 * document list from the intent, keeps an untouched copy as the baseline, and loadData turns the
 * current record into list rows for BaselineAdapter. Text edits arrive through onFieldChanged,
 * while the disease type and diagnosis method rows open single-choice dialogs whose options are
 * fetched at startup. Every change replaces the record with a copy and compares it with the
 * baseline, which switches the bar between the back button and the save and cancel buttons. Cancel
 * restores the baseline, and save sends the record through CdaService and makes the saved state
 * the new baseline.
 */
package com.norlalor.activity.aitask

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.AppContext
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.api.combo.ComboService
import com.norlalor.api.combo.ComboUID
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.AIValue
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.FirstDiagnosisInfo
import com.norlalor.model.PubDiseaseType
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.model.ViewCombo
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

import java.io.Serializable

import timber.log.Timber

class AIResultDiagnosisActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    /**
     * Working copy of the record; every edit replaces it with a data-class copy rather than
     * changing it in place.
     */
    private lateinit var firstDiagnosis: FirstDiagnosisInfo
    /**
     * Baseline used by isFirstDiagnosisEqual and by cancel; it is replaced only after a successful
     * save.
     */
    private lateinit var originalFirstDiagnosis: FirstDiagnosisInfo
    /**
     * True while any of the nine values in the working copy differs from the baseline;
     * checkIfDataModified recomputes it.
     */
    private var isDataModified = false
    private lateinit var adapter: BaselineAdapter
    /**
     * Rebuilt from scratch on each loadData call, so the rows never hold state that is not also in
     * firstDiagnosis.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>
    /**
     * Filled asynchronously by fetchDiseaseSubtypes; it stays empty if the module id is null or
     * the request fails, and then the disease type dialog has no options.
     */
    private var diseaseSubtypes: List<PubDiseaseType> = emptyList()

    /**
     * Maps field keys to localized row titles; it is lazy so that getString runs once the activity
     * has its context. The titles also serve as lookup keys: the single-choice dispatch,
     * updateFirstDiagnosisByFieldKey and getSourceDocumentIdByFieldTitle all match on these
     * strings.
     */
    private val fieldTitleMap by lazy {
        mapOf(
            "firstDiagnosisDate" to getString(R.string.str_task_first_diagnosis_date),
            "firstDiagnosisHospital" to getString(R.string.str_first_diagnosis_hospital),
            "firstDiagnosisMethod" to getString(R.string.str_diagnosis_method),
            "firstDiagnosisAge" to getString(R.string.str_task_first_diagnosis_age),
            "primaryDiagnosis" to getString(R.string.str_primary_diagnosis),
            "icdCode" to getString(R.string.str_primary_diagnosis_icd),
            "firstDiseaseType" to getString(R.string.str_first_diagnosis_type),
            "firstClinicalStage" to getString(R.string.str_first_clinical_stage),
            "firstPathologicalStage" to getString(R.string.str_first_pathological_stage)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the task or the record extra is missing or has another type, onCreate returns here
        // after the layout is set, and the adapter, listeners and fetches are never set up.
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        } ?: return
        firstDiagnosis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("FIRST_DIAGNOSIS", Serializable::class.java) as? FirstDiagnosisInfo
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("FIRST_DIAGNOSIS") as? FirstDiagnosisInfo
        } ?: return
        // The list cast is unchecked, so element types are not verified; a missing extra gives an
        // empty list.
        val docList: List<AIDocListItem> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("DOC_LIST_AI", java.io.Serializable::class.java) as? List<AIDocListItem>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("DOC_LIST_AI") as? List<AIDocListItem>
        } ?: emptyList()
        originalFirstDiagnosis = firstDiagnosis.copy()

        // The callback receives whatever key the adapter reports; onFieldChanged changes the
        // record only when that key equals one of the localized titles.
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }
        // 设置原文点击监听器
        adapter.setSourceClickListener(SourceClickHandler(docList, this))
        // 设置单选点击事件listener,病种类型和确诊方式，都是单选
        adapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onSingleChoiceClick(item: EfUiElementWithData) {
                // Dispatch is by row title, which loadData took from fieldTitleMap, so only the
                // two radio rows open a picker.
                when (item.title) {
                    getString(R.string.str_first_diagnosis_type) -> showDiseaseTypePicker(item)
                    getString(R.string.str_diagnosis_method) -> showDiagnosisMethodPicker(item)
                }
            }

            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) {}

            override fun onDatePickClick(item: EfUiElementWithData) {}
        })
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Order matters: the adapter must exist before loadData fills it. Both fetches are
        // asynchronous, so a picker opened before they finish sees an empty subtype list or a
        // cache miss.
        setupNavigationBar()
        loadData()
        setupNav()
        fetchDiseaseSubtypes()
        fetchComboOptions()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        //显示header
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.str_first_diagnosis_info)
        binding.headerView.tvContent.text = getString(R.string.str_first_diagnosis_subtitle)
    }

    /**
     * Builds one row per field from the current working copy and hands the whole list to the
     * adapter; it runs at start, after each dialog selection and on cancel, but not after text
     * edits.
     */
    private fun loadData() {
        eFormList = ArrayList()
        // fieldValues and fieldKeyList must stay in the same order, because row i pairs value i
        // with key i; adding a field means adding it to both lists and to fieldTitleMap.
        val fieldValues = listOf(
            firstDiagnosis.firstDiagnosisDate,
            firstDiagnosis.firstDiagnosisHospital,
            firstDiagnosis.firstDiagnosisMethod,
            firstDiagnosis.firstDiagnosisAge,
            firstDiagnosis.primaryDiagnosis,
            firstDiagnosis.icdCode,
            firstDiagnosis.firstDiseaseType,
            firstDiagnosis.firstClinicalStage,
            firstDiagnosis.firstPathologicalStage
        )
        val fieldKeyList = listOf(
            "firstDiagnosisDate",
            "firstDiagnosisHospital",
            "firstDiagnosisMethod",
            "firstDiagnosisAge",
            "primaryDiagnosis",
            "icdCode",
            "firstDiseaseType",
            "firstClinicalStage",
            "firstPathologicalStage"
        )
        //单选字段列表
        val jsonChoiceFieldSet = setOf("firstDiseaseType","firstDiagnosisMethod")
        for (i in fieldValues.indices) {
            val item = fieldValues[i]
            val fieldKey = fieldKeyList[i]
            // A key missing from fieldTitleMap would show the raw key as its title, and that title
            // would then match none of the lookups that compare titles.
            val fieldTitle = fieldTitleMap[fieldKey] ?: fieldKey
            val fieldIconName = CommonUtils.camelToLowerUnderscore(fieldKey)
            val fieldIcon = HealthIconMatcher.getIconResourceId(this, fieldIconName)
            // A missing AIValue and a null value both become an empty input.
            val value = item?.value ?: ""
            val fieldType = if (jsonChoiceFieldSet.contains(fieldKey)) "radio" else "input"
            eFormList.add(
                EfUiElementWithData(
                    title = fieldTitle,
                    inputType = fieldType,
                    sourceText = item?.sourceText ?: "",
                    confidence = item?.confidence,
                    icon = fieldIcon,
                    inputValue = value
                )
            )
        }
        // Position flags are applied once all rows exist, and each row is replaced by a copy that
        // carries its first and last markers for AI inputs and radio inputs.
        eFormList = eFormList.withPositionFlags { item, isFirstAIInput, isLastAIInput, isFirstRadioInput, isLastRadioInput ->
            item.copy(
                isFirstAIInput = isFirstAIInput,
                isLastAIInput = isLastAIInput,
                isFirstRadioInput = isFirstRadioInput,
                isLastRadioInput = isLastRadioInput
            )
        }
        adapter.setList(eFormList)
    }

    private fun showDiseaseTypePicker(item: EfUiElementWithData) {
        // Subtypes with a null title appear as empty-string options.
        val options = diseaseSubtypes.map { it.title ?: "" }
        val currentValue = firstDiagnosis.firstDiseaseType?.value ?: ""
        // If the current value is not among the options, nothing is shown as checked (indexOf -1).
        val currentIndex = options.indexOf(currentValue)

        // Picking an item applies it at once and the dialog stays open; both buttons only dismiss
        // it, so Cancel does not undo a choice already made.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(options.toTypedArray(), currentIndex) { _, which ->
                val selected = options[which]
                firstDiagnosis = firstDiagnosis.copy(
                    firstDiseaseType = createOrCopy(firstDiagnosis.firstDiseaseType, selected)
                )
                // The radio row shows the new value only after loadData rebuilds the rows and
                // refreshes the adapter.
                loadData()
                checkIfDataModified()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showDiagnosisMethodPicker(item: EfUiElementWithData) {
        // This cache key must match the string used in fetchComboOptions, or the startup fetch
        // never serves this picker.
        val comboUID = "患者.诊断.确诊方式"
        val cached = ComboUID.optionsCache[comboUID]
        // fetchComboOptions normally fills this cache at startup. An empty list is not cached, so
        // it is fetched again.
        if (cached != null) {
            showChoiceDialog(item, cached)
            return
        }
        // 缓存未命中，从后端拉取
        val moduleId = taskData.moduleId
        // A null module id is sent as an empty string.
        ComboService.getComboData(moduleId ?: "", comboUID, object : ApiCallback<List<ViewCombo>> {
            override fun onSuccess(data: List<ViewCombo>?) {
                // Entries without a comboValue are dropped; an empty result still opens the
                // dialog, with no items in it.
                val options = data?.mapNotNull { it.comboValue } ?: emptyList()
                if (options.isNotEmpty()) ComboUID.optionsCache[comboUID] = options
                // The callback may not run on the main thread and may arrive after the screen has
                // closed, so the dialog is built on the UI thread and only while the activity is
                // still alive.
                runOnUiThread { if (!isFinishing && !isDestroyed) showChoiceDialog(item, options) }
            }

            override fun onFailure(error: String) {
                Timber.w("获取确诊方式失败: $error")
                runOnUiThread {
                    Toast.makeText(this@AIResultDiagnosisActivity, AppStrings.get(R.string.i18n_failed_to_get_diagnosis_method, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 确诊方式单选弹窗：列表选项 + 当前选中 + 选中即写回并刷新
     */
    private fun showChoiceDialog(item: EfUiElementWithData, options: List<String>) {
        // Uses the same flow as the disease type picker, but reads and writes the diagnosis method
        // field.
        val currentValue = firstDiagnosis.firstDiagnosisMethod?.value ?: ""
        val currentIndex = options.indexOf(currentValue)

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(options.toTypedArray(), currentIndex) { _, which ->
                val selected = options[which]
                firstDiagnosis = firstDiagnosis.copy(
                    firstDiagnosisMethod = createOrCopy(firstDiagnosis.firstDiagnosisMethod, selected)
                )
                loadData()
                checkIfDataModified()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun fetchDiseaseSubtypes() {
        // Without a module id the subtypes are never requested.
        val moduleId = taskData.moduleId ?: return
        PatientCenterService.fetchDiseaseSubtypes(moduleId, object : ApiCallback<List<PubDiseaseType>> {
            // A success with null data sets the list to empty; a failure keeps the previous list
            // and is only logged.
            override fun onSuccess(data: List<PubDiseaseType>?) { diseaseSubtypes = data ?: emptyList() }
            override fun onFailure(error: String) { Timber.w("获取疾病分型失败: $error") }
        })
    }

    private fun fetchComboOptions() {
        val moduleId = taskData.moduleId
        // Fills ComboUID.optionsCache ahead of time for showDiagnosisMethodPicker; the callbacks
        // touch no views, so they need no switch to the main thread.
        ComboService.getComboData(moduleId ?: "", "患者.诊断.确诊方式", object : ApiCallback<List<ViewCombo>> {
            override fun onSuccess(data: List<ViewCombo>?) {
                val options = data?.mapNotNull { it.comboValue } ?: emptyList()
                if (options.isNotEmpty()) ComboUID.optionsCache["患者.诊断.确诊方式"] = options
            }
            override fun onFailure(error: String) { Timber.w("获取确诊方式失败: $error") }
        })
    }

    /**
     * The starting bar state is the same as the unmodified state in updateNavigationButtons.
     */
    private fun setupNavigationBar() {
        binding.navigationBar.apply {
            ivEdit.visibility = View.GONE
            ivCancel.visibility = View.GONE
            ivBack.visibility = View.VISIBLE
        }
    }

    /**
     * Public entry point for the adapter's change callback; a null key is ignored and a null value
     * is stored as an empty string.
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return
        val value = newValue ?: ""
        updateFirstDiagnosisByFieldKey(fieldKey, value)
        checkIfDataModified()
    }

    private fun updateFirstDiagnosisByFieldKey(fieldKey: String, value: String) {
        // The branches compare fieldKey with localized titles, not with the keys in fieldKeyList,
        // so a key such as "icdCode" falls to else and leaves the record unchanged.
        firstDiagnosis = when (fieldKey) {
            getString(R.string.str_task_first_diagnosis_date) -> firstDiagnosis.copy(
                firstDiagnosisDate = createOrCopy(firstDiagnosis.firstDiagnosisDate, value)
            )
            getString(R.string.str_first_diagnosis_hospital) -> firstDiagnosis.copy(
                firstDiagnosisHospital = createOrCopy(firstDiagnosis.firstDiagnosisHospital, value)
            )
            getString(R.string.str_diagnosis_method) -> firstDiagnosis.copy(
                firstDiagnosisMethod = createOrCopy(firstDiagnosis.firstDiagnosisMethod, value)
            )
            getString(R.string.str_task_first_diagnosis_age) -> firstDiagnosis.copy(
                firstDiagnosisAge = createOrCopy(firstDiagnosis.firstDiagnosisAge, value)
            )
            getString(R.string.str_primary_diagnosis) -> firstDiagnosis.copy(
                primaryDiagnosis = createOrCopy(firstDiagnosis.primaryDiagnosis, value)
            )
            getString(R.string.str_primary_diagnosis_icd) -> firstDiagnosis.copy(
                icdCode = createOrCopy(firstDiagnosis.icdCode, value)
            )
            getString(R.string.str_first_diagnosis_type) -> firstDiagnosis.copy(
                firstDiseaseType = createOrCopy(firstDiagnosis.firstDiseaseType, value)
            )
            getString(R.string.str_first_clinical_stage) -> firstDiagnosis.copy(
                firstClinicalStage = createOrCopy(firstDiagnosis.firstClinicalStage, value)
            )
            getString(R.string.str_first_pathological_stage) -> firstDiagnosis.copy(
                firstPathologicalStage = createOrCopy(firstDiagnosis.firstPathologicalStage, value)
            )
            else -> firstDiagnosis
        }
    }

    /**
     * Keeps an existing AIValue's other properties and swaps only its value; when there is none, a
     * new AIValue holds newValue in its second constructor argument and null in the other three.
     */
    private fun createOrCopy(field: AIValue?, newValue: String): AIValue {
        return if (field != null) {
            field.copy(value = newValue)
        } else {
            AIValue(null, newValue, null, null)
        }
    }

    private fun checkIfDataModified() {
        isDataModified = !isFirstDiagnosisEqual(originalFirstDiagnosis, firstDiagnosis)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares only the value of each of the nine fields, so differences in source text,
     * confidence or document id do not count. A missing AIValue and one with a null value compare
     * equal, but null and an empty string do not: if the original date is null and the user types
     * a date and then clears it, the value becomes "" and the record still counts as modified.
     */
    private fun isFirstDiagnosisEqual(a: FirstDiagnosisInfo, b: FirstDiagnosisInfo): Boolean {
        return a.firstDiagnosisDate?.value == b.firstDiagnosisDate?.value &&
                a.firstDiagnosisHospital?.value == b.firstDiagnosisHospital?.value &&
                a.firstDiagnosisMethod?.value == b.firstDiagnosisMethod?.value &&
                a.firstDiagnosisAge?.value == b.firstDiagnosisAge?.value &&
                a.primaryDiagnosis?.value == b.primaryDiagnosis?.value &&
                a.icdCode?.value == b.icdCode?.value &&
                a.firstDiseaseType?.value == b.firstDiseaseType?.value &&
                a.firstClinicalStage?.value == b.firstClinicalStage?.value &&
                a.firstPathologicalStage?.value == b.firstPathologicalStage?.value
    }

    /**
     * In the modified state the edit (save) and cancel buttons replace back; otherwise only back
     * is shown.
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        if (isModified) {
            binding.navigationBar.apply {
                ivEdit.visibility = View.VISIBLE
                ivBack.visibility = View.GONE
                ivCancel.visibility = View.VISIBLE
            }
        } else {
            binding.navigationBar.apply {
                ivEdit.visibility = View.GONE
                ivBack.visibility = View.VISIBLE
                ivCancel.visibility = View.GONE
            }
        }
    }

    /**
     * Restores the baseline as a fresh copy and rebuilds the rows, which discards every unsaved
     * edit.
     */
    override fun onCancelButtonClick(view: View?) {
        super.onCancelButtonClick(view)
        firstDiagnosis = originalFirstDiagnosis.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)
        // Without an existing task result the save does nothing and shows no message.
        val existingResult = taskData.taskResult ?: return
        val resultCommit = TaskResultCommit.from(
            existing = existingResult,
            firstDiagnosisInfo = firstDiagnosis
        )
        // Falls back to AppContext.getCurrentId() when the task has no module id.
        val moduleId = taskData.moduleId ?: AppContext.getCurrentId()

        // Holds on to the record being sent, so edits made while the request runs do not become
        // part of the new baseline; checkIfDataModified then keeps the bar in the modified state
        // if there are such edits.
        val savedFirstDiagnosis = firstDiagnosis
        CdaService.taskResultSave(moduleId, taskData.id, resultCommit, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    Toast.makeText(this@AIResultDiagnosisActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                    originalFirstDiagnosis = savedFirstDiagnosis.copy()
                    checkIfDataModified()
                }
            }
            // On failure the baseline and the edits stay as they are, so the user can save again.
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@AIResultDiagnosisActivity, getString(R.string.toast_save_failed_space, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Looks up the key for a row title by searching fieldTitleMap, then returns that field's
     * source document id. The first entry with a matching title wins, and an unknown title or a
     * missing AIValue gives null.
     */
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key
        return when (fieldKey) {
            "firstDiagnosisHospital" -> firstDiagnosis.firstDiagnosisHospital?.sourceDocumentId
            "firstPathologicalStage" -> firstDiagnosis.firstPathologicalStage?.sourceDocumentId
            "firstDiagnosisAge" -> firstDiagnosis.firstDiagnosisAge?.sourceDocumentId
            "firstDiagnosisMethod" -> firstDiagnosis.firstDiagnosisMethod?.sourceDocumentId
            "firstDiagnosisDate" -> firstDiagnosis.firstDiagnosisDate?.sourceDocumentId
            "firstClinicalStage" -> firstDiagnosis.firstClinicalStage?.sourceDocumentId
            "firstDiseaseType" -> firstDiagnosis.firstDiseaseType?.sourceDocumentId
            "primaryDiagnosis" -> firstDiagnosis.primaryDiagnosis?.sourceDocumentId
            "icdCode" -> firstDiagnosis.icdCode?.sourceDocumentId
            else -> null
        }
    }
}
