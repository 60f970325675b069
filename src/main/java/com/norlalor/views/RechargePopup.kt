/*
 * Shows the recharge channel choices. Tapping one dismisses this popup and, 200 ms later, opens a
 * RechargeAmountPopup for that channel on the same context.
 */
package com.norlalor.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * 充值方式选择弹窗
 * 用户选择充值渠道后，关闭当前弹窗并弹出 RechargeAmountPopup
 */
class RechargePopup(context: Context) : CenterPopupView(context) {

    /**
     * A main-looper handler used only to delay opening the next popup.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getImplLayoutId(): Int = R.layout.popup_recharge

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }

        // 微信支付
        findViewById<View>(R.id.layout_wechat).setOnClickListener {
            dismiss()
            // The delay lets this popup's dismissal start before the amount popup is shown, so the
            // two dialogs are not opened together. The channel string must match the "wechat"
            // check in RechargeAmountPopup.
            mainHandler.postDelayed({
                XPopup.Builder(context).animationDuration(200)
                    .asCustom(RechargeAmountPopup(context, "wechat"))
                    .show()
            }, 200)
        }

        // 支付宝
        findViewById<View>(R.id.layout_alipay).setOnClickListener {
            dismiss()
            mainHandler.postDelayed({
                XPopup.Builder(context).animationDuration(200)
                    .asCustom(RechargeAmountPopup(context, "alipay"))
                    .show()
            }, 200)
        }
    }
}
