/*
 * Receives callbacks from the WeChat Open SDK and turns each result into an app event. onCreate
 * and onNewIntent pass the incoming intent to the shared wxApi, which calls back into onResp.
 * onResp picks a handler by response type: login, payment or signing. Each handler posts its
 * outcome on the default EventBus and never returns anything directly, and the activity finishes
 * after every response.
 */
package com.garrivel.aiyiyun.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.norlalor.ApplicationContext
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.norlalor.utils.WeChatPayResult
import com.norlalor.utils.WeChatSignResult
import com.garrivel.aiyiyun.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

open class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If wxApi is null the call is skipped, so onResp never runs and nothing here calls
        // finish.
        ApplicationContext.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent lets later getIntent calls see it instead of the one that first
        // launched the activity.
        setIntent(intent)
        ApplicationContext.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // 无需处理
    }

    override fun onResp(resp: BaseResp) {
        // Response types other than these three post nothing, but the activity still finishes
        // below.
        when (resp) {
            is SendAuth.Resp -> handleAuthResp(resp)
            is PayResp -> handlePayResp(resp)
            is WXOpenBusinessWebview.Resp -> handleSignResp(resp.errCode)
        }
        finish()
    }

    private fun handleAuthResp(resp: SendAuth.Resp) {
        // Success carries the auth code, cancel carries no data, and any other result passes
        // errCode as the third argument.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // 授权成功，发送事件通知业务层
                EventBus.getDefault().post(MessageEvent("WECHAT_LOGIN_SUCCESS", resp.code))
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                EventBus.getDefault().post(MessageEvent("WECHAT_LOGIN_CANCEL"))
            }
            else -> {
                EventBus.getDefault().post(MessageEvent("WECHAT_LOGIN_ERROR", null, resp.errCode))
            }
        }
    }

    private fun handleSignResp(errCode: Int) {
        // Only ERR_OK counts as success, so a user cancel gets the same "did not complete signing"
        // message as any other error.
        val isSuccess = errCode == BaseResp.ErrCode.ERR_OK
        EventBus.getDefault().post(WeChatSignResult(
            errCode,
            isSuccess,
            if (isSuccess) null else AppStrings.get(R.string.i18n_user_did_not_complete_signing)
        ))
    }

    private fun handlePayResp(resp: PayResp) {
        val isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK
        // For example, ERR_USER_CANCEL gives the cancel message, while any other non-OK code is
        // formatted into the pay-failed string.
        val errorMessage = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> null  // 成功时不设置错误信息
            BaseResp.ErrCode.ERR_USER_CANCEL -> AppStrings.get(R.string.i18n_payment_canceled_by_user)
            else -> AppStrings.get(R.string.i18n_wechat_pay_failed, resp.errCode)
        }

        EventBus.getDefault().post(WeChatPayResult(
            resp.errCode,
            isSuccess,
            errorMessage
        ))
    }
}
