/*
 * Shows the fields of one AI-extracted operation record as an editable list, tracks edits against
 * a baseline and saves them back into the task result. onCreate reads the task, the operation and
 * its linked source documents from the intent, and loadData turns the thirteen AIValue fields into
 * list rows. Each edit replaces operation with a changed copy, compares it to originalOperation
 * and swaps the back button for save and cancel while the two differ. Cancel restores the
 * baseline. Save writes the operation into the task's operations list and, on success, makes the
 * saved values the new baseline.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.activity.cda.ViewCDADocumentOriginPdfActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.AIValue
import com.norlalor.model.AiOperation
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultOperationActivity : BaseActivity() {
    /**
     * The next three fields are only set once onCreate gets past its intent checks.
     */
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter
    private lateinit var eFormList: ArrayList<EfUiElementWithData>

    /**
     * operation is the working copy the user edits; originalOperation is the baseline it is
     * compared to. Edits always replace operation with a new instance made by copy and never
     * change it in place, so the baseline keeps its values.
     */
    private lateinit var taskData: TaskData
    private lateinit var operation: AiOperation
    private lateinit var originalOperation: AiOperation
    /**
     * Holds the linked documents from the intent; it is empty when that extra is missing or of
     * another type.
     */
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    // 数据是否被修改
    private var isDataModified: Boolean = false
    /**
     * Lazy, so getString runs on first use, once the activity's resources are available, not while
     * the object is constructed. Maps each field key to its display title;
     * getSourceDocumentIdByFieldTitle reads it in reverse.
     */
    private val fieldTitleMap by lazy {
        mapOf(
            "examineDoctor" to getString(R.string.surgeon),
            "examineNames" to getString(R.string.procedure_1),
            "studyDate" to getString(R.string.surgery_date),
            "anesthesiaDoctors" to getString(R.string.anesthesiologist),
            "anesthesiaMethod" to getString(R.string.anesthesia_type),
            "operativePosition" to getString(R.string.position),
            "preoperativeDiagnosis" to getString(R.string.pre_op_diagnosis),
            "clinicDiagnose" to getString(R.string.diagnosis_1),
            "clinicalSymptoms" to getString(R.string.symptoms),
            "isFirstOperation" to getString(R.string.first_procedure),
            "reOperationReason" to getString(R.string.reason_for_reoperation),
            "admissionDate" to getString(R.string.admission_date),
            "dischargeDate" to getString(R.string.discharge_date)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // TASK_DATA and OPERATION must both be present and of the right type. If either is
        // missing, onCreate returns after setContentView, and the adapter, list and navigation bar
        // are never set up.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
            "TASK_DATA",
            Serializable::class.java
        ) else intent.getSerializableExtra("TASK_DATA")) as? TaskData ?: return

        operation = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
            "OPERATION",
            Serializable::class.java
        ) else intent.getSerializableExtra("OPERATION")) as? AiOperation ?: return

        // A missing DOC_LIST_AI only yields an empty list, so every source click then shows the
        // not-found toast.
        documentLinkResultList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
            "DOC_LIST_AI",
            Serializable::class.java
        ) else intent.getSerializableExtra("DOC_LIST_AI")) as? List<DocumentLinkResult> ?: emptyList()

        // 创建原始数据的副本，用于比较
        originalOperation = operation.copy()

        // Every value change the adapter reports goes through onFieldChanged, which updates
        // operation and refreshes the save and cancel buttons.
        adapter = BaselineAdapter { fieldKey, newValue ->
            // 处理字段变化
            onFieldChanged(fieldKey, newValue)
        }

        // 设置点击源文件的回调
        adapter.setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
            // Uses the first document whose documentId matches. With no match, including when the
            // list is empty, it shows a toast instead of opening the PDF viewer.
            override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                // 查找对应的文档
                val sourceDocument =
                    documentLinkResultList.find { it.documentId == sourceDocumentId }

                sourceDocument?.let {
                    val intent = Intent(
                        this@AIResultOperationActivity,
                        ViewCDADocumentOriginPdfActivity::class.java
                    )
                    // 传递文档信息给PDF查看Activity
                    intent.putExtra("AI_DOC", sourceDocument)
                    startActivity(intent)
                } ?: run {
                    Toast.makeText(
                        this@AIResultOperationActivity,
                        getString(R.string.source_documents_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // The navigation bar starts with only back visible; loadData then fills the adapter and
        // setupNav fills in the titles.
        setupNavigationBar()
        loadData()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // When no district is selected the text is set to null, and the subtitle shows as empty.
        binding.navigationBar.tvSubTitle.text =
            TeamManager.getInstance(this).selectedDistrict?.districtName

        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.procedure)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        // Rebuilt from operation on every call, so cancel can redraw the list by calling this
        // again.
        eFormList = arrayListOf()

        // 字段显示信息
        val fields = listOf(
            operation.examineDoctor,
            operation.examineNames,
            operation.studyDate,
            operation.anesthesiaDoctors,
            operation.anesthesiaMethod,
            operation.operativePosition,
            operation.preoperativeDiagnosis,
            operation.clinicDiagnose,
            operation.clinicalSymptoms,
            operation.isFirstOperation,
            operation.reOperationReason,
            operation.admissionDate,
            operation.dischargeDate
        )

        // Runs parallel to fields: index i of one must describe index i of the other, so a field
        // added or moved has to change both lists, and fieldTitleMap as well.
        val fieldKeys = listOf(
            "examineDoctor",
            "examineNames",
            "studyDate",
            "anesthesiaDoctors",
            "anesthesiaMethod",
            "operativePosition",
            "preoperativeDiagnosis",
            "clinicDiagnose",
            "clinicalSymptoms",
            "isFirstOperation",
            "reOperationReason",
            "admissionDate",
            "dischargeDate"
        )

        for (i in fields.indices) {
            val field = fields[i]
            val fieldKey = fieldKeys[i]

            // 字段标题 - 使用统一的字段标题映射
            val fieldTitle = fieldTitleMap[fieldKey] ?: fieldKey

            // 字段图标
            val fieldIcon = CommonUtils.camelToLowerUnderscore(fieldKey)
            val drawableId = HealthIconMatcher.getIconResourceId(this, fieldIcon)

            // A field missing from the operation still gets a row, with an empty value, empty
            // source text and null confidence.
            val fieldValue = field?.value ?: ""
            val sourceText = field?.sourceText ?: ""
            var confidence = field?.confidence

            eFormList.add(
                EfUiElementWithData(
                    title = fieldTitle,
                    value = fieldValue,
                    imageValue = drawableId,
                    inputElementType = "input",
                    parserValue = sourceText,
                    confidence = confidence,
                )
            )
        }

        // 处理位置逻辑 - 为每个元素设置位置标志
        eFormList = eFormList.withPositionFlags { element, isFirstInCategory, isLastInCategory, isOnlyInCategory, isMiddleInCategory ->
            element.copy(
                isFirstInCategory = isFirstInCategory,
                isLastInCategory = isLastInCategory,
                isOnlyInCategory = isOnlyInCategory,
                isMiddleInCategory = isMiddleInCategory
            )
        }
        adapter.setList(eFormList)
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    // 字段变化回调
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // A null key is dropped, and no update or modified check happens.
        if (fieldKey == null) return

        // 更新操作数据
        updateOperationByFieldKey(fieldKey, newValue ?: "")

        // 检查是否有数据被修改
        checkIfDataModified()
    }

    // 根据字段标题更新操作数据
    private fun updateOperationByFieldKey(fieldKey: String, newValue: String) {
        // The key is matched against localized display titles, not against the keys in
        // fieldTitleMap, so only a key equal to one of these titles changes operation. Any other
        // key leaves it unchanged, and the later modified check then finds no difference.
        when (fieldKey) {
            getString(R.string.surgeon) -> {
                operation = operation.copy(examineDoctor = createOrCopy(operation.examineDoctor, newValue))
            }
            getString(R.string.procedure_1) -> {
                operation = operation.copy(examineNames = createOrCopy(operation.examineNames, newValue))
            }
            getString(R.string.surgery_date) -> {
                operation = operation.copy(studyDate = createOrCopy(operation.studyDate, newValue))
            }
            getString(R.string.anesthesiologist) -> {
                operation = operation.copy(anesthesiaDoctors = createOrCopy(operation.anesthesiaDoctors, newValue))
            }
            getString(R.string.anesthesia_type) -> {
                operation = operation.copy(anesthesiaMethod = createOrCopy(operation.anesthesiaMethod, newValue))
            }
            getString(R.string.position) -> {
                operation = operation.copy(operativePosition = createOrCopy(operation.operativePosition, newValue))
            }
            getString(R.string.pre_op_diagnosis) -> {
                operation = operation.copy(preoperativeDiagnosis = createOrCopy(operation.preoperativeDiagnosis, newValue))
            }
            getString(R.string.diagnosis_1) -> {
                operation = operation.copy(clinicDiagnose = createOrCopy(operation.clinicDiagnose, newValue))
            }
            getString(R.string.symptoms) -> {
                operation = operation.copy(clinicalSymptoms = createOrCopy(operation.clinicalSymptoms, newValue))
            }
            getString(R.string.first_procedure) -> {
                operation = operation.copy(isFirstOperation = createOrCopy(operation.isFirstOperation, newValue))
            }
            getString(R.string.reason_for_reoperation) -> {
                operation = operation.copy(reOperationReason = createOrCopy(operation.reOperationReason, newValue))
            }
            getString(R.string.admission_date) -> {
                operation = operation.copy(admissionDate = createOrCopy(operation.admissionDate, newValue))
            }
            getString(R.string.discharge_date) -> {
                operation = operation.copy(dischargeDate = createOrCopy(operation.dischargeDate, newValue))
            }
        }
    }

    // 创建新的AIValue或更新现有的AIValue
    private fun createOrCopy(field: AIValue?, newValue: String): AIValue {
        // Keeps the existing sourceText, confidence and source document and swaps only value. A
        // missing field becomes a new AIValue holding just the value.
        return if (field != null) {
            field.copy(value = newValue)
        } else {
            AIValue(null, newValue, null, null)
        }
    }

    // 检查数据是否被修改
    private fun checkIfDataModified() {
        // Must run after updateOperationByFieldKey, so the comparison sees the new value.
        isDataModified = !isOperationEqual(originalOperation, operation)
        updateNavigationButtons(isDataModified)
    }

    // 比较两个 AiOperation 对象是否相等
    private fun isOperationEqual(original: AiOperation, current: AiOperation): Boolean {
        // 比较每个字段的值
        return original.examineDoctor?.value == current.examineDoctor?.value &&
                original.examineNames?.value == current.examineNames?.value &&
                original.studyDate?.value == current.studyDate?.value &&
                original.anesthesiaDoctors?.value == current.anesthesiaDoctors?.value &&
                original.anesthesiaMethod?.value == current.anesthesiaMethod?.value &&
                original.operativePosition?.value == current.operativePosition?.value &&
                original.preoperativeDiagnosis?.value == current.preoperativeDiagnosis?.value &&
                original.clinicDiagnose?.value == current.clinicDiagnose?.value &&
                original.clinicalSymptoms?.value == current.clinicalSymptoms?.value &&
                original.isFirstOperation?.value == current.isFirstOperation?.value &&
                original.reOperationReason?.value == current.reOperationReason?.value &&
                original.admissionDate?.value == current.admissionDate?.value &&
                original.dischargeDate?.value == current.dischargeDate?.value
    }

    // 更新导航栏按钮状态
    private fun updateNavigationButtons(isModified: Boolean) {
        // ivEdit acts as the save button here, and its click lands in onEditButtonClick.
        if (isModified) {
            // 数据被修改，显示保存按钮，隐藏返回按钮
            binding.navigationBar.ivEdit.visibility = View.VISIBLE  // 保存按钮
            binding.navigationBar.ivBack.visibility = View.GONE     // 返回按钮
            binding.navigationBar.ivCancel.visibility = View.VISIBLE // 取消按钮
        } else {
            // 数据未修改，显示返回按钮，隐藏保存按钮
            binding.navigationBar.ivEdit.visibility = View.GONE
            binding.navigationBar.ivBack.visibility = View.VISIBLE
            binding.navigationBar.ivCancel.visibility = View.GONE
        }
    }

    // 重写取消按钮点击事件
    override fun onCancelButtonClick(view: View?) {
        // The original values are restored by copy, so later edits again leave the baseline
        // untouched.
        super.onCancelButtonClick(view)
        // 恢复原始数据
        operation = originalOperation.copy()

        // Rebuilds the rows from the restored operation so the list drops the edited values.
        loadData()

        // 重置修改状态
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)

        // 更新总的Operation
        val taskResult = taskData.taskResult ?: return

        // 更新 operations 列表
        val updatedOperations = taskResult.operations?.map { operationWrapper ->
            if (operationWrapper.operation?.operationId == operation.operationId) {
                operationWrapper.copy(operation = operation)
            } else {
                operationWrapper
            }
        }

        val commit = TaskResultCommit.from(
            taskResult,
            operations = updatedOperations
        )

        // Captures the operation at save time, so edits made while the request is running do not
        // become the baseline.
        val savedOperation = operation
        val callback = object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                // The callback may arrive off the main thread, so the toast and the button changes
                // run through runOnUiThread.
                runOnUiThread {
                    Toast.makeText(
                        this@AIResultOperationActivity,
                        getString(R.string.ai_saved),
                        Toast.LENGTH_SHORT
                    ).show()

                    // 更新原始数据为刚刚保存的数据
                    originalOperation = savedOperation.copy()
                    // 更新修改状态
                    checkIfDataModified()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    // Passes the error text into the formatted failure message, and the baseline
                    // and buttons stay unchanged so the user can retry.
                    Toast.makeText(
                        this@AIResultOperationActivity,
                        getString(R.string.toast_save_failed_space, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Falls back to AppContext.currentId when the task has no moduleId.
        val moduleId = taskData.moduleId ?: AppContext.currentId
        CdaService.taskResultSave(moduleId, taskData.id, commit, callback)
    }

    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // Finds the key through a reverse search of fieldTitleMap. If two keys share a title, the
        // first entry in map order wins, and an unknown title returns null.
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key ?: return null
        return when (fieldKey) {
            "examineDoctor" -> operation.examineDoctor?.sourceDocumentId
            "examineNames" -> operation.examineNames?.sourceDocumentId
            "clinicDiagnose" -> operation.clinicDiagnose?.sourceDocumentId
            "clinicalSymptoms" -> operation.clinicalSymptoms?.sourceDocumentId
            "isFirstOperation" -> operation.isFirstOperation?.sourceDocumentId
            "reOperationReason" -> operation.reOperationReason?.sourceDocumentId
            "anesthesiaMethod" -> operation.anesthesiaMethod?.sourceDocumentId
            "anesthesiaDoctors" -> operation.anesthesiaDoctors?.sourceDocumentId
            "operativePosition" -> operation.operativePosition?.sourceDocumentId
            "preoperativeDiagnosis" -> operation.preoperativeDiagnosis?.sourceDocumentId
            "studyDate" -> operation.studyDate?.sourceDocumentId
            "admissionDate" -> operation.admissionDate?.sourceDocumentId
            "dischargeDate" -> operation.dischargeDate?.sourceDocumentId
            else -> null
        }
    }
}
