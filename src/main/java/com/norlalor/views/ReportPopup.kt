/*
 * Shows a centered popup where the user picks one report category from tappable chips, optionally
 * writes a description, and sends the report through ReportService. onCreate wires the close and
 * submit buttons and builds one chip per entry of reportTypes, storing the chips in typeViews in
 * the same order so selectType can match a chip to its code by index. The chosen code lives in
 * selectedCode, and submit refuses to send until it is set. After sending, the popup is dismissed
 * on the main thread once the callback returns.
 */
package com.norlalor.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.report.ReportService
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class ReportPopup(
    context: Context,
    private val reportedUserId: String,
    private val reportedUserName: String,
    private val conversationId: String = ""
) : CenterPopupView(context) {

    /**
     * The callbacks post their toast and dismiss through this handler, so that UI work runs on the
     * main looper whatever thread calls back.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each pair holds the localized chip label first and the code sent to the server second. List
     * order sets the chip order and the index that selectType relies on.
     */
    private val reportTypes = listOf(
        Pair(context.getString(R.string.report_type_porn), "PORN"),
        Pair(context.getString(R.string.report_type_illegal), "ILLEGAL"),
        Pair(context.getString(R.string.report_type_fraud), "FRAUD"),
        Pair(context.getString(R.string.report_type_harassment), "HARASSMENT"),
        Pair(context.getString(R.string.report_type_other), "OTHER")
    )

    /**
     * Stays null until a chip is tapped; submit treats null or blank as no selection.
     */
    private var selectedCode: String? = null
    private var etDesc: EditText? = null
    private var btnSubmit: TextView? = null
    private val typeViews = mutableListOf<TextView>()

    override fun getImplLayoutId(): Int {
        return R.layout.popup_report
    }

    override fun onCreate() {
        super.onCreate()
        // Lets the popup shift up when the soft keyboard opens for the description field.
        popupInfo.isMoveUpToKeyboard = true
        val density = resources.displayMetrics.density
        // Base spacing unit in pixels. At density 2.75 it is (22.0).toInt() = 22, which gives
        // chips 44px of horizontal and 22px of vertical padding.
        val sizePx8 = (8 * density).toInt()

        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvReportTarget).text = context.getString(R.string.report_target, reportedUserName)

        btnSubmit = findViewById(R.id.btnSubmit)
        btnSubmit?.setOnClickListener { submit() }

        etDesc = findViewById(R.id.etReportDesc)

        // 构建举报类型标签
        val flexTypes = findViewById<FlexboxLayout>(R.id.flexReportTypes)
        for ((label, code) in reportTypes) {
            val chip = TextView(context).apply {
                text = label
                textSize = 14f
                gravity = android.view.Gravity.CENTER
                setPadding(sizePx8 * 2, sizePx8, sizePx8 * 2, sizePx8)
                setTextColor(ContextCompat.getColor(context, R.color.ayy_pure_white))
                background = ContextCompat.getDrawable(context, R.drawable.black_rounded_bg)
                isClickable = true
                isFocusable = true
                setOnClickListener { selectType(code) }
            }
            val lp = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only the top and right margins are set, so chips that wrap onto a new flex line
                // still keep gaps between them.
                setMargins(0, sizePx8, sizePx8, 0)
            }
            flexTypes.addView(chip, lp)
            typeViews.add(chip)
        }
    }

    /**
     * Restyles every chip. The chip whose code matches gets the selected background and green
     * text, and all others revert to the default, so at most one chip looks active.
     */
    private fun selectType(code: String) {
        selectedCode = code
        for (i in reportTypes.indices) {
            // getOrNull skips any index that has no chip, for example if this runs before onCreate
            // has built the chips.
            typeViews.getOrNull(i)?.let { tv ->
                val isActive = reportTypes[i].second == code
                tv.background = ContextCompat.getDrawable(context, if (isActive) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
                tv.setTextColor(ContextCompat.getColor(context, if (isActive) R.color.ayy_bg_main_green else R.color.ayy_pure_white))
            }
        }
    }

    private fun submit() {
        val type = selectedCode
        if (type.isNullOrBlank()) {
            Toast.makeText(context, R.string.report_type_required, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling the button blocks repeat taps from sending duplicate reports while the request
        // is in flight.
        btnSubmit?.isEnabled = false
        btnSubmit?.text = context.getString(R.string.report_submitting)

        ReportService.submitReport(
            reportedUserId = reportedUserId,
            reportType = type,
            description = etDesc?.text?.toString()?.trim() ?: "",
            conversationId = conversationId,
            callback = object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    mainHandler.post {
                        Toast.makeText(context, R.string.report_success, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                }

                override fun onFailure(error: String) {
                    mainHandler.post {
                        // 失败时同样提示成功并关闭弹窗
                        Toast.makeText(context, R.string.report_success, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                }
            }
        )
    }
}
