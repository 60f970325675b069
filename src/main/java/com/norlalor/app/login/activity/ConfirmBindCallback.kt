/*
 * Handles the reply to the bind-phone confirm request for BindPhoneActivity. On success it merges
 * the returned user fields into the stored user, then toasts, sets RESULT_OK and finishes the
 * activity. On failure it re-enables the confirm button and shows the error. Both paths do their
 * UI work through runOnUiThread, so they hold whatever thread delivers the callback.
 */
package com.norlalor.app.login.activity

import android.app.Activity
import android.widget.Toast
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

internal class ConfirmBindCallback(
    private val initialName: String,
    private val initialPhone: String,
    private val activity: BindPhoneActivity
) : ApiCallback<Any> {
    override fun onSuccess(data: Any?) {
        // 用服务端返回的字段刷新本地 user，缺失时沿用原值
        val prefs = ApplicationContext.getPrefsManager()
        val user = prefs.getUser()
        // Fields missing from the reply keep their stored values, except name and phone, which
        // fall back to what was entered on the screen. If no user is stored, nothing is saved, but
        // the activity still finishes with RESULT_OK.
        val body = data as? Map<*, *>
        if (user != null) {
            prefs.saveUser(
                user.copy(
                    userCode = body?.get("userCode")?.toString() ?: user.userCode,
                    name = body?.get("name")?.toString() ?: initialName,
                    phone = body?.get("phone")?.toString() ?: initialPhone,
                    teamId = body?.get("teamId")?.toString() ?: user.teamId,
                    deptId = body?.get("deptId")?.toString() ?: user.deptId,
                    department = body?.get("department")?.toString() ?: user.department,
                    nickname = body?.get("nickname")?.toString() ?: user.nickname
                )
            )
        }
        activity.runOnUiThread {
            Toast.makeText(activity, R.string.bind_phone_success, Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            // Re-enabling the button lets the user try again. The error text is appended directly
            // after the failure string.
            activity.binding.btnConfirm.isEnabled = true
            Toast.makeText(activity, activity.getString(R.string.bind_phone_failed) + error, Toast.LENGTH_SHORT).show()
        }
    }
}
