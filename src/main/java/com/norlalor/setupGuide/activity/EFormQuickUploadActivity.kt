/*
 * Lets the user pick CRF documents, uploads each one, and starts a crfFormGen task whose progress
 * arrives over SSE and is shown as a timestamped log. Picked files go through handleSelectedFile,
 * then uploadCrfFile, then onUploadSuccess; doc, docx and md files take an extra mergePdf step.
 * The attachments list and updateStartState decide whether "start" is enabled. Starting runs
 * startParsing, then BalanceGuard, then launchTask, which creates a fresh sessionId, opens the SSE
 * connection and calls runCrf; observeSseMessages passes on only events for that sessionId. The
 * parsing, navigating and handedOffToDetail flags guard against re-entry and decide whether
 * onDestroy disconnects the session. Network callbacks switch to the main thread before they touch
 * the list or any views.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.format.Formatter
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.ai.CrfService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.SseContentMessage
import com.norlalor.model.SseMessage
import com.norlalor.setupGuide.QuickConfigFlow
import com.norlalor.setupGuide.model.CrfRunResult
import com.norlalor.setupGuide.popup.CrfRunModePopup
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.FileUtils
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformQuickUploadBinding
import com.garrivel.aiyiyun.databinding.ItemQuickLogRowBinding
import com.garrivel.aiyiyun.databinding.ItemQuickUploadFileBinding
import com.lxj.xpopup.XPopup

import java.util.Locale
import java.util.UUID

/**
 * 上传 CRF 文件并启动 CRF 表单生成任务（SSE 路由 crfFormGen）的界面。
 *
 * quickConfig 流程下作为快速配置的一步，显示步骤角标，"下一步"跳
 * [com.norlalor.setupGuide.activity.ModuleCreatedActivity]；解析中「查看详情」跳 [EFormUploadActivity]，
 * 并把 sessionId / taskId 一并交接。
 *
 * 不带 quickConfig 参数进入时只用于补传文件，不显示配置引导流程。
 */
class EFormQuickUploadActivity : AyyBaseActivity() {

    companion object {
        /**
         * Intent key for the module id; onCreate shows a tip and finishes when it is blank.
         */
        const val EXTRA_MODULE_ID = "moduleId"

        // runCrf 的全自动运行模式。
        private const val RUN_MODE_AUTO = "auto"

        // 可选择上传的文件扩展名。
        private val ALLOW_EXTS = setOf("pdf", "doc", "docx", "xls", "xlsx", "md", "markdown")
        /**
         * The picker filters only by these MIME types, so handleSelectedFile still rejects files
         * outside ALLOW_EXTS, for example a .txt file offered as text/plain.
         */
        private val ACCEPT_MIME_TYPES = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/markdown",
            "text/plain",
        )
        // PDF/XLS/XLSX 上传后直接使用服务端路径；其余格式先经 mergePdf 合并成 PDF
        // （见 onUploadSuccess 里对这个集合的分支）。
        private val KEEP_ORIGINAL_EXTS = setOf("pdf", "xls", "xlsx")

        /**
         * 进入 quick upload。传了 [quickModuleType] 才开启 quickConfig 流程（见 QuickConfigFlow），
         * [quickIsQueue] 随之写入 Intent，之后透传到 ModuleCreatedActivity。
         */
        fun start(context: Context, moduleId: String, quickModuleType: Int? = null, quickIsQueue: Int = 0) {
            // moduleId is always put in the Intent; the quickConfig extras are written only when a
            // module type is given.
            context.startActivity(Intent(context, EFormQuickUploadActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                if (quickModuleType != null) QuickConfigFlow.enable(this, quickModuleType, quickIsQueue)
            })
        }
    }

    /**
     * Assigned in onCreate before any listener, callback or SSE observer that reads it can run.
     */
    private lateinit var binding: ActivityEformQuickUploadBinding
    /**
     * Empty until onCreate reads the extra; it is passed to every CrfService call and to both
     * follow-up pages.
     */
    private var moduleId = ""

    private var quickConfig = false
    /**
     * Read from QuickConfigFlow in onCreate and passed unchanged to ModuleCreatedActivity and
     * EFormUploadActivity, together with isQueue.
     */
    private var moduleType = 1
    private var isQueue = 0

    /**
     * Files in the order they were picked; network callbacks change it only inside runOnUiThread,
     * so renderFiles never races with them.
     */
    private val attachments = mutableListOf<UploadFile>()
    private val gson = Gson()

    /**
     * Blank until launchTask; each launch replaces it with a new UUID, and the SSE filter compares
     * incoming events against the current value.
     */
    private var sessionId = ""
    /**
     * Filled only when runCrf succeeds with a non-blank taskId; openDetail is the only reader.
     */
    private var taskId = ""
    private var autoMode = true
    /**
     * True from launchTask until completion, cancellation or any failure; while set, file removal,
     * a new start and updateStartState are all blocked.
     */
    private var parsing = false
    /**
     * Set once by goToCreated and never cleared, because the page finishes right after.
     */
    private var navigating = false

    /** 已把会话交接给详情页——详情页沿用同一 sessionId，不能再在本页断连。 */
    private var handedOffToDetail = false

    private var startAt = 0L
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every second while a task runs; 125 s elapsed shows "02:05", and minutes
     * are not capped, so 3700 s shows "61:40".
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            val s = (System.currentTimeMillis() - startAt) / 1000
            binding.tvElapsed.text = String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60)
            timerHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started; a cancelled picker delivers an empty list, so nothing happens.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
    ) { uris -> uris.forEach(::handleSelectedFile) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformQuickUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        quickConfig = QuickConfigFlow.isEnabled(intent)
        moduleType = QuickConfigFlow.moduleType(intent)
        isQueue = QuickConfigFlow.isQueue(intent)
        // showSimpleTip only finishes from its callback, so the rest of onCreate still runs while
        // the tip is shown.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.eform_landing_upload_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        if (quickConfig) {
            // quickConfig 流程：顶栏"下一步"、步骤角标和底部可点击指引。
            binding.navigationBar.llNavAction.visibility = View.VISIBLE
            binding.navigationBar.ivNavAction.visibility = View.GONE
            binding.navigationBar.tvNavAction.text = getString(R.string.next)
            binding.navigationBar.llNavAction.setOnClickListener { goToCreated() }
            // Both format arguments are the total, so this page always appears as the last step,
            // for example 4 of 4 when a solution step is needed and 3 of 3 otherwise.
            val total = 3 + if (QuickConfigFlow.needsSolutionStep(moduleType)) 1 else 0
            binding.tvStep.text = getString(R.string.quick_upload_step_fmt, total, total)
            setupFootHint()
        } else {
            // 仅作补传文件用：隐藏导航"下一步"、步骤角标、下一步按钮和底部指引，换用中性提示文案。
            binding.navigationBar.llNavAction.visibility = View.GONE
            binding.stepChip.visibility = View.GONE
            binding.btnNext.visibility = View.GONE
            binding.tvFootHint.visibility = View.GONE
            // Replaces the notice text for the supplementary-upload use; the quickConfig branch
            // leaves the layout's default text.
            binding.tvNotice.text = getString(R.string.quick_upload_notice_neutral)
        }

        binding.uploadZone.setOnClickListener {
            filePickerLauncher.launch(ACCEPT_MIME_TYPES)
        }
        binding.btnStart.setOnClickListener { startParsing() }
        binding.btnDetail.setOnClickListener { openDetail() }
        binding.btnNext.setOnClickListener { goToCreated() }

        // Registered before any session exists; because blank sessionIds are filtered out, nothing
        // is handled until launchTask runs.
        observeSseMessages()
        // With no attachments yet, this disables and dims the start button.
        updateStartState()
    }

    /**
     * 底部指引：把文案末尾的动作部分做成可点击的"下一步"。文案不以动作部分结尾时只显示纯文本。
     */
    private fun setupFootHint() {
        // Only the trailing action text becomes clickable; for example, if the full text is "Done?
        // Tap Next" and the action is "Next", base is "Done? Tap " and the span covers the last
        // four characters.
        val full = getString(R.string.quick_upload_start_hint)
        val action = getString(R.string.quick_upload_start_hint_action)
        val base = full.removeSuffix(action)
        // removeSuffix returns the same string when the action is not at the end, so the equality
        // check detects that case and falls back to plain text.
        if (base == full) {
            binding.tvFootHint.text = full
            return
        }
        val span = SpannableString(full)
        span.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = goToCreated()
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@EFormQuickUploadActivity, R.color.ds_brand)
                    ds.isFakeBoldText = true
                }
            },
            base.length,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.tvFootHint.text = span
        // ClickableSpan receives taps only when LinkMovementMethod is set; the transparent
        // highlight keeps the tapped range from being tinted.
        binding.tvFootHint.movementMethod = LinkMovementMethod.getInstance()
        binding.tvFootHint.highlightColor = Color.TRANSPARENT
        binding.tvFootHint.isClickable = true
        binding.tvFootHint.isFocusable = true
    }

    override fun onResume() {
        super.onResume()
        // 解析中回到前台时重新建立一次 SSE 连接。
        if (parsing && sessionId.isNotBlank()) {
            SseConnectionManager.createConnection(sessionId, "crfFormGen")
        }
    }

    override fun onDestroy() {
        // Stops the elapsed-time runnable so it cannot write to binding after the activity is
        // gone.
        timerHandler.removeCallbacksAndMessages(null)
        // 已交接给详情页则不断开——它沿用同一 sessionId 继续收事件；其余情况一律断开。
        if (sessionId.isNotBlank() && !handedOffToDetail) {
            SseConnectionManager.disconnect(sessionId)
        }
        super.onDestroy()
    }

    // ----- 文件选择 / 上传 / 列表 -----

    private fun handleSelectedFile(uri: Uri) {
        // Works on a local copy of the picked document; if copying fails, the file is never added
        // to the list.
        val localFile = FileUtils.copyUriToLocalFile(this, uri) ?: run {
            toast(getString(R.string.crf_upload_failed))
            return
        }
        // The extension comes from the copy's file name, lowercased, so "Form.PDF" is accepted as
        // "pdf"; a name with no extension gives "" and is rejected.
        val ext = localFile.extension.lowercase()
        if (ext.isBlank() || ext !in ALLOW_EXTS) {
            // The rejected copy is deleted here because no upload callback will ever clean it up.
            localFile.delete()
            toast(getString(R.string.crf_unsupported_file))
            return
        }
        val displayName = FileUtils.queryDisplayName(this, uri)?.takeIf { it.isNotBlank() } ?: localFile.name
        val attach = UploadFile(
            displayName = displayName,
            ext = ext,
            sizeText = Formatter.formatShortFileSize(this, localFile.length()),
        )
        // Added in the "uploading" state before the request starts, so the row appears at once and
        // start stays disabled until this file settles.
        attachments.add(attach)
        log(getString(R.string.quick_upload_log_picked_fmt, attachments.size))
        renderFiles()
        // The local copy is deleted in both callbacks, whether the upload succeeds or fails.
        CrfService.uploadCrfFile(moduleId, localFile.absolutePath, object : ApiCallback<String> {
            override fun onSuccess(data: String?) = runOnUiThread { localFile.delete(); onUploadSuccess(attach, data) }
            override fun onFailure(error: String) = runOnUiThread {
                localFile.delete()
                attach.status = "fail"
                renderFiles()
                toast(getString(R.string.crf_upload_failed))
            }
        })
    }

    private fun onUploadSuccess(attach: UploadFile, data: String?) {
        // A successful upload that returns no path is treated as a failure.
        if (data == null) {
            attach.status = "fail"
            renderFiles()
            toast(getString(R.string.crf_upload_failed))
            return
        }
        // For pdf, xls and xlsx, the upload's returned path is used directly as serverPath.
        if (attach.ext in KEEP_ORIGINAL_EXTS) {
            attach.serverPath = data
            attach.status = "success"
            renderFiles()
            log(getString(R.string.quick_upload_log_uploaded_fmt, attach.displayName))
            return
        }
        // DOC/DOCX/MD 先合并成 PDF，再以合并结果作为服务端路径。
        CrfService.mergePdf(moduleId, listOf(data), object : ApiCallback<String> {
            override fun onSuccess(pdfPath: String?) = runOnUiThread {
                if (!pdfPath.isNullOrBlank()) {
                    attach.serverPath = pdfPath
                    attach.status = "success"
                    log(getString(R.string.quick_upload_log_uploaded_fmt, attach.displayName))
                } else {
                    attach.status = "fail"
                    toast(getString(R.string.crf_upload_failed))
                }
                renderFiles()
            }

            override fun onFailure(error: String): Unit = runOnUiThread {
                attach.status = "fail"
                renderFiles()
                toast(getString(R.string.crf_upload_failed))
            }
        })
    }

    /**
     * Rebuilds every row from attachments on each call, so each row always reflects the current
     * status.
     */
    private fun renderFiles() {
        with(binding.fileList) {
            removeAllViews()
            // Drops the old row bindings before new ones are inflated.
            attachments.forEach { it.row = null }
            attachments.forEach { file ->
                val rowBinding = ItemQuickUploadFileBinding.inflate(LayoutInflater.from(this@EFormQuickUploadActivity), this, false)
                file.row = rowBinding
                with(rowBinding) {
                    tvExt.text = file.ext.uppercase(Locale.getDefault())
                    // 电子表格用表格徽标，其余用文档徽标。
                    val isSheet = file.ext == "xls" || file.ext == "xlsx"
                    tvExt.setBackgroundResource(if (isSheet) R.drawable.bg_quick_ext_sheet else R.drawable.bg_quick_ext_doc)
                    tvExt.setTextColor(
                        if (isSheet) getColor(R.color.home_accent_bright) else Color.parseColor("#7FB2FF")
                    )
                    tvName.text = file.displayName
                    // Any status other than "uploading" or "fail" shows as uploaded; for example,
                    // "1.2 MB · Uploaded" appears for a success.
                    tvMeta.text =
                        "${file.sizeText} · ${getString(
                        when (file.status) {
                            "uploading" -> R.string.quick_upload_status_uploading
                            "fail" -> R.string.quick_upload_status_failed
                            else -> R.string.quick_upload_status_uploaded
                        },
                    )}"
                    // The danger colour is set only for failed files; because rows are freshly
                    // inflated, other rows keep the layout's default colour.
                    if (file.status == "fail") tvMeta.setTextColor(getColor(R.color.home_ctx_danger))
                    btnRemove.setOnClickListener {
                        // Files cannot be removed while a task is running, since launchTask has
                        // already taken their server paths.
                        if (parsing) return@setOnClickListener
                        attachments.remove(file)
                        renderFiles()
                    }
                    addView(root)
                }
            }
            visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
            binding.llEmpty.visibility = if (attachments.isEmpty()) View.VISIBLE else View.GONE
        }
        updateStartState()
    }

    /** 有就绪文件（且无文件仍上传中）才可"开始"；解析中由 showParsingUi 统一接管按钮区块。 */
    private fun updateStartState() {
        // While a task is running, the start button is hidden, so its enabled state is left alone.
        if (parsing) return
        // Start needs at least one success and no upload in progress; [success, fail] enables it,
        // while [success, uploading] does not.
        val ready = attachments.any { it.status == "success" } &&
            attachments.none { it.status == "uploading" }
        binding.btnStart.isEnabled = ready
        binding.btnStart.alpha = if (ready) 1f else 0.45f
    }

    // ----- 开始解析 -----

    private fun startParsing() {
        if (parsing || navigating) return
        // 某个文件还在上传——等它传完再开始。
        if (attachments.any { it.status == "uploading" }) {
            toast(getString(R.string.crf_upload_in_progress))
            return
        }
        // Only files that succeeded and have a server path are sent; failed files are left out
        // rather than blocking the start.
        val ready = attachments.filter { it.status == "success" && it.serverPath.isNotBlank() }
        if (ready.isEmpty()) {
            toast(getString(R.string.crf_start_need_file))
            return
        }
        if (quickConfig) {
            // quickConfig 流程固定全自动运行，不弹运行模式选择。
            BalanceGuard.checkAndRecharge(this) {
                // launchTask is reached only through BalanceGuard's callback, and in quickConfig
                // it always uses auto mode.
                launchTask(ready, true)
            }
            return
        }
        // Outside quickConfig, the popup lets the user choose auto or manual mode before the
        // balance check.
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .asCustom(
                CrfRunModePopup(this) { isAutoMode ->
                    BalanceGuard.checkAndRecharge(this) {
                        launchTask(ready, isAutoMode)
                    }
                },
            )
            .show()
    }

    private fun launchTask(ready: List<UploadFile>, isAutoMode: Boolean) {
        // Checked again because this runs later from a callback; a second callback cannot start a
        // second session.
        if (parsing) return
        autoMode = isAutoMode
        parsing = true
        // The new sessionId is assigned and its SSE connection opened before runCrf is called, so
        // events for this run pass the observer's filter.
        sessionId = UUID.randomUUID().toString()
        SseConnectionManager.createConnection(sessionId, "crfFormGen")
        showParsingUi()
        startTimer()
        log(getString(R.string.quick_upload_log_task_started), R.color.home_accent_bright)
        val paths = ready.map { it.serverPath }
        // The last argument sets the run mode: "auto" in auto mode, otherwise null.
        CrfService.runCrf(
            moduleId, sessionId, paths, null, null,
            // 成功时记下 taskId，打开详情页时一并交接。
            object : ApiCallback<CrfRunResult> {
                override fun onSuccess(data: CrfRunResult?) {
                    runOnUiThread {
                        val tid = data?.taskId
                        // A reply without a taskId is handled like a failed start: parsing ends
                        // and the start UI returns.
                        if (!tid.isNullOrBlank()) {
                            taskId = tid  // 后续进度由 SSE 事件推送
                        } else {
                            failParsing(getString(R.string.crf_start_failed))
                        }
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { failParsing(getString(R.string.crf_start_failed)) }
                }
            },
            if (isAutoMode) RUN_MODE_AUTO else null,
        )
    }

    /**
     * Switches the page from the upload layout to the AI progress layout; failParsing and
     * TASK_CANCELLED bring the start controls back through restoreStartUi.
     */
    private fun showParsingUi() {
        binding.uploadZone.visibility = View.GONE
        binding.notice.visibility = View.GONE
        binding.llEmpty.visibility = View.GONE
        binding.aiSection.visibility = View.VISIBLE
        // 解析开始后隐藏开始按钮；「查看详情」只在手动确认模式下显示。
        binding.btnStart.visibility = View.GONE
        // The detail button is shown only in manual mode; auto runs have no detail handoff from
        // this page.
        binding.btnDetail.visibility = if (autoMode) View.GONE else View.VISIBLE
        // 详情按钮隐藏时去掉下一步按钮的左边距。
        (binding.btnNext.layoutParams as LinearLayout.LayoutParams).marginStart =
            if (autoMode) 0 else (11 * resources.displayMetrics.density).toInt()
        // 两个按钮都不显示时隐藏整行。
        binding.btnRow.visibility = if (binding.btnNext.visibility == View.VISIBLE || !autoMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (quickConfig) {
            binding.tvFootHint.text = getString(R.string.quick_upload_next_hint)
        }
        binding.tvGoldHint.setText(
            if (autoMode) R.string.quick_upload_hint_gold else R.string.quick_upload_hint_manual,
        )
        binding.tvAiStatus.text = getString(R.string.quick_upload_ai_running)
    }

    private fun startTimer() {
        startAt = System.currentTimeMillis()
        // The runnable is removed before it is posted, so a second start cannot leave two copies
        // ticking.
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.post(timerRunnable)
    }

    private fun stopTimer() = timerHandler.removeCallbacks(timerRunnable)

    /**
     * Ends the run on the client side only; the log and AI section stay on screen.
     */
    private fun failParsing(message: String) {
        parsing = false
        stopTimer()
        binding.tvAiStatus.text = getString(R.string.crf_status_failed)
        log(message, R.color.home_ctx_danger)
        restoreStartUi()
    }

    /**
     * Brings back the upload zone and start controls without clearing the log, so later runs add
     * to the same log; the old sessionId stays until the next launch replaces it.
     */
    private fun restoreStartUi() {
        binding.uploadZone.visibility = View.VISIBLE
        binding.btnStart.visibility = View.VISIBLE
        binding.btnRow.visibility = View.VISIBLE
        updateStartState()
    }

    /** 监听 SSE 消息，只处理本页 sessionId 的事件。 */
    private fun observeSseMessages() {
        // Tied to this activity's lifecycle; pair.first is the session id and pair.second is the
        // event.
        SseConnectionManager.messageUpdate.observe(this) { pair ->
            if (pair != null && pair.first == sessionId && sessionId.isNotBlank()) {
                handleSseMessage(pair.second)
            }
        }
    }

    private fun handleSseMessage(message: SseMessage) {
        // A null type becomes "", which falls through to the generic content branch.
        when (message.type ?: "") {
            "START", "TASK_STARTED" -> {
                log(message.title?.takeIf { it.isNotBlank() } ?: getString(R.string.crf_analyzing), R.color.home_accent_bright)
            }
            "FORM_GENERATED" -> {
                // The stage label falls back from stageName to stage, then to a non-blank title,
                // then to the unnamed-stage string; forms defaults to a count of 0.
                val stageName = message.stageName
                    ?: message.stage
                    ?: message.title.orEmpty().ifBlank { getString(R.string.crf_stage_unnamed) }
                val formCount = message.forms?.size ?: 0
                log(getString(R.string.crf_form_generated, stageName, formCount), R.color.home_accent_bright)
            }
            "CHECKPOINT_REACHED" -> {
                binding.tvAiStatus.text = getString(R.string.crf_cp_please_confirm)
                // The log wording depends on the mode; in auto mode no user action is asked for on
                // this page.
                log(getString(if (autoMode) R.string.quick_upload_log_checkpoint_auto else R.string.quick_upload_log_checkpoint), R.color.home_gold_a)
            }
            "TASK_COMPLETED" -> {
                // Completion stops the timer but keeps the progress layout, so the start button
                // stays hidden and the user moves on with "next".
                parsing = false
                stopTimer()
                binding.tvAiStatus.text = getString(R.string.crf_status_completed)
                if (autoMode) {
                    log(getString(R.string.quick_upload_log_completed), R.color.home_accent_bright)
                } else {
                    log(getString(R.string.quick_upload_log_completed_manual), R.color.home_gold_a)
                }
                // 不自动跳走——等用户主动点「下一步」(goToCreated)。
            }
            "TASK_CANCELLED" -> {
                parsing = false
                stopTimer()
                binding.tvAiStatus.text = getString(R.string.crf_status_cancelled)
                log(getString(R.string.crf_task_cancelled), R.color.home_text_2)
                restoreStartUi()
            }
            "TASK_ERROR", "ERROR", "TASK_FAILED" -> {
                parsing = false
                stopTimer()
                // The error text comes from the first non-blank of error, message and title, then
                // the generic failure string.
                val detail = message.error?.takeIf { it.isNotBlank() }
                    ?: message.message?.takeIf { it.isNotBlank() }
                    ?: message.title?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.crf_task_failed)
                binding.tvAiStatus.text = getString(R.string.crf_status_failed)
                log(getString(R.string.quick_upload_log_failed_fmt, detail), R.color.home_ctx_danger)
                restoreStartUi()
            }
            else -> {
                // Other events are logged only when they carry displayable text.
                val contentStr = extractDisplayContent(message)
                if (contentStr.isNotBlank()) log(contentStr)
            }
        }
    }

    /** 从 SSE 消息里抽出可展示的文本（content 是 JSON 字符串时只取 content/title，避免显示原始 JSON）。 */
    private fun extractDisplayContent(message: SseMessage): String {
        // Content starting with "{" is parsed. For example, {"content":"","title":"Step 2"} logs
        // "Step 2". If both fields are empty, or the JSON is malformed, the raw content is logged.
        // Null or blank content falls back to the title, or "".
        val content = message.content
        if (!content.isNullOrBlank()) {
            return try {
                val t = content.trim()
                if (t.startsWith("{")) {
                    val msg = gson.fromJson(content, SseContentMessage::class.java)
                    msg.content?.takeIf { it.isNotBlank() }
                        ?: msg.title?.takeIf { it.isNotBlank() }
                        ?: content
                } else {
                    content
                }
            } catch (e: Exception) {
                content
            }
        }
        return message.title ?: ""
    }

    private fun log(message: String, @ColorRes colorRes: Int = R.color.home_text_2) {
        // Blank messages are dropped, so callers may pass possibly empty text.
        if (message.isBlank()) return
        with(binding.logContainer) {
            val rowBinding = ItemQuickLogRowBinding.inflate(LayoutInflater.from(this@EFormQuickUploadActivity), this, false)
            with(rowBinding) {
                tvTime.text = DateTimeUtils.formatTime(System.currentTimeMillis())
                tvMessage.text = message
                tvMessage.setTextColor(getColor(colorRes))
                addView(root)
            }
        }
        // 日志区滚到底后，外层滚动容器也一起滚到底。
        binding.logScroll.post {
            binding.logScroll.fullScroll(View.FOCUS_DOWN)
            binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
        }
    }

    // ----- AI 解析期间专属动作 -----

    /** 打开详情页，并把当前会话（sessionId / taskId）交给它接管。 */
    private fun openDetail() {
        if (navigating) return
        // Set before the detail page starts. This page is not finished, and when it is destroyed
        // later, onDestroy leaves the shared session connected.
        handedOffToDetail = true
        EFormUploadActivity.start(
            this,
            moduleId,
            quickModuleType = moduleType.takeIf { quickConfig },
            quickIsQueue = isQueue,
            sessionId = sessionId.takeIf { it.isNotBlank() },
            taskId = taskId.takeIf { it.isNotBlank() },
        )
    }

    /** 「下一步」：跳模块创建完成页并关闭本页。 */
    private fun goToCreated() {
        // The nav action, btnNext and the foot-hint span all lead here; the flag stops a double
        // tap from opening the created page twice.
        if (navigating) return
        navigating = true
        ModuleCreatedActivity.start(this, moduleId, moduleType, isQueue)
        finish()
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /** 一份上传中 / 已就绪的 CRF 文件；对应列表里的一行（[row] 持有该行视图）。 */
    private class UploadFile(val displayName: String, val ext: String, val sizeText: String) {
        // Set only after a successful upload; for doc, docx and md files it holds the merged PDF
        // path, not the uploaded file's path.
        var serverPath = ""
        // Starts as "uploading" and is changed only by the upload and merge callbacks.
        var status = "uploading" // uploading / success / fail
        // Assigned by renderFiles for the current row and cleared before each rebuild.
        var row: ItemQuickUploadFileBinding? = null
    }
}
