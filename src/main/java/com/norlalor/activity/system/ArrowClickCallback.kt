package com.norlalor.activity.system

import android.content.Intent
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.model.OrganizationNode
import com.garrivel.aiyiyun.R

/**
 * Teams mode: the arrow on a team loads that team's org tree. A team without departments opens its
 * member list; otherwise the tree screen opens one level down with the fetched tree.
 */
class ArrowClickCallback(
    private val node: OrganizationNode,
    private val activity: TeamOrgTreeActivity,
) : ApiCallback<List<OrganizationNode>> {
    override fun onSuccess(data: List<OrganizationNode>?) {
        val tree = data ?: emptyList()
        val name = node.data?.name ?: ""
        activity.runOnUiThread {
            if (tree.isEmpty()) {
                activity.startActivity(TeamContactsActivity.intent(activity, node.id, name, emptyList()))
                return@runOnUiThread
            }
            activity.startActivity(Intent(activity, TeamOrgTreeActivity::class.java).apply {
                putExtra("PARENT_ID", node.id)
                putExtra("FULL_ORG_TREE", ArrayList(tree))
                putExtra("TEAM_NAME", name)
            })
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.toast_tree_load_failed_colon, error), Toast.LENGTH_SHORT).show()
        }
    }
}
