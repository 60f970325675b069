/*
 * Lets the user pick a recharge amount, either one of five presets in yuan or a typed custom
 * value, and pays it through the channel fixed at construction. The two sources are kept
 * exclusive: tapping a preset clears the text field, and typing clears the preset. Confirm
 * converts the amount to fen, disables the button, requests an order from PayService and hands the
 * result to PaymentHelper. Alipay reports back through a callback and WeChat through a
 * WeChatPayResult event, which is why the popup registers with EventBus in onCreate and
 * unregisters on close.
 */
package com.norlalor.views

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PayService
import com.norlalor.utils.PaymentHelper
import com.norlalor.utils.RechargeRules
import com.norlalor.utils.ViewUtils
import com.norlalor.utils.WeChatPayResult
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeAmountPopup(
    context: Context,
    private val payChannel: String  // "wechat" or "alipay"
) : CenterPopupView(context) {

    /**
     * Null means no preset is active, so getAmountFen falls back to the custom field.
     */
    private var selectedAmount: Int? = null // 选中的预设金额（元）
    private var btnConfirm: TextView? = null
    private var etCustom: EditText? = null
    /**
     * Order callbacks post through this handler so that toasts and button changes run on the main
     * thread, whatever thread the callback arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled in onCreate in preset order. It is used to reset every button's background before one
     * is highlighted.
     */
    private val amountButtons = mutableListOf<TextView>()

    override fun getImplLayoutId(): Int = R.layout.popup_recharge_amount

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        EventBus.getDefault().register(this)

        findViewById<View>(R.id.btnClose).setOnClickListener { dismissWithCleanup() }
        btnConfirm = findViewById(R.id.btnConfirm)
        btnConfirm?.setOnClickListener { doCharge() }

        etCustom = findViewById(R.id.et_custom_amount)

        // 自定义金额输入框：输入时清除预设选中
        etCustom?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field produces empty text, which is ignored here, so the clear
                // inside a preset click keeps that preset selected.
                if (s != null && s.isNotEmpty()) {
                    clearAmountSelection()
                }
            }
        })

        // 预设金额按钮
        val presetIds = listOf(
            R.id.btn_amount_200, R.id.btn_amount_500, R.id.btn_amount_1000,
            R.id.btn_amount_2000, R.id.btn_amount_5000
        )
        val presetValues = listOf(200, 500, 1000, 2000, 5000)

        presetIds.forEachIndexed { index, id ->
            val btn = findViewById<TextView>(id)
            // presetIds and presetValues are matched by index, so both lists must stay in the same
            // order.
            amountButtons.add(btn)
            btn.setOnClickListener {
                selectedAmount = presetValues[index]
                updateAmountSelection(btn)
                // The order matters: the amount is set first, and clearing the text afterwards
                // does not undo it.
                etCustom?.text?.clear()
            }
        }

        // 自定义按钮：点击后清除预设选中，聚焦输入框
        findViewById<View>(R.id.btn_amount_custom).setOnClickListener {
            clearAmountSelection()
            etCustom?.text?.clear()
            etCustom?.requestFocus()
            // Focus is requested first so that the implicit keyboard request targets the custom
            // field.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(etCustom, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resets every preset to the plain background, then marks the chosen one.
     */
    private fun updateAmountSelection(selected: TextView) {
        for (btn in amountButtons) {
            btn.background = ContextCompat.getDrawable(context, R.drawable.black_rounded_bg)
        }
        selected.background = ContextCompat.getDrawable(context, R.drawable.bg_amount_selected)
    }

    private fun clearAmountSelection() {
        selectedAmount = null
        for (btn in amountButtons) {
            btn.background = ContextCompat.getDrawable(context, R.drawable.black_rounded_bg)
        }
    }

    /**
     * Returns the amount in fen, or null after a toast has already explained why. A preset wins,
     * so 500 yuan gives 50000 fen. A custom value is rounded half-up to two decimals before
     * scaling, so "12.345" becomes 12.35 and then 1235 fen. Blank, unreadable or too large input
     * (over Int.MAX_VALUE fen) with no preset asks the user to choose.
     */
    private fun getAmountFen(): Int? {
        // 优先使用预设金额
        selectedAmount?.let { return it * 100 }

        val customStr = etCustom?.text?.toString()?.trim()
        val bd = RechargeRules.parseYuan(customStr)
        if (bd != null) {
            // The minimum check is made on the rounded value, not on the raw text.
            if (RechargeRules.isBelowMin(bd)) {
                Toast.makeText(context,
                    context.getString(R.string.recharge_min_amount, RechargeRules.minAmountText()),
                    Toast.LENGTH_SHORT).show()
                return null
            }
            return bd.multiply(BigDecimal(100)).toInt()
        }

        Toast.makeText(context,
            context.getString(R.string.recharge_choose_amount),
            Toast.LENGTH_SHORT).show()
        return null
    }

    /**
     * Validation happens before the button is disabled, so a null amount returns with the button
     * still enabled.
     */
    private fun doCharge() {
        // 前置校验
        val amountFen = getAmountFen() ?: return

        // 按钮防重复点击
        btnConfirm?.isEnabled = false

        // 收起键盘
        hideKeyboard()

        // 发起支付
        if (payChannel == "wechat") {
            doWechatCharge(amountFen)
        } else {
            doAlipayCharge(amountFen)
        }
    }

    private fun doWechatCharge(moneyFen: Int) {
        val appId = ApplicationContext.wechatAppId!!
        // A blank app id stops before any order is requested and re-enables the button right away.
        if (appId.isBlank()) {
            Toast.makeText(context,
                context.getString(R.string.recharge_wechat_unconfigured),
                Toast.LENGTH_SHORT).show()
            btnConfirm?.isEnabled = true
            return
        }

        PayService.wechatAppCharge(moneyFen, appId, object : ApiCallback<Map<String, String>> {
            override fun onSuccess(data: Map<String, String>?) {
                if (data != null) {
                    // On this path the button stays disabled until onWeChatPayResult arrives.
                    PaymentHelper.payWithWechat(context, data)
                    // 微信支付结果通过 WeChatPayResult 事件返回
                } else {
                    mainHandler.post {
                        Toast.makeText(context, context.getString(R.string.recharge_order_failed), Toast.LENGTH_SHORT).show()
                        btnConfirm?.isEnabled = true
                    }
                }
            }

            override fun onFailure(error: String) {
                mainHandler.post {
                    Toast.makeText(context, context.getString(R.string.recharge_order_failed) + ": $error", Toast.LENGTH_SHORT).show()
                    btnConfirm?.isEnabled = true
                }
            }
        })
    }

    private fun doAlipayCharge(moneyFen: Int) {
        PayService.alipayAppCharge(moneyFen, object : ApiCallback<String> {
            override fun onSuccess(orderStr: String?) {
                if (orderStr != null) {
                    // payWithAlipay takes an Activity, so the payment is launched only when the
                    // popup's context is one.
                    val activity = context as? Activity
                    if (activity != null) {
                        PaymentHelper.payWithAlipay(activity, orderStr) { success, error ->
                            btnConfirm?.isEnabled = true
                            hideKeyboard()
                            // Message priority is the success text first, then the error from the
                            // payment result, then a generic failure.
                            val msg = when {
                                success -> context.getString(R.string.recharge_success)
                                error != null -> error
                                else -> context.getString(R.string.recharge_pay_failed)
                            }
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                            // Only success closes the popup. On failure it stays open with the
                            // button re-enabled so the user can retry.
                            if (success) dismissWithCleanup()
                        }
                    }
                } else {
                    mainHandler.post {
                        Toast.makeText(context, context.getString(R.string.recharge_order_failed), Toast.LENGTH_SHORT).show()
                        btnConfirm?.isEnabled = true
                    }
                }
            }

            override fun onFailure(error: String) {
                mainHandler.post {
                    Toast.makeText(context, context.getString(R.string.recharge_order_failed) + ": $error", Toast.LENGTH_SHORT).show()
                    btnConfirm?.isEnabled = true
                }
            }
        })
    }

    // ===== 微信支付结果回调 =====
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayResult(result: WeChatPayResult) {
        // ThreadMode.MAIN delivers this on the main thread, so it changes views directly instead
        // of posting through mainHandler.
        btnConfirm?.isEnabled = true
        hideKeyboard()

        if (result.success) {
            Toast.makeText(context, context.getString(R.string.recharge_success), Toast.LENGTH_SHORT).show()
            dismissWithCleanup()
        } else {
            // 用户取消（errCode -2）不提示错误
            if (result.errCode != -2) {
                // A failure shows the result's memo when one is present, otherwise a generic
                // message.
                Toast.makeText(context, result.memo ?: context.getString(R.string.recharge_pay_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun dismissWithCleanup() {
        // Unregistration is also attempted in onDestroy. Any exception here is swallowed so that
        // dismiss always runs.
        try { EventBus.getDefault().unregister(this) } catch (_: Exception) {}
        dismiss()
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    private fun hideKeyboard() {
        (context as? Activity)?.let { ViewUtils.hideKeyboardAndClearFocus(it) }
    }
}
