/*
 * Sells one package through a bottom sheet where the user picks a month or year cycle, WeChat or
 * Alipay, and optional auto-renew signing, then taps pay to request an order. The order reply
 * sends the flow to signing, to a client payment, or straight to settlement. Signing is followed
 * by agreement-status polling and possibly a prepay call, and every client payment result is
 * confirmed by polling the order status, or the benefit snapshot when no order number is known.
 * Server callbacks hop to the main-thread handler, and the fields pendingOrderNo, pollLeft,
 * agreementId, settled and signGen carry state between these steps. onCreate must run first: it
 * binds the views and registers for the EventBus results of WeChat pay and sign.
 */
package com.norlalor.app.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PackageService
import com.norlalor.model.PackageAppOrder
import com.norlalor.model.PackageBenefit
import com.norlalor.model.PackageSign
import com.norlalor.model.PayPackage
import com.norlalor.utils.PaymentHelper
import com.norlalor.utils.WeChatPayResult
import com.norlalor.utils.WeChatSignResult
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupPackagePayBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 套餐支付弹窗：月 / 年周期切换 + 微信 / 支付宝切换 + 可选的自动续费签约，
 * 支付结果以服务端为准，完成后回调 onSettled。
 *
 *  - 未勾选签约：下单后直接拉起微信 / 支付宝支付，再轮询订单终态。
 *  - 勾选签约：先拉起签约（微信业务组件 / 支付宝网页），轮询签约状态，签约后按需继续支付。
 *  - 单价从 [PayPackage] 按当前周期读取。
 */
class PackagePayPopup(
    context: Context,
    private val pkg: PayPackage,
    private val onSettled: () -> Unit,
) : BottomPopupView(context) {

    /**
     * Bound in onCreate; every UI method reads it, so none of them may run before onCreate.
     */
    private lateinit var binding: PopupPackagePayBinding

    /**
     * The WeChat and Alipay branches compare against CHANNEL_WECHAT. The order, prepay and sign
     * replies read it again when they arrive, so its value at reply time decides how a reply is
     * handled.
     */
    private var channel: String = CHANNEL_WECHAT
    /**
     * Sent with each order request and controls the renew hint. applyChannel reapplies it but
     * never resets it, so a channel switch keeps the tick.
     */
    private var signChecked = false
    /**
     * Either "MONTH" or "YEAR". It is passed to priceFen and to the order requests, and it is
     * locked by setCycleEnabled(false) while an order is in progress.
     */
    private var cycle: String = "MONTH"
    /**
     * Every server callback posts its handling here, so UI updates run on the main thread;
     * onDismiss clears its queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set from each order reply, or parsed from the Alipay string when blank. needPay and poll
     * read it, and nothing clears it on reset.
     */
    private var pendingOrderNo: String? = null
    /**
     * Shared countdown for sign polling and order polling; retrySign and retry decrement it, and
     * it is reset when each of them starts.
     */
    private var pollLeft = 0
    /**
     * One-way latch set by finishFlow or onDismiss; the result, polling and settle handlers return
     * early once it is true.
     */
    private var settled = false
    /**
     * Each sign poll captures this value; bumping it makes callbacks and delayed polls that are
     * already queued drop themselves.
     */
    private var signGen = 0

    override fun getImplLayoutId(): Int = R.layout.popup_package_pay

    override fun onCreate() {
        super.onCreate()
        binding = PopupPackagePayBinding.bind(popupImplView)
        // Registered here and unregistered in onDismiss, so WeChat pay and sign results reach this
        // popup only while it is shown.
        popupInfo.isMoveUpToKeyboard = false
        EventBus.getDefault().register(this)

        binding.rowWechat.setOnClickListener { setChannel(CHANNEL_WECHAT) }
        binding.rowAlipay.setOnClickListener { setChannel(CHANNEL_ALIPAY) }
        binding.rowSign.setOnClickListener { toggleSign() }
        binding.tvSignLink.setOnClickListener { openAutoRenewRules() }
        binding.tvCancelFlow.setOnClickListener { openAutoRenewRules() }
        binding.btnPay.setOnClickListener { pay() }
        binding.btnCycleMonth.setOnClickListener { setCycle("MONTH") }
        binding.btnCycleYear.setOnClickListener { setCycle("YEAR") }

        // applyCycle fills the amount texts first. applyChannel then styles the rows and, through
        // applySignChecked, hides the renew hint because signChecked starts false.
        applyCycle()
        applyChannel()
    }

    override fun onDismiss() {
        // Drops queued delayed polls so they cannot fire after dismissal. Callbacks already in
        // flight still post, and settled=true makes the handlers that check it return.
        mainHandler.removeCallbacksAndMessages(null)
        settled = true
        // Wrapped in runCatching so a failing unregister cannot stop super.onDismiss from running.
        runCatching { EventBus.getDefault().unregister(this) }
        super.onDismiss()
    }

    // —— 单价 / 文案 ——

    /** 按当前周期刷新金额卡、按钮与签约区文案（套餐 / 周期 / 金额 / 协议说明）。 */
    private fun bindOrderInfo() {
        val yearly = cycle == "YEAR"
        // The per-cycle price is multiplied by PERIODS; with PERIODS = 1, a price of 1800 fen
        // stays 1800 fen for both the card and the button.
        val fen = pkg.priceFen(cycle) * PERIODS
        val money = PackageFormat.yuan(fen)
        binding.tvPayName.text = context.getString(
            R.string.pkg_pay_package_desc,
            pkg.displayName,
            context.getString(if (yearly) R.string.pkg_cycle_year else R.string.pkg_cycle_month),
        )
        binding.tvPayAmount.text = money
        binding.tvPayPeriod.text = context.getString(
            if (yearly) R.string.pkg_pay_period_desc_year else R.string.pkg_pay_period_desc,
            PERIODS,
            DateTimeUtils.formatDate(System.currentTimeMillis()),
        )
        binding.btnPay.text = context.getString(R.string.pkg_pay_go, PackageFormat.currency(fen))
        // 续费提示含周期金额，随之刷新。
        applyRenewHint()
    }

    /**
     * 续费提示叠在签约区内：勾选签约才显示并含当前周期金额，否则整块收起。
     * 文案含金额，故随周期切换 / 勾选变化一并刷新。
     */
    private fun applyRenewHint() {
        // Visibility is set before the early return, so unticking the box hides a hint left from
        // an earlier tick.
        binding.tvRenewHint.visibility = if (signChecked) View.VISIBLE else View.GONE
        if (!signChecked) return
        val money = PackageFormat.currency(pkg.priceFen(cycle) * PERIODS)
        binding.tvRenewHint.text = context.getString(
            if (cycle == "YEAR") R.string.pkg_pay_renew_year
            else R.string.pkg_pay_renew_month,
            money,
        )
    }

    /** 点「自动续费规则」：弹出规则弹窗，带套餐名、周期与金额。 */
    private fun openAutoRenewRules() {
        // Uses the same cycle amount as the button, so the rules popup matches what will be
        // charged.
        val amount = PackageFormat.currency(pkg.priceFen(cycle) * PERIODS)
        XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(AutoRenewRulesPopup(
            context,
            pkg.displayName,
            context.getString(if (cycle == "YEAR") R.string.pkg_cycle_year else R.string.pkg_cycle_month),
            amount,
        )).show()
    }

    private fun setCycle(target: String) {
        // Re-selecting the active cycle returns here without re-rendering.
        if (cycle == target) return
        cycle = target
        applyCycle()
    }

    /** 周期变化：药丸分段高亮 + 金额卡 / 按钮 / 签约区联动刷新。 */
    private fun applyCycle() {
        val yearly = cycle == "YEAR"
        styleCycleChip(binding.btnCycleMonth, !yearly)
        styleCycleChip(binding.btnCycleYear, yearly)
        bindOrderInfo()
    }

    /** 月 / 年药丸：选中带底色并加粗，未选无底色。 */
    private fun styleCycleChip(chip: TextView, active: Boolean) {
        // Resource id 0 removes the background, leaving the inactive chip bare.
        chip.setBackgroundResource(if (active) R.drawable.bg_home_seg_active else 0)
        chip.setTextColor(
            ContextCompat.getColor(context, if (active) R.color.home_seg_active_fg else R.color.home_text_3)
        )
        chip.setTypeface(null, if (active) Typeface.BOLD else Typeface.NORMAL)
    }

    /** 下单中禁用周期切换并淡化。 */
    private fun setCycleEnabled(enabled: Boolean) {
        binding.btnCycleMonth.isEnabled = enabled
        binding.btnCycleYear.isEnabled = enabled
        // Fades the whole segment row, not just the two chips.
        binding.llCycle.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    private fun setChannel(target: String) {
        // Same guard as setCycle: re-selecting the current channel does nothing.
        if (channel == target) return
        channel = target
        applyChannel()
    }

    private fun applyChannel() {
        val wechat = channel == CHANNEL_WECHAT
        binding.rowWechat.setBackgroundResource(
            if (wechat) R.drawable.bg_pkg_pay_way_on else R.drawable.bg_pkg_pay_way)
        binding.rowAlipay.setBackgroundResource(
            if (wechat) R.drawable.bg_pkg_pay_way else R.drawable.bg_pkg_pay_way_on)

        // 两档圆形单选：选中显示对勾。
        binding.ckWechat.setBackgroundResource(
            if (wechat) R.drawable.bg_pkg_radio_on else R.drawable.bg_pkg_radio_off)
        binding.ckAlipay.setBackgroundResource(
            if (wechat) R.drawable.bg_pkg_radio_off else R.drawable.bg_pkg_radio_on)
        binding.ckWechatTick.visibility = visible(wechat)
        binding.ckAlipayTick.visibility = visible(!wechat)

        // Every channel change re-enables the sign row and restores its note text; signChecked
        // itself is kept.
        binding.rowSign.isEnabled = true
        binding.rowSign.alpha = 1f
        binding.tvSignNote.setText(R.string.pkg_pay_sign)
        applySignChecked()
    }

    private fun toggleSign() {
        signChecked = !signChecked
        applySignChecked()
    }

    private fun applySignChecked() {
        // 签约勾选框：选中显示对勾。
        binding.ckSign.setBackgroundResource(
            if (signChecked) R.drawable.bg_pkg_box_on else R.drawable.bg_pkg_box_off)
        binding.ckSignTick.visibility = visible(signChecked)
        // The note colour is reset on every toggle, whether ticked or not.
        binding.tvSignNote.setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
        applyRenewHint()
    }

    // —— 支付 ——

    private fun pay() {
        // Stays disabled until resetPayButton or finishFlow. The channel and sign rows remain
        // clickable during the flow.
        binding.btnPay.isEnabled = false
        setCycleEnabled(false)
        if (channel == CHANNEL_WECHAT) orderWechat() else orderAlipay()
    }

    private fun orderWechat() {
        val appId = ApplicationContext.wechatAppId!!
        // A blank WeChat appId stops before any request and restores the button and cycle chips.
        if (appId.isBlank()) {
            toast(R.string.recharge_wechat_unconfigured)
            resetPayButton()
            return
        }
        // Sends the current cycle, PERIODS and signChecked, and the server decides from them
        // whether signing is needed.
        PackageService.wechatAppOrder(pkg.resolvedCode, cycle, PERIODS, appId, signChecked, orderCallback())
    }

    private fun orderAlipay() {
        PackageService.alipayAppOrder(pkg.resolvedCode, cycle, PERIODS, signChecked, orderCallback())
    }

    /**
     * A fresh callback is built per request. Both branches hop to the main thread, and a null body
     * is treated as a failure with only the generic message.
     */
    private fun orderCallback() = object : ApiCallback<PackageAppOrder> {
        override fun onSuccess(data: PackageAppOrder?) {
            mainHandler.post {
                if (data == null) {
                    orderFailed(null)
                    return@post
                }
                onOrderReady(data)
            }
        }

        override fun onFailure(error: String) {
            mainHandler.post { orderFailed(error) }
        }
    }

    private fun onOrderReady(order: PackageAppOrder) {
        // Stored before branching so that needPay and poll can later find the order.
        pendingOrderNo = order.orderNo
        // Checked in this order: sign params win over an already-signed flag, then WeChat pay
        // params (WeChat channel only), then any Alipay order string, and otherwise a failure.
        when {
            order.hasSignParams -> startSign(order)
            order.signed -> onAgreementSettled(order)
            channel == CHANNEL_WECHAT && order.hasWechatPayParams ->
                PaymentHelper.payWithWechat(context, order.payParams)
            !order.alipayOrderString.isNullOrBlank() -> payWithAlipay(order.alipayOrderString!!)
            else -> orderFailed(null)
        }
    }

    /** 拉起签约：微信（业务组件 / 小程序）/ 支付宝内嵌网页，随后轮询签约结果。 */
    private fun startSign(order: PackageAppOrder) {
        // Stored before the blank check, so onWeChatSignResult's guard and pollSign both see this
        // order's agreement.
        agreementId = order.agreementId
        if (agreementId.isNullOrBlank()) {
            orderFailed(null)
            return
        }
        // For WeChat this is parsed as JSON; for Alipay it is passed unparsed as the
        // extra_sign_html extra of the sign web activity.
        val raw = order.signParams.orEmpty()
        if (channel == CHANNEL_WECHAT) {
            if (!sendWechatSignReq(raw)) {
                signFailed()
                return
            }
        } else {
            val activity = context as? Activity
            if (activity == null) {
                orderFailed(null)
                return
            }
            activity.startActivity(
                Intent(activity, PackageSignWebActivity::class.java)
                    .putExtra("extra_sign_html", raw)
            )
        }
        // The button is still disabled from pay(); only its label changes.
        binding.btnPay.setText(R.string.pkg_sign_waiting)
        // With 90, retrySign allows 90 delayed re-polls, giving up to 91 status queries over about
        // 180 s.
        pollLeft = SIGN_POLL_MAX
        pollSign()
    }

    /**
     * 按签约参数拉起微信签约：
     *  - `preEntrustwebId` → WXOpenBusinessWebview；
     *  - `miniprogramUsername`（及 `miniprogramPath`）→ WXLaunchMiniProgram。
     * 返回是否成功发出请求。
     */
    private fun sendWechatSignReq(raw: String): Boolean {
        val api = ApplicationContext.wxApi ?: return false
        // Unparseable or non-object params return false, which leads to signFailed.
        val root = runCatching { JsonParser.parseString(raw).asJsonObject }.getOrNull() ?: return false

        // A non-blank preEntrustwebId takes precedence; the mini-program fields are read only when
        // it is missing or blank.
        root.stringOrNull("preEntrustwebId")?.takeIf { it.isNotBlank() }?.let { preId ->
            val req = WXOpenBusinessWebview.Req().apply {
                businessType = WECHAT_SIGN_BUSINESS_TYPE
                queryInfo = hashMapOf("pre_entrustweb_id" to preId)
            }
            return api.sendReq(req)
        }

        val miniUser = root.stringOrNull("miniprogramUsername")
        if (!miniUser.isNullOrBlank()) {
            val req = WXLaunchMiniProgram.Req().apply {
                userName = miniUser
                // A missing path becomes an empty string.
                path = root.stringOrNull("miniprogramPath").orEmpty()
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            }
            return api.sendReq(req)
        }
        // Neither field is usable, so the caller reports signFailed.
        return false
    }

    /**
     * Set by startSign; pollSign and onWeChatSignResult read it, and it is never cleared
     * afterwards.
     */
    private var agreementId: String? = null

    /** 轮询签约状态，签约成功后决定是否继续拉起支付。 */
    private fun pollSign() {
        val aid = agreementId
        if (aid.isNullOrBlank()) {
            signFailed()
            return
        }
        // Captured per request; a sign failure that bumps signGen makes this reply be ignored.
        val gen = signGen
        PackageService.fetchSignStatus(aid, object : ApiCallback<PackageSign> {
            override fun onSuccess(data: PackageSign?) {
                mainHandler.post { if (gen == signGen) onSignStatus(data) }
            }

            override fun onFailure(error: String) {
                mainHandler.post { if (gen == signGen) retrySign() }
            }
        })
    }

    private fun onSignStatus(status: PackageSign?) {
        if (settled) return
        // A null status and an unsigned status are both retried; neither ends the flow.
        if (status == null || !status.signed) {
            retrySign()
            return
        }
        // 已签约：需支付则拉起支付，已支付成功直接成功，否则等待服务端终态。
        when {
            // Same three-way split as onAgreementSettled, applied to the polled status.
            status.needPay -> needPay()
            status.payStatus == "SUCCESS" -> succeed()
            else -> awaitBackend()
        }
    }

    private fun retrySign() {
        if (settled) return
        // Post-decrement: when pollLeft is 1 it passes and becomes 0; the next call sees 0 and
        // shows the pending toast.
        if (pollLeft-- <= 0) {
            toast(R.string.pkg_sign_pending)
            resetPayButton()
            return
        }
        val gen = signGen
        // The delayed poll re-checks the generation, so a sign failure received in between cancels
        // it.
        mainHandler.postDelayed({ if (gen == signGen) pollSign() }, SIGN_POLL_MS)
    }

    /** 订单本身已签约：需支付则拉起支付，否则按支付状态收尾。 */
    private fun onAgreementSettled(order: PackageAppOrder) {
        // Reached when the order reply already reports a signed agreement, so no sign UI is
        // launched.
        when {
            order.needPay -> needPay()
            order.payStatus == "SUCCESS" -> succeed()
            else -> awaitBackend()
        }
    }

    /**
     * 签约后仍需支付：对待支付订单调 prepay 取支付参数，再拉起微信 / 支付宝支付。
     */
    private fun needPay() {
        val orderNo = pendingOrderNo
        // Without an order number there is nothing to prepay, so the button resets silently.
        if (orderNo.isNullOrBlank()) {
            resetPayButton()
            return
        }
        binding.btnPay.setText(R.string.pkg_pay_pending)
        // 仅微信渠道需传 appId。
        val appId = if (channel == CHANNEL_WECHAT) ApplicationContext.wechatAppId else null
        PackageService.prepayOrder(orderNo, appId, SCENE_APP, object : ApiCallback<PackageAppOrder> {
            override fun onSuccess(data: PackageAppOrder?) {
                mainHandler.post {
                    if (data == null) {
                        orderFailed(null)
                        return@post
                    }
                    when {
                        // Same payload rules as onOrderReady, minus the signing branches.
                        channel == CHANNEL_WECHAT && data.hasWechatPayParams ->
                            PaymentHelper.payWithWechat(context, data.payParams)
                        !data.alipayOrderString.isNullOrBlank() ->
                            payWithAlipay(data.alipayOrderString!!)
                        else -> orderFailed(null)
                    }
                }
            }

            override fun onFailure(error: String) {
                mainHandler.post { orderFailed(error) }
            }
        })
    }

    private fun payWithAlipay(orderString: String) {
        val activity = context as? Activity
        if (activity == null) {
            orderFailed(null)
            return
        }
        // 无订单号时从支付串解析 out_trade_no，供之后轮询订单状态。
        if (pendingOrderNo.isNullOrBlank()) pendingOrderNo = AlipayOrder.outTradeNo(orderString)
        // The Alipay result joins the WeChat result in onClientResult, without an error code.
        PaymentHelper.payWithAlipay(activity, orderString) { success, memo -> onClientResult(success, memo) }
    }

    private fun orderFailed(error: String?) {
        val base = context.getString(R.string.recharge_order_failed)
        // Appends the server message after the localized prefix only when one is given.
        toast(if (error.isNullOrBlank()) base else "$base：$error")
        resetPayButton()
    }

    private fun signFailed() {
        toast(R.string.pkg_sign_failed)
        resetPayButton()
    }

    // —— 支付客户端结果 ——

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayResult(result: WeChatPayResult) {
        // WeChat pay results arrive through EventBus on the main thread.
        if (settled) return
        onClientResult(result.success, result.memo, result.errCode)
    }

    private fun onClientResult(success: Boolean, memo: String?, errCode: Int? = null) {
        if (settled) return
        // Client success is not final; the order is still confirmed with the server.
        if (success) {
            awaitBackend()
        } else if (errCode == WECHAT_ERR_USER_CANCEL) {
            fail(R.string.pkg_pay_cancelled)
        } else {
            toast(memo ?: context.getString(R.string.pkg_pay_failed))
            resetPayButton()
        }
    }

    // —— 以服务端为准 ——
    //
    // 有订单号时向服务端查订单终态；取不到订单号时回落套餐权益快照。
    // 服务端查询回调经 mainHandler 回到主线程再更新 UI。

    private fun awaitBackend() {
        binding.btnPay.isEnabled = false
        binding.btnPay.setText(R.string.pkg_pay_pending)
        // With 8, poll runs once plus up to 8 delayed retries, giving 9 queries spaced 1.2 s
        // apart, about 9.6 s.
        pollLeft = MAX_POLL
        poll()
    }

    private fun poll() {
        // A blank number switches to the benefit-snapshot check.
        val orderNo = pendingOrderNo.orEmpty()
        if (orderNo.isNotBlank()) {
            PackageService.fetchOrderStatus(orderNo, object : ApiCallback<String> {
                override fun onSuccess(data: String?) {
                    mainHandler.post { onOrderStatus(data) }
                }

                override fun onFailure(error: String) {
                    // 查询失败照常重试，轮询用尽后按成功收尾。
                    mainHandler.post { retry() }
                }
            })
        } else {
            // 取不到订单号时回落套餐权益快照。
            PackageService.fetchBenefit(object : ApiCallback<PackageBenefit> {
                override fun onSuccess(data: PackageBenefit?) {
                    mainHandler.post {
                        // Any non-blank package code in the snapshot counts as success.
                        if (!data?.packageCode.isNullOrBlank()) succeed() else retry()
                    }
                }

                override fun onFailure(error: String) {
                    mainHandler.post { retry() }
                }
            })
        }
    }

    private fun onOrderStatus(status: String?) {
        // Only these exact strings end the flow; a null or any other value keeps polling.
        when (status) {
            "SUCCESS" -> succeed()
            "FAIL", "CLOSED" -> fail(R.string.pkg_pay_failed)
            else -> retry() // 其他状态：继续轮询
        }
    }

    private fun retry() {
        if (settled) return
        // Same post-decrement countdown as retrySign; on exhaustion it calls succeed, not fail.
        if (pollLeft-- <= 0) {
            // 轮询用尽：提示超时后仍按成功收尾。
            toast(R.string.pkg_pay_timeout)
            succeed()
            return
        }
        // Unlike sign polling there is no generation check; only settled stops these polls.
        mainHandler.postDelayed({ poll() }, POLL_MS)
    }

    private fun succeed() {
        // The guard keeps a late duplicate result from showing a second toast or calling onSettled
        // twice.
        if (settled) return
        toast(R.string.pkg_pay_success)
        finishFlow()
    }

    private fun fail(messageRes: Int) {
        if (settled) return
        toast(messageRes)
        resetPayButton()
    }

    private fun resetPayButton() {
        binding.btnPay.isEnabled = true
        setCycleEnabled(true)
        // Recomputes the label from the current cycle, since pay() replaced it with a status text.
        val money = PackageFormat.currency(pkg.priceFen(cycle) * PERIODS)
        binding.btnPay.text = context.getString(R.string.pkg_pay_go, money)
    }

    /** 微信签约回跳结果：签约进行中收到失败则结束签约流程。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatSignResult(result: WeChatSignResult) {
        // Ignored when no sign flow has set agreementId; a success event does nothing, and the
        // poll decides.
        if (settled || agreementId.isNullOrBlank()) return
        if (!result.success) {
            // Bumped before signFailed so queued sign polls for this agreement are discarded.
            signGen++
            signFailed()
        }
    }

    private fun finishFlow() {
        // settled is set before dismiss, so handlers reached during dismissal see it; onSettled
        // runs last.
        settled = true
        dismiss()
        onSettled()
    }

    private fun toast(res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
    }

    private fun toast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** 单选 / 勾选的对勾：隐藏时仍占位。 */
    private fun visible(show: Boolean): Int = if (show) View.VISIBLE else View.INVISIBLE

    private companion object {
        /**
         * Compared against channel; any value other than this one takes the Alipay path.
         */
        const val CHANNEL_WECHAT = "wechat"
        const val CHANNEL_ALIPAY = "alipay"

        /** WXOpenBusinessWebview 签约业务类型。 */
        const val WECHAT_SIGN_BUSINESS_TYPE = 12

        /**
         * Passed as the scene argument of prepayOrder for both channels.
         */
        const val SCENE_APP = "app"

        /** 当前固定开通 1 期。 */
        const val PERIODS = 1

        /** 订单状态轮询最多 8 次、间隔 1.2s。 */
        const val MAX_POLL = 8
        const val POLL_MS = 1200L

        /** 签约状态轮询最多 90 次、间隔 2s。 */
        const val SIGN_POLL_MAX = 90
        const val SIGN_POLL_MS = 2000L

        /** 周期切换禁用后的整体淡化比例。 */
        const val DISABLED_ALPHA = 0.45f

        /** 微信支付用户取消的错误码。 */
        const val WECHAT_ERR_USER_CANCEL = -2
    }
}

/** 取字符串字段，缺失或为 JSON null 时返回 null。 */
private fun JsonObject.stringOrNull(key: String): String? {
    // A missing key returns null; a present non-null element is read with asString.
    val element = get(key) ?: return null
    return if (element.isJsonNull) null else element.asString
}
