/*
 * Shows one form from an AI task result as an editable list, tracks edits against a snapshot, and
 * saves the edited form back into the task result. onCreate reads the task, the form, the source
 * documents and the phase and form indices from the intent, snapshots the form into originalForm,
 * and fills the list through loadData. Each adapter edit passes through onFieldChanged, which
 * rebuilds currentForm and compares it with the snapshot to swap the back button for the edit and
 * cancel buttons. Cancel restores the snapshot. The edit button writes currentForm into the task
 * result at phaseIndex and formIndex and sends the whole result to CdaService.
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
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.model.YswsFormResult
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultYswsFormActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter
    private lateinit var taskData: TaskData
    /**
     * Working copy of the form; edits replace it with a new copy rather than changing it in place.
     */
    private lateinit var currentForm: YswsFormResult
    /**
     * With the default -1, no phase index matches in onEditButtonClick, so the saved result keeps
     * its forms unchanged.
     */
    private var phaseIndex: Int = -1
    private var formIndex: Int = -1
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    /**
     * Baseline for the modified check and the state that cancel restores; it moves forward only
     * after a successful save.
     */
    private lateinit var originalForm: YswsFormResult
    private var isDataModified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and above the typed overload is used. If the task or form extra is missing or
        // of another type, onCreate returns before the adapter and list are set up.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("TASK_DATA", Serializable::class.java) else intent.getSerializableExtra(
            "TASK_DATA"
        )) as? TaskData ?: return
        currentForm = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("YSWS_FORM", Serializable::class.java) else intent.getSerializableExtra("YSWS_FORM")) as? YswsFormResult ?: return
        // A missing extra gives an empty list, so every source click then shows the not-found
        // toast.
        documentLinkResultList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) else intent.getSerializableExtra(
            "DOC_LIST_AI"
        )) as? List<DocumentLinkResult> ?: emptyList()
        phaseIndex = intent.getIntExtra("PHASE_INDEX", -1)
        formIndex = intent.getIntExtra("FORM_INDEX", -1)
        // 保存原始数据
        originalForm = currentForm.copy()

        adapter = BaselineAdapter(
            onDataChanged = { fieldName, newValue -> onFieldChanged(fieldName, newValue) }
        ).apply {
            setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
                override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                    // Uses the first document whose documentId equals the field's source id.
                    val target = documentLinkResultList.find { it.documentId == sourceDocumentId }
                    if (target != null) {
                        val intent = Intent(this@AIResultYswsFormActivity, ViewCDADocumentOriginPdfActivity::class.java)
                        intent.putExtra("AI_DOC", target)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@AIResultYswsFormActivity, getString(R.string.source_documents_not_found), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Hides edit and cancel at start, so only back shows until a field differs from the
        // snapshot.
        setupNavigationBar()
        loadData()

        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        val district = TeamManager.getInstance(this).selectedDistrict
        binding.navigationBar.tvSubTitle.text = district?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = currentForm.formName ?: getString(R.string.form)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * 根据字段名获取来源文档ID
     */
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // Returns null when the form has no fields, no field has this name, or the matching field
        // has no source id.
        @Suppress("SENSELESS_COMPARISON") return currentForm.fields?.find { it.fieldName == title }?.sourceDocumentId
    }

    private fun loadData() {
        // Each form field becomes one input row; a form with null fields yields an empty list.
        @Suppress("SENSELESS_COMPARISON") val list = currentForm.fields?.map { item ->
            val title = item.fieldName ?: getString(R.string.unrecognized_field)

            // A field with no name is looked up with an empty key.
            val iconResId = HealthIconMatcher.getIconResourceId(this, item.fieldName?.let { CommonUtils.camelToLowerUnderscore(it) } ?: "")
            // For example, unit "mmHg" with reference "90-140" gives "mmHg (90-140)". A reference
            // alone gives " (90-140)". Both blank give an empty string, which ifBlank turns into
            // null.
            val unitWithReference = buildString {
                if (!item.unit.isNullOrBlank()) append(item.unit)
                if (!item.reference.isNullOrBlank()) append(" (${item.reference})")
            }
            EfUiElementWithData(
                title = title,
                value = item.value ?: "",
                elementType = "input",
                sourceText = item.sourceText ?: "",
                confidence = item.confidence,
                iconResId = iconResId,
                reference = unitWithReference.ifBlank { null }
            )
        }?.toMutableList() ?: mutableListOf()

        // 根据位置设置首尾等标记
        val listWithFlags = list.withPositionFlags { q, isFirst, isLast, isGroupFirst, isGroupLast ->
            q.copy(
                isFirst = isFirst,
                isLast = isLast,
                isGroupFirst = isGroupFirst,
                isGroupLast = isGroupLast
            )
        }
        adapter.setList(listWithFlags)
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    private fun onFieldChanged(fieldName: String?, newValue: String?) {
        // Edits without a field name are ignored. A null value is stored as an empty string.
        if (fieldName == null) return
        updateFormByFieldName(fieldName, newValue ?: "")
        checkIfDataModified()
    }

    private fun updateFormByFieldName(fieldName: String, newValue: String) {
        // Every field with this name is updated, so duplicate names all take the new value.
        val updatedFields = currentForm.fields?.map {
            if (it.fieldName == fieldName) it.copy(value = newValue) else it
        }
        currentForm = currentForm.copy(fields = updatedFields)
    }

    private fun checkIfDataModified() {
        // Runs after every edit, so typing a value back to its original returns the bar to the
        // back button.
        isDataModified = !isFormEqual(originalForm, currentForm)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares only names and values, position by position. Other field properties are ignored,
     * and the same fields in a different order count as a change.
     */
    private fun isFormEqual(a: YswsFormResult, b: YswsFormResult): Boolean {
        val fieldsA = a.fields
        val fieldsB = b.fields
        if (fieldsA == null && fieldsB == null) return true
        if (fieldsA == null || fieldsB == null) return false
        if (fieldsA.size != fieldsB.size) return false
        return fieldsA.zip(fieldsB).all { (fa, fb) ->
            fa.fieldName == fb.fieldName && fa.value == fb.value
        }
    }

    /**
     * While modified, back is replaced by the save (edit) and cancel buttons.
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

    /**
     * 回滚已修改的数据
     */
    override fun onCancelButtonClick(v: android.view.View?) {
        super.onCancelButtonClick(v)
        // loadData rebuilds every row from the restored form, which discards values shown in the
        // adapter.
        currentForm = originalForm.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }


    /**
     * 保存当前数据到服务器，成功后更新原始数据并重置修改状态
     */
    override fun onEditButtonClick(v: android.view.View?) {
        super.onEditButtonClick(v)

        // 保存数据到服务器
        taskData.taskResult?.let { taskResult ->
            taskResult.ysws?.let { ysws ->
                ysws.forms?.let { forms ->
                    val savedForm = currentForm
                    // Only the form at formIndex inside the phase at phaseIndex is replaced. For
                    // example, phaseIndex 1 and formIndex 0 replace the first form of the second
                    // phase. All other phases and forms are kept as they are.
                    val updatedForms = forms.mapIndexed { pi, phase ->
                        if (pi == phaseIndex) {
                            val ysform = phase.forms?.mapIndexed { fi, form ->
                                if (fi == formIndex) savedForm else form
                            }
                            phase.copy(forms = ysform)
                        } else phase
                    }
                    val ysws = ysws.copy(forms = updatedForms)
                    // Falls back to AppContext.currentId when the task has no moduleId.
                    CdaService.taskResultSave(taskData.moduleId ?: AppContext.currentId,
                        taskData.id, TaskResultCommit.from(
                             taskResult, ysws = ysws
                        ),
                        object : ApiCallback<Any> {
                            override fun onSuccess(data: Any?) {
                                // 在主线程中显示Toast
                                runOnUiThread {
                                    Toast.makeText(
                                        this@AIResultYswsFormActivity, getString(R.string.ai_saved),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    originalForm = savedForm.copy()
                                    // Compares against the current form, so edits made while the
                                    // save was running still count as modified.
                                    checkIfDataModified()
                                }
                            }

                            override fun onFailure(errorMsg: String) {
                                // 在主线程中显示错误信息
                                runOnUiThread {
                                    // The snapshot is left as it was, so the edit and cancel
                                    // buttons stay visible and the save can be tried again.
                                    Toast.makeText(this@AIResultYswsFormActivity, getString(R.string.toast_save_failed_space, errorMsg), Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                }
            }
        }

    }

}
