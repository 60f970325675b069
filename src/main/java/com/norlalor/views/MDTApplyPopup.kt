/*
 * Collects a start date and an end date for an MDT request in a centered popup and hands them, as
 * yyyy-MM-dd strings, to the listener set by setOnConfirmListener. Tapping either date field opens
 * a DatePickerDialog prefilled from that field, and the picked day is written back into it. The OK
 * button checks that both dates are present, parseable and in order before calling the listener
 * and dismissing. Close and cancel just dismiss.
 */
package com.norlalor.views

import android.app.DatePickerDialog
import android.content.Context
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

class MDTApplyPopup(context: Context) : CenterPopupView(context) {

    private val etStartTime: TextView by lazy { findViewById(R.id.tvStartTime) }
    private val etEndTime: TextView by lazy { findViewById(R.id.tvEndTime) }
    private val btnSave: Button by lazy { findViewById(R.id.btnSave) }
    private val btnCancel: Button by lazy { findViewById(R.id.btnCancel) }
    private val btnClose: ImageButton by lazy { findViewById(R.id.btnClose) }
    private val btnOK: ImageButton by lazy { findViewById(R.id.btnOK) }
    
    /**
     * One formatter writes picked dates and parses them back for validation and prefilling, so the
     * two stay in the same pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    
    /**
     * Stays null until setOnConfirmListener is called; until then OK only validates and dismisses.
     */
    private var onConfirmCallback: ((String, String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_mdt_apply
    }

    override fun onCreate() {
        super.onCreate()
        // 防止键盘弹出时布局被上移
        popupInfo.isMoveUpToKeyboard = false
        initViews()
    }

    private fun initViews() {
        //标题
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.apply_mdt)
        // 关闭按钮
        btnClose.setOnClickListener {
            dismiss()
        }

        // 取消按钮
        btnCancel.setOnClickListener {
            dismiss()
        }

        //点击开始日期文本框 调取日期选择器 原生
        etStartTime.setOnClickListener {
            showDatePicker(etStartTime, true)
        }

        etEndTime.setOnClickListener {
            showDatePicker(etEndTime, false)
        }

        // OK 按钮 - 提交数据
         btnOK.setOnClickListener {
            // Blank fields, including ones where no date was picked yet, fail the check below and
            // keep the popup open.
            val startDateStr = etStartTime.text.toString().trim()
            val endDateStr = etEndTime.text.toString().trim()

            // 验证开始和结束时间是否都已设置
            if (startDateStr.isEmpty() || endDateStr.isEmpty()) {
                showErrorDialog(context.getString(R.string.select_start_end_time))
                return@setOnClickListener
            }

            // 验证结束时间不能早于开始时间
            try {
                val startDate = dateFormat.parse(startDateStr)
                val endDate = dateFormat.parse(endDateStr)
                
                // Only a strictly earlier end date is rejected, so equal start and end days pass.
                if (endDate.before(startDate)) {
                    showErrorDialog(context.getString(R.string.end_time_must_be))
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                // A parse error shows the invalid-format dialog and keeps the popup open.
                showErrorDialog(context.getString(R.string.invalid_time_format))
                return@setOnClickListener
            }

            // 提交数据
            onConfirmCallback?.invoke(startDateStr, endDateStr)
             // The listener runs before the popup is dismissed.
             dismiss()
        }

    }

    private fun showDatePicker(editText: TextView, isStartDate: Boolean){
        // Starts at today's date, which is replaced by the field's date when that text parses.
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)

        // 尝试从现有值初始化日期选择器
        if (editText.text.isNotEmpty()){
            try {
                val date = dateFormat.parse(editText.text.toString())
                if (date != null) {
                    calendar.time = date
                    year = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                }
            }catch (e :Exception){
                // An unparseable value is only logged, and the picker stays on today.
                Timber.w(e, "日期解析失败")
            }
        }

        val datePickerDialog = DatePickerDialog(
            context,
            {_, selectedYest, selectedMonth, selectDay ->
                val _calendar = Calendar.getInstance()
                // The picker's month is zero-based like Calendar's, so it passes straight into
                // set; month index 0 comes out as MM 01. The time of day is left at now, but the
                // format drops it.
                _calendar.set(selectedYest, selectedMonth, selectDay)
                editText.text = dateFormat.format(_calendar.time)
            },
            year, month, day
        )

        datePickerDialog.show()

    }

    /**
     * 显示错误提示对话框
     */
    private fun showErrorDialog(message: String) {
        // Each error opens a separate AlertDialog over the popup, and its OK button only closes
        // that dialog.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok), null)
            .show()
    }

    /**
     * 设置确认回调
     * @param callback 回调函数，参数为(startTime, endTime)
     */
    fun setOnConfirmListener(callback: (String, String) -> Unit): MDTApplyPopup {
        // Returns the popup so the call can be chained while building it.
        this.onConfirmCallback = callback
        return this
    }
}
