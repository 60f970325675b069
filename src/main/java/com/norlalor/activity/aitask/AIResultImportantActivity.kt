/*
 * Shows one AI-extracted important event from a task as nine labelled input rows, lets the user
 * edit them and saves the edits back into the task result. onCreate reads the task, the event and
 * the linked documents from the intent extras, keeps a copy of the event as the baseline and
 * records where the event sits in the task's event list. Each edit from BaselineAdapter replaces
 * the working event with a changed copy, and comparing it with the baseline switches the
 * navigation bar between the back button and the edit and cancel buttons. Cancel restores the
 * baseline and rebuilds the rows. Edit sends the whole event list, with the working event at its
 * recorded position, to CdaService, and a successful save makes the saved event the new baseline.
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
import com.norlalor.model.AiImportantEvent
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
import timber.log.Timber

class AIResultImportantActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    /**
     * Set once in onCreate from the TASK_DATA extra; its taskResult supplies the event list that
     * is saved.
     */
    private lateinit var taskData: TaskData
    /**
     * The working copy of the event, replaced by a new copy on every field change and compared
     * against originalImportantEvent.
     */
    private lateinit var importantEvent: AiImportantEvent

    // 存储原始数据和跟踪数据变化
    private lateinit var originalImportantEvent: AiImportantEvent
    private var isDataModified = false
    /**
     * Position of the received event in taskData.taskResult.importantEvents, or -1 when it is
     * absent or the task has no result.
     */
    private var importantEventIndex = -1

    // 接收关联文档列表（用于来源跳转）
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    private lateinit var adapter: BaselineAdapter

    // 字段名到标题的映射
    private val fieldTitleMap by lazy {
        // Keys follow the AiImportantEvent property names. The titles are also what
        // updateImportantEventByFieldKey matches edits against, so both places must use the same
        // string resources.
        mapOf(
            "eventName" to getString(R.string.event_name),
            "eventType" to getString(R.string.event_type_1),
            "eventTypeName" to getString(R.string.event_type),
            "eventTime" to getString(R.string.event_time),
            "eventTimeEnd" to getString(R.string.event_end),
            "description" to getString(R.string.ai_description),
            "hospital" to getString(R.string.site),
            "department" to getString(R.string.related_dept),
            "remarks" to getString(R.string.remarks)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated before the extras are read, so if TASK_DATA or IMPORTANT_EVENT is
        // missing, onCreate returns and no adapter, data or navigation setup takes place.
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 使用 Serializable 接收 TaskData
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        } ?: return

        // 获取重要事件数据
        importantEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("IMPORTANT_EVENT", Serializable::class.java) as? AiImportantEvent
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("IMPORTANT_EVENT") as? AiImportantEvent
        } ?: return

        // 接收文档关联列表
        documentLinkResultList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing or wrongly typed DOC_LIST_AI extra falls back to an empty list, so source
            // clicks then only show the not-found toast.
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult>
        } else {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult>
        } ?: emptyList()

        // The baseline is a separate copy, so replacing importantEvent with new copies never
        // changes it.
        originalImportantEvent = importantEvent.copy()
        // indexOf uses the event's equals and runs before any edit, while importantEvent still
        // matches the instance stored in the task's list.
        importantEventIndex = taskData.taskResult?.importantEvents?.indexOf(importantEvent) ?: -1

        // Adapter
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }.apply {
            setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
                override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                    // Matches the row's source id against documentId. The first matching document
                    // is passed to the PDF viewer as AI_DOC.
                    val doc = documentLinkResultList.find { it.documentId == sourceDocumentId }
                    if (doc != null) {
                        val intent = Intent(this@AIResultImportantActivity, ViewCDADocumentOriginPdfActivity::class.java)
                        intent.putExtra("AI_DOC", doc)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@AIResultImportantActivity, getString(R.string.source_document_not_found), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // loadData needs the adapter assigned on the line above, because it pushes its rows
        // straight into it.
        loadData()
        setupNavigationBar()

        setupNav()
    }

    // 头信息由 headerView 显示
    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text =
            TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.event_details)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        val baselineList = mutableListOf<EfUiElementWithData>()
        // 使用 HealthIconMatcher 按字段名匹配图标
        val fieldValues = listOf(
            importantEvent.eventName,
            importantEvent.eventType,
            importantEvent.eventTypeName,
            importantEvent.eventTime,
            importantEvent.eventTimeEnd,
            importantEvent.description,
            importantEvent.hospital,
            importantEvent.department,
            importantEvent.remarks
        )
        val fieldKeys = listOf(
            "eventName", "eventType", "eventTypeName", "eventTime",
            "eventTimeEnd", "description", "hospital", "department", "remarks"
        )
        // fieldValues and fieldKeys are paired by index, so both lists must keep the same order and
        // length; a shorter fieldKeys throws here.
        fieldValues.forEachIndexed { index, value ->
            val fieldKey = fieldKeys[index]
            // A key without a title in fieldTitleMap falls back to its raw camelCase name.
            val fieldName = fieldTitleMap[fieldKey] ?: fieldKey
            val underscoreKey = CommonUtils.camelToLowerUnderscore(fieldKey)

            // The icon is looked up by the underscore form of the key, not by the camelCase name.
            val iconResourceId = HealthIconMatcher.getIconResourceId(this, underscoreKey)
            Timber.d("iconResId for $fieldKey: $iconResourceId")

            // Null values are shown as empty text. originValue is empty and sourceDocumentId is
            // null for every row built here.
            val elementData = EfUiElementWithData(
                fieldName = fieldName,
                type = "input",
                value = value ?: "",
                originValue = "",
                iconResId = iconResourceId,
                sourceDocumentId = null
            )
            baselineList.add(elementData)
        }

        // 使用统一的位置标记逻辑（分组、单项、顶部、底部）
        val withPositions = withPositionFlags(baselineList) { item, isTop, isBottom, isGroupStart, isGroupEnd ->
            item.copy(
                isTop = isTop,
                isBottom = isBottom,
                isGroupStart = isGroupStart,
                isGroupEnd = isGroupEnd
            )
        }

        // Replaces the adapter's whole list, which is how cancel also discards the edited values
        // on screen.
        adapter.setList(withPositions)
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    // 字段值变化回调
    private fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // A change without a key is ignored and does not affect the modified state.
        if (fieldKey == null) return
        updateImportantEventByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    // 根据字段名更新重要事件对象
    private fun updateImportantEventByFieldKey(fieldKey: String, value: String) {
        // The key compared here is the localized row title set as fieldName in loadData, not the
        // camelCase property name. An unmatched key leaves the event unchanged.
        importantEvent = when (fieldKey) {
            getString(R.string.event_name) -> importantEvent.copy(eventName = value)
            getString(R.string.event_type_1) -> importantEvent.copy(eventType = value)
            getString(R.string.event_type) -> importantEvent.copy(eventTypeName = value)
            getString(R.string.event_time) -> importantEvent.copy(eventTime = value)
            getString(R.string.event_end) -> importantEvent.copy(eventTimeEnd = value)
            getString(R.string.ai_description) -> importantEvent.copy(description = value)
            getString(R.string.site) -> importantEvent.copy(hospital = value)
            getString(R.string.related_dept) -> importantEvent.copy(department = value)
            getString(R.string.remarks) -> importantEvent.copy(remarks = value)
            else -> importantEvent
        }
    }

    // 检查数据是否已修改
    private fun checkIfDataModified() {
        // Editing a field back to its original text makes the event equal to the baseline again,
        // so the buttons return to their unmodified state.
        isDataModified = !isImportantEventEqual(originalImportantEvent, importantEvent)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares only the nine editable fields, so any other properties of AiImportantEvent do not
     * affect whether the event counts as modified.
     */
    private fun isImportantEventEqual(event1: AiImportantEvent, event2: AiImportantEvent): Boolean {
        return event1.eventName == event2.eventName &&
                event1.eventType == event2.eventType &&
                event1.eventTypeName == event2.eventTypeName &&
                event1.eventTime == event2.eventTime &&
                event1.eventTimeEnd == event2.eventTimeEnd &&
                event1.description == event2.description &&
                event1.hospital == event2.hospital &&
                event1.department == event2.department &&
                event1.remarks == event2.remarks
    }

    // 更新导航按钮状态
    private fun updateNavigationButtons(isModified: Boolean) {
        // When the event is modified, back is hidden and edit (save) and cancel are shown.
        // Otherwise only back is shown.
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

    // 重写取消按钮点击事件
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // 恢复原始数据
        importantEvent = originalImportantEvent.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    // 重写编辑按钮点击事件
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // 构建更新后的重要事件列表
        val updatedImportantEvents = taskData.taskResult?.importantEvents?.mapIndexed { index, it ->
            // Only the event at the edited event's position is replaced. If it was not found,
            // the list is saved unchanged.
            if (index == importantEventIndex) {
                importantEvent // 使用更新后的对象
            } else {
                it
            }
        }

        // 构建 TaskResultCommit 对象用于保存
        val taskResultCommit = taskData.taskResult?.let {
            TaskResultCommit.from(
                it,
                importantEvents = updatedImportantEvents
            )
        }
        if (taskResultCommit != null) {
            // Falls back to AppContext.getCurrentId() when the task carries no moduleId.
            val moduleId = taskData.moduleId ?: AppContext.getCurrentId()
            // Captured before the asynchronous call so that edits made while the request is
            // pending do not become part of the new baseline.
            val savedImportantEvent = importantEvent
            CdaService.taskResultSave(moduleId, taskData.id, taskResultCommit, object : ApiCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    // Both callbacks post their work to the UI thread because they touch the views
                    // and the baseline.
                    runOnUiThread {
                        Toast.makeText(this@AIResultImportantActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                        // 更新原始数据
                        originalImportantEvent = savedImportantEvent.copy()
                        checkIfDataModified()
                    }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@AIResultImportantActivity, getString(R.string.toast_save_failed, error), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

}
