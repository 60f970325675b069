/*
 * Shows a bottom sheet that offers to dial a patient number and a contact number. setPhone stores
 * both numbers before creation, and onCreate shows a row only for each non-empty number and hides
 * the other. A tap opens the dialer with that number and then dismisses.
 */
package com.norlalor.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class PhoneCallPopup(context: Context) : BottomPopupView(context) {

    private var patientPhone: String = ""
    private var contactPhone: String = ""

    /**
     * Unlike the other popups' setters, this returns nothing, so it is called as a separate
     * statement before the popup is shown.
     */
    fun setPhone(pPhone: String, cPhone: String) {
        patientPhone = pPhone
        contactPhone = cPhone
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_phone_call

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        val tvPatient = findViewById<TextView>(R.id.tv_patient)
        val tvContact = findViewById<TextView>(R.id.tv_contact)

        if (patientPhone.isNotEmpty()) {
            tvPatient.text = context.getString(R.string.call_patient_phone, patientPhone)
            tvPatient.setOnClickListener {
                callPhone(patientPhone)
                dismiss()
            }
        } else {
            tvPatient.visibility = android.view.View.GONE
        }

        if (contactPhone.isNotEmpty()) {
            tvContact.text = context.getString(R.string.call_contact_phone, contactPhone)
            tvContact.setOnClickListener {
                callPhone(contactPhone)
                dismiss()
            }
        } else {
            tvContact.visibility = android.view.View.GONE
        }

        // When both numbers are empty, nothing can be tapped, so the sheet dismisses itself right
        // after it is created.
        if (patientPhone.isEmpty() && contactPhone.isEmpty()) {
            dismiss()
        }
    }

    private fun callPhone(phone: String) {
        // ACTION_DIAL fills in the dialer without placing the call, so no call permission is
        // needed.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phone")
        }
        context.startActivity(intent)
    }
}
