/*
 * Runs a full-screen editor for one ClinicalPlanAction. onCreate decodes the action from the
 * launching intent's JSON extra, copies its fields into the form, then builds the type chips and
 * due-date shortcut buttons in code. The chosen type and due date live in the type and dueDate
 * fields. Chip, shortcut, date-dialog and clear clicks change them, and each is followed by a
 * re-render of the matching views. Saving rebuilds the action from the form and returns it as JSON
 * in the activity result, so callers launch with intent() and read RESULT_ACTION.
 */
package com.norlalor.app.clinicalPlan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClinicalPlanAction
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanActionEditBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClinicalPlanActionEditActivity : AyyBaseActivity() {
    lateinit var binding: ActivityClinicalPlanActionEditBinding
    private val gson = Gson()
    /**
     * Holds the selected chip key; onCreate replaces this default with the normalized type of the
     * loaded action.
     */
    private var type = "REMINDER"
    /**
     * Blank means no due date; otherwise it holds a string made by
     * ClinicalPlanUtils.formatDueDate, which pickDate tries to parse back with DATE_TIME.
     */
    private var dueDate = ""
    /**
     * Maps each type key to its chip; insertion order keeps the chips in ClinicalPlanAction.TYPES
     * order, and renderTypes walks this map to restyle every chip.
     */
    private val typeChips = linkedMapOf<String, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalPlanActionEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.plan_action_edit_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // A missing extra or JSON that Gson cannot parse makes readAction return null, so the form
        // opens with a default action instead.
        val action = readAction(intent) ?: ClinicalPlanAction()
        type = ClinicalPlanAction.normalizeType(action.type)
        dueDate = action.dueDate.orEmpty()
        binding.etTitle.setText(action.title)
        binding.etTiming.setText(action.timing)
        binding.etDetail.setText(action.detail)

        // Chips must exist before renderTypes styles them, and counters are bound after setText so
        // their first reading counts the loaded text.
        setupTypeChips()
        setupShortcuts()
        setupCounters()
        binding.tvPickDate.setOnClickListener { pickDate() }
        binding.tvClearDate.setOnClickListener {
            dueDate = ""
            renderDue()
        }
        binding.tvSave.setOnClickListener { save() }
        renderTypes()
        renderDue()
    }

    private fun setupTypeChips() {
        ClinicalPlanAction.TYPES.forEach { (value, label) ->
            val chip = TextView(this).apply {
                text = label
                textSize = 13f
                gravity = Gravity.CENTER
                layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, dp(36)).apply {
                    setMargins(0, 0, dp(8), dp(8))
                }
                setPadding(dp(18), 0, dp(18), 0)
                // Only records the key and restyles the chips; nothing is stored until save.
                setOnClickListener {
                    type = value
                    renderTypes()
                }
            }
            typeChips[value] = chip
            binding.flexTypes.addView(chip)
        }
    }

    private fun renderTypes() {
        typeChips.forEach { (key, view) ->
            val selected = key == type
            view.setBackgroundResource(if (selected) R.drawable.bg_plan_seg_on else R.drawable.bg_plan_seg_off)
            view.setTextColor(ContextCompat.getColor(this, if (selected) R.color.home_accent_bright else R.color.home_text_2))
            view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        binding.tvExecutor.text = getString(R.string.plan_executor_format, ClinicalPlanUtils.executorLabel(ClinicalPlanAction.executor(type)))
    }

    private fun setupShortcuts() {
        // Each shortcut pairs a label with a Calendar field and an amount, counted from the
        // current moment at click time.
        listOf(
            R.string.plan_shortcut_1d to listOf(Calendar.DAY_OF_MONTH, 1),
            R.string.plan_shortcut_1w to listOf(Calendar.WEEK_OF_YEAR, 1),
            R.string.plan_shortcut_2w to listOf(Calendar.WEEK_OF_YEAR, 2),
            R.string.plan_shortcut_1m to listOf(Calendar.MONTH, 1),
            R.string.plan_shortcut_3m to listOf(Calendar.MONTH, 3)
        ).forEach { (label, meta) ->
            val button = TextView(this).apply {
                text = getString(label)
                setTextColor(ContextCompat.getColor(context, R.color.home_text_2))
                textSize = 12f
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_follow_quick_chip)
                setPadding(dp(12), 0, dp(12), 0)
                layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, dp(30)).apply {
                    setMargins(0, 0, dp(8), dp(8))
                }
                setOnClickListener {
                    // Calendar.add rolls over as needed, so one month after 31 January lands on
                    // the last day of February; atHourNine then adjusts the time before
                    // formatting.
                    val calendar = Calendar.getInstance().apply { add(meta[0], meta[1]) }
                    dueDate = ClinicalPlanUtils.formatDueDate(ClinicalPlanUtils.atHourNine(calendar.time))
                    renderDue()
                }
            }
            binding.flexShortcuts.addView(button)
        }
    }

    private fun pickDate() {
        val calendar = Calendar.getInstance()
        // The dialog opens at the current due date when it parses with DATE_TIME, otherwise at
        // today.
        runCatching { DATE_TIME.parse(dueDate) }.getOrNull()?.let { calendar.time = it }
        DatePickerDialog(this, { _, year, month, day ->
            val picked = Calendar.getInstance()
            // DatePickerDialog reports a zero-based month, the same base Calendar.set expects;
            // hour and minute keep the current time until atHourNine adjusts them.
            picked.set(year, month, day)
            dueDate = ClinicalPlanUtils.formatDueDate(ClinicalPlanUtils.atHourNine(picked.time))
            renderDue()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun renderDue() {
        // A blank date shows a dash placeholder in a dimmer colour and hides the clear button.
        val hasDue = dueDate.isNotBlank()
        binding.tvDue.text = if (hasDue) ClinicalPlanUtils.formatDue(dueDate) else "—"
        binding.tvDue.setTextColor(ContextCompat.getColor(this, if (hasDue) R.color.home_accent_bright else R.color.home_text_3))
        binding.tvClearDate.visibility = if (hasDue) View.VISIBLE else View.GONE
    }

    private fun setupCounters() {
        bindCounter(binding.etTitle, binding.tvTitleCount, ClinicalPlanUtils.LIMIT_ACTION_TITLE)
        bindCounter(binding.etDetail, binding.tvDetailCount, ClinicalPlanUtils.LIMIT_DETAIL)
    }

    private fun bindCounter(editText: EditText, counter: TextView, limit: Int) {
        // Sets the count once up front because the watcher fires only on later edits; a
        // 12-character loaded title shows 12 against LIMIT_ACTION_TITLE. The limit is only
        // displayed here, not enforced.
        counter.text = getString(R.string.plan_count_format, editText.text.length, limit)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                counter.text = getString(R.string.plan_count_format, s?.length ?: 0, limit)
                // Any edit in either field hides the error that save shows.
                binding.tvError.visibility = View.GONE
            }
        })
    }

    private fun save() {
        val title = binding.etTitle.text.toString().trim()
        // The title is the only required field; an all-space title is empty after trim, and the
        // screen stays open.
        if (title.isEmpty()) {
            binding.tvError.visibility = View.VISIBLE
            binding.tvError.text = getString(R.string.plan_action_title_missing)
            return
        }
        // Timing and detail are trimmed and may be empty, and dueDate may be blank.
        val action = ClinicalPlanAction(
            type = type,
            title = title,
            timing = binding.etTiming.text.toString().trim(),
            dueDate = dueDate,
            detail = binding.etDetail.text.toString().trim()
        )
        // The caller receives the action as a JSON string under RESULT_ACTION and decodes it with
        // Gson itself.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_ACTION, gson.toJson(action)))
        finish()
    }

    /**
     * Converts dp to pixels, truncating; at density 2.75, dp(36) gives 99.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        const val RESULT_ACTION = "result_action"
        private const val EXTRA_ACTION = "action"
        // Used only to parse dueDate back in pickDate, never to format it.
        private val DATE_TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        // Counterpart of readAction: both use EXTRA_ACTION and Gson JSON.
        fun intent(context: Context, action: ClinicalPlanAction): Intent =
            Intent(context, ClinicalPlanActionEditActivity::class.java)
                .putExtra(EXTRA_ACTION, Gson().toJson(action))

        fun readAction(intent: Intent?): ClinicalPlanAction? = runCatching {
            Gson().fromJson(intent?.getStringExtra(EXTRA_ACTION), ClinicalPlanAction::class.java)
        }.getOrNull()
    }
}
