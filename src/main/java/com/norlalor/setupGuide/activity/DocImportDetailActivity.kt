/*
 * Shows the detail of one document import job: a header with the file's details and four counts,
 * above the first page of per-patient records, refreshed by polling. onCreate reads the module and
 * job ids from the intent and builds the header and its stat cells. onResume starts loadDetail,
 * which sends two requests at once and waits for both on the main thread before calling render.
 * render fills the header and swaps the list, then schedules the next load five seconds later
 * while work remains. onPause and onDestroy cancel that scheduled load, and the loading flag stops
 * a new load from starting while one is still running.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.api.ApiCallback
import com.norlalor.api.doc.DocImportService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.DocRecordAdapter
import com.norlalor.setupGuide.model.DocImportJob
import com.norlalor.setupGuide.model.DocImportJobPage
import com.norlalor.setupGuide.model.DocImportRecord
import com.norlalor.setupGuide.model.DocImportRecordPage
import com.norlalor.setupGuide.model.DocJobStatus
import com.norlalor.setupGuide.model.DocStepStatus
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDocImportDetailBinding
import com.garrivel.aiyiyun.databinding.ViewDocDetailHeaderBinding
import com.garrivel.aiyiyun.databinding.ViewMigrationStatBinding

/**
 * 文档迁移任务详情页：头部（统计 + 任务信息）+ 记录列表，**轮询**刷新。
 */
class DocImportDetailActivity : AyyBaseActivity() {

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_JOB_ID = "jobId"
        private const val RECORD_PAGE_SIZE = 20
        /** 从任务列表里找当前 job 的统计，只取一页 */
        private const val JOB_LOOKUP_SIZE = 100
        /**
         * The delay counts from the end of a render, not from the start of a request, so polls
         * never overlap.
         */
        private const val POLL_INTERVAL_MS = 5000L

        fun start(context: Context, moduleId: String, jobId: String) {
            context.startActivity(intent(context, moduleId, jobId))
        }

        /**
         * start delegates here, so both entry points put the same two extras.
         */
        fun intent(context: Context, moduleId: String, jobId: String): Intent =
            Intent(context, DocImportDetailActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, moduleId)
                .putExtra(EXTRA_JOB_ID, jobId)
    }

    private lateinit var binding: ActivityDocImportDetailBinding
    private var moduleId: String = ""
    private var jobId: String = ""
    private lateinit var header: ViewDocDetailHeaderBinding
    private lateinit var adapter: DocRecordAdapter
    /**
     * Filled by buildStats in statSpecs order, so index i in render matches spec i.
     */
    private val statValues = mutableListOf<TextView>()
    /**
     * Keeps render from adding the header view to the adapter again on later refreshes.
     */
    private var headerAdded = false
    /**
     * Set at the start of loadDetail and cleared only in settle, after both requests have
     * answered.
     */
    private var loading = false
    /**
     * Keeps the last job that was found, so the header stays filled when a later lookup does not
     * find the id.
     */
    private var lastJob: DocImportJob? = null

    /**
     * Bound to the main looper, so the runnable runs on the UI thread and can touch views and the
     * load state without locks.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    private val pollRunnable = object : Runnable {
        override fun run() {
            loadDetail(polling = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocImportDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        jobId = intent.getStringExtra(EXTRA_JOB_ID).orEmpty()
        // The header and adapter are never set on this path, so onResume makes the same check to
        // avoid touching the uninitialized lateinit fields.
        if (moduleId.isBlank() || jobId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.doc_detail_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Inflated without a parent; render attaches it to the adapter as a header on the first
        // render.
        header = ViewDocDetailHeaderBinding.inflate(layoutInflater)
        buildStats()

        adapter = DocRecordAdapter()
        binding.rvRecords.layoutManager = LinearLayoutManager(this@DocImportDetailActivity)
        binding.rvRecords.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        if (moduleId.isBlank() || jobId.isBlank()) return
        loadDetail()
    }

    /**
     * Polling stops while the page is hidden; onResume starts it again through loadDetail.
     */
    override fun onPause() {
        super.onPause()
        stopPoll()
    }

    override fun onDestroy() {
        stopPoll()
        super.onDestroy()
    }

    /** 构建头部统计：复用迁移总览的 {@link ViewMigrationStatBinding}，4 个等分格（患者/成功/失败/跳过）。 */
    private data class StatSpec(
        val labelRes: Int,
        val valueOf: (DocImportJob) -> Int,
        val colorRes: Int
    )

    /**
     * The list order sets both the order of the cells and the statValues indexes; a null count is
     * shown as 0.
     */
    private val statSpecs = listOf(
        StatSpec(R.string.doc_stat_patient, { it.totalPatients ?: 0 }, R.color.ayy_main_dark_text_color),
        StatSpec(R.string.doc_stat_success, { it.successCount ?: 0 }, R.color.ayy_bg_main_green),
        StatSpec(R.string.doc_stat_failed, { it.failedCount ?: 0 }, R.color.ayy_text_red),
        StatSpec(R.string.doc_stat_skipped, { it.skippedCount ?: 0 }, R.color.ayy_subtitle_text_color)
    )

    private fun buildStats() {
        // Converts 6dp to pixels; for example, a density of 3 gives 18px.
        val gap = (6 * resources.displayMetrics.density).toInt()
        statSpecs.forEachIndexed { index, spec ->
            val cell = ViewMigrationStatBinding.inflate(layoutInflater, header.llStats, false)
            cell.tvLabel.setText(spec.labelRes)
            cell.tvValue.setTextColor(getColor(spec.colorRes))
            val isLast = index == statSpecs.lastIndex
            // A width of 0 with weight 1 splits llStats evenly across the four cells; the last
            // cell gets no end margin, so the row has no trailing gap.
            val lp = LinearLayout.LayoutParams(0, cell.root.layoutParams.height, 1f).apply {
                marginEnd = if (isLast) 0 else gap
            }
            cell.root.layoutParams = lp
            header.llStats.addView(cell.root)
            statValues.add(cell.tvValue)
        }
    }

    /** 拉一页记录 + 从任务列表找当前 job 的统计，汇总后渲染。 */
    private fun loadDetail(polling: Boolean = false) {
        // A poll that fires during a running load returns here; the running load's render then
        // decides whether to schedule the next poll.
        if (loading) return
        loading = true
        var records: List<DocImportRecord>? = null
        var job: DocImportJob? = null
        // Counts the requests still outstanding; for example, the first callback takes it from 2
        // to 1 and returns early, and the second takes it to 0 and goes on.
        var pending = 2
        var failed = false

        fun settle() {
            pending--
            if (pending > 0) return
            loading = false
            // If either request fails, the whole load fails; a failed first load shows a tip and
            // closes the page, while a failed poll stops quietly and keeps the data already shown.
            if (failed) {
                if (!polling) {
                    showSimpleTip(getString(R.string.doc_load_failed)) { finish() }
                }
                stopPoll()
                return
            }
            render(job, records.orEmpty())
        }

        DocImportService.fetchProgress(
            moduleId, jobId, 1, RECORD_PAGE_SIZE,
            object : ApiCallback<DocImportRecordPage> {
                override fun onSuccess(data: DocImportRecordPage?) {
                    // The callback stores its result in the captured variable, then switches to
                    // the UI thread so that settle reads it there.
                    records = data?.records.orEmpty()
                    runOnUiThread { settle() }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { failed = true; settle() }
                }

                override fun onLoginTimeout() {
                    runOnUiThread { failed = true; settle() }
                }
            }
        )

        DocImportService.fetchJobs(
            moduleId, 1, JOB_LOOKUP_SIZE,
            object : ApiCallback<DocImportJobPage> {
                override fun onSuccess(data: DocImportJobPage?) {
                    // This is null when the job is not on the first page of JOB_LOOKUP_SIZE jobs;
                    // render then falls back to lastJob.
                    job = data?.records?.firstOrNull { it.id == jobId }
                    runOnUiThread { settle() }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { failed = true; settle() }
                }

                override fun onLoginTimeout() {
                    runOnUiThread { failed = true; settle() }
                }
            }
        )
    }

    private fun render(job: DocImportJob?, records: List<DocImportRecord>) {
        // If no job has ever been found, the header fields keep their inflated defaults and the
        // counts are left untouched.
        val current = job ?: lastJob
        if (current != null) {
            lastJob = current
            header.tvFileName.text = current.fileName?.takeIf { it.isNotBlank() }
                ?: getString(R.string.doc_unnamed)
            header.tvStatus.text = DocJobStatus.label(this, current.status)
            header.tvStatus.setTextColor(DocJobStatus.color(this, current.status))
            header.tvCreateTime.text = getString(R.string.doc_create_time, current.createTime.orEmpty())
            header.tvCompleteTime.apply {
                // The text is set even when the row is hidden, so it is current once the row
                // becomes visible.
                visibility = if (current.completeTime.isNullOrBlank()) View.GONE else View.VISIBLE
                text = getString(R.string.doc_complete_time, current.completeTime.orEmpty())
            }
            statSpecs.forEachIndexed { i, spec ->
                statValues[i].text = spec.valueOf(current).toString()
            }
            // .let is used instead of ?.let so the null case also runs and hides the prompt row.
            current.userPrompt?.takeIf { it.isNotBlank() }.let {
                header.llPrompt.visibility = if (it == null) View.GONE else View.VISIBLE
                header.tvPrompt.text = it ?: ""
            }
            current.errorMessage?.takeIf { it.isNotBlank() }.let {
                header.tvError.visibility = if (it == null) View.GONE else View.VISIBLE
                header.tvError.text = it ?: ""
            }
        }

        // The empty-list label sits inside the header, so it stays visible above an empty list.
        header.tvRecordsEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        adapter.setList(records)
        if (!headerAdded) {
            adapter.addHeaderView(header.root)
            headerAdded = true
        }

        // 只要整体或任一患者还有未结束步骤就继续轮询；全终态后停轮询
        val anyPending = records.any { DocStepStatus.isPending(it) }
        // Each render re-arms a single delayed poll, so the chain runs until neither condition
        // holds or a poll fails.
        if (DocJobStatus.isRunning(current?.status) || anyPending) startPoll() else stopPoll()
    }

    private fun startPoll() {
        // Removing the pending runnable first leaves at most one scheduled poll, however often
        // startPoll is called.
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun stopPoll() {
        pollHandler.removeCallbacks(pollRunnable)
    }
}
