/*
 * Shows a bottom sheet for a new therapy. The user picks a treatment type from a list supplied
 * through setTreatmentTypeList, or types a custom title, and picks a start date. OK reports the
 * position, the date and the custom title to the listener. The treatment picker is an AlertDialog
 * holding a single-choice list with an EditText below it. The date comes from a DatePickerDialog
 * and is read back from its label when OK is tapped. Only a missing date blocks OK; the treatment
 * choice is optional.
 */
package com.norlalor.views

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.norlalor.model.TreatmentType
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView
import java.util.Calendar

class CreateSystemTreatmentPopup(context: Context) : BottomPopupView(context) {

    private val lyZlfa by lazy { findViewById<android.view.View>(R.id.ly_zlfa) }
    private val tvTreatmentValue by lazy { findViewById<TextView>(R.id.tv_treatment_value) }
    private val lySfsj by lazy { findViewById<android.view.View>(R.id.ly_sfbt) }
    private val tvTimeValue by lazy { findViewById<TextView>(R.id.tv_time_value) }

    private var treatmentTypeList: List<TreatmentType>? = null
    /**
     * -1 means no list row; it is also set back to -1 when a custom title is confirmed.
     */
    private var selectedPosition = -1
    /**
     * Filled from the date label by collectUserInput, not by the date picker callback.
     */
    private var selectedDate = ""
    /**
     * Holds the custom title typed in the picker.
     */
    private var customTitle = ""
    /**
     * Receives the list position (-1 for none or custom), the date as yyyy-MM-dd, and customTitle.
     */
    private var onConfirmCallback: ((Int, String, String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_system_treatment
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.new_medical_therapy)

        findViewById<android.view.View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        findViewById<android.view.View>(R.id.btnOK).setOnClickListener {
            collectUserInput()
            // The date label is the only input checked here, so OK works even when no treatment
            // was chosen.
            if (selectedDate.isNotEmpty()) {
                onConfirmCallback?.invoke(selectedPosition, selectedDate, customTitle)
                dismiss()
            } else {
                Toast.makeText(context, context.getString(R.string.select_treatment_start_date), Toast.LENGTH_SHORT).show()
            }
        }

        lyZlfa.setOnClickListener { showTreatmentPicker() }
        lySfsj.setOnClickListener { showDatePicker() }
    }

    private fun collectUserInput() {
        selectedDate = tvTimeValue.text.toString().trim()
    }

    private fun showTreatmentPicker() {
        // Starts unchecked on every opening; a tapped or confirmed row stays chosen after it closes.
        val list = treatmentTypeList
        // With no list set, or an empty one, tapping the treatment row does nothing.
        if (list.isNullOrEmpty()) return

        val edi = EditText(context).apply {
            hint = context.getString(R.string.enter_custom_title)
            setPadding(40, 20, 40, 20)
            background = null
            textSize = 16f
        }
        // A row whose typeName is null appears as a blank entry.
        val listItems = list.map { it.typeName ?: "" }.toTypedArray()
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.select_enter_treatment))
            .setSingleChoiceItems(listItems, -1) { _, which ->
                selectedPosition = which
                tvTreatmentValue.text = listItems[which]
                // Clearing and disabling the custom field once a row is tapped keeps a list choice
                // and a typed title from both being filled in.
                edi.setText("")
                edi.isEnabled = false
            }
            .setView(edi)
            .setPositiveButton(context.getString(R.string.confirm)) { dialog, _ ->
                val dialogObject = dialog as AlertDialog
                val title: String

                // checkedItemPosition is -1 when no row is checked, which routes the confirm to
                // the custom-text branch.
                val listPos = dialogObject.listView.checkedItemPosition
                if (listPos >= 0) {
                    selectedPosition = listPos
                    title = listItems[listPos]
                } else {
                    // No list item checked: the custom text is used instead
                    title = edi.text.toString().trim()
                    if (title.isNotEmpty()) {
                        selectedPosition = -1
                        customTitle = title
                    }
                }
                // An empty custom title leaves the label and the choice unchanged.
                if (title.isNotEmpty()) {
                    tvTreatmentValue.text = title
                }
                dialogObject.dismiss()
            }
            .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()

        // Runs after show(), so the custom field starts enabled each time the picker opens.
        edi.isEnabled = true
        // Replaces the click handler the dialog installed on its list. The confirm button still
        // finds the checked row through checkedItemPosition, which the ListView's single-choice
        // mode maintains.
        dialog.listView.setOnItemClickListener { _, _, _, _ ->
            edi.setText("")
            edi.isEnabled = false
        }
    }

    private fun showDatePicker() {
        // The picker opens on the current day in the device's time zone.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            context,
            { _, y, m, d ->
                val date = String.format("%04d-%02d-%02d", y, m + 1, d)
                tvTimeValue.text = date
            },
            year,
            month,
            day
        ).show()
    }

    /**
     * Must be called before the treatment row is tapped, because the picker reads this list only
     * when it opens.
     */
    fun setTreatmentTypeList(list: List<TreatmentType>?): CreateSystemTreatmentPopup {
        treatmentTypeList = list
        return this
    }

    fun setOnConfirmListener(callback: (Int, String, String) -> Unit): CreateSystemTreatmentPopup {
        onConfirmCallback = callback
        return this
    }
}
