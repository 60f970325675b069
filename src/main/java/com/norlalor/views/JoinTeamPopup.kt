/*
 * Shows a bottom popup for joining a team by invitation code. The code can arrive in two ways:
 * pressing OK with the text field filled, or the six-digit input view reporting completion. Either
 * path passes the code to the listener registered through setOnConfirmListener and then dismisses
 * the popup.
 */
package com.norlalor.views

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class JoinTeamPopup(context: Context) : BottomPopupView(context) {
    /**
     * Stays null until setOnConfirmListener is called. Both confirm paths invoke it through a safe
     * call, so with no listener they just dismiss.
     */
    private var onConfirmCallback: ((String) -> Unit)? = null
    private val edCode by lazy { findViewById<EditText>(R.id.ed_code) }
    private val codeInputView: SixDigitCodeInputView by lazy { findViewById<SixDigitCodeInputView>(R.id.codeInputView) }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_join_team
    }
    override fun onCreate() {
        super.onCreate()
        // 禁用弹窗随键盘自动上移
        popupInfo.isMoveUpToKeyboard = false
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.join_team)
        findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btnOK).setOnClickListener {
            // Trimming makes a whitespace-only entry count as empty. That case shows the toast and
            // returns early, so the popup stays open and the callback is not invoked.
            val code = edCode.text.toString().trim()
            if (code.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.enter_invitation_code), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            onConfirmCallback?.invoke(code)
            dismiss()
        }
        // 初始化六位数字输入联动：填满后自动回调并关闭
        codeInputView.setOnCompletedListener { code ->
            onConfirmCallback?.invoke(code)
            dismiss()
        }
    }
    /**
     * 设置确认回调
     */
    fun setOnConfirmListener(callback: (String) -> Unit): JoinTeamPopup {
        // Replaces any earlier callback and returns this, so calls can be chained, as in
        // JoinTeamPopup(ctx).setOnConfirmListener { ... }. The click lambdas read this field when
        // they fire, so it can also be set after onCreate.
        this.onConfirmCallback = callback
        return this
    }
}
