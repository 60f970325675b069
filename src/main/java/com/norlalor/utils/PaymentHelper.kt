/*
 * Starts WeChat and Alipay payments from server-supplied order data. The WeChat path copies a
 * parameter map into a PayReq and hands it to the app-wide WeChat API. The Alipay path runs the
 * blocking payV2 call on a new thread and reports the outcome on the UI thread.
 */
package com.norlalor.utils

import android.app.Activity
import android.content.Context

import com.norlalor.ApplicationContext
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq

import timber.log.Timber

/**
 * 支付工具
 * 微信 / 支付宝
 */
object PaymentHelper {

    fun payWithWechat(context: Context, params: Map<String, String>) {
        val req = PayReq()
        // Any missing key returns silently before sending, so a half-filled request is never
        // dispatched and the caller gets no signal.
        req.appId = params["appid"] ?: return
        req.partnerId = params["partnerid"] ?: return
        req.prepayId = params["prepayid"] ?: return
        req.packageValue = params["package"] ?: return
        req.nonceStr = params["noncestr"] ?: return
        req.timeStamp = params["timestamp"] ?: return
        req.sign = params["sign"] ?: return
        // If wxApi is null, the request is silently dropped.
        ApplicationContext.wxApi?.sendReq(req)
    }

    fun payWithAlipay(activity: Activity, orderInfo: String, callback: (Boolean, String?) -> Unit) {
        // payV2 blocks until the user finishes paying, so it runs off the main thread.
        Thread {
            try {
                val payTask = PayTask(activity)
                val result = payTask.payV2(orderInfo, true)
                val resultStatus = result["resultStatus"]
                val memo = result["memo"]
                Timber.d("支付宝支付返回")
                Timber.d("支付宝支付返回 resultStatus=$resultStatus")
                activity.runOnUiThread {
                    // Only status "9000" counts as success; "6001" or a missing status gives
                    // false, with memo passed along either way.
                    callback(resultStatus == "9000", memo)
                }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    callback(false, e.message)
                }
            }
        }.start()
    }
}
