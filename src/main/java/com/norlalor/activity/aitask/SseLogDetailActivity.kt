/*
 * Shows a task's log as a chat-style list: lines passed in the launching intent come first,
 * otherwise the task's notice history is fetched from CdaService, and when a session id is given,
 * live SSE messages for that session are appended as they arrive. handleMessage sorts each message
 * type into streamed AI text, errors, system notes or hidden events. Streamed deltas collect in
 * streamBuffer and are applied by a single runnable posted 100 ms later on the main-thread
 * handler, and most non-stream types flush that buffer first so earlier text lands before the new
 * item. On destroy the session is disconnected only if it had no connection when this screen asked
 * for one.
 */
package com.norlalor.activity.aitask

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.adapter.MessageAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ChatMessage
import com.norlalor.model.SseContentMessage
import com.norlalor.model.SseMessage
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySseLogDetailBinding
import java.io.Serializable
import timber.log.Timber

class SseLogDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySseLogDetailBinding
    private var adapter: MessageAdapter? = null
    private var sessionId: String = ""
    private var taskId: String = ""
    private var moduleId: String = ""
    /**
     * True only when the manager reported "not_exist" before createConnection; onDestroy uses it
     * so a connection that already existed is left open.
     */
    private var ownsConnection: Boolean = false
    private val streamHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null while a flush is scheduled, so it also acts as the flag that stops
     * appendStreamingContent from posting a second one.
     */
    private var streamRunnable: Runnable? = null
    /**
     * Holds deltas received since the pending flush was posted; it is read and cleared only by
     * that runnable.
     */
    private val streamBuffer = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySseLogDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, which the later blank checks treat as not provided.
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID).orEmpty()
        taskId = intent.getStringExtra(EXTRA_TASK_ID).orEmpty()
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        binding.navigationBar.tvTitle.text = title.ifBlank { getString(R.string.capture_log_detail_title) }
        binding.navigationBar.ivEdit.visibility = View.GONE

        // Must run before the log lines are added, because adapter is null until here and the adds
        // below use adapter?.
        setupViews()

        // Either branch yields an empty list when the extra is missing or is not an ArrayList;
        // element types are not checked.
        @Suppress("UNCHECKED_CAST")
        val logLines: ArrayList<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_LOG_LINES, Serializable::class.java) as? ArrayList<String> ?: arrayListOf()
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_LOG_LINES) as? ArrayList<String> ?: arrayListOf()
        }

        // Lines passed in take priority, so history is not fetched even when a task id is present.
        if (logLines.isNotEmpty()) {
            logLines.forEach { line ->
                adapter?.addData(ChatMessage.AiMessage(line))
            }
            // With 5 lines the itemCount is 5, so the list jumps to position 4.
            binding.rvMessages.scrollToPosition((adapter?.itemCount ?: 1) - 1)
        } else if (taskId.isNotBlank()) {
            loadData()
        }

        if (sessionId.isNotBlank()) {
            observeSseMessages()
        }
    }

    private fun setupViews() {
        adapter = MessageAdapter()
        adapter?.setSessionId(sessionId)
        binding.rvMessages.layoutManager = LinearLayoutManager(this)
        binding.rvMessages.adapter = adapter

        // The scroll is posted so it runs after the RecyclerView has processed the insert.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.rvMessages.post {
                    if (adapter!!.itemCount > 0) {
                        binding.rvMessages.smoothScrollToPosition(adapter!!.itemCount - 1)
                    }
                }
            }
        })
    }

    private fun observeSseMessages() {
        // Read before createConnection so it reflects whether a connection existed beforehand.
        ownsConnection = SseConnectionManager.getConnectionStatus(sessionId) == "not_exist"
        SseConnectionManager.createConnection(sessionId, "pdf_import")
        // messageUpdate carries messages for every session, so pairs whose id differs from this
        // sessionId are dropped.
        SseConnectionManager.messageUpdate.observe(this) { (id, message) ->
            if (id != sessionId) return@observe
            handleMessage(message)
        }
    }

    private fun handleMessage(message: SseMessage) {
        // Computed once for every branch below, including the hidden types.
        val content = extractDisplayContent(message)
        when (message.type) {
            "TASK_STREAM",
            "THOUGHT",
            "TASK_STREAM_DELTA",
            "STREAM_TOKEN" -> {
                appendStreamingContent(content)
            }
            "TASK_STREAM_END" -> {
                flushStreamBuffer()
                updateLastAiMessageLoading(false)
            }
            "OCR_FAILED",
            "REPAIR_FAILED",
            "LLM_FAILED",
            "RERANK_FAILED",
            "TOOL_FAILED",
            "INSPECT_ISSUE",
            "KB_FAILED" -> {
                flushStreamBuffer()
                addErrorMessage(content.ifBlank { message.title.orEmpty() })
            }
            "TASK_UPDATE",
            "BI_DATA",
            "REVIEW_FEEDBACK",
            "TODO_LIST" -> {
                flushStreamBuffer()
                // showLoading = true clears older loading items and makes this the item that later
                // stream deltas append to.
                if (content.isNotBlank()) addAiMessage(content, showLoading = true)
            }
            "TASK_COMPLETED" -> {
                flushStreamBuffer()
                addSystemMessage(content.ifBlank { getString(R.string.capture_log_completed) })
            }
            "TASK_CANCELLED" -> {
                flushStreamBuffer()
                addSystemMessage(getString(R.string.task_cancelled))
            }
            "TASK_FAILED" -> {
                flushStreamBuffer()
                addErrorMessage(content.ifBlank { message.title ?: getString(R.string.capture_log_failed) })
            }
            "CLASSIFY_COMPLETED",
            "SESSION_STARTED" -> {
                // 这些消息不展示
            }
            else -> {
                flushStreamBuffer()
                if (content.isNotBlank()) {
                    addSystemMessage(content)
                }
            }
        }
    }

    /**
     * Blank content falls back to the title; JSON object text yields its content, then its title,
     * then ""; any other text is returned unchanged, also when Gson fails and the catch returns
     * it. Example: "{\"title\":\"OCR\"}" gives "OCR" and "{}" gives "".
     */
    private fun extractDisplayContent(message: SseMessage): String {
        val raw = message.content
        if (raw.isNullOrBlank()) return message.title.orEmpty()

        return try {
            val parsed = Gson().fromJson(raw, SseContentMessage::class.java)
            if (raw.trim().startsWith("{")) {
                parsed.content?.takeIf { it.isNotBlank() }
                    ?: parsed.title?.takeIf { it.isNotBlank() }
                    ?: ""
            } else {
                raw
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to parse message.content")
            message.content ?: ""
        }
    }

    private fun addAiMessage(content: String, showLoading: Boolean = false) {
        if (content.isBlank()) return
        // Keeps at most one AI item in the loading state, the one stream deltas will target.
        if (showLoading) clearPreviousLoadingState()
        adapter?.addData(ChatMessage.AiMessage(content = content, showLoading = showLoading))
    }

    private fun addSystemMessage(content: String) {
        if (content.isNotBlank()) {
            adapter?.addData(ChatMessage.SystemMessage(content))
        }
    }

    private fun addErrorMessage(content: String) {
        if (content.isNotBlank()) {
            adapter?.addData(ChatMessage.ErrorMessage(content))
        }
    }

    /**
     * Replaces each loading AI item with a copy whose flag is false and notifies that row.
     */
    private fun clearPreviousLoadingState() {
        val list = adapter?.data ?: return
        for (i in list.indices) {
            val item = list[i]
            if (item is ChatMessage.AiMessage && item.showLoading) {
                list[i] = item.copy(showLoading = false)
                adapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * With no loading AI item the first delta becomes one right away; after that deltas are
     * batched. Example: "Hel" at 0 ms and "lo" at 40 ms both buffer, and one flush at 100 ms
     * appends "Hello" with a single notifyItemChanged.
     */
    private fun appendStreamingContent(delta: String) {
        if (delta.isBlank()) return
        val index = adapter?.data?.indexOfLast { item ->
            item is ChatMessage.AiMessage && item.showLoading
        } ?: -1
        if (index == -1) {
            clearPreviousLoadingState()
            adapter?.addData(ChatMessage.AiMessage(content = delta, showLoading = true))
            return
        }

        // 合并 100ms 内的增量后再刷新列表
        streamBuffer.append(delta)
        // A flush is already scheduled and will carry this delta too.
        if (streamRunnable != null) return

        // State is reset before use so a delta arriving after this point schedules a fresh flush.
        streamRunnable = Runnable {
            val bufferedDelta = streamBuffer.toString()
            streamBuffer.clear()
            streamRunnable = null
            if (bufferedDelta.isBlank()) return@Runnable

            // Looked up again because the list may have changed during the delay; with no loading
            // item the text starts a new one.
            val targetIndex = adapter?.data?.indexOfLast { item ->
                item is ChatMessage.AiMessage && item.showLoading
            } ?: -1
            if (targetIndex >= 0) {
                val current = adapter!!.data[targetIndex] as ChatMessage.AiMessage
                // Writes into the adapter's own list, so notifyItemChanged is needed for the row
                // to redraw.
                adapter!!.data[targetIndex] = current.copy(
                    content = current.content + bufferedDelta,
                    showLoading = true
                )
                adapter!!.notifyItemChanged(targetIndex)
            } else {
                adapter?.addData(ChatMessage.AiMessage(content = bufferedDelta, showLoading = true))
            }
        }
        streamHandler.postDelayed(streamRunnable!!, 100L)
    }

    /**
     * Cancels the delayed post and runs it at once, so buffered text is applied before the caller
     * adds its item; it does nothing when no flush is pending.
     */
    private fun flushStreamBuffer() {
        streamRunnable?.let {
            streamHandler.removeCallbacks(it)
            it.run()
        }
    }

    /**
     * Touches only the last AI item, whatever its flag, and sets showLoading on that object itself
     * instead of copying it.
     */
    private fun updateLastAiMessageLoading(show: Boolean) {
        val list = adapter?.data ?: return
        for (i in list.indices.reversed()) {
            val item = list[i]
            if (item is ChatMessage.AiMessage) {
                item.showLoading = show
                adapter?.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Each notice gives at most one AI message: the title only when content is blank, otherwise
     * the content. Example: title "A" with null content gives "A"; title "A" with content "B"
     * gives "B"; both blank gives nothing.
     */
    private fun loadData() {
        CdaService.fetchTaskNotice(moduleId, taskId, object : ApiCallback<List<SseContentMessage>> {
            override fun onSuccess(data: List<SseContentMessage>?) {
                if (!data.isNullOrEmpty()) {
                    val aiMessages = data.reversed().flatMap { item ->
                        val blocks = mutableListOf<ChatMessage>()
                        val title = item.title
                        val content = item.content
                        if (!title.isNullOrBlank() && content.isNullOrBlank()) {
                            blocks.add(ChatMessage.AiMessage(title))
                        }
                        if (!content.isNullOrBlank()) {
                            blocks.add(ChatMessage.AiMessage(content))
                        }
                        blocks
                    }
                    // The adapter is changed on the UI thread because the callback may arrive on
                    // another thread.
                    runOnUiThread {
                        // Puts the history above any messages already shown.
                        val merged = aiMessages + adapter?.data.orEmpty()
                        adapter?.setList(merged)
                        if (merged.isNotEmpty()) {
                            binding.rvMessages.scrollToPosition(merged.size - 1)
                        }
                    }
                }
            }

            // On failure the list is left as it is and the error is only logged.
            override fun onFailure(error: String) {
                Timber.e("loadData failed: $error")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending flush so it cannot run after destroy; text still in streamBuffer is
        // discarded.
        streamHandler.removeCallbacksAndMessages(null)
        SseConnectionManager.messageUpdate.removeObservers(this)
        if (ownsConnection && sessionId.isNotBlank()) {
            SseConnectionManager.disconnect(sessionId)
        }
    }

    companion object {
        private const val EXTRA_SESSION_ID = "SESSION_ID"
        private const val EXTRA_TASK_ID = "TASK_ID"
        private const val EXTRA_MODULE_ID = "MODULE_ID"
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_LOG_LINES = "INITIAL_LOG_LINES"

        /**
         * patientName becomes the screen title, and a non-empty initialLines skips the history
         * fetch.
         */
        fun start(
            context: Context,
            sessionId: String,
            taskId: String,
            moduleId: String,
            patientName: String,
            initialLines: ArrayList<String> = arrayListOf()
        ) {
            val intent = Intent(context, SseLogDetailActivity::class.java).apply {
                putExtra(EXTRA_SESSION_ID, sessionId)
                putExtra(EXTRA_TASK_ID, taskId)
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_TITLE, patientName)
                putExtra(EXTRA_LOG_LINES, initialLines)
            }
            context.startActivity(intent)
        }
    }
}
