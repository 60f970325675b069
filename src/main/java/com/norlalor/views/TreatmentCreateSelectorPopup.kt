/*
 * Bottom popup offering two choices. Tapping either one runs its registered callback and then
 * dismisses the popup. Both setters return the popup so calls can be chained. A callback that was
 * never set leaves a tap that only dismisses.
 */
package com.norlalor.views

import android.content.Context
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 创建诊疗的选择底部弹窗
 */
class TreatmentCreateSelectorPopup(context: Context) : BottomPopupView(context) {

    private var onSystemClick: (() -> Unit)? = null
    private var onTreatmentClick: (() -> Unit)? = null

    fun setOnSystemClickListener(listener: () -> Unit): TreatmentCreateSelectorPopup {
        onSystemClick = listener
        return this
    }

    fun setOnTreatmentClickListener(listener: () -> Unit): TreatmentCreateSelectorPopup {
        onTreatmentClick = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_create_treatment_selector
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        // The callbacks are read at tap time, not here, so a listener set after onCreate still
        // takes effect.
        val tvSystem = findViewById<TextView>(R.id.tv_txzl)
        val tvTreatment = findViewById<TextView>(R.id.tv_sszl)

        tvSystem.setOnClickListener {
            // The caller's code runs before dismiss is requested.
            onSystemClick?.invoke()
            dismiss()
        }

        tvTreatment.setOnClickListener {
            onTreatmentClick?.invoke()
            dismiss()
        }
    }
}
