/*
 * Shows a bottom sheet with one text field. On OK it passes the trimmed comment to a listener and
 * then closes. Blank or whitespace-only input shows a toast and keeps the sheet open. Close
 * dismisses without calling the listener. setOnConfirmListener returns the popup so calls can be
 * chained.
 */
package com.norlalor.views

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class CommentPopup(context: Context) : BottomPopupView(context) {

    private val edComment by lazy { findViewById<EditText>(R.id.ed_comment) }
    private var onConfirmCallback: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_comment
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<android.view.View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        findViewById<android.view.View>(R.id.btnOK).setOnClickListener {
            val comment = edComment.text.toString().trim()
            if (comment.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.required_2), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // With no listener registered, a non-empty comment is dropped, but the sheet still
            // closes.
            onConfirmCallback?.invoke(comment)
            dismiss()
        }
    }

    fun setOnConfirmListener(callback: (String) -> Unit): CommentPopup {
        onConfirmCallback = callback
        return this
    }
}
