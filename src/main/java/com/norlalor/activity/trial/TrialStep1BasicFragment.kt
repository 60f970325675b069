/*
 * Builds the first step of a new-trial form in code, as a scroll view holding one vertical column
 * that render() fills from the host activity's form. Each select's callback writes its choice
 * straight into activity.form through copy(). Text fields are kept in maps keyed by form property
 * name and reach the form only when collectInto() runs. validate() reads those same views and
 * stops at the first required field that is present but blank. render() must run after
 * onCreateView has set the container, since it reads that container.
 */
package com.norlalor.activity.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.norlalor.utils.AppStrings
import com.norlalor.utils.TrialConstants
import com.garrivel.aiyiyun.R

class TrialStep1BasicFragment : NewTrialActivity.BaseTrialStepFragment() {
    /**
     * Holds the column built in onCreateView; render() returns at once while this is null, so it
     * can't draw before the view exists.
     */
    private var container: LinearLayout? = null
    /**
     * Holds the EditTexts keyed by the form property each one edits; validate() and collectInto()
     * look fields up by these keys, so a key must match here and there.
     */
    private val inputs = linkedMapOf<String, EditText>()
    /**
     * Holds the select TextViews; the "trialPhase" entry exists only when the phase selector was
     * drawn, and validate() relies on that.
     */
    private val selects = linkedMapOf<String, TextView>()

    /**
     * fillViewport lets the column stretch to full height when the form is shorter than the
     * screen. The column is stored in container before render(), which reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = ScrollView(requireContext()).apply { isFillViewport = true }
        val root = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(6), dp(16), dp(16))
        }
        scroll.addView(root)
        this.container = root

        render()
        return scroll
    }

    /**
     * Rebuilds the whole step from activity.form; it runs on first creation and again after each
     * classification change.
     */
    private fun render() {
        val context = requireContext()
        val content = container ?: return
        val activity = requireActivity() as NewTrialActivity
        val form = activity.form

        // Views and both maps are cleared first so a re-render leaves neither duplicate rows nor
        // map entries pointing at detached views.
        content.removeAllViews()
        inputs.clear()
        selects.clear()

        FormFields.sectionTitle(context, content, AppStrings.get(R.string.i18n_project_basic_information))

        // Changing the classification clears the phase, whose options depend on it
        selects["trialClassification"] = FormFields.select(context, content, AppStrings.get(R.string.i18n_trial_classification_2), form.trialClassification, TrialConstants.optionsPairs(TrialConstants.TRIAL_CLASSIFICATION_OPTIONS), AppStrings.get(R.string.i18n_trial_classification)) { value, _ ->
            activity.form = activity.form.copy(trialClassification = value, trialPhase = null)
            // Re-rendering makes the phase selector appear, switch its option list or vanish to
            // match the new classification, and every field is redrawn from the updated form.
            render()
        }

        // Unlike classification, changing the nature only writes the form and redraws nothing.
        selects["trialNature"] = FormFields.select(context, content, AppStrings.get(R.string.i18n_trial_nature_2), form.trialNature, TrialConstants.optionsPairs(TrialConstants.TRIAL_NATURE_OPTIONS), AppStrings.get(R.string.i18n_trial_nature)) { value, _ ->
            activity.form = activity.form.copy(trialNature = value)
        }

        // Only the title sets maxLength (200); the other inputs take whatever FormFields.input
        // uses by default.
        inputs["trialTitle"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_study_trial_title), form.trialTitle, maxLength = 200)
        inputs["schemeNumber"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_trial_number_project_code), form.schemeNumber)

        // Status is stored as an Int index: option keys are list positions as strings, so picking
        // the third entry gives key "2" and recruitmentStatus = 2. The stored Int goes through
        // toString() so it can match those keys, and toIntOrNull() turns a key that isn't a number
        // into null.
        selects["recruitmentStatus"] = FormFields.select(
            context,
            content,
            AppStrings.get(R.string.i18n_trial_status),
            form.recruitmentStatus?.toString(),
            TrialConstants.RECRUITMENT_STATUS_OPTIONS.mapIndexed { idx, value -> idx.toString() to TrialConstants.optionLabel(value) },
            AppStrings.get(R.string.i18n_trial_status)
        ) { selected, _ ->
            activity.form = activity.form.copy(recruitmentStatus = selected.toIntOrNull())
        }

        // orEmpty() makes a null classification match neither literal, so no phase selector is
        // drawn and "trialPhase" stays out of selects.
        val classification = form.trialClassification.orEmpty()
        if (classification == "药物临床试验" || classification == "医疗器械临床试验") {
            // The first literal gets the drug phase options and the other one gets the device
            // phase options.
            val phaseOptions = if (classification == "药物临床试验") {
                TrialConstants.DRUG_TRIAL_PHASE_OPTIONS
            } else {
                TrialConstants.DEVICE_TRIAL_PHASE_OPTIONS
            }
            selects["trialPhase"] = FormFields.select(
                context,
                content,
                AppStrings.get(R.string.i18n_trial_phase),
                form.trialPhase,
                TrialConstants.optionsPairs(phaseOptions),
                AppStrings.get(R.string.trial_phase_title)
            ) { value, _ ->
                activity.form = activity.form.copy(trialPhase = value)
            }
        }

        // Textareas go into the same inputs map as single-line fields, so validate() and
        // collectInto() treat them alike.
        inputs["primaryObjective"] = FormFields.textarea(context, content, AppStrings.get(R.string.i18n_primary_study_objective_2), form.primaryObjective)
        inputs["secondaryObjective"] = FormFields.textarea(context, content, AppStrings.get(R.string.i18n_secondary_study_objective), form.secondaryObjective)
        inputs["indication"] = FormFields.textarea(context, content, AppStrings.get(R.string.i18n_therapeutic_indication_study_indication), form.indication)

        // Section titles are plain headers and are kept in neither map.
        FormFields.sectionTitle(context, content, AppStrings.get(R.string.i18n_registration_and_approval_information))
        inputs["registrationNumber"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_trial_registration_number), form.registrationNumber)
        inputs["icfVersion"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_informed_consent_form_version_and_date), form.icfVersion)

        FormFields.sectionTitle(context, content, AppStrings.get(R.string.i18n_contact_and_institution_information))
        inputs["sponsor"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_sponsor_name_2), form.sponsor)
        inputs["sponsorContact"] = FormFields.input(context, content, AppStrings.get(R.string.contact), form.sponsorContact)
        inputs["sponsorPhone"] = FormFields.input(context, content, AppStrings.get(R.string.phone), form.sponsorPhone)
        inputs["sponsorEmail"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_contact_email), form.sponsorEmail)

        inputs["principalInvestigator"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_principal_investigator_pi_name), form.principalInvestigator)
        inputs["principalInvestigatorPhone"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_pi_phone), form.principalInvestigatorPhone)
        inputs["principalInvestigatorEmail"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_pi_email), form.principalInvestigatorEmail)
        inputs["piTitle"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_pi_title), form.piTitle)
        inputs["piSpecialty"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_pi_specialty), form.piSpecialty)

        inputs["leadInstitution"] = FormFields.input(context, content, AppStrings.get(R.string.i18n_pi_institution), form.leadInstitution)
        inputs["academicUnits"] = FormFields.textarea(context, content, AppStrings.get(R.string.i18n_academic_partner_institutions), form.academicUnits)
    }

    /**
     * Checks run in a fixed order and return false at the first failure, so the user sees one
     * toast per attempt; true means every check passed. It reads the views' current text, not
     * activity.form.
     */
    override fun validate(): Boolean {
        val context = requireContext()

        // A missing field passes; only a present, blank one fails
        fun requireInput(key: String, message: String): Boolean {
            val value = inputs[key]?.text?.toString()
            if (value != null && value.isBlank()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }

        // Applies the same present-and-blank rule to the text the select view shows.
        fun requireSelect(key: String, message: String): Boolean {
            val value = selects[key]?.text?.toString()
            if (value != null && value.isBlank()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }

        if (!requireSelect("trialClassification", AppStrings.get(R.string.i18n_please_select_the_trial_classification))) return false
        if (!requireSelect("trialNature", AppStrings.get(R.string.i18n_please_select_the_trial_nature))) return false
        if (!requireInput("trialTitle", AppStrings.get(R.string.i18n_please_enter_the_study_title))) return false
        if (!requireInput("schemeNumber", AppStrings.get(R.string.i18n_please_enter_the_trial_number))) return false

        // Phase is required only when its selector was drawn, which is when the classification is
        // one of the two values that have phases.
        if (selects["trialPhase"] != null && !requireSelect("trialPhase", AppStrings.get(R.string.trial_select_phase))) return false

        // secondaryObjective, registration, consent version, sponsor contact details, PI contact
        // details, title, specialty and academicUnits are never checked, so they may stay blank.
        if (!requireInput("primaryObjective", AppStrings.get(R.string.i18n_please_enter_the_primary_study_objective))) return false
        if (!requireInput("indication", AppStrings.get(R.string.i18n_please_enter_the_treatment_indication))) return false
        if (!requireInput("sponsor", AppStrings.get(R.string.i18n_please_enter_the_sponsor_name))) return false

        if (!requireInput("principalInvestigator", AppStrings.get(R.string.i18n_please_enter_the_pi_name))) return false
        if (!requireInput("leadInstitution", AppStrings.get(R.string.i18n_please_enter_the_pi_s_institution))) return false

        return true
    }

    /**
     * Copies the trimmed text of every input into a fresh copy of host.form; a key missing from
     * inputs keeps the form's current value. Selects aren't read here because their callbacks
     * already wrote the form, and a blank input is stored as an empty string, not null.
     */
    override fun collectInto(host: NewTrialActivity) {
        val current = host.form
        host.form = current.copy(
            trialTitle = inputs["trialTitle"]?.text?.toString()?.trim() ?: current.trialTitle,
            schemeNumber = inputs["schemeNumber"]?.text?.toString()?.trim() ?: current.schemeNumber,
            primaryObjective = inputs["primaryObjective"]?.text?.toString()?.trim() ?: current.primaryObjective,
            secondaryObjective = inputs["secondaryObjective"]?.text?.toString()?.trim() ?: current.secondaryObjective,
            indication = inputs["indication"]?.text?.toString()?.trim() ?: current.indication,
            registrationNumber = inputs["registrationNumber"]?.text?.toString()?.trim() ?: current.registrationNumber,
            icfVersion = inputs["icfVersion"]?.text?.toString()?.trim() ?: current.icfVersion,
            sponsor = inputs["sponsor"]?.text?.toString()?.trim() ?: current.sponsor,
            sponsorContact = inputs["sponsorContact"]?.text?.toString()?.trim() ?: current.sponsorContact,
            sponsorPhone = inputs["sponsorPhone"]?.text?.toString()?.trim() ?: current.sponsorPhone,
            sponsorEmail = inputs["sponsorEmail"]?.text?.toString()?.trim() ?: current.sponsorEmail,
            principalInvestigator = inputs["principalInvestigator"]?.text?.toString()?.trim() ?: current.principalInvestigator,
            principalInvestigatorPhone = inputs["principalInvestigatorPhone"]?.text?.toString()?.trim() ?: current.principalInvestigatorPhone,
            principalInvestigatorEmail = inputs["principalInvestigatorEmail"]?.text?.toString()?.trim() ?: current.principalInvestigatorEmail,
            piTitle = inputs["piTitle"]?.text?.toString()?.trim() ?: current.piTitle,
            piSpecialty = inputs["piSpecialty"]?.text?.toString()?.trim() ?: current.piSpecialty,
            leadInstitution = inputs["leadInstitution"]?.text?.toString()?.trim() ?: current.leadInstitution,
            academicUnits = inputs["academicUnits"]?.text?.toString()?.trim() ?: current.academicUnits
        )
    }

    /**
     * Delegates to FormFields.dp so this step's padding uses the same dp conversion as the fields
     * it builds.
     */
    private fun dp(value: Int): Int = FormFields.dp(value)
}
