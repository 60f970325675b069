/*
 * Shows a secondary menu for one node of an AI evaluation result: an operation, a solution or a
 * stage. onCreate reads the task data, document list, node type, index and optional stage from
 * intent extras, then render builds a mixed row list from taskData.taskResult (or from the stage)
 * and gives it to NodeMenuAdapter. A click is dispatched by the row's runtime type to a detail
 * activity, and each detail activity receives the same task data and document list. Stage rows
 * reopen this activity in stage mode through the companion helpers. For operation and solution
 * nodes, onResume and a successful efficacy deletion both refetch the task result and re-render.
 */
package com.norlalor.activity.aitask

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EvalSource
import com.norlalor.model.EvaluationRef
import com.norlalor.model.FormAI
import com.norlalor.model.SolutionEvent
import com.norlalor.model.StageAI
import com.norlalor.model.TaskData
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.TaskGroupBackgroundDecoration
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

/**
 * AI 评估流程节点二级菜单：手术 / 方案 / 标段节点点击后的目录页。
 *
 * 手术：基本信息 → 预留效果、流程阶段（标段）
 * 方案：基本信息 → 主事件、预留效果、标段
 * 标段：各表单
 *
 * 非标段节点由 [reload] 拉 taskResult 刷新（每次回到本页都刷新）。
 */
class AIResultNodeMenuActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: NodeMenuAdapter

    /**
     * Replaced by reload whenever a fetch returns a non-null result, so every later lookup by
     * nodeIndex reads the refreshed tree.
     */
    private lateinit var taskData: TaskData
    /**
     * Passed unchanged to every child screen, copied into a new ArrayList on each launch.
     */
    private lateinit var documentLinkResultList: List<@JvmSuppressWildcards DocumentLinkResult>

    /** 节点类型："OPERATION" / "SOLUTION" / "STAGE"（STAGE 时 stage 取自 intent） */
    private var nodeType: String = NODE_OPERATION
    /**
     * Position in taskResult.operations or taskResult.solutions, depending on nodeType; -1 in
     * stage mode. Lookups use getOrNull, so an index that is out of range yields no rows and the
     * unnamed title.
     */
    private var nodeIndex: Int = -1
    private var stage: StageAI? = null

    /** 当前菜单行。 */
    private var rows: List<Any> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both branches read the same extra, and API 33+ uses the typed overload. The cast does
        // not check element types; a missing or non-list extra gives an empty list.
        documentLinkResultList =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java)
            else
                @Suppress("DEPRECATION") intent.getSerializableExtra("DOC_LIST_AI"))
                    as? List<@JvmSuppressWildcards DocumentLinkResult> ?: emptyList()

        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        else
            @Suppress("DEPRECATION") intent.getSerializableExtra("TASK_DATA"))
                // Without TASK_DATA, onCreate stops here with the layout set but no adapter, which
                // is why onResume checks that the adapter is initialized.
                as? TaskData ?: return

        // A missing node type falls back to operation mode.
        nodeType = intent.getStringExtra(EXTRA_NODE_TYPE) ?: NODE_OPERATION
        nodeIndex = intent.getIntExtra(EXTRA_NODE_INDEX, -1)
        stage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(EXTRA_STAGE, Serializable::class.java)
        else
            @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_STAGE))
                as? StageAI

        // The adapter reports delete requests for efficacy plan rows through this callback; the
        // deletion is confirmed before anything is sent.
        adapter = NodeMenuAdapter { plan -> confirmDeletePlan(plan) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // 每组绘制背景，组与组之间用分隔色区分。
        binding.rv.addItemDecoration(
            TaskGroupBackgroundDecoration(
                { adapter.groupRanges },
                getColor(R.color.home_task_group_bg),
                getColor(R.color.home_ctx_row_line),
            )
        )
        // 列表末尾留底部空白。
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(24))
        // Positions are resolved against the rows list held here, and positions past its end are
        // ignored.
        adapter.setOnItemClickListener { _, _, position ->
            rows.getOrNull(position)?.let { handleClick(it) }
        }
        setupNav()
        render()
    }

    /**
     * A failed onCreate leaves no adapter, so this refresh is skipped. Stage mode never refetches
     * because its rows come from the intent's StageAI rather than from taskData.
     */
    override fun onResume() {
        super.onResume()
        // 非标段节点：子页返回后拉 taskResult 以反映新增/删除的内容（每次都拉）。
        if (nodeType != NODE_STAGE && ::adapter.isInitialized) reload()
    }

    /**
     * Rebuilds everything from the current taskData, so it is safe to call again after each
     * reload.
     */
    private fun render() {
        rows = buildRows()
        adapter.setRows(rows)
        binding.headerView.tvTitle.text = nodeTitle()
        // 标题前的图标：手术→手术刀、方案→诊疗、标段→标段。
        binding.headerView.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            when (nodeType) {
                NODE_OPERATION -> R.drawable.ic_task_surgery
                NODE_SOLUTION -> R.drawable.ic_task_treatment
                else -> R.drawable.ic_task_stage
            }, 0, 0, 0,
        )
        // Converts 10 dp to pixels; for example, density 3.0 gives a padding of 30 px.
        binding.headerView.tvTitle.compoundDrawablePadding = (10 * resources.displayMetrics.density).toInt()
    }

    private fun buildRows(): List<Any> = when (nodeType) {
        NODE_OPERATION -> buildOperationRows()
        NODE_SOLUTION -> buildSolutionRows()
        else -> stage?.forms ?: emptyList()
    }

    /**
     * Row order is base info, then an efficacy header carrying the count, then one row per
     * evaluation, then the stages. For example, 2 evaluations and 3 stages give 1 + 1 + 2 + 3 = 7
     * rows, while 0 evaluations give no header.
     */
    private fun buildOperationRows(): List<Any> {
        val op = taskData.taskResult?.operations?.getOrNull(nodeIndex) ?: return emptyList()
        val operation = op.operation ?: return emptyList()
        val rows = ArrayList<Any>()
        val procedureName = operation.examineNames?.value
        val displayName = if (procedureName.isNullOrBlank()) getString(R.string.unnamed_procedure) else procedureName
        rows.add(NodeBaseInfo(NODE_OPERATION, getString(R.string.ai_node_base_info, displayName)))
        // 预留效果各子项（独立入口，取自 evaluations）
        val evaluations = op.evaluations ?: emptyList()
        if (evaluations.isNotEmpty()) {
            rows.add(EfficacySectionItem(evaluations.size))
            // planIndex is the evaluation's position in this list and operationIndex identifies
            // the node. The resulting EvaluationRef is what the efficacy screen and deleteEfficacy
            // receive.
            evaluations.forEachIndexed { i, ev ->
                rows.add(EfficacyPlanItem(EvaluationRef(ev, EvalSource.OPERATION, operationIndex = nodeIndex, planIndex = i)))
            }
        }
        // 流程阶段（各标段，点击后以标段模式再次打开本页）
        rows.addAll(op.stages ?: emptyList())
        return rows
    }

    /**
     * Same layout as the operation menu, except that solution events come right after base info
     * and before the efficacy section.
     */
    private fun buildSolutionRows(): List<Any> {
        val wf = taskData.taskResult?.solutions?.getOrNull(nodeIndex) ?: return emptyList()
        val solution = wf.solution ?: return emptyList()
        val rows = ArrayList<Any>()
        val planName = solution.name?.value
        val displayName = if (planName.isNullOrBlank()) getString(R.string.unnamed_plan) else planName
        rows.add(NodeBaseInfo(NODE_SOLUTION, getString(R.string.ai_node_base_info, displayName)))
        rows.addAll(wf.events ?: emptyList())
        // 预留效果各子项（独立入口，取自 evaluations）
        val evaluations = wf.evaluations ?: emptyList()
        if (evaluations.isNotEmpty()) {
            rows.add(EfficacySectionItem(evaluations.size))
            evaluations.forEachIndexed { i, ev ->
                rows.add(EfficacyPlanItem(EvaluationRef(ev, EvalSource.SOLUTION, solutionIndex = nodeIndex, planIndex = i)))
            }
        }
        // 各标段，点击后以标段模式再次打开本页
        rows.addAll(wf.stages ?: emptyList())
        return rows
    }

    /**
     * Repeats the lookups used to build the rows. Null or blank names fall back to the matching
     * unnamed string.
     */
    private fun nodeTitle(): String = when (nodeType) {
        NODE_OPERATION -> {
            val name = taskData.taskResult?.operations?.getOrNull(nodeIndex)?.operation?.examineNames?.value
            if (name.isNullOrBlank()) getString(R.string.unnamed_procedure) else name
        }
        NODE_SOLUTION -> {
            val name = taskData.taskResult?.solutions?.getOrNull(nodeIndex)?.solution?.name?.value
            if (name.isNullOrBlank()) getString(R.string.unnamed_plan) else name
        }
        else -> stage?.stageName.takeIf { !it.isNullOrBlank() } ?: getString(R.string.unnamed_stage)
    }

    /**
     * Rows with no branch here, such as EfficacySectionItem, do nothing when clicked.
     */
    private fun handleClick(item: Any) {
        when (item) {
            is NodeBaseInfo -> openBaseInfo(item.kind)
            is EfficacyPlanItem -> openEfficacy(item)
            is SolutionEvent -> openSolutionEvent(item)
            is StageAI -> openStage(this, taskData, documentLinkResultList, item)
            is FormAI -> openForm(item)
        }
    }

    /**
     * If the index no longer resolves, for example after a reload removed the node, the method
     * returns without navigating.
     */
    private fun openBaseInfo(kind: String) {
        when (kind) {
            NODE_OPERATION -> {
                val operation = taskData.taskResult?.operations?.getOrNull(nodeIndex)?.operation ?: return
                Intent(this, AIResultOperationActivity::class.java).apply {
                    putExtra("OPERATION", operation)
                    putExtra("TASK_DATA", taskData)
                    putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
                }.also { startActivity(it) }
            }
            NODE_SOLUTION -> {
                val solution = taskData.taskResult?.solutions?.getOrNull(nodeIndex)?.solution ?: return
                Intent(this, AIResultSolutionActivity::class.java).apply {
                    putExtra("SOLUTION", solution)
                    putExtra("TASK_DATA", taskData)
                    putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
                }.also { startActivity(it) }
            }
        }
    }

    private fun openEfficacy(plan: EfficacyPlanItem) {
        Intent(this, AIResultEfficacyActivity::class.java).apply {
            putExtra("EVAL_REF", plan.ref)
            putExtra("TASK_DATA", taskData)
            putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
        }.also { startActivity(it) }
    }

    private fun openSolutionEvent(event: SolutionEvent) {
        Intent(this, AIResultSolutionEventActivity::class.java).apply {
            putExtra("SOLUTION_EVENT", event)
            putExtra("TASK_DATA", taskData)
            putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
        }.also { startActivity(it) }
    }

    private fun openForm(form: FormAI) {
        Intent(this, AIResultOperationFormActivity::class.java).apply {
            putExtra("FORM_AI", form)
            putExtra("TASK_DATA", taskData)
            putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
        }.also { startActivity(it) }
    }

    /** 拉 taskResult 刷新 taskData 后重绘；失败时按原数据重绘。 */
    private fun reload() {
        // Fetches by moduleId and id. Both callbacks hop to the UI thread before touching views.
        CdaService.fetchTaskResult(taskData.moduleId, taskData.id, object : ApiCallback<TaskData> {
            override fun onSuccess(result: TaskData?) {
                runOnUiThread {
                    // A null result keeps the previous taskData but still re-renders.
                    if (result != null) taskData = result
                    render()
                }
            }

            override fun onFailure(error: String) {
                // On failure the list is redrawn from the existing data and no error is shown.
                runOnUiThread { render() }
            }
        })
    }

    /**
     * Cancel dismisses the dialog without side effects; only the positive button deletes.
     */
    private fun confirmDeletePlan(plan: EfficacyPlanItem) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.ai_efficacy_delete_confirm))
            .setPositiveButton(getString(R.string.confirm)) { _, _ -> deletePlan(plan) }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /** 删除预留效果子选项；成功后 reload 刷新列表。 */
    private fun deletePlan(plan: EfficacyPlanItem) {
        // On success, a toast with the saved text is shown and the node is refetched. On failure,
        // only the error toast appears and the list keeps the deleted row.
        deleteEfficacy(
            taskData,
            plan.ref,
            onSuccess = {
                runOnUiThread {
                    Toast.makeText(this, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                    reload()
                }
            },
            onFailure = { err ->
                runOnUiThread {
                    Toast.makeText(this, getString(R.string.ai_efficacy_delete_failed, err), Toast.LENGTH_SHORT).show()
                }
            },
        )
    }

    private fun setupNav() {
        // The subtitle is the selected district's name, which may be null.
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        // The header is shown only for its title and icon; its content text is cleared and hidden.
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * The node type constants are public so callers can compare against them. The extra keys stay
     * private and are written only by start.
     */
    companion object {
        const val NODE_OPERATION = "OPERATION"
        const val NODE_SOLUTION = "SOLUTION"
        const val NODE_STAGE = "STAGE"

        private const val EXTRA_NODE_TYPE = "NODE_TYPE"
        private const val EXTRA_NODE_INDEX = "NODE_INDEX"
        private const val EXTRA_STAGE = "STAGE"

        fun openOperation(
            context: Context, taskData: TaskData,
            docs: List<DocumentLinkResult>, index: Int,
        ) {
            start(context, taskData, docs, NODE_OPERATION, index, null)
        }

        fun openSolution(
            context: Context, taskData: TaskData,
            docs: List<DocumentLinkResult>, index: Int,
        ) {
            start(context, taskData, docs, NODE_SOLUTION, index, null)
        }

        fun openStage(
            context: Context, taskData: TaskData,
            docs: List<DocumentLinkResult>, stage: StageAI,
        ) {
            // Stage mode carries the stage itself, so the index is -1 and never used.
            start(context, taskData, docs, NODE_STAGE, -1, stage)
        }

        /**
         * Every entry point goes through here, so all launches carry the same extra keys. Docs are
         * copied into an ArrayList so they can travel as a Serializable extra, and the stage extra
         * is added only when a stage is given.
         */
        private fun start(
            context: Context, taskData: TaskData, docs: List<DocumentLinkResult>,
            nodeType: String, index: Int, stage: StageAI?,
        ) {
            Intent(context, AIResultNodeMenuActivity::class.java).apply {
                putExtra("TASK_DATA", taskData)
                putExtra("DOC_LIST_AI", ArrayList(docs))
                putExtra(EXTRA_NODE_TYPE, nodeType)
                putExtra(EXTRA_NODE_INDEX, index)
                stage?.let { putExtra(EXTRA_STAGE, it) }
            }.also { context.startActivity(it) }
        }
    }
}
