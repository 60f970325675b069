/*
 * Shows one patient's electronic form as an editable list, loads it from the e-form and
 * patient-center services, and saves edits back. The form comes from the launching intent in one
 * of two ways: an OperationForm that is looked up by patient, operation or solution (and created
 * fresh when no instance exists), or a SolutionDispose whose form data id is fetched directly.
 * Loaded elements become eFormList, and a deep-copied snapshot is kept beside it. Each edit from
 * the choice and date dialogs writes into eFormList and compares it with the snapshot to switch
 * between the save/cancel buttons and the back button. Most choice edits also rebuild the shown
 * rows by filtering on parent values and grouping the rows that sit between title rows, and a
 * successful save makes the saved list the new snapshot.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.activity.aitask.ScanFormListActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.EfFormData
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.MessageEvent
import com.norlalor.model.OperationForm
import com.norlalor.model.SolutionDispose
import com.norlalor.utils.AppStrings
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.norlalor.views.FlexibleFloatingTabBar
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientEformChildBinding
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import timber.log.Timber
import java.util.Calendar

class PatientEFormChildActivity : BaseActivity() {
    private lateinit var binding: ActivityPatientEformChildBinding
    private lateinit var adapter: BaselineAdapter
    private lateinit var patientRecord: DiseaseRecord
    /**
     * When non-null, the form is found by queryEFormInstance and saved as an EFormSaveModel; its
     * formId and opStage feed every lookup and save call.
     */
    private var eFormParentInfo: OperationForm? = null
    private var typeStage: String? = ""
    private var operationID: String? = ""
    private var solutionID: String? = ""
    /**
     * Second form source: when set, the form is loaded from its formDataId and saved by writing
     * eFormList into it through setUiForm.
     */
    private var disposeItem: SolutionDispose? = null
    /**
     * Working list the user edits and that saves send; only assignEFormList and
     * onCancelButtonClick replace it, so it must have been loaded before it is read.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>
    /**
     * First instance returned by queryEFormInstance; its id is sent as the instance id on save, or
     * an empty string when there is none.
     */
    private var eFormData: EfFormData? = null
    /**
     * Only whether this is blank matters: it decides which header layout setupHead uses.
     */
    private var crabTitle: String? = null
    private var headTitle: String? = null
    /**
     * Snapshot that edits are compared against; it is set on load and after a successful save, and
     * it is restored on cancel.
     */
    private lateinit var originalEFormList: ArrayList<EfUiElementWithData>
    private var isDataModified = false
    private lateinit var originalPatientRecord: DiseaseRecord
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientEformChildBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // 从Intent获取参数
        patientRecord =
            intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        // PATIENT_RECORD is cast without a null check above, so it must be present; the remaining
        // extras are optional and leave their fields null when absent.
        eFormParentInfo = intent.getSerializableExtra("E_FORM_PARENT") as? OperationForm
        typeStage = intent.getStringExtra("TYPE")
        operationID = intent.getStringExtra("OPERATION_ID")
        solutionID = intent.getStringExtra("SOLUTION_ID")
        disposeItem =
            intent.getSerializableExtra("disposeItem") as? SolutionDispose

        // 在设置适配器之前，复制原始数据用于比较
        originalPatientRecord = patientRecord.copy()

        // 初始化UI
        binding.navigationBar.tvTitle.text = patientRecord.patientsName

        // 设置RecyclerView
        adapter = BaselineAdapter { _, _ -> }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))
        FormPageScrollHelper.attach(
            binding.rv,
            binding.headerView.root,
            adapter,
            binding.navigationBar.root
        )
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        // 设置单选/多选/日期的点击监听
        adapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) {
                // 多选处理（逗号分隔）
                showCheckBoxDialog(item)
            }

            override fun onSingleChoiceClick(item: EfUiElementWithData) {
                // 处理单选操作
                showRadioDialog(item)
            }

            override fun onDatePickClick(item: EfUiElementWithData) {
                // 处理日期选择操作
                showDatePicker(item)
            }
        })
        // 设置浮动按钮
        val tabs = listOf<FlexibleFloatingTabBar.TabItem>(
            FlexibleFloatingTabBar.TabItem(AppStrings.get(R.string.activity_patient_baseline_info_scan), R.drawable.ic_float_saoyisao)
        )
        // A single scan tab, selected at index 0.
        binding.floatingTabBar.setTabs(tabs, 0)
        // Any selection opens ScanFormListActivity for this patient with a fixed SCAN_CATEGORY;
        // the index is ignored because there is only one tab.
        binding.floatingTabBar.setOnTabSelectedListener { index ->
            val intent = Intent(
                this@PatientEFormChildActivity,
                ScanFormListActivity::class.java
            )
            intent.putExtra("SCAN_CATEGORY", "首诊")
            intent.putExtra(
                "PATIENT_RECORD",
                patientRecord
            )
            startActivity(intent)
        }

        // Starts in the unmodified state, with only back visible, which matches
        // updateNavigationButtons(false).
        setupNavigationBar()

        // 查询表单实例

        if (disposeItem != null) {
            // A dispose form is loaded straight from its formDataId, and a null id is sent as an
            // empty string.
            requestEFormInstanceDetail(disposeItem!!.formDataId ?: "")
        }

        // If both extras are given, both loads run and each replaces eFormList when it arrives, so
        // the response that lands last is the one shown.
        if (eFormParentInfo != null) {
            queryEFormInstance()
        }
        setupHead()
    }

    /**
     * 设置头部信息
     */
    private fun setupHead() {
        crabTitle = intent.getStringExtra("CRAB_TITLE")
        headTitle = intent.getStringExtra("HEAD_TITLE")
        
        // 准备表单类型标题
        val formData = eFormParentInfo
        // The subtitle type comes from formName, then disposeType, then "". For example, with no
        // parent form and a disposeItem whose disposeType is blank, the subtitle falls back to
        // R.string.form.
        val type = if (formData != null) formData.formName else (if (disposeItem == null) "" else disposeItem!!.disposeType)
        
        // 设置子标题（表单类型）
        binding.navigationBar.tvSubTitle.text = type?.takeIf { it.isNotBlank() } ?: getString(R.string.form)
        
        // 设置标题和内容
        if (!crabTitle.isNullOrBlank()) {
            // 有 crabTitle 时：标题显示 headTitle，隐藏内容
            binding.headerView.tvTitle.text = headTitle
            // A non-blank CRAB_TITLE shows HEAD_TITLE and hides the instruction text; otherwise
            // the type doubles as the header title.
            binding.headerView.tvContent.visibility = View.GONE
        } else {
            // 否则 tvTitle 显示表单类型
            binding.headerView.tvTitle.text = type
            binding.headerView.tvContent.text = getString(R.string.fill_edit_form_below)
        }
    }

    /**
     * 取消/还原：重置为原始表单数据并退出编辑模式
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // A fresh deep copy is used, so later edits to eFormList leave the snapshot untouched and
        // cancel can be pressed again.
        eFormList = deepCopyEFormList(originalEFormList)
        refreshEFormListAfterChange()
        isDataModified = false
        updateNavigationButtons(false)
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * 保存表单
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // The edit icon serves as the save button. The first attempt sends needConfirm "no" so
        // that the server can answer with a warning before committing.
        saveForm("no")
    }

    private fun saveForm(needConfirm: String) {
        if (disposeItem != null) {
            // On this path disposeItem carries the edited list, and the solution, operation and
            // stage ids are all sent blank.
            disposeItem!!.setUiForm(eFormList)

            PatientCenterService.savePatientEForm(
                moduleId = patientRecord.moduleId,
                solutionID = "",
                operationId = "",
                opStage = "",
                needConfirm = needConfirm,
                saveModel = null,
                disposeItem = disposeItem,
                callback = object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // Other screens listening on EventBus are told that patient data changed.
                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        runOnUiThread {
                            binding.navigationBar.ivEdit.visibility = View.GONE
                            binding.navigationBar.ivBack.visibility = View.VISIBLE
                            binding.navigationBar.ivCancel.visibility = View.GONE
                            // The saved list becomes the new snapshot, so further edits are
                            // compared against what was saved.
                            originalEFormList = deepCopyEFormList(eFormList)
                            adapter.notifyDataSetChanged()
                            Toast.makeText(this@PatientEFormChildActivity, getString(R.string.updated), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(error: String) {
                        runOnUiThread {
                            Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
        if (eFormParentInfo != null) {
            // The instance id is empty when no existing instance was found, for example when the
            // form was created through requestNewEFormDetail.
            val onSaveModel = EFormSaveModel(
                eFormParentInfo!!.formId ?: "",
                eFormData?.id ?: "",
                eFormList = eFormList
            )
            PatientCenterService.savePatientEForm(
                moduleId = patientRecord.moduleId,
                solutionID = solutionID ?: "",
                operationId = operationID ?: "",
                opStage = eFormParentInfo?.opStage ?: "",
                needConfirm = needConfirm,
                saveModel = onSaveModel,
                patinetId = patientRecord.patientsIndex,
                callback = object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // A non-blank "msg" in a map response is treated as a warning: nothing is
                        // posted or reset, and confirming repeats the save with needConfirm "yes".
                        // Any other response, including one that is not a map, counts as success.
                        val map = data as? Map<*, *>
                        val msg = map?.get("msg")?.toString()
                        if (!msg.isNullOrBlank()) {
                            showSaveWarning(msg) { saveForm("yes") }
                            return
                        }

                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        runOnUiThread {
                            binding.navigationBar.ivEdit.visibility = View.GONE
                            binding.navigationBar.ivBack.visibility = View.VISIBLE
                            binding.navigationBar.ivCancel.visibility = View.GONE
                            originalEFormList = deepCopyEFormList(eFormList)
                            adapter.notifyDataSetChanged()

                            Toast.makeText(this@PatientEFormChildActivity, getString(R.string.updated), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(error: String) {
                        runOnUiThread {
                            Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    }
    /**
     * Posts to the UI thread itself, so the save callback can call it directly. Cancel only closes
     * the dialog and leaves the edits unsaved.
     */
    private fun showSaveWarning(message: String?, onConfirm: () -> Unit) {
        runOnUiThread {
            AlertDialog.Builder(this@PatientEFormChildActivity)
                .setTitle(getString(R.string.tip))
                .setMessage(message)
                .setPositiveButton(getString(R.string.common_confirm)) { dialog, _ ->
                    dialog.dismiss()
                    onConfirm()
                }
                .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Each element is duplicated with the data-class copy(), which copies the element's own
     * fields, while nested objects such as items stay shared between the copies.
     */
    private fun deepCopyEFormList(source: List<EfUiElementWithData>): ArrayList<EfUiElementWithData> {
        return ArrayList(source.map { it.copy() })
    }

    /**
     * 字段变化回调
     */
    fun onFieldChanged(
        elementId: String?,
        elementTitle: String?,
        newValue: String?
    ) {
        // Rows shown by the adapter can be copies made in processEFormList, so the edit is written
        // back into eFormList by id and title lookup; the id tells apart fields that share a title
        // (for example in different sections). A null title is ignored.
        elementTitle ?: return
        val element = eFormList.firstOrNull { it.id == elementId && it.title == elementTitle }
        element?.value = newValue ?: ""
        // Runs even when no element matched, so the buttons always reflect the current eFormList.
        checkIfDataModified()
    }

    /**
     * 比较当前数据与原始数据，更新保存/取消按钮的显示状态
     * 逻辑：如果有修改，显示保存和取消按钮；如果没有修改，隐藏保存和取消按钮
     */
    private fun checkIfDataModified() {
        // Any title or value difference from the snapshot shows save and cancel; editing a value
        // back to its original hides them again.
        isDataModified = !isEFormListEqual(originalEFormList, eFormList)
        updateNavigationButtons(isDataModified)
    }

    /**
     * 比较两个EFormList是否相等
     */
    private fun isEFormListEqual(list1: List<EfUiElementWithData>, list2: List<EfUiElementWithData>): Boolean {
        // A size change counts as modified. Otherwise the lists are compared by index on title and
        // value only. Example: three matching elements where the second value changes from "A" to
        // "A,B" return false.
        if (list1.size != list2.size) return false

        for (i in list1.indices) {
            val item1 = list1[i]
            val item2 = list2[i]

            // 比较关键字段
            if (item1.title != item2.title || item1.value != item2.value) {
                return false
            }
        }

        return true
    }

    /**
     * 更新导航栏按钮的显示状态
     * - 有修改：显示“保存”和“取消”，隐藏返回
     * - 无修改：隐藏“保存”和“取消”，显示返回
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        // ivEdit is the save control in this screen.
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

    /**
     * 获取当前问题的可显示选项标题
     * 优先使用 title，其次 comboValue；若都为空则忽略
     */
    private fun getItemDisplayTitles(item: EfUiElementWithData?): Array<String> {
        // 从 items (List<Item>?) 获取每个候选项，并提取 title
        item?.items?.let { itemsList ->
            val displayTitles = itemsList.mapNotNull {
                // Each option shows its title, or its comboValue when the title is null; blank
                // results are dropped. For example, title null and comboValue "X" gives "X".
                val t = it.title ?: it.comboValue
                if (t.isNullOrBlank()) null else t
            }
            if (displayTitles.isNotEmpty()) return displayTitles.toTypedArray()
        }

        // 从 itemsList (Any) 解析 JSON 数组，并提取每项的 title
        val itemsListAny = item?.itemsList
        // Reached when items is null or yields no usable titles; only a non-blank String itemsList
        // is parsed, and other types skip this step.
        if (itemsListAny is String && itemsListAny.isNotBlank()) {
            try {
                val arr = JSONArray(itemsListAny)
                val list = mutableListOf<String>()
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    // Objects without a title are skipped. For example,
                    // [{"title":"a"},{"title":""}] gives ["a"]; a parse error falls through to the
                    // next step.
                    val title = obj.optString("title", "")
                    if (title.isNotBlank()) list.add(title)
                }
                if (list.isNotEmpty()) return list.toTypedArray()
            } catch (e: Exception) {
                // ignore, fallback below
            }
        }

        // 兜底：使用 items 的 value
        item?.items?.let { legacyItems ->
            val displayTitles = legacyItems.mapNotNull { it.value?.toString()?.takeIf { v -> v.isNotBlank() } }
            // When items exists, its non-blank values are returned here even if the result is
            // empty, and no later step is tried.
            return displayTitles.toTypedArray()
        }

        // An empty result makes both choice dialogs return without opening.
        return emptyArray()
    }

    /**
     * 多选对话框
     * - 选中/取消选中逐项更新临时列表
     * - 确认后使用逗号分隔写回 value，并刷新
     */
    private fun showCheckBoxDialog(item: EfUiElementWithData) {
        val displayTitles = getItemDisplayTitles(item)
        if (displayTitles.isEmpty()) return

        // 当前已选值按逗号分隔
        val current = item.value?.split(",")?.map { it.trim() } ?: emptyList()
        // Stored values are split on commas and trimmed, so "A, C" pre-checks the titles A and C.
        val selectedSet = current.toSet()
        val checkedItems: BooleanArray = BooleanArray(displayTitles.size) { idx ->
            selectedSet.contains(displayTitles[idx])
        }

        // 临时选择集合（去重）
        val tempSelected = mutableListOf<String>().apply { addAll(selectedSet) }

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setMultiChoiceItems(displayTitles, checkedItems) { _, which, isChecked ->
                val title = displayTitles[which]
                if (isChecked) {
                    // The contains check keeps a title from being added twice.
                    if (!tempSelected.contains(title)) tempSelected.add(title)
                } else {
                    tempSelected.remove(title)
                }
            }
            .setPositiveButton(getString(R.string.common_confirm)) { dialog, _ ->
                val sel = tempSelected.joinToString(",")
                // Values are joined with "," and no space; stored values that are not among the
                // titles stay in tempSelected and are kept. Example: stored "A, C" with titles A,
                // B, C, then checking B, gives "A,C,B".
                item.value = sel
                // The shown row may be a copy, so onFieldChanged writes the value into eFormList.
                // The refresh then re-runs parent filtering, so dependent fields appear or
                // disappear.
                onFieldChanged(item.id, item.title, sel)
                refreshEFormListAfterChange()
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 单选对话框
     * - 选中单个候选项，确认后覆盖写回 value，并刷新
     */
    private fun showRadioDialog(item: EfUiElementWithData) {
        val displayTitles = getItemDisplayTitles(item)
        if (displayTitles.isEmpty()) return

        // A value that is empty or not among the titles gives index -1, so nothing is preselected.
        // Confirming without a pick then writes nothing, because getOrNull(-1) is null.
        val currentValue = item.value ?: ""
        // 当前选中索引（使用 var，便于选择回调更新）
        var selectedIndex = displayTitles.indexOf(currentValue)

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(displayTitles, selectedIndex) { _, which ->
                selectedIndex = which
            }
            .setPositiveButton(getString(R.string.common_confirm)) { dialog, _ ->
                val chosen = displayTitles.getOrNull(selectedIndex)
                if (chosen != null) {
                    item.value = chosen
                    onFieldChanged(item.id, item.title, chosen)
                    refreshEFormListAfterChange()
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 日期选择
     * 选择后回写 value（yyyy-M-d）
     */
    private fun showDatePicker(item: EfUiElementWithData) {
        // The picker always opens on today's date, not on the field's current value.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(this, { _, y, m, d ->
            val value = "${y}-${m + 1}-${d}"
            // The month from the picker is zero-based, hence m + 1. Month and day are not
            // zero-padded, so month index 0 with day 5 gives "-1-5" after the year.
            item.value = value
            // This path notifies the adapter instead of calling refreshEFormListAfterChange, so
            // parent-value filtering is not re-run after a date change.
            adapter.notifyDataSetChanged()
            onFieldChanged(item.id, item.title, value)
        }, year, month, day)
        dialog.show()
    }

    /**
     * 根据 operationID / solutionID 查询对应的表单实例
     * 无表单实例时请求新建表单详情
     */
    private fun queryEFormInstance() {
        val typesValue = solutionID
        val operationIdValue = operationID

        // With neither id, the patient-level form is fetched. If operationID is set, the operation
        // branch runs even when solutionID is also set. The solution branch runs only when
        // operationID is empty.
        if ((operationIdValue.isNullOrEmpty() && typesValue.isNullOrEmpty())) {
            EFormService.fetchPatientFormData(
                moduleId = patientRecord.moduleId,
                patientId = patientRecord.patientsIndex,
                formId = eFormParentInfo?.opStage ?: "",
                systemFormId = eFormParentInfo?.formId ?: "",
                callback = object : ApiCallback<List<EfFormData>> {
                    override fun onSuccess(data: List<EfFormData>?) {
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                // Only the first returned instance is used; a blank id on it means
                                // a new form is requested instead.
                                eFormData = data[0]

                                if (!eFormData!!.id.isNullOrBlank()) {
                                    requestEFormInstanceDetail(eFormData!!.id ?: "")
                                }else {
                                    // 无表单实例
                                    requestNewEFormDetail()
                                }
                            }
                        }
                        // A null or empty response likewise falls back to creating a new form.
                        if (data.isNullOrEmpty()) {
                            // 无表单实例
                            requestNewEFormDetail()
                        }
                    }

                    override fun onFailure(error: String) {
                        Timber.d("fail")
                        runOnUiThread {
                            Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        } else if (!operationIdValue.isNullOrEmpty()) {
            // 手术信息 operation
            EFormService.fetchOperationFormData(
                moduleId = patientRecord.moduleId,
                operationId = operationID ?: "",
                opStage = eFormParentInfo?.opStage ?: "", // 手术阶段
                formId = eFormParentInfo?.formId ?: "", // 表单ID
                callback = object : ApiCallback<List<EfFormData>> {
                    // Handles the response exactly as the patient branch does.
                    override fun onSuccess(data: List<EfFormData>?) {
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                eFormData = data[0]
                                if (!eFormData!!.id.isNullOrBlank()) {
                                    requestEFormInstanceDetail(eFormData!!.id ?: "")
                                } else {
                                    // 无表单实例
                                    requestNewEFormDetail()
                                }
                            }
                        }
                        if (data.isNullOrEmpty()) {
                            // 无表单实例
                            requestNewEFormDetail()
                        }
                    }

                    override fun onFailure(error: String) {
                        Timber.d("fail")
                        runOnUiThread {
                            Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        } else if (!typesValue.isNullOrEmpty()) {
            // Fetches by solution with the same handling as above.
            EFormService.fetchSolutionFormData(
                moduleId = patientRecord.moduleId,
                solutionId = solutionID ?: "",
                opStage = eFormParentInfo?.opStage ?: "",
                formId = eFormParentInfo?.formId ?: "",
                object : ApiCallback<List<EfFormData>> {
                    override fun onSuccess(data: List<EfFormData>?) {
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                eFormData = data[0]
                                if (!eFormData!!.id.isNullOrBlank()) {
                                    requestEFormInstanceDetail(eFormData!!.id ?: "")
                                } else {
                                    // 无表单实例
                                    requestNewEFormDetail()
                                }
                            }
                        }
                        if (data.isNullOrEmpty()) {
                            // 无表单实例
                            requestNewEFormDetail()
                        }
                    }

                    override fun onFailure(error: String) {
                        Timber.d("fail")
                        runOnUiThread {
                            Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    }

    //获取表单实例
    private fun requestEFormInstanceDetail(formDataId: String) {
        // The parent form's formId is used whenever eFormParentInfo exists; otherwise the dispose
        // item's formId is used.
        EFormService.fetchEFormWithData(
            moduleId = patientRecord.moduleId,
            formId = if (eFormParentInfo != null) eFormParentInfo?.formId ?: "" else disposeItem?.formId ?: "",
            formDataId = formDataId,
            object : ApiCallback<List<EfUiElementWithData>> {
                override fun onSuccess(data: List<EfUiElementWithData>?) {
                    if (data != null) {
                        // The list is assigned inside the callback, and only the refresh is posted
                        // to the UI thread.
                        assignEFormList(data)
                        runOnUiThread { refreshEFormListAfterChange() }
                    }
                }

                // Failures are shown to the user, and the list stays empty.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@PatientEFormChildActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    //新建表单实例
    private fun requestNewEFormDetail() {
        // When both ids are set, this chain picks the solution form, while queryEFormInstance
        // checks operationID first.
        if (operationID.isNullOrBlank() && solutionID.isNullOrBlank()) {
            EFormService.newForm(
                moduleId = patientRecord.moduleId,
                formId = eFormParentInfo?.formId ?: "",
                callback = object : ApiCallback<List<EfUiElementWithData>> {
                    override fun onSuccess(data: List<EfUiElementWithData>?) {
                        if (data != null) {
                            assignEFormList(data)
                            runOnUiThread { refreshEFormListAfterChange() }
                        }
                    }

                    // Failures here end without a message and leave eFormList as it was.
                    override fun onFailure(error: String) {}
                }
            )
        } else if (!solutionID.isNullOrBlank()) {
            EFormService.newSolutionForm(
                patientRecord.moduleId,
                solutionID ?: "",
                eFormParentInfo?.formId ?: "",
                object : ApiCallback<List<EfUiElementWithData>> {
                    override fun onSuccess(data: List<EfUiElementWithData>?) {
                        if (data != null) {
                            assignEFormList(data)
                            runOnUiThread { refreshEFormListAfterChange() }
                        }
                    }

                    override fun onFailure(error: String) {}
                }
            )
        } else if (!operationID.isNullOrBlank()) {
            EFormService.newOperationForm(
                patientRecord.moduleId,
                operationID ?: "",
                eFormParentInfo?.formId ?: "",
                object : ApiCallback<List<EfUiElementWithData>> {
                    override fun onSuccess(data: List<EfUiElementWithData>?) {
                        if (data != null) {
                            assignEFormList(data)
                            runOnUiThread { refreshEFormListAfterChange() }
                        }
                    }

                    override fun onFailure(error: String) {}
                }
            )
        }
    }

    private fun assignEFormList(data: List<EfUiElementWithData>) {
        // Each element is copied with an icon from resolveDynamicIcon, keyed by its code or, when
        // the code is null, its title.
        eFormList = ArrayList(data.map {
            val iconRes = resolveDynamicIcon(this, it.code ?: it.title, it.iconRes)
            it.copy(iconRes = iconRes)
        })
        if (!eFormList.isNullOrEmpty()) {
            for (item in eFormList) {
                // elementId mirrors id on every element.
                item.elementId = item.id
            }
        }
        // 初始化原始数据用于比较
        originalEFormList = deepCopyEFormList(eFormList)
    }

    /**
     * Splits the list at bannerTitle and pageTitle rows. Each run of other rows between them is
     * flagged as a group. Example: [pageTitle, a, b, bannerTitle, c] gives pageTitle, then a and b
     * flagged as one group, then bannerTitle, then c flagged on its own.
     */
    fun processEFormList(eFormList: ArrayList<EfUiElementWithData>): ArrayList<EfUiElementWithData> {
        val processed = ArrayList<EfUiElementWithData>()
        val sectionBuffer = mutableListOf<EfUiElementWithData>()

        for (item in eFormList) {
            when (item.type) {
                "bannerTitle", "pageTitle" -> {
                    // 遇到 bannerTitle 或 pageTitle，先把 sectionBuffer 内容加入 processed
                    if (sectionBuffer.isNotEmpty()) {
                        // Each buffered row is copied with the four flags that withPositionFlags
                        // supplies, so the adapter receives copies and eFormList keeps its
                        // unflagged elements.
                        val sorted = withPositionFlags(sectionBuffer) { e, isFirst, isLast, isMiddle, isSingle ->
                            e.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
                        }
                        processed.addAll(sorted)
                        sectionBuffer.clear()
                    }
                    // 直接加 bannerTitle/pageTitle
                    processed.add(item)
                }

                else -> {
                    // 普通项，先加到 buffer
                    sectionBuffer.add(item)
                }
            }
        }

        // 循环结束后，如果 buffer 内还有数据
        if (sectionBuffer.isNotEmpty()) {
            // Flushes the last run, which has no title row after it.
            val sorted = withPositionFlags(sectionBuffer) { e, isFirst, isLast, isMiddle, isSingle ->
                e.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
            }
            processed.addAll(sorted)
        }

        return processed
    }


    /**
     * 按照 parentId / value / parentValue 过滤可见项：
     * - 如果 parentId 为空或 "-1"，直接显示
     * - 找到 parentId 对应的元素 parent，取它的 value（多个用逗号分隔）
     * - 如果 parent.value 包含当前元素的 parentValue（逗号分割），则显示，否则隐藏
     */
    private fun filterVisibleItems(allItems: List<EfUiElementWithData>): List<EfUiElementWithData> {
        // If ids repeat, the last element with that id is the one used as the parent.
        val itemMap = allItems.associateBy { it.id }
        val result = mutableListOf<EfUiElementWithData>()

        for (item in allItems) {
            val parentId = item.parentId
            if (parentId.isNullOrBlank() || parentId == "-1") {
                // 顶层，直接显示
                result.add(item)
                continue
            }

            // A child whose parent is not in the list is hidden.
            val parent = itemMap[parentId] ?: continue

            val parentSelectedValues: Set<String> =
                parent.value?.split(",")?.map { it.trim() }?.toSet() ?: emptySet()

            // Only the direct parent's value is checked. Example: parent value "A, B" gives {A,
            // B}, so a child with parentValue "B" is shown and one with "C" is hidden.
            if (parentSelectedValues.contains(item.parentValue)) {
                result.add(item)
            }
        }

        return result
    }

    /**
     * 在数据变更后刷新列表显示
     */
    private fun refreshEFormListAfterChange() {
        // Filtering runs before grouping, so the position flags are computed over the visible rows
        // only.
        val filtered = filterVisibleItems(eFormList)
        val sorted = processEFormList(ArrayList(filtered))
        // The adapter gets new copies on every refresh, which is why edits are written back into
        // eFormList rather than into adapter rows.
        adapter.setList(sorted)
    }
}
