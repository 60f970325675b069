/*
 * Shows the operation steps of one AI task result as a list and lets the user open a step.
 * onCreate reads the document-link list and the task from intent extras, then builds the adapter
 * from the task's operations and adds group-background and bottom-space decorations. Each onResume
 * fetches the task result again through CdaService and replaces both the task and the operations
 * before refreshing the adapter. A tapped row passes the task, the document list and the row's
 * index onward. If the task extra is missing, onCreate stops early, and onResume checks for that
 * before it fetches anything.
 */
package com.norlalor.activity.aitask

import android.os.Build
import android.os.Bundle
import android.view.View
import java.io.Serializable
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.OperationWrapper
import com.norlalor.model.TaskData
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.TaskGroupBackgroundDecoration
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

/**
 * AI 手术操作二级菜单（术式 → 操作步骤）。点击某一步 → [AIResultNodeMenuActivity.openOperation]。
 */
class AIResultOperationMenuActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: OperationMenuAdapter
    private lateinit var taskData: TaskData
    private var operations: List<OperationWrapper> = emptyList()
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast to List<DocumentLinkResult> is unchecked, so the element types are not
        // verified. A missing extra, or one that is not a list, becomes an empty list.
        @Suppress("UNCHECKED_CAST")
        documentLinkResultList = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java)
                else
                    intent.getSerializableExtra("DOC_LIST_AI")
                ) as? List<DocumentLinkResult> ?: emptyList()
        // When TASK_DATA is absent or is not a TaskData, onCreate returns here. The adapter,
        // decorations, click listener and navigation are then never set up.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("TASK_DATA", Serializable::class.java) else intent.getSerializableExtra("TASK_DATA")) as? TaskData ?: return
        operations = taskData.taskResult?.operations ?: emptyList()
        // The adapter gets its own mutable copy, so later reassignments of operations do not
        // change the adapter's list.
        adapter = OperationMenuAdapter(operations.toMutableList())
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(
            TaskGroupBackgroundDecoration(
                { adapter.groupRanges },
                getColor(R.color.home_task_group_bg),
                getColor(R.color.home_ctx_row_line)
            )
        )
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration((24)))
        adapter.setOnItemClickListener { _, _, position ->
            if (position in operations.indices) {
                AIResultNodeMenuActivity.openOperation(this, taskData, documentLinkResultList, position)
            }
        }
        setupNav()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so the first load and every return to this
        // screen both refetch. The isInitialized check skips the fetch when onCreate returned
        // early.
        if (::adapter.isInitialized) requestData()
    }

    private fun requestData() {
        CdaService.fetchTaskResult(taskData.moduleId, taskData.id, object : ApiCallback<TaskData> {
            override fun onSuccess(data: TaskData?) {
                // The fields and the adapter are updated together inside runOnUiThread, so both
                // change on the main thread.
                runOnUiThread {
                    // A null result keeps the previous task and operations, but the adapter is
                    // still refreshed with them.
                    data?.let {
                        this@AIResultOperationMenuActivity.taskData = it
                        operations = it.taskResult?.operations ?: emptyList()
                    }
                    adapter.updateOperations(operations)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    // 接口失败时展示当前已有的 operations
                    adapter.updateOperations(operations)
                }
            }
        })
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.procedures)
        binding.headerView.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_task_surgery, 0, 0, 0
        )
        // This converts 10 dp to pixels. For example, a density of 3.0 gives 30 px.
        binding.headerView.tvTitle.compoundDrawablePadding = (10 * resources.displayMetrics.density).toInt()
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }
}
