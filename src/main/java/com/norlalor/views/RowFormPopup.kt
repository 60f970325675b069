/*
 * Centre popup that builds one form row per Field and hands back the entered values. Callers set
 * the title, fields and listeners through the chained setters before the popup is created, because
 * onCreate builds the rows from them. Text and number rows are read from their EditTexts only on
 * confirm. Select, date and file rows write into values as soon as they change, and
 * setFileUploaded is how the host reports a finished upload for a row whose pick it was asked to
 * handle.
 */
package com.norlalor.views

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.activity.trial.FormFields
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView
import java.util.Calendar
import java.util.Locale

/**
 * 通用行表单弹窗（中央 popup）：按 [Field] 列表生成文本/数字/单选/日期/文件行，确定时回调 key → 值。
 * 空值不放入结果。
 */
class RowFormPopup(context: Context) : CenterPopupView(context) {

    enum class Type { TEXT, NUMBER, SELECT, DATE, FILE }

    /**
     * @param options SELECT 的 (值, 显示名)
     * @param uploadCategory FILE 行上传时的分类
     */
    data class Field(
        val key: String,
        val label: String,
        val type: Type = Type.TEXT,
        val options: List<Pair<String, String>> = emptyList(),
        val initialValue: String? = null,
        val uploadCategory: String = "",
    )

    private var title: String = ""
    private var fields: List<Field> = emptyList()
    private var onSubmit: ((Map<String, String>) -> Unit)? = null
    private var onFilePick: ((Field) -> Unit)? = null
    private val values = mutableMapOf<String, String>()
    private val inputs = mutableMapOf<String, EditText>()
    private val valueViews = mutableMapOf<String, TextView>()

    fun setTitle(title: String) = apply { this.title = title }
    fun setFields(fields: List<Field>) = apply {
        this.fields = fields
        // Seeds values with non-blank initial values, so untouched select, date and file rows
        // still submit them; text and number entries are replaced or removed on confirm.
        fields.forEach { f -> f.initialValue?.takeIf { it.isNotBlank() }?.let { values[f.key] = it } }
    }
    fun setOnSubmit(listener: (Map<String, String>) -> Unit) = apply { onSubmit = listener }
    fun setOnFilePickRequested(listener: (Field) -> Unit) = apply { onFilePick = listener }

    /** FILE 行上传完成：显示文件名，值为服务端路径 */
    fun setFileUploaded(key: String, fileName: String, path: String) {
        // Keeps the path as the submitted value while the row shows only the file name; a key with
        // no row still gets the value.
        values[key] = path
        valueViews[key]?.text = fileName
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_row_form

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        val container = findViewById<LinearLayout>(R.id.llContent)
        container.removeAllViews()
        fields.forEach { f ->
            when (f.type) {
                Type.TEXT -> inputs[f.key] = FormFields.input(context, container, f.label, f.initialValue)
                Type.NUMBER -> inputs[f.key] = FormFields.numberInput(context, container, f.label, f.initialValue)
                Type.SELECT -> FormFields.select(context, container, f.label, f.initialValue, f.options) { v, _ -> values[f.key] = v }
                // Date rows reuse the select row with no options and open a date picker from the
                // whole row, the text view's parent.
                Type.DATE -> valueViews[f.key] = FormFields.select(context, container, f.label, f.initialValue, emptyList()) { _, _ -> }
                    .also { tv -> (tv.parent as View).setOnClickListener { pickDate(f, tv) } }
                // File rows display only the part of the initial value after its last slash.
                Type.FILE -> valueViews[f.key] = FormFields.select(context, container, f.label, f.initialValue?.substringAfterLast('/'), emptyList()) { _, _ -> }
                    .also { tv -> (tv.parent as View).setOnClickListener { onFilePick?.invoke(f) } }
            }
        }
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // An input left blank drops its key, so the result holds only filled fields.
            inputs.forEach { (k, et) ->
                val v = et.text.toString().trim()
                if (v.isEmpty()) values.remove(k) else values[k] = v
            }
            // Copied before dismissing, so the listener gets a fixed snapshot.
            val result = values.toMap()
            dismiss()
            onSubmit?.invoke(result)
        }
    }

    private fun pickDate(field: Field, tv: TextView) {
        // The picker opens at today's date, not at the row's current value.
        val c = Calendar.getInstance()
        DatePickerDialog(context, { _, y, m, d ->
            val date = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
            values[field.key] = date
            tv.text = date
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }
}
