/*
 * Bottom popup that collects a prompt before a build, showing a start or rebuild title depending
 * on isRebuild. The text field starts out filled with initialPrompt.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class DomainKbBuildPopup(
    context: Context,
    private val isRebuild: Boolean,
    private val initialPrompt: String,
    private val onConfirm: (String) -> Unit,
) : BottomPopupView(context) {

    private val edPrompt by lazy { findViewById<EditText>(R.id.ed_prompt) }

    override fun getImplLayoutId(): Int = R.layout.popup_domain_kb_build

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<TextView>(R.id.tvTitle).text = context.getString(
            if (isRebuild) R.string.domain_kb_rebuild else R.string.domain_kb_start,
        )
        edPrompt.setText(initialPrompt)
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        // Passes the trimmed text, which may be empty, to onConfirm and then dismisses. Close
        // dismisses without calling onConfirm.
        findViewById<View>(R.id.btnOK).setOnClickListener {
            onConfirm(edPrompt.text.toString().trim())
            dismiss()
        }
    }
}
