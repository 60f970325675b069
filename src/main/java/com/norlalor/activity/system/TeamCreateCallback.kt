/*
 * Handles the reply to a team-creation request. When the popup supplied a centre name, it chains a
 * second request that creates the root unit under the new team's id. Every path except a failed
 * first request ends in done, which on the UI thread toasts either success or the failure text and
 * then refetches the team list.
 */
package com.norlalor.activity.system

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.model.AddTeamResponse
import com.garrivel.aiyiyun.R

/**
 * Result of creating a team from the org tree. The centre entered in the popup becomes the new
 * team's root unit; the team list is fetched again afterwards.
 */
class TeamCreateCallback(
    private val centerName: String,
    private val centerAbbr: String,
    private val deptCode: String,
    private val district: String,
    private val activity: TeamOrgTreeActivity,
) : ApiCallback<AddTeamResponse> {
    override fun onSuccess(data: AddTeamResponse?) {
        // A missing response or a blank centre name skips the root step and still reports success.
        if (data == null || centerName.isBlank()) {
            done(null)
            return
        }
        // data.id is the new team's id. If creating the root fails, the error is toasted, but the
        // team list is still refetched because the team itself was created.
        UserService.createRoot(centerName, centerAbbr, deptCode, district, data.id, object : ApiCallback<String> {
            override fun onSuccess(data: String?) = done(null)
            override fun onFailure(error: String) = done(error)
        })
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.toast_operation_failed, error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun done(error: String?) {
        activity.runOnUiThread {
            val msg = if (error == null) activity.getString(R.string.create_team_success)
            else activity.getString(R.string.toast_operation_failed, error)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            activity.requestTeams()
        }
    }
}
