/*
 * Bottom sheet for entering one non-negative integer. onCreate shows the title and fills in the
 * initial value. submit either rejects the input with a hint toast or dismisses and hands the
 * number to onValue.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/** 单个目标值输入底部弹窗 */
class TargetInputPopup(
    context: Context,
    private val title: String,
    private val initialValue: Int,
    private val onValue: (Int) -> Unit
) : BottomPopupView(context) {

    /**
     * Lazy, so the lookup happens on first use in onCreate, after the layout from getImplLayoutId
     * is in place.
     */
    private val edValue by lazy { findViewById<EditText>(R.id.ed_value) }

    override fun getImplLayoutId() = R.layout.popup_target_input

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnOK).setOnClickListener { submit() }
        findViewById<TextView>(R.id.tvTitle).text = title
        edValue.setText(initialValue.toString())
        // Places the cursor after the prefilled digits.
        edValue.setSelection(edValue.text.length)
    }

    private fun submit() {
        // Surrounding spaces are ignored, so " 15 " gives 15. "-3" or "abc" gets the hint toast
        // and the sheet stays open, while 0 is accepted.
        val v = edValue.text.toString().trim().toIntOrNull()
        if (v == null || v < 0) {
            Toast.makeText(context, context.getString(R.string.target_assign_edit_hint), Toast.LENGTH_SHORT).show()
            return
        }
        // The sheet is dismissed before the callback runs.
        dismiss()
        onValue(v)
    }
}
