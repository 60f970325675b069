/*
 * Binds an order confirmation card inside a chat item: it fills the views from the message's
 * envelope card and wires the pay and cancel buttons. All card state lives on the message object
 * (phase, busy, altId, cancelled). The code changes those fields and then calls onRefresh so the
 * item is bound again with the new state. Paying calls submitOrder, then createInstance, then
 * finishPaid. Cancelling calls cancelInteraction, then settle. Every server callback is posted
 * back to itemView before it touches the message or views. Both end paths set phase to "done" and
 * then call onRefresh and onSettled, in that order.
 */
package com.norlalor.dynamicHost

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostOrder
import com.norlalor.model.ChatMessage
import com.garrivel.aiyiyun.R

/**
 * 订单确认卡的绑定逻辑。
 *
 * 卡内“支付”按钮先提交订单，成功后紧接着创建实例，两步在同一 busy 期间完成；
 * “取消”按钮取消交互并把卡收成结束态。
 */
object DynamicHostOrderCardBinder {

    /**
     * Runs again on every refresh. Each container is emptied before its rows are inflated, so
     * binding the same view repeatedly does not stack duplicate rows.
     */
    fun bind(
        itemView: View,
        message: ChatMessage.OrderCardMessage,
        onRefresh: () -> Unit,
        onSettled: () -> Unit,
    ) {
        val card = message.envelope.card
        // 把回调切回主线程执行
        val ui: (() -> Unit) -> Unit = { block: () -> Unit -> itemView.post { block.invoke() } }
        val tvReason = itemView.findViewById<TextView>(R.id.tv_reason)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvSummary = itemView.findViewById<TextView>(R.id.tv_summary)
        val containerLine = itemView.findViewById<LinearLayout>(R.id.container_line_items)
        val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)
        val tvCap = itemView.findViewById<TextView>(R.id.tv_amount_cap)
        val tvMode = itemView.findViewById<TextView>(R.id.tv_charge_mode)
        val containerWarn = itemView.findViewById<LinearLayout>(R.id.container_warnings)
        val layoutAlts = itemView.findViewById<View>(R.id.layout_alts)
        val containerAlts = itemView.findViewById<LinearLayout>(R.id.container_alts)
        val layoutActions = itemView.findViewById<View>(R.id.layout_actions)
        val btnCancel = itemView.findViewById<TextView>(R.id.btn_cancel)
        val btnPay = itemView.findViewById<TextView>(R.id.btn_pay)
        val tvDone = itemView.findViewById<TextView>(R.id.tv_done)
        // Only the exact phase "confirm" shows the action area. Any other value, including "done",
        // shows the tvDone text instead.
        val isConfirm = message.phase == "confirm"
        val busy = message.busy
        // 主诉（引导语）。
        tvReason.text = message.envelope.reason
        tvReason.visibility = if (message.envelope.reason.isBlank()) View.GONE else View.VISIBLE
        // 卡头 / 摘要
        tvTitle.text = card.itemName?.takeIf { it.isNotBlank() } ?: str(itemView, R.string.dynamic_host_order_item_default)
        tvSummary.text = card.summary ?: ""
        tvSummary.visibility = if (card.summary.isNullOrBlank()) View.GONE else View.VISIBLE
        // 明细行
        containerLine.removeAllViews()
        // A line item is dropped when its value is null or blank, even if it has a label. If no
        // items remain, the whole container is hidden.
        val lines = (card.lineItems ?: emptyList()).filter { !it.value.isNullOrBlank() }
        containerLine.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        lines.forEach { line ->
            val lv = LayoutInflater.from(itemView.context).inflate(R.layout.item_dh_order_line, containerLine, false)
            lv.findViewById<TextView>(R.id.tv_line_label).text = line.label ?: ""
            lv.findViewById<TextView>(R.id.tv_line_value).text = line.value ?: ""
            containerLine.addView(lv)
        }
        // 金额
        tvAmount.text = DynamicHostFormat.amountText(card.amount?.estimated)
        // Without a cap, the cap text is emptied rather than hidden, so it does not keep an
        // earlier value.
        card.amount?.cap?.let { capValue ->
            tvCap.text = str(itemView, R.string.dynamic_host_order_cap, DynamicHostFormat.amountText(capValue))
        } ?: run { tvCap.text = "" }
        val mode = DynamicHostFormat.chargeModeText(card.amount?.chargeMode)
        tvMode.text = mode
        tvMode.visibility = if (mode.isBlank()) View.GONE else View.VISIBLE
        // 告知
        containerWarn.removeAllViews()
        val warns = (card.warnings ?: emptyList()).filterNot { it.isBlank() }
        containerWarn.visibility = if (warns.isEmpty()) View.GONE else View.VISIBLE
        warns.forEach { w ->
            val wv = LayoutInflater.from(itemView.context).inflate(R.layout.item_dh_order_warn, containerWarn, false)
            wv.findViewById<TextView>(R.id.tv_warn_text).text = w
            containerWarn.addView(wv)
        }
        // 可选项
        val altsList = (card.alternatives ?: emptyList()).filterNot { it.id.isNullOrBlank() }
        layoutAlts.visibility = if (altsList.isEmpty()) View.GONE else View.VISIBLE
        containerAlts.removeAllViews()
        altsList.forEach { alt ->
            val sv = LayoutInflater.from(itemView.context)
                .inflate(R.layout.item_dh_order_alt, containerAlts, false)
            sv.findViewById<TextView>(R.id.tv_alt_label).text = alt.label ?: ""
            val svSummary = sv.findViewById<TextView>(R.id.tv_alt_summary)
            svSummary.text = alt.summary ?: ""
            svSummary.visibility = if (alt.summary.isNullOrBlank()) View.GONE else View.VISIBLE
            sv.setBackgroundResource(
                if (message.altId == alt.id) R.drawable.dh_spec_item_selected else R.drawable.dh_spec_item_normal
            )
            // Alternative rows, pay and cancel share one rule: they are clickable only in the
            // confirm phase while nothing is in flight.
            sv.isEnabled = isConfirm && !busy
            sv.setOnClickListener {
                // Tapping toggles the selection. With altId "a", tapping "a" sets it to "" and
                // tapping "b" sets it to "b". onRefresh then rebinds so the selected and normal
                // backgrounds are redrawn.
                message.altId = if (message.altId == alt.id) "" else alt.id ?: ""
                onRefresh()
            }
            containerAlts.addView(sv)
        }
        // 动作区
        layoutActions.visibility = if (isConfirm) View.VISIBLE else View.GONE
        tvDone.visibility = if (isConfirm) View.GONE else View.VISIBLE
        tvDone.text = str(
            itemView,
            if (message.cancelled) R.string.dynamic_host_order_cancelled else R.string.dynamic_host_order_done,
        )
        val actionLabel = card.action?.label?.takeIf { it.isNotBlank() } ?: str(itemView, R.string.dynamic_host_order_pay)
        // While busy, the pay button shows the submitting text in place of the action label. The
        // label returns when busy is cleared and the card is refreshed.
        btnPay.text = if (busy) str(itemView, R.string.dynamic_host_submitting) else actionLabel
        btnPay.isEnabled = isConfirm && !busy
        btnCancel.isEnabled = isConfirm && !busy
        // interactionId：信封里有就用，没有则取卡内 action.query.pendingId。
        val resumeId = (message.envelope.interactionId.takeIf { it.isNotBlank() }
            ?: card.action?.query?.get("pendingId")?.toString().orEmpty())
        btnCancel.setOnClickListener {
            // The busy flag blocks a second tap while a request is running. It is set before
            // onRefresh so the rebind already disables the buttons.
            if (message.busy) return@setOnClickListener
            message.busy = true
            onRefresh()
            // Success and failure both settle the card as cancelled, so it closes even when the
            // server call fails.
            DynamicHostService.cancelInteraction(resumeId, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    ui { settle(message, true, onRefresh, onSettled) }
                }
                override fun onFailure(error: String) {
                    ui { settle(message, true, onRefresh, onSettled) }
                }
            })
        }
        btnPay.setOnClickListener {
            if (message.busy) return@setOnClickListener
            message.busy = true
            onRefresh()
            submit(itemView, message, resumeId, ui, onRefresh, onSettled)
        }
    }

    /** 提交订单 + 创建实例的两跳：全程处于 busy */
    private fun submit(
        itemView: View,
        message: ChatMessage.OrderCardMessage,
        pendingId: String,
        ui: (() -> Unit) -> Unit,
        onRefresh: () -> Unit,
        onSettled: () -> Unit,
    ) {
        DynamicHostService.submitOrder(orderParamsOf(message), object : ApiCallback<DynamicHostOrder> {
            override fun onSuccess(data: DynamicHostOrder?) {
                // A null order response passes "" as the order id. Instance creation is attempted
                // either way.
                DynamicHostService.createInstance(data?.id ?: "", object : ApiCallback<DynamicHostInstance> {
                    override fun onSuccess(instance: DynamicHostInstance?) {
                        ui { finishPaid(message, pendingId, onRefresh, onSettled) }
                    }
                    override fun onFailure(error: String) {
                        // 创建实例失败时先提示，再按已支付收尾。
                        ui {
                            tip(itemView.context, str(itemView, R.string.dynamic_host_instance_create_failed))
                            finishPaid(message, pendingId, onRefresh, onSettled)
                        }
                    }
                })
            }
            // When the order fails, busy is cleared but phase stays "confirm", so the buttons come
            // back and the user can retry. A blank error falls back to the default failure text.
            override fun onFailure(error: String) {
                ui {
                    message.busy = false
                    onRefresh()
                    tip(itemView.context, error.ifBlank { str(itemView, R.string.dynamic_host_order_failed) })
                }
            }
        })
    }

    /** 支付后的收尾：恢复交互 + 解除 busy + 改状态 + 刷卡 + 收尾 */
    internal fun finishPaid(
        message: ChatMessage.OrderCardMessage,
        pendingId: String,
        onRefresh: () -> Unit,
        onSettled: () -> Unit,
    ) {
        // The resume call only starts when an id exists. Its result is ignored, and the card
        // finishes without waiting for it.
        if (pendingId.isNotBlank()) {
            DynamicHostService.resumeInteraction(pendingId, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {}
                override fun onFailure(error: String) {}
            })
        }
        // cancelled is left unchanged here, so the done text reads as completed unless cancelled
        // was already true.
        message.phase = "done"
        message.busy = false
        onRefresh()
        onSettled()
    }

    /** 取消分支，把“已取消”收成结束态，并补一次刷卡 + 收尾。 */
    internal fun settle(
        message: ChatMessage.OrderCardMessage,
        cancelled: Boolean,
        onRefresh: () -> Unit,
        onSettled: () -> Unit,
    ) {
        // busy is cleared in the same step as the phase change. The following onRefresh therefore
        // draws the final state and never the submitting label.
        message.busy = false
        message.cancelled = cancelled
        message.phase = "done"
        onRefresh()
        onSettled()
    }

    /**
     * 卡的下单参数写在 action.query 里，选可选项时只换 orderParams。
     * 两者合并，可选项的参数覆盖同名键。
     */
    private fun orderParamsOf(message: ChatMessage.OrderCardMessage): Map<String, Any> {
        val card = message.envelope.card
        val params = mutableMapOf<String, Any>()
        // The card's query is the base and the selected alternative's orderParams override keys
        // with the same name. For example, query {plan: "a", pendingId: "p"} with alternative
        // params {plan: "b"} gives {plan: "b", pendingId: "p"}. The query's pendingId therefore
        // goes into the order request as well.
        card.action?.query?.let { params.putAll(it) }
        val altParams = (card.alternatives ?: emptyList())
            .firstOrNull { it.id != null && it.id == message.altId }
            ?.orderParams
        if (altParams != null) params.putAll(altParams)
        return params
    }

    /** 空文本不提示，其余用短 toast。 */
    internal fun tip(context: Context, text: String) {
        // A blank text shows nothing at all, so callers can pass possibly empty messages without
        // checking them first.
        if (text.isNotBlank()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    // 从 itemView 的 context 取字符串。
    private fun str(view: View, resId: Int): String = view.context.getString(resId)

    /**
     * Spreads args into the string resource's format, as the amount cap text uses.
     */
    private fun str(view: View, resId: Int, vararg args: Any): String =
        view.context.getString(resId, *args)
}
