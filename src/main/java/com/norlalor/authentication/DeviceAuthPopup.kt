/*
 * Shows a centered popup with a close button that only dismisses it and an authorize button that
 * dismisses it and then runs the onGoAuthClick callback, if the caller set one.
 */
package com.norlalor.authentication

import android.content.Context
import android.widget.Button
import android.widget.ImageButton
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class DeviceAuthPopup(context: Context) : CenterPopupView(context) {

    private val btnClose: ImageButton by lazy { findViewById(R.id.btnClose) }
    private val btnGoAuth: Button by lazy { findViewById(R.id.btnGoAuth) }
    var onGoAuthClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_device_auth

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.hasShadowBg = true
        btnClose.setOnClickListener { dismiss() }
        btnGoAuth.setOnClickListener {
            // The popup is dismissed before the callback runs, and a null callback leaves a plain
            // close.
            dismiss()
            onGoAuthClick?.invoke()
        }
    }
}
