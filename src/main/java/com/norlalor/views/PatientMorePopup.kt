/*
 * Offers two actions in a bottom sheet, sending a patient and joining a trial, each wired to a
 * listener that is set by chained setters before creation. Tapping either row calls its listener,
 * if one was set, and then dismisses; when no listener is set, the tap only closes the sheet.
 */
package com.norlalor.views

import android.content.Context
import android.widget.TextView

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class PatientMorePopup(context: Context) : BottomPopupView(context) {

    private var onSendPatientClick: (() -> Unit)? = null
    private var onJoinTrialClick: (() -> Unit)? = null

    fun setOnSendPatientClickListener(listener: () -> Unit): PatientMorePopup {
        onSendPatientClick = listener
        return this
    }

    fun setOnJoinTrialClickListener(listener: () -> Unit): PatientMorePopup {
        onJoinTrialClick = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_patient_more

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<TextView>(R.id.tv_send_patient).setOnClickListener {
            onSendPatientClick?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_join_trial).setOnClickListener {
            onJoinTrialClick?.invoke()
            dismiss()
        }
    }
}
