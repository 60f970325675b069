/*
 * Shows one solution event from an AI task result as an editable list of five input rows, a
 * medication banner and then the event's drugs. onCreate reads the task, the event and the source
 * documents from intent extras, keeps a copy of the event as the baseline, wires the adapter and
 * builds the rows. Each edit from the adapter reaches onFieldChanged, which swaps in an updated
 * copy of solutionEvent and compares it with the baseline to show or hide the save and cancel
 * buttons. Saving writes the event back into the task result by disposeId; a successful save makes
 * it the new baseline, while cancel restores the baseline.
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
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.SolutionEvent
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultSolutionEventActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter
    private lateinit var taskData: TaskData

    /**
     * Holds mixed row objects; the drug rows must stay the last entries, because updateDrugAt
     * counts drug positions back from the end of this list.
     */
    private lateinit var eFormList: ArrayList<Any>
    private lateinit var solutionEvent: SolutionEvent
    /**
     * Baseline that edits are compared against; it is replaced only after a successful save.
     */
    private lateinit var originalSolutionEvent: SolutionEvent
    private var isDataModified = false

    /**
     * Searched by documentId when a row's source icon is tapped; it is empty when the extra is
     * missing.
     */
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    /**
     * Maps SolutionEvent property names to the localized row labels; lazy so the strings are
     * resolved on first use, once the activity has its resources.
     */
    private val fieldTitleMap: Map<String, String> by lazy {
        mapOf(
            "startDate" to getString(R.string.ai_start),
            "endDate" to getString(R.string.ai_end_time),
            "disposeType" to getString(R.string.procedure_type),
            "detail" to getString(R.string.procedure_summary),
            "stopReason" to getString(R.string.discontinued)
        )
    }

    /**
     * The suppression covers the cast to List<DocumentLinkResult>: generic element types are
     * erased at runtime, so the cast only checks that the extra is a List.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and up use the typed getSerializableExtra overload. A missing or mismatched extra
        // ends onCreate here, before the adapter or any rows are set up.
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA")
        } as? TaskData ?: return

        solutionEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SOLUTION_EVENT", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SOLUTION_EVENT")
        } as? SolutionEvent ?: return

        documentLinkResultList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("DOC_LIST_AI")
        } as? List<DocumentLinkResult> ?: emptyList()

        // SolutionEvent.copy is shallow, so the baseline shares the drugs list; updateDrugAt
        // builds a new list rather than mutating it, which keeps the baseline intact.
        originalSolutionEvent = solutionEvent.copy()

        adapter = BaselineAdapter { fieldKey, value ->
            onFieldChanged(fieldKey, value)
        }

        // Opens the viewer with the matching source document, or shows a toast when no document
        // has that id.
        adapter.setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
            override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                val doc = documentLinkResultList.find { it.documentId == sourceDocumentId }
                if (doc != null) {
                    val intent = Intent(this@AIResultSolutionEventActivity, ViewCDADocumentOriginPdfActivity::class.java).apply {
                        putExtra("AI_DOC", doc)
                    }
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@AIResultSolutionEventActivity,
                        getString(R.string.source_documents_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // setupNavigationBar hides edit and cancel first, so an unedited screen shows only the
        // back button.
        setupNavigationBar()
        loadData()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // The subtitle is null when no district is selected.
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.procedure_info)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * Rebuilds every row from the current solutionEvent; cancel calls this again to show the
     * restored values.
     */
    private fun loadData() {
        eFormList = ArrayList()

        val inputRows = ArrayList<EfUiElementWithData>()

        // These two lists are paired by index, so their orders must match.
        val fieldNameList = listOf("startDate", "endDate", "disposeType", "detail", "stopReason")
        val fieldValueList = listOf(
            solutionEvent.startDate,
            solutionEvent.endDate,
            solutionEvent.disposeType,
            solutionEvent.detail,
            solutionEvent.stopReason
        )

        fieldValueList.forEachIndexed { index, v ->
            val k = fieldNameList[index]
            // Falls back to the raw property name when it has no label.
            val label = fieldTitleMap[k] ?: k
            val iconResId = HealthIconMatcher.getIconResourceId(
                this@AIResultSolutionEventActivity,
                CommonUtils.camelToLowerUnderscore(k)
            )
            inputRows.add(
                EfUiElementWithData(
                    label = label,
                    widget = "input",
                    value = v?.value.orEmpty(),
                    sourceText = v?.sourceText.orEmpty(),
                    confidence = v?.confidence,
                    sourceIconResId = iconResId
                )
            )
        }
        eFormList.addAll(inputRows.withPositionFlags { item, clearRadius,
                                                  addBottomSpace, showTopLine, showBottomLine ->
            item.copy(
                clearRadius = clearRadius,
                addBottomSpace = addBottomSpace,
                showTopLine = showTopLine,
                showBottomLine = showBottomLine
            )
        })

        eFormList.add(
            EfUiElementWithData(
                label = getString(R.string.medication),
                widget = "bannerTitle"
            )
        )
        // The drugs are appended after the banner; when drugs is null, only the banner appears.
        solutionEvent.drugs?.forEach { eFormList.add(it) }

        adapter.setList(eFormList)
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * Keys shaped "DRUG|index|attribute" update a drug; for example "DRUG|7|dose" gives index 7
     * and attribute "dose". A non-numeric index is ignored, a DRUG key without exactly three parts
     * falls through to the event fields, and a null value is stored as "".
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return
        if (fieldKey.startsWith("DRUG|")) {
            val parts = fieldKey.split("|")
            if (parts.size == 3) {
                val index = parts[1].toIntOrNull()
                val attribute = parts[2]
                if (index != null) {
                    updateDrugAt(index, attribute, newValue ?: "")
                    checkIfDataModified()
                }
                return
            }
        }

        updateSolutionEventByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    /**
     * index is the row position in eFormList. With five input rows, the banner and two drugs, the
     * size is 8 and drugStartIndex is 6, so row 7 maps to drug 1. An out-of-range index changes
     * nothing, and an unknown attribute keeps the drug as it was.
     */
    private fun updateDrugAt(index: Int, attribute: String, value: String) {
        val drugStartIndex = eFormList.size - (solutionEvent.drugs?.size ?: 0)

        solutionEvent.drugs?.let { currentDrugs ->
            val actualIndex = index - drugStartIndex
            if (actualIndex in currentDrugs.indices) {
                val updatedDrugs = currentDrugs.toMutableList()
                val drugToUpdate = updatedDrugs[actualIndex]
                val updatedDrug = when (attribute) {
                    "drugName" -> drugToUpdate.copy(drugName = value)
                    "dose" -> drugToUpdate.copy(dose = value)
                    "doseUnit" -> drugToUpdate.copy(doseUnit = value)
                    "frequency" -> drugToUpdate.copy(frequency = value)
                    "duration" -> drugToUpdate.copy(duration = value)
                    else -> drugToUpdate
                }
                updatedDrugs[actualIndex] = updatedDrug
                // Only solutionEvent changes here; the rows in eFormList keep whatever the adapter
                // displays.
                solutionEvent = solutionEvent.copy(drugs = updatedDrugs)
            }
        }
    }

    /**
     * The key is compared with the localized labels, not the property names, so only a key equal
     * to one of the five labels changes the event; any other key is ignored.
     */
    private fun updateSolutionEventByFieldKey(fieldKey: String, value: String) {
        when (fieldKey) {
            getString(R.string.ai_start) ->
                solutionEvent = solutionEvent.copy(startDate = createOrCopy(solutionEvent.startDate, value))
            getString(R.string.ai_end_time) ->
                solutionEvent = solutionEvent.copy(endDate = createOrCopy(solutionEvent.endDate, value))
            getString(R.string.procedure_type) ->
                solutionEvent = solutionEvent.copy(disposeType = createOrCopy(solutionEvent.disposeType, value))
            getString(R.string.procedure_summary) ->
                solutionEvent = solutionEvent.copy(detail = createOrCopy(solutionEvent.detail, value))
            getString(R.string.discontinued) ->
                solutionEvent = solutionEvent.copy(stopReason = createOrCopy(solutionEvent.stopReason, value))
        }
    }

    /**
     * Replaces only value and keeps the other properties of an existing AIValue; a missing one is
     * created with only newValue set.
     */
    private fun createOrCopy(field: AIValue?, newValue: String): AIValue =
        field?.copy(value = newValue) ?: AIValue(null, newValue, null, null)

    private fun checkIfDataModified() {
        isDataModified = !isSolutionEventEqual(originalSolutionEvent, solutionEvent)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Only each field's value and the five drug attributes count, so changes to source text,
     * confidence or other properties do not mark the event modified.
     */
    private fun isSolutionEventEqual(a: SolutionEvent, b: SolutionEvent): Boolean {
        if (a.startDate?.value != b.startDate?.value) return false
        if (a.endDate?.value != b.endDate?.value) return false
        if (a.disposeType?.value != b.disposeType?.value) return false
        if (a.detail?.value != b.detail?.value) return false
        if (a.stopReason?.value != b.stopReason?.value) return false

        val aDrugs = a.drugs ?: emptyList()
        val bDrugs = b.drugs ?: emptyList()
        // The sizes are checked first because zip stops at the shorter list and would miss added
        // or removed drugs.
        if (aDrugs.size != bDrugs.size) return false

        aDrugs.zip(bDrugs).forEach { (aDrug, bDrug) ->
            if (aDrug.drugName != bDrug.drugName ||
                aDrug.dose != bDrug.dose ||
                aDrug.doseUnit != bDrug.doseUnit ||
                aDrug.frequency != bDrug.frequency ||
                aDrug.duration != bDrug.duration) {
                return false
            }
        }
        return true
    }

    private fun updateNavigationButtons(isModified: Boolean) {
        // While modified, back is replaced by the save (edit) and cancel buttons.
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
        // A copy is restored, so later edits never reach the baseline object itself.
        solutionEvent = originalSolutionEvent.copy()
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)
        // Without a task result there is nothing to save into.
        val taskResult = taskData.taskResult ?: return

        // The edited event replaces each event with the same disposeId in every solution; null
        // solutions or events stay null.
        val updatedSolutions = taskResult.solutions?.map { solutionWrapper ->
            val updatedEvents = solutionWrapper.events?.map { oldEvent ->
                if (oldEvent.disposeId == solutionEvent.disposeId) solutionEvent else oldEvent
            }
            solutionWrapper.copy(events = updatedEvents)
        }

        val taskResultCommit = taskData.taskResult?.let { result ->
            TaskResultCommit.from(result, solutions = updatedSolutions)
        } ?: return

        // Falls back to AppContext's current id when the task has no module id.
        val moduleId = taskData.moduleId ?: AppContext.getCurrentId()
        // Captured so that the baseline becomes the event as it was sent, not any edits made while
        // the request runs.
        val savedEvent = solutionEvent
        CdaService.taskResultSave(moduleId, taskData.id, taskResultCommit, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                // The callbacks may not run on the main thread, so toasts and view changes are
                // posted to it.
                runOnUiThread {
                    Toast.makeText(
                        this@AIResultSolutionEventActivity,
                        getString(R.string.ai_saved),
                        Toast.LENGTH_SHORT
                    ).show()
                    originalSolutionEvent = savedEvent.copy()
                    // Rechecks against the new baseline; edits made after sending keep the save
                    // and cancel buttons visible.
                    checkIfDataModified()
                }
            }

            // On failure the baseline is kept, so the buttons stay shown and the user can retry.
            override fun onFailure(errorMessage: String) {
                runOnUiThread {
                    Toast.makeText(
                        this@AIResultSolutionEventActivity,
                        getString(R.string.toast_save_failed_space, errorMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // Finds the property name by a reverse lookup on the label, and returns null when the
        // title is not one of the five labels.
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key ?: return null
        return when (fieldKey) {
            "startDate" -> solutionEvent.startDate?.sourceDocumentId
            "endDate" -> solutionEvent.endDate?.sourceDocumentId
            "disposeType" -> solutionEvent.disposeType?.sourceDocumentId
            "detail" -> solutionEvent.detail?.sourceDocumentId
            "stopReason" -> solutionEvent.stopReason?.sourceDocumentId
            else -> null
        }
    }
}
