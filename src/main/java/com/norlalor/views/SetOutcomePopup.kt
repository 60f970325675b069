/*
 * Builds a bottom sheet that collects an outcome event, a queue, an end date and a free-text
 * reason, and passes the event code, the trimmed reason and the trimmed date to a callback the
 * caller supplies. Callers chain setQueueList and setOnConfirmListener before showing it, and
 * onCreate wires the click listeners through initViews. The chosen event is held in
 * selectedEndpoint: the radio buttons fill it with a code and the list picker fills it with a
 * display label, which the OK handler turns into a code. The queue and date choices are written
 * into their text fields, and the OK handler reads the date from its field.
 */
package com.norlalor.views

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norlalor.model.PatientQueue
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

/**
 * 结局事件设置弹框。
 *
 * - 结局事件（必填）：死亡/发病/撤回/被排除，单选
 * - 队列（可选）
 * - 终点日期（必填）
 * - 原因（可选）
 */
@SuppressLint("ViewConstructor")
class SetOutcomePopup(context: Context) : BottomPopupView(context) {

    // ── View 引用 ──
    private val tvQueueLabel: TextView by lazy { findViewById(R.id.tvQueueLabel) }
    private val etQueue: TextView by lazy { findViewById(R.id.etQueue) }
    private val ivQueueDropdown: ImageView by lazy { findViewById(R.id.ivQueueDropdown) }
    private val tvEndpointLabel: TextView by lazy { findViewById(R.id.tvEndpointLabel) }
    private val flexEndpoint: FlexboxLayout by lazy { findViewById(R.id.flexEndpoint) }
    private val rbDeath: RadioButton by lazy { findViewById(R.id.rbDeath) }
    private val rbIllness: RadioButton by lazy { findViewById(R.id.rbIllness) }
    private val rbWithdraw: RadioButton by lazy { findViewById(R.id.rbWithdraw) }
    private val rbExcluded: RadioButton by lazy { findViewById(R.id.rbExcluded) }
    private val tvReasonLabel: TextView by lazy { findViewById(R.id.tvReasonLabel) }
    private val etReason: EditText by lazy { findViewById(R.id.etReason) }
    private val tvEndDateLabel: TextView by lazy { findViewById(R.id.tvEndDateLabel) }
    private val etEndDate: TextView by lazy { findViewById(R.id.etEndDate) }
    private val ivCalendar: ImageView by lazy { findViewById(R.id.ivCalendar) }
    private val btnSave: Button by lazy { findViewById(R.id.btnSave) }
    private val btnCancel: Button by lazy { findViewById(R.id.btnCancel) }

    // ── 数据 ──
    private var queueList: List<PatientQueue> = emptyList()
    /**
     * Assigned only when a row in the queue dropdown is picked, so it stays uninitialized until
     * then.
     */
    private lateinit var selectedQueue: PatientQueue

    /** 结局事件类型列表：死亡/发病/撤回/被排除 */
    private val endpointOptions = listOf(
        context.getString(R.string.death),
        context.getString(R.string.onset),
        context.getString(R.string.withdrawn),
        context.getString(R.string.excluded)
    )
    /**
     * An empty string means no event has been chosen yet, and the OK handler rejects it.
     */
    private var selectedEndpoint: String = ""
    /**
     * The same pattern writes the date field and parses it back in showDatePicker, so a picked
     * date reopens the picker on that same day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Receives the event code, the trimmed reason and the trimmed end date, in that order.
     */
    private var onConfirmCallback: ((endpoint: String, reason: String, endTaskDate: String) -> Unit)? = null
    private val btnOK: ImageButton by lazy { findViewById(R.id.btnOK) }
    private val etEndpoint: TextView by lazy { findViewById(R.id.etEndpoint) }
    private val ivEndpointDropdown: ImageView by lazy { findViewById(R.id.ivEndpointDropdown) }
    // ── 队列下拉弹窗 ──
    private var queueDropdown: PopupWindow? = null

    /**
     * The popup library inflates this layout, and the lazy findViewById fields resolve against it
     * on first access.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_set_outcome

    override fun onCreate() {
        super.onCreate()
        // Turns off the library's move-up-to-keyboard setting before the views are wired.
        popupInfo.isMoveUpToKeyboard = false
        initViews()
    }

    private fun initViews() {
        etEndpoint.setOnClickListener { showEndpointPicker() }
        ivEndpointDropdown.setOnClickListener { showEndpointPicker() }
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.set_endpoint)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { dismiss() }
        btnCancel.setOnClickListener { dismiss() }

        // 队列下拉
        etQueue.setOnClickListener { showQueueDropdown() }

        // 日期选择
        etEndDate.setOnClickListener { showDatePicker(etEndDate) }

        // 结局事件单选
        setupEndpointSelection()

        // OK 按钮
        btnOK.setOnClickListener {
            val endpoint = selectedEndpoint
            val endTaskDate = etEndDate.text.toString().trim()
            val remark = etReason.text.toString().trim()

            // The checks run in order, so a missing event is reported before a missing date, and
            // each failure leaves the sheet open.
            if (endpoint.isEmpty()) {
                showErrorDialog(context.getString(R.string.select_endpoint_2))
                return@setOnClickListener
            }
            if (endTaskDate.isEmpty()) {
                showErrorDialog(context.getString(R.string.select_end_date))
                return@setOnClickListener
            }

            // 映射为编码: 1=死亡, 2=发病, 3=撤回, 4=被排除；单选按钮已直接给出编码
            val apiEndpoint = when {
                // Labels from the list picker become codes. For example, the onset label becomes
                // "2". A value that is already a code, as the radio buttons set it, matches no
                // label and falls through unchanged.
                endpoint == context.getString(R.string.death) -> "1"
                endpoint == context.getString(R.string.onset) -> "2"
                endpoint == context.getString(R.string.withdrawn) -> "3"
                endpoint == context.getString(R.string.excluded) -> "4"
                else -> endpoint
            }
            // With no listener registered, the sheet still dismisses but the values go nowhere.
            onConfirmCallback?.invoke(apiEndpoint, remark, endTaskDate)
            dismiss()
        }
    }

    /**
     * 结局事件单选按钮组。
     * 单选互斥：选中一个自动取消其他。
     * 选项：1=死亡, 2=发病, 3=撤回, 4=被排除
     */
    private fun setupEndpointSelection() {
        // Each button's click handler clears the other three, which gives group-style exclusivity
        // without a RadioGroup.
        val radios = listOf(rbDeath, rbIllness, rbWithdraw, rbExcluded)
        for (radio in radios) {
            radio.setOnClickListener {
                // radioGroup 行为：选中一个取消其他
                radios.forEach { if (it != radio) it.isChecked = false }
                radio.isChecked = true
                // The code comes from the view id. For example, tapping rbWithdraw stores "3".
                selectedEndpoint = when (radio.id) {
                    R.id.rbDeath -> "1"
                    R.id.rbIllness -> "2"
                    R.id.rbWithdraw -> "3"
                    R.id.rbExcluded -> "4"
                    else -> ""
                }
            }
        }
        // 初始状态：都不选中
        radios.forEach { it.isChecked = false }
    }

    /**
     * Stores the label rather than a code, and shows it in etEndpoint. Any radio button checked
     * earlier stays checked.
     */
    private fun showEndpointPicker() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.select_endpoint))
            .setItems(endpointOptions.toTypedArray()) { _, which ->
                selectedEndpoint = endpointOptions[which]
                etEndpoint.text = selectedEndpoint
            }
            .show()
    }

    private fun showQueueDropdown() {
        // Closes an open dropdown first so that repeated taps never stack two windows.
        queueDropdown?.dismiss()
        // Posting defers the work until the field has been laid out, so its width is real and the
        // list matches it.
        etQueue.post {
            val popupWidth = etQueue.width
            val popupView = LayoutInflater.from(context).inflate(R.layout.popup_queue_dropdown, null)
            val listView = popupView.findViewById<ListView>(R.id.listView)
            // ArrayAdapter shows each PatientQueue through its toString, while a tap stores the
            // object itself.
            val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, queueList)
            listView.adapter = adapter
            listView.setOnItemClickListener { _, _, position, _ ->
                selectedQueue = queueList[position]
                etQueue.text = selectedQueue.queueName
                queueDropdown?.dismiss()
            }
            // Being focusable lets outside touches and back close the window. The dismiss listener
            // clears the reference so the next open starts fresh.
            queueDropdown = PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isOutsideTouchable = true
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setOnDismissListener { queueDropdown = null }
            }
            queueDropdown?.showAsDropDown(etQueue, 0, 0)
        }
    }

    /**
     * Opens on the date already in the field, or on today if the field is empty or unparsable.
     */
    private fun showDatePicker(editText: TextView) {
        val calendar = Calendar.getInstance()
        if (editText.text.isNotEmpty()) {
            try {
                // A parse failure is only logged, and the calendar keeps the current date.
                calendar.time = dateFormat.parse(editText.text.toString())
            } catch (e: Exception) {
                Timber.w(e, "日期解析失败")
            }
        }
        DatePickerDialog(context,
            { _, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                // DatePickerDialog and Calendar both count months from 0, so the month passes
                // straight through.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)
                editText.text = dateFormat.format(calendar.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok), null)
            .show()
    }

    /**
     * Returns this so the call can be chained with setQueueList.
     */
    fun setOnConfirmListener(callback: (endpoint: String, reason: String, endTaskDate: String) -> Unit): SetOutcomePopup {
        onConfirmCallback = callback
        return this
    }

    fun setQueueList(queueList: List<PatientQueue>?): SetOutcomePopup {
        // A null list is ignored and keeps whatever list was set before, which starts out empty.
        queueList?.let { this.queueList = it }
        return this
    }
}
