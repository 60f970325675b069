/*
 * Shows one AI-extracted adverse event as a list of fourteen editable rows, tracks user edits
 * against a saved baseline, and saves the edited event back into the task result. onCreate reads
 * the task, event and source-document list from the intent, records a copy of the event and its
 * index in the task's event list, then builds the rows in loadData. Each adapter edit goes through
 * onFieldChanged, which replaces badEvent with an updated copy and compares it with
 * originalBadEvent to switch the navigation bar between back and edit/cancel. Cancel restores the
 * baseline and rebuilds the rows; edit sends the whole task result with this event swapped in, and
 * a successful save moves the baseline forward.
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
import com.norlalor.model.AiBadEvent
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

class AIResultBadEventActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var badEvent: AiBadEvent
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private lateinit var adapter: BaselineAdapter
    
    // 数据修改状态跟踪
    private var isDataModified = false
    /**
     * Baseline for change detection and for cancel; it is replaced only after the server confirms
     * a save.
     */
    private lateinit var originalBadEvent: AiBadEvent
    /**
     * Position of the event inside taskData.taskResult.badEvents, or -1 when it is not found, in
     * which case a save replaces no stored event.
     */
    private var badEventIndex = -1
    
    // 字段名称映射
    private val fieldTitleMap: Map<String, String> by lazy {
        // Values here are the row titles shown to the user, and onFieldChanged and
        // updateBadEventByFieldKey match incoming keys against these same localized strings.
        mapOf(
            "eventName" to getString(R.string.event_name),
            "eventType" to getString( R.string.event_type_1),
            "ctcaeGrade" to getString(R.string.ctcae_grade),
            "severity" to getString(R.string.severity),
            "eventDate" to getString( R.string.event_date),
            "eventDescription" to getString( R.string.ai_description),
            "eventCause" to getString(R.string.event_cause_analysis),
            "treatmentMeasures" to getString(R.string.treatment_measures),
            "eventOutcome" to getString( R.string.outcome),
            "drugRelationship" to getString(R.string.drug_relationship),
            "doseAdjustment" to getString( R.string.dose_adjustment),
            "treatmentInterruption" to getString(R.string.treatment_interruption),
            "relatedDrugs" to getString( R.string.related_drugs),
            "unrelatedDrugs" to getString( R.string.unrelated_drugs)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递的数据
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("TASK_DATA", Serializable::class.java) else intent.getSerializableExtra("TASK_DATA")) as? TaskData ?: return
        badEvent = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("BAD_EVENT", Serializable::class.java) else intent.getSerializableExtra("BAD_EVENT")) as? AiBadEvent ?: return
        documentLinkResultList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) else intent.getSerializableExtra("DOC_LIST_AI")) as? List<DocumentLinkResult> ?: emptyList()
        
        // 保存原始数据用于比较
        originalBadEvent = badEvent.copy()
        // indexOf uses equals, so the first stored event equal to the received one gives the
        // index; a null taskResult or null badEvents gives -1.
        badEventIndex = taskData.taskResult?.badEvents?.indexOf(badEvent) ?: -1

        // 初始化 adapter 并监听“查看原文”点击
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }.apply {
            setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
                override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                    // The first document whose documentId matches is opened; when none matches,
                    // only a toast is shown.
                    val doc = documentLinkResultList.find { it.documentId == sourceDocumentId }
                    if (doc != null) {
                        val intent = Intent(this@AIResultBadEventActivity, ViewCDADocumentOriginPdfActivity::class.java).apply {
                            putExtra("AI_DOC", doc)
                        }
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@AIResultBadEventActivity, getString(R.string.source_document_not_found), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // 设置导航栏
        setupNavigationBar()

        loadData()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName

        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString( R.string.adverse_events)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        // dataList and fieldKeys are parallel lists that must keep the same order and length,
        // since the loop reads both by the same index.
        var efList = mutableListOf<EfUiElementWithData>()

        val dataList = listOf(
            badEvent.eventName,
            badEvent.eventType,
            badEvent.ctcaeGrade,
            badEvent.severity,
            badEvent.eventDate,
            badEvent.eventDescription,
            badEvent.eventCause,
            badEvent.treatmentMeasures,
            badEvent.eventOutcome,
            badEvent.drugRelationship,
            badEvent.doseAdjustment,
            badEvent.treatmentInterruption,
            badEvent.relatedDrugs,
            badEvent.unrelatedDrugs
        )
        
        // 对应的字段key列表
        val fieldKeys = listOf(
            "eventName", "eventType", "ctcaeGrade", "severity",
            "eventDate", "eventDescription", "eventCause", "treatmentMeasures",
            "eventOutcome", "drugRelationship", "doseAdjustment", "treatmentInterruption",
            "relatedDrugs", "unrelatedDrugs"
        )

        for(index in dataList.indices) {
            val defaultValue = dataList[index]
            val fieldKey = fieldKeys[index]
            // Falls back to the raw key as the title if the map has no entry.
            val title = fieldTitleMap[fieldKey] ?: fieldKey

            // The key converted by CommonUtils.camelToLowerUnderscore is used as the resource name
            // for the row icon lookup.
            val resName = CommonUtils.camelToLowerUnderscore(fieldKey)
            val iconResId = HealthIconMatcher.getIconResourceId(this, resName)
            Timber.d("iconResId : $iconResId")

            // Every row gets an empty value and carries the event's current data in defaultValue;
            // the branch picks the row type and how that data becomes text.
            when (defaultValue) {
                is String -> {
                    efList.add(
                        EfUiElementWithData(
                        title = title,
                        type = "input",
                        value = "",
                        iconResId = iconResId,
                        defaultValue = defaultValue,
                        sourceDocumentId = null,
                        sourceQuote = null
                    )
                    )
                }
                is List<*> -> {
                    // List fields become "taglist" rows whose items are joined with ", ", the same
                    // separator onFieldChanged splits on; for example ["A", "B"] shows as "A, B".
                    efList.add(
                        EfUiElementWithData(
                        title = title,
                        type = "taglist",
                        value = "",
                        iconResId = iconResId,
                        defaultValue = if (defaultValue.isEmpty()) "" else defaultValue.joinToString(", ") { it.toString() },
                        sourceDocumentId = null,
                        sourceQuote = null
                    )
                    )
                }
                // A null field still gets a row, with an empty default, so the list always has
                // fourteen rows.
                null -> {
                    efList.add(
                        EfUiElementWithData(
                        title = title,
                        type = "input",
                        value = "",
                        iconResId = iconResId,
                        defaultValue = "",
                        sourceDocumentId = null,
                        sourceQuote = null
                    )
                    )
                }
                else -> {
                    // Non-string scalars such as a numeric ctcaeGrade are shown through toString,
                    // so 3 becomes "3".
                    efList.add(
                        EfUiElementWithData(
                        title = title,
                        type = "input",
                        value = "",
                        iconResId = iconResId,
                        defaultValue = defaultValue.toString(),
                        sourceDocumentId = null,
                        sourceQuote = null
                    )
                    )
                }
            }
        }

        // 设置首尾位置标记
        val withFlags = efList.withPositionFlags { it, isFirst, isLast, isGridFirst, isGridLast ->
            it.copy(
                isFirst = isFirst,
                isLast = isLast,
                gridFirst = isGridFirst,
                gridLast = isGridLast
            )
        }

        // Replaces the whole adapter list, which is how cancel discards edited text in the rows.
        adapter.setList(withFlags)
    }
    
    /**
     * Starting state: only back is visible until an edit makes the event differ from the baseline.
     */
    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * A null key is ignored, while a null value is treated as empty.
     */
    private fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return
        
        // 处理列表字段
        when (fieldKey) {
            // The list fields are handled here and return early because updateBadEventByFieldKey
            // has no branch for them.
            getString(R.string.related_drugs) -> {
                // Splits on ", " and drops blank pieces, so "A, B, " gives ["A", "B"] and a null
                // or empty value gives an empty list.
                val list = newValue?.split(", ")?.filter { it.isNotBlank() } ?: emptyList()
                badEvent = badEvent.copy(relatedDrugs = list)
                checkIfDataModified()
                return
            }
            getString(R.string.unrelated_drugs) -> {
                val list = newValue?.split(", ")?.filter { it.isNotBlank() } ?: emptyList()
                badEvent = badEvent.copy(unrelatedDrugs = list)
                checkIfDataModified()
                return
            }
        }
        
        updateBadEventByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }
    
    /**
     * Each match builds a new event with one field changed; an unknown key leaves badEvent as it
     * is, and checkIfDataModified still runs afterwards.
     */
    private fun updateBadEventByFieldKey(fieldKey: String, value: String) {
        badEvent = when (fieldKey) {
            getString(R.string.event_name) -> badEvent.copy(eventName = value)
            getString(R.string.event_type_1) -> badEvent.copy(eventType = value)
            // Text that is not an integer stores null, so "3" becomes 3 and "abc" becomes null.
            getString(R.string.ctcae_grade) -> badEvent.copy(ctcaeGrade = value.toIntOrNull())
            getString(R.string.severity) -> badEvent.copy(severity = value)
            getString(R.string.event_date) -> badEvent.copy(eventDate = value)
            getString(R.string.ai_description) -> badEvent.copy(eventDescription = value)
            getString(R.string.event_cause_analysis) -> badEvent.copy(eventCause = value)
            getString(R.string.treatment_measures) -> badEvent.copy(treatmentMeasures = value)
            getString(R.string.outcome) -> badEvent.copy(eventOutcome = value)
            getString(R.string.drug_relationship) -> badEvent.copy(drugRelationship = value)
            getString(R.string.dose_adjustment) -> badEvent.copy(doseAdjustment = value)
            getString(R.string.treatment_interruption) -> badEvent.copy(treatmentInterruption = value)
            else -> badEvent
        }
    }
    
    /**
     * Editing a field back to its original text clears the modified state, because the comparison
     * is by value rather than by whether an edit happened.
     */
    private fun checkIfDataModified() {
        isDataModified = !isBadEventEqual(originalBadEvent, badEvent)
        updateNavigationButtons(isDataModified)
    }
    
    /**
     * Compares the fourteen fields shown in the list; list fields compare element by element in
     * order.
     */
    private fun isBadEventEqual(a: AiBadEvent, b: AiBadEvent): Boolean {
        return a.eventName == b.eventName &&
               a.eventType == b.eventType &&
               a.ctcaeGrade == b.ctcaeGrade &&
               a.severity == b.severity &&
               a.eventDate == b.eventDate &&
               a.eventDescription == b.eventDescription &&
               a.eventCause == b.eventCause &&
               a.treatmentMeasures == b.treatmentMeasures &&
               a.eventOutcome == b.eventOutcome &&
               a.drugRelationship == b.drugRelationship &&
               a.doseAdjustment == b.doseAdjustment &&
               a.treatmentInterruption == b.treatmentInterruption &&
               a.relatedDrugs == b.relatedDrugs &&
               a.unrelatedDrugs == b.unrelatedDrugs
    }
    
    /**
     * While modified, back is hidden so the user leaves through save or cancel.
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
    
    override fun onCancelButtonClick(view: View?) {
        super.onCancelButtonClick(view)

        // 回退到原始数据
        badEvent = originalBadEvent.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)

        // Without a task result there is nothing to save into and the click does nothing.
        val oldResult = taskData.taskResult ?: return
        // Only the stored event at the position of the edited one is replaced; other events
        // sharing its sourceDocumentId keep their own data.
        val updatedBadEvents = oldResult.badEvents?.mapIndexed { index, event ->
            if (index == badEventIndex) {
                // With badEventIndex at -1 no index matches, so the committed list equals the
                // stored one.
                badEvent
            } else event
        }
        val commit = TaskResultCommit.from(
            taskResult = taskData.taskResult ?: return,
            badEvents = updatedBadEvents
        )
        // Captured before the request so that edits made while it is pending are not treated as
        // saved when it succeeds.
        val savedBadEvent = badEvent
        CdaService.taskResultSave(moduleId = taskData.moduleId ?: AppContext.getCurrentId(), taskId = taskData.id, taskResultCommit = commit,
            object : ApiCallback<Any>{
                override fun onSuccess(data: Any?) {
                    // Toast and view changes are posted to the main thread.
                    runOnUiThread {
                        Toast.makeText(this@AIResultBadEventActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                        // The saved state becomes the new baseline; checkIfDataModified then shows
                        // edit/cancel again only if newer edits differ from it.
                        originalBadEvent = savedBadEvent.copy()
                        checkIfDataModified()
                    }
                }
                // On failure the baseline is unchanged, so the event stays marked as modified and
                // can be saved again.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@AIResultBadEventActivity, getString(R.string.toast_save_failed_space, error), Toast.LENGTH_SHORT).show()}

                }
            }
        )
    }
}
