/*
 * Shows one level of an organization tree in a RecyclerView, starting from intent extras: a parent
 * node, the whole tree, a teams-mode flag and a team name. In teams mode, or when no tree is
 * passed, the screen fetches the team list and shows it flat. Otherwise it shows the children of
 * the parent node taken from the tree it was given. Row actions do one of three things: fetch or
 * drill into a subtree, open related screens, or open the invite and create/edit popups. The fetch
 * callbacks overwrite fullOrgTree and then call displayCurrentLevel, which reads fullOrgTree,
 * currentParentNode and isTeamsMode and pushes the list to the adapter on the UI thread.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.organization.OrganizationService
import com.norlalor.api.user.UserService
import com.norlalor.base.BaseActivity
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.NodeData
import com.norlalor.model.OrganizationNode
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.PackageGate
import com.norlalor.views.CreateTeamPopup
import com.norlalor.views.InvitePopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityOrgListBinding
import com.lxj.xpopup.XPopup
import timber.log.Timber
import java.io.Serializable

/**
 * 团队组织架构树
 */
class TeamOrgTreeActivity : BaseActivity() {

    private lateinit var binding: ActivityOrgListBinding
    /**
     * Assigned in onCreate before any fetch starts, because displayCurrentLevel, which the fetch
     * callbacks call, uses it.
     */
    private lateinit var adapter: OrgManageAdapter

    /**
     * Null means the top level. When it is set, displayCurrentLevel replaces it with the node of
     * the same id found in fullOrgTree, so the title and children come from the current tree.
     */
    private var currentParentNode: OrganizationNode? = null
    /**
     * True on root screens (teams mode, or no tree passed). It picks the primary button label and
     * lets creation skip the ORG_DEPT_CREATE entitlement check.
     */
    private var isParent: Boolean = false;

    // 整个多级树 (进入此Activity时传入，或首次获取)
    private var fullOrgTree: List<OrganizationNode> = emptyList()
    /**
     * When true, rows render as teams and an arrow click fetches a subtree instead of opening a
     * new screen. requestOrgTree also turns it on.
     */
    private var isTeamsMode = false
    /**
     * Only used for the title when no parent node was passed.
     */
    private var teamName = ""

    /**
     * The List cast below checks only that the extra is a List. Element types are not verified at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrgListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and above the typed overload is used, and then as? narrows the result. A
        // missing or differently typed extra yields null, which means top level.
        currentParentNode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PARENT_ORG_NODE", Serializable::class.java) as? OrganizationNode
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PARENT_ORG_NODE") as? OrganizationNode
        }

        // A missing extra becomes an empty list, and that empty tree later triggers a fetch
        // instead of local rendering.
        fullOrgTree = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("FULL_ORG_TREE", Serializable::class.java) as? List<OrganizationNode>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("FULL_ORG_TREE") as? List<OrganizationNode>
        } ?: emptyList()
        isTeamsMode = intent.getBooleanExtra("IS_TEAMS_MODE", false)
        teamName = intent.getStringExtra("TEAM_NAME") ?: ""

        binding.navigationBar.tvTitle.text = getTitleText()
        adapter = OrgManageAdapter(
            object : OrgManageAdapter.OrgActionListener {
                override fun onArrowClick(node: OrganizationNode) {
                    if (isTeamsMode) {
                        // Hands the node and this activity to ArrowClickCallback, which deals with
                        // the fetched subtree.
                        OrganizationService.fetchOrgTree(node.id, ArrowClickCallback(node, this@TeamOrgTreeActivity))
                        return
                    }
                    // Drills down by starting another instance of this screen. The extras carry
                    // the node as the new parent and an ArrayList copy of the tree, so the child
                    // screen renders without a fetch. IS_TEAMS_MODE is not set, so the child
                    // screen reads it as false.
                    val intent = Intent(this@TeamOrgTreeActivity, TeamOrgTreeActivity::class.java)
                    intent.putExtra("PARENT_ORG_NODE", node)
                    intent.putExtra("FULL_ORG_TREE", ArrayList(fullOrgTree))
                    startActivity(intent)
                }

                // Opens contacts for the node id, with an empty name when data is null and an
                // empty list as the last argument.
                override fun onLeafClick(node: OrganizationNode) {
                    startActivity(
                        TeamContactsActivity.intent(
                            this@TeamOrgTreeActivity,
                            node.id,
                            node.data?.name ?: "",
                            emptyList(),
                        ),
                    )
                }

                override fun onApprovalClick(node: OrganizationNode) {
                    val intent = Intent(this@TeamOrgTreeActivity, TeamPasskeyManageActivity::class.java)
                    intent.putExtra("ORG_NODE", node)
                    startActivity(intent)
                }

                override fun onMemberManageClick(node: OrganizationNode) {
                    val intent = Intent(this@TeamOrgTreeActivity, TeamMemberManageActivity::class.java)
                    intent.putExtra("ORG_NODE", node)
                    startActivity(intent)
                }

                override fun onInviteClick(node: OrganizationNode) {
                    showInvitePopup(node)
                }

                override fun onEditClick(node: OrganizationNode) {
                    // The edit uses the node's data id, or the node's own id when data carries none.
                    showCreateTeamPopup(getString(R.string.edit_team), true, node.data?.id ?: node.id)
                }
            },
            EntitlementCache.canUse("ORG_MEMBER_INVITE"),
            EntitlementCache.canUse("CAP_TERMINAL_AUTH"),
        )
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))

        binding.headerView.tvTitle.text = getString(R.string.organization)
        binding.headerView.tvContent.text = getString(R.string.manage_multi_center_organizations)


        // Exactly one branch runs. For example, a screen opened by onArrowClick receives a
        // non-empty tree, so isParent becomes false and the button reads "create sub team". A
        // first launch without a tree fetches and stays a root screen.
        if (isTeamsMode) {
            isParent = true
            requestTeams()
        }else if (fullOrgTree.isEmpty()) {
            isParent = true
            requestOrgTree()
        } else {
            isParent = false
            displayCurrentLevel()
        }

        // The label is computed once. isParent is already set above, so the asynchronous fetch
        // results do not change it.
        val createNewText = if (isParent) {
            getString(R.string.create_new_team)
        } else {
            getString(R.string.create_sub_team)
        }
        binding.tvPrimaryAction.text = createNewText
        binding.tvPrimaryAction.setOnClickListener {
            showCreateTeamPopup(createNewText)
        }
        // Root screens always show the button. Sub-levels show it only with the ORG_DEPT_CREATE
        // entitlement.
        val canCreate = isParent || EntitlementCache.canUse("ORG_DEPT_CREATE")
        binding.tvPrimaryAction.visibility = if (canCreate) View.VISIBLE else View.GONE
    }

    /**
     * Precedence is the parent node's name, then a non-blank teamName, then the generic string. A
     * parent node whose data is null falls back to the generic string even if teamName is set.
     */
    private fun getTitleText(): String {
        val node = currentParentNode
        if (node != null) {
            return node.data?.name ?: getString(R.string.organization)
        }
        return if (teamName.isNotBlank()) teamName else getString(R.string.organization)
    }

    /**
     * Maps each team to a leaf node with its id and name. A null response leaves the list and UI
     * untouched, and a failure is only logged.
     */
    internal fun requestTeams() {
        OrganizationService.fetchTeams(object : ApiCallback<List<AddTeamResponse>> {
            override fun onSuccess(data: List<AddTeamResponse>?) {
                if (data != null) {
                    fullOrgTree = data.map {
                        OrganizationNode(
                            it.id,
                            null,
                            NodeData(name = it.teamName),
                            leaf = true,
                        )
                    }
                    displayCurrentLevel()
                }
            }

            override fun onFailure(error: String) {
                Timber.d("failed " + error)
            }
        })
    }

    /**
     * Both isEdit and deptId are nullable with defaults. A call with only a title creates under
     * the current parent.
     */
    fun showCreateTeamPopup(title: String, isEdit: Boolean? = false, deptId: String? = "") {
        // Creating on a sub-level without the entitlement routes to PackageGate and opens no
        // popup. Edits skip this check.
        if (isEdit != true && !isParent && !EntitlementCache.canUse("ORG_DEPT_CREATE")) {
            PackageGate.requireFeature(this, "ORG_DEPT_CREATE")
            return
        }
        // Falls back from the parent node's data id to the PARENT_ID extra, then to "". A
        // non-empty id means the confirm handler creates a sub-team; an empty id creates a
        // top-level team with the center fields.
        val parentId = currentParentNode?.data?.id ?: intent.getStringExtra("PARENT_ID") ?: ""
        val popup = CreateTeamPopup(
            this, title, parentId.isNotEmpty() && isEdit != true, isEdit != true,
            if (isEdit == true) R.string.dialog_edit_team_description else R.string.dialog_creat_team_used_patient_management_data,
            isEdit == true,
        )
        popup.setOnConfirmListener { teamName, centerName, centerAbbr, deptCode, district ->
            if (isEdit == true) {
                // Only a null deptId stops here. The default "" passes through to updateDept.
                deptId ?: return@setOnConfirmListener
                OrganizationService.updateDept(deptId, teamName, object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // After a successful update, the team list is refetched and redisplayed.
                        requestOrgTree()
                    }

                    override fun onFailure(error: String) {
                        Timber.d("failed " + error)
                    }
                })
            } else {
                if (parentId.isNotEmpty()) {
                    UserService.createSubTeam(teamName, parentId, SubTeamCallback(this))
                } else {
                    UserService.createTeam(
                        teamName,
                        TeamCreateCallback(centerName, centerAbbr, deptCode, district, this),
                    )
                }
            }
        }
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()

    }

    /**
     * Does the same mapping as requestTeams but also switches to teams mode before display, so the
     * result always renders as a flat team list.
     */
    internal fun requestOrgTree() {
        OrganizationService.fetchTeams(object : ApiCallback<List<AddTeamResponse>> {
            override fun onSuccess(data: List<AddTeamResponse>?) {
                if (data != null) {
                    fullOrgTree = data.map {
                        OrganizationNode(
                            it.id,
                            null,
                            NodeData(name = it.teamName),
                            leaf = true,
                        )
                    }
                    isTeamsMode = true
                    displayCurrentLevel()
                }
            }

            override fun onFailure(error: String) {
                Timber.d("failed " + error)
            }
        })
    }

    /**
     * Reads the shared state and chooses between a flat team list and the children of the
     * refreshed parent.
     */
    private fun displayCurrentLevel() {
        if (isTeamsMode) {
            runOnUiThread {
                adapter.setRootIsTeams(true)
                adapter.setList(fullOrgTree)
                binding.tvEmpty.visibility = if (fullOrgTree.isEmpty()) View.VISIBLE else View.GONE
            }
            return
        }

        // The parent is looked up again by id, because the tree may have been replaced. If it is
        // missing, the screen shows a toast and closes.
        val parentId = currentParentNode?.id ?: ""
        if (currentParentNode != null) {
            val refreshed = findNodeById(fullOrgTree, parentId)
            if (refreshed == null) {
                Toast.makeText(this, getString(R.string.organization_no_longer_exists), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            currentParentNode = refreshed
            binding.navigationBar.tvTitle.text =
                currentParentNode?.data?.name ?: getString(R.string.organization)
        }
        // With no parent, the top-level nodes are shown. With a parent that has null children, the
        // list is empty and the empty view appears.
        val displayList = if (currentParentNode == null) {
            // 一级目录：显示本组织下团队信息
            fullOrgTree
        } else {
            // 子级：显示当前节点的子节点
            currentParentNode?.child ?: emptyList()
        }
        // runOnUiThread runs at once on the main thread and otherwise posts, so callers on other
        // threads can use this.
        runOnUiThread {
            adapter.setRootIsTeams(false)
            adapter.setList(displayList)
            binding.tvEmpty.visibility = if (displayList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun showInvitePopup(organizationNode: OrganizationNode) {
        val popup = InvitePopup(this)
        // Maps the popup's role to a code: the literal "PI" and two localized role names each map
        // to a fixed code, and any other value is sent unchanged.
        popup.setOnConfirmListener { name, phone, role ->
            var convertedRole: String = if (role == "PI") "YJY"
            else if (role == getString(R.string.filler_staff)) "TBY"
            else if (role == getString(R.string.center_admin)) "ZXGLY"
            else role
            // A node with a null id ends the listener without sending an invite.
            OrganizationService.teamMemberInvite(
                team = organizationNode.id ?: return@setOnConfirmListener,
                name = name,
                phone = phone,
                role = convertedRole,
                InviteResultCallback(this),
            )
        }
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    /**
     * Depth-first, pre-order search that returns the first node with the id. Example: for roots
     * [a(children b, c)] and target c, it checks a, then b, then c. Recursion depth equals tree
     * depth.
     */
    private fun findNodeById(nodes: List<OrganizationNode>, targetId: String): OrganizationNode? {
        for (node in nodes) {
            if (node.id == targetId) return node
            node.child?.let { children ->
                findNodeById(children, targetId)?.let { return it }
            }
        }
        return null
    }
}
