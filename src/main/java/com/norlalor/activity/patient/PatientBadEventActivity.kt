/*
 * Shows one adverse event of a patient as a list of labeled text rows, lets the user edit them,
 * and sends the result through BadEventService. onCreate reads the patient record and an optional
 * event from the intent and keeps a copy of the event as the baseline. loadData then turns the
 * event into adapter rows in the order of fieldKeysInOrder. Each edit comes back from
 * BaselineAdapter as a label and value, is mapped back to a field key, applied by copying the
 * event, and compared with the baseline to switch between the back button and the edit/cancel
 * pair. Cancel either closes the screen or restores the baseline; edit validates the input, then
 * creates or saves the event and closes on success.
 */
package com.norlalor.activity.patient

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.events.BadEventService
import com.norlalor.base.BaseActivity
import com.norlalor.model.BadEvent
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class PatientBadEventActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding

    /**
     * Record passed in as PATIENT_RECORD; its moduleId is sent with every create or save call.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Working copy of the event; each edit replaces it with a new copy rather than changing it in
     * place.
     */
    private lateinit var patientBadEvent: BadEvent
    /**
     * Baseline for change detection and for cancel; it is reset only after a successful save.
     */
    private lateinit var originalPatientBadEvent: BadEvent

    private var isDataModified = false
    /**
     * True when no BAD_EVENT extra was passed; it picks the titles, what cancel does, and whether
     * the edit/cancel buttons show from the start.
     */
    private var isCreateMode = false

    private lateinit var adapter: BaselineAdapter

    /**
     * Used both ways: forward to label each row, and in reverse in onFieldChanged to find the key
     * from a row label. Labels must therefore differ, because the reverse lookup takes the first
     * entry whose value matches. It is lazy so that getString runs only once the activity can
     * resolve resources.
     */
    private val fieldTitleMap: Map<String, String> by lazy {
        mapOf(
            "eventDate" to getString(R.string.date),
            "eventName" to getString(R.string.event_name),
            "eventType" to getString(R.string.event_type_1),
            "ctcaeGrade" to getString(R.string.ctcae_grade),
            "severity" to getString(R.string.severity),
            "eventDescription" to getString(R.string.description),
            "eventCause" to getString(R.string.event_cause),
            "treatmentMeasures" to getString(R.string.treatment_measures),
            "eventOutcome" to getString(R.string.outcome),
            "drugRelationship" to getString(R.string.drug_relationship),
            "doseAdjustment" to getString(R.string.dose_adjustment),
            "doseAdjustmentDetail" to getString(R.string.dose_adjustment_details),
            "treatmentInterruption" to getString(R.string.treatment_interruption),
            "relatedDrugs" to getString(R.string.related_drugs),
            "unrelatedDrugs" to getString(R.string.unrelated_drugs),
            "note" to getString(R.string.remarks),
            "recodeCode" to getString(R.string.recorder_id),
            "recodeName" to getString(R.string.recorder_name),
            "recodeDate" to getString(R.string.recorded),
            "postoperativeDays" to getString(R.string.pod)
        )
    }

    /**
     * Display order of the rows, which differs from the map order; for example, postoperativeDays
     * is shown fourth. A key with no title would be labeled with the raw key.
     */
    private val fieldKeysInOrder = listOf(
        "eventDate",
        "eventName",
        "eventType",
        "postoperativeDays",
        "ctcaeGrade",
        "severity",
        "eventDescription",
        "eventCause",
        "treatmentMeasures",
        "eventOutcome",
        "drugRelationship",
        "doseAdjustment",
        "doseAdjustmentDetail",
        "treatmentInterruption",
        "relatedDrugs",
        "unrelatedDrugs",
        "note",
        "recodeCode",
        "recodeName",
        "recodeDate"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed overload of getSerializableExtra is used, and the older call below
        // it; both are then cast safely to DiseaseRecord.
        val patientCase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        }
        // Without a patient record, setup ends here and the screen keeps only the inflated layout.
        if (patientCase == null) return

        patientRecord = patientCase

        val patientBadEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("BAD_EVENT", Serializable::class.java) as? BadEvent
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("BAD_EVENT") as? BadEvent
        }
        // A new event gets an empty uuid, which onEditButtonClick later reads as the signal to
        // create instead of save.
        isCreateMode = (patientBadEvent == null)
        val badEventObj = patientBadEvent ?: BadEvent(
            uuid = "",
            patientIndex = patientRecord.patientsIndex ?: "",
            moduleId = patientRecord.moduleId
        )
        this.patientBadEvent = badEventObj
        // The moduleId fill-in happens before the baseline copy, so it does not count as a user
        // change.
        if (this.patientBadEvent.moduleId.isNullOrBlank()) {
            this.patientBadEvent.moduleId = patientRecord.moduleId
        }
        originalPatientBadEvent = this.patientBadEvent.copy()

        // The adapter reports the row label and the new text, not the field key.
        adapter = BaselineAdapter { key, value ->
            onFieldChanged(key, value)
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        FormPageScrollHelper.attach(binding.rv, binding.headerView.root, adapter, binding.navigationBar.root)

        // The navigation bar is reset to back-only before the rows load; create mode then shows
        // edit and cancel at once.
        setupNavigationBar()
        setupNav()
        loadData()

        // After the first edit, checkIfDataModified takes over the buttons. In create mode, an
        // edit that makes the event equal to the blank baseline again hides edit and cancel.
        if (isCreateMode) {
            updateNavigationButtons(true)
        }
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        // The subtitle and the header title use the same text, chosen by create or edit mode.
        binding.navigationBar.tvSubTitle.text = if (isCreateMode) {
            AppStrings.get(R.string.i18n_add_adverse_event)
        } else {
            getString(R.string.adverse_events_2)
        }
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = if (isCreateMode) {
            AppStrings.get(R.string.i18n_add_adverse_event)
        } else {
            getString(R.string.adverse_events_2)
        }
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * Initial state: only back is visible, matching an unmodified event.
     */
    private fun setupNavigationBar() {
        with(binding) {
            // 隐藏编辑按钮
            navigationBar.ivEdit.visibility = View.GONE
            // 隐藏取消按钮
            navigationBar.ivCancel.visibility = View.GONE
            // 显示返回按钮
            navigationBar.ivBack.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one "input" row per key, carrying only the label, icon, value and position flags. For
     * example, relatedDrugs "A, B" is split into [A, B] and joined back to "A, B", and a null
     * field shows as an empty string.
     */
    private fun loadData() {
        val rawList = mutableListOf<EfUiElementWithData>()

        fieldKeysInOrder.forEach { key ->
            val title = fieldTitleMap[key] ?: key
            val snakeKey = CommonUtils.camelToLowerUnderscore(key)
            // The icon lookup uses the snake-case form of the key, not the localized title.
            val iconResId = HealthIconMatcher.getIconResourceId(this, snakeKey)
            val rawValue = getFieldValueByName(key)
            // Lists are joined with ", ", the same separator getFieldValueByName splits on.
            val valueStr = when (rawValue) {
                is List<*> -> rawValue.joinToString(", ")
                else -> rawValue?.toString() ?: ""
            }

            rawList.add(
                EfUiElementWithData(
                    id = null,
                    efPageTitle = null,
                    efPageCode = null,
                    efChildPageCode = null,
                    efPageType = null,
                    efElementLabel = title,
                    efElementDatabaseField = null,
                    efElementType = "input",
                    efElementName = "",
                    efElementId = null,
                    efElementIcon = iconResId,
                    flagCustom = null,
                    formId = null,
                    formModuleId = null,
                    hospitalId = null,
                    flagEnus = null,
                    moduleName = null,
                    inputElementType = null,
                    placeholder = null,
                    precision = null,
                    regex = null,
                    alertMessage = null,
                    minimum = null,
                    maximum = null,
                    exclusiveMinimum = null,
                    exclusiveMaximum = null,
                    maxLength = null,
                    minLength = null,
                    optionList = null,
                    createdBy = null,
                    createdDate = null,
                    updatedBy = null,
                    lastUpdateDate = null,
                    effectiveStartDate = null,
                    effectiveEndDate = null,
                    dataSourceSqlEdit = null,
                    isDefault = null,
                    defaultCondition = null,
                    defaultValue = null,
                    defaultValueSqlEdit = null,
                    updateTime = null,
                    optionListEnum = null,
                    optionListCode = null,
                    optionListElse = null,
                    htmlValue = valueStr,
                    isInputStyle = null,
                    isInputClickable = null,
                    flagShowField = false,
                    flagRequiredField = false,
                    flagUnknown = false,
                    flagExportField = false,
                    borderColor = false,
                    flagUrge = false
                )
            )
        }

        // Each row is copied with the four position flags supplied by withPositionFlags.
        val dataWithFlags = rawList.withPositionFlags { item, isFirst, isLast, isFirstLeft, isLastLeft ->
            item.copy(
                isFirstCell = isFirst,
                isLastCell = isLast,
                isFirstLeftGroup = isFirstLeft,
                isLastLeftGroup = isLastLeft
            )
        }

        // Replaces all rows. This runs only at start-up and on cancel, not after each edit, so
        // typed text stays as the adapter holds it.
        adapter.setList(dataWithFlags)
    }

    /**
     * Reads a field as a display value. The two numeric fields become strings, the drug fields
     * become lists, and any unknown key gives null, which loadData shows as empty.
     */
    private fun getFieldValueByName(field: String): Any? {
        return when (field) {
            "eventDate" -> patientBadEvent.eventDate
            "eventName" -> patientBadEvent.eventName
            "eventType" -> patientBadEvent.eventType
            "ctcaeGrade" -> patientBadEvent.ctcaeGrade?.toString()
            "severity" -> patientBadEvent.severity
            "eventDescription" -> patientBadEvent.eventDescription
            "eventCause" -> patientBadEvent.eventCause
            "treatmentMeasures" -> patientBadEvent.treatmentMeasures
            "eventOutcome" -> patientBadEvent.eventOutcome
            "drugRelationship" -> patientBadEvent.drugRelationship
            "doseAdjustment" -> patientBadEvent.doseAdjustment
            "doseAdjustmentDetail" -> patientBadEvent.doseAdjustmentDetail
            "treatmentInterruption" -> patientBadEvent.treatmentInterruption
            "relatedDrugs" -> patientBadEvent.relatedDrugs?.split(", ") ?: emptyList<String>()
            "unrelatedDrugs" -> patientBadEvent.unrelatedDrugs?.split(", ") ?: emptyList<String>()
            "note" -> patientBadEvent.note
            "recodeCode" -> patientBadEvent.recodeCode
            "recodeName" -> patientBadEvent.recodeName
            "recodeDate" -> patientBadEvent.recodeDate
            "postoperativeDays" -> patientBadEvent.postoperativeDays?.toString()
            else -> null
        }
    }

    /** BaselineAdapter 回调：按标题查找字段名并更新数据 */
    private fun onFieldChanged(label: String?, newValue: String?) {
        // A row without a label cannot be matched to a field, so it is ignored.
        label ?: return

        // Linear reverse search over the title map; the first entry whose label equals the row
        // label wins.
        val fieldKey = fieldTitleMap.entries.find { it.value == label }?.key
        if (fieldKey == null) {
            Toast.makeText(
                this,
                getString(R.string.toast_unknown_field, label),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // A null value is treated as empty, which updatePatientBadEventByField then stores as
        // null.
        patientBadEvent = updatePatientBadEventByField(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    /** 根据字段名更新患者不良事件数据 */
    private fun updatePatientBadEventByField(field: String, value: String): BadEvent {
        // Text fields store null for empty input, so clearing a field that started as null counts
        // as unchanged. The numeric fields use toIntOrNull: "3" gives 3, while "" or "abc" give
        // null. Drug fields keep the joined string as typed, and an unknown key returns the event
        // unchanged.
        return when (field) {
            "eventDate" -> patientBadEvent.copy(eventDate = value.takeIf { it.isNotEmpty() })
            "eventName" -> patientBadEvent.copy(eventName = value.takeIf { it.isNotEmpty() })
            "eventType" -> patientBadEvent.copy(eventType = value.takeIf { it.isNotEmpty() })
            "ctcaeGrade" -> patientBadEvent.copy(ctcaeGrade = value.toIntOrNull())
            "severity" -> patientBadEvent.copy(severity = value.takeIf { it.isNotEmpty() })
            "eventDescription" -> patientBadEvent.copy(eventDescription = value.takeIf { it.isNotEmpty() })
            "eventCause" -> patientBadEvent.copy(eventCause = value.takeIf { it.isNotEmpty() })
            "treatmentMeasures" -> patientBadEvent.copy(treatmentMeasures = value.takeIf { it.isNotEmpty() })
            "eventOutcome" -> patientBadEvent.copy(eventOutcome = value.takeIf { it.isNotEmpty() })
            "drugRelationship" -> patientBadEvent.copy(drugRelationship = value.takeIf { it.isNotEmpty() })
            "doseAdjustment" -> patientBadEvent.copy(doseAdjustment = value.takeIf { it.isNotEmpty() })
            "doseAdjustmentDetail" -> patientBadEvent.copy(doseAdjustmentDetail = value.takeIf { it.isNotEmpty() })
            "treatmentInterruption" -> patientBadEvent.copy(treatmentInterruption = value.takeIf { it.isNotEmpty() })
            "note" -> patientBadEvent.copy(note = value.takeIf { it.isNotEmpty() })
            "recodeCode" -> patientBadEvent.copy(recodeCode = value.takeIf { it.isNotEmpty() })
            "recodeName" -> patientBadEvent.copy(recodeName = value.takeIf { it.isNotEmpty() })
            "recodeDate" -> patientBadEvent.copy(recodeDate = value.takeIf { it.isNotEmpty() })
            "postoperativeDays" -> patientBadEvent.copy(postoperativeDays = value.toIntOrNull())
            "relatedDrugs" -> patientBadEvent.copy(relatedDrugs = value.takeIf { it.isNotEmpty() })
            "unrelatedDrugs" -> patientBadEvent.copy(unrelatedDrugs = value.takeIf { it.isNotEmpty() })
            else -> patientBadEvent
        }
    }

    /**
     * Recomputes the flag from a full comparison on each edit, so undoing a change by hand turns
     * the buttons back.
     */
    private fun checkIfDataModified() {
        val isModified = !isPatientBadEventEqual(originalPatientBadEvent, patientBadEvent)
        isDataModified = isModified
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares the identity fields and every editable field one by one. Only the fields listed
     * here count toward the event being modified.
     */
    private fun isPatientBadEventEqual(a: BadEvent, b: BadEvent): Boolean {
        return a.uuid == b.uuid &&
                a.patientIndex == b.patientIndex &&
                a.operationId == b.operationId &&
                a.followId == b.followId &&
                a.solutionId == b.solutionId &&
                a.moduleId == b.moduleId &&
                a.eventDate == b.eventDate &&
                a.eventName == b.eventName &&
                a.eventType == b.eventType &&
                a.ctcaeGrade == b.ctcaeGrade &&
                a.severity == b.severity &&
                a.eventDescription == b.eventDescription &&
                a.eventCause == b.eventCause &&
                a.treatmentMeasures == b.treatmentMeasures &&
                a.eventOutcome == b.eventOutcome &&
                a.drugRelationship == b.drugRelationship &&
                a.doseAdjustment == b.doseAdjustment &&
                a.doseAdjustmentDetail == b.doseAdjustmentDetail &&
                a.treatmentInterruption == b.treatmentInterruption &&
                a.relatedDrugs == b.relatedDrugs &&
                a.unrelatedDrugs == b.unrelatedDrugs &&
                a.note == b.note &&
                a.recodeCode == b.recodeCode &&
                a.recodeName == b.recodeName &&
                a.recodeDate == b.recodeDate &&
                a.postoperativeDays == b.postoperativeDays
    }

    /**
     * The back button and the edit/cancel pair are always shown exclusively of each other.
     */
    private fun updateNavigationButtons(isDataModified: Boolean) {
        if (isDataModified) {
            // 显示编辑按钮
            binding.navigationBar.ivEdit.visibility = View.VISIBLE
            // 隐藏返回按钮
            binding.navigationBar.ivBack.visibility = View.GONE
            // 显示取消按钮
            binding.navigationBar.ivCancel.visibility = View.VISIBLE
        } else {
            // 隐藏编辑按钮
            binding.navigationBar.ivEdit.visibility = View.GONE
            // 显示返回按钮
              binding.navigationBar.ivBack.visibility= View.VISIBLE
                // 隐藏取消按钮
            binding.navigationBar.ivCancel.visibility= View.GONE
        }
    }

    /**
     * The base handler runs first; after that, the action depends on whether the event is new.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)

        if (isCreateMode) {
            // 新建模式：直接返回上一页
            finish()
            return
        }

        // 编辑模式：恢复原始状态
        patientBadEvent = originalPatientBadEvent.copy()
        // The rows must be rebuilt, because the adapter still shows the discarded text.
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    /**
     * The edit button acts as save. The name is checked before the date, and only the first
     * failing check shows a toast.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)

        if (patientBadEvent.eventName.isNullOrBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.adverse_event_name_required), Toast.LENGTH_SHORT).show()
            return
        }
        if (patientBadEvent.eventDate.isNullOrBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.adverse_event_date_required), Toast.LENGTH_SHORT).show()
            return
        }

        // Both outcomes switch to the UI thread because they touch views, toasts and finish.
        val callback = object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    // The baseline is reset before closing, so the saved state counts as
                    // unmodified.
                    originalPatientBadEvent = patientBadEvent.copy()
                    isDataModified = false
                    Toast.makeText(this@PatientBadEventActivity, AppStrings.get(R.string.save_success), Toast.LENGTH_SHORT).show()
                    // Tells subscribers elsewhere in the app that patient data changed before this
                    // screen closes.
                    EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                    finish()
                }
            }

            // On failure the edits stay in place and the screen stays open, so the user can retry.
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@PatientBadEventActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // A blank uuid, as set for every new event, chooses create; any other uuid saves the
        // existing event.
        if (patientBadEvent.uuid.isBlank()) {
            BadEventService.createPatientBadEvent(
                patientRecord.moduleId,
                patientBadEvent,
                callback
            )
        } else {
            BadEventService.patientBadEventSave(
                patientRecord.moduleId,
                patientBadEvent,
                callback
            )
        }
    }
}
