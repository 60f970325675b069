/*
 * Lists the members of one department, fetched by department id, and opens new copies of itself
 * for child departments. The department id, title and whole organization tree come in through the
 * Intent built by intent(). onCreate reads them, fills both titles, sets up the adapter and its
 * callbacks, and then calls loadData. The fetch callback passes the members to displayData on the
 * UI thread. The tree is passed unchanged to each child screen, so every level gets the same full
 * tree.
 */
package com.norlalor.activity.system

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.organization.OrganizationService
import com.norlalor.base.BaseActivity
import com.norlalor.model.OrganizationNode
import com.norlalor.model.PubDeptMember
import com.norlalor.model.RecordResponse
import com.norlalor.utils.TeamMemberActions
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityOrgListBinding

class TeamContactsActivity : BaseActivity() {

    private lateinit var binding: ActivityOrgListBinding
    private lateinit var adapter: TeamContactAdapter
    /**
     * Stays empty when no id extra is given, and that empty id is then sent to the member fetch.
     */
    private var currentDeptId: String = ""
    private var currentDeptName: String = ""
    private var fullOrgTree: List<OrganizationNode> = emptyList()

    companion object {
        private const val EXTRA_DEPT_ID = "dept_id"
        private const val EXTRA_DEPT_NAME = "dept_name"
        private const val EXTRA_ORG_TREE = "org_tree"

        @JvmStatic
        fun intent(context: Context, deptId: String, deptName: String, orgTree: List<OrganizationNode>): Intent {
            return Intent(context, TeamContactsActivity::class.java).apply {
                putExtra(EXTRA_DEPT_ID, deptId)
                putExtra(EXTRA_DEPT_NAME, deptName)
                // Wrapped in an ArrayList so the list goes through the Serializable putExtra
                // overload; onCreate reads it back with getSerializableExtra.
                putExtra(EXTRA_ORG_TREE, ArrayList(orgTree))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrgListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currentDeptId = intent.getStringExtra(EXTRA_DEPT_ID) ?: ""
        currentDeptName = intent.getStringExtra(EXTRA_DEPT_NAME) ?: getString(R.string.my_team)
        @Suppress("UNCHECKED_CAST")
        fullOrgTree = (intent.getSerializableExtra(EXTRA_ORG_TREE) as? List<OrganizationNode>) ?: emptyList()

        binding.navigationBar.tvTitle.text = currentDeptName
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.headerView.tvTitle.text = currentDeptName
        binding.headerView.tvContent.text = getString(R.string.team_contacts_hint)

        adapter = TeamContactAdapter()
        // A department tap opens a new screen for that node and passes the same full tree along.
        // The name uses the same fallback as the adapter: data name, then id, then empty.
        adapter.onDeptClick = { node ->
            val childDeptId = node.id ?: ""
            val childName = node.data?.name ?: node.id ?: ""
            startActivity(Companion.intent(this, childDeptId, childName, fullOrgTree))
        }
        adapter.onMemberClick = { member ->
            TeamMemberActions.startChat(this, member)
        }
        adapter.onMemberLongClick = { member ->
            TeamMemberActions.showAddFriendConfirm(this, member)
        }

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        loadData()
    }

    private fun loadData() {
        // Both callback paths hand this same list to displayData, so a failed request leaves it
        // empty and shows the empty-state text.
        val allMembers = mutableListOf<PubDeptMember>()

        OrganizationService.fetchTeamMemberList(currentDeptId, callback = object : ApiCallback<RecordResponse<PubDeptMember>?> {
            override fun onSuccess(data: RecordResponse<PubDeptMember>?) {
                data?.records?.let { allMembers.addAll(it) }
                // Adapter and view updates run on the main thread, whatever thread the callback
                // arrives on.
                runOnUiThread { displayData(allMembers) }
            }

            override fun onFailure(error: String) {
                // The error text is shown to the user, and the screen shows its empty state.
                runOnUiThread {
                    Toast.makeText(this@TeamContactsActivity, error, Toast.LENGTH_SHORT).show()
                    displayData(allMembers)
                }
            }
        })
    }

    private fun displayData(members: List<PubDeptMember>) {
        val items = ArrayList<Any>()
        items.addAll(members)
        // setList replaces every earlier row; only members are shown, with no headers, dividers or
        // departments.
        adapter.setList(items)

        // 空状态
        binding.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun findNodeChildren(tree: List<OrganizationNode>, targetId: String): List<OrganizationNode> {
        // A lone root with id "-1" is treated as a wrapper, and the search starts at its children.
        // For example, [root(-1) -> [A, B]] searches A and then B.
        val nodes = if (tree.size == 1 && tree[0].id == "-1") tree[0].child ?: emptyList() else tree
        for (node in nodes) {
            if (node.id == targetId) {
                return node.child ?: emptyList()
            }
            // The search is depth-first, so a node's whole subtree is searched before its next
            // sibling. A deeper match with no children returns empty here, so the search goes on
            // through later siblings.
            val found = findNodeChildren(node.child ?: emptyList(), targetId)
            if (found.isNotEmpty()) return found
        }
        return emptyList()
    }

}
