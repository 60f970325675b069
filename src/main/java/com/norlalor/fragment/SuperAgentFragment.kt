/*
 * Runs an agent chat screen that sends messages through AIService.sendSuperAgentMsg and receives
 * replies as SSE events from SseConnectionManager. Only events for the current sessionId are
 * accepted, and each is routed by type into the MessageAdapter list as a thinking panel,
 * clarification card, order card, final answer, error or media item. A single waiting flag drives
 * the send/stop buttons and the onWaitingChanged listener. Sending and clarification submits set
 * the flag; terminal events, failures and aborts clear it. selectSession and newChat disconnect
 * the old stream, reset every piece of per-session state, then reload history and pending
 * interactions (or connect directly) under the new key. setEmbedded must be called before the view
 * is created, because setupViews reads it; in embedded mode the header, input bar, banner and
 * drawer are hidden and the host feeds text in through sendText and trySubmitFreeTextAnswer.
 */
package com.norlalor.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.AppContext
import com.norlalor.activity.FilePreviewActivity
import com.norlalor.adapter.MessageAdapter
import com.norlalor.adapter.SessionAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.ai.AIService
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.base.BaseFragment
import com.norlalor.dynamicHost.DynamicHostListActivity
import com.norlalor.dynamicHost.DynamicHostOrderParser
import com.norlalor.dynamicHost.model.DynamicHostOrderEnvelope
import com.norlalor.model.AiMessageUtils
import com.norlalor.model.AttachmentFile
import com.norlalor.model.ChatMessage
import com.norlalor.model.ChatRequest
import com.norlalor.model.CheckpointData
import com.norlalor.model.CheckpointQuestion
import com.norlalor.model.ClarifyAnswer
import com.norlalor.model.MediaItem
import com.norlalor.model.SessionInfo
import com.norlalor.model.SseMessage
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.FileUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySuperAgentBinding
import java.util.UUID
import timber.log.Timber

class SuperAgentFragment : BaseFragment() {

    private var _binding: ActivitySuperAgentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * if the binding is read outside that window, for example from a late network callback.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Recreated by setupViews on every view creation, with the earlier message list copied across,
     * so references to an old adapter instance go stale.
     */
    internal lateinit var adapter: MessageAdapter
    private lateinit var sessionAdapter: SessionAdapter

    /**
     * Key for the SSE connection, the event filter, history loading and every request; onCreate
     * replaces the empty initial value before any view exists.
     */
    private var sessionId: String = ""
    /**
     * When true, doSendMessage attaches AppContext.currentModuleId to the request; otherwise
     * moduleId is sent as null. Saved across recreation.
     */
    private var sendModuleId = true
    fun setSendModuleId(value: Boolean) { sendModuleId = value }
    /**
     * True from a send or clarification submit until a terminal, checkpoint or failure event, or
     * an abort. While true, sendMessage and startSuggestion ignore input.
     */
    internal var waiting = false
    /**
     * Holds the last team-task line shown, so that consecutive identical lines are suppressed;
     * cleared on completion and on session change.
     */
    private var lastTeamTaskLine: String? = null
    /**
     * The context lists and query are attached to every request; empty lists are sent as null, and
     * a blank query is stored as null by setContext.
     */
    private var contextModuleIds: List<String> = emptyList()
    private var contextDatasetIds: List<String> = emptyList()
    private var contextGoogleQuery: String? = null
    /**
     * Accumulates streamed chunk and delta text. handleTaskCompleted uses it as the answer when
     * the completed event carries no usable content.
     */
    private var streamResponseDraft: String = ""
    /**
     * The last final answer appended, compared against a new completion so that a repeated
     * TASK_COMPLETED with the same text adds nothing.
     */
    private var lastCompletedContent: String = ""

    /**
     * Last list returned by the server; used to resolve the header title and resubmitted by
     * newChat so the active highlight refreshes.
     */
    private var historySessions: List<SessionInfo> = emptyList()

    /**
     * Server-side paths of uploaded files waiting to go out with the next message; doSendMessage
     * snapshots and then clears this list.
     */
    private val attachedFiles = mutableListOf<AttachmentFile>()

    /** 当前会话已生成的媒体 */
    private val mediaList = mutableListOf<MediaItem>()

    /**
     * Interaction ids of dialogue checkpoints already shown, from history, live events or restored
     * records, so restoreDialoguePending never adds the same card twice.
     */
    private val dialogueInteractionIds = mutableSetOf<String>()
    /**
     * Interaction the next outgoing message answers; it is put on the ChatRequest and cleared only
     * after a successful send. A blank id is always stored as null.
     */
    private var pendingInteractionId: String? = null

    /**
     * Controls applyEmbeddedChrome, free-text routing through the host bar and the balance banner;
     * saved across recreation.
     */
    private var embedded = false
    fun setEmbedded(value: Boolean) { embedded = value }

    fun getCurrentSessionKey(): String = sessionId

    /**
     * Returns a snapshot, so the caller cannot modify the internal list.
     */
    fun getCurrentMediaItems(): List<MediaItem> = mediaList.toList()

    /**
     * Host listeners. All are optional, and a null listener simply skips the notification.
     */
    private var onSessionChanged: ((String) -> Unit)? = null
    fun setOnSessionChanged(listener: (String) -> Unit) { onSessionChanged = listener }
    private var onMediaChanged: ((List<MediaItem>) -> Unit)? = null
    fun setOnMediaChanged(listener: (List<MediaItem>) -> Unit) { onMediaChanged = listener }
    private var onWaitingChanged: ((Boolean) -> Unit)? = null
    fun setOnWaitingChanged(listener: (Boolean) -> Unit) { onWaitingChanged = listener }
    private var onTaskSseType: ((String) -> Unit)? = null
    fun setOnTaskSseType(listener: (String) -> Unit) { onTaskSseType = listener }
    /** 点击消息区空白处的回调 */
    private var onTapBlankArea: (() -> Unit)? = null
    fun setOnTapBlankArea(listener: () -> Unit) { onTapBlankArea = listener }
    /** 对话区出现 AI 内容时回调（宿主显示免责提示） */
    private var onAssistantReplied: (() -> Unit)? = null
    fun setOnAssistantReplied(listener: () -> Unit) { onAssistantReplied = listener }
    /** 嵌入模式下澄清卡选择自行输入时，请求宿主弹出输入框 */
    private var onRequestHostInput: (() -> Unit)? = null
    fun setOnRequestHostInput(listener: () -> Unit) { onRequestHostInput = listener }

    /**
     * Filter handed to the system document picker; the picked file is checked again against
     * ACCEPT_EXTS in handleSelectedFile.
     */
    private val ACCEPT_MIME_TYPES = arrayOf(
        "image/*",
        "application/pdf",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/msword"
    )
    /**
     * Extension whitelist applied after picking, since the picker filter alone does not guarantee
     * the returned type.
     */
    private val ACCEPT_EXTS = setOf(
        "png", "jpg", "jpeg", "gif", "webp", "bmp", "tif", "tiff",
        "pdf", "xlsx", "xls", "docx", "doc"
    )

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. A null uri means the user cancelled, and nothing
     * happens.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> uri?.let { handleSelectedFile(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved values override anything passed to the setters; without saved state, the setter
        // values are kept.
        embedded = savedInstanceState?.getBoolean(KEY_EMBEDDED, embedded) ?: embedded
        sendModuleId = savedInstanceState?.getBoolean(KEY_SEND_MODULE_ID, sendModuleId)
            ?: sendModuleId
        // With no saved state, a fresh random UUID starts a brand-new session for this fragment
        // instance.
        sessionId = savedInstanceState?.getString(KEY_SESSION_ID) ?: UUID.randomUUID().toString()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SESSION_ID, sessionId)
        outState.putBoolean(KEY_EMBEDDED, embedded)
        outState.putBoolean(KEY_SEND_MODULE_ID, sendModuleId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ActivitySuperAgentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it creates the adapter that the next line reads.
        setupViews()
        // History is fetched only when restoring from saved state and setupViews had no earlier
        // messages to copy; otherwise the carried-over list is kept as is.
        if (savedInstanceState != null && adapter.data.isEmpty()) loadSessionHistory(sessionId)
        setupTapBlankToHideKeyboard()
        // Opens the stream and observes with viewLifecycleOwner, so the observer is removed
        // automatically when the view is destroyed.
        observeSseMessages()
        loadSessions()
        // The balance banner exists only outside embedded mode, where applyEmbeddedChrome has not
        // hidden it.
        if (!embedded) {
            BalanceGuard.bindBalanceBanner(requireActivity(), binding.balanceBanner.root)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns early in embedded mode, where the banner is hidden and no recharge check is run.
        if (embedded) return
        BalanceGuard.refreshBalanceBanner(requireActivity(), binding.balanceBanner.root)
        // The empty callback means only the check's own side effects matter here; nothing is sent
        // afterwards.
        BalanceGuard.checkAndRecharge(requireActivity()) { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes this session's stream together with the view; onViewCreated opens it again
        // through observeSseMessages.
        SseConnectionManager.disconnect(sessionId)
        _binding = null
    }

    private fun observeSseMessages() {
        SseConnectionManager.createConnection(sessionId, "superAgent")
        // The LiveData is shared by every connection the manager holds, so events tagged with
        // another session key are dropped.
        SseConnectionManager.messageUpdate.observe(viewLifecycleOwner) { (eventSessionId, msg) ->
            if (eventSessionId != sessionId) return@observe
            handleSseMessage(msg)
        }
    }

    private fun loadSessions() {
        // Maps untyped JSON maps into SessionInfo objects. messageCount is read as Double because
        // Gson turns numbers in untyped maps into Double. Alternate keys are used as fallbacks:
        // created/createTime and updatedAt/createdAt. Entries with a blank key are dropped.
        AIService.getSessions(object : ApiCallback<List<Map<String, Any?>>> {
            override fun onSuccess(data: List<Map<String, Any?>>?) {
                val sessions = (data ?: emptyList()).map { map ->
                    SessionInfo(
                        key = map["key"] as? String ?: "",
                        label = map["label"] as? String ?: "",
                        patientIndex = map["patientIndex"] as? String,
                        createTime = map["created"] as? String ?: map["createTime"] as? String,
                        messageCount = (map["messageCount"] as? Double)?.toInt() ?: 0,
                        updatedAt = map["updatedAt"] as? String ?: map["createdAt"] as? String,
                    )
                }.filter { it.key.isNotBlank() }
                historySessions = sessions
                // The callback may arrive off the main thread, so adapter and view updates are
                // posted to the UI thread.
                requireActivity().runOnUiThread {
                    sessionAdapter.submitList(sessions)
                    updateSessionHeader()
                }
            }
            override fun onFailure(error: String) {
                Timber.w("加载会话列表失败: $error")
            }
        })
    }

    private fun updateSessionHeader() {
        // Title order is: a non-blank label, then displayFallback, then the default title when the
        // current session is not in the list, as with a fresh chat.
        val current = historySessions.find { it.key == sessionId }
        val title = current?.let { it.label.takeIf { l -> l.isNotBlank() } ?: it.displayFallback }
            ?: getString(R.string.super_agent_title)
        binding.tvSessionTitle.text = title
        binding.tvSessionTitle.visibility = View.VISIBLE
    }

    private fun openDrawer() {
        binding.drawerLayout.openDrawer(binding.sessionDrawer.root)
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(binding.sessionDrawer.root)
    }

    /**
     * Reselecting the active session only closes the drawer. Otherwise the old stream is
     * disconnected while sessionId still holds the old key, all per-session state is reset, and
     * only then does the key change.
     */
    private fun selectSession(session: SessionInfo) {
        closeDrawer()
        if (session.key == sessionId) return
        SseConnectionManager.disconnect(sessionId)
        waiting = false
        updateSendButtonState()
        streamResponseDraft = ""
        lastCompletedContent = ""
        lastTeamTaskLine = null
        attachedFiles.clear()
        mediaList.clear()
        dialogueInteractionIds.clear()
        pendingInteractionId = null
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        // Changed only after disconnect, because disconnect addresses the stream by this key.
        sessionId = session.key
        adapter.setSessionId(sessionId)
        sessionAdapter.setActiveSessionKey(sessionId)
        updateSessionHeader()
        onSessionChanged?.invoke(sessionId)
        onMediaChanged?.invoke(emptyList())
        // No connection is opened here; loadSessionHistory reconnects once pending interactions
        // are restored.
        loadSessionHistory(session.key)
    }

    /**
     * Shows the spinner, replaces the list with the parsed history, merges history media into
     * mediaList, then restores pending interactions before reopening the stream.
     */
    private fun loadSessionHistory(sessionKey: String) {
        binding.loadingIndicator.visibility = View.VISIBLE
        AIService.getSessionHistory(sessionKey, object : ApiCallback<List<Map<String, Any?>>> {
            override fun onSuccess(data: List<Map<String, Any?>>?) {
                requireActivity().runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    val messages = parseHistoryMessages(data ?: emptyList())
                    // Clearing first makes a repeated load replace the list instead of appending
                    // to it.
                    adapter.data.clear()
                    adapter.addData(messages)
                    val historyMedia = messages
                        .filterIsInstance<ChatMessage.MediaMessage>()
                        .flatMap { it.mediaItems }
                    // mergeMedia skips paths already in mediaList, so media from repeated loads is
                    // not doubled.
                    mergeMedia(historyMedia)
                    onMediaChanged?.invoke(mediaList.toList())
                }
                // The connection opens only after the pending records have been processed, on both
                // the success and failure paths.
                loadPendingInteractions(sessionKey) {
                    SseConnectionManager.createConnection(sessionKey, "superAgent")
                }
            }
            override fun onFailure(error: String) {
                requireActivity().runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    Toast.makeText(requireContext(), getString(R.string.super_agent_load_history_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * A String is returned as is. A list yields the concatenated "text" fields of its map entries,
     * skipping entries without one; [{text:"Hi "},{type:image},{text:"there"}] becomes "Hi there".
     * Any other value yields an empty string.
     */
    private fun extractContent(raw: Any?): String {
        if (raw is String) return raw
        if (raw is List<*>) {
            return raw.mapNotNull {
                (it as? Map<*, *>)?.get("text") as? String
            }.joinToString("")
        }
        return ""
    }

    /**
     * Converts raw history into chat items. Roles other than user and assistant are ignored. All
     * media references from every assistant entry are gathered into one MediaMessage appended
     * after the last message.
     */
    private fun parseHistoryMessages(rawList: List<Map<String, Any?>>): List<ChatMessage> {
        val list = mutableListOf<ChatMessage>()
        val mediaAccum = mutableListOf<MediaItem>()
        for (msg in rawList) {
            val role = (msg["role"] as? String)?.lowercase() ?: ""
            val content = extractContent(msg["content"])
            when (role) {
                "user" -> {
                    list.add(ChatMessage.UserMessage(content))
                }
                "assistant" -> {
                    // Dialogue checkpoints become TASK_CHECKPOINT_DIALOG items and their ids are
                    // recorded. Other checkpoint entries fall through and are shown as ordinary
                    // completed replies.
                    if (msg["type"] == "TASK_CHECKPOINT") {
                        val checkpoint = AiMessageUtils.parseCheckpointContent(
                            SseMessage(
                                type = null,
                                title = msg["title"] as? String,
                                content = content,
                                reason = msg["reason"] as? String
                            )
                        )
                        if (AiMessageUtils.isDialogueCheckpoint(checkpoint)) {
                            if (checkpoint.interactionId.isNotBlank()) {
                                dialogueInteractionIds.add(checkpoint.interactionId)
                            }
                            list.add(ChatMessage.AiMessage(
                                content = AiMessageUtils.buildDialogueCheckpointContent(checkpoint),
                                type = "TASK_CHECKPOINT_DIALOG"
                            ))
                            continue
                        }
                    }
                    // References without a String path are dropped, and a missing size becomes 0.
                    val mediaRefs = (msg["mediaRefs"] as? List<*>)?.mapNotNull { ref ->
                        val refMap = ref as? Map<*, *> ?: return@mapNotNull null
                        MediaItem((refMap["path"] as? String) ?: return@mapNotNull null, (refMap["size"] as? Number)?.toLong() ?: 0L)
                    } ?: emptyList()
                    mediaAccum.addAll(mediaRefs)
                    // An assistant entry with blank content still contributes its media to the
                    // trailing MediaMessage but adds no bubble.
                    if (content.isNotBlank()) {
                        list.add(ChatMessage.AiMessage(
                            content = content,
                            type = "TASK_COMPLETED",
                            title = getString(R.string.super_agent_task_completed),
                            media = mediaRefs
                        ))
                    }
                }
            }
        }
        if (mediaAccum.isNotEmpty()) {
            list.add(ChatMessage.MediaMessage(mediaItems = mediaAccum.toList()))
        }
        return list
    }

    /**
     * When the deleted session is the active one, the screen first switches to a new chat so the
     * deleted key is no longer in use; the list reloads only on success.
     */
    private fun deleteSession(session: SessionInfo) {
        if (session.key == sessionId) newChat()
        AIService.deleteSession(session.key, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                loadSessions()
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), getString(R.string.super_agent_deleted), Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(error: String) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), getString(R.string.super_agent_delete_failed), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Resets state like selectSession but with a new random key. It connects immediately because
     * there is no history or pending interaction to load first.
     */
    private fun newChat() {
        closeDrawer()
        SseConnectionManager.disconnect(sessionId)
        sessionId = UUID.randomUUID().toString()
        adapter.setSessionId(sessionId)
        waiting = false
        updateSendButtonState()
        streamResponseDraft = ""
        lastCompletedContent = ""
        lastTeamTaskLine = null
        attachedFiles.clear()
        mediaList.clear()
        dialogueInteractionIds.clear()
        pendingInteractionId = null
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        binding.tvSessionTitle.text = getString(R.string.super_agent_title)
        binding.tvSessionTitle.visibility = View.VISIBLE
        sessionAdapter.setActiveSessionKey(sessionId)
        sessionAdapter.submitList(historySessions)
        onSessionChanged?.invoke(sessionId)
        onMediaChanged?.invoke(emptyList())
        SseConnectionManager.createConnection(sessionId, "superAgent")
    }

    /** 宿主打开指定会话 */
    fun openSession(sessionKey: String) {
        // Blank keys are ignored. selectSession reads only the key, so a minimal SessionInfo is
        // enough.
        if (sessionKey.isBlank()) return
        selectSession(SessionInfo(key = sessionKey))
    }

    fun startNewSession() {
        newChat()
    }

    /**
     * After normalizing, the first matching predicate picks the handler, so the order of the
     * branches decides precedence when an event matches more than one test.
     */
    private fun handleSseMessage(rawMsg: SseMessage) {
        val msg = AiMessageUtils.normalizeSseMsg(rawMsg)
        val type = msg.type ?: ""
        if (AiMessageUtils.shouldSkipType(type)) return

        when {
            AiMessageUtils.isCheckpointSse(msg) -> handleCheckpoint(msg)
            AiMessageUtils.isToolResultSse(msg) -> handleToolEvent(msg)
            AiMessageUtils.isThinkingStreamSse(msg) -> handleThinkingStream(msg)
            AiMessageUtils.isMainChunkStreamSse(msg) -> handleChunkStream(msg)
            AiMessageUtils.isStreamDeltaSse(msg) -> handleStreamDelta(msg)
            AiMessageUtils.isTeamTaskEvent(msg) -> showTeamTaskEvent(msg)
            type == "TASK_COMPLETED" -> handleTaskCompleted(msg)
            AiMessageUtils.isErrorSseType(type) -> handleError(msg)
            else -> handleOtherMessage(msg)
        }

        // Terminal types end the wait and clear loading flags whichever handler ran. A completion
        // also reloads the session list so new sessions and labels show up.
        if (type == "TASK_COMPLETED"
            || AiMessageUtils.isFinalType(type)
            || AiMessageUtils.isErrorSseType(type)
        ) {
            waiting = false
            updateSendButtonState()
            hideAllLoadings()
            if (type == "TASK_COMPLETED") {
                loadSessions()
            }
        }
        // Every event that was not skipped is reported to the host, terminal or not.
        onTaskSseType?.invoke(type)
    }

    /**
     * Produces one of three outcomes: an order card when DynamicHostOrderParser recognises the
     * event, a dialogue summary bubble, or an interactive clarification card. pendingInteractionId
     * is set before the UI post so that a reply sent next carries it.
     */
    private fun handleCheckpoint(msg: SseMessage) {
        DynamicHostOrderParser.parse(msg)?.let { envelope ->
            requireActivity().runOnUiThread {
                // Leaves waiting unchanged; the wait resumes through resumeAfterDynamicHost once
                // the card settles.
                appendOrderCardIfAbsent(envelope, msg.content ?: "")
            }
            return
        }
        val checkpoint = AiMessageUtils.parseCheckpointContent(msg)
        if (AiMessageUtils.isDialogueCheckpoint(checkpoint)) {
            if (checkpoint.interactionId.isNotBlank()) {
                dialogueInteractionIds.add(checkpoint.interactionId)
            }
            pendingInteractionId = checkpoint.interactionId.ifBlank { null }
            val summary = AiMessageUtils.buildDialogueCheckpointContent(checkpoint)
            requireActivity().runOnUiThread {
                // The dialogue path ends the wait and clears loading flags but leaves any thinking
                // panel open, whereas the clarification path below closes it.
                waiting = false
                updateSendButtonState()
                hideAllLoadings()
                adapter.addData(
                    ChatMessage.AiMessage(
                        content = summary,
                        type = "TASK_CHECKPOINT_DIALOG"
                    )
                )
            }
            return
        }
        pendingInteractionId = checkpoint.interactionId.ifBlank { null }
        requireActivity().runOnUiThread {
            waiting = false
            updateSendButtonState()
            closeThinkingPanel()
            adapter.addData(
                ChatMessage.ClarificationMessage(
                    content = msg.content ?: "",
                    checkpoint = checkpoint
                )
            )
        }
    }

    /** 追加订单卡片；同一 interactionId 的卡片已存在时不追加并返回 false */
    private fun appendOrderCardIfAbsent(
        envelope: DynamicHostOrderEnvelope,
        planContent: String
    ): Boolean {
        // Duplicate detection applies only to non-blank ids; envelopes with a blank interactionId
        // are always appended.
        if (envelope.interactionId.isNotBlank() &&
            adapter.data.any {
                it is ChatMessage.OrderCardMessage &&
                    it.envelope.interactionId == envelope.interactionId
            }
        ) {
            return false
        }
        adapter.addData(
            ChatMessage.OrderCardMessage(
                envelope = envelope,
                content = planContent
            )
        )
        return true
    }

    /**
     * Each record is tried as an order card first and, if it is not one, as a dialogue checkpoint.
     * onDone runs on both success and failure so the caller always continues.
     */
    private fun loadPendingInteractions(sessionKey: String, onDone: () -> Unit) {
        DynamicHostService.fetchPendingInteractions(sessionKey, object : ApiCallback<List<Map<String, Any?>>> {
            override fun onSuccess(data: List<Map<String, Any?>>?) {
                requireActivity().runOnUiThread {
                    (data ?: emptyList()).forEach { record ->
                        DynamicHostOrderParser.parsePendingRecord(record)?.let { (envelope, content) ->
                            appendOrderCardIfAbsent(envelope, content)
                        } ?: restoreDialoguePending(record)
                    }
                }
                // Runs right after posting the UI block, so it may execute before the restored
                // cards are added.
                onDone()
            }

            override fun onFailure(error: String) {
                onDone()
            }
        })
    }

    /**
     * Restores only records whose status is PENDING and whose kind is not PAYMENT. The card must
     * be a JSON String or a Map; a Map is re-serialised with Gson so the checkpoint parser sees
     * text.
     */
    private fun restoreDialoguePending(record: Map<String, Any?>) {
        if ((record["status"] as? String ?: "").uppercase() != "PENDING") return
        if ((record["interactionKind"] as? String ?: "").uppercase() == "PAYMENT") {
            return // 支付卡不作为对话 pending 恢复
        }
        val cardPayload = when (val card = record["card"]) {
            is String -> card
            is Map<*, *> -> Gson().toJson(card)
            else -> return
        }
        val msg = SseMessage(
            type = null,
            content = cardPayload,
            title = record["title"] as? String
        )
        val checkpoint = AiMessageUtils.parseCheckpointContent(msg)
        if (!AiMessageUtils.isDialogueCheckpoint(checkpoint)) return
        // The record's own id takes priority over the one inside the card.
        val interactionId = record["id"] as? String ?: checkpoint.interactionId
        // Set.add returns false when the id is already present, which skips cards already shown
        // from history or live events; blank ids bypass this check.
        if (interactionId.isNotBlank() && !dialogueInteractionIds.add(interactionId)) return
        pendingInteractionId = interactionId.ifBlank { null }
        adapter.addData(
            ChatMessage.AiMessage(
                content = AiMessageUtils.buildDialogueCheckpointContent(checkpoint),
                type = "TASK_CHECKPOINT_DIALOG"
            )
        )
    }

    /** 订单卡片处理完成后重新连接 SSE 并进入等待状态 */
    private fun resumeAfterDynamicHost() {
        // Reopens the stream under the current key and enters the waiting state, expecting the
        // agent to continue after the order card.
        if (sessionId.isBlank()) return
        SseConnectionManager.createConnection(sessionId, "superAgent")
        waiting = true
        updateSendButtonState()
    }

    private fun handleToolEvent(msg: SseMessage) {
        // The panel is obtained before the type is checked, so the steps below attach to the
        // latest active panel.
        val panel = ensureThinkingPanel()
        val step = when (msg.type) {
            "TOOL_CALL" -> {
                val payload = AiMessageUtils.parseToolCallPayload(msg)
                val name = payload?.name?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.super_agent_tool_default_name)
                ChatMessage.ThinkingStep(
                    kind = "tool_call",
                    toolName = name,
                    toolUseId = payload?.id,
                    title = getString(R.string.super_agent_tool_call_prefix, name)
                )
            }
            "TOOL_RESULT" -> {
                val payload = AiMessageUtils.parseToolResultPayload(msg)
                val name = payload?.name?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.super_agent_tool_default_name)
                // Only an explicit true marks a failure; a missing payload or flag counts as
                // success.
                val isError = payload?.isError == true
                ChatMessage.ThinkingStep(
                    kind = "tool_result",
                    toolName = name,
                    toolUseId = payload?.id,
                    isError = isError,
                    title = if (isError) {
                        getString(R.string.super_agent_tool_failed_prefix, name)
                    } else {
                        getString(R.string.super_agent_tool_completed_prefix, name)
                    }
                )
            }
            else -> return
        }
        requireActivity().runOnUiThread {
            panel.steps.add(step)
            // indexOf locates the panel row by equality so only that row is redrawn.
            adapter.notifyItemChanged(adapter.data.indexOf(panel))
        }
    }

    /**
     * Consecutive thinking chunks merge into the last text step while it is still streaming.
     * Otherwise, any earlier streaming step is closed and a new step begins. For example, chunks
     * "Look" then "ing" under a non-final type grow one step, and a final-type chunk marks it done
     * so the next chunk starts a fresh step.
     */
    private fun handleThinkingStream(msg: SseMessage) {
        val panel = ensureThinkingPanel()
        val content = msg.content
        if (content.isNullOrBlank()) return
        requireActivity().runOnUiThread {
            val last = panel.steps.lastOrNull()
            if (last?.kind == "text" && last.streaming) {
                last.text = AiMessageUtils.mergeStreamText(last.text, content)
                // A missing type keeps the step open; only a final type closes it.
                last.streaming = msg.type?.let { !AiMessageUtils.isFinalType(it) } ?: true
            } else {
                last?.takeIf { it.streaming }?.streaming = false
                panel.steps.add(
                    ChatMessage.ThinkingStep(
                        kind = "text",
                        text = content,
                        streaming = msg.type?.let { !AiMessageUtils.isFinalType(it) } ?: true
                    )
                )
            }
            adapter.notifyItemChanged(adapter.data.indexOf(panel))
        }
    }

    private fun handleChunkStream(msg: SseMessage) {
        val content = msg.content ?: ""
        if (content.isBlank()) return
        // mergeStreamText combines the draft with the new chunk; nothing is rendered until
        // completion.
        streamResponseDraft = AiMessageUtils.mergeStreamText(streamResponseDraft, content)
    }

    private fun handleStreamDelta(msg: SseMessage) {
        val content = msg.content.orEmpty()
        if (content.isBlank()) return
        // Deltas are joined with a newline, unlike chunks: a draft "A" plus a delta "B" gives
        // "A\nB", while an empty draft becomes just "B".
        streamResponseDraft = if (streamResponseDraft.isNotEmpty()) {
            "$streamResponseDraft\n$content"
        } else {
            content
        }
    }

    private fun showTeamTaskEvent(msg: SseMessage) {
        // Events with no display text are ignored, and a line identical to the previous one is not
        // repeated.
        val line = AiMessageUtils.teamTaskDisplayText(msg) ?: return
        if (line == lastTeamTaskLine) return
        lastTeamTaskLine = line
        requireActivity().runOnUiThread {
            adapter.addData(
                ChatMessage.SystemMessage(content = line, type = msg.type)
            )
        }
    }

    /**
     * Server content is preferred. When it is empty or equals the fixed placeholder string, the
     * streamed draft is used: a placeholder with draft "Result" shows "Result". The draft is
     * cleared whether or not it was used.
     */
    private fun handleTaskCompleted(msg: SseMessage) {
        closeThinkingPanel()
        val completed = AiMessageUtils.toAssistantMessage(msg) ?: return
        val draft = streamResponseDraft.trim()
        var finalContent = completed.content.trim()
        if ((finalContent.isEmpty() || finalContent == "任务已完成") && draft.isNotEmpty()) {
            finalContent = draft
        }
        streamResponseDraft = ""
        lastTeamTaskLine = null

        // Appending is skipped when the text matches the previous completion, but media below is
        // still merged.
        if (finalContent.isNotBlank() && finalContent != lastCompletedContent) {
            lastCompletedContent = finalContent
            requireActivity().runOnUiThread {
                adapter.addData(
                    ChatMessage.AiMessage(
                        content = finalContent,
                        type = msg.type ?: "",
                        title = completed.title,
                        media = completed.media
                    )
                )
            }
        }
        // mergeMedia filters out known paths, so repeated completions add only new media.
        if (completed.media.isNotEmpty()) {
            appendMediaItems(completed.media)
        }
    }

    private fun handleError(msg: SseMessage) {
        closeThinkingPanel()
        // Uses the first non-blank candidate: converted content, raw content, message, then title,
        // falling back to a generic failure string.
        val errorText = (AiMessageUtils.toAssistantMessage(msg)?.content?.takeIf { it.isNotBlank() }
            ?: msg.content?.takeIf { it.isNotBlank() }
            ?: msg.message?.takeIf { it.isNotBlank() }
            ?: msg.title?.takeIf { it.isNotBlank() }
            ?: getString(R.string.super_agent_task_failed))
        requireActivity().runOnUiThread {
            adapter.addData(ChatMessage.ErrorMessage(errorText, type = msg.type))
        }
    }

    private fun handleOtherMessage(msg: SseMessage) {
        // These update types, and anything the skip predicate rejects, never produce a list item.
        if (msg.type == "TASK_UPDATE"
            || msg.type == "NOTIFY_NOTICE"
            || msg.type == "TODO_LIST_UPDATE"
            || AiMessageUtils.shouldSkipMessage(msg)
        ) return

        // Events with neither a non-blank title nor non-blank content are dropped before the type
        // is examined.
        val text = msg.title?.takeIf { it.isNotBlank() }
            ?: msg.content?.takeIf { it.isNotBlank() }
            ?: return

        when (msg.type) {
            "WORKFLOW_COMPLETED" -> {
                // When the title parses as prediction data, the bubble shows the predict-result
                // label with the parsed results; otherwise it shows the raw content or a
                // workflow-completed default.
                val automlData = AiMessageUtils.parseAutomlPredictTitle(msg.title)
                requireActivity().runOnUiThread {
                    val content = if (automlData != null) {
                        getString(R.string.super_agent_predict_result)
                    } else {
                        msg.content ?: getString(R.string.super_agent_workflow_completed)
                    }
                    adapter.addData(
                        ChatMessage.AiMessage(
                            content = content,
                            title = getString(R.string.super_agent_predict_result),
                            type = msg.type ?: "",
                            predictResults = automlData
                        )
                    )
                }
                // These workflow outcomes end the wait directly inside this branch.
                waiting = false
                updateSendButtonState()
            }
            in setOf(
                "WORKFLOW_FAILED",
                "WORKFLOW_ERROR",
                "TASK_FAILED",
                "TASK_ERROR",
                "ERROR"
            ) -> {
                requireActivity().runOnUiThread {
                    adapter.addData(ChatMessage.ErrorMessage(text, type = msg.type))
                }
                waiting = false
                updateSendButtonState()
            }
            else -> {
                // Uses the title, otherwise content that does not start with "{", so raw JSON
                // objects are not shown as system lines.
                val systemText = msg.title?.takeIf { it.isNotBlank() }
                    ?: msg.content?.takeIf { it.isNotBlank() && !it.trim().startsWith("{") }
                    ?: return
                requireActivity().runOnUiThread {
                    adapter.addData(ChatMessage.SystemMessage(content = systemText, type = msg.type))
                }
            }
        }
    }

    /**
     * Returns the most recent active panel or creates one. A new panel is returned at once even
     * though it is added in a posted block; callers' later UI blocks are queued behind that post,
     * so indexOf finds it by then.
     */
    private fun ensureThinkingPanel(): ChatMessage.ThinkingPanelMessage {
        adapter.data.lastOrNull { it is ChatMessage.ThinkingPanelMessage && it.thinkingActive }?.let {
            return it as ChatMessage.ThinkingPanelMessage
        }
        val panel = ChatMessage.ThinkingPanelMessage(thinkingActive = true, collapsed = false)
        requireActivity().runOnUiThread { adapter.addData(panel) }
        return panel
    }

    private fun closeThinkingPanel() {
        // Scans from the end and closes only the newest active panel: it is collapsed and all its
        // steps stop streaming.
        for (i in adapter.data.indices.reversed()) {
            val item = adapter.data[i]
            if (item is ChatMessage.ThinkingPanelMessage && item.thinkingActive) {
                item.thinkingActive = false
                item.collapsed = true
                item.steps.forEach { it.streaming = false }
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Clears the loading flag on every AI bubble, and refreshes the whole list only if at least
     * one flag changed.
     */
    private fun hideAllLoadings() {
        var changed = false
        (0 until adapter.data.size).forEach { i ->
            val item = adapter.data[i]
            if (item is ChatMessage.AiMessage && item.showLoading) {
                item.showLoading = false
                changed = true
            }
        }
        if (changed) adapter.notifyDataSetChanged()
    }

    /** 去重后返回新增项；无新增返回空列表 */
    private fun mergeMedia(items: List<MediaItem>): List<MediaItem> {
        if (items.isEmpty()) return emptyList()
        val seen = mediaList.map { it.path }.toSet()
        val added = items.filter { it.path !in seen }
        if (added.isEmpty()) return emptyList()
        mediaList.addAll(added)
        return added
    }

    /**
     * Adds a media bubble only for genuinely new items and sends the host the full accumulated
     * list.
     */
    private fun appendMediaItems(items: List<MediaItem>) {
        val added = mergeMedia(items)
        if (added.isEmpty()) return
        requireActivity().runOnUiThread {
            adapter.addData(ChatMessage.MediaMessage(mediaItems = added.toList()))
            onMediaChanged?.invoke(mediaList.toList())
        }
    }

    /**
     * The extension comes from the MIME type when the resolver knows it, else from the text after
     * the last dot of the path segment, lowercased. A blank extension passes the check. Accepted
     * files are copied locally, then uploaded under the current module, and the returned server
     * path is kept.
     */
    private fun handleSelectedFile(uri: Uri) {
        val mimeType = requireContext().contentResolver.getType(uri)
        val ext = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()
            ?: ""
        if (ext.isNotBlank() && ext !in ACCEPT_EXTS &&
            !ACCEPT_MIME_TYPES.any { it.startsWith("image/") && ext in setOf("png", "jpg", "jpeg", "gif", "webp", "bmp", "tif", "tiff") }
        ) {
            Toast.makeText(requireContext(), getString(R.string.super_agent_file_type_not_supported), Toast.LENGTH_SHORT).show()
            return
        }
        val file = FileUtils.copyUriToLocalFile(requireContext(), uri) ?: run {
            Toast.makeText(requireContext(), getString(R.string.super_agent_file_read_failed), Toast.LENGTH_SHORT).show()
            return
        }
        AIService.uploadFile(AppContext.currentModuleId, file.absolutePath, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // A null server path is ignored silently: no chip and no toast.
                data ?: return
                attachedFiles.add(AttachmentFile(filePath = data, originalFilename = file.name))
                requireActivity().runOnUiThread {
                    updateFileChips()
                    Toast.makeText(requireContext(), getString(R.string.super_agent_upload_success, file.name), Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(error: String) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), getString(R.string.super_agent_upload_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateFileChips() {
        // Rebuilds every chip from attachedFiles each time, so the list and the chips stay in the
        // same order.
        binding.fileChipsContainer.removeAllViews()
        attachedFiles.forEachIndexed { index, file ->
            val chip = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_attachment_chip, binding.fileChipsContainer, false)
            chip.findViewById<TextView>(R.id.tvFileName).text =
                file.originalFilename ?: file.filePath ?: getString(R.string.super_agent_unnamed)
            chip.findViewById<View>(R.id.btnRemove).setOnClickListener {
                // Removes by the index captured at build time, then rebuilds so the remaining
                // chips get fresh indices.
                attachedFiles.removeAt(index)
                updateFileChips()
            }
            chip.setOnClickListener {
                // Preview opens only for chips that have a server path; the display name falls
                // back to a generic label.
                file.filePath?.let { path ->
                    val intent = Intent(requireContext(), FilePreviewActivity::class.java)
                    intent.putExtra("file_path", path)
                    intent.putExtra("file_name", file.originalFilename ?: getString(R.string.super_agent_file))
                    startActivity(intent)
                }
            }
            binding.fileChipsContainer.addView(chip)
        }
        binding.fileChipsContainer.visibility = if (attachedFiles.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupViews() {
        // Embedded chrome is applied before the adapters are wired, so hidden views never appear.
        if (embedded) applyEmbeddedChrome()
        sessionAdapter = SessionAdapter(
            { session -> selectSession(session) },
            { session -> deleteSession(session) }
        )
        sessionAdapter.setActiveSessionKey(sessionId)
        val lm = LinearLayoutManager(requireContext())
        binding.sessionDrawer.rvSessions.layoutManager = lm
        binding.sessionDrawer.rvSessions.adapter = sessionAdapter

        binding.sessionDrawer.btnCloseDrawer.setOnClickListener { closeDrawer() }
        binding.sessionDrawer.btnNewDrawerChat.setOnClickListener { newChat() }

        // Messages from a previous view survive because the adapter is rebuilt here with the old
        // list copied into it.
        val previousMessages = if (::adapter.isInitialized) adapter.data.toList() else null
        adapter = MessageAdapter()
        adapter.setSessionId(sessionId)
        if (previousMessages != null) adapter.addData(previousMessages)
        adapter.setFreeTextViaHostBar(embedded)
        // Cards started by startSuggestion resend a combined prompt; all other cards submit
        // answers to the server and echo a summary bubble.
        adapter.setOnClarificationSubmit { sid, answers, card ->
            val flow = card.suggestionFlow
            if (flow != null) submitSuggestion(flow, answers)
            else submitClarifyToServer(sid, answers, echoSummary = true, card = card)
        }
        // Escaping a card sets pendingInteractionId, so the next typed message answers that
        // interaction; the host is asked for input in embedded mode, otherwise the local field is
        // focused.
        adapter.setOnClarificationEscape { card ->
            card.isEscaped = true
            adapter.refreshClarification(card)
            pendingInteractionId = card.checkpoint.interactionId.ifBlank { null }
            if (embedded) onRequestHostInput?.invoke()
            else binding.etInput.requestFocus()
        }
        adapter.setOnOrderCardSettled {
            resumeAfterDynamicHost()
        }
        binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessages.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Each insertion notifies the host and scrolls to the newest row; post waits until the
            // new item has been laid out.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyAssistantReplied()
                binding.rvMessages.post {
                    if (adapter.itemCount > 0) {
                        binding.rvMessages.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }
            }

            // Changes such as streaming thinking steps also keep the view pinned to the bottom.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                binding.rvMessages.post {
                    if (adapter.itemCount > 0) {
                        binding.rvMessages.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        })

        binding.btnMenu.setOnClickListener { openDrawer() }
        binding.btnNewChat.setOnClickListener { newChat() }
        binding.btnDynamicHost.setOnClickListener { DynamicHostListActivity.start(requireContext()) }
        // Returning false leaves the long press unconsumed.
        binding.btnDynamicHost.setOnLongClickListener { false }
        binding.btnSend.setOnClickListener { sendMessage() }
        binding.btnAttachFile.setOnClickListener { filePickerLauncher.launch(ACCEPT_MIME_TYPES) }
        binding.btnStop.setOnClickListener { abortChat() }

        updateSessionHeader()
        updateSendButtonState()
    }

    /** 视图仍存在时追加订单卡片 */
    private fun appendOrderCardWithNote(envelope: DynamicHostOrderEnvelope, note: String) {
        // Does nothing once the fragment is detached or its view is gone.
        if (!isAdded || view == null) return
        appendOrderCardIfAbsent(envelope, note)
    }

    /** 列表中出现非用户消息时通知宿主 */
    private fun notifyAssistantReplied() {
        // Runs on every insertion and fires whenever any non-user item is present, so the host may
        // be notified repeatedly.
        val listener = onAssistantReplied ?: return
        val list = adapter.data
        if (list.isEmpty()) return
        if (list.any { it !is ChatMessage.UserMessage }) {
            Timber.d("对话区已有 AI 内容 → 通知宿主显示免责提示")
            listener.invoke()
        }
    }

    /** 嵌入宿主时隐藏余额条、会话头与输入区，背景透明并锁定抽屉 */
    private fun applyEmbeddedChrome() {
        // The drawer is locked closed because its session controls are hidden in this mode.
        binding.balanceBanner.root.visibility = View.GONE
        binding.sessionHeader.visibility = View.GONE
        binding.inputContainer.visibility = View.GONE
        binding.mainContent.setBackgroundResource(android.R.color.transparent)
        binding.rvMessages.setBackgroundResource(android.R.color.transparent)
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.drawerLayout.setStatusBarBackground(null)
        binding.drawerLayout.fitsSystemWindows = false
    }

    /** 将当前获得焦点的列表项滚动到可见位置 */
    fun keepFocusedVisible() {
        if (!isAdded || view == null) return
        val list = binding.rvMessages
        val focused = list.findFocus() ?: return
        var top: View? = focused
        // Climbs from the focused view to the direct child of the RecyclerView, since only direct
        // children have an adapter position.
        while (top != null && top.parent !== list) {
            top = top.parent as? View
        }
        val pos = top?.let { list.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        if (pos != RecyclerView.NO_POSITION) {
            list.post {
                // The fragment state is checked again inside the post, because the view may have
                // been destroyed in between.
                if (!isAdded || view == null) return@post
                list.smoothScrollToPosition(pos)
            }
        }
    }

    /** 展示推荐句的用户气泡并追加个性化澄清卡（答句由提交时合并发出） */
    fun startSuggestion(text: String, followUp: String, answerPrefix: String) {
        // Ignored while a reply is pending or while an unsubmitted suggestion card already exists,
        // so only one suggestion flow runs at a time.
        if (waiting) return
        if (adapter.data.any {
                it is ChatMessage.ClarificationMessage
                    && it.suggestionFlow != null
                    && !it.isSubmitted
            }
        ) return

        closeThinkingPanel()
        // Only the user bubble and the card are added locally; nothing is sent until the card is
        // answered.
        adapter.addData(ChatMessage.UserMessage(text))
        val checkpoint = CheckpointData(
            checkpoint = SUGGESTION_CHECKPOINT,
            checkpointName = getString(R.string.home_prompt_clarify_title),
            reason = getString(R.string.home_prompt_clarify_reason),
            questions = listOf(
                CheckpointQuestion(questionId = SUGGESTION_QUESTION, questionText = followUp)
            )
        )
        adapter.addData(
            ChatMessage.ClarificationMessage(
                content = "",
                checkpoint = checkpoint,
                suggestionFlow = ChatMessage.ClarificationMessage.SuggestionFlow(text, answerPrefix)
            )
        )
    }

    private fun submitSuggestion(
        flow: ChatMessage.ClarificationMessage.SuggestionFlow,
        answers: List<ClarifyAnswer>
    ) {
        // Free-text answers are concatenated and trimmed. If the result is empty, selected options
        // are joined with the separator string.
        val value = answers.joinToString("") { it.freeText.orEmpty() }.trim()
            .ifEmpty {
                answers.flatMap { it.selectedOption.orEmpty() }
                    .joinToString(getString(R.string.super_agent_clarify_summary_separator))
            }
        // For example, text "Plan a trip", prefix " to " and answer "Rome" send "Plan a trip to
        // Rome". skipUserBubble is true because the bubble is already shown.
        val fullText = flow.text + flow.answerPrefix + value
        sendMessage(fullText, skipUserBubble = true)
    }

    private fun submitClarifyToServer(
        sid: String,
        answers: List<ClarifyAnswer>,
        echoSummary: Boolean,
        card: ChatMessage.ClarificationMessage?
    ) {
        // The snapshot ensures that only a wait started here is ended here, leaving a wait that
        // was already running untouched.
        val wasWaiting = waiting
        if (!wasWaiting) {
            waiting = true
            updateSendButtonState()
        }
        val callback: ApiCallback<Any?> = object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                if (!wasWaiting) {
                    waiting = false
                    updateSendButtonState()
                }
                requireActivity().runOnUiThread {
                    card?.let { adapter.refreshClarification(it) }
                    if (echoSummary) {
                        val summary = AiMessageUtils.buildClarifySummary(answers, requireContext())
                        if (summary.isNotBlank()) {
                            adapter.addData(ChatMessage.UserMessage(content = summary))
                        }
                    }
                }
            }
            override fun onFailure(error: String) {
                if (!wasWaiting) {
                    waiting = false
                    updateSendButtonState()
                }
                requireActivity().runOnUiThread {
                    card?.let {
                        // On failure the card is unlocked so the user can answer again.
                        it.isSubmitted = false
                        it.isSubmitting = false
                        adapter.refreshClarification(it)
                    }
                    Toast.makeText(requireContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // A blank interaction id on the card is sent as null.
        val interactionId = card?.checkpoint?.interactionId?.ifBlank { null }
        AIService.submitClarification(sid, answers, callback, interactionId)
    }

    /** 嵌入模式下是否存在待回答的单问题自由文本澄清卡 */
    fun hasPendingFreeTextAnswer(): Boolean = embedded && pendingFreeTextCard() != null

    private fun pendingFreeTextCard(): ChatMessage.ClarificationMessage? {
        // Returns null if the host asks before the view, and hence the adapter, exists.
        if (!::adapter.isInitialized) return null
        return adapter.data.filterIsInstance<ChatMessage.ClarificationMessage>()
            .lastOrNull { it.isSingleFreeTextQuestion && !it.isSubmitted && !it.isSubmitting }
    }

    /**
     * 嵌入模式下把输入内容作为待答自由文本澄清的回复提交。
     * 返回是否已当作回复处理；非嵌入模式、无待答卡片或推荐流程仍在等待时返回 false。
     */
    fun trySubmitFreeTextAnswer(text: String): Boolean {
        if (!embedded || text.isBlank()) return false
        val card = pendingFreeTextCard() ?: return false
        val flow = card.suggestionFlow
        // submitSuggestion goes through sendMessage, which drops input while waiting, so false is
        // returned and the card is left untouched.
        if (flow != null && waiting) return false
        adapter.addData(ChatMessage.UserMessage(content = text))
        val answers = listOf(
            ClarifyAnswer(
                questionId = card.checkpoint.questions.first().questionId,
                selectedOption = emptyList(),
                freeText = text
            )
        )
        // The card is marked submitted before the request so it cannot be answered twice;
        // submitClarifyToServer unlocks it on failure.
        card.isSubmitted = true
        adapter.refreshClarification(card)
        if (flow != null) submitSuggestion(flow, answers)
        else submitClarifyToServer(sessionId, answers, echoSummary = false, card = card)
        return true
    }

    /** 点击消息区非输入框位置时通知宿主 */
    private fun setupTapBlankToHideKeyboard() {
        // The listener never consumes events, so scrolling and item clicks behave normally.
        binding.rvMessages.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val tap = onTapBlankArea ?: return false
                // Reacts only to ACTION_DOWN that does not land on a visible EditText.
                if (e.action == MotionEvent.ACTION_DOWN && !isTouchOnEditable(rv, e)) {
                    tap.invoke()
                }
                return false
            }
        })
    }

    private fun isTouchOnEditable(rv: RecyclerView, e: MotionEvent): Boolean {
        // Blank space below the last item has no child and counts as not editable, so the host
        // callback fires.
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        // 递归检查触点下是否为可见输入框
        return hitEditText(child, e.x - child.left, e.y - child.top)
    }

    /**
     * tx and ty are relative to v. Each child's left and top are subtracted to get child-local
     * coordinates: a tap at x=50 in v over a child with left=30 gives cx=20.
     */
    private fun hitEditText(v: View, tx: Float, ty: Float): Boolean {
        if (v is EditText) return v.isShown
        if (v is ViewGroup && v.isShown) {
            for (i in 0 until v.childCount) {
                val c = v.getChildAt(i)
                if (!c.isShown) continue
                val cx = tx - c.left
                val cy = ty - c.top
                if (cx >= 0 && cx < c.width && cy >= 0 && cy < c.height) {
                    if (hitEditText(c, cx, cy)) return true
                }
            }
        }
        return false
    }

    /** 由宿主发送文本；balanceChecked 为 true 时跳过余额校验 */
    fun sendText(text: String, balanceChecked: Boolean = false) {
        // Goes through the same trimming, waiting and attachment checks as the input field.
        sendMessage(text, balanceChecked = balanceChecked)
    }

    fun setContext(moduleIds: List<String>, datasetIds: List<String>, googleQuery: String?) {
        contextModuleIds = moduleIds
        contextDatasetIds = datasetIds
        // An empty list is kept as is here and turned into null only when the request is built.
        contextGoogleQuery = googleQuery?.takeIf { it.isNotBlank() }
    }

    fun stopGenerating() {
        abortChat()
    }

    /**
     * Reports the same flag that drives the send/stop buttons.
     */
    fun isWaiting(): Boolean = waiting

    private fun sendMessage() {
        sendMessage(binding.etInput.text.toString(), skipUserBubble = false)
    }

    private fun sendMessage(rawText: String, skipUserBubble: Boolean = false, balanceChecked: Boolean = false) {
        // With empty input and an active query filter, a built-in auto prompt is sent instead.
        val text = rawText.trim().ifEmpty {
            if (contextGoogleQuery != null) getString(R.string.home_ctx_filter_auto_prompt) else ""
        }
        // An empty text is still sent when attachments exist; nothing is sent while waiting.
        if ((text.isEmpty() && attachedFiles.isEmpty()) || waiting) return
        if (balanceChecked) {
            doSendMessage(text, skipUserBubble)
        } else {
            // The send happens only inside the recharge check's callback, which may run later or
            // not at all.
            BalanceGuard.checkAndRecharge(requireActivity()) {
                doSendMessage(text, skipUserBubble)
            }
        }
    }

    private fun doSendMessage(text: String, skipUserBubble: Boolean) {
        // Checked again because the balance callback may run after another send has started.
        if (waiting) return
        closeThinkingPanel()

        // The snapshot keeps the attachments for the request after the shared list is cleared
        // below.
        val files = attachedFiles.toList()
        if (!skipUserBubble) {
            adapter.addData(ChatMessage.UserMessage(content = text, attachments = files))
        }
        binding.etInput.setText("")
        attachedFiles.clear()
        updateFileChips()
        waiting = true
        updateSendButtonState()

        val moduleId = if (sendModuleId) AppContext.currentModuleId else null

        AIService.sendSuperAgentMsg(
            ChatRequest(
                moduleId = moduleId,
                moduleIds = contextModuleIds.takeIf { it.isNotEmpty() },
                datasetIds = contextDatasetIds.takeIf { it.isNotEmpty() },
                googleQuery = contextGoogleQuery,
                query = text,
                sessionId = sessionId,
                imgPath = files.takeIf { it.isNotEmpty() },
                interactionId = pendingInteractionId
            ),
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    Timber.d("sendSuperAgentMsg success")
                    // The answered interaction is cleared only once the server has accepted the
                    // message, then the stream is reopened for the reply.
                    pendingInteractionId = null
                    SseConnectionManager.createConnection(sessionId, "superAgent")
                }
                override fun onFailure(error: String) {
                    // A failed send ends the wait and shows an error bubble; pendingInteractionId
                    // is kept for a retry.
                    waiting = false
                    updateSendButtonState()
                    requireActivity().runOnUiThread {
                        adapter.addData(
                            ChatMessage.ErrorMessage(
                                content = getString(R.string.super_agent_send_failed, error)
                            )
                        )
                    }
                }
            }
        )
    }

    private fun abortChat() {
        // Does nothing unless a reply is pending.
        if (!waiting) return
        closeThinkingPanel()
        // Local state resets immediately; the stream is disconnected whether the server abort
        // succeeds or fails.
        waiting = false
        streamResponseDraft = ""
        updateSendButtonState()
        AIService.abortChat(sessionId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                SseConnectionManager.disconnect(sessionId)
            }
            override fun onFailure(error: String) {
                SseConnectionManager.disconnect(sessionId)
            }
        })
    }

    internal fun updateSendButtonState() {
        // Posted to the UI thread because it is called from network callbacks too; the host
        // listener runs on the UI thread as well.
        requireActivity().runOnUiThread {
            binding.btnSend.visibility = if (waiting) View.GONE else View.VISIBLE
            binding.btnStop.visibility = if (waiting) View.VISIBLE else View.GONE
            onWaitingChanged?.invoke(waiting)
        }
    }

    companion object {
        private const val KEY_SESSION_ID = "super_agent_session_id"
        private const val KEY_EMBEDDED = "super_agent_embedded"
        private const val KEY_SEND_MODULE_ID = "super_agent_send_module_id"
        /**
         * The checkpoint id and the question id of the suggestion card share the same literal.
         */
        private const val SUGGESTION_CHECKPOINT = "suggestion_follow_up"
        private const val SUGGESTION_QUESTION = "suggestion_follow_up"
    }
}
