/*
 * Shows a centred dialog, at 85% of screen width and at most 80% of screen height, for editing a
 * clinic time and location. On creation it fetches the stored schedule through UserService and
 * fills both fields. Save trims both fields, requires both to be non-empty, and sends them with
 * saveClinicSchedule. Both network callbacks switch back to the UI thread through the hosting
 * Activity before touching views. A success closes the dialog and then runs onSaveSuccessCallback.
 */
package com.norlalor.views

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.model.PubUserClinicSchedule
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class ClinicSchedulePopup(context: Context) : CenterPopupView(context) {

    private val edClinicTime by lazy { findViewById<EditText>(R.id.edClinicTime) }
    private val edClinicLocation by lazy { findViewById<EditText>(R.id.edClinicLocation) }
    internal var onSaveSuccessCallback: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_clinic_schedule
    }

    override fun getPopupWidth(): Int {
        // For example, a screen 1080 px wide gives 918 px, since the product is truncated by
        // toInt.
        return (context.resources.displayMetrics.widthPixels * 0.85).toInt()
    }

    override fun getMaxHeight(): Int {
        return (context.resources.displayMetrics.heightPixels * 0.8).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // Lets the dialog move up with the soft keyboard, because both fields are typed into.
        popupInfo.isMoveUpToKeyboard = true

        // The fetch is asynchronous, so text typed before it returns is replaced by any non-null
        // field in the response.
        loadClinicSchedule()

        findViewById<android.view.View>(R.id.btnSave).setOnClickListener {
            val clinicTime = edClinicTime.text.toString().trim()
            val clinicLocation = edClinicLocation.text.toString().trim()

            // Whitespace-only input counts as empty, because the trim happens before this check.
            if (clinicTime.isEmpty() || clinicLocation.isEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.clinic_schedule_empty),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            UserService.saveClinicSchedule(
                clinicTime,
                clinicLocation,
                object : ApiCallback<String> {
                    override fun onSuccess(data: String?) {
                        (context as? Activity)?.runOnUiThread {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                            dismiss()
                            // Runs after dismiss, so the listener sees the dialog already closing.
                            onSaveSuccessCallback?.invoke()
                        }
                    }

                    override fun onFailure(error: String) {
                        (context as? Activity)?.runOnUiThread {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    fun setOnSaveSuccessListener(callback: () -> Unit): ClinicSchedulePopup {
        onSaveSuccessCallback = callback
        return this
    }

    private fun loadClinicSchedule() {
        UserService.fetchClinicSchedule(object : ApiCallback<PubUserClinicSchedule> {
            override fun onSuccess(data: PubUserClinicSchedule?) {
                (context as? Activity)?.runOnUiThread {
                    // A null response or a null field leaves the matching EditText as it was.
                    data?.clinicTime?.let { edClinicTime.setText(it) }
                    data?.clinicLocation?.let { edClinicLocation.setText(it) }
                }
            }

            // A failed fetch shows nothing and leaves both fields as they are, so the user can
            // still fill them in and save.
            override fun onFailure(error: String) {

            }
        })
    }
}
