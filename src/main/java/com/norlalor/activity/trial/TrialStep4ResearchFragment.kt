/*
 * Builds step 4 of the new-trial form and shows one block of fields, chosen by the trial
 * classification held in the host activity's form. onCreateView wraps a vertical layout in a
 * ScrollView and calls render. render clears the layout and fills it through FormFields, keeping
 * each text field in inputs and each picker in selects under a string key. Picker choices are
 * written into host().form right away through their callbacks. Text fields are read only when
 * validate or collectInto is called.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.norlalor.model.trial.TrialInfo
import com.norlalor.utils.AppStrings
import com.norlalor.utils.TrialConstants
import com.garrivel.aiyiyun.R

/**
 * New Trial — Step 4 "Research Profile".
 *
 * Renders one block depending on the trial classification:
 *   - drug clinical trial
 *   - medical device clinical trial
 *   - clinical research on new biomedical technology
 */
class TrialStep4ResearchFragment : NewTrialActivity.BaseTrialStepFragment() {

    /**
     * Set in onCreateView; while it is null, render returns without drawing anything.
     */
    private var container: LinearLayout? = null
    /**
     * Text fields of the current block, by key. validate and collectInto read only from this map,
     * so a key that is absent means the field is not on screen.
     */
    private val inputs: MutableMap<String, EditText> = mutableMapOf()
    /**
     * Pickers of the current block, by key. Their values reach the form through their own
     * callbacks, not through this map.
     */
    private val selects: MutableMap<String, TextView> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = ScrollView(requireContext()).apply {
            // Lets the inner layout stretch to at least the visible height when there are only a
            // few fields.
            isFillViewport = true
        }
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(6), dp(16), dp(16))
        }
        // Stored before render runs, so render has a target to fill.
        this.container = layout
        scroll.addView(layout)
        render()
        return scroll
    }

    private fun render() {
        val ctx = requireContext()
        val c = container ?: return
        val form = host().form
        // Clearing the views and both maps first means a second render does not stack a new block
        // under the old one. It also means collectInto cannot read stale fields.
        c.removeAllViews()
        inputs.clear()
        selects.clear()

        // The classification is compared with localized label text from AppStrings, so it must
        // hold exactly that string. Any other value, including null, falls to else and leaves the
        // page and both maps empty.
        val classification = form.trialClassification
        when {
            classification == AppStrings.get(R.string.i18n_drug_clinical_trial) -> renderDrug(ctx, c, form)
            classification == AppStrings.get(R.string.i18n_medical_device_clinical_trial) -> renderDevice(ctx, c, form)
            classification == AppStrings.get(R.string.i18n_clinical_research_on_new_biomedical_techno) -> renderTech(ctx, c, form)
            else -> Unit
        }
    }

    // ---- Drug ----------------------------------------------------------------

    private fun renderDrug(ctx: Context, c: LinearLayout, f: TrialInfo) {
        FormFields.sectionTitle(ctx, c, AppStrings.get(R.string.i18n_drug_clinical_trial))
        inputs["drugGenericName"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_investigational_drug_generic_name), f.drugGenericName)
        inputs["drugTradeName"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_investigational_drug_trade_name), f.drugTradeName)
        inputs["drugDosageForm"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_dosage_form_and_specifications), f.drugDosageForm)
        inputs["drugRoute"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_route_and_administration), f.drugRoute)
        inputs["drugSource"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_drug_source), f.drugSource)
        // The callback copies the chosen code into the host form at once. collectInto never writes
        // controlSetting, so this callback is the only way this page sets it.
        selects["controlSetting"] = FormFields.select(
            ctx, c, AppStrings.get(R.string.i18n_control_setting),
            f.controlSetting, TrialConstants.optionsPairs(TrialConstants.CONTROL_SETTING_OPTIONS),
            AppStrings.get(R.string.i18n_control_setting)
        ) { code, _ -> host().form = host().form.copy(controlSetting = code) }
        inputs["drugLogistics"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_drug_handling_and_management), f.drugLogistics)
    }

    // ---- Device --------------------------------------------------------------

    private fun renderDevice(ctx: Context, c: LinearLayout, f: TrialInfo) {
        FormFields.sectionTitle(ctx, c, AppStrings.get(R.string.i18n_medical_device_clinical_trial))
        inputs["deviceName"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_device_name_generic_trade_name), f.deviceName)
        // As with controlSetting, deviceType and deviceClass are stored by their callbacks and are
        // left out of collectInto.
        selects["deviceType"] = FormFields.select(
            ctx, c, AppStrings.get(R.string.i18n_device_type),
            f.deviceType, TrialConstants.optionsPairs(TrialConstants.DEVICE_TYPE_OPTIONS),
            AppStrings.get(R.string.i18n_device_type)
        ) { code, _ -> host().form = host().form.copy(deviceType = code) }
        selects["deviceClass"] = FormFields.select(
            ctx, c, AppStrings.get(R.string.i18n_registration_classification_level),
            f.deviceClass, TrialConstants.optionsPairs(TrialConstants.DEVICE_CLASS_OPTIONS),
            AppStrings.get(R.string.i18n_registration_classification_level)
        ) { code, _ -> host().form = host().form.copy(deviceClass = code) }
        inputs["deviceParams"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_main_technical_parameters_and_specificatio), f.deviceParams)
        inputs["deviceManual"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_instructions_for_use_or_operator_manual), f.deviceManual)
        inputs["deviceControl"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_control_group_setup), f.deviceControl)
    }

    // ---- Bio-medical tech ----------------------------------------------------

    private fun renderTech(ctx: Context, c: LinearLayout, f: TrialInfo) {
        FormFields.sectionTitle(ctx, c, AppStrings.get(R.string.i18n_clinical_research_on_new_biomedical_techno))
        inputs["techName"] = FormFields.input(ctx, c, AppStrings.get(R.string.i18n_research_technology_name), f.techName)
        // The longer answers use textarea, but they go into inputs like the single-line fields and
        // are read the same way.
        inputs["techPrinciple"] = FormFields.textarea(ctx, c, AppStrings.get(R.string.i18n_key_technical_principle), f.techPrinciple)
        inputs["techValue"] = FormFields.textarea(ctx, c, AppStrings.get(R.string.i18n_innovation_and_clinical_value), f.techValue)
        inputs["techSop"] = FormFields.textarea(ctx, c, AppStrings.get(R.string.i18n_standard_operating_procedure), f.techSop)
        inputs["techSafety"] = FormFields.textarea(ctx, c, AppStrings.get(R.string.i18n_technical_safety_validation), f.techSafety)
    }

    // ---- Validation + collect -----------------------------------------------

    override fun validate(): Boolean {
        val ctx = requireContext()
        // Each branch checks only the one required name field of its block; every other field may
        // stay blank. For example, on a device trial a blank deviceName shows the device-name
        // toast and returns false.
        val cs = host().form.trialClassification
        return when {
            cs == AppStrings.get(R.string.i18n_drug_clinical_trial) -> requireInput(this, ctx, "drugGenericName", AppStrings.get(R.string.i18n_please_enter_the_investigational_drug_gene))
            cs == AppStrings.get(R.string.i18n_medical_device_clinical_trial) -> requireInput(this, ctx, "deviceName", AppStrings.get(R.string.i18n_please_enter_the_device_name))
            cs == AppStrings.get(R.string.i18n_clinical_research_on_new_biomedical_techno) -> requireInput(this, ctx, "techName", AppStrings.get(R.string.i18n_please_enter_the_study_technology_name))
            else -> true
        }
    }

    // A missing input counts as valid; only a present but blank one fails.
    private fun requireInput(self: TrialStep4ResearchFragment, ctx: Context, key: String, msg: String): Boolean {
        // self is always this in the calls here. The text is not trimmed, so a field holding only
        // spaces still counts as blank.
        val v = self.inputs[key]?.text?.toString()
        if (v != null && v.isBlank()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun collectInto(host: NewTrialActivity) {
        val f = host.form
        // Returns the trimmed text, or null when no field is held for the key.
        fun s(k: String): String? = inputs[k]?.text?.toString()?.trim()
        // Keys with no field in the current render give null, so those values keep what the form
        // already had. For example, on a drug trial deviceName and techName are absent from inputs
        // and pass through unchanged. The drug fields, by contrast, are replaced by their trimmed
        // text, even when that text is empty.
        host.form = f.copy(
            drugGenericName = s("drugGenericName") ?: f.drugGenericName,
            drugTradeName = s("drugTradeName") ?: f.drugTradeName,
            drugDosageForm = s("drugDosageForm") ?: f.drugDosageForm,
            drugRoute = s("drugRoute") ?: f.drugRoute,
            drugSource = s("drugSource") ?: f.drugSource,
            drugLogistics = s("drugLogistics") ?: f.drugLogistics,
            deviceName = s("deviceName") ?: f.deviceName,
            deviceParams = s("deviceParams") ?: f.deviceParams,
            deviceManual = s("deviceManual") ?: f.deviceManual,
            deviceControl = s("deviceControl") ?: f.deviceControl,
            techName = s("techName") ?: f.techName,
            techPrinciple = s("techPrinciple") ?: f.techPrinciple,
            techValue = s("techValue") ?: f.techValue,
            techSop = s("techSop") ?: f.techSop,
            techSafety = s("techSafety") ?: f.techSafety
        )
    }

    /**
     * The cast throws if the fragment is attached to any other type of activity.
     */
    private fun host(): NewTrialActivity = requireActivity() as NewTrialActivity
    private fun dp(v: Int): Int = FormFields.dp(v)
}
