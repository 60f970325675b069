/*
 * Bottom sheet that either opens a new seat for a department member or rebinds an existing seat's
 * work mode and phone. onCreate fills the views from the SeatInfo and wires the rows. The mode and
 * months rows open OptionSelectPopup pickers that write back into the workMode and months fields
 * and re-render. submit checks the phone, then calls CallSeatService.openSeat or updateSeat
 * depending on whether getSeatId is blank. One shared callback toasts, then on success calls
 * onSaved and dismisses.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.call.CallSeatService
import com.norlalor.setupGuide.adapter.SeatListAdapter
import com.norlalor.setupGuide.model.SeatInfo
import com.norlalor.setupGuide.model.SeatWorkMode
import com.norlalor.views.OptionSelectPopup
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * isOpen forces the open path even when seat carries a seatId; onSaved runs on the main thread,
 * and only after a successful save.
 */
class SeatEditPopup(
    context: Context,
    private val deptId: String,
    private val seat: SeatInfo,
    private val isOpen: Boolean,
    private val onSaved: () -> Unit
) : BottomPopupView(context) {

    private lateinit var tvMode: TextView
    private lateinit var tvMonths: TextView
    private lateinit var llPhone: View
    private lateinit var llMonths: View
    private lateinit var edPhone: EditText

    /**
     * Edit state that starts at these defaults, is overwritten from seat in onCreate and by the
     * two pickers, and is read directly by submit.
     */
    private var workMode: String = "ON_SITE"
    private var months: Int = MONTH_DEFAULT

    override fun getImplLayoutId() = R.layout.popup_seat_edit

    override fun onCreate() {
        super.onCreate()
        // Turned off so the sheet does not shift up when the phone field takes focus.
        popupInfo.isMoveUpToKeyboard = false

        tvMode = findViewById(R.id.tv_mode)
        tvMonths = findViewById(R.id.tv_months)
        llPhone = findViewById(R.id.ll_phone)
        llMonths = findViewById(R.id.ll_months)
        edPhone = findViewById(R.id.ed_phone)

        // A blank seat id, which isOpen always yields, selects the open title; otherwise the
        // rebind title is used.
        findViewById<TextView>(R.id.tvTitle).text = context.getString(
            if (getSeatId().isBlank()) R.string.seat_open_title else R.string.seat_rebind_title
        )
        findViewById<TextView>(R.id.tv_member).text = seat.userName?.takeIf { it.isNotBlank() } ?: "—"

        edPhone.setText(seat.workPhone ?: "")
        // A null or blank stored mode falls back to ON_SITE, the same value as the field default.
        workMode = seat.workMode?.takeIf { it.isNotBlank() } ?: "ON_SITE"
        renderMode()

        // The month count is only sent when opening, so the row is hidden on rebind.
        llMonths.visibility = if (isOpen) View.VISIBLE else View.GONE
        renderMonths()

        findViewById<View>(R.id.row_mode).setOnClickListener { pickMode() }
        findViewById<View>(R.id.row_months).setOnClickListener { pickMonths() }
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnOK).setOnClickListener { submit() }
    }

    /**
     * Single test behind the title, the submit branch and the success message. For example,
     * isOpen=false with a null seatId gives "" and so takes the open path.
     */
    private fun getSeatId(): String = if (isOpen) "" else seat.seatId.orEmpty()

    private fun renderMode() {
        tvMode.text = SeatListAdapter.modeLabel(context, workMode)
        // The phone row is shown only for modes that SeatWorkMode.needsPhone accepts, matching the
        // check in submit.
        llPhone.visibility = if (SeatWorkMode.needsPhone(workMode)) View.VISIBLE else View.GONE
    }

    private fun renderMonths() {
        tvMonths.text = context.getString(R.string.seat_months_value, months)
    }

    private fun pickMonths() {
        // Builds key/label pairs for 1 through 12, e.g. "3" paired with the formatted label for 3.
        val options = (MONTH_MIN..MONTH_MAX).map { m ->
            m.toString() to context.getString(R.string.seat_months_value, m)
        }
        XPopup.Builder(context).asCustom(
            OptionSelectPopup(context)
                .setTitle(context.getString(R.string.seat_months_label))
                .setOptions(options)
                .setSelected(months.toString())
                .setOnSelect { value, _ ->
                    months = value.toIntOrNull()?.coerceIn(MONTH_MIN, MONTH_MAX) ?: MONTH_DEFAULT
                    renderMonths()
                }
        ).show()
    }

    private fun pickMode() {
        // Keys are the raw mode strings sent to the service; the labels are localized.
        val options = listOf(
            "ON_SITE" to context.getString(R.string.seat_mode_on_site),
            "OFF_SITE" to context.getString(R.string.seat_mode_off_site),
            "OFFICE_PHONE" to context.getString(R.string.seat_mode_office_phone)
        )
        XPopup.Builder(context).asCustom(
            OptionSelectPopup(context)
                .setTitle(context.getString(R.string.seat_work_mode))
                .setOptions(options)
                .setSelected(workMode)
                .setOnSelect { value, _ ->
                    workMode = value
                    renderMode()
                }
        ).show()
    }

    private fun submit() {
        // Trimmed so a field holding only spaces counts as blank in the check below.
        val phone = edPhone.text.toString().trim()
        if (SeatWorkMode.needsPhone(workMode) && phone.isBlank()) {
            toast(context.getString(R.string.seat_phone_required))
            return
        }

        val cb = object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // Posted to the main looper so the toast, onSaved and dismiss run on the main
                // thread whichever thread delivers the callback.
                runOnMain {
                    toast(
                        context.getString(
                            if (getSeatId().isBlank()) R.string.seat_open_success
                            else R.string.seat_rebind_success
                        )
                    )
                    onSaved()
                    dismiss()
                }
            }

            override fun onFailure(error: String) {
                // On failure the popup stays open with the current inputs.
                runOnMain { toast(error) }
            }
        }

        // Opening needs the member's userId and also sends deptId and months; rebinding sends only
        // the seat id, mode and phone.
        if (getSeatId().isBlank()) {
            val userId = seat.userId.orEmpty()
            // Without a userId no request is sent.
            if (userId.isBlank()) return
            CallSeatService.openSeat(userId, deptId, workMode, phone, months, cb)
        } else {
            CallSeatService.updateSeat(getSeatId(), workMode, phone, cb)
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private fun runOnMain(action: () -> Unit) {
        // Creates a new Handler bound to the main looper on each call.
        Handler(Looper.getMainLooper()).post(action)
    }

    /**
     * Inclusive month picker bounds; the default also covers picks that cannot be parsed.
     */
    companion object {
        const val MONTH_MIN = 1
        const val MONTH_MAX = 12
        const val MONTH_DEFAULT = 1
    }
}
