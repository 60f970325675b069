/*
 * Edits one form field in a bottom sheet: populate copies the element's values into the inputs,
 * the user edits them, and submit builds a copy of the element from the trimmed inputs and passes
 * it to onSaved before closing. Option rows are shown only for choice types and the date format
 * only for "dateSelect". Each option row keeps its source Item in its view tag, so collectItems
 * can carry over fields the sheet never shows. The element passed in is never modified.
 */
package com.norlalor.setupGuide.popup

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Item
import com.norlalor.setupGuide.FormFieldTypes
import com.norlalor.utils.applyIosSwitchStyle
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet for editing a single form field; the edited copy is handed to [onSaved].
 */
class FormFieldEditPopup(
    context: Context,
    private val element: EfUiElementWithData,
    private val onSaved: (EfUiElementWithData) -> Unit
) : BottomPopupView(context) {

    private val edTitle     by lazy { findViewById<EditText>(R.id.ed_title) }
    /**
     * The switch style is applied once, on first access, which happens in populate.
     */
    private val swRequired  by lazy { findViewById<SwitchCompat>(R.id.sw_required).apply { applyIosSwitchStyle(this) } }
    private val edDefault   by lazy { findViewById<EditText>(R.id.ed_default) }
    private val tvDatatype  by lazy { findViewById<TextView>(R.id.tv_datatype) }
    private val edUnit      by lazy { findViewById<EditText>(R.id.ed_unit) }
    private val edPretext   by lazy { findViewById<EditText>(R.id.ed_pretext) }
    private val edAftertext by lazy { findViewById<EditText>(R.id.ed_aftertext) }
    private val edDateformat by lazy { findViewById<EditText>(R.id.ed_dateformat) }
    private val llItems     by lazy { findViewById<LinearLayout>(R.id.ll_items) }

    /**
     * These are the values the data type picker offers, and the chosen text is saved verbatim as
     * dataType.
     */
    private val dataTypes = listOf("string", "int", "number", "date")

    /**
     * Both flags are fixed at construction from element.type; they decide which sections setupView
     * shows and whether submit rebuilds items.
     */
    private val isChoice: Boolean = element.type in FormFieldTypes.CHOICE_TYPES
    private val isDate: Boolean   = element.type == "dateSelect"

    override fun getImplLayoutId(): Int = R.layout.popup_field_edit
    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        setupView()
        populate()
    }

    private fun setupView() {
        findViewById<View>(R.id.btnClose ).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnOK    ).setOnClickListener { submit() }
        findViewById<View>(R.id.tv_datatype).setOnClickListener { showDatatypePicker() }
        findViewById<View>(R.id.tv_add_item).setOnClickListener { addItemRow() }
        findViewById<TextView>(R.id.tv_type).text = FormFieldTypes.label(context, element.type)
        findViewById<View>(R.id.tv_items_label).visibility = if (isChoice) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_items).visibility        = if (isChoice) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_add_item).visibility     = if (isChoice) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_dateformat_label).visibility = if (isDate) View.VISIBLE else View.GONE
        edDateformat.visibility = if (isDate) View.VISIBLE else View.GONE
    }

    private fun populate() {
        edTitle.setText(element.title ?: element.text ?: "")
        // The switch means "required", the inverse of isNull: null or "false" turns it on, and
        // only the exact string "true" turns it off. Submit writes back "false" or "true" to
        // match.
        swRequired.isChecked = (element.isNull != "true")
        edDefault.setText(element.defaultValue ?: "")
        tvDatatype.text = element.dataType ?: "string"
        edUnit.setText(element.dataUnit ?: "")
        edPretext.setText(element.preText ?: "")
        edAftertext.setText(element.afterText ?: "")
        edDateformat.setText(element.dateFormat ?: "")

        // Each existing option becomes a row, with the title falling back to comboValue. The Item
        // itself is passed on so its hidden fields survive the edit.
        if (isChoice) element.items?.forEach { addItemRow(it.title ?: it.comboValue, it.value?.toString(), it) }
    }

    private fun showDatatypePicker() {
        // The current text is preselected; if it isn't one of dataTypes, indexOf gives -1 and no
        // entry is checked.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.field_label_datatype))
            .setSingleChoiceItems(dataTypes.toTypedArray(), dataTypes.indexOf(tvDatatype.text.toString())) { d, i ->
                tvDatatype.text = dataTypes[i]; d.dismiss()
            }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    /**
     * The add button calls this with no arguments, giving a blank row with a null tag, so its
     * saved Item has no combo fields.
     */
    private fun addItemRow(title: String? = null, value: String? = null, original: Item? = null) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_field_option_edit, llItems, false)
        with(row) {
            findViewById<EditText>(R.id.ed_title).setText(title ?: "")
            findViewById<EditText>(R.id.ed_value).setText(value ?: "")
            // Stash original so we can preserve comboValue / comboValueOrder / comboMapValue on save
            tag = original
            // Delete removes the row view at once, so collectItems never sees it.
            findViewById<View>(R.id.btn_delete).setOnClickListener { llItems.removeView(row) }
        }
        llItems.addView(row)
    }

    private fun collectItems(): List<Item> {
        val out = mutableListOf<Item>()
        // Ids come from the child index before blank rows are skipped, so rows "A", "", "C" give
        // ids 1 and 3.
        for (i in 0 until llItems.childCount) {
            val r = llItems.getChildAt(i)
            val t = r.findViewById<EditText>(R.id.ed_title).text.toString().trim()
            // A row with a blank title is dropped whatever its value holds.
            if (t.isEmpty()) continue
            val v = r.findViewById<EditText>(R.id.ed_value).text.toString().trim()
            val orig = r.tag as? Item
            out.add(Item(
                id             = i + 1,
                title          = t,
                value          = v,
                comboValue     = orig?.comboValue,
                comboValueOrder= orig?.comboValueOrder,
                comboMapValue  = orig?.comboMapValue
            ))
        }
        return out
    }

    private fun submit() {
        val title = edTitle.text.toString().trim()
        // An empty title stops the save and leaves the sheet open.
        if (title.isEmpty()) { context.toast(context.getString(R.string.field_title_required)); return }

        // The title is written to both title and text, and blank optional inputs become null
        // rather than empty strings. For choice types, items are rebuilt from the rows and become
        // null if no row has a title; other types keep the original items.
        val updated = element.copy(
            title        = title,
            text         = title,
            isNull       = if (swRequired.isChecked) "false" else "true",
            defaultValue = edDefault.text.toString().trim().takeIf { it.isNotEmpty() },
            dataType     = tvDatatype.text.toString(),
            dataUnit     = edUnit.text.toString().trim().takeIf { it.isNotEmpty() },
            preText      = edPretext.text.toString().trim().takeIf { it.isNotEmpty() },
            afterText    = edAftertext.text.toString().trim().takeIf { it.isNotEmpty() },
            dateFormat   = edDateformat.text.toString().trim().takeIf { it.isNotEmpty() },
            items = if (isChoice) collectItems().takeIf { it.isNotEmpty() } else element.items
        )
        // onSaved receives the copy before the sheet closes.
        onSaved(updated); dismiss()
    }

    private fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
