/*
 * Shows a bottom sheet for a new or existing ClinicalPlanAction and reports the outcome through
 * callbacks instead of returning a value. onCreate fills the two text fields from initial and
 * wires the buttons. isNew picks the header text and hides the delete button. Save passes an
 * updated copy to onSave, delete calls onDelete, and cancel only closes the sheet.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.norlalor.model.ClinicalPlanAction
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * This bottom sheet edits only title and timing. All other fields come from initial unchanged.
 */
class ClinicalPlanActionPopup(
    context: Context,
    private val initial: ClinicalPlanAction,
    private val isNew: Boolean,
    private val onSave: (ClinicalPlanAction) -> Unit,
    private val onDelete: () -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_clinical_plan_action

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPopupTitle).text =
            context.getString(if (isNew) R.string.plan_add_action else R.string.plan_action_edit_title)
        val title = findViewById<EditText>(R.id.etActionTitle)
        val timing = findViewById<EditText>(R.id.etActionTiming)
        title.setText(initial.title)
        timing.setText(initial.timing)
        // Places the cursor after the existing title text.
        title.setSelection(title.text.length)

        findViewById<TextView>(R.id.tvDelete).apply {
            visibility = if (isNew) View.GONE else View.VISIBLE
            setOnClickListener {
                // The sheet is dismissed before onDelete runs.
                dismiss()
                onDelete()
            }
        }
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvSave).setOnClickListener {
            val nextTitle = title.text.toString().trim()
            // An empty or all-space title shows a toast and keeps the sheet open.
            if (nextTitle.isEmpty()) {
                toast(context.getString(R.string.plan_action_title_missing))
                return@setOnClickListener
            }
            // Both values are trimmed; onSave runs before dismiss, the reverse of the delete
            // order.
            onSave(initial.copy(title = nextTitle, timing = timing.text.toString().trim()))
            dismiss()
        }
    }

    private fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
