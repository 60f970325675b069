/*
 * Shows the agents of one module with a heartbeat switch on each row. onCreate reads the module
 * id, wires the adapter and calls loadAgents. loadAgents fills the list, then resolveStatuses
 * fetches each agent's heartbeat detail and redraws once every reply is in. Switching a row off
 * calls toggleHeartbeat directly. Switching it on opens HeartbeatConfigPopup, whose callback
 * re-fetches that row's status. Every change to rows and the adapter runs inside runOnUiThread, so
 * network callbacks never touch views off the main thread.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.ai.AIService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.AgentListAdapter
import com.norlalor.setupGuide.adapter.AgentRow
import com.norlalor.setupGuide.model.AgentItem
import com.norlalor.setupGuide.model.HeartbeatConfig
import com.norlalor.setupGuide.popup.HeartbeatConfigPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAgentManageBinding
import com.lxj.xpopup.XPopup

class AgentManageActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"

        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, AgentManageActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            })
        }
    }

    private lateinit var binding: ActivityAgentManageBinding
    private lateinit var adapter: AgentListAdapter
    /**
     * Filled from the intent in onCreate and passed to every AIService call.
     */
    private var moduleId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgentManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, so the blank check below catches both cases.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            // Setup still continues after the tip is shown; only pressing its confirm button
            // closes the screen.
            showSimpleTip(getString(R.string.module_setup_module_missing), onConfirm = { finish() })
        }

        binding.navigationBar.tvTitle.text = getString(R.string.agent_manage_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        adapter = AgentListAdapter(
            onToggle = { row, checked -> toggle(row, checked) },
            onConfig = { row -> openConfig(row) },
        )
        binding.rvAgents.layoutManager = LinearLayoutManager(this)
        binding.rvAgents.adapter = adapter

        loadAgents()
    }

    private fun loadAgents() {
        AIService.fetchAgentList(moduleId, object : ApiCallback<List<AgentItem>> {
            override fun onSuccess(data: List<AgentItem>?) {
                // A null payload is treated like an empty list and shows the empty label.
                val list = data.orEmpty()
                if (list.isEmpty()) {
                    runOnUiThread {
                        binding.tvEmpty.isVisible = true
                        adapter.setList(emptyList())
                    }
                    return
                }
                runOnUiThread {
                    binding.tvEmpty.isVisible = false
                    // The same AgentRow objects go to the adapter and to resolveStatuses, so
                    // status written later shows up on the next rebind.
                    val rows = list.map { AgentRow(it) }
                    adapter.setList(rows)
                    resolveStatuses(rows)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    /** 对每个智能体拉取心跳配置，得到第二态 */
    private fun resolveStatuses(rows: List<AgentRow>) {
        // Counts replies of either kind. It is only incremented on the main thread, so no lock is
        // needed. With 3 rows, refreshAll runs once, on the third reply.
        var done = 0
        for (row in rows) {
            AIService.fetchHeartbeatDetail(moduleId, row.agent.agentKey, object : ApiCallback<HeartbeatConfig> {
                override fun onSuccess(hb: HeartbeatConfig?) {
                    runOnUiThread {
                        // No config or a null enabled gives "unset", 1 gives "enabled", and any
                        // other value, such as 0, gives "disabled".
                        row.heartbeatStatus = when {
                            hb == null || hb.enabled == null -> "unset"
                            hb.enabled == 1 -> "enabled"
                            else -> "disabled"
                        }
                        done++
                        if (done == rows.size) refreshAll()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // A failed fetch still counts toward done; otherwise the final refresh
                        // would never fire.
                        row.heartbeatStatus = "unset"
                        done++
                        if (done == rows.size) refreshAll()
                    }
                }
            })
        }
    }

    private fun refreshAll() {
        // Redraws all rows at once after the batch, instead of one notify per reply.
        adapter.notifyDataSetChanged()
    }

    /** 开关切换：关→调 toggle 接口；开→弹配置框 */
    private fun toggle(row: AgentRow, checked: Boolean) {
        if (checked) {
            // 开：弹出心跳配置框
            adapter.notifyItemChanged(adapter.data.indexOf(row))
            openConfig(row)
        } else {
            // Sends 0 as the off value; the on path goes through the popup instead.
            AIService.toggleHeartbeat(moduleId, row.agent.agentKey, 0, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // Updates the status locally on success, without fetching it again.
                        row.heartbeatStatus = "disabled"
                        adapter.notifyItemChanged(adapter.data.indexOf(row))
                        toast(getString(R.string.hb_toggle_disabled))
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // 回弹开关
                        adapter.notifyItemChanged(adapter.data.indexOf(row))
                        toast(error)
                    }
                }
            })
        }
    }

    private fun openConfig(row: AgentRow) {
        // The popup's trailing lambda is its completion callback, which re-reads this row's
        // status.
        XPopup.Builder(this)
            .asCustom(HeartbeatConfigPopup(this, moduleId, row.agent) {
                // 刷新该行状态
                refreshRowStatus(row)
            })
            .show()
    }

    private fun refreshRowStatus(row: AgentRow) {
        // Uses the same status mapping as resolveStatuses but updates only this row, found by
        // object identity through indexOf.
        AIService.fetchHeartbeatDetail(moduleId, row.agent.agentKey, object : ApiCallback<HeartbeatConfig> {
            override fun onSuccess(hb: HeartbeatConfig?) {
                runOnUiThread {
                    row.heartbeatStatus = when {
                        hb == null || hb.enabled == null -> "unset"
                        hb.enabled == 1 -> "enabled"
                        else -> "disabled"
                    }
                    adapter.notifyItemChanged(adapter.data.indexOf(row))
                }
            }

            // On failure the row keeps its previous status and no message is shown.
            override fun onFailure(error: String) { /* 静默 */ }
        })
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
