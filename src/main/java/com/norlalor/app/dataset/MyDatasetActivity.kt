/*
 * Shows the user's purchased datasets as a paged list, requesting status 1 records from
 * DatasetService twenty at a time. onCreate wires up the list and a scroll listener, then loads
 * page one. Scrolling near the bottom calls loadNextPage, which funnels into loadPage. The scroll
 * listener and the request callbacks share page, hasMore and loading, and loading keeps at most
 * one request in flight.
 */
package com.norlalor.app.dataset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.dataset.adapter.DatasetPurchaseAdapter
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DatasetPurchase
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMyDatasetBinding

/** 我的数据集页：已购数据集列表（点卡片 → 详情）。 */
class MyDatasetActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMyDatasetBinding
    private val adapter = DatasetPurchaseAdapter()
    /**
     * Holds the next page to request, advanced only by a successful response.
     */
    private var page = 1
    private var hasMore = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDatasetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)
        binding.navigationBar.tvTitle.text = getString(R.string.my_dataset)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // getOrNull drops a click whose position no longer maps to a record.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { DatasetDetailActivity.start(this, it.toCatalog()) }
        }
        binding.recyclerView.adapter = adapter
        // 到底自动加载下一页
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count. With 20 items, the next page loads once item index
                // 17 or later is visible.
                if (dy <= 0) return
                val lm = rv.layoutManager as? LinearLayoutManager ?: return
                if (lm.findLastVisibleItemPosition() >= adapter.itemCount - 3) loadNextPage()
            }
        })
        loadPage(reset = true, showLoading = true)
    }

    private fun loadNextPage() {
        if (loading || !hasMore) return
        loadPage(reset = false, showLoading = false)
    }

    private fun loadPage(reset: Boolean, showLoading: Boolean) {
        // Also blocks the initial reset load while another request is running.
        if (loading) return
        loading = true
        if (reset) {
            page = 1
            hasMore = true
        }
        if (showLoading) showLoading()
        // Captured because page may change before the callback runs, and it decides replace versus
        // append.
        val requestPage = page
        DatasetService.fetchPurchasedDatasets(
            status = 1,
            page = requestPage,
            pageSize = PAGE_SIZE,
            callback = object : ApiCallback<RecordResponse<DatasetPurchase>> {
                override fun onSuccess(data: RecordResponse<DatasetPurchase>?) {
                    runOnUiThread {
                        // Skips all UI work if the activity is already closing or destroyed.
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        loading = false
                        if (showLoading) hideLoadingPop()
                        val records = data?.records.orEmpty()
                        if (requestPage == 1) adapter.setNewInstance(records.toMutableList())
                        else adapter.addData(records)
                        // Uses the server's current page when it is positive, otherwise the page
                        // that was requested.
                        val current = data?.current?.takeIf { it > 0 } ?: requestPage
                        // 下次加载从已到达页的后一页开始
                        page = current + 1
                        val pages = data?.pages ?: 0
                        // With pages 3 and current 3, hasMore is false. Without a page count, a
                        // full page of 20 keeps it true and 15 records end it.
                        hasMore = if (pages > 0) current < pages else records.size >= PAGE_SIZE
                        renderEmpty()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        // page and hasMore stay unchanged, so the next scroll retries the same
                        // page.
                        loading = false
                        if (showLoading) hideLoadingPop()
                        if (requestPage == 1) showSimpleTip(error)
                        renderEmpty()
                    }
                }
            },
        )
    }

    private fun renderEmpty() {
        // The empty view is shown only when the list has no items and no request is pending.
        binding.llEmpty.visibility = if (adapter.itemCount == 0 && !loading) View.VISIBLE else View.GONE
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, MyDatasetActivity::class.java))
        }
    }
}
