/*
 * Shows a paged list of dynamic host instances and keeps it current while the page is visible.
 * Every load goes through requestList: a refresh reloads page 1 and replaces the adapter data, a
 * load-more fetches the next page and appends it, and a failure winds currentPage back. A
 * one-second tick recomputes each instance's remaining time into the adapter. While any loaded
 * instance is pending or creating, a five-second poll silently reloads page 1. The main-looper
 * handler, currentPage and the two loading flags are shared by pull gestures, the purchase
 * callback, returns from the detail page and the poll.
 */
package com.norlalor.dynamicHost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostPage
import com.norlalor.dynamicHost.model.DynamicHostStatus
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDynamicHostListBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * 动态主机列表页
 *
 * 页内有「购买实例」按钮，下单成功后自动刷新列表。
 */
class DynamicHostListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDynamicHostListBinding

    /**
     * Bound to the main looper so the tick and poll runnables run on the UI thread, the same
     * thread that changes adapter data.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adapter = DynamicHostListAdapter()

    // 接口加载状态
    private var currentPage = 1
    /**
     * Only the pull-to-refresh listener sets this flag, and both the success and failure paths
     * clear it. While it is set, load-more is ignored.
     */
    private var isRefreshing = false
    private var isLoadingMore = false

    /** 详情页返回后刷新列表 */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Because a refresh replaces the adapter data, any pages loaded beyond the first are
        // dropped here.
        currentPage = 1
        requestList(isRefresh = true, showLoading = false, silent = false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicHostListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.dynamic_host_list_title)

        setupRecyclerView()
        setupRefreshLayout()

        binding.btnBuy.setOnClickListener {
            DynamicHostPurchasePopup.show(this) {
                // 下单成功后刷新列表
                currentPage = 1
                requestList(isRefresh = true, showLoading = false, silent = false)
            }
        }

        // 进入页面先加载一次
        requestList(isRefresh = true, showLoading = true, silent = false)
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting keeps repeated resumes from stacking several self-reposting tick
        // loops.
        handler.removeCallbacks(tickRunnable)
        handler.post(tickRunnable)
        // onPause removed any pending poll, so one is scheduled again here if instances are still
        // being created.
        schedulePollIfCreating()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tickRunnable)
        handler.removeCallbacks(pollRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every remaining tick and poll post so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    // region RecyclerView / Refresh

    private fun setupRecyclerView() {
        binding.rvInstances.layoutManager = LinearLayoutManager(this)
        binding.rvInstances.adapter = adapter
        (binding.rvInstances.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter.setOnItemClickListener { _, _, position ->
            openDetail(adapter.getItem(position))
        }
    }

    private fun setupRefreshLayout() {
        val refreshLayout = binding.refreshLayout

        // Header
        val classicsHeader = ClassicsHeader(this).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        }
        refreshLayout.setRefreshHeader(classicsHeader)

        // Footer
        val classicsFooter = ClassicsFooter(this).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        }
        refreshLayout.setRefreshFooter(classicsFooter)

        refreshLayout.setOnRefreshListener {
            if (isRefreshing) return@setOnRefreshListener
            isRefreshing = true
            currentPage = 1
            requestList(isRefresh = true, showLoading = false, silent = false)
        }

        refreshLayout.setOnLoadMoreListener {
            if (isLoadingMore || isRefreshing) return@setOnLoadMoreListener
            isLoadingMore = true
            // The page number is advanced before the request, and finishLoadFailed winds it back.
            // For example, after page 2 a failed load-more goes 3 and then back to 2, so a retry
            // asks for page 3 again.
            currentPage += 1
            requestList(isRefresh = false, showLoading = false, silent = false)
        }
    }

    // endregion

    // region Data
    /**
     * 拉取实例分页数据；有创建中实例时 5 秒后静默刷新。
     */
    private fun requestList(
        isRefresh: Boolean,
        showLoading: Boolean,
        silent: Boolean,
    ) {
        // Cancels any pending poll, so at most one is queued. On success, schedulePollIfCreating
        // decides whether to queue it again.
        handler.removeCallbacks(pollRunnable)
        if (showLoading) showLoading()

        DynamicHostService.fetchInstancePage(currentPage, PAGE_SIZE, object : ApiCallback<DynamicHostPage> {
            override fun onSuccess(data: DynamicHostPage?) {
                // A null page is treated like an empty one.
                val records = data?.records ?: emptyList()
                runOnUiThread {
                    hideLoadingPop()
                    if (isRefresh) {
                        adapter.setNewInstance(records.toMutableList())
                        binding.refreshLayout.finishRefresh()
                        // The no-more-data state is set only when page 1 is empty. A short first
                        // page, such as 3 of 10 records, still allows a load-more, which then
                        // finds an empty page.
                        binding.refreshLayout.setNoMoreData(records.isEmpty())
                    } else {
                        if (records.isEmpty()) {
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(records)
                            binding.refreshLayout.finishLoadMore()
                        }
                    }
                    isRefreshing = false
                    isLoadingMore = false
                    // Resets the text, because an earlier failure may have replaced it with the
                    // load-failed message.
                    binding.tvEmpty.text = getString(R.string.dynamic_host_empty)
                    binding.tvEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    // Recomputes the countdowns right away, so new rows show a remaining time
                    // before the next tick.
                    refreshCountdowns()
                    schedulePollIfCreating()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    finishLoadFailed(isRefresh, silent)
                }
            }

            // A login timeout is handled exactly like any other failure.
            override fun onLoginTimeout() {
                runOnUiThread {
                    hideLoadingPop()
                    finishLoadFailed(isRefresh, silent)
                }
            }
        })
    }

    private fun finishLoadFailed(isRefresh: Boolean, silent: Boolean) {
        if (isRefresh) {
            binding.refreshLayout.finishRefresh(false)
        } else {
            binding.refreshLayout.finishLoadMore(false)
            currentPage--
        }
        isRefreshing = false
        isLoadingMore = false
        binding.tvEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        // Silent loads come from the poll. They still update the empty view but show no message.
        // No poll is queued on this path, so polling resumes only on the next successful load or
        // on resume.
        if (!silent) {
            if (adapter.data.isEmpty()) {
                binding.tvEmpty.text = getString(R.string.dynamic_host_load_failed)
            } else {
                showMessage(getString(R.string.dynamic_host_load_failed))
            }
        }
    }
    // endregion

    // region Tick / Countdown / Poll

    private val pollRunnable = Runnable {
        // Background poll: it restarts at page 1, so only the first page stays loaded.
        // While a load-more is in flight the poll waits for the next interval instead.
        if (isLoadingMore) {
            // Waits one more interval instead, so the poll does not reset to page 1 and wipe out a
            // page that is still being appended.
            schedulePollIfCreating()
            return@Runnable
        }
        currentPage = 1
        requestList(isRefresh = true, showLoading = false, silent = true)
    }

    /** 每秒按本地时钟刷新倒计时 */
    private val tickRunnable = object : Runnable {
        override fun run() {
            refreshCountdowns()
            // Reposts itself every 1000 ms until onPause or onDestroy removes it.
            handler.postDelayed(this, 1000L)
        }
    }

    private fun refreshCountdowns() {
        if (adapter.data.isEmpty()) return
        // Uses the device clock. A release time 30 s away gives 30000, and once the release time
        // has passed the value goes negative but stays in the map.
        val nowLocal = System.currentTimeMillis()
        val map = HashMap<String, Long>()
        adapter.data.forEach { inst ->
            val due = DynamicHostFormat.parseReleaseTimeMs(inst)
            if (due != null) {
                // Keyed by realId, so items sharing a realId share one entry and the last one
                // wins. Instances without a parsable release time get no entry, and their
                // countdown stays hidden.
                map[inst.realId] = due - nowLocal
            }
        }
        // The whole map is replaced on every tick. The adapter only reads it when it binds a row.
        adapter.remainingMs = map
        // 仅刷新运行中且有倒计时的条目
        adapter.data.forEachIndexed { index, inst ->
            if (DynamicHostFormat.isRunningInstance(inst) && map.containsKey(inst.realId)) {
                // Only rows that actually show a countdown are rebound. Other rows keep their
                // current binding.
                adapter.notifyItemChanged(index)
            }
        }
    }

    /** 有状态为 0 或 1 的实例时，5 秒后静默刷新 */
    private fun schedulePollIfCreating() {
        // Checks every loaded item, including ones on appended pages, although a poll reloads only
        // page 1.
        val hasCreating = adapter.data.any {
            it.statusInt == DynamicHostStatus.PENDING_CREATE ||
                    it.statusInt == DynamicHostStatus.CREATING
        }
        if (hasCreating) {
            // A single delayed post. The poll's requestList cancels and, on success, queues it
            // again, so the cycle runs while creating instances remain.
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
        }
    }
    // endregion

    // region Navigation
    private fun openDetail(instance: DynamicHostInstance) {
        val intent = Intent(this, DynamicHostDetailActivity::class.java)
        // The detail page receives both the id and the whole instance object.
        intent.putExtra("instanceId", instance.realId)
        intent.putExtra("instance", instance)
        // The result code is ignored: any return from the detail page reloads page 1.
        detailLauncher.launch(intent)
    }
    // endregion

    companion object {
        const val PAGE_SIZE = 10
        private const val POLL_INTERVAL_MS = 5000L

        fun start(from: Context) {
            val intent = Intent(from, DynamicHostListActivity::class.java)
            from.startActivity(intent)
        }
    }
}
