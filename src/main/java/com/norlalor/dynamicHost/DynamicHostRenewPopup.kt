/*
 * Shows a bottom sheet for renewing one dynamic host instance by a chosen number of hours, then
 * reports success through the onRenewed callback. Hours come either from the text field or from
 * quick chips, and both paths update selectedHours, re-highlight the chips and request a fresh
 * price estimate. estimateSeq ensures only the newest estimate response reaches the price label,
 * and submitting and renewSucceeded gate the close and submit buttons while a renewal is in flight
 * or done. Submitting checks the 1–720 hour range, then passes through BalanceGuard before calling
 * the renew API.
 */
package com.norlalor.dynamicHost

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.api.pay.PayService
import com.norlalor.dynamicHost.model.DynamicHostEstimate
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostOrder
import com.norlalor.utils.BalanceGuard
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/** 续费弹窗：GPU 摘要 + 时长输入 + 快捷时长 + BalanceGuard 提交。 */
class DynamicHostRenewPopup(
    private val activity: Activity,
    private val instance: DynamicHostInstance,
    private val onRenewed: () -> Unit,
) : BottomPopupView(activity) {

    /**
     * Hour bounds are enforced only when submit is clicked; typed values outside them still update
     * the chips and the end-time preview.
     */
    companion object {
        private const val MIN_HOURS = 1
        private const val MAX_HOURS = 720
        /**
         * Chip i in chipViews shows and selects QUICK_HOURS[i], so the two lists are matched by
         * index.
         */
        private val QUICK_HOURS = listOf(2, 4, 8, 24)

        /**
         * autoFocusEditText(false) keeps the keyboard closed when the sheet first opens.
         */
        fun show(activity: Activity, instance: DynamicHostInstance, onRenewed: () -> Unit) {
            XPopup.Builder(activity)
                .autoFocusEditText(false)
                .animationDuration(200)
                .asCustom(
                    DynamicHostRenewPopup(
                        activity = activity,
                        instance = instance,
                        onRenewed = onRenewed,
                    )
                )
                .show()
        }
    }

    private lateinit var etHours: EditText
    private lateinit var tvPrice: TextView
    private lateinit var tvBalance: TextView
    private lateinit var btnSubmit: TextView
    private lateinit var layoutQuick: View
    private lateinit var layoutRenewAfter: View
    private lateinit var tvRenewAfter: TextView
    private lateinit var chipViews: List<TextView>

    private var selectedHours = 1
    /**
     * Incremented on every estimate request or reset; a response is applied only if its captured
     * value still equals this.
     */
    private var estimateSeq = 0
    private var submitting = false
    /**
     * Set after a successful renewal so a late tap cannot renew twice before the dismiss finishes.
     */
    private var renewSucceeded = false
    /**
     * True while a chip writes into etHours, so the watcher skips that programmatic change.
     */
    private var suppressHoursWatcher = false

    override fun getImplLayoutId(): Int = R.layout.popup_dh_renew

    /**
     * Fixed at 70% of screen height, e.g. a 2000 px tall display gives a 1400 px sheet.
     */
    override fun getPopupHeight(): Int = (resources.displayMetrics.heightPixels * 0.7f).toInt()

    override fun onCreate() {
        super.onCreate()
        // Lets the sheet shift up so the hours field stays visible above the soft keyboard.
        popupInfo.isMoveUpToKeyboard = true

        etHours = findViewById(R.id.et_hours)
        tvPrice = findViewById(R.id.tv_price)
        tvBalance = findViewById(R.id.tv_balance)
        btnSubmit = findViewById(R.id.btn_submit)
        layoutQuick = findViewById(R.id.layout_quick)
        layoutRenewAfter = findViewById(R.id.layout_renew_after)
        tvRenewAfter = findViewById(R.id.tv_renew_after)

        findViewById<View>(R.id.btnClose).setOnClickListener { closeIfIdle() }

        findViewById<TextView>(R.id.tv_hours_label).setText(R.string.dynamic_host_renew_hours)

        // Views are bound above before these run, and initChips must precede setupHours because
        // setupHours iterates chipViews.
        bindInstanceSummary()
        initChips()
        setupHours()
        setupSubmit()

        tvPrice.text = str(R.string.dynamic_host_estimate_calculating)
        loadBalance()
    }

    private fun bindInstanceSummary() {
        findViewById<TextView>(R.id.tv_instance).text = DynamicHostFormat.gpuTitleOf(instance)
        val spec = DynamicHostFormat.specTextOf(instance)
        findViewById<TextView>(R.id.tv_instance_spec).apply {
            text = spec
            // Hides the spec line entirely when the formatter returns blank text.
            visibility = if (spec.isBlank()) View.GONE else View.VISIBLE
        }
    }

    private fun initChips() {
        chipViews = listOf(
            findViewById(R.id.chip_hour_1),
            findViewById(R.id.chip_hour_2),
            findViewById(R.id.chip_hour_3),
            findViewById(R.id.chip_hour_4),
        )
    }

    private fun setupHours() {
        selectedHours = MIN_HOURS
        etHours.setText(MIN_HOURS.toString())
        // Puts the cursor after the prefilled digits.
        etHours.setSelection(etHours.text.length)
        etHours.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (suppressHoursWatcher) return
                // Empty or non-numeric input becomes 0, which refreshEstimate shows as "—" and
                // submit rejects as below the minimum.
                selectedHours = s?.toString()?.toIntOrNull() ?: 0
                syncChips()
                refreshEstimate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // Quick chips appear only when the release time parses and is judged urgent; an
        // unparseable time hides them.
        layoutQuick.visibility = if (isUrgent()) View.VISIBLE else View.GONE
        chipViews.forEachIndexed { index, chip ->
            val h = QUICK_HOURS.getOrNull(index) ?: return@forEachIndexed
            chip.text = "${h}h"
            chip.setOnClickListener {
                if (submitting) return@setOnClickListener
                // The flag is cleared right after setText, and the state updates below run
                // directly instead, so one tap causes one estimate request rather than two.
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
        refreshEstimate()
    }

    private fun isUrgent(): Boolean {
        val releaseMs = DynamicHostFormat.parseReleaseTimeMs(instance) ?: return false
        return DynamicHostFormat.isUrgent(releaseMs - System.currentTimeMillis())
    }

    private fun syncChips() {
        chipViews.forEachIndexed { index, chip ->
            val h = QUICK_HOURS.getOrNull(index)
            // A typed value matching a preset, e.g. 8, highlights the 8h chip too; a chip with no
            // preset compares null and is never selected.
            val selected = h == selectedHours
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

    private fun refreshEstimate() {
        val specId = instance.specId?.takeIf { it.isNotBlank() }
        // Without a spec id or a positive hour count no estimate can be requested, so the price
        // shows "—".
        if (specId == null || selectedHours <= 0) {
            // 使未返回的估价请求失效，避免覆盖当前显示
            ++estimateSeq
            tvPrice.text = "—"
            updateRenewAfter()
            return
        }
        // Example: typing "1" then "12" issues seq 2 and seq 3; if the seq 2 response arrives last
        // it is discarded.
        val seq = ++estimateSeq
        tvPrice.text = str(R.string.dynamic_host_estimate_calculating)
        updateRenewAfter()
        DynamicHostService.fetchEstimate(specId, selectedHours, object : ApiCallback<DynamicHostEstimate> {
            override fun onSuccess(data: DynamicHostEstimate?) {
                activity.runOnUiThread {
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

    private fun updateRenewAfter() {
        val releaseMs = DynamicHostFormat.parseReleaseTimeMs(instance)
        val text = if (releaseMs == null || selectedHours <= 0) "" else {
            // Preview extends from the current release time, not from now: 3 hours adds 10,800,000
            // ms.
            DynamicHostFormat.formatDateTime(releaseMs + selectedHours * 3_600_000L)
        }
        // Hidden when the release time is missing or the hours are zero.
        layoutRenewAfter.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        tvRenewAfter.text = text
    }

    private fun loadBalance() {
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                activity.runOnUiThread {
                    tvBalance.text = DynamicHostFormat.balanceText(data)
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread { tvBalance.text = "—" }
            }
        })
    }

    private fun setupSubmit() {
        btnSubmit.setOnClickListener {
            // Range errors only toast; nothing is sent to the server.
            if (submitting || renewSucceeded) return@setOnClickListener
            when {
                selectedHours < MIN_HOURS -> toast(str(R.string.dynamic_host_hours_min))
                selectedHours > MAX_HOURS -> toast(str(R.string.dynamic_host_hours_max))
                else -> BalanceGuard.checkAndRecharge(activity) { submitRenew() }
            }
        }
    }

    private fun submitRenew() {
        // Guards against the BalanceGuard callback firing again while a request is still pending.
        if (submitting) return
        setSubmitting(true)
        DynamicHostService.renewInstance(instance.realId, selectedHours, object : ApiCallback<DynamicHostOrder> {
            override fun onSuccess(data: DynamicHostOrder?) {
                activity.runOnUiThread {
                    renewSucceeded = true
                    setSubmitting(false)
                    dismiss()
                    // Prefers the hours echoed by the server order and falls back to the locally
                    // selected value.
                    val hours = data?.selectedHours?.toInt() ?: selectedHours
                    toast(str(R.string.dynamic_host_renew_success, hours))
                    onRenewed()
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    setSubmitting(false)
                    // A blank server error falls back to the generic failure text.
                    toast(error.ifBlank { str(R.string.dynamic_host_renew_failed) })
                }
            }

            // Login timeout only re-enables the button, without a toast.
            override fun onLoginTimeout() {
                activity.runOnUiThread { setSubmitting(false) }
            }

        })
    }

    /**
     * Disables and dims the button and swaps its label, keeping submitting and the button
     * appearance in step.
     */
    private fun setSubmitting(value: Boolean) {
        submitting = value
        btnSubmit.isEnabled = !value
        btnSubmit.alpha = if (value) 0.6f else 1f
        btnSubmit.text = str(if (value) R.string.dynamic_host_submitting else R.string.dynamic_host_renew_confirm)
    }

    /**
     * Closing is refused with a toast while a renewal request is pending.
     */
    private fun closeIfIdle() {
        if (submitting) {
            toast(str(R.string.dynamic_host_submitting))
        } else {
            dismiss()
        }
    }

    private fun str(resId: Int): String = context.getString(resId)

    private fun str(resId: Int, vararg args: Any): String = context.getString(resId, *args)

    private fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
