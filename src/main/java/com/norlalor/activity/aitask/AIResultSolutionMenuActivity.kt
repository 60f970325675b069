/*
 * Lists the treatment solutions of one task result in grouped sections and hands the index of a
 * tapped solution to AIResultNodeMenuActivity. onCreate reads an optional document list and the
 * required task from the intent. It builds the adapter from the task's solutions and adds a
 * group-background decoration plus bottom spacing. Each onResume fetches the task result again
 * from CdaService and replaces taskData and solutions, so the list shows the latest result when
 * the screen returns. The click handler and the refresh share the solutions field.
 */
package com.norlalor.activity.aitask

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.SolutionWrapper
import com.norlalor.model.TaskData
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.TaskGroupBackgroundDecoration
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

/**
 * AIResult 方案菜单页：分组展示治疗方案。
 * 点击方案 → 进入 AIResultNodeMenuActivity。
 */
class AIResultSolutionMenuActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private var solutions: List<SolutionWrapper> = emptyList()
    private lateinit var adapter: SolutionMenuAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or non-list extra falls back to an empty list instead of stopping setup, and
        // the cast does not check the element type.
        documentLinkResultList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra("DOC_LIST_AI")) as? List<DocumentLinkResult> ?: emptyList()

        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra("TASK_DATA")) as? TaskData ?: return

        solutions = taskData.taskResult?.solutions ?: emptyList()

        adapter = SolutionMenuAdapter(solutions.toMutableList())
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter       = adapter
        // groupProvider is a lambda, so the decoration reads adapter.groupRanges each time it
        // draws and follows updateSolutions without being added again.
        binding.rv.addItemDecoration(TaskGroupBackgroundDecoration(
            groupProvider = { adapter.groupRanges },
            bgColor       = getColor(R.color.home_task_group_bg),
            lineColor     = getColor(R.color.home_ctx_row_line)
        ))
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(24))

        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= solutions.size) return@setOnItemClickListener
            AIResultNodeMenuActivity.openSolution(this, taskData, documentLinkResultList, position)
        }

        setupNav()
    }

    override fun onResume() {
        super.onResume()
        // If TASK_DATA was absent, onCreate returned before creating the adapter, and this guard
        // skips the fetch. It also keeps requestData from reading a taskData that was never set.
        if (::adapter.isInitialized) requestData()
    }

    private fun requestData() {
        CdaService.fetchTaskResult(taskData.moduleId, taskData.id, object : ApiCallback<TaskData?> {
            override fun onSuccess(data: TaskData?) {
                runOnUiThread {
                    // A null result keeps the previous task and solutions, but the adapter is
                    // still refreshed with them.
                    if (data != null) { taskData = data; solutions = data.taskResult?.solutions ?: emptyList() }
                    adapter.updateSolutions(solutions)
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread { adapter.updateSolutions(solutions) } // 保留旧数据
            }
        })
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text    = taskData.title
        binding.navigationBar.tvSubTitle.text =
            TeamManager.getInstance(this).getSelectedDistrict()?.districtName
        binding.headerView.root.visibility   = View.VISIBLE
        binding.headerView.tvTitle.text      = getString(R.string.treatments)
        binding.headerView.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_task_treatment, 0, 0, 0)
        // Converts 10 dp to pixels, so at density 3.0 this gives 30 px.
        binding.headerView.tvTitle.compoundDrawablePadding =
            (10 * resources.displayMetrics.density).toInt()
        binding.headerView.tvContent.text    = ""
        binding.headerView.tvContent.visibility = View.GONE
    }
}
