/*
 * A bottom popup form for adding or editing one operation medication entry. When existing is set,
 * the fields are prefilled and the name is locked. Otherwise the form starts empty. On OK,
 * validateAndSave checks the name and the dose, builds an OperationMedicationPayload that carries
 * the existing record's id and drug index, passes it to onSave and closes the popup.
 */
package com.norlalor.activity.patient

import android.content.Context
import android.widget.Toast
import com.norlalor.model.OperationMedication
import com.norlalor.model.OperationMedicationPayload
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupOperationMedicationBinding
import com.lxj.xpopup.core.BottomPopupView

class OperationMedicationPopup(
    context: Context,
    private val existing: OperationMedication?,
    private val onSave: (OperationMedicationPayload) -> Unit
) : BottomPopupView(context) {

    private lateinit var binding: PopupOperationMedicationBinding

    override fun getImplLayoutId(): Int = R.layout.popup_operation_medication

    override fun getPopupHeight(): Int {
        // Uses 52% of the screen height; for example, a 2000 px screen gives a popup 1040 px tall.
        return (resources.displayMetrics.heightPixels * 0.52).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // popupImplView is bound here, after super.onCreate, so every later binding access depends
        // on this line running first.
        binding = PopupOperationMedicationBinding.bind(popupImplView)
        // Lifts the popup when the keyboard opens so the input fields stay visible.
        popupInfo.isMoveUpToKeyboard = true

        binding.tvTitle.text = if (existing != null) {
            AppStrings.get(R.string.medication_edit_title)
        } else {
            AppStrings.get(R.string.medication_add_other)
        }

        existing?.let { med ->
            binding.etMedicineName.setText(med.displayName())
            binding.etDose.setText(med.displayDose())
            binding.etDoseUnit.setText(med.displayDoseUnit())
            // Null route or purpose shows as an empty field rather than a "null" string.
            binding.etRoute.setText(med.route ?: "")
            binding.etPurpose.setText(med.purpose ?: "")
            // In edit mode the name cannot be focused or typed into, but it stays visible and is
            // still read on save.
            binding.etMedicineName.isFocusable = false
            binding.etMedicineName.isFocusableInTouchMode = false
        }

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnOK.setOnClickListener { validateAndSave() }
    }

    private fun validateAndSave() {
        val name = binding.etMedicineName.text.toString().trim()
        val dose = binding.etDose.text.toString().trim()

        // The name is checked before the dose, so only the first missing field raises a toast.
        // Either failure returns early and keeps the popup open.
        if (name.isEmpty()) {
            Toast.makeText(context, AppStrings.get(R.string.medication_name_required), Toast.LENGTH_SHORT).show()
            return
        }
        if (dose.isEmpty()) {
            Toast.makeText(context, AppStrings.get(R.string.medication_dosage_required), Toast.LENGTH_SHORT).show()
            return
        }

        // A blank or missing record id becomes null, so both "" and a new entry send no id.
        val recordId = existing?.recordId()?.takeIf { it.isNotBlank() }
        // When adding, or when the existing entry has no index, an empty string is sent instead of
        // null.
        val drugIndex = existing?.drugIndex() ?: ""

        onSave(
            OperationMedicationPayload(
                recordId = recordId,
                drugIndex = drugIndex,
                medicineName = name,
                dose = dose,
                doseUnit = binding.etDoseUnit.text.toString().trim(),
                route = binding.etRoute.text.toString().trim(),
                purpose = binding.etPurpose.text.toString().trim()
            )
        )
        // Dismissing only after onSave returns means invalid input never closes the form.
        dismiss()
    }
}
