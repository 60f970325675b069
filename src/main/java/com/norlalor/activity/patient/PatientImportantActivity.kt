/*
 * Shows one important event of a patient as an editable form and saves it. The patient record and
 * an optional event come from the intent; with no event, a blank one is built and the screen runs
 * in create mode. loadData turns each field, in a fixed order, into a form row for
 * BaselineAdapter. Each edit is mapped from its row title back to a field name and copied into the
 * working event. The event is then compared with a snapshot to switch between the back button and
 * the save/cancel buttons. Saving checks the name and date, calls DeathEventService, and on
 * success posts an update message and closes.
 */
package com.norlalor.activity.patient

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.events.DeathEventService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.ImportantEvent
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
import timber.log.Timber

class PatientImportantActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter

    private lateinit var patientRecord: DiseaseRecord
    private lateinit var patientImportantEvent: ImportantEvent
    /**
     * Baseline for the modified check and for cancel; it is replaced with the working event after
     * a successful save.
     */
    private lateinit var originalPatientImportantEvent: ImportantEvent

    private var isDataModified = false // 数据是否已被修改
    /**
     * Set only when the intent carries no event; it changes the subtitles, shows save/cancel from
     * the start and makes cancel close the screen.
     */
    private var isCreateMode = false // 是否为创建模式

    // 字段名到显示标题的映射关系
    private val fieldTitleMap by lazy {
        // Also read in reverse by onFieldChanged to turn a row title back into a field name, so
        // the titles must differ from each other. Lazy so the strings are read only once the
        // activity has its resources.
        mapOf(
            "eventDate" to getString(R.string.date),
            "eventName" to getString(R.string.event_name),
            "eventType" to getString(R.string.event_type_1),
            "eventCause" to getString(R.string.event_cause),
            "note" to getString(R.string.remarks)
        )
    }

    // 字段显示顺序，字段名同时用于匹配图标
    private val fieldKeysInOrder: List<String> = listOf(
        "eventDate", "eventName", "eventType", "eventCause", "note"
    )



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 从Intent中获取数据
        patientRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Without a record, onCreate returns here, leaving the inflated layout but no adapter
            // or data.
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        } ?: return

        // A missing event starts create mode with a new event for this patient; a null
        // patientsIndex becomes an empty string.
        patientImportantEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_IMPORTANT_EVENT", Serializable::class.java) as? ImportantEvent
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_IMPORTANT_EVENT") as? ImportantEvent
        } ?: run {
            isCreateMode = true
            ImportantEvent(
                patientsIndex = patientRecord.patientsIndex ?: "",
                moduleId = patientRecord.moduleId
            )
        }

        // Snapshot of the starting state; edits build new copies of the working event and leave
        // this one unchanged.
        originalPatientImportantEvent = patientImportantEvent.copy()

        // The adapter passes the row's title, not the field name, as the first argument;
        // onFieldChanged resolves it.
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        FormPageScrollHelper.attach(
            recyclerView = binding.rv,
            headerView = binding.headerView.root,
            adapter = adapter,
            navigationBar = binding.navigationBar.root
        )

        setupNavigationBar()
        setupNav()
        loadData()

        // setupNavigationBar has just hidden save and cancel, so create mode shows them again at
        // once, even before any edit.
        if (isCreateMode) {
            updateNavigationButtons(true)
        }
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = if (isCreateMode) AppStrings.get(R.string.i18n_add_key_event) else getString(R.string.event_details_2)

        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = if (isCreateMode) AppStrings.get(R.string.i18n_add_key_event) else getString(R.string.event_details_2)
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * Rebuilds every row from the working event, so it also resets the form after cancel. The row
     * kind follows the value's runtime type: a list such as ["a","b"] becomes a taglist row
     * showing "a, b", and null becomes an empty input row.
     */
    private fun loadData() {
        val items = fieldKeysInOrder.map { fieldKey ->
            val title = fieldTitleMap[fieldKey] ?: fieldKey
            // 将fieldKey转换为图标名称格式（驼峰转下划线）
            val icon = CommonUtils.camelToLowerUnderscore(fieldKey)
            // The row icon is looked up by the underscore form of the field key.
            val iconResourceId = HealthIconMatcher.getIconResourceId(this@PatientImportantActivity, icon)
            Timber.d("Field: $fieldKey, Icon: $iconResourceId")
            val value = getFieldValueByName(fieldKey)

            when (value) {
                is String -> {
                    // String类型：文本输入
                    EfUiElementWithData(
                        labelTitle = title,
                        textBox = value,
                        elementType = "input",
                        defaultValue = "",
                        iconId = iconResourceId
                    )
                }
                is List<*> -> {
                    // List类型：标签列表（逗号分隔）
                    val tagListValue = if (value.isEmpty()) "" else value.joinToString(", ")
                    EfUiElementWithData(
                        labelTitle = title,
                        elementType = "taglist",
                        textBox = tagListValue,
                        defaultValue = "",
                        iconId = iconResourceId
                    )
                }
                null -> {
                    EfUiElementWithData(
                        labelTitle = title,
                        textBox = "",
                        elementType = "input",
                        defaultValue = "",
                        iconId = iconResourceId
                    )
                }
                else -> {
                    EfUiElementWithData(
                        labelTitle = title,
                        textBox = value.toString(),
                        elementType = "input",
                        defaultValue = "",
                        iconId = iconResourceId
                    )
                }
            }
        }

        // 使用工具类批量设置位置标记
        val finalItems = items.withPositionFlags { q, isFirst, isLast, isFirstInGroup, isLastInGroup ->
            q.copy(
                isFirst = isFirst,
                isLast = isLast,
                isFirstInGroup = isFirstInGroup,
                isLastInGroup = isLastInGroup
            )
        }
        // Replaces the adapter's whole list with the rows, now carrying first/last and group
        // flags.
        adapter.setList(finalItems)
    }

    /**
     * Any name outside the five handled here yields null, which loadData shows as an empty input
     * row.
     */
    private fun getFieldValueByName(fieldName: String): Any? {
        return when(fieldName) {
            "note" -> patientImportantEvent.note
            "eventDate" -> patientImportantEvent.eventDate
            "eventName" -> patientImportantEvent.eventName
            "eventType" -> patientImportantEvent.eventType
            "eventCause" -> patientImportantEvent.eventCause
            else -> null
        }
    }

    private fun onFieldChanged(fieldKey: String, newValue: String) {
        // Reverse lookup from title to key, e.g. the title from R.string.date resolves to
        // "eventDate". An unmatched title shows a toast and leaves the event unchanged.
        val realKey = fieldTitleMap.entries.firstOrNull { it.value == fieldKey }?.key ?: run {
            Toast.makeText(this, getString(R.string.toast_unknown_field, fieldKey), Toast.LENGTH_SHORT).show()
            return
        }

        patientImportantEvent = updatePatientImportantEventByField(realKey, newValue)
        checkIfDataModified()
    }

    /**
     * Returns a new copy with one field replaced; an unknown name returns the current event as it
     * is.
     */
    private fun updatePatientImportantEventByField(fieldName: String, value: String): ImportantEvent {
        return when(fieldName) {
            "note" -> patientImportantEvent.copy(note = value)
            "eventDate" -> patientImportantEvent.copy(eventDate = value)
            "eventName" -> patientImportantEvent.copy(eventName = value)
            "eventType" -> patientImportantEvent.copy(eventType = value)
            "eventCause" -> patientImportantEvent.copy(eventCause = value)
            else -> patientImportantEvent
        }
    }

    private fun checkIfDataModified() {
        // Typing a change and then restoring the original text makes the two equal again, which
        // hides save/cancel.
        isDataModified = !isPatientImportantEventEqual(originalPatientImportantEvent, patientImportantEvent)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Compares only the five form fields, so patientsIndex and moduleId never count as a change.
     */
    private fun isPatientImportantEventEqual(a: ImportantEvent, b: ImportantEvent): Boolean {
        return a.eventDate == b.eventDate &&
                a.eventName == b.eventName &&
                a.eventType == b.eventType &&
                a.eventCause == b.eventCause &&
                a.note == b.note
    }

    /**
     * While modified, back is replaced by save (ivEdit) and cancel, so the screen can't be left by
     * that button with unsaved edits.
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
     * In create mode, cancel closes the screen. Otherwise it restores the snapshot and rebuilds
     * the rows so the form drops the typed edits.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)

        if (isCreateMode) {
            finish()
        } else {
            patientImportantEvent = originalPatientImportantEvent.copy()
            loadData()
            isDataModified = false
            updateNavigationButtons(false)
        }
    }

    /**
     * The name is checked before the date, so only the first missing field is reported.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)

        // 校验必填字段：事件名称与事件日期
        if (patientImportantEvent.eventName.isNullOrBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.adverse_event_name_required), Toast.LENGTH_SHORT).show()
            return
        }
        if (patientImportantEvent.eventDate.isNullOrBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.adverse_event_date_required), Toast.LENGTH_SHORT).show()
            return
        }

        // Sends the whole working event together with the record's module and patient index, which
        // is empty when null.
        DeathEventService.importantEventSave(
            moduleId = patientRecord.moduleId,
            patientsIndex = patientRecord.patientsIndex ?: "",
            importantEvent = patientImportantEvent,
            callback = object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // Views and toasts are touched inside runOnUiThread, so this work runs on the
                    // UI thread.
                    runOnUiThread {
                        originalPatientImportantEvent = patientImportantEvent.copy()
                        isDataModified = false
                        Toast.makeText(this@PatientImportantActivity, AppStrings.get(R.string.save_success), Toast.LENGTH_SHORT).show()
                        // Posts an "UPDATE_PATIENT" message on the default EventBus for
                        // subscribers that show this patient.
                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        finish()
                    }
                }
                // On failure, only the error text is shown; the edits and buttons stay as they
                // are.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@PatientImportantActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}
