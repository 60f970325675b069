/*
 * Shows an AI collection task's progress as a scrolling log of timestamped rows. A TaskData extra
 * puts the screen in history mode: the header shows the stored status, and loadData replaces the
 * log with the server's notices. Without TaskData the screen is live: it opens an SSE connection
 * for sessionId, starts an elapsed-time clock, and lets handleMessage turn each message into rows.
 * Streamed fragments collect in streamBuffer and are drawn into one reusable row (streamRow),
 * either after a 250 ms pause or when another message type forces a flush. The auto-commit switch
 * changes runMode on the server first, and opening the log detail sets a flag that onResume uses
 * to reconnect and reload.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.cda.CdaService
import com.norlalor.app.HomeActivity
import com.norlalor.app.clinicalDb.patient.AddPatientFlow
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.SseContentMessage
import com.norlalor.model.SseMessage
import com.norlalor.model.TaskData
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.SectionManager
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySseChatBinding
import com.garrivel.aiyiyun.databinding.ItemQuickLogRowBinding
import timber.log.Timber
import java.io.Serializable
import java.util.Locale

/**
 * AI 采集任务详情页。
 *
 * 保留页面内日志视图，并提供“更多”入口进入独立的日志 Activity。
 */
class SseChatActivity : AyyBaseActivity() {
    companion object {
        /**
         * addLogRow removes the oldest rows once there are more than this many, so collectLogLines
         * and the detail page only ever see the latest 300.
         */
        private const val MAX_LOG_ROWS = 300
    }

    private lateinit var binding: ActivitySseChatBinding
    /**
     * Holds every streamed delta since the last flush; renderStreamRow always shows the whole
     * trimmed buffer, not just the newest delta.
     */
    private val streamBuffer = StringBuilder()

    private var patientRecord: DiseaseRecord? = null
    private var patientName: String = ""
    private var sessionId: String = ""
    private var taskId: String = ""
    private var taskData: TaskData? = null
    /**
     * Values used here are "manual", "auto" and "parsing"; the RUN_MODE extra wins over
     * taskData.runMode, and "manual" is the fallback.
     */
    private var runMode: String = ""
    /**
     * Recomputed from runMode whenever runMode changes, so it is true exactly for "parsing" and
     * "auto".
     */
    private var autoExtractEnabled: Boolean = false
    private var startAt: Long = 0L
    /**
     * Once true, addLogRow and renderStreamRow stop copying log text into tvAiStatus, so the
     * completed or failed status text stays visible.
     */
    private var taskEnded: Boolean = false
    private var progressExpanded = false
    /**
     * Set by openLogDetail and consumed once by the next onResume.
     */
    private var wentToLogDetail = false
    /**
     * Row that is rewritten in place while streaming; null means the next render inflates a new
     * row.
     */
    private var streamRow: ItemQuickLogRowBinding? = null

    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second until stopTimer or onDestroy; for example, 125 s elapsed shows
     * "02:05". Negative differences are clamped to zero.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            val elapsedSeconds = ((System.currentTimeMillis() - startAt) / 1000).coerceAtLeast(0L)
            binding.tvElapsed.text = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                elapsedSeconds / 60,
                elapsedSeconds % 60,
            )
            timerHandler.postDelayed(this, 1000L)
        }
    }

    private val streamHandler = Handler(Looper.getMainLooper())
    /**
     * Debounced by appendStreamingContent and cancelled by flushStreamRow and clearLogRows.
     */
    private val streamFlushRunnable = Runnable { renderStreamRow() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySseChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // API 33+ uses the typed overload, older versions use the deprecated one; either way a
        // wrong or missing extra becomes null through as?.
        patientRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        }
        sessionId = intent.getStringExtra("SESSION_ID") ?: ""
        taskId = intent.getStringExtra("TASK_ID") ?: ""
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        }
        patientName = intent.getStringExtra("PATIENT_NAME").orEmpty()
        runMode = intent.getStringExtra("RUN_MODE").orEmpty()
        // A blank RUN_MODE extra falls back to the task's stored mode, then to "manual".
        if (runMode.isBlank()) {
            runMode = taskData?.runMode ?: "manual"
        }
        autoExtractEnabled = runMode == "parsing" || runMode == "auto"

        setupViews()
        setupHeaderState()
        // Only history mode calls loadData here; live mode subscribes to SSE, starts the clock and
        // seeds the log from INITIAL_LOG_LINES.
        if (taskData != null) {
            loadData()
        } else {
            observeSseMessages()
            startTimer()
            val initialLines = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("INITIAL_LOG_LINES", Serializable::class.java) as? ArrayList<String>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("INITIAL_LOG_LINES") as? ArrayList<String>
            } ?: arrayListOf()
            initialLines.forEach { addLogRow(it, R.color.home_text_2) }
            // A placeholder row keeps the log from looking empty until the first message arrives.
            if (initialLines.isEmpty()) {
                addLogRow(getString(R.string.capture_log_waiting), R.color.home_text_3)
            }
        }

        // Title precedence: patient record name, then task title, then the PATIENT_NAME extra,
        // then a generic label.
        binding.tvTitle.text = when {
            patientRecord != null -> patientRecord!!.patientsName
            else -> taskData?.title ?: patientName.ifBlank { getString(R.string.task_chat) }
        }
        updateAutoCommitUi()
        BalanceGuard.bindBalanceBanner(this, binding.balanceBanner.root)
    }

    override fun onResume() {
        super.onResume()
        BalanceGuard.refreshBalanceBanner(this, binding.balanceBanner.root)
        // Runs only after returning from openLogDetail. In live mode it calls createConnection
        // again for the same session. When taskId is known, loadData may replace every row,
        // including any streaming row, with the server's notices.
        if (wentToLogDetail) {
            wentToLogDetail = false
            if (taskData == null && sessionId.isNotBlank()) {
                SseConnectionManager.createConnection(sessionId, "pdf_import")
            }
            if (taskId.isNotBlank()) {
                loadData()
            }
        }
    }

    private fun setupViews() {
        binding.progressCard.setOnClickListener { toggleProgress() }
        binding.tvLogMore.setOnClickListener { openLogDetail() }
        binding.btnAutoCommit.setOnClickListener { toggleAutoCommit() }
        binding.btnAddPatient.setOnClickListener {
            // SectionManager is cleared before the capture flow starts for the chosen record.
            AddPatientFlow.showAddPopup(this) { record ->
                SectionManager.clear()
                startActivity(Intent(this, PhotoCaptureHomeActivity::class.java).apply {
                    putExtra("PATIENT_RECORD", record)
                })
            }
        }
        binding.btnBackHome.setOnClickListener { backHome() }
    }

    private fun setupHeaderState() {
        // Applies only in history mode. COMPLETED and COMMITTED hide the controls and set
        // taskEnded; other statuses show their label. The elapsed clock is hidden in both cases
        // because history mode never starts the timer.
        val data = taskData ?: return
        if (data.status == "COMPLETED" || data.status == "COMMITTED") {
            binding.btnAutoCommit.visibility = View.GONE
            binding.tvHeading.text = getString(R.string.task_completed)
            binding.tvNotice.visibility = View.GONE
            binding.tvAiStatus.text = getString(R.string.capture_log_completed)
            binding.llElapsed.visibility = View.GONE
            binding.lottieAi.pauseAnimation()
            taskEnded = true
        } else {
            val statusText = when (data.status) {
                "PENDING" -> getString(R.string.ai_pending)
                "PROCESSING" -> getString(R.string.in_progress)
                "COMPLETED" -> getString(R.string.ai_completed)
                "COMMITTED" -> getString(R.string.submitted)
                "FAILED" -> getString(R.string.ai_failed)
                "CANCELLED" -> getString(R.string.ai_cancelled)
                else -> getString(R.string.ai_unknown)
            }
            binding.tvHeading.text = getString(R.string.task_status_title, statusText)
            binding.tvAiStatus.text = statusText
            binding.llElapsed.visibility = View.GONE
        }
    }

    private fun backHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and drops the activities above
        // it; finish() then removes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    private fun toggleAutoCommit() {
        // No request is made until a task id exists.
        if (taskId.isBlank()) return
        // Because autoExtractEnabled is true whenever runMode is "auto", "auto" switches to
        // "parsing", while "parsing" and "manual" both switch to "auto".
        val newMode = when {
            runMode == "auto" && autoExtractEnabled -> "parsing"
            runMode == "auto" -> "manual"
            else -> "auto"
        }
        CdaService.modifyTaskRunMode(resolveModuleId(), taskId, newMode, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // Local state changes only after the server accepts the new mode; the UI work goes
                // through runOnUiThread.
                runMode = newMode
                autoExtractEnabled = runMode == "parsing" || runMode == "auto"
                runOnUiThread {
                    updateAutoCommitUi()
                    Toast.makeText(
                        this@SseChatActivity,
                        getString(if (runMode == "auto") R.string.capture_auto_commit_on else R.string.capture_auto_commit_off),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

            override fun onFailure(error: String) {
                Timber.d(" modifyTaskRunMode failed: $error")
                runOnUiThread {
                    Toast.makeText(
                        this@SseChatActivity,
                        R.string.ai_failed_please_retry,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        })
    }

    private fun updateAutoCommitUi() {
        // The switch shows "on" only for "auto", so "parsing" appears off even though auto
        // extraction is enabled.
        val enabled = runMode == "auto"
        binding.ivAutoCommitSwitch.setImageResource(if (enabled) R.drawable.bg_switch_on else R.drawable.bg_switch_off)
        binding.tvAutoCommitTitle.setTextColor(getColor(if (enabled) R.color.home_gold_a else R.color.home_text_1))
    }

    private fun toggleProgress() {
        progressExpanded = !progressExpanded
        binding.logScroll.visibility = if (progressExpanded) View.VISIBLE else View.GONE
        binding.ivProgressChevron.rotation = if (progressExpanded) 180f else 0f
        binding.tvProgressToggle.text = getString(
            if (progressExpanded) R.string.capture_progress_collapse else R.string.capture_progress_expand,
        )
        if (progressExpanded) {
            // The scroll is posted so fullScroll runs after the newly visible log has been laid
            // out.
            binding.logScroll.post { binding.logScroll.fullScroll(View.FOCUS_DOWN) }
        }
    }

    override fun onBackButtonClick(view: View) {
        // History mode returns to the caller; live mode goes back to HomeActivity.
        if (taskData != null) finish() else backHome()
    }

    private fun observeSseMessages() {
        SseConnectionManager.createConnection(sessionId, "pdf_import")
        // The observer is tied to this activity's lifecycle and receives (sessionId, message)
        // pairs. Messages for other sessions are ignored.
        SseConnectionManager.getMessageUpdate().observe(this) { (messageSessionId, msg) ->
            if (messageSessionId == sessionId) {
                handleMessage(msg)
            }
        }
    }

    private fun handleMessage(msg: SseMessage) {
        // Stream types only add to the buffer, and TASK_STREAM_END closes the streaming row. Every
        // other type except CLASSIFY_COMPLETED and SESSION_STARTED flushes first, so streamed text
        // stays above the line that follows. Unlisted types are shown as AI lines.
        val displayText = extractDisplayContent(msg)
        when (msg.type) {
            "TASK_STREAM", "THOUGHT", "TASK_STREAM_DELTA", "STREAM_TOKEN" -> appendStreamingContent(displayText)
            "TASK_STREAM_END" -> flushStreamRow(true)
            "TASK_CHECKPOINT" -> {
                flushStreamRow()
                addSystemLine(displayText.ifBlank { msg.title.orEmpty() })
            }
            "TASK_COMPLETED" -> {
                flushStreamRow()
                markCompletedUi()
                if (displayText.isNotBlank()) {
                    addAiLine(displayText)
                }
                // handleTaskCompleted opens the result menu. The generic completion row is added
                // only when the message itself had no text.
                if (handleTaskCompleted(msg) && displayText.isBlank()) {
                    addLogRow(getString(R.string.capture_log_completed), R.color.home_accent_bright)
                }
            }
            "TASK_FAILED" -> {
                flushStreamRow()
                markFailedUi()
                // Falls back to the message title, then to a generic failure text.
                addLogRow(displayText.ifBlank { msg.title ?: getString(R.string.ai_failed) }, R.color.home_ctx_danger)
            }
            "TASK_CANCELLED" -> {
                flushStreamRow()
                markFailedUi()
                addAiLine(getString(R.string.task_cancelled))
            }
            "OCR_FAILED",
            "LLM_FAILED",
            "TOOL_FAILED",
            "RERANK_FAILED",
            "REPAIR_FAILED",
            "INSPECT_ISSUE",
            "KB_FAILED" -> {
                flushStreamRow()
                // Error events keep the log going; only TASK_FAILED and TASK_CANCELLED end the
                // task UI.
                addLogRow(displayText.ifBlank { msg.title ?: "" }, R.color.home_ctx_danger)
            }
            "TASK_STARTED",
            "BI_START",
            "KB_SEARCH",
            "INSPECT_STARTED",
            "OCR_STARTED",
            "LLM_CALL",
            "TOOL_CALL",
            "RERANK",
            "KB_RESULT",
            "BI_RELATED",
            "INSPECT_COMPLETED",
            "REPAIR_STARTED",
            "TOOL_RESULT",
            "RERANK_RESULT",
            "REPAIR_COMPLETED",
            "OCR_COMPLETED",
            "LLM_COMPLETE",
            "BI_COMPLETED",
            "BI_CORRELATION",
            "WORKFLOW_START",
            "WORKFLOW_COMPLETED",
            "EXTRACT_STARTED",
            "FILL_STARTED",
            "FILL_COMPLETED",
            "EXTRACT_COMPLETED",
            "REPORT_WORD",
            "REPORT_PDF",
            "REPORT_HTML",
            "REPORT_JSON",
            "REPORT_MARKDOWN",
            "CDA_DOCUMENT_UPDATE",
            "DOCUMENT_UPDATE",
            "DOCUMENT_PREPARED",
            "NOTIFY_NOTICE",
            "SYSTEM_NOTICE",
            "REVIEW_REQUESTED",
            "PHASE_CHANGED",
            "TASK_RESUME",
            "TASK_REVIEW",
            "TASK_PAUSE",
            "TASK_PHASE",
            "TASK_RETRY",
            "PLAN_CREATE",
            "PLAN_UPDATED",
            "PLAN_COMPLETED",
            "SUBTASK_COMPLETED",
            "OWNER_OVERRIDE" -> {
                flushStreamRow()
                if (displayText.isNotBlank()) {
                    addSystemLine(displayText)
                }
            }
            "TASK_UPDATE",
            "BI_DATA",
            "REVIEW_FEEDBACK",
            "TODO_LIST" -> {
                flushStreamRow()
                if (displayText.isNotBlank()) {
                    addAiLine(displayText)
                }
            }
            "CLASSIFY_COMPLETED",
            "SESSION_STARTED" -> Unit
            else -> {
                flushStreamRow()
                if (displayText.isNotBlank()) {
                    addAiLine(displayText)
                }
            }
        }
    }

    /**
     * Blank content yields the title or "". JSON-object content yields its inner content, else its
     * inner title, else "". Any other content, or content that fails to parse, is returned
     * unchanged. For example, {"title":"OCR"} with no inner content gives "OCR".
     */
    private fun extractDisplayContent(msg: SseMessage): String {
        val raw = msg.content
        if (raw.isNullOrBlank()) return msg.title ?: ""
        return try {
            val inner = Gson().fromJson(raw, SseContentMessage::class.java)
            when {
                // Only object-shaped content is unwrapped; a non-null result from other input
                // still returns the raw string.
                inner != null && raw.trim().startsWith("{") -> when {
                    !inner.content.isNullOrBlank() -> inner.content.orEmpty()
                    !inner.title.isNullOrBlank() -> inner.title.orEmpty()
                    else -> ""
                }
                else -> raw
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to parse message.content as SseContentMessage")
            raw
        }
    }

    /**
     * Module id precedence: task's moduleId, then the patient record's effective module id, then
     * the app-wide current module.
     */
    private fun resolveModuleId(): String = when {
        !taskData?.moduleId.isNullOrBlank() -> taskData!!.moduleId!!
        patientRecord?.effectiveModuleId().isNullOrBlank().not() -> patientRecord!!.effectiveModuleId()!!
        else -> AppContext.getCurrentModuleId()
    }

    private fun addAiLine(content: String) {
        addLogRow(content, R.color.home_text_2)
    }

    private fun addSystemLine(content: String) {
        // addLogRow also skips blank text, so this check only returns earlier.
        if (content.isBlank()) return
        addLogRow(content, R.color.home_text_2)
    }

    /**
     * Returns the new row binding so renderStreamRow can keep it, or null when the text is blank
     * and nothing is added. Each row is stamped with the current time and, while the task runs,
     * its text is mirrored into tvAiStatus.
     */
    private fun addLogRow(message: String, colorRes: Int): ItemQuickLogRowBinding? {
        if (message.isBlank()) return null
        val row = ItemQuickLogRowBinding.inflate(LayoutInflater.from(this), binding.logContainer, false)
        row.tvTime.text = DateTimeUtils.formatTime(System.currentTimeMillis())
        row.tvMessage.text = message
        row.tvMessage.setTextColor(getColor(colorRes))
        binding.logContainer.addView(row.root)
        if (!taskEnded) {
            binding.tvAiStatus.text = message
        }
        while (binding.logContainer.childCount > MAX_LOG_ROWS) {
            binding.logContainer.removeViewAt(0)
        }
        // Posted so the scroll happens after the new row is measured.
        binding.logScroll.post { binding.logScroll.fullScroll(View.FOCUS_DOWN) }
        return row
    }

    // 流式片段先写入缓冲区，250ms 内合并刷新一次
    private fun appendStreamingContent(delta: String) {
        if (delta.isBlank()) return
        streamBuffer.append(delta)
        // Each delta restarts the 250 ms wait. For example, deltas at 0, 100 and 200 ms produce
        // one render at about 450 ms unless a flush comes first.
        streamHandler.removeCallbacks(streamFlushRunnable)
        streamHandler.postDelayed(streamFlushRunnable, 250L)
    }

    private fun renderStreamRow() {
        // Trimming means a buffer of only whitespace renders nothing.
        val text = streamBuffer.toString().trim()
        if (text.isEmpty()) return
        val row = streamRow
        if (row != null) {
            row.tvMessage.text = text
            if (!taskEnded) binding.tvAiStatus.text = text
            binding.logScroll.post { binding.logScroll.fullScroll(View.FOCUS_DOWN) }
        } else {
            // The first render inflates the row in the primary text color; later renders rewrite
            // that same row.
            streamRow = addLogRow(text, R.color.home_text_1)
        }
    }

    private fun flushStreamRow(endOfStream: Boolean = false) {
        // Cancels the pending debounce and renders immediately. The row is detached only at stream
        // end or when text was buffered, so the next stream starts a fresh row. With an empty
        // buffer and no end flag, nothing changes.
        streamHandler.removeCallbacks(streamFlushRunnable)
        renderStreamRow()
        if (endOfStream || streamBuffer.isNotEmpty()) {
            streamRow = null
            streamBuffer.clear()
        }
    }

    private fun clearLogRows() {
        // Streaming state is reset as well, so a later render cannot write into a row that has
        // been removed.
        streamHandler.removeCallbacks(streamFlushRunnable)
        streamRow = null
        streamBuffer.clear()
        binding.logContainer.removeAllViews()
    }

    private fun markCompletedUi() {
        // taskEnded is set here, so later rows no longer replace the completed status text.
        stopTimer()
        taskEnded = true
        binding.tvHeading.text = getString(R.string.task_completed)
        binding.tvAiStatus.text = getString(R.string.capture_log_completed)
        binding.llElapsed.visibility = View.GONE
        binding.btnAutoCommit.visibility = View.GONE
        binding.tvNotice.visibility = View.GONE
        binding.lottieAi.pauseAnimation()
    }

    private fun markFailedUi() {
        // Unlike completion, the heading and auto-commit button stay as they are.
        stopTimer()
        taskEnded = true
        binding.tvAiStatus.text = getString(R.string.capture_log_failed)
        binding.llElapsed.visibility = View.GONE
        binding.lottieAi.pauseAnimation()
    }

    private fun startTimer() {
        startAt = System.currentTimeMillis()
        binding.tvElapsed.text = "00:00"
        // Removing the runnable first prevents two one-second loops from running at once.
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.post(timerRunnable)
    }

    private fun stopTimer() {
        timerHandler.removeCallbacks(timerRunnable)
    }

    private fun openLogDetail() {
        // Needs both ids; wentToLogDetail makes onResume reconnect and reload on return.
        if (sessionId.isBlank() || taskId.isBlank()) return
        wentToLogDetail = true
        SseLogDetailActivity.start(
            context = this,
            sessionId = sessionId,
            taskId = taskId,
            moduleId = resolveModuleId(),
            patientName = patientRecord?.patientsName ?: patientName.takeIf { it.isNotBlank() } ?: taskData?.title ?: "",
            initialLines = collectLogLines(),
        )
    }

    private fun collectLogLines(): ArrayList<String> {
        val lines = ArrayList<String>()
        // Collects message texts from the current rows, top to bottom. Timestamps are dropped, and
        // rows without a tvMessage or with blank text are skipped.
        for (index in 0 until binding.logContainer.childCount) {
            val child = binding.logContainer.getChildAt(index)
            child.findViewById<TextView>(R.id.tvMessage)?.text?.toString()?.takeIf { it.isNotBlank() }?.let(lines::add)
        }
        return lines
    }

    private fun handleTaskCompleted(msg: SseMessage): Boolean {
        // Returns true only for TASK_COMPLETED, after starting the result menu marked as coming
        // from a task run; this screen stays open.
        if (msg.type != "TASK_COMPLETED") return false
        val intent = Intent(this, AITaskResultMenuActivity::class.java).apply {
            putExtra("TASK_ID", taskId)
            putExtra("MODULE_ID", resolveModuleId())
            putExtra("FROM_TASK_RUN", true)
        }
        startActivity(intent)
        return true
    }

    private fun loadData() {
        val moduleId = resolveModuleId()
        CdaService.fetchTaskNotice(moduleId, taskId, object : ApiCallback<List<SseContentMessage>?> {
            override fun onSuccess(data: List<SseContentMessage>?) {
                // A null or empty reply leaves the existing rows untouched.
                if (data.isNullOrEmpty()) return
                val lines = ArrayList<Pair<String, String>>()
                // Notices are shown in the reverse of server order. A title-only entry adds its
                // title, and an entry with content adds only the content. The first value of each
                // pair is always "".
                for (entry in data.reversed()) {
                    val title = entry.title
                    val content = entry.content
                    if (!title.isNullOrBlank() && content.isNullOrBlank()) {
                        lines.add("" to title)
                    }
                    if (!content.isNullOrBlank()) {
                        lines.add("" to content)
                    }
                }
                if (lines.isEmpty()) return
                // The whole log, including any streaming row, is replaced on the UI thread.
                runOnUiThread {
                    clearLogRows()
                    lines.forEach { addLogRow(it.second, R.color.home_text_2) }
                }
            }

            override fun onFailure(error: String) {
                Timber.e("loadData failed: $error")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the clock and the stream debounce so neither touches the binding after destroy,
        // then drops this activity's message observers.
        timerHandler.removeCallbacksAndMessages(null)
        streamHandler.removeCallbacksAndMessages(null)
        SseConnectionManager.getMessageUpdate().removeObservers(this)
    }
}
