/*
 * Runs one chat screen that turns uploaded documents into generated CRF forms. Picked files are
 * copied locally, checked by extension and uploaded, and the send button then starts a server task
 * over the uploaded paths. Progress arrives two ways at once: server-sent messages for the current
 * session id, routed by type into chat rows, and a 3-second status poll that can bring up a paused
 * checkpoint. Checkpoint rows let the user confirm, skip or cancel, and results can be opened in
 * the form designer or saved. Shared state is the rows list mirrored into the adapter, one
 * checkpointState object and the status code, and every network callback re-enters through
 * runOnMain.
 */
package com.norlalor.setupGuide.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.ai.CrfService
import com.norlalor.model.SseContentMessage
import com.norlalor.model.SseMessage
import com.norlalor.setupGuide.activity.FormDesignerActivity
import com.norlalor.setupGuide.adapter.CrfChatAdapter
import com.norlalor.setupGuide.model.CrfChatRow
import com.norlalor.setupGuide.model.CrfCheckpointState
import com.norlalor.setupGuide.model.CrfForm
import com.norlalor.setupGuide.model.CrfInteractiveStatus
import com.norlalor.setupGuide.model.CrfResultParser
import com.norlalor.setupGuide.model.CrfRunResult
import com.norlalor.setupGuide.model.CrfTaskResult
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.FileUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentCrfFormGenBinding
import java.util.UUID

class CrfFormGenFragment : Fragment() {

    companion object {
        private const val TAG = "CrfFormGenFragment"
        private const val ARG_MODULE_ID = "moduleId"
        private const val ARG_HIDE_INPUT = "hideInput"
        private const val ARG_SESSION_ID = "sessionId"
        private const val ARG_TASK_ID = "taskId"
        /**
         * Task lifecycle codes held in status. Only STATUS_PROCESSING shows the progress bar and
         * stop button and blocks sending and chip removal. Any other value shows the send button.
         */
        private const val STATUS_IDLE = 0
        private const val STATUS_PROCESSING = 1
        private const val STATUS_COMPLETED = 2
        private const val STATUS_FAILED = 3
        private const val STATUS_CANCELLED = 4

        /**
         * This is the final filter after picking. A file the picker lets through but whose
         * extension is not listed here, such as a .txt under text/plain, is deleted locally and
         * rejected with a toast.
         */
        private val ALLOW_EXTS = setOf("pdf", "doc", "docx", "xls", "xlsx", "md", "markdown")
        /**
         * Uploads with these extensions keep their server path as is. The other allowed types
         * (doc, docx, md, markdown) go through mergePdf after upload.
         */
        private val KEEP_ORIGINAL_EXTS = setOf("pdf", "xls", "xlsx")
        /**
         * These MIME types only narrow what the system picker shows. Acceptance is decided
         * afterwards by ALLOW_EXTS in handleSelectedFile.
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

        // hideInput=true 时只展示结果，隐藏输入区域
        fun newInstance(
            moduleId: String,
            hideInput: Boolean = false,
            resumeSessionId: String? = null,
            resumeTaskId: String? = null
        ) =
            CrfFormGenFragment().apply {
                // These are read back in onViewCreated and resumeSessionIfNeeded. A null resume
                // session id means a fresh session is created on the first send.
                arguments = Bundle().apply {
                    putString(ARG_MODULE_ID, moduleId)
                    putBoolean(ARG_HIDE_INPUT, hideInput)
                    putString(ARG_SESSION_ID, resumeSessionId)
                    putString(ARG_TASK_ID, resumeTaskId)
                }
            }
    }

    private var _binding: FragmentCrfFormGenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     * Async code therefore checks _binding, directly or through runOnMain.
     */
    private val binding get() = _binding!!
    private val gson = Gson()
    private lateinit var adapter: CrfChatAdapter

    /**
     * Source of truth for the chat list. Each change passes a fresh copy to the adapter, and at
     * most one CrfChatRow.Checkpoint row is kept in it.
     */
    private val rows = ArrayList<CrfChatRow>()
    private val attachments = ArrayList<CrfAttachment>()
    /**
     * A single mutable instance shared with the Checkpoint row and updated in place by adapter
     * callbacks, SSE checkpoint messages and the poll. The row therefore reflects changes after
     * notifyItemChanged.
     */
    private val checkpointState = CrfCheckpointState()
    private var moduleId: String = ""
    /**
     * Key used to filter SSE messages and to disconnect. It is replaced by a new UUID on each
     * send, so messages from an older session are ignored.
     */
    private var sessionId: String = ""
    private var taskId: String = ""
    /**
     * Returned by runCrf and passed back on the next send, so later prompts continue the same
     * server conversation. It stays blank until the first successful start.
     */
    private var conversationId: String = ""
    private var status: Int = STATUS_IDLE
    /**
     * Guards against adding the result rows twice if TASK_COMPLETED arrives more than once for the
     * same run. It is reset in startTask.
     */
    private var resultAdded = false
    private var resultValue: CrfTaskResult? = null

    // 保存成功后回调生成的表单列表
    private var onSaveSuccess: ((List<CrfForm>) -> Unit)? = null

    fun setOnSaveSuccess(callback: (List<CrfForm>) -> Unit) { onSaveSuccess = callback }

    /**
     * Set by startPoll and cleared by stopPoll. fetchStatusOnce checks it before each request and
     * again before rescheduling.
     */
    private var polling = false
    private val pollHandler = Handler(Looper.getMainLooper())

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. Each returned URI is handled on its own, so a multi-select
     * starts one upload per file.
     */
    private val filePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            uris.forEach { handleSelectedFile(it) }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCrfFormGenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moduleId = arguments?.getString(ARG_MODULE_ID) ?: ""
        setupViews()
        // hideInput=true 时隐藏输入区域，仅展示结果
        if (arguments?.getBoolean(ARG_HIDE_INPUT) == true) {
            binding.inputContainer.visibility = View.GONE
        }
        // Must run before observeSseMessages, so that sessionId is already set when the first
        // message is filtered.
        resumeSessionIfNeeded()
        observeSseMessages()
    }

    override fun onDestroyView() {
        // Polling stops and the SSE connection is closed before binding is cleared. Callbacks
        // still in flight then find _binding null in runOnMain and do nothing.
        stopPoll()
        if (sessionId.isNotBlank()) SseConnectionManager.disconnect(sessionId)
        super.onDestroyView()
        _binding = null
    }

    private fun setupViews() {
        // The option and input callbacks write straight into the shared checkpointState. Only an
        // option click refreshes the row, because typed input is just stored until confirm.
        adapter = CrfChatAdapter(
            onCheckpointConfirm = { confirmCheckpoint(it) },
            onCheckpointSkip = { skipCheckpoint() },
            onCheckpointCancel = { cancelCheckpoint() },
            onOptionClick = {
                checkpointState.selectedOptionIndex = it
                notifyCheckpointChanged()
            },
            onInputChange = { checkpointState.input = it },
            onFormClick = { openDesigner(it) },
            onSaveResult = { saveResult() },
        )
        binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessages.adapter = adapter

        binding.btnAttachFile.setOnClickListener { filePickerLauncher.launch(ACCEPT_MIME_TYPES) }
        binding.btnSend.setOnClickListener {
            // Ignores taps while a task runs. The button is also hidden in that state by
            // updateStatusUi.
            if (status == STATUS_PROCESSING) return@setOnClickListener
            val question = binding.etInput.text.toString().trim()
            if (attachments.any { it.status == "uploading" }) {
                toast(getString(R.string.crf_upload_in_progress))
                return@setOnClickListener
            }
            // Sending needs at least one successfully uploaded file or a typed question. But
            // startTask still refuses when no file path exists, so text alone shows the same toast
            // from there.
            if (question.isEmpty() && attachments.none { it.status == "success" }) {
                toast(getString(R.string.crf_start_need_file))
                return@setOnClickListener
            }
            // The start runs inside the BalanceGuard callback. The input is cleared only if
            // startTask actually moved to PROCESSING; if it returned early for lack of files, the
            // typed text is kept.
            BalanceGuard.checkAndRecharge(requireActivity()) {
                startTask(question)
                if (status == STATUS_PROCESSING) binding.etInput.setText("")
            }
        }
        // The stop button cancels the whole server task through cancelCheckpoint, not just the
        // current checkpoint.
        binding.btnStop.setOnClickListener { cancelCheckpoint() }
        updateStatusUi()
    }

    private fun observeSseMessages() {
        // Tied to viewLifecycleOwner, so observing stops with the view. Each update is a pair of
        // session id and message, and pairs for any other session are dropped.
        SseConnectionManager.messageUpdate.observe(viewLifecycleOwner) { pair ->
            val sid = pair?.first ?: return@observe
            if (sid != sessionId) return@observe
            handleSseMessage(pair.second)
        }
    }

    /**
     * Reattaches to an existing session when a session id was passed in. Polling and the
     * processing state start only if a task id was also given; otherwise only SSE messages update
     * the screen.
     */
    private fun resumeSessionIfNeeded() {
        val sid = arguments?.getString(ARG_SESSION_ID).orEmpty()
        if (sid.isBlank()) return
        val tid = arguments?.getString(ARG_TASK_ID).orEmpty()
        sessionId = sid
        taskId = tid
        SseConnectionManager.createConnection(sid, "crfFormGen")
        if (tid.isNotBlank()) {
            status = STATUS_PROCESSING
            startPoll()
            updateStatusUi()
        }
        addRow(CrfChatRow.Ai(getString(R.string.crf_detail_resumed), "START"))
    }

    private fun handleSelectedFile(uri: Uri) {
        // Works on a local copy of the picked content. Every path below deletes that copy: on an
        // unsupported extension, after the upload succeeds, or after it fails.
        val file = FileUtils.copyUriToLocalFile(requireContext(), uri)
        if (file == null) { toast(getString(R.string.crf_upload_failed)); return }
        val ext = file.extension.lowercase()
        if (ext.isBlank() || ext !in ALLOW_EXTS) {
            file.delete()
            toast(getString(R.string.crf_unsupported_file))
            return
        }

        // Prefers the provider's display name and falls back to the local copy's file name when
        // the query returns null or blank.
        val displayName = FileUtils.queryDisplayName(requireContext(), uri)?.takeIf { it.isNotBlank() } ?: file.name
        val attach = CrfAttachment(displayName)
        attachments.add(attach)
        updateFileChips()

        // The chip is shown as uploading before the request, so the send button waits for it. The
        // callback captures attach, so a later status change reaches the same chip even if other
        // files were added.
        CrfService.uploadCrfFile(moduleId, file.absolutePath, object : ApiCallback<String?> {
            override fun onSuccess(data: String?) {
                file.delete()
                runOnMain {
                if (data == null) {
                    attach.status = "fail"
                    updateFileChips()
                    toast(getString(R.string.crf_upload_failed))
                    return@runOnMain
                }

                // For example, report.pdf keeps the uploaded path directly. notes.docx is sent to
                // mergePdf as a one-item list, and the merged path is used, or the uploaded path
                // if the merge returns null.
                if (ext in KEEP_ORIGINAL_EXTS) {
                    attach.serverPath = data
                    attach.status = "success"
                    updateFileChips()
                } else {
                    CrfService.mergePdf(moduleId, listOf(data), object : ApiCallback<String?> {
                        override fun onSuccess(merged: String?) = runOnMain {
                            attach.serverPath = merged ?: data
                            attach.status = "success"
                            updateFileChips()
                        }

                        override fun onFailure(errorMsg: String) = runOnMain {
                            attach.status = "fail"
                            updateFileChips()
                            toast(getString(R.string.crf_merge_failed))
                        }
                    })
                }
                }
            }

            override fun onFailure(errorMsg: String) {
                file.delete()
                runOnMain {
                attach.status = "fail"
                updateFileChips()
                toast(getString(R.string.crf_upload_failed))
                }
            }
        })
    }

    private fun updateFileChips() {
        // Returns quietly if the view is gone, because upload callbacks can finish after
        // onDestroyView.
        val vb = _binding ?: return
        vb.fileChipsContainer.removeAllViews()
        // Rebuilds every chip on each call, labelling by status. For example, a.pdf while
        // uploading shows "a.pdf…", a failed one shows the short failure text in brackets in the
        // danger colour, and a success shows the plain name.
        attachments.forEachIndexed { index, item ->
            val chip = LayoutInflater.from(requireContext()).inflate(R.layout.item_attachment_chip, vb.fileChipsContainer, false)
            chip.findViewById<TextView>(R.id.tvFileName).apply {
                text = when (item.status) {
                    "uploading" -> "${item.fileName}…"
                    "fail" -> "${item.fileName}（${getString(R.string.crf_upload_failed_short)}）"
                    else -> item.fileName
                }
                setTextColor(requireContext().getColor(
                    if (item.status == "fail") R.color.home_ctx_danger else R.color.home_text_1))
            }
            chip.findViewById<View>(R.id.btnRemove).setOnClickListener {
                // Removal is blocked while a task runs. Otherwise the list is redrawn at once, so
                // the indexes in the new listeners match the list again.
                if (status == STATUS_PROCESSING) return@setOnClickListener
                attachments.removeAt(index)
                updateFileChips()
            }
            vb.fileChipsContainer.addView(chip)
        }
        vb.fileChipsContainer.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun startTask(prompt: String) {
        // Only successful uploads with a non-blank server path count. Failed or still-uploading
        // attachments are left out of the task.
        val paths = attachments.filter { it.status == "success" && it.serverPath.isNotBlank() }.map { it.serverPath }
        if (paths.isEmpty()) {
            toast(getString(R.string.crf_start_need_file))
            return
        }

        if (prompt.isNotBlank()) addRow(CrfChatRow.User(prompt))
        // Attachments are consumed by this send. A following prompt without new files is refused
        // by the check above.
        attachments.clear()
        updateFileChips()

        // Each run gets a fresh session id, and the SSE connection is opened before runCrf, so
        // early messages for this session can be matched by the observer.
        sessionId = UUID.randomUUID().toString()
        SseConnectionManager.createConnection(sessionId, "crfFormGen")
        resultAdded = false
        resultValue = null
        status = STATUS_PROCESSING
        updateStatusUi()

        CrfService.runCrf(
            moduleId, sessionId, paths, prompt.ifBlank { null }, conversationId.ifBlank { null },
            object : ApiCallback<CrfRunResult?> {
                override fun onSuccess(data: CrfRunResult?) = runOnMain {
                    val tid = data?.taskId
                    // A success without a task id is treated as a failed start. Status returns to
                    // idle, and polling never begins.
                    if (tid.isNullOrBlank()) {
                        status = STATUS_IDLE
                        updateStatusUi()
                        toast(getString(R.string.crf_start_failed))
                        return@runOnMain
                    }
                    taskId = tid
                    // A missing conversation id resets it to empty, so the next send starts a new
                    // conversation.
                    conversationId = data?.conversationId ?: ""
                    addRow(CrfChatRow.Ai(getString(R.string.crf_analyzing), "START"))
                    startPoll()
                }

                override fun onFailure(errorMsg: String) = runOnMain {
                    status = STATUS_IDLE
                    updateStatusUi()
                    toast(getString(R.string.crf_start_failed))
                }
            })
    }

    /**
     * Routes each SSE message by its type string. Unknown types fall through to
     * extractDisplayContent, and a row is added only if that yields text.
     */
    private fun handleSseMessage(msg: SseMessage) {
        val type = msg.type.orEmpty()
        when (type) {
            "CHECKPOINT_REACHED" -> handleCheckpointReached(msg)
            "FORM_GENERATED" -> handleFormGenerated(msg)
            "TASK_COMPLETED" -> handleCompleted(msg)
            "TASK_ERROR", "ERROR", "TASK_FAILED" -> {
                status = STATUS_FAILED
                stopPoll()
                // Picks the first non-blank of error, message and title. If all are blank, the
                // generic task-failed string is used.
                val text = msg.error?.takeIf { it.isNotBlank() }
                    ?: msg.message?.takeIf { it.isNotBlank() }
                    ?: msg.title?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.crf_task_failed)
                addRow(CrfChatRow.Ai(text, type))
                updateStatusUi()
            }
            "TASK_CANCELLED" -> {
                status = STATUS_CANCELLED
                stopPoll()
                hideCheckpoint()
                addRow(CrfChatRow.Ai(getString(R.string.crf_task_cancelled), type))
                updateStatusUi()
            }
            "START", "TASK_STARTED" -> {
                val text = msg.title?.takeIf { it.isNotBlank() } ?: getString(R.string.crf_analyzing)
                addRow(CrfChatRow.Ai(text, type))
            }
            else -> {
                val text = extractDisplayContent(msg)
                if (text.isNotBlank()) addRow(CrfChatRow.Ai(text, type))
            }
        }
    }

    /**
     * For example, content {"title":"A","content":"B"} gives "B", {"title":"A"} gives "A", and
     * plain text that is not a JSON object is returned unchanged. A JSON object with neither field
     * gives "", so the caller adds no row. Blank content falls back to the title.
     */
    private fun extractDisplayContent(msg: SseMessage): String {
        val raw = msg.content
        if (raw.isNullOrBlank()) return msg.title.orEmpty()
        var parsed = ""
        var hasJson = false
        try {
            val child = gson.fromJson(raw, SseContentMessage::class.java)
            // Parsed fields are used only when the trimmed text starts with "{". Other content
            // that Gson happened to accept is still shown raw.
            if (raw.trim().startsWith("{")) {
                parsed = when {
                    !child.title.isNullOrBlank() ->
                        if (child.content.isNullOrBlank()) child.title.orEmpty() else child.content.orEmpty()
                    !child.content.isNullOrBlank() -> child.content.orEmpty()
                    else -> ""
                }
                hasJson = true
            }
        } catch (_: Exception) { parsed = "" }

        return if (hasJson) parsed else raw
    }

    private fun handleCheckpointReached(msg: SseMessage) {
        // Fills the shared state from the first non-null field of each fallback chain. The type
        // defaults to INTENT_CLARIFICATION and the message to the generic please-confirm text.
        checkpointState.type = msg.checkpoint ?: msg.checkpointType ?: "INTENT_CLARIFICATION"
        checkpointState.message = msg.message ?: msg.checkpointMessage ?: msg.title ?: getString(R.string.crf_cp_please_confirm)
        checkpointState.options = msg.options ?: emptyList()
        checkpointState.visible = true
        showCheckpoint()
    }

    private fun handleFormGenerated(msg: SseMessage) {
        // The stage label falls back from stageName to stage to a non-blank title and then to the
        // unnamed-stage string. A message without forms reports a count of 0.
        val name = msg.stageName ?: msg.stage ?: msg.title?.takeIf { it.isNotBlank() } ?: getString(R.string.crf_stage_unnamed)
        val count = msg.forms?.size ?: 0
        addRow(CrfChatRow.Ai(getString(R.string.crf_form_generated, name, count), "FORM_GENERATED"))
    }

    private fun handleCompleted(msg: SseMessage) {
        status = STATUS_COMPLETED
        stopPoll()
        checkpointState.visible = false
        hideCheckpoint()
        // The result rows are added only once per run and only when content is present. A null
        // parse still yields a Result row holding an empty CrfTaskResult.
        if (!resultAdded && !msg.content.isNullOrBlank()) {
            resultAdded = true
            resultValue = CrfResultParser.parseTaskCompleted(msg.content)
            addRow(CrfChatRow.Result(resultValue ?: CrfTaskResult()))
            addRow(CrfChatRow.Ai(getString(R.string.crf_completed), "TASK_COMPLETED"))
        }
        updateStatusUi()
    }

    /**
     * For example, options ["A","B"] with index 1 and input "note" sends "B\nnote" with payload
     * {choice=1}. With an out-of-range index, only the trimmed input is sent and the payload stays
     * empty. With neither, a toast is shown and nothing is sent.
     */
    private fun confirmCheckpoint(state: CrfCheckpointState) {
        if (taskId.isBlank()) return
        val options = state.options
        val idx = state.selectedOptionIndex
        var text = ""
        val payload = LinkedHashMap<String, Any?>()
        if (idx in options.indices) {
            text = options[idx]
            payload["choice"] = idx
        }
        val custom = state.input.trim()
        if (custom.isNotEmpty()) {
            text = if (text.isEmpty()) custom else "$text\n$custom"
        }
        if (text.isEmpty()) {
            toast(getString(R.string.crf_cp_need_content))
            return
        }

        CrfService.sendCrfInput(taskId, state.inputType, text, payload, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) = runOnMain {
                // The checkpoint row is removed only after the server accepts the input. On
                // failure it stays, so the user can retry.
                hideCheckpoint()
                addRow(CrfChatRow.User(text))
                addRow(CrfChatRow.Ai(getString(R.string.crf_cp_submitted), "TASK_UPDATE"))
            }

            override fun onFailure(errorMsg: String) = runOnMain {
                toast(getString(R.string.crf_submit_failed, errorMsg))
            }
        })
    }

    private fun skipCheckpoint() {
        if (taskId.isBlank()) return
        CrfService.skipCrf(taskId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) = runOnMain {
                hideCheckpoint()
                addRow(CrfChatRow.Ai(getString(R.string.crf_cp_skipped), "TASK_UPDATE"))
            }

            override fun onFailure(errorMsg: String) = runOnMain {
                toast(getString(R.string.crf_submit_failed, errorMsg))
            }
        })
    }

    private fun cancelCheckpoint() {
        // Does nothing unless a task id exists and a task is running, so repeated taps after
        // completion or cancellation are ignored.
        if (taskId.isBlank() || status != STATUS_PROCESSING) return
        CrfService.cancelCrf(taskId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) = runOnMain {
                status = STATUS_CANCELLED
                stopPoll()
                hideCheckpoint()
                addRow(CrfChatRow.Ai(getString(R.string.crf_task_cancelled), "TASK_CANCELLED"))
                updateStatusUi()
            }

            override fun onFailure(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    private fun openDesigner(form: CrfForm) {
        // Uses formId, falling back to id. The designer opens if either a non-blank id or some
        // elements exist.
        val formId = form.formId ?: form.id ?: ""
        if (formId.isBlank() && form.eformElements.isEmpty()) {
            toast(getString(R.string.crf_no_form_editable))
            return
        }

        // The designer receives the form header as JSON with five fixed keys, where null fields
        // become empty strings, and the element list as a separate JSON array.
        val formInfo = gson.toJson(
            mapOf(
                "id" to (form.id ?: ""),
                "name" to (form.formName ?: ""),
                "alias" to (form.alias ?: ""),
                "code" to (form.code ?: ""),
                "examineTypeCode" to (form.examineTypeCode ?: ""),
            )
        )
        val elements = gson.toJson(form.eformElements)
        FormDesignerActivity.start(requireContext(), moduleId, formId, formInfo, elements, form.formName)
    }

    private fun saveResult() {
        if (taskId.isBlank()) return
        CrfService.saveCrf(taskId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                toast(getString(R.string.crf_save_success))
                // Collects forms from operations, solutions, followUps and efficacyAssessments in
                // that order. A null result or null group adds nothing, so the callback may
                // receive an empty list.
                val forms = (resultValue?.operations?.flatMap { it.forms }.orEmpty()) +
                    (resultValue?.solutions?.flatMap { it.forms }.orEmpty()) +
                    (resultValue?.followUps?.flatMap { it.forms }.orEmpty()) +
                    (resultValue?.efficacyAssessments?.flatMap { it.forms }.orEmpty())
                onSaveSuccess?.invoke(forms)
            }

            override fun onFailure(errorMsg: String) {
                toast(getString(R.string.crf_save_failed, errorMsg))
            }
        })
    }

    private fun startPoll() {
        // Clears any pending poll first, so two calls to startPoll never leave two loops running
        // at once.
        stopPoll()
        polling = true
        fetchStatusOnce()
    }

    private fun stopPoll() {
        polling = false
        // Removes every pending post on pollHandler. Callbacks queued through runOnMain use their
        // own Handler and are not removed, which is why the success path checks polling and the
        // task id again.
        pollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call makes one status request and, whatever the outcome, schedules the next one 3000 ms
     * later. The loop ends only when polling is false, there is no task id, or the task id has
     * changed.
     */
    private fun fetchStatusOnce() {
        val tid = taskId
        if (!polling || tid.isBlank()) return

        CrfService.fetchInteractiveStatus(tid, object : ApiCallback<CrfInteractiveStatus?> {
            override fun onSuccess(data: CrfInteractiveStatus?) = runOnMain {
                if (!polling || tid != taskId) return@runOnMain
                // The poll opens a checkpoint only when the task is paused with a non-blank
                // checkpoint type and none is showing yet. This avoids overwriting a checkpoint
                // the user is filling in.
                if (data?.paused == true && !checkpointState.visible && !data.checkpointType.isNullOrBlank()) {
                    checkpointState.type = data.checkpointType ?: ""
                    checkpointState.message = data.checkpointMessage ?: getString(R.string.crf_cp_please_confirm)
                    checkpointState.options = data.options ?: emptyList()
                    checkpointState.visible = true
                    showCheckpoint()
                }
                if (polling) pollHandler.postDelayed({ fetchStatusOnce() }, 3000L)
            }

            // A failed poll is retried after the same 3-second delay, but only while polling
            // continues for the same task id.
            override fun onFailure(errorMsg: String) {
                if (polling && tid == taskId) pollHandler.postDelayed({ fetchStatusOnce() }, 3000L)
            }
        })
    }

    private fun showCheckpoint() {
        // Keeps at most one checkpoint row. If one exists, it is redrawn in place from the shared
        // state rather than appended again.
        if (rows.any { it is CrfChatRow.Checkpoint }) {
            notifyCheckpointChanged()
        } else {
            addRow(CrfChatRow.Checkpoint(checkpointState))
        }
    }

    private fun hideCheckpoint() {
        val index = rows.indexOfFirst { it is CrfChatRow.Checkpoint }
        if (index >= 0) {
            rows.removeAt(index)
            // The adapter gets a new copy of the list, so later changes to rows do not alter what
            // it already holds.
            adapter.setList(rows.toList())
        }
    }

    private fun notifyCheckpointChanged() {
        val index = rows.indexOfFirst { it is CrfChatRow.Checkpoint }
        // A partial refresh of just the checkpoint row, which keeps any text the user is editing
        // in the rest of the list as it is.
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    private fun addRow(row: CrfChatRow) {
        rows.add(row)
        adapter.setList(rows.toList())
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // Posted so the scroll runs after the new list has been laid out, targeting the last item.
        binding.rvMessages.post {
            if (adapter.itemCount > 0) binding.rvMessages.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun updateStatusUi() {
        binding.tvStatus.text = when (status) {
            STATUS_PROCESSING -> getString(R.string.crf_status_processing)
            STATUS_COMPLETED -> getString(R.string.crf_status_completed)
            STATUS_FAILED -> getString(R.string.crf_status_failed)
            STATUS_CANCELLED -> getString(R.string.crf_status_cancelled)
            else -> getString(R.string.crf_status_idle)
        }
        binding.pbProgress.visibility = if (status == STATUS_PROCESSING) View.VISIBLE else View.GONE
        binding.btnSend.visibility = if (status == STATUS_PROCESSING) View.GONE else View.VISIBLE
        binding.btnStop.visibility = if (status == STATUS_PROCESSING) View.VISIBLE else View.GONE
    }

    private fun runOnMain(action: () -> Unit) {
        // Every network callback goes through here. Work is dropped if the fragment is detached or
        // its view has been destroyed by the time the post runs.
        Handler(Looper.getMainLooper()).post { if (isAdded && _binding != null) action() }
    }

    private fun toast(msg: String) = runOnMain { Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show() }

    /**
     * Tracks one picked file through upload. Status moves from "uploading" to "success" or "fail",
     * and serverPath is set only on success.
     */
    private class CrfAttachment(val fileName: String) {
        var serverPath: String = ""
        var status: String = "uploading"
    }
}
