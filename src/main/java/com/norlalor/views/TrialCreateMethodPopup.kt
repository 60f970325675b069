/*
 * Shows a centered dialog with two creation choices and a cancel button. Callers register the
 * AI-parse and manual callbacks through the chained setters before showing it. Each choice
 * dismisses first and then invokes its callback if one was set. Cancel only dismisses.
 */
package com.norlalor.views

import android.content.Context
import android.view.View

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 创建试验三方式选择弹窗（AI 解析 / 手动输入 / 取消）。
 * 点任一项先关闭弹窗，再触发对应回调。
 */
class TrialCreateMethodPopup(context: Context) : CenterPopupView(context) {

    private var onAiParse: (() -> Unit)? = null
    private var onManual: (() -> Unit)? = null

    /**
     * Returns the popup itself so setters can be chained.
     */
    fun setOnAiParseClickListener(listener: () -> Unit) = apply { onAiParse = listener }

    fun setOnManualClickListener(listener: () -> Unit) = apply { onManual = listener }

    override fun getImplLayoutId(): Int = R.layout.dialog_trial_create_method

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.hasShadowBg = true

        findViewById<View>(R.id.lyAiParse).setOnClickListener {
            dismiss()
            onAiParse?.invoke()
        }
        findViewById<View>(R.id.lyManual).setOnClickListener {
            dismiss()
            onManual?.invoke()
        }
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}
