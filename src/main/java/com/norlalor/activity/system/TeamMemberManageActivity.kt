/*
 * Shows the members of one organization node passed in the launching intent, and lets the user
 * change a member's role, remove a member, open a chat or send a friend request. onCreate reads
 * the node, builds the list adapter whose row callbacks lead to the role popup, a delete
 * confirmation or TeamMemberActions, then loads the list. Role changes and deletions go through
 * OrganizationService and, on success, reload the whole member list. Every service callback
 * switches to the UI thread before touching views or showing toasts.
 */
package com.norlalor.activity.system

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.organization.OrganizationService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.OrganizationNode
import com.norlalor.model.PubDeptMember
import com.norlalor.model.RecordResponse
import com.norlalor.utils.TeamMemberActions
import com.norlalor.views.ChooseRolePopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityOrgListBinding
import com.lxj.xpopup.XPopup
import java.io.Serializable

class TeamMemberManageActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityOrgListBinding
    private lateinit var organizationNode: OrganizationNode
    private lateinit var adapter: TeamMemberListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrgListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.members)
        // On API 33 and above the typed getSerializableExtra is used, otherwise the deprecated
        // untyped one. If the extra is missing or not an OrganizationNode, onCreate returns after
        // the layout is set, so the list is never set up or requested and the header text is not
        // filled.
        organizationNode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ORG_NODE", Serializable::class.java) as? OrganizationNode
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ORG_NODE") as? OrganizationNode
        } ?: run { return }
        binding.navigationBar.tvSubTitle.text = organizationNode.data?.name ?: ""

        // The order matters: requestMemberList's success callback writes to the lateinit adapter,
        // which only setupRecyclerView assigns.
        setupRecyclerView()
        requestMemberList()

        binding.headerView.tvTitle.text = getString(R.string.members)
        val orgName = organizationNode.data?.name ?: getString(R.string.current_organization)
        binding.headerView.tvContent.text = getString(R.string.member_manage_desc_hint, orgName)
    }

    private fun setupRecyclerView() {
        adapter = TeamMemberListAdapter(
            onRoleClick = { member -> showChooseRolePopup(member) },
            onDeleteClick = { member ->
                showConfirmDialog(
                    message = getString(R.string.confirm_remove_member, member.userName),
                    title = getString(R.string.delete_confirm),
                    confirmText = getString(R.string.delete),
                    onConfirm = { deleteMember(member) },
                    onCancel = { }
                )
            },
            onChatClick = { member ->
                TeamMemberActions.startChat(this, member)
            },
            onAddFriendClick = { member ->
                TeamMemberActions.showAddFriendConfirm(this, member)
            }
        )
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    fun showChooseRolePopup(member: PubDeptMember) {
        val popup = ChooseRolePopup(this).apply {
            setOnConfirmListener { role ->
                // Map the selected role label to the backend role code
                val mappedRole = when (role) {
                    "PI" -> "YJY"
                    // These two labels are compared against string resources, so the match follows
                    // the current locale; any label not matched here is sent to the server
                    // unchanged.
                    getString(R.string.filler_staff) -> "TBY"
                    getString(R.string.center_admin) -> "ZXGLY"
                    else -> role
                }
                // A member without userID or a node without id ends the listener quietly, with no
                // request and no toast.
                val fromId = member.userID ?: return@setOnConfirmListener
                val toOrgId = organizationNode.id ?: return@setOnConfirmListener
                OrganizationService.setTeamMemberRole(fromId, toOrgId, mappedRole, object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        runOnUiThread {
                            Toast.makeText(this@TeamMemberManageActivity, getString(R.string.settings_saved), Toast.LENGTH_SHORT).show()
                            // The full list is fetched again instead of updating one row, so the
                            // displayed role comes from the server.
                            requestMemberList()
                        }
                    }
                    override fun onFailure(error: String) {
                        runOnUiThread {
                            Toast.makeText(this@TeamMemberManageActivity, getString(R.string.toast_load_failed, error), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    /**
     * This runs only from the confirm dialog's onConfirm. Missing ids end it without any request.
     */
    fun deleteMember(member: PubDeptMember) {
        val fromId = member.userID ?: return
        val toOrgId = organizationNode.id ?: return
        OrganizationService.deleteTeamMember(fromId, toOrgId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    Toast.makeText(this@TeamMemberManageActivity, getString(R.string.toast_removed_member, member.userName), Toast.LENGTH_SHORT).show()
                    // The toast names the removed member, and the refetch drops the row from the
                    // list.
                    requestMemberList()
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@TeamMemberManageActivity, getString(R.string.toast_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Without a node id nothing is requested, and the list and empty label stay as they are.
     */
    private fun requestMemberList() {
        val organizationId = organizationNode.id ?: return
        OrganizationService.fetchTeamMemberList(organizationId, callback = object : ApiCallback<RecordResponse<PubDeptMember>> {
            override fun onSuccess(data: RecordResponse<PubDeptMember>?) {
                runOnUiThread {
                    // A null response or null records becomes an empty list, which clears the
                    // adapter; for example 0 records makes tvEmpty VISIBLE, while 3 records hide
                    // it.
                    val members = data?.records?.toMutableList() ?: mutableListOf()
                    adapter.setList(members)
                    binding.tvEmpty.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    // On failure only the toast is shown, and the previously loaded rows stay on
                    // screen.
                    Toast.makeText(this@TeamMemberManageActivity, getString(R.string.toast_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
