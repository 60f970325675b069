/*
 * Lets the user pick a trial protocol document, uploads a local copy, asks the backend to
 * recognize the trial form fields, and opens NewTrialActivity with what was recognized. A picked
 * file goes through onFileSelected, then startUploadAndParse, which uploads it and arms a
 * six-minute timeout, then startParse, which opens an SSE session and calls the parse endpoint.
 * The result can come back either in the HTTP response or in a later SSE message. The `finished`
 * flag is claimed by compareAndSet in finishParse and fail, so only the first of HTTP result, SSE
 * message or timeout changes the screen. sessionId and sseObserver tie the listener to the current
 * connection so it can be torn down later.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.trial.TrialService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.SseMessage
import com.norlalor.model.trial.TrialInfo
import com.norlalor.utils.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTrialProtocolParseBinding
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class TrialProtocolParseActivity : AyyBaseActivity() {
    companion object {
        private const val TAG = "TrialProtocolParse"
        /** 识别硬超时：6 分钟。 */
        private const val TIMEOUT_MS = 360000L
        /**
         * Extensions accepted after a file is picked; a file whose extension cannot be determined
         * (blank) is let through, not rejected.
         */
        private val ALLOW_EXTS = listOf("pdf", "doc", "docx", "xls", "xlsx", "md", "markdown")
        /**
         * Filter handed to the document picker; text/plain is included so markdown files reported
         * as plain text can still be chosen.
         */
        private val MIME_TYPES = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/markdown",
            "text/plain",
        )

        fun start(context: Context) {
            context.startActivity(Intent(context, TrialProtocolParseActivity::class.java))
        }
    }

    private lateinit var binding: ActivityTrialProtocolParseBinding
    private var currentFile: File? = null
    /**
     * True from the start of an upload until finishParse, fail or a confirmed exit; while set,
     * picking is blocked and back asks for confirmation.
     */
    private var parsing = false
    /**
     * Kept so the observer can be removed from the shared LiveData, since it is registered with
     * observeForever.
     */
    private var sseObserver: Observer<Pair<String, SseMessage>>? = null
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Blank until the first parse starts; onDestroy uses the blank check to skip SSE teardown when
     * no connection was made.
     */
    private var sessionId: String = ""
    /**
     * Reset at the start of each upload; whichever of finishParse or fail wins the compareAndSet
     * decides the outcome, and later results are ignored.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Posted when an upload starts and removed on success, failure or destroy, so it only fires if
     * no result arrived in time.
     */
    private val timeoutRunnable = Runnable {
        fail(getString(R.string.trial_parse_timeout))
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts; a null
     * uri means the picker was cancelled and nothing happens.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onFileSelected(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrialProtocolParseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.trial_parse_nav_title)
        binding.navigationBar.ivBack.setOnClickListener {
            if (parsing) confirmExit() else finish()
        }
        binding.lyUploadZone.setOnClickListener { pickFile() }
        binding.btnRepick.setOnClickListener { pickFile() }
        binding.btnManual.setOnClickListener { openManualCreate() }
    }

    /**
     * Removing the timeout keeps fail from touching a destroyed activity, and the observeForever
     * observer must be removed by hand or it outlives the activity.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacks(timeoutRunnable)
        if (sessionId.isNotBlank()) {
            sseObserver?.let { SseConnectionManager.messageUpdate.removeObserver(it) }
            SseConnectionManager.disconnect(sessionId)
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (parsing) {
            confirmExit()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears parsing before finish so the exit is not asked again; in-flight callbacks are not
     * cancelled here.
     */
    private fun confirmExit() {
        showConfirmDialog(
            getString(R.string.trial_parse_exit_msg),
            getString(R.string.trial_parse_exit_title),
            onConfirm = {
                parsing = false
                finish()
            },
        )
    }

    private fun pickFile() {
        if (parsing) return
        filePicker.launch(MIME_TYPES)
    }

    /**
     * Example: with type application/pdf the extension is "pdf" and passes; a "notes.txt" reported
     * as text/plain falls back to the name, gives "txt" and is rejected.
     */
    private fun onFileSelected(uri: Uri) {
        val mime = contentResolver.getType(uri)
        // The extension is read from the file name when there is no MIME type, the type has no
        // known extension, or the type is plain text, which markdown files are often reported as.
        val ext = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }?.takeIf { it != "txt" }
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase().orEmpty()
        if (ext.isNotBlank() && ext !in ALLOW_EXTS) {
            toast(getString(R.string.trial_parse_bad_type))
            return
        }
        // Works on a local copy; a null result means the copy failed and the flow stops before
        // anything is uploaded.
        val file = FileUtils.copyUriToLocalFile(this, uri)
        if (file == null) {
            toast(getString(R.string.trial_parse_read_failed))
            return
        }
        currentFile = file
        binding.lyFile.visibility = View.VISIBLE
        binding.tvFileName.text = file.name
        binding.tvFileState.text = getString(R.string.trial_parse_ready)
        binding.lyResult.visibility = View.GONE
        startUploadAndParse(file)
    }

    /** 上传文件 -> 拿 s3Key -> 识别表单 -> 成功后进入 NewTrialActivity。 */
    private fun startUploadAndParse(file: File) {
        // Clearing the flag lets a new attempt complete after an earlier one succeeded or failed.
        finished.set(false)
        parsing = true
        binding.lyProgress.visibility = View.VISIBLE
        binding.lyResult.visibility = View.GONE
        binding.pbParse.visibility = View.VISIBLE
        binding.tvProgressTitle.text = getString(R.string.trial_parse_uploading)
        binding.tvLog.text = getString(R.string.trial_parse_uploading_log)
        binding.tvFileState.text = getString(R.string.trial_parse_uploading)
        binding.lyUploadZone.isEnabled = false
        // Removing before posting keeps at most one timeout pending for this activity.
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, TIMEOUT_MS)

        // UI work in these callbacks goes through runOnUiThread or fail, so the callbacks may run
        // on any thread.
        TrialService.uploadProtocol(file.absolutePath, file.name, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                val key = extractS3Key(data)
                // A successful upload without a usable key is treated as a failure, since parsing
                // needs the key.
                if (key.isNullOrBlank()) {
                    fail(getString(R.string.trial_parse_upload_no_key))
                    return
                }
                runOnUiThread {
                    binding.tvFileState.text = getString(R.string.trial_parse_uploaded)
                    binding.tvProgressTitle.text = getString(R.string.trial_parse_running)
                    binding.tvLog.text = getString(R.string.trial_parse_running_log)
                    startParse(key)
                }
            }

            override fun onFailure(error: String) = fail(error)
            override fun onLoginTimeout() = finish()
        })
    }

    /** 调识别接口；结果先看 HTTP data，没有结果时再等 SSE。 */
    private fun startParse(s3Key: String) {
        // Drops the previous session's observer and connection so messages from an old attempt
        // cannot reach this one.
        sseObserver?.let { SseConnectionManager.messageUpdate.removeObserver(it) }
        if (sessionId.isNotBlank()) SseConnectionManager.disconnect(sessionId)
        // A fresh id per attempt; the observer ignores messages tagged with any other id.
        val sid = UUID.randomUUID().toString()
        sessionId = sid
        listenSse(sid)
        // 先注册监听，再建立 SSE 连接。
        SseConnectionManager.createConnection(sid, "TRIAL_PROTOCOL_PARSE")

        TrialService.parseProtocol(s3Key, sid, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                val element = toJsonElement(data)
                // A result already present in the HTTP body finishes at once; otherwise the SSE
                // listener is left to deliver it.
                if (element != null && hasResult(element)) {
                    finishParse(element)
                } else {
                    // 没有识别结果时继续等待 SSE 消息。
                    runOnUiThread {
                        if (!finished.get()) appendLog(getString(R.string.trial_parse_waiting))
                    }
                }
            }

            // An HTTP failure is only logged, not passed to fail; the attempt ends later through
            // an SSE error, an SSE result or the timeout.
            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!finished.get()) appendLog(getString(R.string.trial_parse_api_pending, error))
                }
            }

            override fun onLoginTimeout() = finish()
        })
    }

    /** 监听 SSE。识别结果支持 data / extraData / content 三种位置。 */
    private fun listenSse(sid: String) {
        // Messages for another session, or arriving after the outcome is decided, are dropped.
        val observer = Observer<Pair<String, SseMessage>> {
            val (id, msg) = it
            if (id != sid || finished.get()) return@Observer
            // Type matching ignores case, and a null type falls to the progress branch.
            when ((msg.type ?: "").uppercase()) {
                "TASK_COMPLETED", "COMPLETED" -> {
                    val candidates = listOf(msg.data, msg.extraData, msg.content?.let(::textToElement), resultElement(msg))
                        .filterNotNull()
                    // Prefers the first candidate that holds recognized keys; otherwise the first
                    // non-null one is passed on, and finishParse may still reject it as empty.
                    val element = candidates.firstOrNull { hasResult(it) } ?: candidates.firstOrNull()
                    if (element != null) finishParse(element) else fail(getString(R.string.trial_parse_empty_result))
                }
                "TASK_ERROR", "ERROR", "TASK_FAILED" -> {
                    // Falls back through error, reason and content before the generic failure
                    // text.
                    val reason = msg.error ?: msg.reason ?: msg.content
                        ?: getString(R.string.trial_parse_failed)
                    fail(reason)
                }
                else -> {
                    // 中间进度只写日志。
                    val line = listOfNotNull(msg.title, msg.content, msg.message)
                        .map { it.trim() }
                        .filter { text -> text.isNotEmpty() }
                        .distinct()
                        .joinToString(" · ")
                    if (line.isNotBlank()) appendLog(line)
                }
            }
        }
        sseObserver = observer
        // observeForever is not tied to the lifecycle, which is why startParse and onDestroy
        // remove the observer explicitly.
        SseConnectionManager.messageUpdate.observeForever(observer)
    }

    private fun resultElement(message: SseMessage): JsonElement? {
        return message.content?.let(::textToElement)
    }

    /**
     * Example: {"code":0,"data":{"s3Key":"a/b.pdf"}} unwraps into data and returns "a/b.pdf"; a
     * bare string response is returned as the key itself.
     */
    private fun extractS3Key(data: Any?): String? {
        val root = toJsonElement(data) ?: return null
        if (root.isJsonPrimitive) return root.asString.takeIf { it.isNotBlank() }
        val body = unwrap(root)
        if (body != null && body.isJsonObject) {
            val obj = body.asJsonObject
            listOf("s3Key", "s3key", "key", "path", "url").forEach { key ->
                obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString
                    ?.takeIf { it.isNotBlank() }
                    ?.let { return it }
            }
        }
        return null
    }

    /**
     * Passes JSON elements through, parses strings and converts other objects with Gson; any
     * conversion error yields null.
     */
    private fun toJsonElement(value: Any?): JsonElement? {
        if (value == null) return null
        return try {
            when (value) {
                is JsonElement -> value
                is String -> textToElement(value)
                else -> gson.toJsonTree(value)
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Non-blank text never yields null: text that is not JSON, or JSON that fails to parse such as
     * "{bad", becomes a JSON string primitive.
     */
    private fun textToElement(text: String): JsonElement? {
        val raw = text.trim()
        if (raw.isEmpty()) return null
        return try {
            if (raw.startsWith("{") || raw.startsWith("[")) {
                JsonParser.parseString(raw)
            } else {
                JsonParser.parseString(gson.toJson(raw))
            }
        } catch (_: Exception) {
            JsonParser.parseString(gson.toJson(raw))
        }
    }

    /**
     * Follows at most 8 steps, descending into the first non-null wrapper key of an object or
     * re-parsing a string that holds JSON. Example: {"data":"{\"result\":{\"trialTitle\":\"X\"}}"}
     * gives {"trialTitle":"X"}.
     */
    private fun unwrap(input: JsonElement?): JsonElement? {
        var cur = input ?: return null
        repeat(8) {
            if (!(cur.isJsonPrimitive && cur.asJsonPrimitive.isString)) {
                if (cur.isJsonObject) {
                    val obj = cur.asJsonObject
                    val next = listOf("content", "data", "result", "payload", "form", "trial", "trialInfo", "protocol")
                        .firstNotNullOfOrNull { key -> obj.get(key)?.takeUnless { it.isJsonNull } }
                    if (next != null && next != cur) {
                        cur = next
                        return@repeat
                    }
                }
                return cur
            }
            val txt = cur.asString
            val parsed = textToElement(txt)
            // Plain text parses back to an equal string primitive, which ends the loop instead of
            // spinning.
            if (parsed == null || parsed == cur) return cur
            cur = parsed
        }
        return cur
    }

    private val RESULT_KEYS = listOf("trialTitle", "screeningCriteria", "inclusionExclusion", "endpointCriteria")
    /**
     * Counts as a result when any recognized key is present and non-null after unwrapping, even if
     * its text is empty; finishParse does the blank check.
     */
    private fun hasResult(element: JsonElement): Boolean {
        val obj = unwrap(element)?.takeIf { it.isJsonObject }?.asJsonObject ?: return false
        return RESULT_KEYS.any { obj.has(it) && !obj[it].isJsonNull }
    }

    private fun finishParse(raw: JsonElement) {
        // A cheap early exit; the real claim is the compareAndSet below, made only after the
        // payload proved usable.
        if (finished.get()) return
        val obj = unwrap(raw)?.takeIf { it.isJsonObject }?.asJsonObject
        if (obj == null) {
            fail(getString(R.string.trial_parse_empty_result))
            return
        }
        // The title falls back to the "title" key when "trialTitle" is absent or null.
        val title = optText(obj, "trialTitle", "title")
        val screening = optText(obj, "screeningCriteria")
        val inclusion = optText(obj, "inclusionExclusion")
        val endpoint = optText(obj, "endpointCriteria")
        // A payload with no text in any field goes to fail, which claims the outcome instead.
        if (title.isBlank() && screening.isBlank() && inclusion.isBlank() && endpoint.isBlank()) {
            fail(getString(R.string.trial_parse_empty_result))
            return
        }
        if (!finished.compareAndSet(false, true)) return
        mainHandler.removeCallbacks(timeoutRunnable)
        // A mapping failure is not fatal; the extracted texts are still passed on with a null
        // TrialInfo.
        val parsed = try {
            gson.fromJson(obj, TrialInfo::class.java)
        } catch (_: Exception) {
            null
        }
        runOnUiThread {
            parsing = false
            binding.pbParse.visibility = View.GONE
            binding.lyResult.visibility = View.VISIBLE
            binding.tvFileState.text = getString(R.string.trial_parse_done)
            binding.tvProgressTitle.text = getString(R.string.trial_parse_done)
            binding.tvResultTitle.text = getString(R.string.trial_parse_done)
            binding.tvResultSummary.text = buildSummary(title, screening, inclusion, endpoint)
            appendLog(getString(R.string.trial_parse_enter_hint))
            binding.lyUploadZone.isEnabled = true
            // 留一点确认时间后再切到新增表单。
            binding.btnManual.postDelayed({ if (!isFinishing) openCreate(parsed, title, screening, inclusion, endpoint) }, 1200)
        }
    }

    /**
     * Only the title line includes its value; the other fields only report that they were found,
     * and the closing line is always added. Example: screening text alone gives two lines.
     */
    private fun buildSummary(
        title: String,
        screening: String,
        inclusion: String,
        endpoint: String,
    ): String {
        val lines = mutableListOf<String>()
        if (title.isNotBlank()) lines += getString(R.string.trial_parse_summary_title, title)
        if (screening.isNotBlank()) lines += getString(R.string.trial_parse_summary_screening)
        if (inclusion.isNotBlank()) lines += getString(R.string.trial_parse_summary_inclusion)
        if (endpoint.isNotBlank()) lines += getString(R.string.trial_parse_summary_endpoint)
        lines += getString(R.string.trial_parse_summary_enter)
        return lines.joinToString("\n")
    }

    /**
     * Uses the first key that is present and non-null: primitives become trimmed text, arrays are
     * joined by newlines with non-primitive items as JSON text, and objects are skipped. Example:
     * ["a","b"] gives "a\nb".
     */
    private fun optText(o: JsonObject, vararg keys: String): String {
        for (k in keys) {
            val v = o.get(k) ?: continue
            if (v.isJsonNull) continue
            if (v.isJsonPrimitive) return v.asString.trim()
            if (v.isJsonArray) return v.asJsonArray.joinToString("\n") { item ->
                if (item.isJsonPrimitive) item.asString else item.toString()
            }.trim()
        }
        return ""
    }

    private fun openCreate(
        parsed: TrialInfo?,
        title: String,
        screening: String,
        inclusion: String,
        endpoint: String,
    ) {
        if (isFinishing) return
        // Passes both the mapped object and the raw texts, since the mapped object may be null.
        NewTrialActivity.startParsed(this, parsed, title, screening, inclusion, endpoint)
        finish()
    }

    /** 手动录入：直接打开 NewTrialActivity。 */
    private fun openManualCreate() {
        NewTrialActivity.start(this)
        finish()
    }

    /**
     * Returns without effect once an outcome is claimed, so a late timeout or error after success
     * changes nothing.
     */
    private fun fail(message: String) {
        if (!finished.compareAndSet(false, true)) return
        mainHandler.removeCallbacks(timeoutRunnable)
        parsing = false
        runOnUiThread {
            binding.pbParse.visibility = View.GONE
            binding.tvProgressTitle.text = getString(R.string.trial_parse_failed)
            binding.tvProgressTitle.setTextColor(resources.getColor(R.color.home_dot))
            binding.tvFileState.text = getString(R.string.trial_parse_failed)
            // Replaces the progress log with the error rather than appending to it.
            binding.tvLog.text = message
            binding.lyUploadZone.isEnabled = true
            binding.lyResult.visibility = View.VISIBLE
            // Offers manual entry as the way forward after a failure.
            binding.btnManual.visibility = View.VISIBLE
            toast(message)
        }
    }

    /**
     * Starts the log when it is blank; otherwise the new line goes on its own line below the
     * existing text.
     */
    private fun appendLog(line: String) {
        runOnUiThread {
            if (binding.tvLog.text.isNullOrBlank()) binding.tvLog.text = line
            else binding.tvLog.text = binding.tvLog.text.toString() + "\n" + line
        }
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
