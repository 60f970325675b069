/*
 * Centered popup that offers an automatic or manual run mode. Either choice button first dismisses
 * the popup and then reports the choice through onChoose, true meaning automatic.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class CrfRunModePopup(
    context: Context,
    private val onChoose: (isAutoMode: Boolean) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.popup_crf_run_mode

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.btnAuto).setOnClickListener {
            dismiss()
            onChoose(true)
        }

        findViewById<View>(R.id.btnManual).setOnClickListener {
            dismiss()
            onChoose(false)
        }

        // Cancel only dismisses, so the caller gets no onChoose callback in this case.
        findViewById<View>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }
}
