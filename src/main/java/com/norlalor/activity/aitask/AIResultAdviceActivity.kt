/*
 * Shows one advice record from a task result as an editable list: its seven basic fields, then a
 * banner and its drugs, then a banner and its procedures. The task data and the advice arrive as
 * serializable intent extras, and a copy of the advice is kept as the baseline for change
 * detection. Edits come back through the adapter callback into onFieldChanged, which routes them
 * by key prefix to drug, procedure or basic-field updates, each replacing advice with a new copy.
 * After each routed edit the current advice is compared with the baseline, and the navigation bar
 * shows edit and cancel instead of back while they differ. Cancel restores the baseline and
 * rebuilds the list; edit saves the task result with this advice swapped in and, on success, makes
 * the saved advice the new baseline.
 */
package com.norlalor.activity.aitask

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
import com.norlalor.base.BaseActivity
import com.norlalor.model.Advice
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultAdviceActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var adapter: BaselineAdapter
    private lateinit var advice: Advice
    /**
     * Baseline for isAdviceEqual; it changes only on cancel (read back) and on a successful save.
     */
    private lateinit var originalAdvice: Advice
    /**
     * Position of the incoming advice inside taskData.taskResult.advices, used on save to decide
     * which entry is replaced; -1 means no entry matched.
     */
    private var adviceIndex = -1
    private var isDataModified = false
    /**
     * Flat row list given to the adapter; positions in it are the positions carried in DRUG and
     * PROCEDURE field keys.
     */
    private lateinit var eFormList: ArrayList<Any>
    /**
     * Lazy because getString needs the created activity; maps each basic-field key to its row
     * title.
     */
    private val fieldTitleMap: Map<String, String> by lazy {
        mapOf(
            "adviceType" to getString(R.string.medical_order_type),
            "orderTime" to getString(R.string.ordered),
            "startTime" to getString(R.string.ai_start),
            "stopTime" to getString(R.string.stopped),
            "orderingDepartment" to getString(R.string.ordering_dept),
            "orderingDoctor" to getString(R.string.ordering_dr),
            "adviceContent" to getString(R.string.order_details_1)
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If either extra is missing or not of the expected type, onCreate returns here with only
        // the content view set, and none of the later setup runs.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        }) ?: return
        advice = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ADVICE", Serializable::class.java) as? Advice
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ADVICE") as? Advice
        }) ?: return
        // Baseline taken before any edit; later edits assign new copies to advice rather than
        // changing this object.
        originalAdvice = advice.copy()
        // indexOf relies on Advice equality, so the first entry equal to the passed advice wins; a
        // missing taskResult or advices list gives -1.
        adviceIndex = taskData.taskResult?.advices?.indexOf(advice) ?: -1
        // The adapter must exist before loadData, which ends by calling adapter.setList.
        setupAdapter()
        setupNavigationBar()
        loadData()
        setupNav()
    }
    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.order_details)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }
    private fun setupAdapter() {
        // The adapter reports each edit as a field key and new value; all of them go through
        // onFieldChanged.
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    private fun loadData() {
        // A fresh list on every call, so loadData can also rebuild the rows after cancel.
        eFormList = ArrayList()
        val values = listOf(
            advice.adviceType,
            advice.orderTime,
            advice.startTime,
            advice.stopTime,
            advice.orderingDepartment,
            advice.orderingDoctor,
            advice.adviceContent,
        )
        // Must stay in the same order as values, because titles and icons are looked up by the
        // same index.
        val keys = listOf(
            "adviceType",
            "orderTime",
            "startTime",
            "stopTime",
            "orderingDepartment",
            "orderingDoctor",
            "adviceContent",
        )
        // Null values show as empty text; the title falls back to the raw key when fieldTitleMap
        // has no entry, and the icon is found from the key turned into lower underscore form.
        val baseList = values.mapIndexed { i, it ->
            val v = it ?: ""
            EfUiElementWithData(
                viewValue = v,
                title = fieldTitleMap[keys[i]] ?: keys[i],
                type = "input",
                fontIcon = HealthIconMatcher.getIconResourceId(
                    this@AIResultAdviceActivity,
                    CommonUtils.camelToLowerUnderscore(keys[i])
                )
            )
        }.withPositionFlags { ef, isFirst, isLast, isMiddle, isOnly ->
            ef.copy(
                isFirst = isFirst,
                isLast = isLast,
                isOnly = isMiddle,
                editable = isOnly
            )
        }

        // Row layout: positions 0 to 6 are the basic fields and 7 is the medication banner, so
        // drugs start at 8; with two drugs they sit at 8 and 9, the treatment banner at 10 and
        // procedures from 11.
        eFormList.addAll(baseList)
        eFormList.add(
            EfUiElementWithData(
                title = getString(R.string.medication_orders),
                type = "bannerTitle"
            )
        )
        eFormList.addAll(advice.drugs ?: emptyList())
        eFormList.add(
            EfUiElementWithData(
                title = getString(R.string.treatment_orders),
                type = "bannerTitle"
            )
        )
        eFormList.addAll(advice.procedures ?: emptyList())
        // The whole list is handed over again, so any row edits not yet copied into advice are
        // replaced by what advice holds.
        adapter.setList(eFormList)
    }

    private fun setupNavigationBar() {
        // Initial state matches an unmodified advice: only back is shown.
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * Keys look like DRUG|position|field or PROCEDURE|position|field; a null key is ignored and a
     * null value is stored as an empty string.
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        fieldKey?.let { key ->
            if (key.startsWith("DRUG|")) {
                val parts = key.split("|")
                // Keys that do not split into exactly three parts, or whose middle part is not an
                // integer, are dropped without touching advice or the buttons.
                if (parts.size == 3) {
                    parts[1].toIntOrNull()?.let { positionIndex ->
                        updateDrugAt(positionIndex, parts[2], newValue ?: "")
                        checkIfDataModified()
                    }
                }
            } else if (key.startsWith("PROCEDURE|")) {
                val parts = key.split("|")
                if (parts.size == 3) {
                    parts[1].toIntOrNull()?.let { positionIndex ->
                        updateProcedureAt(positionIndex, parts[2], newValue ?: "")
                        checkIfDataModified()
                    }
                }
            } else {
                // Any key without the two prefixes is treated as a basic field; unknown keys leave
                // advice unchanged but still rerun the modified check.
                updateAdviceByFieldKey(key, newValue ?: "")
                checkIfDataModified()
            }
        }
    }

    // 通过 position 定位并更新 drugs 列表中对应项
    private fun updateDrugAt(position: Int, field: String, value: String) {
        // 计算当前药物在列表中的索引（起始偏移量为8）
        val drugStartOffset = 8
        // The offset 8 follows from the seven basic rows plus the medication banner, so position 8
        // is drug 0; positions outside the drug range are ignored.
        val drugIndex = position - drugStartOffset

        // toMutableList builds a new list, so the baseline copy keeps its own drug list; a null
        // drugs list means nothing is updated.
        advice.drugs?.toMutableList()?.let { drugs ->
            if (drugIndex in drugs.indices) {
                // Unknown field names keep the drug as it is, though it is still written back
                // below.
                val updatedDrug = when (field) {
                    "drugTradeName" -> drugs[drugIndex].copy(drugTradeName = value)
                    "drugType" -> drugs[drugIndex].copy(drugType = value)
                    "dosage" -> drugs[drugIndex].copy(dosage = value)
                    "dosageUnit" -> drugs[drugIndex].copy(dosageUnit = value)
                    "administrationRoute" -> drugs[drugIndex].copy(administrationRoute = value)
                    "frequency" -> drugs[drugIndex].copy(frequency = value)
                    "duration" -> drugs[drugIndex].copy(duration = value)
                    "usageInstruction" -> drugs[drugIndex].copy(usageInstruction = value)
                    else -> drugs[drugIndex]
                }
                
                // 更新列表中的药物
                drugs[drugIndex] = updatedDrug
                
                // 更新advice对象的drugs列表
                advice = advice.copy(drugs = drugs)
                
                // 更新eFormList并刷新adapter
                eFormList[position] = updatedDrug
                // Both the activity list and the adapter's data get the same new drug object at
                // this position.
                adapter.notifyItemChanged(position)
                
                // 更新adapter的数据
                adapter.data[position] = updatedDrug
            }
        }
    }

    // 通过 position 定位并更新 procedures 列表中对应项
    private fun updateProcedureAt(position: Int, field: String, value: String) {
        // 计算当前疗法在列表中的索引（起始偏移量为9 + 药物数量）
        val procedureStartOffset = 9 + (advice.drugs?.size ?: 0)
        // Procedures start after the basic rows, both banners and all drugs; with two drugs,
        // position 11 gives procedure index 0.
        val procedureIndex = position - procedureStartOffset

        // Same copy-then-replace pattern as updateDrugAt, so the baseline's procedure list stays
        // untouched.
        advice.procedures?.toMutableList()?.let { procedures ->
            if (procedureIndex in procedures.indices) {
                val updatedProcedure = when (field) {
                    "treatmentName" -> procedures[procedureIndex].copy(treatmentName = value)
                    "treatmentPart" -> procedures[procedureIndex].copy(treatmentPart = value)
                    "treatmentMethod" -> procedures[procedureIndex].copy(treatmentMethod = value)
                    "frequency" -> procedures[procedureIndex].copy(frequency = value)
                    "duration" -> procedures[procedureIndex].copy(duration = value)
                    "treatmentNote" -> procedures[procedureIndex].copy(treatmentNote = value)
                    else -> procedures[procedureIndex]
                }
                
                // 更新列表中的疗法
                procedures[procedureIndex] = updatedProcedure
                
                // 更新advice对象的procedures列表
                advice = advice.copy(procedures = procedures)
                
                // 更新eFormList的数据
                eFormList[position] = updatedProcedure
                
                // 更新adapter的数据
                adapter.data[position] = updatedProcedure
            }
        }
    }

    /**
     * The key is compared against the localized row titles rather than the field keys used in
     * loadData.
     */
    private fun updateAdviceByFieldKey(fieldKey: String, value: String) {
        // 根据字段标题更新advice对象
        when (fieldKey) {
            getString(R.string.medical_order_type) -> {
                advice = advice.copy(adviceType = value)
            }

            getString(R.string.ordered) -> {
                advice = advice.copy(orderTime = value)
            }

            getString(R.string.ai_start) -> {
                advice = advice.copy(startTime = value)
            }

            getString(R.string.stopped) -> {
                advice = advice.copy(stopTime = value)
            }

            getString(R.string.ordering_dept) -> {
                advice = advice.copy(orderingDepartment = value)
            }

            getString(R.string.ordering_dr) -> {
                advice = advice.copy(orderingDoctor = value)
            }

            getString(R.string.order_details_1) -> {
                advice = advice.copy(adviceContent = value)
            }
        }
    }

    /**
     * Recomputed from scratch after each edit, so changing a value back to its original hides the
     * edit and cancel buttons again.
     */
    private fun checkIfDataModified() {
        // 比较当前数据与原始数据，判断是否有修改
        isDataModified = !isAdviceEqual(originalAdvice, advice)
        
        // 更新导航栏按钮状态
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares field by field instead of with equals, so only the fields listed here count as a
     * change.
     */
    private fun isAdviceEqual(original: Advice, current: Advice): Boolean {
        // 比较基本信息
        if (original.adviceType != current.adviceType ||
            original.orderTime != current.orderTime ||
            original.startTime != current.startTime ||
            original.stopTime != current.stopTime ||
            original.orderingDepartment != current.orderingDepartment ||
            original.orderingDoctor != current.orderingDoctor ||
            original.adviceContent != current.adviceContent) {
            return false
        }

        // 比较药物列表
        val originalDrugs = original.drugs ?: emptyList()
        // A null list and an empty list are treated as the same.
        val currentDrugs = current.drugs ?: emptyList()
        
        // Lists of different length are never equal; otherwise items are compared pair by pair in
        // order.
        if (originalDrugs.size != currentDrugs.size) {
            return false
        }

        for (i in originalDrugs.indices) {
            val originalDrug = originalDrugs[i]
            val currentDrug = currentDrugs[i]
            
            // Drug fields compared here are the same eight that updateDrugAt can change.
            if (originalDrug.drugTradeName != currentDrug.drugTradeName ||
                originalDrug.drugType != currentDrug.drugType ||
                originalDrug.dosage != currentDrug.dosage ||
                originalDrug.dosageUnit != currentDrug.dosageUnit ||
                originalDrug.administrationRoute != currentDrug.administrationRoute ||
                originalDrug.frequency != currentDrug.frequency ||
                originalDrug.duration != currentDrug.duration ||
                originalDrug.usageInstruction != currentDrug.usageInstruction) {
                return false
            }
        }

        // 比较疗法列表
        val originalProcedures = original.procedures ?: emptyList()
        val currentProcedures = current.procedures ?: emptyList()
        
        if (originalProcedures.size != currentProcedures.size) {
            return false
        }

        for (i in originalProcedures.indices) {
            val originalProcedure = originalProcedures[i]
            val currentProcedure = currentProcedures[i]
            
            // Procedure fields compared here are the same six that updateProcedureAt can change.
            if (originalProcedure.treatmentName != currentProcedure.treatmentName ||
                originalProcedure.treatmentPart != currentProcedure.treatmentPart ||
                originalProcedure.treatmentMethod != currentProcedure.treatmentMethod ||
                originalProcedure.frequency != currentProcedure.frequency ||
                originalProcedure.duration != currentProcedure.duration ||
                originalProcedure.treatmentNote != currentProcedure.treatmentNote) {
                return false
            }
        }

        // Reached only when every basic field, drug and procedure matched.
        return true
    }

    private fun updateNavigationButtons(isModified: Boolean) {
        // While modified, back is hidden so the user must either save with edit or discard with
        // cancel.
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

    override fun onCancelButtonClick(view: View?) {
        super.onCancelButtonClick(view)
        // 取消编辑操作，恢复到原始数据
        advice = originalAdvice.copy()
        // Rebuilds every row from the restored advice, which drops unsaved text in the adapter.
        loadData() // 重新加载数据
        isDataModified = false
        updateNavigationButtons(false)
    }
    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)
        
        // 用当前advice替换任务结果中对应的项后保存
        val currentTaskResult = taskData.taskResult ?: return
        // Only the advice at the position of the edited one is replaced; others sharing its
        // sourceDocumentId keep their own data. If advices is null, null is passed on.
        val updatedAdvices = currentTaskResult.advices?.mapIndexed { index, item ->
            if (index == adviceIndex) {
                advice
            } else {
                item
            }
        }
        // Stops without saving when the task has no task result.
        val data = TaskResultCommit.from(taskData.taskResult ?: return, advices = updatedAdvices)
        // Captured before the request so the success callback makes exactly the sent advice the
        // baseline, even if more edits happen while it is running.
        val savedAdvice = advice
        // The module id falls back to AppContext.currentId when the task has none.
        CdaService.taskResultSave(
            taskData.moduleId ?: AppContext.currentId,
            taskData.id,
            data,object : ApiCallback<Any> {
                // Callbacks are switched to the UI thread because they touch views and activity
                // state.
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@AIResultAdviceActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                        // After the baseline moves, the recheck below hides edit and cancel unless
                        // the user changed something after the save was sent.
                        originalAdvice = savedAdvice.copy()
                        checkIfDataModified()
                    }
                }

                // On failure the baseline and buttons stay as they were, so the edits can be saved
                // again or cancelled.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@AIResultAdviceActivity, getString(R.string.toast_save_failed_space, error), Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
