package com.norlalor.activity.system

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

/**
 * Result of inviting a member from the org tree: a toast either way.
 */
class InviteResultCallback(private val activity: TeamOrgTreeActivity) : ApiCallback<Any> {
    override fun onSuccess(data: Any?) {
        activity.runOnUiThread {
            Toast.makeText(activity, R.string.invite_member_success, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.invite_member_failed, error), Toast.LENGTH_SHORT).show()
        }
    }
}
