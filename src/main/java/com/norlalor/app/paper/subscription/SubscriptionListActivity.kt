/*
 * Shows the user's subscriptions as a list, opening the edit screen on tap, a delete confirmation
 * on long press and the create screen from the new button. All list data comes from load, which
 * fetches the first page of up to PAGE_SIZE records and replaces the adapter contents on the UI
 * thread. The loading and reloadPending flags are shared by onCreate, onResume, pull-to-refresh
 * and doDelete, so one fetch runs at a time and requests made during it become a single follow-up
 * fetch.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.subscription.adapter.SubscriptionAdapter
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubMedSubscription
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySubscriptionListBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * 描述：订阅管理列表页。
 * <p>
 * 设计要点：
 * - 上限 20 条：前端在 btnNew click 先做预拦截并弹提示；
 * - `fetchList` 一次拉取首页 `PAGE_SIZE` 条，`SmartRefreshLayout` 仅下拉触发全量刷新；
 * - 从新建/编辑页返回后，通过 `resumeCount > 1` 在 `onResume` 重拉列表；
 * - 长按条目弹出删除二次确认。
 */
class SubscriptionListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySubscriptionListBinding
    private val adapter = SubscriptionAdapter()

    /** 重入 load 保护：避免并发拉接口 */
    private var loading = false

    /** A reload requested while a fetch was in flight; it runs once that fetch returns. */
    private var reloadPending = false

    /** `onResume` 重拉首屏保护：首次进入 onCreate 已 load，只有第二次及之后 onResume 才重拉 */
    private var resumeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.paper_sub_title)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // getOrNull skips a position outside the current data, and an item without an id opens
        // nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.id?.let {
                SubscriptionEditActivity.startEdit(this, it)
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { confirmDelete(it) }
            // Returning true consumes the long press so the item click does not also fire.
            true
        }
        binding.recyclerView.adapter = adapter

        binding.btnNew.setOnClickListener { newSubscription() }

        binding.refreshLayout.setRefreshHeader(
            ClassicsHeader(this).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
        )
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(this).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
        )
        // Pull-to-refresh fetches without the full-screen overlay; either callback closes the
        // header with finishRefresh.
        binding.refreshLayout.setOnRefreshListener { load(false) }

        load(true)
    }

    /**
     * The first onResume follows the load in onCreate and only raises resumeCount to 1; coming
     * back from another screen raises it to 2 or more and refetches. Because of the !loading
     * check, a resume during a running fetch does not set reloadPending.
     */
    override fun onResume() {
        super.onResume()
        // 从编辑页返回时主动重拉一次，保证列表回显正确
        resumeCount++
        if (resumeCount > 1 && !loading) load(false)
    }

    /**
     * 拉取订阅列表。
     * @param showLoading true 走 `showLoading` 全屏；false 走下拉刷新不弹窗
     */
    private fun load(showLoading: Boolean) {
        // A call made while a fetch is in flight is remembered, including the reload after a
        // delete or a resume, and one reload runs after the running fetch returns.
        if (loading) {
            // Several calls during one fetch set the same flag, so they lead to one extra fetch.
            reloadPending = true
            return
        }
        loading = true
        if (showLoading) showLoading()
        // Always page 1 with PAGE_SIZE, so at most 100 records are shown and counted.
        SubscriptionService.fetchList(null, 1, PAGE_SIZE, object :
            ApiCallback<RecordResponse<PubMedSubscription>> {
            override fun onSuccess(data: RecordResponse<PubMedSubscription>?) {
                runOnUiThread {
                    // Once the activity is finishing or destroyed the callback touches no views
                    // and leaves loading true.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // Cleared before the reloadPending check below; otherwise the chained
                    // load(false) would see loading, only set the flag again, and no fetch would
                    // run.
                    loading = false
                    if (showLoading) hideLoadingPop()
                    binding.refreshLayout.finishRefresh()
                    // A null response or null records becomes an empty list, which then shows the
                    // empty view.
                    adapter.setNewInstance(data?.records?.toMutableList() ?: mutableListOf())
                    refreshEmptyState()
                    if (reloadPending) {
                        reloadPending = false
                        load(false)
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    loading = false
                    if (showLoading) hideLoadingPop()
                    // Passing false ends the refresh header as failed; the previous list stays in
                    // the adapter.
                    binding.refreshLayout.finishRefresh(false)
                    // 保留旧列表，仅在已有数据时刷新空态
                    if (adapter.data.isNotEmpty()) refreshEmptyState()
                    showSimpleTip(error)
                    if (reloadPending) {
                        reloadPending = false
                        load(false)
                    }
                }
            }
        })
    }

    /** 空态 / 顶部说明条按 records 是否为空切换显隐 */
    private fun refreshEmptyState() {
        // Empty view and banner are always opposite: with zero records llEmpty is visible and
        // tvBanner hidden.
        val empty = adapter.data.isEmpty()
        binding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        binding.tvBanner.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /** 前端预拦截：列表 ≥ 20 条时不进入新建页，弹出上限提示 */
    private fun newSubscription() {
        // The count is the size of the last loaded list; e.g. if MAX_PER_USER is 20 and 20 records
        // are loaded, the tip shows and the create screen does not open.
        val count = adapter.data.size
        if (count >= SubscriptionFormat.MAX_PER_USER) {
            showSimpleTip(getString(R.string.paper_sub_limit_fmt, SubscriptionFormat.MAX_PER_USER))
            return
        }
        SubscriptionEditActivity.startNew(this)
    }

    /** 长按触发删除二次确认 */
    private fun confirmDelete(sub: PubMedSubscription) {
        // A subscription without an id shows no dialog; a null subName puts an empty name into the
        // message.
        val id = sub.id ?: return
        showConfirmDialog(
            getString(R.string.paper_sub_delete_confirm, sub.subName ?: ""),
            getString(R.string.paper_sub_delete_title),
            confirmText = getString(R.string.paper_sub_delete),
            onConfirm = { doDelete(id) }
        )
    }

    private fun doDelete(id: String) {
        showLoading()
        SubscriptionService.delete(id, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(getString(R.string.paper_sub_deleted))
                    // If a fetch is already running this only sets reloadPending, and the list
                    // updates after that fetch returns.
                    load(false)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    companion object {
        /** 单次加载条数。 */
        private const val PAGE_SIZE = 100

        fun start(context: Context) {
            context.startActivity(Intent(context, SubscriptionListActivity::class.java))
        }
    }
}
