/*
 * Shows and edits a patient's first-diagnosis details as a form list, and saves the changes
 * through PatientCenterService. The record arrives as the "PATIENT_RECORD" intent extra, and a
 * copy of it is kept as the baseline. Text edits, the date dialog and the diagnosis-method dialog
 * all write into the working record. Each then calls checkIfDataModified, which compares the seven
 * first-diagnosis fields with the baseline and swaps the navigation bar between back mode and
 * save/cancel mode. Cancel restores the baseline and rebuilds the rows. A successful save makes
 * the working record the new baseline and posts an "UPDATE_PATIENT" event.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.BaselineItem
import com.norlalor.model.BaselineItemType
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientBaselineInfoBinding
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Calendar

/**
 * Row titles, row fieldKeys and the keys in updatePatientRecordField must stay in step, because
 * rows are found by their localized title and fields are written by key.
 */
class PatientDiseaseRecordFirstDiagnosisActivity : BaseActivity() {

    private lateinit var binding: ActivityPatientBaselineInfoBinding
    private lateinit var adapter: BaselineAdapter
    /**
     * The working copy that every edit changes and that is sent when saving.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * The baseline that edits are compared against; it is replaced only after a successful save.
     */
    private lateinit var originalPatientRecord: DiseaseRecord

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewBinding
        binding = ActivityPatientBaselineInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 接收 Intent 传过来的患者数据
        val serializableExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }
        // If the extra is missing or is not a DiseaseRecord, onCreate returns here, so the
        // navigation bar, list and adapter are never set up for this screen.
        patientRecord = serializableExtra as? DiseaseRecord ?: return

        // 保存原始数据的副本，用于判断是否有修改
        originalPatientRecord = patientRecord.copy()

        // 初始化导航栏
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.str_first_diagnosis_info)

        adapter = BaselineAdapter()

        // 设置 adapter 回调
        adapter.setActionListener(object : BaselineAdapter.OnBaselineItemActionListener {
            override fun onFieldTextChanged(fieldKey: String?, text: String?) {
                onFieldChanged(fieldKey, text)
            }

            // Dispatch matches the row title against the same string resources used in
            // createBaselineItems. Tapping any other single-choice row does nothing.
            override fun onSingleChoiceClick(item: BaselineItem) {
                when (item.title) {
                    getString(R.string.str_first_diagnosis_date) -> showDatePicker(item)
                    getString(R.string.str_diagnosis_method) -> showDiagnosisMethodPicker(item)
                }
            }

            override fun onRegionClick(item: BaselineItem) {
                // 当前页面无区域点击交互
            }

        })

        binding.rvPatientBaseline.layoutManager = LinearLayoutManager(this)
        binding.rvPatientBaseline.adapter = adapter
        // Adds 100 dp of space below the last row only.
        binding.rvPatientBaseline.addItemDecoration(
            LastItemBottomSpaceDecoration(
                spacingDp = 100
            )
        )

        FormPageScrollHelper.attach(
            recyclerView = binding.rvPatientBaseline,
            headerView = binding.headerView.root,
            adapter = adapter,
            navigationBar = binding.navigationBar.root
        )

        // 初始化数据
        val items = createBaselineItems()
        // Rows are built from patientRecord, so they show whatever values came in through the
        // intent.
        adapter.setNewInstance(items.toMutableList())

        binding.headerView.tvTitle.text = getString(R.string.str_first_diagnosis_info)
        binding.headerView.tvContent.text = getString(R.string.str_first_diagnosis_subtitle)
    }

    /**
     * A null key is ignored, and a null value is stored as an empty string before the modified
     * check runs.
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        if (fieldKey == null) return

        // 根据字段更新患者信息
        updatePatientRecordField(fieldKey, newValue ?: "")

        // 检查数据是否有修改
        checkIfDataModified()
    }

    /**
     * Keys not listed here are silently ignored. Each key matches a fieldKey set in
     * createBaselineItems.
     */
    private fun updatePatientRecordField(fieldKey: String, value: String) {
        when (fieldKey) {
            "firstDiagnosisDate" -> patientRecord.firstDiagnosisDate = value
            "initialHospital" -> patientRecord.initialHospital = value
            "onsetAge" -> patientRecord.onsetAge = value
            "diagnosisMethod" -> patientRecord.diagnosisMethod = value
            "primaryDiagnosis" -> patientRecord.primaryDiagnosis = value
            "clinicalStage" -> patientRecord.clinicalStage = value
            "pathologicalStage" -> patientRecord.pathologicalStage = value
        }
    }

    /**
     * 显示日期选择器
     */
    private fun showDatePicker(item: BaselineItem) {
        // The picker always opens on today's date, not on the stored first-diagnosis date.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // The callback gets a zero-based month, hence the +1. For example, month 0 and day 7 are
        // formatted as "-01-07", giving a yyyy-MM-dd string with zero padding.
        val datePickerDialog = DatePickerDialog(
            this,
            { _, selectedYear, selectedMonth, selectedDay ->
                val date = String.format(
                    "%04d-%02d-%02d",
                    selectedYear,
                    selectedMonth + 1,
                    selectedDay
                )

                // 更新数据
                patientRecord.firstDiagnosisDate = date

                // 更新 Adapter
                item.content = date
                // The row object was changed in place, so a full refresh is needed for it to show
                // the new date.
                adapter.notifyDataSetChanged()

                checkIfDataModified()
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * 显示确诊方法选择器
     */
    private fun showDiagnosisMethodPicker(item: BaselineItem) {
        // The options come from a string array resource, and the chosen option text itself is what
        // gets stored.
        val options = resources.getStringArray(R.array.diagnosis_method_options).toList()
        // A missing or unknown current value opens the dialog with nothing checked. The record is
        // not changed until an option is tapped.
        val currentSelection = options.indexOf(item.content ?: "")

        // Each tap applies at once. Confirm and Cancel both only close the dialog, so Cancel here
        // does not undo a choice; the toolbar cancel does.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(options.toTypedArray(), currentSelection) { _, which ->
                val selectedOption = options[which]

                // 更新数据
                patientRecord.diagnosisMethod = selectedOption

                // 更新 Adapter
                item.content = selectedOption
                adapter.notifyDataSetChanged()

                checkIfDataModified()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 检查数据是否有修改
     */
    private fun checkIfDataModified() {
        // Differs from the baseline: hide back, and show save (ivEdit) and cancel. Otherwise the
        // reverse.
        if (!isPatientRecordEqual(originalPatientRecord, patientRecord)) {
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
     * 比较两个 DiseaseRecord 对象的初诊字段是否相等
     */
    private fun isPatientRecordEqual(
        original: DiseaseRecord,
        updated: DiseaseRecord
    ): Boolean {
        // Compares only the seven fields this screen edits; any other difference in DiseaseRecord
        // does not count as a change.
        return original.firstDiagnosisDate == updated.firstDiagnosisDate &&
                original.initialHospital == updated.initialHospital &&
                original.onsetAge == updated.onsetAge &&
                original.diagnosisMethod == updated.diagnosisMethod &&
                original.primaryDiagnosis == updated.primaryDiagnosis &&
                original.clinicalStage == updated.clinicalStage &&
                original.pathologicalStage == updated.pathologicalStage
    }

    /**
     * Also hides save/cancel here, because the restore below does not call checkIfDataModified.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)

        // 重置导航栏按钮
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
        binding.navigationBar.ivCancel.visibility = View.GONE

        // 恢复原始数据
        patientRecord = originalPatientRecord.copy()

        // 刷新 Adapter
        val items = createBaselineItems()
        // The rows hold their own content strings, so they must be rebuilt from the restored
        // record rather than just refreshed.
        adapter.setNewInstance(items.toMutableList())

    }

    /**
     * Sends the whole working record, keyed by its moduleId and patientsIndex.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)

        // 保存修改
        PatientCenterService.updatePatientRecord(
            moduleId = patientRecord.moduleId,
            patientIndex = patientRecord.patientsIndex,
            patientRecord = patientRecord,
            callback = object : ApiCallback<Any> {
                // The event is posted before the UI-thread work below, so subscribers may hear
                // about the update before this screen resets its baseline.
                override fun onSuccess(data: Any?) {
                    EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))

                    // 更新 UI
                    runOnUiThread {
                        binding.navigationBar.ivEdit.visibility = View.GONE
                        binding.navigationBar.ivBack.visibility = View.VISIBLE
                        binding.navigationBar.ivCancel.visibility = View.GONE

                        // 更新原始数据
                        originalPatientRecord = patientRecord.copy()

                        // 刷新 Adapter
                        adapter.notifyDataSetChanged()

                        Toast.makeText(
                            this@PatientDiseaseRecordFirstDiagnosisActivity,
                            getString(R.string.updated),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // On failure the edits and the save/cancel buttons stay in place, so the user can
                // try again or cancel.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@PatientDiseaseRecordFirstDiagnosisActivity,
                            error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * 创建患者初诊信息列表
     */
    private fun createBaselineItems(): List<BaselineItem> {
        // Seven rows in fixed order. Date and diagnosis method are SINGLE_CHOICE and open dialogs;
        // the other five are TEXT rows whose edits come back through onFieldTextChanged.
        val items = mutableListOf<BaselineItem>()

        items.add(
            BaselineItem(
                title = getString(R.string.str_first_diagnosis_date),
                content = patientRecord.firstDiagnosisDate,
                type = BaselineItemType.SINGLE_CHOICE,
                fieldKey = "firstDiagnosisDate"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_first_diagnosis_hospital),
                content = patientRecord.initialHospital,
                type = BaselineItemType.TEXT,
                fieldKey = "initialHospital"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_first_diagnosis_age),
                content = patientRecord.onsetAge,
                type = BaselineItemType.TEXT,
                fieldKey = "onsetAge"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_diagnosis_method),
                content = patientRecord.diagnosisMethod,
                type = BaselineItemType.SINGLE_CHOICE,
                fieldKey = "diagnosisMethod"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_primary_diagnosis),
                content = patientRecord.primaryDiagnosis,
                type = BaselineItemType.TEXT,
                fieldKey = "primaryDiagnosis"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_first_clinical_stage),
                content = patientRecord.clinicalStage,
                type = BaselineItemType.TEXT,
                fieldKey = "clinicalStage"
            )
        )

        items.add(
            BaselineItem(
                title = getString(R.string.str_first_pathological_stage),
                content = patientRecord.pathologicalStage,
                type = BaselineItemType.TEXT,
                fieldKey = "pathologicalStage"
            )
        )
        // Each row's icon is looked up from its fieldKey, with the row's current iconRes passed in
        // as well.
        val itemsWithIcon = items.map {
            it.copy(iconRes = resolveDynamicIcon(this, it.fieldKey, it.iconRes))
        }
        // Position flags from withPositionFlags are copied into each row; isMiddle fills
        // hasTopRadius and isOnly fills hasBottomRadius.
        return itemsWithIcon.withPositionFlags { item, isFirst, isLast, isMiddle, isOnly -> item.copy(isFirst = isFirst, isLast = isLast, hasTopRadius = isMiddle, hasBottomRadius = isOnly) }
    }
}
