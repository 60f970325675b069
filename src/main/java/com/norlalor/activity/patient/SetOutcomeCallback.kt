/*
 * Answers an API call that yields a Boolean by showing a short saved-settings toast on the given
 * activity, and ignores failures.
 */
package com.norlalor.activity.patient

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

/** 预后结局切换回调 */
internal class SetOutcomeCallback(
    private val activity: PatientDetailActivity
) : ApiCallback<Boolean> {
    override fun onSuccess(data: Boolean?) {
        // The returned value is never checked, so a false or null result still shows the saved
        // toast.
        Toast.makeText(activity, activity.getString(R.string.settings_saved), Toast.LENGTH_SHORT).show()
    }
    override fun onFailure(error: String) { /* 静默 */ }
}
