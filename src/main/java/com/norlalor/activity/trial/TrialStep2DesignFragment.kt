/*
 * Builds a scrolling column of labelled text fields for the design part of the new-trial form,
 * each filled in from the host activity's form, and keeps each field in inputs under a key. When
 * the host calls collectInto, the fields are read back by the same keys and copied into a new form
 * object that replaces host.form.
 */
package com.norlalor.activity.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import com.garrivel.aiyiyun.R

/**
 * 新建试验第 2 步：试验设计（随机、盲法、设计类型、分组比例、终点与目标入组数）。
 * Typed text is written to the host's form by collectInto, as in the other steps.
 */
class TrialStep2DesignFragment : NewTrialActivity.BaseTrialStepFragment() {
    /**
     * Keys here must match those read in collectInto; a key missing from this map makes text()
     * return null for that field. A rebuilt view overwrites each key with its new EditText.
     */
    private val inputs = linkedMapOf<String, EditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val scroll = ScrollView(context).apply { isFillViewport = true }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 12, 32, 32) }
        scroll.addView(root)
        // The fragment assumes a NewTrialActivity host, and any other host fails this cast.
        val form = (requireActivity() as NewTrialActivity).form
        FormFields.sectionTitle(context, root, getString(R.string.trial_step2_design))
        inputs["randomization"] = FormFields.input(context, root, getString(R.string.trial_step2_randomization), form.randomization)
        inputs["blinding"] = FormFields.input(context, root, getString(R.string.trial_step2_blinding), form.blinding)
        inputs["designType"] = FormFields.input(context, root, getString(R.string.trial_step2_design_type), form.designType)
        inputs["timeDesign"] = FormFields.input(context, root, getString(R.string.trial_step2_time_design), form.timeDesign)
        inputs["allocationRatio"] = FormFields.input(context, root, getString(R.string.trial_step2_allocation_ratio), form.allocationRatio)
        inputs["primaryEndpoint"] = FormFields.input(context, root, getString(R.string.trial_step2_primary_endpoint), form.primaryEndpoint)
        inputs["secondaryEndpoint"] = FormFields.input(context, root, getString(R.string.trial_step2_secondary_endpoint), form.secondaryEndpoint)
        // The target is an Int, so it is shown as text, and the value passed is null when it is
        // unset.
        inputs["targetEnrollment"] = FormFields.input(context, root, getString(R.string.trial_step2_target_enrollment), form.targetEnrollment?.toString())
        return scroll
    }

    override fun collectInto(host: NewTrialActivity) {
        // Trims each field and turns blank text into null, so "   " clears a value instead of
        // storing spaces; before onCreateView has filled inputs, every field reads as null.
        fun text(key: String) = inputs[key]?.text?.toString()?.trim()?.ifBlank { null }
        // copy keeps any form field not named here; targetEnrollment becomes null for non-numeric
        // text such as "30a" and 30 for " 30 ".
        host.form = host.form.copy(
            randomization = text("randomization"),
            blinding = text("blinding"),
            designType = text("designType"),
            timeDesign = text("timeDesign"),
            allocationRatio = text("allocationRatio"),
            primaryEndpoint = text("primaryEndpoint"),
            secondaryEndpoint = text("secondaryEndpoint"),
            targetEnrollment = text("targetEnrollment")?.toIntOrNull()
        )
    }
}
