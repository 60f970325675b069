/*
 * Shows the fields of one AI-extracted form as an editable list, tracks whether edits differ from
 * a baseline copy, and saves the edited form back into the task result. onCreate reads the task,
 * form and linked documents from intent extras, snapshots the form as the baseline, and fills the
 * adapter with rows built from the fields. Each edit from the adapter replaces currentForm and
 * recomputes the modified flag, which swaps the back button for the edit and cancel buttons.
 * Cancel restores the baseline; edit sends a commit with this form replaced and, on success, moves
 * the baseline to the saved form.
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
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.FieldAI
import com.norlalor.model.FormAI
import com.norlalor.model.OperationWrapper
import com.norlalor.model.StageAI
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResult
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

/**
 * AI结果操作表单Activity
 */
class AIResultOperationFormActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter

    private lateinit var taskData: TaskData
    /**
     * The form being edited; edits replace it with a new copy instead of changing it in place.
     */
    private lateinit var currentForm: FormAI
    /**
     * Baseline that currentForm is compared against to detect unsaved edits; replaced after a
     * successful save.
     */
    private lateinit var originalForm: FormAI
    /**
     * Documents that a field's source link can open; empty when the intent carries no list.
     */
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    /**
     * Holds the last result of checkIfDataModified, and is cleared directly on cancel.
     */
    private var isDataModified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取数据
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If the extra is missing or is not a TaskData, onCreate returns here, before the
            // adapter, list or navigation bar are set up.
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        } ?: return

        currentForm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Same early return as for the task when the form extra is absent.
            intent.getSerializableExtra("FORM_AI", Serializable::class.java) as? FormAI
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("FORM_AI") as? FormAI
        } ?: return

        documentLinkResultList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing list falls back to empty, so every source click then shows the not-found
            // toast.
            intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult>
        } ?: emptyList()

        // Snapshot taken before any edit; edits go through updateFormByFieldName, which builds new
        // field copies, so they do not reach this baseline.
        originalForm = currentForm.copy()

        // 初始化Adapter
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }
        
        // 设置溯源点击监听器
        adapter.setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
            // Looks up the first linked document whose documentId equals the field's
            // sourceDocumentId and opens it in the PDF viewer; no match shows a toast instead.
            override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                // 根据 documentId 查找对应的文档
                val linkedDoc = documentLinkResultList.find { it.documentId == sourceDocumentId }
                if (linkedDoc != null) {
                    // 跳转到 ViewCDADocumentOriginPdfActivity
                    val intent = Intent(this@AIResultOperationFormActivity, ViewCDADocumentOriginPdfActivity::class.java)
                    // The matched document object itself is passed as the extra.
                    intent.putExtra("AI_DOC", linkedDoc)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@AIResultOperationFormActivity, 
                        getString(R.string.source_documents_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Runs after the adapter is attached and after taskData and currentForm are set, since
        // loadData and setupNav read them.
        setupNavigationBar()
        loadData()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // Shows the selected district's name, or nothing when no district is selected.
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = android.view.View.VISIBLE
        // Falls back to a generic form label when the form has no name.
        binding.headerView.tvTitle.text = currentForm.formName ?: getString(R.string.form)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = android.view.View.GONE
    }

    /**
     * Rebuilds the whole adapter list from currentForm, so cancel also uses it to discard edits on
     * screen. Each field becomes an input row; its icon key is the field name converted from camel
     * case to lower underscore, and a null name gives an empty key and a placeholder title. A null
     * fields list yields an empty list.
     */
    private fun loadData() {
        // 将 FormAI 的字段转换成 EfUiElementWithData
        val list = currentForm.fields?.map { field ->
            EfUiElementWithData(
                type = "input",
                title = field.fieldName ?: getString(R.string.unrecognized_field),
                sourceText = field.sourceText ?: "",
                confidence = field.confidence,
                leftIconType = HealthIconMatcher.getIconResourceId(
                    this,
                    field.fieldName?.let { CommonUtils.camelToLowerUnderscore(it) } ?: ""
                ),
                unit = field.unit,
                userInputValue = field.value ?: "",
            )
        }?.toMutableList() ?: mutableListOf()

        // 添加位置信息
        adapter.setList(list.withPositionFlags { item, isFirst, isLast, isOnly, isNextSingle -> 
            item.copy(
                isFirst = isFirst, 
                isLast = isLast, 
                isOnly = isOnly, 
                isNextSingle = isNextSingle
            ) 
        })
    }

    /**
     * Matches the unmodified state set by updateNavigationButtons(false).
     */
    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = android.view.View.GONE
        binding.navigationBar.ivCancel.visibility = android.view.View.GONE
        binding.navigationBar.ivBack.visibility = android.view.View.VISIBLE
    }

    /**
     * 字段内容被编辑
     */
    private fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // Edits without a key are ignored; a null value is stored as an empty string.
        if (fieldKey == null) return
        val value = newValue ?: ""
        
        updateFormByFieldName(fieldKey, value)
        checkIfDataModified()
    }

    /**
     * 根据字段名称更新表单
     */
    private fun updateFormByFieldName(fieldName: String, newValue: String) {
        // Every field whose fieldName equals the key gets the new value; if none match, the form
        // is copied unchanged, and a null fields list stays null.
        val updatedFields = currentForm.fields?.map { field ->
            if (field.fieldName == fieldName) {
                field.copy(value = newValue)
            } else {
                field
            }
        }
        currentForm = currentForm.copy(fields = updatedFields)
    }

    /**
     * 检查数据是否被修改
     */
    private fun checkIfDataModified() {
        // Example: a value "5" edited to "6" marks the form modified; editing it back to "5" makes
        // it equal again and restores the back button.
        isDataModified = !isFormEqual(originalForm, currentForm)
        updateNavigationButtons(isDataModified)
    }

    /**
     * 比较两个表单是否相等
     */
    private fun isFormEqual(original: FormAI, current: FormAI): Boolean {
        val originalFields = original.fields
        val currentFields = current.fields

        // Both lists null counts as equal; only one null, or a size mismatch, counts as changed.
        if (originalFields == null && currentFields == null) return true
        if (originalFields == null || currentFields == null) return false
        // Fields are then paired by position and only fieldName and value are compared, so changes
        // to confidence, unit or source text are not detected.
        if (originalFields.size != currentFields.size) return false

        // 逐个比较字段的关键属性
        return originalFields.zip(currentFields).all { (orig, curr) ->
            orig.fieldName == curr.fieldName &&
            orig.value == curr.value
        }
    }

    /**
     * 更新导航栏按钮
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        // While modified, back is hidden and only edit (save) and cancel are offered.
        if (isModified) {
            binding.navigationBar.ivEdit.visibility = android.view.View.VISIBLE
            binding.navigationBar.ivCancel.visibility = android.view.View.VISIBLE
            binding.navigationBar.ivBack.visibility = android.view.View.GONE
        } else {
            binding.navigationBar.ivEdit.visibility = android.view.View.GONE
            binding.navigationBar.ivCancel.visibility = android.view.View.GONE
            binding.navigationBar.ivBack.visibility = android.view.View.VISIBLE
        }
    }

    override fun onCancelButtonClick(view: android.view.View) {
        super.onCancelButtonClick(view)
        // 撤销更改，恢复原始数据
        currentForm = originalForm.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: android.view.View) {
        super.onEditButtonClick(view)
        // 保存更改
        // 1. 基于 taskData 中的 TaskResult 生成替换了当前 form 的副本
        val updatedTaskResult = taskData.taskResult?.copy(
            operations = taskData.taskResult!!.operations?.map { operation ->
                val updatedStages = operation.stages?.map { stage ->
                    // 找到包含当前 form 的 stage
                    val containsCurrentForm = stage.forms?.any { it.formId == currentForm.formId } == true
                    if (containsCurrentForm) {
                        // 替换更新后的 form
                        val updatedForms = stage.forms?.map { form ->
                            if (form.formId == currentForm.formId) {
                                // 使用更新后的 form
                                currentForm
                            } else {
                                form
                            }
                        }
                        stage.copy(forms = updatedForms)
                    } else {
                        stage
                    }
                }
                operation.copy(stages = updatedStages)
            }
        )

        // 2. 构造 TaskResultCommit 对象
        val taskResult = taskData.taskResult ?: return
        // The commit is built from the stored result, with the operations carrying the edited form
        // passed as viewValuesVersion.
        val taskResultCommit = TaskResultCommit.from(
            taskResult = taskResult,
            viewValuesVersion = updatedTaskResult?.operations
        )

        // 3. 调用API保存
        val moduleId = taskData.moduleId ?: AppContext.getCurrentId()
        // Captures the form as sent, so the baseline becomes what was saved even if further edits
        // arrive before the response; checkIfDataModified then compares against those newer edits.
        val savedForm = currentForm
        CdaService.taskResultSave(moduleId, taskData.id, taskResultCommit, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Toast and view updates are posted to the main thread.
                runOnUiThread {
                    Toast.makeText(this@AIResultOperationFormActivity, 
                        getString(R.string.ai_saved), 
                        Toast.LENGTH_SHORT).show()
                    // 更新原始数据为已保存的数据
                    originalForm = savedForm.copy()
                    checkIfDataModified()
                }
            }

            // On failure the baseline is left alone, so the save and cancel buttons stay visible.
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@AIResultOperationFormActivity, 
                        getString(R.string.toast_save_failed_space, error), 
                        Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 通过字段显示标题获取对应的 sourceDocumentId
     */
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // Returns the source of the first field with this name, or null when none matches or the
        // form has no fields.
        val field = currentForm.fields?.find { it.fieldName == title }
        return field?.sourceDocumentId
    }
}
