package com.norlalor.activity.system

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PackageService
import com.norlalor.api.pay.PayService
import com.norlalor.app.pay.PackageBenefitActivity
import com.norlalor.app.pay.PackageFormat
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.MonthlyConsumptionData
import com.norlalor.model.PackageBenefit
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.PaymentHelper
import com.norlalor.utils.RechargeRules
import com.norlalor.utils.ViewUtils
import com.norlalor.utils.WeChatPayResult
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMyAccountBinding
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Account screen: two stat cells (balance and this month's consumption), a list of rows that open
 * other screens, and a recharge form. onCreate builds the views first and then starts three
 * independent fetches. Each fetch patches its own view when it returns. A charge goes from
 * doCharge through getAmountFen to one of two pay paths, and the recharge button stays disabled
 * until that path reports back.
 */
class MyAccountActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityMyAccountBinding

    /**
     * Last value from PayService.fetchBalance, shown through formatMoney in stat cell 0; stays 0.0
     * until the fetch succeeds, and a null result also resets it to 0.0.
     */
    private var balanceCents = 0.0
    /**
     * Sum of storage, traffic and tokens from the monthly consumption response, shown in stat cell
     * 1; a null response leaves the previous value.
     */
    private var monthConsumptionCents = 0.0

    private var btnRecharge: TextView? = null

    private lateinit var layoutWechat: View
    private lateinit var layoutAlipay: View
    private lateinit var ivWechatCheck: View
    private lateinit var ivAlipayCheck: View

    /**
     * Filled in setupRechargeSection in the same order as the amounts list, so both selection
     * helpers can reset every preset background in one pass.
     */
    private val amountButtons = mutableListOf<TextView>()
    private var etCustom: EditText? = null

    /**
     * Checked first in getAmountFen, so a preset wins over any custom text; null means no preset
     * is chosen.
     */
    private var selectedAmount: Int? = null      // 预设金额，单位元
    /**
     * doCharge compares only against "wechat", so any other value takes the "alipay" path.
     */
    private var selectedPayChannel = "wechat"    // "wechat" / "alipay"

    /** 套餐权益行（fetchPackageEntry 异步把副标题写进去） */
    private var packageRow: View? = null

    /**
     * Order matters here: both stat cells must be added before the fetches, because their
     * callbacks find them by child index 0 and 1, and packageRow must be set before
     * fetchPackageEntry writes its subtitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.my_account)

        // Locale.US keeps the "yyyy-MM" month key in Western digits whatever the device locale is.
        // Calendar.MONTH is zero-based, so the label adds 1 to get 1 to 12.
        val monthStr = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
        val monthLabel = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()

        // ── 顶部统计区（余额 + 当月消耗），复用 item_stat_grid ──
        addStatGrid(binding.layoutStat, getString(R.string.my_balance), formatMoney(balanceCents), Color.parseColor("#409EFF"))
        // Added second, so it is child 1 of layoutStat, the index fetchMonthlyConsumption relies
        // on.
        addStatGrid(binding.layoutStat, getString(R.string.my_month_consumption, monthLabel), formatMoney(monthConsumptionCents), Color.parseColor("#FF9800"))

        // ── 操作列表（复用 item_my_row） ──
        addMyRow(binding.groupActions, R.drawable.ic_my_chart, Color.parseColor("#409EFF"), getString(R.string.my_usage_detail)) {
            startActivity(Intent(this, UsageInfoActivity::class.java))
        }
        // 我的套餐/权益：本地即时显示，副标题异步填入当前语言下的 套餐名 · N天 · token余量
        packageRow = addMyRow(binding.groupActions, R.drawable.ic_pkg_star, ContextCompat.getColor(this, R.color.home_gold), getString(R.string.pkg_title)) {
            startActivity(Intent(this, PackageBenefitActivity::class.java))
        }
        // isLast hides the divider under the final row only.
        addMyRow(binding.groupActions, R.drawable.ic_my_flow, Color.parseColor("#67C23A"), getString(R.string.my_flow), isLast = true) {
            startActivity(Intent(this, FlowListActivity::class.java))
        }

        // ── 充值区 ──
        setupRechargeSection()

        // 拉取数据
        fetchBalance()
        // The three requests do not depend on each other, and their callbacks may arrive in any
        // order.
        fetchMonthlyConsumption(monthStr)
        fetchPackageEntry()
    }

    /** 统计格子：复用 item_stat_grid，按 bgColor 着色 */
    private fun addStatGrid(container: LinearLayout, title: String, value: String, bgColor: Int) {
        // Inflated without attaching, then added with width 0 and weight 1, so the two cells split
        // the row's width equally.
        val item = layoutInflater.inflate(R.layout.item_stat_grid, container, false)
        item.findViewById<TextView>(R.id.tv_title).text = title
        item.findViewById<TextView>(R.id.tv_value).text = value
        // 统计卡是实色底，文字改白色 + 单位「积分」附给大数字旁
        item.findViewById<TextView>(R.id.tv_value).setTextColor(Color.WHITE)
        item.findViewById<TextView>(R.id.tv_value_unit).text = getString(R.string.money_credits_unit)
        item.findViewById<TextView>(R.id.tv_value_unit).setTextColor(Color.WHITE)
        item.findViewById<TextView>(R.id.tv_value_unit).visibility = View.VISIBLE
        item.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(bgColor)
        container.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * 复用 item_my_row 追加一行。
     * - [value] 非空 → 显示该值；null 则不显示。
     * - [onClick] 点击回调。
     * 返回该行视图以便后续更新副标题。
     */
    private fun addMyRow(
        container: LinearLayout,
        iconRes: Int,
        iconBgColor: Int,
        title: String,
        isLast: Boolean = false,
        value: String? = null,
        onClick: (() -> Unit)? = null,
    ): View {
        // The row is attached to the container only at the end, after every field is set.
        val row = layoutInflater.inflate(R.layout.item_my_row, container, false)

        val ivIconBg = row.findViewById<LinearLayout>(R.id.iv_icon_bg)
        row.findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
        row.findViewById<TextView>(R.id.tv_title).text = title

        // When value is null, tv_value keeps whatever visibility the layout gives it.
        if (value != null) {
            row.findViewById<TextView>(R.id.tv_value).apply {
                text = value
                visibility = View.VISIBLE
            }
        }

        // 图标底色：复用 bg_icon_rounded，运行期 Tint 上想要的颜色
        val iconBg = ContextCompat.getDrawable(this, R.drawable.bg_icon_rounded)
        // mutate() gives this row its own drawable state, so the tint does not carry over to other
        // views that load bg_icon_rounded.
        iconBg?.mutate()?.setTint(iconBgColor)
        ivIconBg.background = iconBg

        row.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE

        if (isLast) row.findViewById<View>(R.id.v_seg).visibility = View.GONE

        // The listener is set even when onClick is null; a tap then does nothing.
        row.setOnClickListener { onClick?.invoke() }

        container.addView(row)
        // The caller can keep this view to fill tv_sub later, as packageRow does.
        return row
    }

    // ─────────────────── 充值区 ───────────────────

    private fun setupRechargeSection() {
        btnRecharge = binding.btnRechargeConfirm
        btnRecharge?.setOnClickListener { doCharge() }

        // 自定义金额输入框
        etCustom = findViewById(R.id.et_custom_amount)
        // Typing a non-empty custom amount drops any preset selection. The empty-text guard
        // matters: a preset tap clears this field, and that clear must not wipe the preset it just
        // chose.
        etCustom?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) clearAmountSelection()
            }
        })

        // 预设金额按钮
        val amountIds = listOf(R.id.btn_amount_200, R.id.btn_amount_500, R.id.btn_amount_1000, R.id.btn_amount_2000, R.id.btn_amount_5000)
        // Matched to amountIds by index, in yuan; the second button gives 500.
        val amounts = listOf(200, 500, 1000, 2000, 5000)
        amountIds.forEachIndexed { index, id ->
            val btn = findViewById<TextView>(id)
            amountButtons.add(btn)
            btn.setOnClickListener {
                // selectedAmount is set before the text is cleared, and the clear then fires
                // afterTextChanged with empty text, which leaves the selection in place.
                selectedAmount = amounts[index]
                updateAmountSelection(btn)
                etCustom?.text?.clear()
            }
        }

        // 自定义按钮
        findViewById<View>(R.id.btn_amount_custom).setOnClickListener {
            // Choosing custom drops the preset and empties the field, so getAmountFen reads only
            // what the user types next.
            clearAmountSelection()
            etCustom?.text?.clear()
            etCustom?.requestFocus()
            // The safe cast and safe call skip showing the keyboard if the service is not an
            // InputMethodManager.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(etCustom, InputMethodManager.SHOW_IMPLICIT)
        }

        // 支付方式
        layoutWechat = binding.layoutWechat
        layoutAlipay = binding.layoutAlipay
        ivWechatCheck = binding.ivWechatCheck
        ivAlipayCheck = binding.ivAlipayCheck
        layoutWechat.setOnClickListener { selectedPayChannel = "wechat"; updatePaySelection() }
        layoutAlipay.setOnClickListener { selectedPayChannel = "alipay"; updatePaySelection() }
        // Paints the default "wechat" channel as selected before any tap.
        updatePaySelection()
    }

    private fun updateAmountSelection(selected: TextView) {
        // Every button is reset first, so exactly one preset looks selected.
        amountButtons.forEach { btn -> btn.background = ContextCompat.getDrawable(this, R.drawable.black_rounded_bg) }
        selected.background = ContextCompat.getDrawable(this, R.drawable.bg_amount_selected)
    }

    private fun clearAmountSelection() {
        selectedAmount = null
        amountButtons.forEach { btn -> btn.background = ContextCompat.getDrawable(this, R.drawable.black_rounded_bg) }
    }

    private fun updatePaySelection() {
        val isWechat = selectedPayChannel == "wechat"
        layoutWechat.background = ContextCompat.getDrawable(this, if (isWechat) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
        layoutAlipay.background = ContextCompat.getDrawable(this, if (!isWechat) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
        ivWechatCheck.visibility = if (isWechat) View.VISIBLE else View.GONE
        ivAlipayCheck.visibility = if (isWechat) View.GONE else View.VISIBLE
    }

    /**
     * Returns the amount in fen, or null after showing a toast. A preset of 500 returns 500 × 100
     * = 50000; custom text goes through RechargeRules; empty or blank text with no preset asks the
     * user to choose.
     */
    private fun getAmountFen(): Int? {
        selectedAmount?.let { return it * 100 }
        val custom = etCustom?.text?.toString()?.trim()
        if (!custom.isNullOrBlank()) {
            // Rounds to fen half-up, so "12.345" becomes 12.35 and then 1235 fen. Text that
            // BigDecimal cannot parse, or over Int.MAX_VALUE fen, asks the user to choose an amount.
            val yuan = RechargeRules.parseYuan(custom) ?: run {
                Toast.makeText(this, getString(R.string.recharge_choose_amount), Toast.LENGTH_SHORT).show()
                return null
            }
            // A value that parses but falls under the minimum is rejected with the minimum shown
            // in the message.
            if (RechargeRules.isBelowMin(yuan)) {
                Toast.makeText(this, getString(R.string.recharge_min_amount, RechargeRules.minAmountText()), Toast.LENGTH_SHORT).show()
                return null
            }
            // "12.35" yuan becomes 1235 fen.
            return yuan.multiply(BigDecimal(100)).toInt()
        }
        Toast.makeText(this, getString(R.string.recharge_choose_amount), Toast.LENGTH_SHORT).show()
        return null
    }

    private fun doCharge() {
        // When no valid amount is found, it returns before disabling the button, so the form stays
        // usable.
        val moneyFen = getAmountFen() ?: return
        // Disabled to block repeated taps. Every failure path below re-enables it, and so does
        // each payment result.
        btnRecharge?.isEnabled = false
        ViewUtils.hideKeyboardAndClearFocus(this)
        if (selectedPayChannel == "wechat") doWechatCharge(moneyFen) else doAlipayCharge(moneyFen)
    }

    private fun doWechatCharge(moneyFen: Int) {
        val appId = ApplicationContext.wechatAppId!!
        // A blank app id stops the charge here and gives the button back at once.
        if (appId.isBlank()) {
            Toast.makeText(this, getString(R.string.recharge_wechat_unconfigured), Toast.LENGTH_SHORT).show()
            btnRecharge?.isEnabled = true
            return
        }
        // On success the order data goes to PaymentHelper, and the button stays disabled until
        // onWeChatPayResult arrives.
        PayService.wechatAppCharge(moneyFen, appId, object : ApiCallback<Map<String, String>> {
            override fun onSuccess(data: Map<String, String>?) {
                if (data != null) {
                    PaymentHelper.payWithWechat(this@MyAccountActivity, data)
                } else {
                    // The UI work is posted with runOnUiThread rather than assuming which thread
                    // the callback runs on.
                    runOnUiThread {
                        Toast.makeText(this@MyAccountActivity, getString(R.string.recharge_order_failed), Toast.LENGTH_SHORT).show()
                        btnRecharge?.isEnabled = true
                    }
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@MyAccountActivity, getString(R.string.recharge_order_failed) + ": " + error, Toast.LENGTH_SHORT).show()
                    btnRecharge?.isEnabled = true
                }
            }
        })
    }

    private fun doAlipayCharge(moneyFen: Int) {
        PayService.alipayAppCharge(moneyFen, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                if (data != null) {
                    // The result lambda re-enables the button and picks the message: success text,
                    // then resultMsg, or the generic failure text when resultMsg is null.
                    PaymentHelper.payWithAlipay(this@MyAccountActivity, data) { success, resultMsg ->
                        btnRecharge?.isEnabled = true
                        ViewUtils.hideKeyboardAndClearFocus(this@MyAccountActivity)
                        val msg = when {
                            success -> getString(R.string.recharge_success)
                            resultMsg == null -> getString(R.string.recharge_pay_failed)
                            else -> resultMsg
                        }
                        Toast.makeText(this@MyAccountActivity, msg, Toast.LENGTH_SHORT).show()
                        // The balance is fetched again only after a successful payment.
                        if (success) fetchBalance()
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this@MyAccountActivity, getString(R.string.recharge_order_failed), Toast.LENGTH_SHORT).show()
                        btnRecharge?.isEnabled = true
                    }
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@MyAccountActivity, getString(R.string.recharge_order_failed) + ": " + error, Toast.LENGTH_SHORT).show()
                    btnRecharge?.isEnabled = true
                }
            }
        })
    }

    /**
     * EventBus delivers this on the main thread, so views are touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayResult(result: WeChatPayResult) {
        btnRecharge?.isEnabled = true
        ViewUtils.hideKeyboardAndClearFocus(this)
        if (result.success) {
            Toast.makeText(this, getString(R.string.recharge_success), Toast.LENGTH_SHORT).show()
            fetchBalance()
        } else if (result.errCode != -2) {
            Toast.makeText(this, result.memo ?: getString(R.string.recharge_pay_failed), Toast.LENGTH_SHORT).show()
        }
    }

    // ─────────────────── 数据 ───────────────────

    private fun fetchBalance() {
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                // A null response shows as 0.0.
                balanceCents = data ?: 0.0
                runOnUiThread {
                    // layoutStat 第 0 个统计格子即余额
                    binding.layoutStat.getChildAt(0)?.findViewById<TextView>(R.id.tv_value)?.text = formatMoney(balanceCents)
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@MyAccountActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun fetchMonthlyConsumption(month: String) {
        PayService.fetchMonthlyConsumption(month, object : ApiCallback<MonthlyConsumptionData> {
            override fun onSuccess(data: MonthlyConsumptionData?) {
                // A null body leaves the current figure unchanged.
                data ?: return
                monthConsumptionCents = data.storage + data.traffic + data.tokens
                runOnUiThread {
                    // layoutStat 第 1 个统计格子即当月消耗
                    binding.layoutStat.getChildAt(1)?.findViewById<TextView>(R.id.tv_value)?.text = formatMoney(monthConsumptionCents)
                }
            }
            // Failures are silent, and the cell keeps its last value.
            override fun onFailure(error: String) {}
        })
    }

    private fun fetchPackageEntry() {
        PackageService.fetchBenefit(object : ApiCallback<PackageBenefit> {
            override fun onSuccess(data: PackageBenefit?) {
                // A benefit with a null or blank packageCode counts as no package and gets the
                // plain subtitle.
                val benefit = data?.takeIf { !it.packageCode.isNullOrBlank() }
                runOnUiThread {
                    // tv_sub is made visible only once a response arrives; on failure it keeps its
                    // layout default.
                    packageRow?.findViewById<TextView>(R.id.tv_sub)?.apply {
                        text = if (benefit == null) getString(R.string.pkg_drawer_plain) else packageSubtitle(benefit)
                        visibility = View.VISIBLE
                    }
                }
            }
            override fun onFailure(error: String) {}
        })
    }

    /** 套餐行副标题：套餐名（及剩余天数）+ Token 余量 */
    private fun packageSubtitle(b: PackageBenefit): String {
        // remainDays of 0 or more, including 0, adds the day count; a negative value shows only
        // the name.
        val pkg = if (b.remainDays >= 0) getString(R.string.pkg_drawer_active, b.displayName, b.remainDays) else b.displayName
        // Token remainder is formatted by PackageFormat and joined with the package text in one
        // string resource.
        return getString(R.string.pkg_row_ai, pkg, PackageFormat.tokens(b.tokenRemain))
    }

    /**
     * Every money figure on this screen goes through MoneyFormat.amount.
     */
    private fun formatMoney(cents: Double): String = MoneyFormat.amount(cents)
}
