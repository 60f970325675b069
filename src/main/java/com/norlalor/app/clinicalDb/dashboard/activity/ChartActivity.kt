/*
 * Shows statistical charts for one indicator, whose code arrives in the INDICATOR_CODE intent
 * extra. onCreate inflates the layout, reads the code, attaches a ChartAdapter and starts loading.
 * Loading fetches statistics for the current scheme, shows the matching indicator as the first
 * chart and uses its title for the bar. When the current module is a queue, it then fetches the
 * queue's tag list, sends one request per tag, and appends all parsed tag charts in a single batch
 * once every tag request has finished.
 */
package com.norlalor.app.clinicalDb.dashboard.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.ChartAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.healthDb.HealthDbService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.base.BaseActivity
import com.norlalor.model.IndicatorResult
import com.norlalor.model.StatisticsInfo
import com.garrivel.aiyiyun.databinding.ActivityChatDetailBinding

/**
 * 图表详情页
 *
 * 通过 INDICATOR_CODE 传入指标编码，加载并展示该指标的统计图表
 */
class ChartActivity : BaseActivity() {

    private lateinit var binding: ActivityChatDetailBinding
    private lateinit var adapter: ChartAdapter
    /**
     * Set only from the intent extra, and it is the key used to pick the indicator out of every
     * response.
     */
    lateinit var indicatorCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra, onCreate stops here, so no adapter is attached and nothing is loaded.
        indicatorCode = intent.getStringExtra("INDICATOR_CODE") ?: return

        // The title stays blank until the statistics response supplies one.
        binding.navigationBar.tvTitle.text = ""

        setupRecyclerView()
        loadIndicatorResult()
    }

    private fun setupRecyclerView() {
        adapter = ChartAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 调用 API 加载指标图表数据
     */
    private fun loadIndicatorResult() {
        val schemeId = AppContext.currentId
        HealthDbService.fetchStatisticChatCount(schemeId, indicatorCode, null, object : ApiCallback<StatisticsInfo> {
            override fun onSuccess(data: StatisticsInfo?) {
                val statisticsInfo = data ?: return
                // The response is keyed by indicator code; if this code is absent, nothing is
                // shown and no tag charts are requested.
                val result = statisticsInfo[indicatorCode] ?: return
                runOnUiThread {
                    // Prefers title, then indicatorName, then an empty string.
                    binding.navigationBar.tvTitle.text = result.title ?: result.indicatorName ?: ""
                    adapter.setList(listOf(result))
                }
                // 队列标注数据源：加载多标注图表
                if (isQueue()) {
                    loadQueueTagCharts()
                }
            }

            override fun onFailure(error: String) {}
        })
    }

    /**
     * 是否为队列数据源
     */
    private fun isQueue(): Boolean {
        // A null module info counts as not a queue.
        return AppContext.currentModuleInfo?.isQueue == 1
    }

    /**
     * 加载队列多标注图表
     */
    private fun loadQueueTagCharts() {
        val schemeId = AppContext.currentId
        if (schemeId.isBlank()) return
        ResearchQueueService.fetchQueueTagList(schemeId, object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                val tagList = data ?: return
                if (tagList.isEmpty()) return

                // pending counts outstanding tag requests; each success or failure lowers it, and
                // the batch is appended when it reaches zero. With 3 tags where one fails, the
                // third callback brings it to 0 and 2 charts are appended.
                var pending = tagList.size
                val tagIndicators = mutableListOf<IndicatorResult>()

                for (tag in tagList) {
                    HealthDbService.fetchStatisticChatCountJson(
                        schemeId, indicatorCode, tag,
                        callback = object : ApiCallback<com.google.gson.JsonElement> {
                            override fun onSuccess(data: com.google.gson.JsonElement?) {
                                if (data != null) {
                                    val result = parseIndicatorFromJson(data, indicatorCode)
                                    if (result != null) {
                                        // Each chart is a copy carrying its tag, and the list is
                                        // filled in the order responses arrive, not in tag order.
                                        tagIndicators.add(result.copy(tag = tag))
                                    }
                                }
                                pending--
                                if (pending == 0) {
                                    appendQueueTagCharts(tagIndicators)
                                }
                            }

                            override fun onFailure(error: String) {
                                pending--
                                if (pending == 0) {
                                    appendQueueTagCharts(tagIndicators)
                                }
                            }

                            override fun onLoginTimeout() {}
                        }
                    )
                }
            }

            override fun onFailure(error: String) {}

            override fun onLoginTimeout() {}
        })
    }

    /**
     * Returns the member named by indicatorCode only when both the response and that member are
     * JSON objects; any other shape or a Gson parse exception yields null.
     */
    private fun parseIndicatorFromJson(json: com.google.gson.JsonElement?, indicatorCode: String): IndicatorResult? {
        try {
            if (json is com.google.gson.JsonObject && json.has(indicatorCode)) {
                val indicatorJson = json.get(indicatorCode)
                if (indicatorJson is com.google.gson.JsonObject) {
                    return com.google.gson.Gson().fromJson(indicatorJson, IndicatorResult::class.java)
                }
            }
        } catch (_: Exception) {}
        return null
    }

    private fun appendQueueTagCharts(tagIndicators: List<IndicatorResult>) {
        // Adds the charts on the UI thread, below the main chart; an empty list adds nothing.
        runOnUiThread {
            if (tagIndicators.isNotEmpty()) {
                adapter.addData(tagIndicators)
            }
        }
    }
}
