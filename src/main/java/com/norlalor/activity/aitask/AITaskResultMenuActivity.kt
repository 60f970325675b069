/*
 * Shows the result of one AI task as a menu: a status header, two statistic cards and one row per
 * result category, where each row opens a detail screen for that category. onCreate reads the task
 * from the intent and wires up the grid, the row click handler and a floating tab bar. onResume
 * then calls requestData, which fetches the task result and its linked documents in two
 * independent requests. On a result, server data is merged with the intent's task times,
 * generateSummaryFromRawTaskResult sets durationText as a side effect, and loadData rebuilds
 * dataSource, which the click handler indexes by adapter position. taskData and
 * documentLinkResultList are handed to every screen launched from here.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.app.HomeActivity
import com.norlalor.base.BaseActivity
import com.norlalor.model.AITask
import com.norlalor.model.AiBadEvent
import com.norlalor.model.AiImportantEvent
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.Examine
import com.norlalor.model.HeadData
import com.norlalor.model.HomeItem
import com.norlalor.model.PatientDetailModel
import com.norlalor.model.StatGridItem
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.withPositionFlags
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.views.FlexibleFloatingTabBar
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import timber.log.Timber
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class AITaskResultMenuActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var adapter: PatientDetailAdapter
    private lateinit var dataMenu: MutableList<PatientDetailModel>
    /**
     * Mixed item list given to the adapter: HeadData at index 0, then the two StatGridItem cards,
     * HomeItem.UserSegment and the nine menu rows. Its indices match adapter positions, and the
     * click handler relies on that.
     */
    private lateinit var dataSource: MutableList<Any>
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private var aiTask: AITask? = null
    private var taskId: String? = null
    private var intentModuleId: String? = null
    /**
     * Set when the intent carried a TASK_ID extra. Together with fromTaskRun it decides whether
     * back navigation returns to HomeActivity.
     */
    private var isFormSSE = false
    private var fromTaskRun = false
    /**
     * Read once in onCreate and not refreshed from fetched data. "COMPLETED" adds the commit tab
     * and also selects the status label in loadData.
     */
    private var status: String? = null
    /**
     * Assigned only by a successful fetch in requestData. The tab listener checks isInitialized,
     * and loadData runs only after it is set.
     */
    private lateinit var taskData: TaskData

    private var headData = HeadData()
    /**
     * Written by generateSummaryFromRawTaskResult and read by loadData. It is never reset, so a
     * later fetch with unparsable or missing times keeps the earlier text.
     */
    private var durationText = ""

    companion object {
        private const val SPAN_COUNT = 2

        const val EXTRA_FROM_TASK_RUN = "FROM_TASK_RUN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Uses the typed getter from API 33 and the deprecated one below it. Either way the cast
        // below turns any non-AITask value into null.
        val serializableExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("AI_TASK", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("AI_TASK")
        }
        aiTask = serializableExtra as? AITask
        taskId = intent.getStringExtra("TASK_ID")
        intentModuleId = intent.getStringExtra("MODULE_ID")
        fromTaskRun = intent.getBooleanExtra(EXTRA_FROM_TASK_RUN, false)
        // A TASK_ID extra takes priority, and status is then taken as COMPLETED without looking at
        // aiTask. Otherwise the AITask supplies both id and status. If that is missing too,
        // onCreate returns here, so no adapter, listeners or tab bar are set up, and requestData
        // returns at once because taskId stays null.
        if (taskId != null) {
            isFormSSE = true
            status = "COMPLETED"
        } else {
            isFormSSE = false
            aiTask?.let {
                taskId = it.id
                status = it.status
            } ?: return
        }
        gridLayoutManager = GridLayoutManager(this, SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Stat cards take one of the two spans, so the pair share a row. Every other
                    // view type fills the full width.
                    val itemViewType = adapter.getItemViewType(position)
                    // 两列布局
                    if (itemViewType == PatientDetailAdapter.TYPE_STAT_GRID) {
                        return 1
                    } else {
                        return SPAN_COUNT
                    }
                }
            }
        }
        binding.rv.setLayoutManager(gridLayoutManager)
        adapter = PatientDetailAdapter()
        binding.rv.setAdapter(adapter)
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))

        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                return@setOnItemClickListener
            }
            // Until the document fetch answers (or when it failed), the screens get an empty list.
            if (!::documentLinkResultList.isInitialized) documentLinkResultList = ArrayList()
            val obj = dataSource.getOrNull(position) ?: return@setOnItemClickListener
            // 判断obj是否为PatientDetailModel类型
            if (obj is PatientDetailModel) {
                val mainMenuItem = obj
                // Rows are matched by their displayed title string, not by position, so these
                // strings must equal the titles built in loadData. A branch returns without
                // navigating when its category is null in the fetched result; an empty list still
                // opens the screen. Every branch passes DOC_LIST_AI and TASK_DATA.
                if (mainMenuItem.modelName == getString(R.string.demographic_info)) {
                    val patient = taskData.taskResult?.patient ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultDemographyActivity::class.java)
                    intent.putExtra("PATIENT_AI", patient)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.demographics))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.diagnosis)) {
                    val firstDiagnosis = taskData.taskResult?.firstDiagnosis ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultDiagnosisActivity::class.java)
                    intent.putExtra("FIRST_DIAGNOSIS", firstDiagnosis)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.adverse_events)) {
                    val badEvents = taskData.taskResult?.badEvents ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultProjectListActivity::class.java)
                    intent.putExtra("BAD_EVENT_LIST", badEvents as ArrayList<AiBadEvent>)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.adverse_events))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.unscheduled_events)) {
                    val importantEvents = taskData.taskResult?.importantEvents ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultImportantMenuActivity::class.java)
                    intent.putExtra("IMPORTANT_EVENT_LIST", importantEvents as ArrayList<AiImportantEvent>)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.unscheduled_events))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.ancillary_tests)) {
                    val examines = taskData.taskResult?.examines ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultExaminesMenuActivity::class.java)
                    intent.putExtra("EXAMINE_LIST", examines as ArrayList<Examine>)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.ancillary_tests))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.treatment)) {
                    // For this category and the next two, the list is only null-checked here. The
                    // target screen receives it inside TASK_DATA rather than as a separate extra.
                    taskData.taskResult?.solutions ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultSolutionMenuActivity::class.java)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.treatment))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.procedure)) {
                    taskData.taskResult?.operations ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultOperationMenuActivity::class.java)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.procedure))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.medical_orders)) {
                    taskData.taskResult?.advices ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultAdviceMenuActivity::class.java)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.medical_orders))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                } else if (mainMenuItem.modelName == getString(R.string.assessment_scales_1)) {
                    taskData.taskResult?.scales ?: return@setOnItemClickListener
                    val intent = Intent(this, AIResultScaleMenuActivity::class.java)
                    intent.putExtra("DOC_LIST_AI", documentLinkResultList as ArrayList<DocumentLinkResult>)
                    intent.putExtra("TYPE", getString(R.string.assessment_scales_1))
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                }
            }
        }

        // 初始化浮动标签
        val tabs = mutableListOf(
            FlexibleFloatingTabBar.TabItem(getString(R.string.task), R.drawable.ic_wait_follow),
        )
        // The commit tab exists only for completed tasks. Tab clicks are dispatched by title in
        // the listener below, so the two titles must stay distinct.
        if (status == "COMPLETED") {
            tabs.add(FlexibleFloatingTabBar.TabItem(getString(R.string.commit), R.drawable.ic_float_up_save))
        }
        binding.floatingTabBar.setTabs(tabs, 0)
        binding.floatingTabBar.setOnTabSelectedListener {
            // Tabs do nothing until the first fetch has produced taskData.
            if (!::taskData.isInitialized) return@setOnTabSelectedListener
            when (tabs.getOrNull(it)?.title) {
                getString(R.string.task) -> {
                    val intent = Intent(this, SseChatActivity::class.java)
                    intent.putExtra("SESSION_ID", taskData.sessionId ?: "")
                    intent.putExtra("TASK_ID", taskData.id)
                    intent.putExtra("TASK_DATA", taskData)
                    startActivity(intent)
                }
                // Submits the payload built by TaskResultCommit.from. Here the module id falls
                // back to AppContext.getCurrentId(), not to resolveModuleId. Success closes the
                // screen on the UI thread; failure is only logged and the screen stays open.
                // Nothing is sent when taskResult or id is null.
                getString(R.string.commit) -> {
                    taskData.taskResult?.let { taskResult ->
                        val payload = TaskResultCommit.from(taskResult)
                        taskData.id?.let { id ->
                            CdaService.taskResultCommit(
                                taskData.moduleId ?: AppContext.getCurrentId(),
                                id, payload,
                                object : ApiCallback<Any> {
                                    override fun onSuccess(data: Any?) {
                                        runOnUiThread { finish() }
                                    }

                                    override fun onFailure(error: String) {
                                        Timber.w("taskResultCommit failed: %s", error)
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
        // The list always holds at least the task tab, so the bar is shown.
        binding.floatingTabBar.isVisible = tabs.isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from a detail screen or the chat rebuilds the
        // list from fresh server data.
        requestData()
    }

    override fun onBackButtonClick(view: View?) {
        // Goes to HomeActivity, clearing the activities above it, when the screen was opened by
        // task id from a task run or when nothing sits below it in the task. Otherwise it just
        // closes.
        if ((isFormSSE && fromTaskRun) || this.isTaskRoot) {
            // 自己的home
            val intent = Intent(this, HomeActivity::class.java)
            // 设置Intent的FLAG_ACTIVITY_CLEAR_TOP和FLAG_ACTIVITY_SINGLE_TOP标志
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish() // 可选：关闭当前活动
        } else {
            finish()
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {

        // 状态映射：将任务状态转换为显示文本
        val statusDisplay = when (status) {
            "PENDING" -> getString(R.string.ai_pending)
            "PROCESSING" -> getString(R.string.in_progress)
            "COMPLETED" -> getString(R.string.ai_completed)
            "COMMITTED" -> getString(R.string.submitted)
            "FAILED" -> getString(R.string.ai_failed)
            "CANCELLED" -> getString(R.string.ai_cancelled)
            else -> status ?: getString(R.string.ai_unknown)
        }

        // 添加统计卡片
        // 处理时长为空时显示 "-"
        val durationDisplay = if (durationText.isBlank()) "-" else durationText

        // With SPAN_COUNT 2 the two cards fill exactly one grid row. A null totalDocuments shows 0
        // followed by the docs suffix.
        val statGridItems = mutableListOf<StatGridItem>().apply {
            // 第一个卡片：文档总数，使用 color_summary_1 风格
            add(
                StatGridItem(
                    itemId = "stat_1",
                    title = getString(R.string.ai_doc_total_documents),
                    valueText = (taskData.totalDocuments ?: 0).toString() + getString(R.string.docs),
                    startColorRes = R.color.color_summary_1,
                    endColorRes = R.color.white,
                    roundedRect = true
                )
            )
            // 第二个卡片：处理时长，使用 color_summary_2 风格
            add(
                StatGridItem(
                    itemId = "stat_2",
                    title = getString(R.string.ai_processing_time),
                    valueText = durationDisplay,
                    startColorRes = R.color.color_summary_2,
                    endColorRes = R.color.white,
                    roundedRect = true
                )
            )
        }
        val taskResult = taskData.taskResult
        // A row shows the size of its category list as modelValue only when that list is
        // non-empty; null or empty gives an empty string. Example: three operations show "3", none
        // show nothing. This order is the display order, and click handling does not depend on it.
        dataMenu = mutableListOf(
            PatientDetailModel(
                modelName = getString(R.string.demographic_info),
                modelValue = "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "person")
            ),
            PatientDetailModel(
                modelName = getString(R.string.diagnosis),
                modelValue = "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "rdt_result")
            ),
            PatientDetailModel(
                modelName = getString(R.string.procedure),
                modelValue = taskResult?.operations?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "crisis_response_center_person")
            ),
            PatientDetailModel(
                modelName = getString(R.string.treatment),
                modelValue = taskResult?.solutions?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "virus_lab_research_syringe")
            ),
            PatientDetailModel(
                modelName = getString(R.string.unscheduled_events),
                modelValue = taskResult?.importantEvents?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "i_schedule_school_date_time")
            ),
            PatientDetailModel(
                modelName = getString(R.string.adverse_events),
                modelValue = taskResult?.badEvents?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "not_ok")
            ),
            PatientDetailModel(
                modelName = getString(R.string.ancillary_tests),
                modelValue = taskResult?.examines?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "microscope_with_specimen")
            ),
            PatientDetailModel(
                modelName = getString(R.string.assessment_scales_1),
                modelValue = taskResult?.scales?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "chart_bar")
            ),
            PatientDetailModel(
                modelName = getString(R.string.medical_orders),
                modelValue = taskResult?.advices?.ifEmpty { null }?.size?.toString() ?: "",
                showArrow = true,
                iconResIdInt = HealthIconMatcher.getIconResourceId(this, "cardiogram_e")
            )
        )
        // statusDisplay shows unknown status codes as the raw string and a null status as the
        // ai_unknown text.
        headData.title = getString(R.string.task_status_title, statusDisplay)
        val list = mutableListOf<Any>().apply {
            add(headData)
            addAll(statGridItems)
            add(HomeItem.UserSegment)
            // withPositionFlags passes each row's title, top, center and bottom flags to the
            // lambda. copy leaves dataMenu itself unchanged, while the displayed list carries the
            // flags.
            val menuWithFlags = dataMenu.withPositionFlags { item, isTitle, isTop, isCenter, isBottom ->
                item.copy(isItemTitle = isTitle, isItemTop = isTop, isItemCenter = isCenter, isItemBottom = isBottom)
            }
            addAll(menuWithFlags)
        }
        // loadData is already called inside runOnUiThread from requestData, and there
        // runOnUiThread runs the block at once, so dataSource and the adapter are updated
        // together.
        dataSource = list
        runOnUiThread {
            adapter.setList(dataSource)
        }
    }

    /**
     * 解析 moduleId：
     * 任务中的 moduleId > Intent 传入 > 当前模块。
     */
    private fun resolveModuleId(): String =
        aiTask?.moduleId?.takeIf { it.isNotBlank() }
            ?: intentModuleId?.takeIf { it.isNotBlank() }
            ?: AppContext.getCurrentModuleId()

    /** 从服务器拉取任务详情与关联文档 */
    private fun requestData() {
        // Without a task id nothing is fetched.
        val id = taskId ?: return
        val mid = resolveModuleId()
        // The result request and the document request start together and may answer in either
        // order. Only the result triggers a rebuild of the list.
        CdaService.fetchTaskResult(mid, id, object : ApiCallback<TaskData> {
            override fun onSuccess(data: TaskData?) {
                if (data != null) {
                    val task = aiTask
                    // Server data is used as is when it has both times or when no AITask was
                    // passed; otherwise missing times are taken from the AITask. ?: replaces only
                    // null, so a blank but non-null server time is kept. Example: server
                    // createTime set, server completeTime null, AITask completeTime set gives the
                    // server createTime with the AITask completeTime.
                    val merged = if (!data.createTime.isNullOrBlank() && !data.completeTime.isNullOrBlank() || task == null) {
                        data
                    } else {
                        data.copy(
                            createTime = data.createTime ?: task.createTime,
                            completeTime = data.completeTime ?: task.completeTime
                        )
                    }
                    taskData = merged

                    // Must run before loadData, because it sets durationText, which the
                    // processing-time card reads.
                    taskData.generateSummaryFromRawTaskResult()
                    headData.content = ""
                    // 更新标题
                    runOnUiThread {
                        // Falls back to the generic results title when the task has none.
                        binding.navigationBar.tvTitle.text = taskData.title ?: getString(R.string.results)
                        binding.navigationBar.tvSubTitle.text =
                            TeamManager.getInstance(this@AITaskResultMenuActivity)
                                .getSelectedDistrict()?.districtName
                        loadData()
                    }

                }
            }

            // On failure the previously shown list, if any, stays as it was.
            override fun onFailure(error: String) {
                Timber.w("fetchTaskResult failed: %s", error)
            }
        })
        val id2 = taskId ?: return
        CdaService.fetchTaskDocument(mid, id2, object : ApiCallback<List<DocumentLinkResult>> {
            override fun onSuccess(data: List<DocumentLinkResult>?) {
                if (data != null) {
                    // Kept only on a non-null success. A failed or null answer leaves the earlier
                    // list, or the empty one the click handler creates.
                    documentLinkResultList = data
                }
            }

            override fun onFailure(error: String) {
                Timber.w("fetchTaskDocument failed: %s", error)
            }
        })
    }

    private fun StringBuilder.appendCountSection(obj: String, label: String, items: List<*>?) {
        // A null list counts as zero, and a section is appended only for a positive count.
        val count = items?.size ?: 0
        if (count > 0) {
            append(getString(R.string.summary_count_section, obj, label, count))
        }
    }

    /**
     * 将原始 taskResult 转换为可读摘要文本，并计算处理时长
     */
    fun TaskData.generateSummaryFromRawTaskResult(): String {
        val sb = StringBuilder()

        // 1) 处理时长
        val start = createTime?.takeIf { it.isNotBlank() }
        val end = completeTime?.takeIf { it.isNotBlank() }
        // Duration is computed only when both times are present and non-blank, parsed as
        // yyyy-MM-dd HH:mm:ss in the default locale. A parse error is caught below, and
        // durationText keeps its previous value.
        if (start != null && end != null) {
            try {
                val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val startDate = fmt.parse(start)
                val endDate = fmt.parse(end)
                // Equal or reversed times also leave durationText unchanged.
                if (startDate != null && endDate != null && endDate.time > startDate.time) {
                    val diffMs = endDate.time - startDate.time
                    // Worked example: 3 725 000 ms gives 3725 s, so seconds = 5, minutes = 2,
                    // hours = 1, and the hours-minutes text is used. Hours do not wrap, so 25 hours
                    // (90 000 000 ms) shows as 25 hours.
                    val diffSec = diffMs / 1000
                    val seconds = diffSec % 60
                    // Minutes and hours come straight from milliseconds; integer division gives
                    // the same whole values as deriving them from diffSec.
                    val minutes = (diffMs / (1000 * 60)) % 60
                    val hours = diffMs / (1000 * 60 * 60)
                    durationText = when {
                        hours > 0 -> getString(R.string.duration_hours_minutes, hours, minutes)
                        minutes > 0 -> getString(R.string.duration_minutes_seconds, minutes, seconds)
                        else -> getString(R.string.duration_seconds, seconds)
                    }
                }
            } catch (_: Exception) {
                // 无法解析时间，跳过
            }
        }

        // 显示处理时长与总文档数
        val totalDocuments = totalDocuments
        // The duration line is added when either value exists. With only totalDocuments, it is
        // formatted with whatever durationText holds, possibly empty.
        if (totalDocuments != null || durationText.isNotEmpty()) {
            sb.append(getString(R.string.summary_duration, durationText))
            if (totalDocuments != null) {
                sb.append(getString(R.string.summary_total_docs, totalDocuments))
            }
            sb.append("\n")
        }

        // 2) taskResult 各类内容的数量
        val taskResult = this.taskResult
        // Without a result, the fixed ai_no_results text is returned and the duration line already
        // built is dropped.
        if (taskResult == null) {
            return getString(R.string.ai_no_results)
        }

        // 非计划事件（importantEvents）
        sb.appendCountSection("📌", getString(R.string.unscheduled_events), taskResult.importantEvents)
        // 不良事件（badEvents）
        sb.appendCountSection("⚠️", getString(R.string.adverse_events), taskResult.badEvents)
        // 手术日志（operations）
        sb.appendCountSection("🔪", getString(R.string.or_log), taskResult.operations)
        // 治疗方案（solutions）
        sb.appendCountSection("💊", getString(R.string.treatment_plan), taskResult.solutions)
        // 检验记录（examines）
        sb.appendCountSection("🔬", getString(R.string.lab_records), taskResult.examines)
        // 评估量表（scales）
        sb.appendCountSection("📊", getString(R.string.assessment_scales), taskResult.scales)
        // 医嘱（advices）
        sb.appendCountSection("📋", getString(R.string.order_history), taskResult.advices)

        var result = sb.toString()
        // The text is empty only when neither a duration line nor any category count was added.
        if (result.isEmpty()) {
            result = getString(R.string.task_completed_no_structured_data)
        }
        // Trailing newline characters, such as the one after a lone duration line, are removed
        // from the end of the summary.
        return result.trimEnd('\n')
    }
}
