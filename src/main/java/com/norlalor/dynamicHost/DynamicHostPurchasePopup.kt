/*
 * Bottom sheet for buying compute time: the user picks a spec and an hour count, the backend
 * prices the choice, and confirming places an order and then opens an instance from it. onCreate
 * wires the views, then loads the specs and the balance. Each change of spec or hours goes through
 * refreshEstimate, which uses a sequence number so only the latest price reply is shown.
 * Submitting checks the input, passes through BalanceGuard, then calls submitOrder and
 * createInstance in turn, and the result reaches the caller through onOrdered. Network callbacks
 * switch to the UI thread with activity.runOnUiThread, and the submitting flag blocks clicks and
 * closing while a request runs.
 */
package com.norlalor.dynamicHost

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.api.pay.PayService
import com.norlalor.dynamicHost.model.DynamicHostEstimate
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostOrder
import com.norlalor.dynamicHost.model.DynamicHostSpec
import com.norlalor.utils.BalanceGuard
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 算力订单购买弹层：选规格 + 时长 -> 算价 -> 确认订单。
 *
 * 下单成功后立即把订单开成实例：成功时 [onOrdered] 拿到开出的 [DynamicHostInstance]，
 * 开实例失败或登录超时时回调 null。
 *
 * - 规格列表由 [DynamicHostService.fetchSpecs] 拉取，过滤掉 status 为 0 的规格；
 * - 一个时长输入框 + 一排预设 chip（1h/4h/8h/24h）选时长，默认小时数由调用方传入；
 * - 价格不本地算：选定规格 / 时长后调 [DynamicHostService.fetchEstimate] 由后端算价，
 *   算价中显示“计算中…”，请求失败显示“—”；
 * - 余额来自 [PayService.fetchBalance]，确认前经 [BalanceGuard] 检查余额（不足时引导充值）。
 */
class DynamicHostPurchasePopup(
    private val activity: Activity,
    private val defaultHours: Int = 1,
    private val onOrdered: (DynamicHostInstance?) -> Unit,
) : BottomPopupView(activity) {

    companion object {
        /** 时长上下限（小时） */
        private const val MIN_HOURS = 1
        /**
         * These limits are checked only when the user confirms; any positive typed value, such as
         * 900, still gets priced.
         */
        private const val MAX_HOURS = 720

        /** 预设 chip 时长：1/4/8/24h */
        private val HOUR_PRESETS = listOf(1, 4, 8, 24)

        /**
         * 展示弹层；onOrdered 会在下单 + 开实例都完成后拿着开出的 [DynamicHostInstance] 回调
         * （开实例失败拿 null）。
         */
        fun show(
            activity: Activity,
            defaultHours: Int = 1,
            onOrdered: (DynamicHostInstance?) -> Unit,
        ) {
            // autoFocusEditText(false) stops XPopup from focusing the hours field on show, so the
            // keyboard opens only when the user taps the field.
            XPopup.Builder(activity)
                .autoFocusEditText(false)
                .animationDuration(200)
                .asCustom(DynamicHostPurchasePopup(activity, defaultHours, onOrdered))
                .show()
        }
    }

    /**
     * Holds only specs whose status is not 0.0, in server order; specViews is built in the same
     * order, and selectSpec pairs the two lists by index.
     */
    private val specs = mutableListOf<DynamicHostSpec>()
    private var specViews: List<View> = emptyList()
    /**
     * An empty value means no spec is selected; refreshEstimate and submit both treat a blank id
     * as unselected.
     */
    private var selectedSpecId: String = ""
    /**
     * Set to 0 when the hours text is empty or not a valid Int, which refreshEstimate and the
     * submit checks treat as invalid.
     */
    private var selectedHours: Int = 1
    private var submitting = false
    /** 程序回填 EditText 时不触发 TextWatcher 刷新 */
    private var suppressHoursWatcher = false
    /** 算价请求世代号，丢弃过期响应（用户连续改规格/时长） */
    private var estimateSeq = 0

    private lateinit var containerSpecs: LinearLayout
    private lateinit var tvSpecsEmpty: TextView
    private lateinit var tvSpecCount: TextView
    private lateinit var etHours: EditText
    private lateinit var chipViews: List<TextView>
    private lateinit var tvPrice: TextView
    private lateinit var tvBalance: TextView
    private lateinit var btnSubmit: TextView

    override fun getImplLayoutId(): Int = R.layout.popup_dh_purchase

    /**
     * The sheet takes 85% of the screen height, for example 1700px on a 2000px-tall display.
     */
    override fun getPopupHeight(): Int {
        return (resources.displayMetrics.heightPixels * 0.85f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // 时长输入框会弹出键盘：让弹层随键盘上移
        popupInfo.isMoveUpToKeyboard = true
        containerSpecs = findViewById(R.id.container_specs)
        tvSpecsEmpty = findViewById(R.id.tv_specs_empty)
        tvSpecCount = findViewById(R.id.tv_spec_count)
        etHours = findViewById(R.id.et_hours)
        tvPrice = findViewById(R.id.tv_price)
        tvBalance = findViewById(R.id.tv_balance)
        btnSubmit = findViewById(R.id.btn_submit)
        findViewById<View>(R.id.btnClose).setOnClickListener { closeIfIdle() }
        findViewById<TextView>(R.id.tv_hours_label).setText(R.string.dynamic_host_hours)
        chipViews = listOf(
            findViewById(R.id.chip_hour_1),
            findViewById(R.id.chip_hour_2),
            findViewById(R.id.chip_hour_3),
            findViewById(R.id.chip_hour_4),
        )
        // setupHours runs before loadSpecs so that selectedHours is already set when the first
        // spec is auto-selected and priced.
        setupHours()
        setupSubmit()
        tvPrice.text = str(R.string.dynamic_host_estimate_calculating)
        loadSpecs()
        loadBalance()
    }

    /** 时长输入框 + 预设 chip；输入即刷新 chip 高亮和算价 */
    private fun setupHours() {
        selectedHours = defaultHours
        // The default text is set before the TextWatcher is attached, so this fill does not
        // trigger a price request before any spec exists.
        etHours.setText(defaultHours.toString())
        etHours.setSelection(etHours.text.length)
        etHours.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (suppressHoursWatcher) return
                // Deleting all digits gives 0, and text too long for an Int gives null and then 0;
                // refreshEstimate then shows the calculating text and drops any reply still in
                // flight.
                selectedHours = s?.toString()?.toIntOrNull() ?: 0
                syncChips()
                refreshEstimate()
            }
        })
        chipViews.forEachIndexed { i, chip ->
            val h = HOUR_PRESETS.getOrNull(i) ?: return@forEachIndexed
            chip.text = "${h}h"
            chip.setOnClickListener {
                if (submitting) return@setOnClickListener
                // The flag is set while the text is filled in, so the watcher does not run; the
                // hours, chips and price are then updated once below.
                suppressHoursWatcher = true
                etHours.setText(h.toString())
                etHours.setSelection(etHours.text.length)
                suppressHoursWatcher = false
                selectedHours = h
                syncChips()
                refreshEstimate()
            }
        }
        syncChips()
    }

    private fun syncChips() {
        chipViews.forEachIndexed { i, chip ->
            val h = HOUR_PRESETS.getOrNull(i)
            // A typed value equal to a preset also highlights its chip: typing 8 selects the third
            // chip, while typing 5 leaves none selected.
            val selected = h != null && h == selectedHours
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
            )
            chip.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.ayy_bg_main_green else R.color.ayy_pure_white
                )
            )
        }
    }

    private fun loadSpecs() {
        DynamicHostService.fetchSpecs(object : ApiCallback<List<DynamicHostSpec>?> {
            override fun onSuccess(data: List<DynamicHostSpec>?) {
                activity.runOnUiThread {
                    specs.clear()
                    // A null list is treated as empty, so the empty message is shown instead of
                    // rows.
                    specs.addAll((data ?: emptyList()).filter { spec -> spec.status != 0.0 })
                    renderSpecs()
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    containerSpecs.visibility = View.GONE
                    tvSpecsEmpty.visibility = View.VISIBLE
                    // A blank error message falls back to the generic load-failure string.
                    tvSpecsEmpty.text = error.ifBlank { str(R.string.dynamic_host_specs_failed) }
                }
            }
        })
    }

    private fun renderSpecs() {
        // Old rows and the old index list are cleared first, so a second load does not stack rows.
        containerSpecs.removeAllViews()
        specViews = emptyList()
        // The count is shown even when it is zero, before the empty check below.
        tvSpecCount.text = str(R.string.dynamic_host_purchase_specs, specs.size)
        if (specs.isEmpty()) {
            containerSpecs.visibility = View.GONE
            tvSpecsEmpty.visibility = View.VISIBLE
            tvSpecsEmpty.text = str(R.string.dynamic_host_spec_empty)
            return
        }
        containerSpecs.visibility = View.VISIBLE
        tvSpecsEmpty.visibility = View.GONE
        val inflater = LayoutInflater.from(context)
        specViews = specs.map { spec ->
            val row = inflater.inflate(R.layout.item_dh_spec, containerSpecs, false)
            row.findViewById<TextView>(R.id.tv_spec_name).text = DynamicHostFormat.gpuTitleOf(spec)
            row.findViewById<TextView>(R.id.tv_spec_detail).text =
                DynamicHostFormat.specDetailLines(spec).joinToString("\n")
            row.findViewById<TextView>(R.id.tv_spec_price).text = DynamicHostFormat.priceHourText(spec)
            row.setOnClickListener {
                if (submitting) return@setOnClickListener
                selectSpec(spec)
            }
            containerSpecs.addView(row)
            row
        }
        // The first spec is selected automatically, which starts the first price request.
        selectSpec(specs.first())
    }

    /** 选中一个规格：高亮切换 + 强刷算价 */
    private fun selectSpec(spec: DynamicHostSpec) {
        // A spec with a null id becomes an empty id, which refreshEstimate treats as no selection.
        selectedSpecId = spec.id.orEmpty()
        specs.forEachIndexed { i, s ->
            specViews.getOrNull(i)?.setBackgroundResource(
                if (s.id == spec.id) R.drawable.dh_spec_item_selected else R.drawable.dh_spec_item_normal
            )
        }
        refreshEstimate()
    }

    /**
     * 选定 spec + 合法时长 → 后端算价（占位“计算中…”）；任一缺失仍显示“计算中…”，请求失败显示“—”。
     * 世代号确保只采纳最新一次算价结果（用户快速连点不串值）。
     */
    private fun refreshEstimate() {
        val specId = selectedSpecId
        if (specId.isBlank() || selectedHours <= 0) {
            estimateSeq++
            tvPrice.text = str(R.string.dynamic_host_estimate_calculating)
            return
        }
        // Example: selecting a spec sets the number to 1 and tapping 4h sets it to 2; when the
        // reply for request 1 arrives later, it no longer matches and is ignored.
        val seq = ++estimateSeq
        tvPrice.text = str(R.string.dynamic_host_estimate_calculating)
        DynamicHostService.fetchEstimate(specId, selectedHours, object : ApiCallback<DynamicHostEstimate?> {
            override fun onSuccess(data: DynamicHostEstimate?) {
                activity.runOnUiThread {
                    // Any response whose number is no longer the latest is dropped, so a slow
                    // reply for an older spec or duration cannot overwrite the price. The early
                    // return above also bumps the number, so a reply already in flight is dropped.
                    if (seq != estimateSeq) return@runOnUiThread
                    tvPrice.text = DynamicHostFormat.priceText(data?.amount)
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    if (seq != estimateSeq) return@runOnUiThread
                    tvPrice.text = "—"
                }
            }
        })
    }

    private fun loadBalance() {
        // The balance is requested once, when the popup is created.
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                activity.runOnUiThread { tvBalance.text = DynamicHostFormat.balanceText(data) }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread { tvBalance.text = "—" }
            }
        })
    }

    private fun setupSubmit() {
        btnSubmit.setOnClickListener {
            if (submitting) return@setOnClickListener
            val specId = selectedSpecId
            // The checks run in this order: spec, then minimum, then maximum; an empty hours field
            // (0) shows the minimum message, and 721 shows the maximum message.
            if (specId.isBlank()) {
                toast(str(R.string.dynamic_host_spec_empty)); return@setOnClickListener
            }
            if (selectedHours < MIN_HOURS) {
                toast(str(R.string.dynamic_host_hours_min)); return@setOnClickListener
            }
            if (selectedHours > MAX_HOURS) {
                toast(str(R.string.dynamic_host_hours_max)); return@setOnClickListener
            }
            // submitOrder is passed to BalanceGuard.checkAndRecharge as the step to run after the
            // balance check.
            BalanceGuard.checkAndRecharge(activity) { submitOrder() }
        }
    }

    private fun submitOrder() {
        // This repeats the click-handler check, because the guard runs submitOrder later, and a
        // second run must not place a second order.
        if (submitting) return
        setSubmitting(true)
        // The body reads selectedSpecId and selectedHours at the moment of the call, so it sends
        // the values the checks above just passed.
        DynamicHostService.submitOrder(
            // 请求体：{ specId, selectedHours }，selectedHours 为数字
            mapOf("specId" to selectedSpecId, "selectedHours" to selectedHours),
            object : ApiCallback<DynamicHostOrder?> {
                override fun onSuccess(data: DynamicHostOrder?) {
                    // 订单 id 为空视为下单失败
                    val orderId = data?.id.orEmpty()
                    // A reply without an order id counts as a failure: the button is unlocked and
                    // the order-failed message is shown.
                    if (orderId.isBlank()) {
                        activity.runOnUiThread {
                            setSubmitting(false)
                            toast(str(R.string.dynamic_host_order_failed))
                        }
                        return
                    }
                    // 下单成功后立刻开实例
                    activity.runOnUiThread { createInstance(orderId) }
                }

                override fun onFailure(error: String) {
                    activity.runOnUiThread {
                        setSubmitting(false)
                        toast(error.ifBlank { str(R.string.dynamic_host_order_failed) })
                    }
                }

                // On a login timeout the button is only unlocked; no message is shown here.
                override fun onLoginTimeout() {
                    activity.runOnUiThread { setSubmitting(false) }
                }
            }
        )
    }

    /**
     * 下单成功后把订单开成实例，成功拿 [DynamicHostInstance] 回调；
     * 失败或登录超时都回调 null。
     */
    private fun createInstance(orderId: String) {
        DynamicHostService.createInstance(orderId, object : ApiCallback<DynamicHostInstance?> {
            override fun onSuccess(data: DynamicHostInstance?) {
                activity.runOnUiThread {
                    setSubmitting(false)
                    // The popup is closed before onOrdered runs; data can still be null on
                    // success, and it is passed on as it is.
                    dismiss()
                    toast(str(R.string.dynamic_host_order_success))
                    onOrdered(data)
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    setSubmitting(false)
                    // The order already exists at this point, so the popup closes rather than
                    // offering a retry, and the caller gets null.
                    dismiss()
                    // 下单已成功但实例未创出：提示用户
                    toast(str(R.string.dynamic_host_instance_create_failed))
                    onOrdered(null)
                }
            }

            // As with a failure, the caller gets null, but no message is shown.
            override fun onLoginTimeout() {
                activity.runOnUiThread {
                    setSubmitting(false)
                    dismiss()
                    onOrdered(null)
                }
            }
        })
    }

    /**
     * Every success and failure path calls this with false; a path that skipped it would leave the
     * button disabled and the close button blocked.
     */
    private fun setSubmitting(value: Boolean) {
        submitting = value
        btnSubmit.isEnabled = !value
        btnSubmit.alpha = if (value) 0.6f else 1.0f
        btnSubmit.text = str(if (value) R.string.dynamic_host_submitting else R.string.dynamic_host_confirm_order)
    }

    /** 下单进行中不允许关闭 */
    private fun closeIfIdle() {
        // Only the close button checks this flag; it shows the submitting text as the reason the
        // popup stays open.
        if (submitting) {
            toast(str(R.string.dynamic_host_submitting))
            return
        }
        dismiss()
    }

    private fun str(id: Int): String = context.getString(id)

    /**
     * Used for strings with format arguments, such as the spec count in renderSpecs.
     */
    private fun str(id: Int, vararg args: Any): String = context.getString(id, *args)

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
