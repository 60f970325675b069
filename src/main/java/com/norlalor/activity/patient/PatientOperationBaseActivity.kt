/*
 * Shows one surgery record of a patient as a read-and-edit form list, tracks whether edits differ
 * from a snapshot, and saves the edited record through StudyService. onCreate reads the record,
 * operation and treatment from the intent and snapshots the operation, then loadData turns a fixed
 * list of field keys into EfUiElementWithData rows for BaselineAdapter. Edits come back through
 * the adapter callback as a title and value; they are mapped back to an Operation field and
 * applied as a copy. Each edit is compared with the snapshot, and the result decides which
 * navigation buttons show. Cancel restores the snapshot, and a successful save makes the saved
 * item the new snapshot.
 */
package com.norlalor.activity.patient

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Operation
import com.norlalor.model.Solution
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import timber.log.Timber

class PatientOperationBaseActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter

    /**
     * Source of the navigation title and of the module id passed to the save call.
     */
    private lateinit var patientRecord: DiseaseRecord

    /**
     * Working copy; each accepted edit replaces it with a new Operation from
     * updateOperationItemByField.
     */
    private lateinit var operationItem: Operation
    private lateinit var treatmentInfo: Solution
    /**
     * Snapshot that edits are compared against; set once in onCreate and replaced only after a
     * successful save.
     */
    private lateinit var originalOperationItem: Operation

    /**
     * Mirrors the last comparison result; reset to false on cancel.
     */
    private var isDataModified = false

    /**
     * Maps Operation field names to display titles; onFieldChanged also searches it in reverse, so
     * each title must be unique or the first matching key wins.
     */
    private val fieldTitleMap: Map<String, String> by lazy {
        mapOf(
            "hospital" to AppStrings.get(R.string.i18n_hospital),
            "deptName" to AppStrings.get(R.string.i18n_requesting_department),
            "preoperativeDiagnosis" to AppStrings.get(R.string.pre_op_diagnosis),
            "postoperativeDiagnosis" to AppStrings.get(R.string.diagnosis_2),
            "clinicalSymptoms" to AppStrings.get(R.string.i18n_clinical_symptoms),
            "complication" to AppStrings.get(R.string.i18n_comorbidities),
            "examineNames" to AppStrings.get(R.string.i18n_procedure_name),
            "examineType" to AppStrings.get(R.string.i18n_surgery_type),
            "anesthesiaMethod" to AppStrings.get(R.string.anesthesia_type),
            "classification" to AppStrings.get(R.string.item_dept_chart_shou_shu_lei_bie),
            "cutType" to AppStrings.get(R.string.i18n_incision_type),
            "studyDate" to AppStrings.get(R.string.i18n_surgery_date),
            "examineDoctor" to AppStrings.get(R.string.i18n_lead_surgeon),
            "anesthesiaDoctors" to AppStrings.get(R.string.i18n_anesthesiologist),
            "studyStartDate" to AppStrings.get(R.string.i18n_surgery_start_time),
            "studyEndDate" to AppStrings.get(R.string.i18n_surgery_end_time),
            "recordName" to AppStrings.get(R.string.efficacy_recorder),
            "recordDate" to AppStrings.get(R.string.i18n_record_time)
        )
    }

    /**
     * Rows are built only for these keys and in this order; keys such as anesthesiaMethod or
     * recordDate stay in the other maps but get no row.
     */
    private val fieldKeysInOrder = listOf(
        "hospital",
        "deptName",
        "studyDate",
        "examineDoctor",
        "examineNames",
        "postoperativeDiagnosis",
        "clinicalSymptoms",
        "complication",
        "preoperativeDiagnosis",
        "examineType",
        "classification",
        "cutType"
    )

    /**
     * Fields stored as one string of "|"-separated entries and shown as tags joined with ", ".
     */
    private val multiValueFields = setOf(
        "examineNames",
        "anesthesiaDoctors",
        "preoperativeDiagnosis",
        "postoperativeDiagnosis",
        "clinicalSymptoms",
        "complication"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing or wrong-typed extra makes these casts throw, so callers must supply all three
        // keys.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        operationItem = intent.getSerializableExtra("OPERATION_ITEM") as Operation
        treatmentInfo = intent.getSerializableExtra("TREATMENT") as Solution


        // The snapshot must be taken before any edit arrives through the adapter callback.
        originalOperationItem = operationItem.copy()

        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // Registered after the adapter is set on the RecyclerView, and before loadData fills it.
        FormPageScrollHelper.attach(
            binding.rv,
            binding.headerView.root,
            adapter,
            binding.navigationBar.root,
        )
        // Starts in the unmodified state: back visible, edit and cancel hidden, which matches
        // updateNavigationButtons(false).
        setupNavigationBar()
        setupNav()
        loadData()
    }



    private fun setupNav() {

        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.procedure)

        binding.headerView.root.visibility = View.VISIBLE
        // Header title is the treatment's names and time joined with no separator.
        binding.headerView.tvTitle.text = treatmentInfo.examineNames + treatmentInfo.solutionTime

        binding.headerView.tvContent.visibility = View.GONE

    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * Splits on "|", "," or "、", trims, and drops blanks; for example "A| B、C,," gives [A, B, C],
     * and null or blank input gives an empty list.
     */
    private fun splitTagValue(value: String?): List<String> {
        return value
            ?.takeIf { it.isNotBlank() }
            ?.split('|', ',', '、')
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?: emptyList()
    }

    /**
     * Rebuilds every row from operationItem, so it is also called after cancel to show restored
     * values.
     */
    private fun loadData() {
        val items = fieldKeysInOrder.map { fieldKey ->
            val title = fieldTitleMap[fieldKey] ?: fieldKey
            val iconName = CommonUtils.camelToLowerUnderscore(fieldKey)
            // The icon is looked up by a name derived from the field key.
            val iconResId = HealthIconMatcher.getIconResourceId(this, iconName)

            Timber.d("Field: $fieldKey, Icon: $iconResId")

            // Lists are joined with "|" so they pass through the same splitting as "|"-separated
            // strings.
            val value = when (val rawValue = getFieldValueByName(operationItem, fieldKey)) {
                null -> ""
                is List<*> -> rawValue.joinToString("|") { it.toString() }
                else -> rawValue.toString()
            }
            // A field outside multiValueFields still becomes a tag list when its value contains
            // "|"; for example hospital "X|Y" shows as "X, Y" with type taglist.
            val shouldUseTagList = fieldKey in multiValueFields || value.contains('|')
            val displayValue = if (shouldUseTagList) {
                splitTagValue(value).joinToString(", ")
            } else {
                value
            }

            EfUiElementWithData(
                title = title,
                type = if (shouldUseTagList) "taglist" else "input",
                placeholder = "",
                icon = iconResId,
                value = displayValue
            )

        }.withPositionFlags { item, isFirst, isLast, isTop, isBottom ->
            item.copy(
                isFirst = isFirst,
                isLast = isLast,
                isTop = isTop,
                isBottom = isBottom
            )

        }
        adapter.setList(items)
    }

    /**
     * Returns null for an unknown name, which loadData shows as an empty value.
     */
    private fun getFieldValueByName(item: Operation, fieldName: String): Any? {
        return when (fieldName) {
            "hospital" -> item.hospital
            "deptName" -> item.deptName
            "preoperativeDiagnosis" -> item.preoperativeDiagnosis
            "postoperativeDiagnosis" -> item.postoperativeDiagnosis
            "clinicalSymptoms" -> item.clinicalSymptoms
            "complication" -> item.complication
            "examineNames" -> item.examineNames?.takeIf { it.isNotBlank() }
                ?: item.examineNameList?.joinToString("|")
            "examineType" -> item.examineType
            "anesthesiaMethod" -> item.anesthesiaMethod
            "classification" -> item.classification
            "cutType" -> item.cutType
            "studyDate" -> item.studyDate
            "examineDoctor" -> item.examineDoctor
            "anesthesiaDoctors" -> item.anesthesiaDoctors?.takeIf { it.isNotBlank() }
                ?: item.anesthesiaNameList?.joinToString("|")
            "studyStartDate" -> item.studyStartDate
            "studyEndDate" -> item.studyEndDate
            "recordName" -> item.recordName
            "recordDate" -> item.recordDate
            else -> null
        }
    }

    /**
     * The key received is matched against the display titles in fieldTitleMap, not the Operation
     * field names, and an unmatched title only shows a toast.
     */
    private fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return
        val apiFieldName = fieldTitleMap.entries.find { it.value == fieldKey }?.key
        if (apiFieldName != null) {
            // Turns the display form back into stored form; for example "A, B" becomes "A|B" for a
            // multi-value field, while other fields keep the text as given and map null to "".
            val processedValue = if (apiFieldName in multiValueFields) {
                splitTagValue(newValue).joinToString("|")
            } else {
                newValue ?: ""
            }
            operationItem = updateOperationItemByField(apiFieldName, processedValue)
            checkIfDataModified()
        } else {
            Toast.makeText(
                this,
                AppStrings.get(R.string.eform_unknown_field_fmt, fieldKey),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns a copy with one field replaced; an unknown name returns operationItem itself, so
     * nothing changes.
     */
    private fun updateOperationItemByField(fieldName: String, value: String?): Operation {
        return when (fieldName) {
            "hospital" -> operationItem.copy(hospital = value)
            "deptName" -> operationItem.copy(deptName = value)
            "preoperativeDiagnosis" -> operationItem.copy(preoperativeDiagnosis = value)
            "postoperativeDiagnosis" -> operationItem.copy(postoperativeDiagnosis = value)
            "clinicalSymptoms" -> operationItem.copy(clinicalSymptoms = value)
            "complication" -> operationItem.copy(complication = value)
            "examineNames" -> operationItem.copy(examineNames = value)
            "examineType" -> operationItem.copy(examineType = value)
            "anesthesiaMethod" -> operationItem.copy(anesthesiaMethod = value)
            "classification" -> operationItem.copy(classification = value)
            "cutType" -> operationItem.copy(cutType = value)
            "studyDate" -> operationItem.copy(studyDate = value)
            "examineDoctor" -> operationItem.copy(examineDoctor = value)
            "anesthesiaDoctors" -> operationItem.copy(anesthesiaDoctors = value)
            "studyStartDate" -> operationItem.copy(studyStartDate = value)
            "studyEndDate" -> operationItem.copy(studyEndDate = value)
            "recordName" -> operationItem.copy(recordName = value)
            "recordDate" -> operationItem.copy(recordDate = value)
            else -> operationItem
        }
    }

    /**
     * Compares against the snapshot rather than counting edits, so typing a value back to its
     * original clears the modified state.
     */
    private fun checkIfDataModified() {
        isDataModified = !isOperationItemEqual(originalOperationItem, operationItem)
        updateNavigationButtons(isDataModified)
    }

    /**
     * Only these eighteen text fields count; differences in uuid, examineNameList or
     * anesthesiaNameList are not seen as changes.
     */
    private fun isOperationItemEqual(a: Operation, b: Operation): Boolean {
        return  a.hospital == b.hospital &&
                a.deptName == b.deptName &&
                a.preoperativeDiagnosis == b.preoperativeDiagnosis &&
                a.postoperativeDiagnosis == b.postoperativeDiagnosis &&
                a.clinicalSymptoms == b.clinicalSymptoms &&
                a.complication == b.complication &&
                a.examineNames == b.examineNames &&
                a.examineType == b.examineType &&
                a.anesthesiaMethod == b.anesthesiaMethod &&
                a.classification == b.classification &&
                a.cutType == b.cutType &&
                a.studyDate == b.studyDate &&
                a.examineDoctor == b.examineDoctor &&
                a.anesthesiaDoctors == b.anesthesiaDoctors &&
                a.studyStartDate == b.studyStartDate &&
                a.studyEndDate == b.studyEndDate &&
                a.recordName == b.recordName &&
                a.recordDate == b.recordDate
    }

    /**
     * While modified, back is hidden so the user must either save through the edit icon or cancel.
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
     * Buttons are reset directly because restoring the snapshot means no field differs.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        operationItem = originalOperationItem.copy()  // 还原为备份的原始数据
        loadData()  // 重新渲染 UI
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // Captured before the request so that a later snapshot reflects what was actually sent,
        // even if edits continue while the call runs.
        val savedItem = operationItem
        // A null uuid is sent as an empty string.
        StudyService.operationSave(patientRecord.moduleId, savedItem.uuid ?: "",savedItem, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Views and fields are updated inside runOnUiThread, whatever thread the callback
                // runs on.
                runOnUiThread {
                    originalOperationItem = savedItem.copy()
                    // Re-checked instead of set to false: edits made after the request started
                    // still differ from the new snapshot and keep the buttons in the modified
                    // state.
                    checkIfDataModified()
                    Toast.makeText(
                        this@PatientOperationBaseActivity,
                        AppStrings.get(R.string.save_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // On failure the snapshot and buttons are left as they were, so the edits can be saved
            // again or cancelled.
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@PatientOperationBaseActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })


    }
}
