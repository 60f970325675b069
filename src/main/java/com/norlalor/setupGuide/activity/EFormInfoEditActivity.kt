/*
 * Edits a form's name, alias, code and examine type, starting from values the caller packs into
 * the intent through `start`, and saves them through `EFormService.saveEform`. `onCreate` fetches
 * the examine type list asynchronously. `selectedTypeCode` holds the chosen code, and
 * `examineTypeDisplay` maps it to a name once the list is present. The label and the picker both
 * depend on `examineTypes`, so they show the raw code or a loading message until the fetch
 * succeeds. Each service callback switches to the UI thread before touching views or finishing.
 */
package com.norlalor.setupGuide.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.examination.ExaminationService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubExamineType
import com.norlalor.setupGuide.model.FormInfo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformInfoEditBinding

/**
 * 表单基础信息编辑
 */
class EFormInfoEditActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityEformInfoEditBinding
    private var moduleId = ""
    private var formId = ""
    private var examineTypes: List<PubExamineType> = emptyList()
    /**
     * Holds the code, not the display name. `submit` sends this value, and it stays as received if
     * the list never loads or has no matching entry.
     */
    private var selectedTypeCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformInfoEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        formId = intent.getStringExtra(EXTRA_FORM_ID).orEmpty()
        if (moduleId.isBlank() || formId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.eform_info_edit_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { submit() }

        binding.edName.setText(intent.getStringExtra(EXTRA_FORM_NAME).orEmpty())
        binding.edAlias.setText(intent.getStringExtra(EXTRA_FORM_ALIAS).orEmpty())
        binding.edCode.setText(intent.getStringExtra(EXTRA_FORM_CODE).orEmpty())
        selectedTypeCode = intent.getStringExtra(EXTRA_EXAMINE_TYPE).orEmpty()
        // examineTypes is still empty here because the load below is asynchronous. The label
        // therefore shows the raw type code until the list arrives and refreshes it.
        binding.tvExamineType.text = examineTypeDisplay().ifBlank { getString(R.string.create_form_type_hint) }

        binding.tvExamineType.setOnClickListener { showTypePicker() }
        loadExamineTypes()
    }

    private fun loadExamineTypes() {
        ExaminationService.fetchAllPubExamineTypeList(object : ApiCallback<List<PubExamineType>> {
            override fun onSuccess(data: List<PubExamineType>?) {
                runOnUiThread {
                    // A null payload becomes an empty list, which keeps `showTypePicker` refusing
                    // to open.
                    examineTypes = data ?: emptyList()
                    // Evaluated again now that names can be resolved: a code "X1" whose list entry
                    // is named "Chest" now shows "Chest" instead of "X1".
                    binding.tvExamineType.text = examineTypeDisplay().ifBlank { getString(R.string.create_form_type_hint) }
                }
            }

            // Failure leaves the list empty, so the error is shown and the picker keeps showing
            // the loading message and never opens.
            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    private fun examineTypeDisplay(): String {
        // Searches linearly for the first entry with an equal code. With no match it returns the
        // code itself, so an empty code yields an empty string, which the callers in `onCreate`
        // and `onSuccess` replace with the hint.
        val type = examineTypes.firstOrNull { it.examineTypeCode == selectedTypeCode }
        return type?.examineTypeName ?: selectedTypeCode
    }

    private fun showTypePicker() {
        if (examineTypes.isEmpty()) {
            toast(getString(R.string.create_form_type_loading))
            return
        }
        // Names keep the list's order, so the click index `which` maps straight back into
        // `examineTypes`. The -1 below leaves no item pre-checked even when a type is already
        // selected.
        val names = examineTypes.map { it.examineTypeName }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.create_form_type_label))
            .setSingleChoiceItems(names, -1) { dialog, which ->
                selectedTypeCode = examineTypes[which].examineTypeCode
                binding.tvExamineType.text = examineTypeDisplay()
                // Tapping an item applies it and closes the dialog at once, so no confirm button
                // is needed.
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun submit() {
        val name = binding.edName.text.toString().trim()
        // Only the name is required; alias, code and type may be sent as empty strings.
        if (name.isEmpty()) {
            toast(getString(R.string.create_form_name_required))
            return
        }
        // Sends `formId` as "id" together with the trimmed text fields and the currently selected
        // type code.
        val data = mapOf(
            "id" to formId,
            "name" to name,
            "alias" to binding.edAlias.text.toString().trim(),
            "code" to binding.edCode.text.toString().trim(),
            "examineTypeCode" to selectedTypeCode,
        )
        EFormService.saveEform(moduleId, data, object : ApiCallback<FormInfo> {
            // The returned `FormInfo` is not read; success only shows a message and closes the
            // screen.
            override fun onSuccess(data: FormInfo?) {
                runOnUiThread {
                    toast(getString(R.string.save_success))
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_FORM_ID = "formId"
        private const val EXTRA_FORM_NAME = "formName"
        private const val EXTRA_FORM_ALIAS = "formAlias"
        private const val EXTRA_FORM_CODE = "formCode"
        private const val EXTRA_EXAMINE_TYPE = "examineType"

        // Packs the module id and the form's current values so the editor opens prefilled; null
        // fields become empty strings.
        fun start(context: Context, moduleId: String, form: FormInfo) {
            context.startActivity(Intent(context, EFormInfoEditActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                // `onCreate` reads this as `formId`, so a blank `effectiveId` makes the editor
                // show the missing-module tip.
                putExtra(EXTRA_FORM_ID, form.effectiveId)
                putExtra(EXTRA_FORM_NAME, form.name.orEmpty())
                putExtra(EXTRA_FORM_ALIAS, form.alias.orEmpty())
                putExtra(EXTRA_FORM_CODE, form.code.orEmpty())
                putExtra(EXTRA_EXAMINE_TYPE, form.examineTypeCode.orEmpty())
            })
        }
    }
}
