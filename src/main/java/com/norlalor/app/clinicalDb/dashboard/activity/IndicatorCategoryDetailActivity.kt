/*
 * Shows the indicator charts of one category in a two-column grid. onCreate reads the title and
 * type code from the launching intent. loadData asks HealthDbService for the category's indicator
 * codes for AppContext.currentId, and requestCharts fetches chart JSON for those codes. The parsed
 * IndicatorResult items are filtered and handed to the adapter. setupRecyclerView must run before
 * loadData, because both callbacks and the click listener use the lateinit adapter; tapping an
 * IndicatorResult opens ChartActivity with its indicatorCode.
 */
package com.norlalor.app.clinicalDb.dashboard.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.healthDb.HealthDbService
import com.norlalor.app.clinicalDb.dashboard.adapter.ModuleDashboardAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.ChartType
import com.norlalor.model.CircleStatisticsModel
import com.norlalor.model.HomeItem
import com.norlalor.model.IndicatorResult
import com.norlalor.model.SummaryBigStatisticModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.databinding.ActivityIndicatorCategoryDetailBinding

class IndicatorCategoryDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityIndicatorCategoryDetailBinding
    private lateinit var adapter: ModuleDashboardAdapter

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_TYPE_CODE = "type_code"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIndicatorCategoryDetailBinding.inflate(layoutInflater)
        
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // The navigation bar title is blanked, and the category title appears only in the page
        // header.
        binding.navigationBar.tvTitle.text = ""
        binding.tvPageTitle.text = title
        
        setContentView(binding.root)
        
        setupRecyclerView()
        // Runs after setupRecyclerView so the adapter exists when results arrive.
        loadData()
    }

    private fun setupRecyclerView() {
        adapter = ModuleDashboardAdapter()
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                // Full-width model types take both of the two spans, and everything else takes
                // one. Two IndicatorResult items therefore sit side by side, while a
                // CircleStatisticsModel fills a whole row.
                return if (item is CircleStatisticsModel || 
                           item is SummaryBigStatisticModel || 
                           item is HomeItem.UserSegment || 
                           item is HomeItem.FootItem) 2 else 1
            }
        }
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // Inside apply, the bare adapter is the RecyclerView's property, so the activity's
            // field is named through this@.
            adapter = this@IndicatorCategoryDetailActivity.adapter
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is IndicatorResult) {
                val intent = Intent(this, ChartActivity::class.java)
                intent.putExtra("INDICATOR_CODE", item.indicatorCode)
                startActivity(intent)
            }
        }
    }

    private fun loadData() {
        // Without a type code nothing is requested, and the grid stays empty.
        val typeCode = intent.getStringExtra(EXTRA_TYPE_CODE) ?: return
        
        HealthDbService.fetchIndicatorCount(AppContext.currentId, typeCode, object : ApiCallback<List<String>?> {
            override fun onSuccess(data: List<String>?) {
                // For example, ["A","B"] becomes "A,B". A null or empty list gives "", and no
                // chart request is made.
                val indicatorCodes = data?.joinToString(",") ?: ""
                if (indicatorCodes.isNotEmpty()) {
                    requestCharts(indicatorCodes)
                }
            }
            // Failures are ignored, leaving the grid empty.
            override fun onFailure(error: String) {}
        })
    }

    private fun requestCharts(indicatorCodes: String) {
        // The fourth parameter keeps its default value
        HealthDbService.fetchStatisticChatCountJson(AppContext.currentId, indicatorCodes, null, callback = object : ApiCallback<JsonElement?> {
            override fun onSuccess(data: JsonElement?) {
                if (data == null) return
                val gson = Gson()
                val models = mutableListOf<IndicatorResult>()
                if (data.isJsonObject) {
                    // Only object-valued entries that carry an indicatorCode are parsed, and their
                    // keys are ignored. A non-object response yields no models.
                    for (entry in data.asJsonObject.entrySet()) {
                        val value = entry.value
                        if (value.isJsonObject && value.asJsonObject.has("indicatorCode")) {
                            models.add(gson.fromJson(value, IndicatorResult::class.java))
                        }
                    }
                }
                
                // Entries without chartData and overview cards are dropped, so only drawable
                // charts reach the grid.
                val finalCharts = models.filter { it.chartData != null && it.chartType != ChartType.OVERVIEW_CARD }
                
                // The list is set through runOnUiThread so the adapter is always touched on the
                // main thread, whichever thread delivers the callback.
                runOnUiThread {
                    adapter.setList(finalCharts)
                }
            }
            override fun onFailure(error: String) {}
        })
    }
}
