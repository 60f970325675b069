/*
 * Shows the current module's AI tasks as a paged list that can be filtered by status, refreshed by
 * pulling down and extended by loading more at the bottom. Each fetch goes through load, which
 * sends the current page and status chip to CdaService and then either replaces or appends the
 * adapter's data. A sequence number drops answers that have been overtaken by a newer request. The
 * flags isRefreshing and isLoadingMore keep pull-to-refresh, load-more, tab switches and resume
 * refreshes from overlapping. Tapping a row opens the task, and confirming a delete reloads page
 * 1.
 */
package com.norlalor.activity.aitask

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
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.BaseFragment
import com.norlalor.model.AITask
import com.norlalor.model.YiKeYanPageResult
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentMyTaskBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * 我的任务列表：按状态 chip 筛选、下拉刷新与分页加载，点击进入 [AITaskResultMenuActivity]，可删除任务。
 * embedded=true 时作为内嵌页使用。
 */
class MyTaskFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; async callbacks check it for null before
     * they touch any view.
     */
    private var _binding: FragmentMyTaskBinding? = null
    /**
     * Throws if read outside the view lifecycle, so callers must check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * The adapter's delete action goes through a confirmation dialog rather than deleting at once.
     */
    private val adapter = MyTaskAdapter { task -> confirmDelete(task) }

    /**
     * Page numbers start at 1. Load-more raises this before fetching, and refresh or a tab switch
     * sets it back to 1.
     */
    private var currentPage = 1
    /**
     * The server-reported total, shown in the header; it can be larger than the number of rows
     * loaded so far.
     */
    private var total = 0L
    /**
     * Becomes true after the first successful load, so onResume does not fire before the initial
     * fetch has answered.
     */
    private var hasLoaded = false
    private var isRefreshing = false
    private var isLoadingMore = false
    /**
     * Each load takes the next number. A response is applied only if its number is still the
     * latest; for example, a switch from tab A (seq 3) to tab B (seq 4) makes A's late answer get
     * ignored.
     */
    private var requestSeq = 0

    private val isEmbedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED) ?: false

    /**
     * A null status means no filter, so every task is requested.
     */
    private data class StatusTab(val status: String?, val labelRes: Int)

    private val tabs = listOf(
        StatusTab(null, R.string.all),
        StatusTab("PENDING", R.string.ai_pending),
        StatusTab("PROCESSING", R.string.task_processing),
        StatusTab("COMPLETED", R.string.task_status_await_commit),
        StatusTab("COMMITTED", R.string.committed),
        StatusTab("FAILED", R.string.ai_failed),
        StatusTab("CANCELLED", R.string.ai_cancelled)
    )
    /**
     * Tabs are compared by status, not by identity.
     */
    private var currentTab = tabs[0]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isEmbedded) {
            // 内嵌时列表底部额外留出 100dp 内边距。
            val bottomNavClearance = (100 * resources.displayMetrics.density).toInt()
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                bottomNavClearance
            )
        }
        setupRecyclerView()
        setupRefreshLayout()
        renderChips()
        // Inline pages skip the blocking loading dialog on their first load.
        load(reset = true, showLoading = !isEmbedded, scrollToTop = true)
    }

    override fun onResume() {
        super.onResume()
        // 内嵌时切回页面静默刷新一次（不显示 loading，不滚动到顶部）。
        if (isEmbedded && hasLoaded && !isRefreshing && !isLoadingMore) {
            isRefreshing = true
            currentPage = 1
            load(reset = true, showLoading = false, scrollToTop = false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { openTask(it) }
        }
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()).apply {
            setPrimaryColorId(R.color.black); setAccentColorId(R.color.home_accent)
        })
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).apply {
            setPrimaryColorId(R.color.black); setAccentColorId(R.color.home_accent)
        })
        binding.refreshLayout.setOnRefreshListener {
            // The spinner is finished right away, so a pull made during a running request does not
            // stay stuck showing.
            if (isRefreshing || isLoadingMore) { binding.refreshLayout.finishRefresh(); return@setOnRefreshListener }
            isRefreshing = true
            currentPage = 1
            load(reset = true, showLoading = false, scrollToTop = true)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            if (isLoadingMore || isRefreshing) return@setOnLoadMoreListener
            isLoadingMore = true
            // The page is raised before the request. onFailure lowers it again if the request
            // fails.
            currentPage++
            load(reset = false, showLoading = false, scrollToTop = true)
        }
    }

    private fun renderChips() {
        // All chips are rebuilt on each call, so the selected style follows currentTab.
        binding.llFilterChips.removeAllViews()
        val density = resources.displayMetrics.density
        // Sizes are in dp and converted to px; for example, at density 3 this gives 90px height, a
        // 24px gap and 36px side padding.
        val height = (30 * density).toInt()
        val gap = (8 * density).toInt()
        for (tab in tabs) {
            val isSelected = tab.status == currentTab.status
            val chip = TextView(requireContext()).apply {
                text = getString(tab.labelRes)
                gravity = Gravity.CENTER
                textSize = 13f
                val padH = (12 * density).toInt()
                setPadding(padH, 0, padH, 0)
                setBackgroundResource(if (isSelected) R.drawable.bg_home_tk_chip_run else R.drawable.bg_home_tk_chip_off)
                setTextColor(ContextCompat.getColor(requireContext(), if (isSelected) R.color.home_accent_bright else R.color.home_text_2))
                isClickable = true
                isFocusable = true
                setOnClickListener { selectTab(tab) }
            }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).apply {
                marginEnd = gap
            }
            binding.llFilterChips.addView(chip, lp)
        }
    }

    private fun selectTab(tab: StatusTab) {
        // Tapping the chip that is already active does nothing.
        if (tab.status == currentTab.status) return
        currentTab = tab
        renderChips()
        // Setting the flag first blocks pull and load-more until the new tab's first page answers.
        isRefreshing = true
        currentPage = 1
        load(reset = true, showLoading = !isEmbedded, scrollToTop = true)
    }

    private fun load(reset: Boolean, showLoading: Boolean, scrollToTop: Boolean = true) {
        if (showLoading) (activity as? AyyBaseActivity)?.showLoading()
        // This clears an earlier "no more data" state, so the footer can load again for the new
        // first page.
        if (reset) binding.refreshLayout.resetNoMoreData()
        // The page number is captured now because currentPage may change before the callback runs.
        val pageToLoad = currentPage
        val seq = ++requestSeq
        val activity = activity ?: return
        CdaService.fetchTaskListPaged(
            AppContext.currentModuleId,
            pageToLoad,
            PAGE_SIZE,
            currentTab.status,
            object : ApiCallback<YiKeYanPageResult<AITask>> {
                override fun onSuccess(result: YiKeYanPageResult<AITask>?) {
                    // Results are applied on the UI thread, and only while the fragment still has
                    // a view.
                    activity.runOnUiThread {
                        if (!isAdded || _binding == null) return@runOnUiThread
                        if (seq != requestSeq) { syncRefreshState(); return@runOnUiThread }
                        if (showLoading) (activity as? AyyBaseActivity)?.dismissLoading()
                        syncRefreshState()
                        hasLoaded = true
                        // A null result counts as an empty page.
                        val data = result?.items ?: emptyList()
                        total = result?.total ?: 0L
                        // A reset replaces the list; a load-more appends to it.
                        if (reset) adapter.setList(data) else adapter.addData(data)
                        // A short page marks the end. For example, with 45 tasks the pages hold
                        // 20, 20 and 5 items, and the 5 stops further loading. With exactly 40
                        // tasks, the empty third page ends it.
                        if (data.size < PAGE_SIZE) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        if (scrollToTop && reset) binding.recyclerView.scrollToPosition(0)
                        renderHeaderCount()
                        refreshEmptyState()
                    }
                }

                override fun onFailure(errorMessage: String) {
                    activity.runOnUiThread {
                        if (!isAdded || _binding == null) return@runOnUiThread
                        // A stale failure is ignored, so it cannot roll back the page or show a
                        // toast for a request that has been replaced.
                        if (seq != requestSeq) return@runOnUiThread
                        // A failed load-more steps the page back, so the next attempt fetches it again.
                        if (!reset) currentPage = pageToLoad - 1
                        if (showLoading) (activity as? AyyBaseActivity)?.dismissLoading()
                        syncRefreshState()
                        toast(AppStrings.get(R.string.got_tasks_failed, errorMessage))
                        refreshEmptyState()
                    }
                }

                // Clears both busy flags and stops both the header and footer animations,
                // whichever one started the request.
                private fun syncRefreshState() {
                    isRefreshing = false
                    isLoadingMore = false
                    if (_binding != null) {
                        binding.refreshLayout.finishRefresh()
                        binding.refreshLayout.finishLoadMore()
                    }
                }
            }
        )
    }

    private fun renderHeaderCount() {
        // The count shown is the server total, and it appears only when at least one row is
        // loaded.
        binding.tvEyebrow.text = if (adapter.data.isEmpty()) {
            getString(R.string.task_eyebrow)
        } else {
            getString(R.string.task_eyebrow_count, total)
        }
    }

    private fun refreshEmptyState() {
        binding.llEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openTask(task: AITask) {
        startActivity(Intent(requireContext(), AITaskResultMenuActivity::class.java).apply {
            // The task is passed whole under "AI_TASK" for the result screen to read.
            putExtra("AI_TASK", task)
        })
    }

    private fun confirmDelete(task: AITask) {
        XPopup.Builder(requireContext())
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm("", AppStrings.get(R.string.i18n_delete_the_task, task.title), getString(R.string.cancel), getString(R.string.ok), {
                // The delete runs only after the user confirms; the cancel action does nothing.
                CdaService.taskDelete(task.moduleId, task.id, object : ApiCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        activity?.runOnUiThread {
                            if (_binding == null) return@runOnUiThread
                            toast(AppStrings.get(R.string.deleted))
                            // After a successful delete, the list reloads from page 1 so the
                            // removed row disappears and the total updates.
                            currentPage = 1
                            load(reset = true, showLoading = false, scrollToTop = true)
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        activity?.runOnUiThread {
                            if (_binding == null) return@runOnUiThread
                            toast(AppStrings.get(R.string.pedigree_delete_failed, errorMessage))
                        }
                    }
                })
            }, {}, false)
            .show()
    }

    private fun toast(text: String) {
        // Toasts are skipped once the fragment is detached, because requireContext would throw.
        if (!isAdded) return
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val ARG_EMBEDDED = "arg_embedded"
        /**
         * Used both as the request size and as the cut-off in onSuccess for detecting the last
         * page.
         */
        private const val PAGE_SIZE = 20

        /** embedded=true：作为内嵌页，首次加载不显示加载框。 */
        fun newInstance(embedded: Boolean = false): MyTaskFragment =
            MyTaskFragment().apply { arguments = bundleOf(ARG_EMBEDDED to embedded) }
    }
}
