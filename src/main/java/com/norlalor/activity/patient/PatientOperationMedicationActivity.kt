/*
 * Shows the intraoperative medication records for one operation of the patient record passed in
 * the intent, and lets the user add, edit and delete them. onCreate reads the intent extras first,
 * because the navigation bar, header and every request read patientRecord and treatment. The
 * adapter is created before the first fetch so results have somewhere to go. Adding and editing
 * open a popup that hands a payload to saveMedication. Both save and delete finish by calling
 * requestMedications, so the list is always reloaded from the server rather than patched locally.
 */
package com.norlalor.activity.patient

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.OperationMedicationAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.OperationMedication
import com.norlalor.model.OperationMedicationPayload
import com.norlalor.model.Solution
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityOperationMedicationBinding
import com.lxj.xpopup.XPopup

class PatientOperationMedicationActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityOperationMedicationBinding
    private lateinit var patientRecord: DiseaseRecord
    /**
     * This is optional. When it is null or has no operation id, fetching and saving return
     * silently, and the list stays empty with no message.
     */
    private var treatment: Solution? = null
    private lateinit var adapter: OperationMedicationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOperationMedicationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is a hard cast, so a missing or differently typed extra throws here. Every later
        // step dereferences patientRecord.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        treatment = intent.getSerializableExtra("TREATMENT") as? Solution

        setupNavigationBar()
        setupHeader()
        setupRecyclerView()

        binding.btnAddMedication.setOnClickListener { showEditor(null) }
        requestMedications()
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = AppStrings.get(R.string.intraoperative_medication_title)
    }

    private fun setupHeader() {
        // examineNames wins over typeName, and solutionTime is appended with no separator. For
        // example, a null examineNames, typeName "A" and solutionTime "B" give "AB". A null
        // treatment gives an empty title.
        val title = (treatment?.examineNames ?: treatment?.typeName).orEmpty() + (treatment?.solutionTime ?: "")
        binding.headerView.tvTitle.text = title
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // The adapter starts empty. Its item callbacks route an edit tap to showEditor with that
        // item and a delete tap to showDeleteConfirm.
        adapter = OperationMedicationAdapter(emptyList(), ::showEditor, ::showDeleteConfirm)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    private fun requestMedications() {
        // The early return leaves tvEmpty untouched, so with no operation id the empty hint is
        // never shown.
        val operationId = treatment?.operationIdOrUuid ?: return
        StudyService.fetchOperationMedications(
            patientRecord.moduleId,
            operationId,
            object : ApiCallback<List<OperationMedication>> {
                override fun onSuccess(data: List<OperationMedication>?) {
                    // A null body is treated like an empty list, which shows the empty hint.
                    val list = data ?: emptyList()
                    runOnUiThread {
                        adapter.updateData(list)
                        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // On failure the empty hint is shown, but the adapter keeps whatever rows
                        // it already held.
                        binding.tvEmpty.visibility = View.VISIBLE
                        Toast.makeText(this@PatientOperationMedicationActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * A null item means adding a new record and a non-null item means editing it. Whichever it is,
     * the popup calls saveMedication with the result.
     */
    private fun showEditor(item: OperationMedication?) {
        XPopup.Builder(this)
            .asCustom(OperationMedicationPopup(this, item, ::saveMedication))
            .show()
    }

    private fun saveMedication(payload: OperationMedicationPayload) {
        val operationId = treatment?.operationIdOrUuid ?: return
        // The save API takes a list, so the single payload is wrapped in a one-element list.
        StudyService.saveOperationMedications(
            patientRecord.moduleId,
            operationId,
            listOf(payload),
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@PatientOperationMedicationActivity, AppStrings.get(R.string.save_success), Toast.LENGTH_SHORT).show()
                        // After a successful save the whole list is fetched again instead of
                        // inserting the row locally.
                        requestMedications()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { Toast.makeText(this@PatientOperationMedicationActivity, error, Toast.LENGTH_SHORT).show() }
                }
            }
        )
    }

    private fun showDeleteConfirm(item: OperationMedication) {
        val recordId = item.recordId()
        // When the id is blank, the user gets a toast and the confirmation dialog never opens, so
        // no delete request can go out without an id.
        if (recordId.isBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.record_id_missing_for_delete), Toast.LENGTH_SHORT).show()
            return
        }
        showConfirmDialog(
            AppStrings.get(R.string.i18n_delete_this_medication_record),
            AppStrings.get(R.string.dialog_comment_reminder),
            onConfirm = { deleteMedication(recordId) }
        )
    }

    private fun deleteMedication(uuid: String) {
        // The delete call is keyed only by the module id and the record id. Unlike save and fetch,
        // it does not need the operation id.
        StudyService.deleteOperationMedication(
            patientRecord.moduleId,
            uuid,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@PatientOperationMedicationActivity, AppStrings.get(R.string.deleted), Toast.LENGTH_SHORT).show()
                        requestMedications()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { Toast.makeText(this@PatientOperationMedicationActivity, error, Toast.LENGTH_SHORT).show() }
                }
            }
        )
    }
}
