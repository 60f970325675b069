/*
 * Shows a doctor's follow-up tasks as a list with a row of filter chips and pull-to-refresh.
 * onViewCreated renders the chips, starts one indicator request per counted category (loadStats),
 * and resets the list (reload). loadPage then either fetches the whole ALL list at once
 * (loadAllTasks) or fetches paged results by expressTag. Every network callback comes back through
 * runOnMain and compares a captured sequence number with requestSeq, so a response for an older
 * category or refresh is dropped. Chip counts come from allPendingCount and statCounts, and
 * renderFilterChips rebuilds the chips whenever either changes.
 */
package com.norlalor.followAi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.DoctorTaskService
import com.norlalor.api.followai.FollowAiService
import com.norlalor.base.BaseFragment
import com.norlalor.followAi.activity.FollowAiTaskDetailActivity
import com.norlalor.followAi.adapter.DoctorTaskAdapter
import com.norlalor.followAi.model.DoctorTaskCategory
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.popup.FollowAiReplyPopup
import com.norlalor.model.RecordResponse
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentDoctorTaskBinding
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicInteger

/**
 * 首页 - 任务提醒页
 *
 * 顶部是按 [DoctorTaskCategory] 生成的筛选 chip：
 * - 「全部」一次拉取执行人为医生的待办任务（PENDING / RUNNING / OVERDUE）；
 * - 其它分类按 expressTag 分页拉取（每页 [PAGE_SIZE] 条），上拉继续拉直到耗尽。
 */
class DoctorTaskFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): DoctorTaskFragment {
            return DoctorTaskFragment()
        }

        /** 分页分类每页条数。 */
        private const val PAGE_SIZE = 20
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Helpers read it through ?. or return
     * early, so a callback that lands after the view is gone changes nothing on screen.
     */
    private var binding: FragmentDoctorTaskBinding? = null
    /**
     * Created once per fragment instance, so it outlives any single view. onDestroyView detaches
     * it from the RecyclerView, and setupRecyclerView attaches it again.
     */
    private val adapter = DoctorTaskAdapter()

    /** 当前选中的筛选项。 */
    private var category: DoctorTaskCategory = DoctorTaskCategory.ALL

    /** 分页分类下当前页码（从 1 开始）。 */
    private var currentPage = 1

    /** 当前分类下的总条数（全部匹配数量）。 */
    private var total = 0

    /** 本地已加载到列表中的条数。 */
    private var loadedCount = 0

    /** 请求代号，用来丢弃过期请求结果。 */
    private var requestSeq = 0

    /** 是否正在加载。 */
    private var isLoading = false

    /** 当前分类下是否已经成功加载过一页（区分「加载中」和「真·空列表」）。 */
    private var hasLoadedOnce = false

    /** 上一次加载是否失败（用来把空态文案切换成加载失败）。 */
    private var lastLoadFailed = false

    /** 待办总数，用于渲染「全部」chip 的小数字。 */
    private var allPendingCount: Int? = null

    /** 各分类待办数量缓存（用于渲染 chip 的小数字），由 LoadStatsCallback 写入。 */
    internal val statCounts: MutableMap<DoctorTaskCategory, Int> = mutableMapOf()

    /** 「全部」数据加载完成后通知外部更新待办数。参数为「全部」列表条数。 */
    private var onPendingCountChanged: ((Int) -> Unit)? = null

    /**
     * The listener runs only after a successful ALL load, and it receives that list's size. Paged
     * categories never call it.
     */
    fun setOnPendingCountChanged(listener: (Int) -> Unit) { onPendingCountChanged = listener }

    /** 每次 loadStats 递增，并发回调检测用，丢弃旧请求结果。internal 是为了 LoadStatsCallback 能读。 */
    internal var statSeq = 0

    // region 生命周期

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDoctorTaskBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Order matters here. The list and the refresh layout must be configured before reload,
     * because reload replaces adapter data and toggles load-more.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefreshLayout()
        renderFilterChips()   // chip 立即可见，不等数字。
        loadStats()           // 并发拉各分类的统计数，回来后重绘 chip。
        reload()
    }

    override fun onDestroyView() {
        // Unhooking the adapter keeps the longer-lived adapter from holding on to the RecyclerView
        // of the destroyed view.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Does the same work as pull-to-refresh. The reply popup also calls it after a save.
     */
    override fun refreshData() {
        // 与下拉刷新行为保持一致。
        loadStats()
        reload()
    }

    // endregion

    // region 初始化

    private fun setupRecyclerView() {
        adapter.setOnReplyClick { task ->
            openReplyPopup(task)
        }

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DoctorTaskFragment.adapter
        }

        // getOrNull ignores a click whose position no longer exists in the current data.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { task ->
                openTaskDetail(task)
            }
        }
    }

    private fun setupRefreshLayout() {
        val b = binding ?: return
        b.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setRefreshFooter(ClassicsFooter(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            // Load-more starts disabled. Only a paged category's successful load turns it on, and
            // only when loadedCount < total.
            setEnableLoadMore(false)
            setOnRefreshListener {
                // 下拉刷新时同步把 chip 数字也更新一遍。
                loadStats()
                reload()
            }
            setOnLoadMoreListener {
                // ALL is loaded in one request, so paging does not apply to it. A load already in
                // flight also blocks a second page request.
                if (category == DoctorTaskCategory.ALL || this@DoctorTaskFragment.isLoading) return@setOnLoadMoreListener
                // For example, with PAGE_SIZE 20 and total 45, after page 2 loadedCount is 40 <
                // 45, so page 3 is requested. After page 3, loadedCount is 45 and nothing more is
                // loaded.
                if (loadedCount < total) loadPage(currentPage + 1)
            }
        }
    }

    /**
     * 拉所有 hasStat=true 分类的统计数。各分类独立一次 fetchIndicator，并发即可。
     * statDueToday 的分类传当天日期，statMonthRange 的分类传当月起止日期。
     */
    private fun loadStats() {
        // The incremented value goes to every callback of this round, and statSeq can be read to
        // spot replies from an earlier round.
        val seq = ++statSeq
        val today = LocalDate.now()
        val todayStr = today.toString()
        val monthBegin = today.withDayOfMonth(1).toString()
        // lengthOfMonth gives the real last day of the month, so monthEnd is day 28 or 29 in
        // February and day 30 or 31 in other months. monthBegin is always day 1.
        val monthEnd = today.withDayOfMonth(today.lengthOfMonth()).toString()
        val targets = DoctorTaskCategory.entries.filter { it.hasStat }
        // If no category has hasStat, no request is made and statCounts keeps whatever it held.
        if (targets.isEmpty()) return
        // Starts at the number of requests sent and is shared by all callbacks of this round.
        val pending = AtomicInteger(targets.size)
        targets.forEach { category ->
            // 不需要的日期条件统一传 null。
            val single = if (category.statDueToday) todayStr else null
            val monthFrom = if (category.statMonthRange) monthBegin else null
            val monthTo = if (category.statMonthRange) monthEnd else null
            // A null statCode is sent as an empty string.
            DoctorTaskService.fetchIndicator(
                category.statCode.orEmpty(),
                single,
                category.statPriority,
                category.statTaskTypes,
                monthFrom,
                monthTo,
                LoadStatsCallback(category, this, seq, pending)
            )
        }
    }

    /**
     * 渲染顶部筛选 chip 行。每个 chip 是一个 TextView，文字 = 名称 + 数字。
     * 数字显示优先级：
     * - 「全部」：[allPendingCount]（全量拉下来才有，否则无数字）；
     * - 其它分类：[statCounts] 中的数量（没有则不显示数字）。
     */
    internal fun renderFilterChips() {
        val container = binding?.llFilterChips ?: return
        // The chips are rebuilt from scratch on each call, so the selected style and the counts
        // always match the current category, allPendingCount and statCounts.
        container.removeAllViews()
        val density = resources.displayMetrics.density
        // Converts dp to pixels. For example, at density 2.0 a chip is 60 px tall with 16 px
        // between chips.
        val chipHeight = (30 * density).toInt()
        val chipSpacing = (8 * density).toInt()

        DoctorTaskCategory.entries.forEachIndexed { _, item ->
            val selected = item == category
            // 文字 = 标签 + 数字。
            val countText: String? = when (item) {
                // The ALL count comes only from a successful full load, never from statCounts.
                // Before that load, the ALL chip shows just its label.
                DoctorTaskCategory.ALL -> allPendingCount?.toString()
                else -> statCounts[item]?.toString()
            }
            // With a count of 5 the chip reads "<label> 5". Without a count it shows only the
            // label.
            val text = if (countText != null) {
                "${getString(item.labelRes)} $countText"
            } else {
                getString(item.labelRes)
            }

            // 用 view 而不是 inflate，省一层 xml。
            val chip = TextView(requireContext()).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 13f
                val pad = (12 * density).toInt()
                setPadding(pad, 0, pad, 0)
                setBackgroundResource(
                    if (selected) R.drawable.bg_home_tk_chip_run else R.drawable.bg_home_tk_chip_off
                )
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (selected) R.color.home_accent_bright else R.color.home_text_2
                    )
                )
                isClickable = true
                isFocusable = true
                setOnClickListener { selectCategory(item) }
            }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                chipHeight
            ).apply {
                marginEnd = chipSpacing
            }
            container.addView(chip, params)
        }
    }

    private fun selectCategory(target: DoctorTaskCategory) {
        // Tapping the chip that is already selected neither reloads nor redraws.
        if (target == category) return
        category = target
        renderFilterChips()
        reload()
    }

    // endregion

    // region 数据加载

    /**
     * 切换分类：重置列表并加载第 1 页。
     */
    private fun reload() {
        // Bumping requestSeq makes any in-flight page or ALL response stale. Clearing isLoading
        // then lets the loadPage(1) below start instead of being ignored.
        requestSeq++
        isLoading = false
        currentPage = 1
        total = 0
        loadedCount = 0
        hasLoadedOnce = false
        lastLoadFailed = false
        adapter.setNewInstance(mutableListOf())
        updateTotalText()
        // 关闭上拉加载，等数据回来后再按需打开。
        binding?.refreshLayout?.setEnableLoadMore(false)
        // loadPage runs before renderEmpty so that isLoading is already true. The empty area then
        // shows the loading text rather than an empty-list message.
        loadPage(1)
        renderEmpty()
    }

    /**
     * 加载一页数据。
     * - 分页分类：按 PAGE_SIZE 拉一页；本地 [loadedCount] < [total] 时允许上拉继续拉下一页。
     * - 「全部」：交给 [loadAllTasks] 一次拉满。
     */
    private fun loadPage(page: Int) {
        // Page 1 requests pass this guard, while a load-more request during a running load is
        // ignored.
        if (isLoading && page > 1) return

        if (category == DoctorTaskCategory.ALL) {
            if (isLoading) return                    // 已经在加载中，忽略重复触发。
            loadAllTasks()
            return
        }

        // A category without an expressTag loads nothing. isLoading stays false, so the following
        // renderEmpty shows that category's empty message.
        val expressTag = category.expressTag ?: return
        val seq = ++requestSeq
        isLoading = true
        lastLoadFailed = false

        DoctorTaskService.fetchTasks(expressTag, page, PAGE_SIZE, object : ApiCallback<RecordResponse<FollowTask>> {
            override fun onSuccess(data: RecordResponse<FollowTask>?) {
                val records = data?.records.orEmpty()
                runOnMain {
                    // The response is dropped if reload or another request has changed requestSeq
                    // since this one started.
                    if (seq != requestSeq) return@runOnMain
                    isLoading = false
                    hasLoadedOnce = true
                    currentPage = page
                    // If the server omits total, the size of this page is used instead, which
                    // turns load-more off.
                    total = data?.total ?: records.size
                    if (page <= 1) {
                        adapter.setNewInstance(records.toMutableList())
                    } else {
                        adapter.addData(records)
                    }
                    // The count comes from the adapter rather than page × PAGE_SIZE, so a short
                    // last page is counted correctly.
                    loadedCount = adapter.data.size
                    updateTotalText()

                    binding?.refreshLayout?.finishRefresh()
                    binding?.refreshLayout?.finishLoadMore()
                    // loadedCount < total 才允许继续上拉。
                    binding?.refreshLayout?.setEnableLoadMore(loadedCount < total)
                    renderEmpty()
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    if (seq != requestSeq) return@runOnMain
                    isLoading = false
                    lastLoadFailed = true
                    binding?.refreshLayout?.finishRefresh(false)
                    binding?.refreshLayout?.finishLoadMore(false)
                    // A failed first page leaves the list empty, and the empty area shows the
                    // failure. A failed later page keeps the rows already loaded and reports the
                    // error in a toast.
                    if (page <= 1) {
                        // 首页失败只让空态显示加载失败，不弹 Toast。
                        renderEmpty()
                    } else {
                        // A blank server message falls back to the generic load-more failure
                        // string.
                        toast(if (error.isBlank()) getString(R.string.doctor_task_load_more_failed) else error)
                    }
                }
            }
        })
    }

    /**
     * 「全部」一次性拉满：按执行人 DOCTOR、状态 PENDING/RUNNING/OVERDUE 拉取，排序后整体放入 [adapter]。
     * 收尾时 [total] 与 [loadedCount] 都等于已加载条数，并关闭上拉加载（全量 = 没有更多）。
     */
    private fun loadAllTasks() {
        val seq = ++requestSeq
        isLoading = true
        lastLoadFailed = false
        FollowAiService.listTasksByExecutor(
            "DOCTOR",
            null,
            "PENDING,RUNNING,OVERDUE",
            object : ApiCallback<List<FollowTask>> {
                override fun onSuccess(data: List<FollowTask>?) {
                    // A null response becomes an empty list, which counts as a successful load
                    // with total 0.
                    val tasks = data.orEmpty().toList()
                    runOnMain {
                        if (seq != requestSeq) return@runOnMain
                        isLoading = false
                        hasLoadedOnce = true
                        currentPage = 1
                        // 全量加载，总数即本地条数。
                        total = tasks.size
                        loadedCount = tasks.size
                        // This feeds the ALL chip. The sort below compares planDate as plain
                        // strings, so a missing date (empty string) comes after every dated task
                        // in this descending order.
                        allPendingCount = tasks.size
                        // 排序：planDate 降序，再按 statCode、任务 id 升序。
                        val sorted = tasks.sortedWith(
                            compareByDescending<FollowTask> { it.planDate.orEmpty() }
                                .thenBy { it.statCode.orEmpty() }
                                .thenBy { it.resolvedTaskId }
                        )
                        // 直接覆盖整个列表。
                        adapter.setNewInstance(sorted.toMutableList())
                        updateTotalText()
                        // 「全部」的数字此时已齐，重绘 chip。
                        renderFilterChips()
                        // Only finishRefresh is needed here, because load-more is never enabled
                        // for ALL.
                        binding?.refreshLayout?.finishRefresh()
                        // 已经全量，不会继续上拉。
                        binding?.refreshLayout?.setEnableLoadMore(false)
                        renderEmpty()
                        // The external listener runs last, after the list, chips and empty state
                        // are updated.
                        onPendingCountChanged?.invoke(tasks.size)
                    }
                }

                override fun onFailure(error: String) {
                    runOnMain {
                        if (seq != requestSeq) return@runOnMain
                        // On failure, allPendingCount keeps its old value. The list was already
                        // cleared by reload, so renderEmpty shows the failure text.
                        isLoading = false
                        lastLoadFailed = true
                        binding?.refreshLayout?.finishRefresh(false)
                        renderEmpty()
                    }
                }
            }
        )
    }

    // endregion

    // region UI 辅助

    private fun updateTotalText() {
        val b = binding ?: return
        // The total label stays blank until the current category has loaded at least once. A
        // failure keeps it blank.
        b.tvTotal.text = if (hasLoadedOnce) {
            getString(R.string.doctor_task_total, total)
        } else {
            ""
        }
    }

    private fun renderEmpty() {
        val b = binding ?: return
        val empty = adapter.itemCount == 0
        // 首屏加载中且列表为空：直接显示"加载中"空态，让用户立刻看到反馈。
        if (!hasLoadedOnce && isLoading && empty) {
            b.lyEmpty.visibility = View.VISIBLE
            b.tvEmpty.text = getString(R.string.plan_loading)
            return
        }
        b.lyEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        if (!empty) return
        // A load failure takes priority over the category-specific empty messages.
        b.tvEmpty.text = when {
            lastLoadFailed -> getString(R.string.plan_load_failed)
            category == DoctorTaskCategory.ALL -> getString(R.string.doctor_task_empty_all)
            category == DoctorTaskCategory.MONTH_DONE -> getString(R.string.doctor_task_empty_month)
            else -> getString(R.string.doctor_task_empty_filter)
        }
    }

    private fun openTaskDetail(task: FollowTask) {
        val taskId = task.resolvedTaskId
        // A task without an id cannot open the detail screen, so only a toast is shown.
        if (taskId.isBlank()) {
            toast(getString(R.string.follow_ai_task_invalid))
            return
        }
        val intent = Intent(requireContext(), FollowAiTaskDetailActivity::class.java).apply {
            putExtra("extra_task_id", taskId)
            putExtra("extra_conversation_id", task.resolvedConversationId)
            putExtra("extra_patient_index", task.patientIndex)
            putExtra("extra_patient_name", task.resolvedPatientName)
            putExtra("extra_module_title", task.resolvedModuleTitle)
            putExtra("extra_module_id", task.moduleId)
            // Attachments are passed as a JSON string. A null attachment list is sent as an empty
            // JSON array.
            putExtra(
                "extra_attachments_json",
                Gson().toJson(task.attachments ?: emptyList<com.norlalor.followAi.model.FollowAttachment>())
            )
        }
        startActivity(intent)
    }

    /**
     * 点击"回复"按钮：用 [FollowTask] 上的 moduleId / patientIndex / patientName 弹出 [FollowAiReplyPopup]，
     * 回复保存后刷新本页。
     * 任一字段缺失时给用户提示，避免空参数弹窗。
     */
    private fun openReplyPopup(task: FollowTask) {
        // A null or blank moduleId shows a toast and returns from openReplyPopup without opening
        // the popup.
        val moduleId = task.moduleId
            ?.takeIf { it.isNotBlank() }
            ?: run {
                toast(getString(R.string.follow_ai_plan_missing_module))
                return
            }
        // A null patientIndex becomes blank and is rejected the same way.
        val patientIndex = task.patientIndex.orEmpty()
        if (patientIndex.isBlank()) {
            toast(getString(R.string.follow_ai_plan_missing_patient))
            return
        }
        // The popup gets refreshData as its callback, which reloads both the chip stats and the
        // current list.
        XPopup.Builder(requireContext())
            .animationDuration(200)
            .asCustom(
                FollowAiReplyPopup(
                    requireContext(),
                    moduleId,
                    patientIndex,
                    task.resolvedPatientName,
                    { refreshData() }
                )
            )
            .show()
    }

    // endregion

    internal fun runOnMain(action: () -> Unit) {
        // With no attached activity, the action is dropped without running.
        val activity = activity ?: return
        activity.runOnUiThread {
            // binding is checked when the posted block runs, not when it is posted. An action that
            // arrives after onDestroyView is therefore skipped.
            if (binding != null) action()
        }
    }

    private fun toast(message: String) {
        // With no context, nothing is shown.
        Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
    }
}
