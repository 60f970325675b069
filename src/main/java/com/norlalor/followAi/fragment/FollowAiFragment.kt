/*
 * Shows the doctor's follow-up tasks from FollowAiService in one of two modes: open tasks
 * (pending, running, overdue) or completed history. Each load stores the full result in allTasks,
 * and a row of filter chips narrows it locally without a new request. After a load of open tasks,
 * a second pass fetches assessments once per module and patient pair, collects the ids of tasks
 * that have a reviewable assessment, and hands that set to the adapter. Row actions open a detail
 * screen, a reply popup or a confirm/deny flow, and the popup and review flows pass loadTasks as
 * their completion callback. Network callbacks are moved to the main thread and are dropped once
 * the view is gone or the mode they were started for is no longer shown.
 */
package com.norlalor.followAi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.base.BaseFragment
import com.norlalor.followAi.activity.FollowAiTaskDetailActivity
import com.norlalor.followAi.adapter.FollowAiTaskAdapter
import com.norlalor.followAi.model.FollowAssessment
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.model.pickReviewAssessmentForTask
import com.norlalor.followAi.popup.FollowAiReplyPopup
import com.norlalor.followAi.views.FollowAiReviewActions
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentFollowAiBinding
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * FollowAI 任务列表，可通过 [newEmbeddedInstance] 以内嵌模式使用。
 */
class FollowAiFragment : BaseFragment() {

    companion object {
        /**
         * Argument key read by the embedded getter; if it is absent or false, the fragment runs in
         * standalone mode.
         */
        private const val ARG_EMBEDDED = "embedded"

        @JvmStatic
        fun newEmbeddedInstance(): FollowAiFragment {
            return FollowAiFragment().apply {
                arguments = bundleOf(ARG_EMBEDDED to true)
            }
        }
    }

    /**
     * Nullable so it can be cleared in onDestroyView; runOnMain checks it before any callback
     * touches views.
     */
    private var binding: FragmentFollowAiBinding? = null
    private lateinit var adapter: FollowAiTaskAdapter
    /**
     * loading is true while a task-list request is outstanding, and loadingHistory records which
     * mode that request was for, so a mode switch can start a second load while the first is still
     * pending.
     */
    private var loading = false
    private var showingHistory = false
    private var loadingHistory = false
    /**
     * Incremented by every loadReviewAssessments call; assessment replies carrying an older value
     * are ignored, so a late reply for an earlier list cannot add ids to the current set.
     */
    private var reviewGeneration = 0
    private var filter = TaskFilter.ALL
    /**
     * Unfiltered result of the last successful load for the current mode; chip counts and
     * applyFilter both read it.
     */
    private var allTasks: List<FollowTask> = emptyList()
    /**
     * Filled group by group during the review pass and pushed to the adapter only once every group
     * has answered.
     */
    private val reviewTaskIds = linkedSetOf<String>()

    /**
     * Local filters behind the chip row; labelRes is the string resource shown on each chip.
     */
    private enum class TaskFilter(val labelRes: Int) {
        ALL(R.string.follow_ai_filter_all),
        URGENT(R.string.follow_ai_filter_urgent),
        PENDING(R.string.follow_ai_filter_pending),
        RUNNING(R.string.follow_ai_filter_running),
        OVERDUE(R.string.follow_ai_filter_overdue),
        COMPLETED(R.string.follow_ai_filter_completed);

        fun matches(task: FollowTask): Boolean {
            return when (this) {
                ALL -> true
                // A missing priority counts as 0, so priority 2 or null is not urgent and priority
                // 3 or higher is.
                URGENT -> (task.priority ?: 0) >= 3
                COMPLETED -> !task.isOpen()
                else -> task.status?.trim()?.equals(name, ignoreCase = true) == true
            }
        }
    }

    private val embedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED) == true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFollowAiBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is required: loadTasks calls the lateinit adapter, so setupRecyclerView must
        // run before it.
        applyEmbeddedChrome()
        setupRecyclerView()
        setupRefreshLayout()
        loadTasks()
    }

    private fun applyEmbeddedChrome() {
        val b = binding ?: return
        if (embedded) {
            b.lyTitleRow.visibility = View.GONE
            b.tvFollowAiSubtitle.visibility = View.GONE
            // Keeps the other paddings and sets the bottom padding to 16dp, e.g. 48 px at density
            // 3.0.
            b.recyclerView.setPaddingRelative(
                b.recyclerView.paddingStart,
                b.recyclerView.paddingTop,
                b.recyclerView.paddingEnd,
                (16 * resources.displayMetrics.density).toInt()
            )
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView being destroyed.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun refreshData() {
        loadTasks()
    }

    private fun setupRecyclerView() {
        adapter = FollowAiTaskAdapter().apply {
            setOnReplyClick { task -> openReplyPopup(task) }
            setOnConfirmClick { task -> openReview(task, true) }
            setOnDenyClick { task -> openReview(task, false) }
            // Module id used for tasks that carry none of their own; it is null in embedded mode.
            setFallbackModuleId(moduleIdFallback())
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        // The position indexes the adapter's current filtered data; an out-of-range position is
        // ignored.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let(::openTaskDetail)
        }
    }

    private fun setupRefreshLayout() {
        binding?.refreshLayout?.apply {
            setRefreshHeader(ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            // The whole list comes in one request, so only pull-to-refresh is enabled.
            setEnableLoadMore(false)
            setOnRefreshListener { loadTasks() }
        }
    }

    private fun switchHistory(toHistory: Boolean) {
        // Switching to the mode already shown does nothing. Otherwise the old mode's tasks, review
        // flags and filter are cleared before the reload, and the empty view is hidden while the
        // new request runs.
        if (showingHistory == toHistory) return
        showingHistory = toHistory
        filter = TaskFilter.ALL
        allTasks = emptyList()
        reviewTaskIds.clear()
        adapter.setReviewTaskIds(emptySet())
        adapter.setNewInstance(mutableListOf())
        renderFilterChips()
        renderEmpty(isEmpty = false)
        loadTasks()
    }

    private fun renderFilterChips() {
        val container = binding?.llFilterChips ?: return
        container.removeAllViews()
        val density = resources.displayMetrics.density
        // Sizes are converted from dp, e.g. at density 3.0 a chip is 90 px tall with a 24 px gap.
        val chipHeight = (30 * density).toInt()
        val chipGap = (8 * density).toInt()
        val chips = listOf(
            TaskFilter.ALL,
            TaskFilter.URGENT,
            TaskFilter.PENDING,
            TaskFilter.RUNNING,
            TaskFilter.OVERDUE,
            TaskFilter.COMPLETED
        )
        for (chipFilter in chips) {
            // In history mode only COMPLETED is highlighted, because the list then holds completed
            // tasks whatever filter was last chosen.
            val active = if (showingHistory) {
                chipFilter == TaskFilter.COMPLETED
            } else {
                chipFilter == filter
            }
            // Counts come from the current mode's allTasks. For example, open tasks with statuses
            // PENDING (priority 3) and RUNNING (priority 1) give ALL 2, URGENT 1, PENDING 1,
            // RUNNING 1, OVERDUE 0, and COMPLETED has no count.
            val showCount = if (showingHistory) {
                chipFilter == TaskFilter.COMPLETED || chipFilter == TaskFilter.URGENT
            } else {
                chipFilter != TaskFilter.COMPLETED
            }
            val count = if (showCount) {
                " ${allTasks.count { chipFilter.matches(it) }}"
            } else {
                ""
            }
            val chip = TextView(requireContext()).apply {
                text = getString(chipFilter.labelRes) + count
                gravity = android.view.Gravity.CENTER
                textSize = 13f
                val chipPadding = (12 * resources.displayMetrics.density).toInt()
                setPadding(chipPadding, 0, chipPadding, 0)
                setBackgroundResource(
                    if (active) R.drawable.bg_home_tk_chip_run else R.drawable.bg_home_tk_chip_off
                )
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (active) R.color.home_accent_bright else R.color.home_text_2
                    )
                )
                isClickable = true
                isFocusable = true
                // Chips are rebuilt on every render, and each listener captures its own filter
                // value.
                setOnClickListener { selectFilter(chipFilter) }
            }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                chipHeight
            ).apply { setMarginEnd(chipGap) }
            container.addView(chip, lp)
        }
    }

    private fun selectFilter(next: TaskFilter) {
        // COMPLETED in open mode switches to history, and COMPLETED in history does nothing. Any
        // other chip in history leaves history and reloads open tasks. In open mode a different
        // chip refilters locally, and tapping the current chip does nothing.
        when {
            next == TaskFilter.COMPLETED && !showingHistory -> switchHistory(true)
            next == TaskFilter.COMPLETED -> Unit
            showingHistory -> {
                showingHistory = false
                // Unlike switchHistory, this keeps the tapped chip as the filter instead of
                // resetting to ALL, so applyFilter uses it once the reload arrives.
                filter = next
                allTasks = emptyList()
                reviewTaskIds.clear()
                adapter.setReviewTaskIds(emptySet())
                adapter.setNewInstance(mutableListOf())
                renderFilterChips()
                renderEmpty(isEmpty = false)
                loadTasks()
            }
            next == filter -> Unit
            else -> {
                filter = next
                applyFilter()
            }
        }
    }

    private fun applyFilter() {
        val filtered = allTasks.filter { filter.matches(it) }
        adapter.setNewInstance(filtered.toMutableList())
        renderFilterChips()
        renderEmpty(isEmpty = filtered.isEmpty())
    }

    private fun loadTasks() {
        // A load already in flight for the same mode makes this call a no-op. Pull-to-refresh,
        // chip changes and popup callbacks can all land here.
        if (loading && loadingHistory == showingHistory) return
        // The mode is captured locally so each callback can tell whether it belongs to the load
        // that was started most recently and to the mode now shown.
        loading = true
        loadingHistory = showingHistory
        val history = showingHistory
        adapter.setFallbackModuleId(moduleIdFallback())
        // The server-side scope decides which tasks come back; the chips then refine the result
        // locally.
        val scope = if (showingHistory) "COMPLETED" else "PENDING,RUNNING,OVERDUE"
        FollowAiService.listTasksByExecutor("DOCTOR", moduleIdFallback(), scope, object : ApiCallback<List<FollowTask>> {
            override fun onSuccess(data: List<FollowTask>?) {
                // The flag is cleared only if no load for the other mode has started since. For
                // example, an open-mode load is running, the user switches to history and a
                // history load starts, then the open reply arrives: false differs from true, so
                // loading stays true for the history request.
                if (history == loadingHistory) loading = false
                runOnMain {
                    // A reply for a mode no longer shown is discarded and does not finish the
                    // refresh animation.
                    if (history != showingHistory) return@runOnMain
                    binding?.refreshLayout?.finishRefresh()
                    allTasks = data.orEmpty()
                    applyFilter()
                    // The review pass runs over the unfiltered list, so flags are ready whichever
                    // chip is chosen later.
                    loadReviewAssessments(allTasks)
                }
            }

            override fun onFailure(error: String) {
                if (history == loadingHistory) loading = false
                runOnMain {
                    if (history != showingHistory) return@runOnMain
                    binding?.refreshLayout?.finishRefresh(false)
                    // On failure a list that is already shown stays on screen; the empty state
                    // appears only if nothing has loaded.
                    if (allTasks.isEmpty()) renderEmpty(isEmpty = true)
                    showToast(error)
                }
            }
        })
    }

    private fun loadReviewAssessments(tasks: List<FollowTask>) {
        // Old flags are cleared at once so rows show no stale review state while the lookups run.
        val generation = ++reviewGeneration
        reviewTaskIds.clear()
        adapter.setReviewTaskIds(emptySet())
        adapter.notifyDataSetChanged()
        // Completed tasks never get review flags. The generation has already been bumped, so any
        // lookups still running from open mode are ignored.
        if (showingHistory) return
        val fallback = moduleIdFallback()
        val candidates = tasks.filter { task ->
            task.isOpen() && task.isReviewCandidate() && !task.patientIndex.isNullOrBlank()
        }
        // Tasks are grouped by module id and patient index so each pair is fetched once, and a
        // task's own module id takes precedence over the fallback. For example, two tasks for
        // patient P1 in module M, plus one with a blank module and fallback F, give the groups (M,
        // P1) and (F, P1). Groups with no module id are dropped.
        val groups = candidates.groupBy { task ->
            val moduleId = task.moduleId?.takeIf(String::isNotBlank) ?: fallback
            moduleId to task.patientIndex.orEmpty()
        }.filter { (key, _) ->
            !key.first.isNullOrBlank() && key.second.isNotBlank()
        }
        if (groups.isEmpty()) return

        // Each group's success or failure counts down once, and applyReviewIds runs when the count
        // reaches zero. Replies from an older generation return before counting.
        var pending = groups.size
        fun finishGroup() {
            pending--
            if (pending == 0) {
                applyReviewIds()
            }
        }
        for ((key, groupTasks) in groups) {
            val moduleId = key.first
            val patientIndex = key.second
            // The filter above has already removed such groups; this branch still counts the group
            // down so the total can reach zero.
            if (moduleId.isNullOrBlank() || patientIndex.isBlank()) {
                finishGroup()
                continue
            }
            FollowAiService.listAssessments(moduleId, patientIndex, object : ApiCallback<List<FollowAssessment>> {
                override fun onSuccess(data: List<FollowAssessment>?) {
                    runOnMain {
                        if (generation != reviewGeneration) return@runOnMain
                        val assessments = data.orEmpty()
                        for (task in groupTasks) {
                            if (pickReviewAssessmentForTask(assessments, task) != null) {
                                // Ids go into a linked set, so a task flagged twice is stored
                                // once.
                                reviewTaskIds.add(task.resolvedTaskId)
                            }
                        }
                        finishGroup()
                    }
                }

                override fun onFailure(error: String) {
                    runOnMain {
                        if (generation != reviewGeneration) return@runOnMain
                        // A failed lookup adds no ids but still counts down, so the other groups'
                        // results are still applied.
                        finishGroup()
                    }
                }
            })
        }
    }

    private fun applyReviewIds() {
        adapter.setReviewTaskIds(reviewTaskIds.toSet())
        adapter.notifyDataSetChanged()
    }

    private fun renderEmpty(isEmpty: Boolean) {
        binding?.lyEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding?.tvEmpty?.setText(
            when {
                // When tasks exist but the current filter matches none, the filter-empty text is
                // shown; otherwise the text depends on the mode. The text is set even while the
                // empty view is hidden.
                isEmpty && allTasks.isNotEmpty() -> R.string.follow_ai_filter_empty
                showingHistory -> R.string.follow_ai_history_empty
                else -> R.string.follow_ai_empty
            }
        )
    }

    private fun moduleIdFallback(): String? {
        // In embedded mode there is never a fallback, so only a task's own module id is used; a
        // blank current module id also gives null.
        if (embedded) return null
        val currentModuleId = AppContext.getCurrentModuleId()
        return currentModuleId.takeIf { it.isNotBlank() }
    }

    private fun runOnMain(action: () -> Unit) {
        // Service callbacks may arrive off the main thread. The action is dropped if the fragment
        // has no activity or its view has been destroyed.
        activity?.runOnUiThread {
            if (binding == null) return@runOnUiThread
            action()
        }
    }

    private fun openTaskDetail(task: FollowTask) {
        val taskId = task.resolvedTaskId
        // Without an id the detail screen cannot open the task, so a toast is shown instead.
        if (taskId.isBlank()) {
            showToast(getString(R.string.follow_ai_task_invalid))
            return
        }
        startActivity(Intent(requireContext(), FollowAiTaskDetailActivity::class.java).apply {
            putExtra("extra_task_id", taskId)
            putExtra("extra_conversation_id", task.resolvedConversationId)
            putExtra("extra_patient_index", task.patientIndex)
            putExtra("extra_patient_name", task.resolvedPatientName)
            putExtra("extra_module_title", task.resolvedModuleTitle)
            putExtra(
                "extra_module_id",
                task.moduleId?.takeIf { it.isNotBlank() } ?: moduleIdFallback()
            )
            putExtra(
                "extra_attachments_json",
                Gson().toJson(task.attachments.orEmpty())
            )
        })
    }

    private fun openReplyPopup(task: FollowTask) {
        // The reply popup needs both a module id and a patient index; if either is missing, a
        // toast is shown and nothing opens.
        val moduleId = task.moduleId?.takeIf(String::isNotBlank) ?: moduleIdFallback()
        if (moduleId.isNullOrBlank()) {
            showToast(getString(R.string.follow_ai_plan_missing_module))
            return
        }
        val patientIndex = task.patientIndex.orEmpty()
        if (patientIndex.isBlank()) {
            showToast(getString(R.string.follow_ai_plan_missing_patient))
            return
        }
        XPopup.Builder(requireContext())
            .animationDuration(200)
            .asCustom(
                FollowAiReplyPopup(
                    requireContext(),
                    moduleId,
                    patientIndex,
                    task.resolvedPatientName,
                    { loadTasks() }
                )
            )
            .show()
    }

    /** 任务级确认/否决：按 patientIndex 拉评估后复用 [FollowAiReviewActions]。 */
    private fun openReview(task: FollowTask, approve: Boolean) {
        // Uses the same preconditions and toasts as openReply, and resolves the module id in the
        // same way.
        val moduleId = task.moduleId?.takeIf(String::isNotBlank) ?: moduleIdFallback()
        if (moduleId.isNullOrBlank()) {
            showToast(getString(R.string.follow_ai_plan_missing_module))
            return
        }
        val patientIndex = task.patientIndex.orEmpty()
        if (patientIndex.isBlank()) {
            showToast(getString(R.string.follow_ai_plan_missing_patient))
            return
        }
        // Assessments are fetched again at tap time and chosen with pickReviewAssessmentForTask,
        // the same rule that flagged the row.
        FollowAiService.listAssessments(moduleId, patientIndex, object : ApiCallback<List<FollowAssessment>> {
            override fun onSuccess(data: List<FollowAssessment>?) {
                runOnMain {
                    val assessment = pickReviewAssessmentForTask(data.orEmpty(), task)
                    // An assessment with a blank resolvedId counts as missing.
                    if (assessment == null || assessment.resolvedId.isBlank()) {
                        showToast(getString(R.string.follow_ai_review_missing_assessment))
                        return@runOnMain
                    }
                    // The view's context is used; if the view is already gone, nothing happens.
                    val ctx = binding?.root?.context ?: return@runOnMain
                    if (approve) {
                        FollowAiReviewActions.confirm(ctx, assessment, patientIndex) { loadTasks() }
                    } else {
                        FollowAiReviewActions.deny(ctx, assessment, patientIndex) { loadTasks() }
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnMain { showToast(error) }
            }
        })
    }

    private fun showToast(message: String) {
        // After the fragment detaches there is no context, and the message is dropped.
        val context = this.context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
