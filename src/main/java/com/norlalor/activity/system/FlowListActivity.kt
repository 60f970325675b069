/*
 * Lists account flow records one page at a time. onCreate binds the adapter to the shared items
 * list and calls loadMore once, and each click on the footer calls it again. loadMore asks
 * PayService for page current with 20 records and appends the reply on the main thread. It then
 * advances current and sets the footer to empty, no more, or load more. The loading flag stops a
 * second request from starting while one is still in flight.
 */
package com.norlalor.activity.system

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.FlowRecordAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PayService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.AccountDetailData
import com.norlalor.model.AccountRecord
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFlowListBinding

/**
 * 流量明细
 *
 * 调接口：
 *   - [PayService.fetchAccountDetail]：分页查询流量明细
 *
 * 使用 LinearLayoutManager + RecyclerView，点击底部按钮追加下一页。
 */
class FlowListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityFlowListBinding

    private lateinit var adapter: FlowRecordAdapter
    private val items = ArrayList<AccountRecord>()
    /**
     * Holds the next page to request. It starts at 1 and advances only after a non-null page has
     * been appended.
     */
    private var current = 1
    private val size = 20
    /**
     * Holds the record count reported by the server. It stays 0 until the first reply, which skips
     * the end check in loadMore.
     */
    private var total = 0L
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlowListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.my_flow)

        binding.rvFlow.layoutManager = LinearLayoutManager(this)
        // adapter 绑定同一个 items 列表，notifyDataSetChanged 直接刷新
        adapter = FlowRecordAdapter(items)
        binding.rvFlow.adapter = adapter

        binding.tvFooter.setOnClickListener { loadMore() }

        loadMore()
    }

    /**
     * 调接口 [PayService.fetchAccountDetail]。
     */
    private fun loadMore() {
        if (loading) return
        // For example, with total 45 and two pages of 20 loaded, 40 < 45, so page 3 is fetched.
        // Once items reach 45, no further request is made.
        if (total > 0 && items.size >= total.toInt()) {
            binding.tvFooter.text = getString(R.string.my_flow_no_more)
            return
        }
        loading = true
        binding.tvFooter.text = getString(R.string.my_flow_load_more)
        PayService.fetchAccountDetail(current, size, object : ApiCallback<AccountDetailData> {
            override fun onSuccess(data: AccountDetailData?) {
                // A null reply clears loading without switching threads and leaves current
                // unchanged, so the next click retries the same page.
                if (data == null) {
                    loading = false
                    return
                }
                // The adapter reads items on the main thread, so the list changes only there.
                runOnUiThread {
                    total = data.total
                    items.addAll(data.records)
                    adapter.notifyDataSetChanged()
                    current++
                    loading = false
                    binding.tvFooter.text = when {
                        items.isEmpty() -> getString(R.string.my_flow_empty)
                        items.size >= total.toInt() -> getString(R.string.my_flow_no_more)
                        else -> getString(R.string.my_flow_load_more)
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    loading = false
                    binding.tvFooter.text = getString(R.string.my_flow_load_more)
                }
            }
        })
    }
}
