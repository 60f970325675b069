/*
 * Bottom popup for picking departments from organization trees. On create it wires the buttons,
 * attaches a tree adapter and then fetches all teams, followed by one organization tree per team.
 * Converted nodes are collected on the main thread, and the adapter gets the combined list only
 * after every tree request has finished. Nodes whose ids appear in initialDeptIds start selected,
 * and confirming hands the adapter's selected ids to onConfirm before dismissing.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.organization.OrganizationService
import com.norlalor.app.clinicalDb.dataAuth.views.TreeRecyclerViewAdapter
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.OrganizationNode
import com.norlalor.model.TreeItem
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class DeptGrantPopup(
    context: Context,
    private val initialDeptIds: List<String>,
    private val onConfirm: (selectedIds: List<String>) -> Unit
) : BottomPopupView(context) {

    private lateinit var treeAdapter: TreeRecyclerViewAdapter

    override fun getImplLayoutId() = R.layout.popup_dept_grant

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Reading treeAdapter here is fine because it is assigned further down in onCreate,
            // before any tap can happen.
            val selectedIds = treeAdapter.getSelectedItems().map { it.id }
            onConfirm(selectedIds)
            dismiss()
        }

        treeAdapter = TreeRecyclerViewAdapter(context)
        findViewById<RecyclerView>(R.id.rv_tree).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = treeAdapter
        }

        // Called after the adapter is attached because the fetch callbacks write into treeAdapter.
        loadTeams()
    }

    // ── 加载团队和组织树 ──────────────────────────────
    private fun loadTeams() {
        OrganizationService.fetchTeams(object : ApiCallback<List<AddTeamResponse>> {
            override fun onSuccess(data: List<AddTeamResponse>?) {
                val teams = data ?: emptyList()
                // With no teams the user sees a message and the tree stays empty.
                if (teams.isEmpty()) {
                    toast(context.getString(R.string.dept_grant_empty))
                    return
                }
                // 对每个团队加载组织树
                val allItems = mutableListOf<TreeItem>()
                // Countdown of outstanding tree requests, changed only inside runOnMain so it is
                // never updated from two threads. For example, with three teams the tree is set
                // when the third response arrives, whatever order they come in.
                var pending = teams.size
                teams.forEach { team ->
                    OrganizationService.fetchOrgTree(team.id, object : ApiCallback<List<OrganizationNode>> {
                        override fun onSuccess(nodes: List<OrganizationNode>?) {
                            runOnMain {
                                (nodes ?: emptyList()).forEach { node ->
                                    allItems.add(convertNode(node, 0))
                                }
                                pending--
                                if (pending == 0) {
                                    treeAdapter.setTreeData(allItems)
                                }
                            }
                        }

                        // A failed team still counts down, so the other teams' trees are shown and
                        // only the failed one is left out.
                        override fun onFailure(error: String) {
                            runOnMain {
                                pending--
                                if (pending == 0) treeAdapter.setTreeData(allItems)
                            }
                        }
                    })
                }
            }

            // If the team list cannot be fetched, only the error text is shown and no tree is
            // loaded.
            override fun onFailure(error: String) {
                toast(error)
            }
        })
    }

    /**
     * Recursively maps a node and its descendants, adding one to level at each depth. The label
     * falls back to the id when the name is missing, and nodes with a non-empty child list become
     * "group", all others "field".
     */
    private fun convertNode(node: OrganizationNode, level: Int): TreeItem {
        val item = TreeItem(
            node.id,
            node.data?.name ?: node.id,
            if (node.child?.isNotEmpty() == true) "group" else "field",
            null,
            level,
            true,
            initialDeptIds.contains(node.id)
        )
        node.child?.forEach { childNode ->
            item.children.add(convertNode(childNode, level + 1))
        }
        return item
    }

    /**
     * Posts to the main looper, so service callbacks may arrive on any thread before they touch
     * views or shared state.
     */
    private fun runOnMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { action() }
    }

    private fun toast(msg: String) = runOnMain { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
}
