/*
 * Receives the result of saving a clinic schedule and reports it on the UI thread of the popup's
 * Activity. On success it shows a saved toast, closes the popup and runs its success callback; on
 * failure it shows the error text.
 */
package com.norlalor.views

import android.app.Activity
import android.widget.Toast

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

class ClinicScheduleSaveCallback(
    private val popup: ClinicSchedulePopup
) : ApiCallback<String> {

    override fun onSuccess(data: String?) {
        (popup.context as? Activity)?.runOnUiThread {
            Toast.makeText(popup.context, AppStrings.get(R.string.save_success), Toast.LENGTH_SHORT).show()
            popup.dismiss()
            popup.onSaveSuccessCallback?.invoke()
        }
    }

    override fun onFailure(error: String) {
        (popup.context as? Activity)?.runOnUiThread {
            Toast.makeText(popup.context, error, Toast.LENGTH_SHORT).show()
        }
    }
}
