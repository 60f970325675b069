/*
 * Shows one import job as a summary card above its list of import records, with the data loaded
 * through MigrationService. onCreate reads the module and job ids from the Intent and builds the
 * views. onResume starts a load, and render then fills the card and the list. While the job
 * reports running and the page is in the foreground, render schedules a silent reload on the
 * main-thread handler 5 seconds later. onPause and onDestroy cancel that pending reload, and the
 * loading flag drops any request that would overlap one already in flight.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.migration.MigrationService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.MigrationRecordAdapter
import com.norlalor.setupGuide.adapter.MigrationStatusUi
import com.norlalor.setupGuide.model.MigrationJob
import com.norlalor.setupGuide.model.MigrationJobDetail
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityHistoryImportDetailBinding
import com.garrivel.aiyiyun.databinding.ViewMigrationDetailHeaderBinding
import com.garrivel.aiyiyun.databinding.ViewMigrationStatBinding

/**
 * 导入详情页。
 *
 * 头部展示任务汇总与状态，下方为导入记录列表；任务 [MigrationJob.running] 时
 * 自动每 5 秒轮询刷新，结束后停止轮询。
 *
 * @property binding 页面总视图绑定（导航栏与记录列表）
 * @property header 列表头部（任务汇总卡片）视图绑定，整体作为 header 加入列表
 * @property adapter 导入记录列表适配器
 * @property moduleId 当前模块 id，由调用方经 Intent 传入
 * @property jobId 当前查看的导入任务 id，由调用方经 Intent 传入
 * @property loading 是否有详情请求进行中，避免轮询与手动加载重叠
 * @property pollHandler 运行中轮询的主线程 Handler
 * @property pollRunnable 轮询任务
 */
class HistoryImportDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityHistoryImportDetailBinding
    private lateinit var header: ViewMigrationDetailHeaderBinding
    private lateinit var adapter: MigrationRecordAdapter
    /**
     * Both ids start empty, and a blank value counts as missing in onCreate and onResume.
     */
    private var moduleId: String = ""
    private var jobId: String = ""

    /**
     * Set before each request and cleared on the UI thread in both callbacks, so a poll that fires
     * during a manual load is dropped rather than queued.
     */
    private var loading = false

    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * A single shared instance is kept so that removeCallbacks can cancel exactly the reload that
     * was posted.
     */
    private val pollRunnable = Runnable { loadDetail(silent = true) }

    /** 页面是否处于前台；仅前台时才继续轮询。 */
    private var pageResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryImportDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // orEmpty turns an absent extra into an empty string, so the blank check below covers both
        // missing and blank ids.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        jobId = intent.getStringExtra(EXTRA_JOB_ID).orEmpty()
        if (moduleId.isBlank() || jobId.isBlank()) {
            // Returning here skips view setup, which leaves header and adapter uninitialized until
            // the tip closes the page.
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.migration_detail_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        header = ViewMigrationDetailHeaderBinding.inflate(layoutInflater)
        buildStats()
        adapter = MigrationRecordAdapter()
        binding.rvRecords.layoutManager = LinearLayoutManager(this)
        binding.rvRecords.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        pageResumed = true
        // This guard keeps loadDetail and render away from the uninitialized header and adapter
        // when onCreate returned early.
        if (moduleId.isBlank() || jobId.isBlank()) return
        loadDetail()
    }

    override fun onPause() {
        super.onPause()
        pageResumed = false
        // A request still in flight may call render after this; render sees pageResumed false and
        // stops instead of rescheduling.
        stopPoll()
    }

    override fun onDestroy() {
        stopPoll()
        super.onDestroy()
    }

    /**
     * 汇总卡片的五项统计定义（标签、取值来源、颜色）。
     */
    private val statSpecs = listOf(
        StatSpec(R.string.migration_stat_patient, MigrationJob::patientAdded, R.color.ayy_bg_main_green),
        StatSpec(R.string.migration_stat_total, MigrationJob::totalRows, R.color.ayy_bg_main_green),
        StatSpec(R.string.migration_stat_extracted, MigrationJob::extractDone, R.color.ayy_bg_main_green),
        StatSpec(R.string.migration_stat_failed, MigrationJob::failedCount, R.color.ayy_text_red),
        StatSpec(R.string.migration_stat_skipped, MigrationJob::skippedCount, R.color.ayy_main_dark_text_color),
    )

    /** 按 [statSpecs] 生成统计项视图并加入汇总卡片。 */
    private fun buildStats() {
        // This is a 6 dp gap in pixels; at density 3.0 it becomes 18 px.
        val gap = (6 * resources.displayMetrics.density).toInt()
        statSpecs.forEachIndexed { index, spec ->
            val item = ViewMigrationStatBinding.inflate(layoutInflater, header.llStats, false)
            item.tvLabel.setText(spec.labelRes)
            item.tvValue.setTextColor(getColor(spec.colorRes))
            // Width 0 with weight 1 splits the row equally among the five items, each keeping its
            // inflated height. The last item gets no end margin, so the row ends flush.
            val params = LinearLayout.LayoutParams(0, item.root.layoutParams.height, 1f).apply {
                marginEnd = if (index == statSpecs.lastIndex) 0 else gap
            }
            item.root.layoutParams = params
            header.llStats.addView(item.root)
            // statValues is created with the object, before onCreate runs, so it is ready here
            // even though it is declared further down. Values are collected in statSpecs order.
            statValues += item.tvValue
        }
    }

    /** 汇总卡片统计项数值视图，按 [statSpecs] 顺序收集。 */
    private val statValues = mutableListOf<android.widget.TextView>()

    private fun loadDetail(silent: Boolean = false) {
        if (loading) return
        loading = true
        MigrationService.fetchJobDetail(moduleId, jobId, object : ApiCallback<MigrationJobDetail> {
            override fun onSuccess(data: MigrationJobDetail?) {
                runOnUiThread {
                    loading = false
                    render(data)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    loading = false
                    // A silent poll failure leaves the last rendered data on screen.
                    if (silent) {
                        // 静默轮询失败保留现状，停止轮询等待下次进入页面重试。
                        stopPoll()
                    } else {
                        // A failed load that is not a poll shows the error and closes the page
                        // when the tip is dismissed.
                        showSimpleTip(error) { finish() }
                        stopPoll()
                    }
                }
            }
        })
    }

    /**
     * 把任务详情渲染到界面，并按 [MigrationJob.running] 决定是否继续轮询。
     *
     * @param detail 详情数据；为空时按无记录展示并停止轮询
     */
    private fun render(detail: MigrationJobDetail?) {
        // When detail is null, job is null and records is empty, so the card keeps its previous
        // values and only the empty-records label shows.
        val job = detail?.job
        val records = detail?.records.orEmpty()

        if (job != null) {
            // A null or blank file name falls back to the unnamed label.
            header.tvFileName.text = job.fileName?.takeIf { it.isNotBlank() }
                ?: getString(R.string.migration_unnamed)
            header.tvStatus.text = MigrationStatusUi.jobLabel(this, job.status)
            header.tvStatus.setTextColor(MigrationStatusUi.jobColor(this, job.status))
            header.tvCreateTime.text = getString(R.string.migration_create_time, job.createTime ?: "")
            val completeTime = job.completeTime
            // The completion line is hidden when the time is null or blank, but its text is still
            // set using an empty fallback.
            header.tvCompleteTime.isVisible = !completeTime.isNullOrBlank()
            header.tvCompleteTime.text = getString(R.string.migration_complete_time, job.completeTime ?: "")

            // Index pairs each value view with its spec. For example, index 3 shows failedCount in
            // the red color set in buildStats.
            statSpecs.forEachIndexed { index, spec ->
                statValues[index].text = spec.valueOf.invoke(job).toString()
            }

            // The prompt and error sections appear only when their text is not blank.
            val prompt = job.userPrompt?.takeIf { it.isNotBlank() }
            header.llPrompt.isVisible = prompt != null
            header.tvPrompt.text = prompt.orEmpty()

            val failReason = job.errorMessage?.takeIf { it.isNotBlank() }
            header.llError.isVisible = failReason != null
            header.tvError.text = failReason.orEmpty()
        }

        header.tvRecordsEmpty.isVisible = records.isEmpty()
        adapter.setList(records)
        // header 只在首次渲染时挂上，避免轮询反复重挂。
        if (!headerAdded) {
            adapter.addHeaderView(header.root)
            headerAdded = true
        }

        // Each render schedules at most one reload, 5 seconds after the response arrives, so the
        // interval is counted from the last reply. A job that stops running, or a page that has
        // been paused, ends the cycle.
        if (job?.running == true && pageResumed) startPoll() else stopPoll()
    }

    /** header 是否已挂到列表头部；首次渲染后置 true，避免轮询反复重挂。 */
    private var headerAdded = false

    private fun startPoll() {
        // Removing before posting keeps at most one reload pending, even when render runs twice in
        // quick succession.
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun stopPoll() {
        pollHandler.removeCallbacks(pollRunnable)
    }

    /**
     * 汇总卡片单项定义。
     *
     * @property labelRes 标签字符串资源
     * @property valueOf 从任务实体取该项数值
     * @property colorRes 数值文字颜色资源
     */
    private data class StatSpec(
        val labelRes: Int,
        val valueOf: (MigrationJob) -> Int,
        val colorRes: Int,
    )

    companion object {
        /**
         * These keys are shared by intent() and onCreate, so the extras written and the extras
         * read always match.
         */
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_JOB_ID = "jobId"
        /** 运行中轮询间隔，毫秒。 */
        private const val POLL_INTERVAL_MS = 5_000L

        /**
         * 构造打开导入详情页的 Intent。
         *
         * @param context 上下文
         * @param moduleId 当前模块 id
         * @param jobId 要查看的导入任务 id
         */
        fun intent(context: Context, moduleId: String, jobId: String): Intent =
            Intent(context, HistoryImportDetailActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, moduleId)
                .putExtra(EXTRA_JOB_ID, jobId)

        /**
         * Builds the Intent through intent() and starts it with the given context.
         */
        fun start(context: Context, moduleId: String, jobId: String) {
            context.startActivity(intent(context, moduleId, jobId))
        }
    }
}
