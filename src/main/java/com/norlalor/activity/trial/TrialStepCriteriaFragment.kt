/*
 * Builds one trial-setup step that edits one free-text criteria value of NewTrialActivity:
 * screening, inclusion/exclusion or endpoint, chosen by the field argument. onCreateView builds
 * the whole layout in code and picks the title, description, required flag and hint for that
 * field. onViewCreated loads the host's current value into the editor and starts a live character
 * count. validate stops the step when a required value is blank, and collectInto writes the text
 * back to the matching host property.
 */
package com.norlalor.activity.trial

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.garrivel.aiyiyun.R

/**
 * 入组标准 / 筛查标准 / 终点标准.
 *
 * 通过 newInstance(field) 区分三种:
 *   FIELD_SCREENING   筛查标准
 *   FIELD_INCLUSION   入组/排除标准
 *   FIELD_ENDPOINT    终点标准 (可空)
 *
 * 每个 step 一个大文本框 + 说明 + Markdown 提示。
 */
class TrialStepCriteriaFragment : NewTrialActivity.BaseTrialStepFragment() {

    companion object {
        private const val ARG_FIELD = "field"
        const val FIELD_SCREENING = "screening"
        const val FIELD_INCLUSION = "inclusion"
        const val FIELD_ENDPOINT = "endpoint"

        /**
         * The field key goes into arguments so it survives fragment recreation. A value other than
         * the three constants still works, because every when below sends it to the screening
         * branch through else.
         */
        fun newInstance(field: String) = TrialStepCriteriaFragment().apply {
            arguments = Bundle().apply { putString(ARG_FIELD, field) }
        }
    }

    /**
     * Read again on each access. A fragment built without newInstance, or with no string under the
     * key, acts as the screening step.
     */
    private val field: String get() = arguments?.getString(ARG_FIELD) ?: FIELD_SCREENING

    /**
     * Assigned only in onCreateView, so updateCount, validate and collectInto throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var edit: EditText
    private lateinit var tvCount: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val scroll = ScrollView(ctx).apply {
            // Fill viewport stretches the content to the screen height when the text is short, so
            // the page still fills the screen.
            isFillViewport = true
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(FormFields.dp(16), FormFields.dp(4), FormFields.dp(16), FormFields.dp(24))
        }
        scroll.addView(root)

        // Destructuring depends on Quad's constructor order, which is title, desc, required, hint,
        // and the names on the left must stay in that order.
        val (title, desc, required, hintText) = when (field) {
            FIELD_INCLUSION -> Quad(getString(R.string.trial_criteria_inclusion),
                getString(R.string.trial_criteria_inclusion_desc),
                true, getString(R.string.trial_criteria_inclusion_hint))
            // Endpoint is the only branch with required set to false, which matches the single
            // exemption in validate.
            FIELD_ENDPOINT -> Quad(getString(R.string.trial_criteria_endpoint),
                getString(R.string.trial_criteria_endpoint_desc),
                false, getString(R.string.trial_criteria_endpoint_hint))
            else -> Quad(getString(R.string.trial_criteria_screening),
                getString(R.string.trial_criteria_screening_desc),
                true, getString(R.string.trial_criteria_screening_hint))
        }

        // 标题
        val tvTitle = TextView(ctx).apply {
            text = title
            textSize = 22f
            setTextColor(ctx.getColor(R.color.home_text_1))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        root.addView(tvTitle)

        // 副标题
        val tvDesc = TextView(ctx).apply {
            text = desc
            textSize = 13f
            setTextColor(ctx.getColor(R.color.home_text_3))
            setLineSpacing(FormFields.dp(3).toFloat(), 1f)
            setPadding(0, FormFields.dp(8), 0, 0)
        }
        root.addView(tvDesc)

        // 必填 / 选填 标签
        val tvFlag = TextView(ctx).apply {
            text = if (required) getString(R.string.trial_criteria_required) else getString(R.string.trial_criteria_optional)
            textSize = 11f
            // Required fields get the gold text colour and optional ones the grey colour, on the
            // same pill background.
            setTextColor(ctx.getColor(
                if (required) R.color.home_gold_a else R.color.home_text_3))
            setBackgroundResource(R.drawable.bg_home_gold_pill)
            setPadding(FormFields.dp(10), FormFields.dp(4), FormFields.dp(10), FormFields.dp(4))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = FormFields.dp(10)
            }
        }
        root.addView(tvFlag)

        // 大文本框
        val box = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_bind_phone_input)
            setPadding(FormFields.dp(12), FormFields.dp(10), FormFields.dp(12), FormFields.dp(8))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = FormFields.dp(14)
            }
        }
        edit = EditText(ctx).apply {
            hint = hintText
            textSize = 14f
            setTextColor(ctx.getColor(R.color.home_text_1))
            setHintTextColor(ctx.getColor(R.color.home_text_4))
            setLineSpacing(FormFields.dp(4).toFloat(), 1f)
            gravity = Gravity.TOP or Gravity.START
            // Clearing the EditText background leaves the rounded box drawable as the only visible
            // frame.
            background = null
            minLines = 14
            // The multi-line flag lets Enter insert a newline instead of acting as an IME action.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setPadding(0, 0, 0, 0)
        }
        box.addView(edit)
        tvCount = TextView(ctx).apply {
            textSize = 11f
            setTextColor(ctx.getColor(R.color.home_text_3))
            gravity = Gravity.END
            setPadding(0, FormFields.dp(4), 0, 0)
        }
        box.addView(tvCount)
        root.addView(box)

        // Markdown 提示
        val tvTip = TextView(ctx).apply {
            text = getString(R.string.trial_criteria_markdown_tip)
            textSize = 12f
            setTextColor(ctx.getColor(R.color.home_text_3))
            setLineSpacing(FormFields.dp(3).toFloat(), 1f)
            setPadding(0, FormFields.dp(12), 0, 0)
        }
        root.addView(tvTip)

        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the fragment is hosted by NewTrialActivity and throws
        // ClassCastException under any other activity.
        val host = requireActivity() as NewTrialActivity
        // The host value is set before the watcher is attached, so the explicit updateCount call
        // is what shows the first count.
        edit.setText(when (field) {
            FIELD_INCLUSION -> host.inclusionExclusion
            FIELD_ENDPOINT -> host.endpointCriteria
            else -> host.screeningCriteria
        })
        updateCount()
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Recounts on every edit. The count is the raw length including spaces and newlines,
            // so "ab\n " shows 4.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCount()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun updateCount() {
        // A null Editable counts as 0.
        tvCount.text = getString(R.string.trial_criteria_count, edit.text?.length ?: 0)
    }

    private data class Quad(val title: String, val desc: String, val required: Boolean, val hint: String)

    override fun validate(): Boolean {
        /**
         * Trimming means whitespace-only input, such as "  \n", counts as blank for the required
         * check.
         */
        val text = edit.text?.toString()?.trim() ?: ""
        // 终点标准允许为空；其他两个则必填
        if (field != FIELD_ENDPOINT && text.isBlank()) {
            // The toast names the field through its title string. The else branch also covers any
            // unknown field value, which is treated as screening.
            val label = if (field == FIELD_INCLUSION) R.string.trial_criteria_inclusion
                        else R.string.trial_criteria_screening
            Toast.makeText(requireContext(),
                getString(R.string.trial_criteria_required_toast, getString(label)),
                Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun collectInto(host: NewTrialActivity) {
        // The stored text is not trimmed, so leading and trailing whitespace reaches the host. An
        // empty endpoint is stored as an empty string, not null.
        val text = edit.text?.toString() ?: ""
        when (field) {
            FIELD_INCLUSION -> host.inclusionExclusion = text
            FIELD_ENDPOINT -> host.endpointCriteria = text
            else -> host.screeningCriteria = text
        }
    }
}
