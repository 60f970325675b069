/*
 * A small popup attached to an anchor view that edits one condition value. The caller chains
 * setOnPickListener before showing it. onCreate picks the keyboard type from datatype, prefills
 * the initial value and wires the confirm button. Confirming passes the trimmed value to the
 * listener only when it is not empty, and closes the popup either way.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * Inline value input for text / number filter conditions: a small popup
 * anchored to the value pill with the field and a confirm button.
 */
class ContextValueInputPopup(
    context: Context,
    private val datatype: String,
    private val initial: String?
) : AttachPopupView(context) {

    private var onPick: ((String) -> Unit)? = null

    fun setOnPickListener(listener: (String) -> Unit): ContextValueInputPopup {
        onPick = listener
        return this
    }

    override fun getImplLayoutId() = R.layout.popup_ctx_value_input

    override fun onCreate() {
        super.onCreate()
        // Lets the popup move up when the soft keyboard opens, so the field is not covered.
        popupInfo.isMoveUpToKeyboard = true
        val et = findViewById<EditText>(R.id.etValue)
        // Only the exact string "number" gets the numeric keyboard, which allows decimals and
        // signs; any other datatype gets plain text.
        et.inputType = if (datatype == "number")
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        else
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        if (!initial.isNullOrEmpty()) {
            et.setText(initial)
            // Puts the cursor after the prefilled text; for example, initial "42" gives selection
            // 2.
            et.setSelection(initial.length)
        }
        findViewById<View>(R.id.btnValueOk).setOnClickListener {
            val value = et.text.toString().trim()
            // For example, "  7 " is passed on as "7", while "   " passes nothing and the popup
            // still closes.
            if (value.isNotEmpty()) onPick?.invoke(value)
            dismiss()
        }
    }
}
