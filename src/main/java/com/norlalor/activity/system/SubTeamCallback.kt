package com.norlalor.activity.system

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

/**
 * Result of creating a sub-team (webconsole/org/add/root with a parentId): on success the tree is
 * fetched again.
 */
class SubTeamCallback(private val activity: TeamOrgTreeActivity) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        activity.runOnUiThread {
            Toast.makeText(activity, R.string.create_sub_team_success, Toast.LENGTH_SHORT).show()
            activity.requestOrgTree()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.toast_operation_failed, error), Toast.LENGTH_SHORT).show()
        }
    }
}
