/*
 * Handles the result of a live-status update for PatientDetailActivity: success is only logged,
 * while failure is logged and also shown to the user as a short toast on the UI thread.
 */
package com.norlalor.activity.patient

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import timber.log.Timber

internal class LiveStatusUpdateCallback(
    private val liveStatus: String,
    private val activity: PatientDetailActivity
) : ApiCallback<Any> {
    
    override fun onSuccess(result: Any?) {
        Timber.i("生存状态更新成功: $liveStatus")
    }

    override fun onFailure(error: String) {
        Timber.w("生存状态更新失败: $error")
        // 显示错误提示
        activity.runOnUiThread {
            Toast.makeText(activity, AppStrings.get(R.string.i18n_update_failed, error), Toast.LENGTH_SHORT).show()
        }
    }
}
