/*
 * Drives the screen shown after images are uploaded. It reads the task, session, paths and page
 * maps from the launching Intent, then either starts a server-side classification or shows
 * documents passed in directly. During classification it opens an SSE connection keyed by the
 * session id and filters incoming messages by that id. It appends their text as timestamped log
 * rows and runs an mm:ss timer on the main looper. A CLASSIFY_COMPLETED message is parsed into
 * ClassificationData, patched with local paths from pathMapping, turned into documents and
 * summarised, while a failure stops the timer and shows a failed state. The session id, task id,
 * documents and page maps are forwarded to whichever next screen follows: DragActivity,
 * SseChatActivity or the extraction launcher.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.norlalor.activity.DragActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.SseLogText
import com.norlalor.api.cda.CdaService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ClassificationData
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Document
import com.norlalor.model.DocumentFile
import com.norlalor.model.SseMessage
import com.norlalor.model.UnknownFiles
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAiPromptBinding
import com.garrivel.aiyiyun.databinding.ItemQuickLogRowBinding
import timber.log.Timber
import java.io.Serializable
import java.util.Locale
import java.util.UUID

/**
 * AI 准备页:对已上传的图片发起分类,订阅 SSE 展示进度日志。
 *
 * 状态切换:
 *  - 进入 → 调 cdaImageClassify,订阅 SSE
 *  - CLASSIFY_COMPLETED → 切到"分类完成"态 + 摘要子框
 *  - TASK_FAILED / 分类请求失败 → 显示分类失败
 *  - 完整自动 → 分类中则把 runMode 切为 parsing 并跳 SseChatActivity;已有文档则直接启动提取
 *  - 查看分类 → DragActivity
 */
class AIPromptActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityAiPromptBinding
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Empty until read from TASK_ID; while it is blank, onCreate skips classification and
     * startFullAuto refuses to submit.
     */
    private var taskId = ""
    /**
     * Keys both the SSE connection and the message filter, and is passed on to every next screen;
     * startClassification generates a random UUID when the launcher supplies none.
     */
    private var currentSessionId: String = ""
    /**
     * Read here only for logging and for forwarding to DragActivity and the extraction launcher.
     */
    private var documentIds: Map<String, String> = emptyMap()
    /**
     * Rows shown once at the top of the log when classification starts, before any SSE text
     * arrives.
     */
    private var initialLogLines: List<String> = emptyList()
    /**
     * Text of the most recent log row; addLogRow compares against it so a message repeated
     * back-to-back is shown only once.
     */
    private var lastLogText: String = ""

    /**
     * Documents to submit. They are either read from the DOCUMENTS extra when no classification
     * runs, or rebuilt from the classification result; they are counted in the summary.
     */
    private var documents: List<Document> = emptyList()
    /** 待分类的图片路径。 */
    private var imagePaths: List<String> = emptyList()
    /** PDF imageKey -> 总页数,查看分类时透传给 DragActivity。 */
    private var pageCounts: Map<String, Int> = emptyMap()
    /** PDF imageKey -> 逐页路径,查看分类时透传给 DragActivity。 */
    private var pagePaths: Map<String, List<String>> = emptyMap()
    /** PDF imageKey -> serverKey 列表,透传给 DragActivity 及提取流程。 */
    private var pageKeys: Map<String, List<String>> = emptyMap()

    /**
     * True from startClassification until showSummary or showClassifyFailed runs; it decides which
     * branch startFullAuto takes.
     */
    private var classifying = false
    private var classifyFailed = false
    /**
     * Whether the summary box shows every line or only SUMMARY_COLLAPSED_LINES; showSummary resets
     * it to collapsed each time.
     */
    private var summaryExpanded = false
    /**
     * Wall-clock start in milliseconds read by timerRunnable; startTimer resets it.
     */
    private var classifyStartAt: Long = 0L
    /**
     * Non-null only after a CLASSIFY_COMPLETED message yields data. It gates the
     * view-classification button and switches buildSummaryLines to group-based counting.
     */
    private var classificationData: ClassificationData? = null
    /** 每组只生成一份文件,用于由分类结果构建文档,并透传给 DragActivity。 */
    private var oneFilePerGroup = false
    /** 运行模式,默认 manual;分类中点击完整自动时切为 parsing。 */
    private var runMode: String = "manual"
    /** 强制 OCR 标志,随分类请求发送。 */
    private var forcedOcr: Int = 1
    /**
     * Lines for the collapsible summary box. They are rebuilt in showSummary and read by
     * renderSummaryBox and toggleSummaryExpanded.
     */
    private var summaryLines: List<String> = emptyList()

    /**
     * Bound to the main looper, so timerRunnable may touch views; onDestroy drops every pending
     * post.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    private val timerRunnable = object : Runnable {
        override fun run() {
            // Elapsed whole seconds, clamped at zero. For example, 125000 ms elapsed gives 125 s,
            // which is shown as 02:05.
            val seconds = ((System.currentTimeMillis() - classifyStartAt) / 1000).coerceAtLeast(0)
            binding.tvElapsed.text = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
            // Re-posts itself every second until stopTimer removes it, so the label ticks only
            // while classification runs.
            timerHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiPromptBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed getSerializableExtra is used, and below that the deprecated
        // untyped form. Because of the safe cast, a missing or mismatched extra becomes null, and
        // onCreate then returns here without running the setup below.
        patientRecord = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
            }
        ) ?: return
        patientRecord.fixNullFields()

        taskId = intent.getStringExtra("TASK_ID") ?: ""
        currentSessionId = intent.getStringExtra("SESSION_ID") ?: ""
        // Every map and list extra below follows the same pattern: a missing or wrongly typed
        // value falls back to an empty collection instead of throwing.
        documentIds = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("DOCUMENT_IDS", Serializable::class.java) as? HashMap<String, String>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("DOCUMENT_IDS") as? HashMap<String, String>
            }
        ) ?: emptyMap()
        initialLogLines = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("INITIAL_LOG_LINES", Serializable::class.java) as? ArrayList<String>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("INITIAL_LOG_LINES") as? ArrayList<String>
            }
        ) ?: emptyList()
        imagePaths = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("IMAGE_PATHS", Serializable::class.java) as? ArrayList<String>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("IMAGE_PATHS") as? ArrayList<String>
            }
        ) ?: emptyList()
        pageCounts = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PAGE_COUNTS", Serializable::class.java) as? Map<String, Int>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PAGE_COUNTS") as? Map<String, Int>
            }
        ) ?: emptyMap()
        pagePaths = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PAGE_PATHS", Serializable::class.java) as? Map<String, List<String>>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PAGE_PATHS") as? Map<String, List<String>>
            }
        ) ?: emptyMap()
        pageKeys = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PAGE_KEYS", Serializable::class.java) as? Map<String, List<String>>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PAGE_KEYS") as? Map<String, List<String>>
            }
        ) ?: emptyMap()
        // Assigns the field declared further down, which maps file names to local absolute paths
        // for enrichClassificationDataWithOriginalPaths.
        pathMapping = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PATH_MAPPING", Serializable::class.java) as? Map<String, String>
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PATH_MAPPING") as? Map<String, String>
            }
        ) ?: emptyMap()
        oneFilePerGroup = intent.getBooleanExtra("ONE_FILE_PER_GROUP", false)
        runMode = intent.getStringExtra("RUN_MODE") ?: "manual"
        // Defaults to 1 when absent, and is sent unchanged with the classify request.
        forcedOcr = intent.getIntExtra("FORCED_OCR", 1)
        Timber.d(
            "[CdaPrepare] prompt receive: taskId=$taskId, session=$currentSessionId, documentIds=${documentIds.size}$documentIds, initialLogs=${initialLogLines.size}, images=${imagePaths.size}, runMode=$runMode, oneFilePerGroup=$oneFilePerGroup"
        )

        binding.navigationBar.tvTitle.text = getString(R.string.overview)
        binding.navigationBar.ivEdit.visibility = View.GONE   // 本页无编辑按钮
        setupActions()

        if (taskId.isNotBlank() && imagePaths.isNotEmpty()) {
            // 有任务和待分类图片:发起异步分类
            startClassification()
        } else {
            // 否则直接展示 DOCUMENTS 中携带的文档
            documents = readDocuments()
            // Here classificationData stays null, so buildSummaryLines groups these documents by
            // their type name.
            showSummary()
        }
    }

    private fun setupActions() {
        binding.btnStart.setOnClickListener { startFullAuto() }
        // The label and the card share one toggle, which ignores taps when there are too few lines
        // to collapse.
        binding.tvExpand.setOnClickListener { toggleSummaryExpanded() }
        binding.summaryCard.setOnClickListener { toggleSummaryExpanded() }
        binding.btnPrev.setOnClickListener {
            // Does nothing until classification data exists; showSummary and showClassifyFailed
            // also hide the button in that case.
            val classification = classificationData ?: return@setOnClickListener
            startActivity(Intent(this, DragActivity::class.java).apply {
                putExtra("ClassificationData", classification)
                putExtra("PATIENT_RECORD", patientRecord)
                putExtra("TASK_ID", taskId)
                putExtra("SESSION_ID", currentSessionId)
                // Maps are copied into HashMap because putExtra needs a Serializable value.
                putExtra("DOCUMENT_IDS", HashMap(documentIds))
                putExtra("PAGE_COUNTS", HashMap(pageCounts))
                putExtra("PAGE_PATHS", HashMap(pagePaths))
                putExtra("PAGE_KEYS", HashMap(pageKeys))
                putExtra("ONE_FILE_PER_GROUP", oneFilePerGroup)
                putExtra("RUN_MODE", runMode)
            })
            // Finishes after launching, so this screen is removed from the back stack.
            finish()
        }
    }

    private fun startClassification() {
        // Reuses a session id passed in by the launcher; otherwise a fresh UUID keys both the
        // connection and the message filter.
        if (currentSessionId.isBlank()) currentSessionId = UUID.randomUUID().toString()
        classifying = true
        binding.tvTitle.text = getString(R.string.capture_classifying)
        binding.tvSubtitle.text = getString(R.string.capture_classify_reminder)
        binding.aiSection.visibility = View.VISIBLE
        // Initial lines are added only the first time, guarded by initialLogShown.
        showInitialLogs()
        binding.summarySection.visibility = View.GONE
        binding.btnPrev.visibility = View.GONE
        binding.btnStart.alpha = 1f
        binding.btnStart.text = getString(R.string.ai_prompt_full_auto)
        binding.tvStartHint.visibility = View.VISIBLE
        startTimer()

        Timber.d("[CdaPrepare] start classify: session=$currentSessionId, taskId=$taskId, images=${imagePaths.size}, documentIds=${documentIds.size}")
        // Order matters: the connection is created first, then the observer is registered, and the
        // classify request is posted last.
        SseConnectionManager.createConnection(currentSessionId, "classify")
        // Every session's messages arrive on the shared messageUpdate stream, so pairs whose
        // session id differs from currentSessionId are ignored; the observer is tied to this
        // activity's lifecycle.
        SseConnectionManager.messageUpdate.observe(this) { (sessionId, message) ->
            if (sessionId == currentSessionId) handleClassifyMessage(message)
        }
        // The classify call is posted 200 ms after the connection and observer are set up, on the
        // root view's handler.
        binding.root.postDelayed({ requestClassify() }, 200)
    }

    private fun requestClassify() {
        // The name sent for each image is the last path segment, e.g. /scan/p1.jpg becomes p1.jpg.
        val imageNames = imagePaths.map { it.substringAfterLast('/') }
        CdaService.cdaImageClassify(
            moduleId = patientRecord.effectiveModuleId(),
            sessionId = currentSessionId,
            filePath = imagePaths,
            taskId = taskId,
            chatOpt = "",
            imageNames = imageNames,
            runMode = runMode,
            forcedOcr = forcedOcr,
            callback = object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // 请求受理成功不代表分类成功;等待 SSE CLASSIFY_COMPLETED/TASK_FAILED。
                    Timber.d("[CdaPrepare] classify request success")
                }

                override fun onFailure(error: String) {
                    Timber.e("[CdaPrepare] classify request failed: $error")
                    // The callback is handled through runOnUiThread before views change, since it
                    // may arrive off the main thread.
                    runOnUiThread { showClassifyFailed() }
                }
            },
        )
    }

    /**
     * Blocks a second tap while a run-mode switch or an extraction launch is pending; it is
     * cleared on failure or when the launcher's callback fires.
     */
    private var autoStarting = false

    /**
     * 完整自动:
     *  - 仍在分类 → 把任务 runMode 切为 parsing,成功后跳 SseChatActivity;
     *  - 已有文档 → 直接启动提取;
     *  - 否则提示无可提交内容。
     */
    private fun startFullAuto() {
        if (autoStarting) return
        Timber.d(
            "[CdaPrepare] full auto click: session=$currentSessionId, taskId=$taskId, classifying=$classifying, documents=${documents.size}, documentIds=${documentIds.size}"
        )
        if (taskId.isBlank()) {
            Toast.makeText(this, R.string.nothing_to_submit, Toast.LENGTH_LONG).show()
            return
        }
        // While classification is still running, the server task is switched to parsing instead of
        // waiting for results. The next screen then follows progress under the same session id.
        if (classifying) {
            autoStarting = true
            Timber.d("[CdaPrepare] full auto: still classifying, switch runMode to parsing, taskId=$taskId")
            CdaService.modifyTaskRunMode(
                patientRecord.effectiveModuleId(),
                taskId,
                "parsing",
                object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        Timber.d("[CdaPrepare] switch runMode success")
                        runOnUiThread {
                            // runMode is updated before openCaptureProgress so the new mode is
                            // forwarded as RUN_MODE.
                            runMode = "parsing"
                            openCaptureProgress()
                        }
                    }

                    override fun onFailure(error: String) {
                        Timber.w("[CdaPrepare] switch runMode failed: $error")
                        // The guard is released so the user can tap again after the failure toast.
                        autoStarting = false
                        runOnUiThread {
                            Toast.makeText(
                                this@AIPromptActivity,
                                error.ifBlank { getString(R.string.ai_failed_please_retry) },
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                },
            )
            return
        }

        // Reached after classification has produced documents, or when DOCUMENTS were passed in.
        // The documents go straight to extraction in parsing mode, together with pageKeys and
        // documentIds.
        if (documents.isNotEmpty()) {
            autoStarting = true
            Timber.d("[CdaPrepare] start extraction: session=$currentSessionId, taskId=$taskId, documents=${documents.size}, documentIds=${documentIds.size}, files=${documents.sumOf { it.files?.size ?: 0 }}")
            // 已有文档:直接以 parsing 模式启动提取
            CdaExtractionLauncher.start(this, patientRecord, taskId, documents, pageKeys, "parsing", currentSessionId, documentIds) {
                // The launcher calls this lambda to reset the guard; when it does so is up to the
                // launcher.
                autoStarting = false
            }
            return
        }

        // Reached when classification finished or failed without producing any document.
        Toast.makeText(this, R.string.nothing_to_submit, Toast.LENGTH_LONG).show()
    }

    private fun openCaptureProgress() {
        // Copies the text of every log row shown so far, skipping blanks, so the next screen
        // receives the same history as INITIAL_LOG_LINES.
        val initialProgressLines = buildList {
            for (i in 0 until binding.logContainer.childCount) {
                val row = binding.logContainer.getChildAt(i)
                val text = row.findViewById<TextView>(R.id.tvMessage)?.text?.toString()
                if (!text.isNullOrBlank()) add(text)
            }
        }
        Timber.d("[CdaPrepare] open capture progress: session=$currentSessionId, taskId=$taskId, initialLogs=${initialProgressLines.size}, runMode=$runMode")
        startActivity(Intent(this, SseChatActivity::class.java).apply {
            putExtra("SESSION_ID", currentSessionId)
            putExtra("TASK_ID", taskId)
            putExtra("PATIENT_NAME", patientRecord.patientsName)
            putExtra("PATIENT_RECORD", patientRecord)
            putExtra("RUN_MODE", runMode)
            putExtra("INITIAL_LOG_LINES", ArrayList(initialProgressLines))
        })
        finish()
    }

    private fun handleClassifyMessage(message: SseMessage) {
        // Only the two terminal types change state; every other type is treated as progress text
        // for the log.
        when (message.type) {
            "CLASSIFY_COMPLETED" -> {
                // The result of this parse may be null, which the enrich step turns either into
                // unknown files or into null.
                val json = Gson().fromJson(message.content, ClassificationData::class.java)
                val data = enrichClassificationDataWithOriginalPaths(json)
                classificationData = data
                // The documents built here feed both the summary counts and the extraction branch
                // of startFullAuto.
                documents = CdaDocumentBuilder.fromClassification(data, oneFilePerGroup)
                showSummary()
            }
            "TASK_FAILED" -> showClassifyFailed()
            else -> appendLog(message)
        }
    }

    private var initialLogShown = false

    private fun appendLog(message: SseMessage) {
        // Messages for which SseLogText yields no text are dropped.
        val text = SseLogText.extract(message) ?: return
        addLogRow(text, R.color.home_text_2)
    }

    private fun showInitialLogs() {
        if (initialLogShown) return
        initialLogShown = true
        Timber.d("[CdaPrepare] show initial logs: count=${initialLogLines.size}")
        initialLogLines.forEach { addLogRow(it) }
    }

    private fun addLogRow(textContent: String, colorRes: Int = R.color.home_text_2) {
        // Only back-to-back duplicates are suppressed: A, A, B shows A then B, while A, B, A shows
        // all three.
        if (textContent.isBlank() || textContent == lastLogText) return
        lastLogText = textContent
        val row = ItemQuickLogRowBinding.inflate(LayoutInflater.from(this), binding.logContainer, false)
        row.tvTime.text = DateTimeUtils.formatTime(System.currentTimeMillis())
        row.tvMessage.text = textContent
        row.tvMessage.setTextColor(getColor(colorRes))
        binding.logContainer.addView(row.root)
        // Scrolling is posted so it runs after the new row has been added to the container.
        binding.logScroll.post { binding.logScroll.fullScroll(View.FOCUS_DOWN) }
    }

    private fun showSummary() {
        // Stops the timer and clears both flags, so a later tap on start takes the documents
        // branch of startFullAuto.
        stopTimer()
        classifying = false
        classifyFailed = false
        binding.tvTitle.text = getString(R.string.ai_prompt_ready_title)
        binding.tvSubtitle.text = getString(R.string.activity_ai_prompt_data_ready_tap_next)
        binding.aiSection.visibility = View.GONE
        binding.summarySection.visibility = View.VISIBLE
        binding.ivAvatar.visibility = View.VISIBLE
        binding.btnStart.alpha = 1f
        binding.btnStart.text = getString(R.string.ai_prompt_start_capture)
        binding.tvStartHint.visibility = View.GONE
        // "查看分类"按钮:有分类数据时显示,点击跳 DragActivity;无数据则隐藏
        binding.btnPrev.visibility = if (classificationData != null) View.VISIBLE else View.GONE
        val docCount = documents.size
        // For example, two documents with 3 and 2 files give a docCount of 2 and a fileCount of 5.
        val fileCount = documents.sumOf { it.files?.size ?: 0 }
        binding.tvSummary.visibility = View.VISIBLE
        binding.tvSummary.text = getString(R.string.summary_doc_count, docCount, fileCount)
        summaryLines = buildSummaryLines()
        summaryExpanded = false
        renderSummaryBox()
        Timber.d("[CdaPrepare] classify done: documents=${documents.size}, files=${documents.sumOf { it.files?.size ?: 0 }}, session=$currentSessionId")
    }

    private fun showClassifyFailed() {
        stopTimer()
        classifying = false
        classifyFailed = true
        binding.tvTitle.text = getString(R.string.capture_classify_failed)
        binding.tvSubtitle.text = ""
        binding.aiSection.visibility = View.GONE
        binding.summarySection.visibility = View.VISIBLE
        // The avatar, summary text and card are hidden, leaving the failed title, the dimmed start
        // button and the classification link if data exists.
        binding.ivAvatar.visibility = View.GONE
        binding.tvSummary.visibility = View.GONE
        binding.summaryCard.visibility = View.GONE
        binding.btnStart.alpha = 0.45f
        binding.btnPrev.visibility = if (classificationData != null) View.VISIBLE else View.GONE
        // The failure is also logged in the danger colour; a repeated failure message right after
        // it is skipped by addLogRow's duplicate check.
        addLogRow(getString(R.string.capture_classify_failed), R.color.home_ctx_danger)
    }

    private fun buildSummaryLines(): List<String> {
        val lines = mutableListOf<String>()
        val classification = classificationData
        if (classification != null) {
            classification.groups?.forEach { group ->
                val count = group.documents?.sumOf { it.files?.size ?: 1 } ?: 0
                if (count > 0) {
                    // The label falls back from type name to category name to type code, and then
                    // to the uncategorized string if all of them are blank.
                    val displayName = group.documentTypeName.takeIf { it.isNotBlank() }
                        ?: group.categoryName.takeIf { it.isNotBlank() }
                        ?: group.documentTypeCode
                    lines.add(getString(R.string.ai_prompt_summary_line_fmt, displayName.ifBlank { getString(R.string.uncategorized_data) }, count))
                }
            }
            // Unknown files get their own line, listed after the groups.
            val unknownCount = classification.unknown?.files?.size ?: 0
            if (unknownCount > 0) {
                lines.add(getString(R.string.ai_prompt_summary_line_fmt, getString(R.string.uncategorized_data), unknownCount))
            }
        } else {
            // Without classification data, documents are grouped by type name, and null or blank
            // names are listed together under the uncategorized label.
            documents.groupBy { it.documentTypeName?.takeIf { name -> name.isNotBlank() }.orEmpty() }.forEach { (name, docs) ->
                lines.add(getString(R.string.ai_prompt_summary_line_fmt, name.ifBlank { getString(R.string.uncategorized_data) }, docs.sumOf { it.files?.size ?: 1 }))
            }
        }
        return lines
    }

    private fun renderSummaryBox() {
        binding.summaryCard.visibility = if (summaryLines.isEmpty()) View.GONE else View.VISIBLE
        if (summaryLines.isEmpty()) return
        binding.tvClassSummary.text = summaryLines.joinToString("\n")
        // With 5 lines and a limit of 3, the text is clipped to 3 lines and the expand label
        // shows. With 3 or fewer lines the label is hidden and the state resets to collapsed.
        val canExpand = summaryLines.size > SUMMARY_COLLAPSED_LINES
        binding.tvClassSummary.maxLines = if (summaryExpanded) Int.MAX_VALUE else SUMMARY_COLLAPSED_LINES
        binding.tvExpand.visibility = if (canExpand) View.VISIBLE else View.GONE
        binding.tvExpand.text = getString(if (summaryExpanded) R.string.course_summary_collapse else R.string.course_summary_expand)
        if (!canExpand) summaryExpanded = false
    }

    private fun toggleSummaryExpanded() {
        if (summaryLines.size <= SUMMARY_COLLAPSED_LINES) return
        summaryExpanded = !summaryExpanded
        renderSummaryBox()
    }

    private fun startTimer() {
        // Removing the runnable before posting keeps only one tick queued, even if startTimer runs
        // twice.
        classifyStartAt = System.currentTimeMillis()
        binding.tvElapsed.text = "00:00"
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.post(timerRunnable)
    }

    private fun stopTimer() {
        timerHandler.removeCallbacks(timerRunnable)
    }

    private fun readDocuments(): List<Document> {
        // Any exception while reading or casting the DOCUMENTS extra is logged and treated as no
        // documents.
        return try {
            (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("DOCUMENTS", Serializable::class.java) as? List<Document>
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("DOCUMENTS") as? List<Document>
                }
            ) ?: emptyList()
        } catch (e: Exception) {
            Timber.e(e, "Exception")
            emptyList()
        }
    }

    private var pathMapping: Map<String, String> = emptyMap()

    /**
     * 用 pathMapping 把分类结果中的文件名还原为本地原始绝对路径;
     * 分类结果为空或没有任何文件时,把 pathMapping 中的全部文件归入 unknown。
     */
    private fun enrichClassificationDataWithOriginalPaths(classification: ClassificationData?): ClassificationData? {
        // A null result with local files becomes data whose only content is every mapped file,
        // listed as unknown; with no mapping the result stays null.
        if (classification == null) {
            return if (pathMapping.isNotEmpty()) {
                ClassificationData(
                    null,
                    UnknownFiles(
                        files = pathMapping.map { (fileName, path) ->
                            DocumentFile(fileName, path, null)
                        }
                    ),
                    null,
                    false,
                    null,
                )
            } else {
                null
            }
        }
        // Documents are changed in place: blank type and category codes and names are filled in
        // from their group.
        classification.groups?.forEach { group ->
            group.documents?.forEach { document ->
                if (document.documentTypeCode.isNullOrBlank()) {
                    document.documentTypeCode = group.documentTypeCode
                }
                if (document.documentTypeName.isNullOrBlank()) {
                    document.documentTypeName = group.documentTypeName
                }
                if (document.categoryCode.isNullOrBlank()) {
                    document.categoryCode = group.categoryCode
                }
                if (document.categoryName.isNullOrBlank()) {
                    document.categoryName = group.categoryName
                }
                document.files?.forEach { file ->
                    val originalPath = pathMapping[file.fileName]
                    if (originalPath != null) {
                        file.fileAbsolutePath = originalPath
                    }
                }
            }
        }
        classification.unknown?.files?.forEach { file ->
            val originalPath = pathMapping[file.fileName]
            if (originalPath != null) {
                file.fileAbsolutePath = originalPath
            }
        }
        // If no group has any document, unknown has no files and pathMapping is not empty, a copy
        // is returned that lists every mapped file as unknown. For example, {p1.jpg →
        // /scan/p1.jpg} becomes one unknown file with that path.
        return if (
            (classification.groups?.none { !it.documents.isNullOrEmpty() } ?: true) &&
            classification.unknown?.files.isNullOrEmpty() &&
            pathMapping.isNotEmpty()
        ) {
            classification.copy(
                unknown = UnknownFiles(
                    files = pathMapping.map { (fileName, path) ->
                        DocumentFile(fileName, path, null)
                    }
                )
            )
        } else {
            classification
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending timer tick so it cannot touch views after destroy.
        timerHandler.removeCallbacksAndMessages(null)
        // Observers on the shared streams are removed for this activity in addition to the
        // lifecycle-bound cleanup.
        SseConnectionManager.messageUpdate.removeObservers(this)
        SseConnectionManager.connectionStatus.removeObservers(this)
    }

    companion object {
        private const val RUN_MODE_PARSING = "parsing"
        /**
         * Number of lines shown while the summary box is collapsed.
         */
        private const val SUMMARY_COLLAPSED_LINES = 3
        private const val TAG = "AYYDEBUG"
    }
}
