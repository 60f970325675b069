/*
 * Shows a paged list of subscription digest batches, fetched 20 at a time from
 * SubscriptionService, with pull-to-refresh and load-more handled by a SmartRefreshLayout.
 * onCreate wires up the navigation bar, the list and the refresh listeners, then calls load for
 * page 1. The callbacks from load update the adapter, the refresh layout's finish state and the
 * empty view on the UI thread. The listeners and callbacks share currentPage, pageBeforeRefresh
 * and two busy flags: a listener moves currentPage before load reads it, and a failure moves it
 * back.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.subscription.adapter.DigestBatchAdapter
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubMedSubscriptionDigestBatch
import com.norlalor.model.RecordResponse
import com.norlalor.utils.format.LocaleManager
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySubscriptionDigestBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class SubscriptionDigestListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySubscriptionDigestBinding
    private val adapter = DigestBatchAdapter()
    /**
     * The page that load requests; each listener sets it before calling load, so it names the page
     * in flight.
     */
    private var currentPage = 1
    /**
     * Saved by the refresh listener so that a failed refresh can restore the position paging had
     * reached.
     */
    private var pageBeforeRefresh = 1
    /**
     * These two flags keep a refresh and a load-more from overlapping; both callbacks clear both
     * flags.
     */
    private var isRefreshing = false
    private var isLoadingMore = false

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SubscriptionDigestListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionDigestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.navigationBar.tvTitle.text = getString(R.string.paper_digest_list_title)
        binding.navigationBar.llNavAction.visibility = View.VISIBLE
        binding.navigationBar.tvNavAction.text = getString(R.string.paper_my_sub)
        binding.navigationBar.llNavAction.setOnClickListener { openSubscriptions() }
        // In a non-Chinese UI the title's end is anchored to the start of the action view, not to
        // the parent's end, so the title stops before the action.
        if (!LocaleManager.isChineseUi(this)) {
            val params = binding.navigationBar.tvTitle.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.endToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
                params.endToStart = R.id.ll_nav_action
                // 8dp in pixels: at density 3.0 this gives 24.
                params.marginEnd = (8 * resources.displayMetrics.density).toInt()
                binding.navigationBar.tvTitle.layoutParams = params
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // getOrNull ignores a click position that lies outside the current data.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { openDigest(it) }
        }
        binding.recyclerView.adapter = adapter

        binding.btnManageEmpty.setOnClickListener { openSubscriptions() }

        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(this@SubscriptionDigestListActivity).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setRefreshFooter(ClassicsFooter(this@SubscriptionDigestListActivity).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setOnRefreshListener {
                // A refresh started while another request is running is finished at once, and
                // currentPage is left unchanged.
                if (this@SubscriptionDigestListActivity.isRefreshing || isLoadingMore) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    this@SubscriptionDigestListActivity.isRefreshing = true
                    pageBeforeRefresh = currentPage
                    currentPage = 1
                    load(reset = true, showLoading = false)
                }
            }
            setOnLoadMoreListener {
                if (isLoadingMore || this@SubscriptionDigestListActivity.isRefreshing) return@setOnLoadMoreListener
                isLoadingMore = true
                // The page is advanced before load so that load reads the new number; onFailure
                // steps it back by one.
                currentPage += 1
                load(reset = false, showLoading = false)
            }
        }

        load(reset = true, showLoading = true)
    }

    private fun load(reset: Boolean, showLoading: Boolean) {
        if (showLoading) showLoading()
        // Clears an earlier finishLoadMoreWithNoMoreData so the footer can load again after a
        // reset.
        if (reset) binding.refreshLayout.resetNoMoreData()

        // Captured at call time so the fallback below uses the page actually asked for.
        val requestPage = currentPage
        SubscriptionService.fetchDigestList(requestPage, 20, object : ApiCallback<RecordResponse<PubMedSubscriptionDigestBatch>> {
            override fun onSuccess(data: RecordResponse<PubMedSubscriptionDigestBatch>?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    if (showLoading) hideLoadingPop()

                    val records = data?.records.orEmpty()
                    if (reset) adapter.setNewInstance(records.toMutableList()) else adapter.addData(records)

                    val pages = data?.pages ?: 0
                    // A non-positive page from the server falls back to the requested page
                    val currentResponsePage = data?.current?.takeIf { it > 0 } ?: requestPage
                    // With pages=5 and current=5 there is no more data; with pages=0 and 20
                    // records, more may follow; 12 records means no more whatever pages says.
                    val noMore = (pages > 0 && currentResponsePage >= pages) || records.size < 20

                    if (reset) {
                        binding.refreshLayout.finishRefresh()
                    } else if (records.isNotEmpty() && !noMore) {
                        binding.refreshLayout.finishLoadMore()
                    }
                    if (noMore) binding.refreshLayout.finishLoadMoreWithNoMoreData()

                    isRefreshing = false
                    isLoadingMore = false
                    refreshEmptyState()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    if (showLoading) hideLoadingPop()
                    if (reset) {
                        binding.refreshLayout.finishRefresh(false)
                        // The old list stays, so paging continues from the page it had reached.
                        currentPage = pageBeforeRefresh
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                        currentPage -= 1
                    }
                    isRefreshing = false
                    isLoadingMore = false
                    // On failure the empty view is updated only when rows exist, which hides it;
                    // with no rows it keeps its previous visibility.
                    if (adapter.data.isNotEmpty()) refreshEmptyState()
                    showSimpleTip(error)
                }
            }
        })
    }

    private fun refreshEmptyState() {
        // The empty view is shown only when the adapter holds no rows.
        binding.llEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openSubscriptions() {
        SubscriptionListActivity.start(this)
    }

    private fun openDigest(item: PubMedSubscriptionDigestBatch) {
        // A null or blank batchId makes the tap do nothing.
        val batchId = item.batchId?.takeIf { it.isNotBlank() } ?: return
        DigestDetailActivity.start(
            this,
            batchId,
            item.subName,
            item.sendTime
        )
    }
}
