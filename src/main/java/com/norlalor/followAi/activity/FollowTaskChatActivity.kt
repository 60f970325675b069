/*
 * Shows one follow-up task for a doctor: a header with status and meta line, attachments, a
 * Markdown summary tab, a chat history tab, and quick-reply chips plus a composer for sending a
 * reply. Task data arrives as Intent extras written by start and read by readExtras; loadTask then
 * fills only the blank fields from the server and re-renders. loadSummary and loadHistory fetch on
 * demand and toggle loading flags that renderContentEmpty reads to pick placeholder text. Every
 * network callback goes through runOnMain, which drops results once the activity is finishing or
 * destroyed. sendReply shows the message at once, locks the screen into a replied state on
 * success, and reloads history five seconds later.
 */
package com.norlalor.followAi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.followAi.adapter.FollowAiChatAdapter
import com.norlalor.followAi.model.ChatMemory
import com.norlalor.followAi.model.FollowAttachment
import com.norlalor.followAi.model.FollowChatMessage
import com.norlalor.followAi.model.FollowChatMessageMapper
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.views.FollowAiSegmentStyle
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFollowTaskChatBinding
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import java.util.Locale

/**
 * Holds all screen state in plain fields that onCreate rebuilds from the Intent, so flags such as
 * replied and historyLoaded start false whenever the activity is created again.
 */
class FollowTaskChatActivity : AyyBaseActivity() {

    companion object {
        /**
         * Extra keys shared by start and readExtras; a key renamed in one place and not the other
         * makes that field read back as empty.
         */
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_CONVERSATION_ID = "extra_conversation_id"
        private const val EXTRA_MODULE_ID = "extra_module_id"
        private const val EXTRA_PATIENT_INDEX = "extra_patient_index"
        private const val EXTRA_PATIENT_NAME = "extra_patient_name"
        private const val EXTRA_MODULE_TITLE = "extra_module_title"
        private const val EXTRA_TASK_TITLE = "extra_task_title"
        private const val EXTRA_TASK_DETAIL = "extra_task_detail"
        private const val EXTRA_STATUS = "extra_status"
        private const val EXTRA_PRIORITY = "extra_priority"
        private const val EXTRA_DUE_DATE = "extra_due_date"
        private const val EXTRA_ATTACHMENTS_JSON = "extra_attachments_json"

        /**
         * Tab selector values compared by setMode, renderMode and renderContentEmpty; any value
         * other than MODE_SUMMARY renders the history tab.
         */
        private const val MODE_SUMMARY = 0
        private const val MODE_HISTORY = 1
        /**
         * Wait, in milliseconds, between a successful reply and marking history stale for reload.
         */
        private const val REPLY_RELOAD_DELAY_MS = 5000L

        /**
         * Flattens the task into extras: null strings become "", a null priority becomes 0, and
         * attachments are serialized to JSON, so a null list is sent as "[]".
         */
        fun start(context: Context, task: FollowTask) {
            context.startActivity(
                Intent(context, FollowTaskChatActivity::class.java).apply {
                    putExtra(EXTRA_TASK_ID, task.resolvedTaskId)
                    putExtra(EXTRA_CONVERSATION_ID, task.resolvedConversationId)
                    putExtra(EXTRA_MODULE_ID, task.moduleId.orEmpty())
                    putExtra(EXTRA_PATIENT_INDEX, task.patientIndex.orEmpty())
                    putExtra(EXTRA_PATIENT_NAME, task.resolvedPatientName)
                    putExtra(EXTRA_MODULE_TITLE, task.resolvedModuleTitle)
                    putExtra(EXTRA_TASK_TITLE, task.displayTitle)
                    putExtra(EXTRA_TASK_DETAIL, task.taskDetail.orEmpty())
                    putExtra(EXTRA_STATUS, task.status.orEmpty())
                    putExtra(EXTRA_PRIORITY, task.priority ?: 0)
                    putExtra(EXTRA_DUE_DATE, task.resolvedDueDate)
                    putExtra(EXTRA_ATTACHMENTS_JSON, Gson().toJson(task.attachments.orEmpty()))
                }
            )
        }
    }

    /**
     * label is the chip caption; text is the full message sent when the chip is tapped.
     */
    private data class QuickReply(val label: String, val text: String)

    private lateinit var binding: ActivityFollowTaskChatBinding
    /**
     * The six chips appear in this list order, left to right in llQuickChips.
     */
    private val quickReplies = listOf(
        QuickReply(AppStrings.get(R.string.i18n_acknowledged), AppStrings.get(R.string.i18n_hello_we_have_reviewed_the_information_you)),
        QuickReply(AppStrings.get(R.string.i18n_re_examination_recommended), AppStrings.get(R.string.i18n_hello_based_on_your_current_condition_we_r)),
        QuickReply(AppStrings.get(R.string.i18n_continue_observation), AppStrings.get(R.string.i18n_hello_your_current_symptoms_remain_within)),
        QuickReply(AppStrings.get(R.string.i18n_adjust_medication), AppStrings.get(R.string.i18n_hello_please_continue_your_current_medicat)),
        QuickReply(AppStrings.get(R.string.i18n_emergency_care), AppStrings.get(R.string.i18n_hello_the_symptoms_you_described_require_p)),
        QuickReply(AppStrings.get(R.string.i18n_thank_you_for_your_cooperation), AppStrings.get(R.string.i18n_thank_you_for_your_cooperation_and_timely)),
    )

    /**
     * Shared by loadHistory, which replaces its contents, and sendReply, which appends and may
     * remove an optimistic echo.
     */
    private val chatAdapter = FollowAiChatAdapter()
    /**
     * Carries only the delayed history reload posted after a reply; onDestroy clears it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Built on first use, which is the first non-blank summary, with table support for Markdown
     * tables.
     */
    private val markwon: Markwon by lazy {
        Markwon.builder(this)
            .usePlugin(TablePlugin.create(this))
            .build()
    }

    /**
     * Task fields: extras set them first, and loadTask only replaces those still blank, so Intent
     * values win over server values.
     */
    private var taskId: String = ""
    private var conversationId: String = ""
    private var moduleId: String = ""
    private var patientIndex: String = ""
    private var patientName: String = ""
    private var moduleTitle: String = ""
    private var taskTitle: String = ""
    private var taskDetail: String = ""
    private var status: String = ""
    private var priority: Int = 0
    private var dueDate: String = ""
    private var attachments: List<FollowAttachment> = emptyList()

    private var mode: Int = MODE_SUMMARY
    private var summaryText: String = ""
    private var summaryLoading: Boolean = false
    private var historyLoading: Boolean = false
    private var historyLoaded: Boolean = false
    /**
     * Set to true only after a successful reply and never reset here, so each screen instance
     * sends at most one reply.
     */
    private var replied: Boolean = false
    /**
     * True from the start of a send until its callback, blocking overlapping sends from chips or
     * the composer.
     */
    private var sending: Boolean = false

    /**
     * readExtras must run before the setup and render calls, which read its fields. If the extras
     * lack moduleId or patientIndex, loadSummary shows the empty state, and loadTask retries it
     * once the server fills those ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowTaskChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readExtras()
        setupNavBar()
        setupSegments()
        setupHistory()
        setupQuickReplies()
        setupComposer()
        renderHeader()
        renderAttachments()
        renderMode()
        loadSummary()
        loadTask()
    }

    override fun onDestroy() {
        // Dropping the pending delayed reload keeps it from touching views after destruction;
        // detaching the adapter releases the list.
        mainHandler.removeCallbacksAndMessages(null)
        binding.rvHistory.adapter = null
        super.onDestroy()
    }

    private fun readExtras() {
        // orEmpty turns each missing extra into "", which the rest of the class treats as "not
        // known yet".
        taskId = intent.getStringExtra(EXTRA_TASK_ID).orEmpty()
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX).orEmpty()
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME).orEmpty()
        moduleTitle = intent.getStringExtra(EXTRA_MODULE_TITLE).orEmpty()
        taskTitle = intent.getStringExtra(EXTRA_TASK_TITLE).orEmpty()
        taskDetail = intent.getStringExtra(EXTRA_TASK_DETAIL).orEmpty()
        status = intent.getStringExtra(EXTRA_STATUS).orEmpty()
        priority = intent.getIntExtra(EXTRA_PRIORITY, 0)
        dueDate = intent.getStringExtra(EXTRA_DUE_DATE).orEmpty()
        attachments = parseAttachments(intent.getStringExtra(EXTRA_ATTACHMENTS_JSON))
    }

    /**
     * Null or blank input gives an empty list, and malformed JSON is caught and also yields an
     * empty list, so bad extras never crash onCreate.
     */
    private fun parseAttachments(json: String?): List<FollowAttachment> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            Gson().fromJson(json, object : TypeToken<List<FollowAttachment>>() {}.type)
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun renderAttachments() {
        binding.viewAttachments.bind(conversationId, attachments, true)
    }

    private fun setupNavBar() {
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        renderNavBar()
    }

    private fun renderNavBar() {
        // Falls back to the generic task title when the patient name is blank.
        binding.navigationBar.tvTitle.text = patientName.ifBlank { getString(R.string.follow_task_title) }
        binding.navigationBar.tvSubTitle.text = moduleTitle
        binding.navigationBar.tvSubTitle.isGone = moduleTitle.isBlank()
    }

    private fun setupSegments() {
        binding.segTabs.tvSegStart.text = getString(R.string.follow_task_tab_summary)
        binding.segTabs.tvSegEnd.text = getString(R.string.follow_task_tab_history)
        // Tapping the tab that is already active does nothing, because setMode returns early when
        // the mode is unchanged.
        binding.segTabs.tvSegStart.setOnClickListener { setMode(MODE_SUMMARY) }
        binding.segTabs.tvSegEnd.setOnClickListener { setMode(MODE_HISTORY) }
    }

    private fun setupHistory() {
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = chatAdapter
        // No item animator, so list replacement and the add or remove of the echo message show at
        // once.
        binding.rvHistory.itemAnimator = null
    }

    private fun setupQuickReplies() {
        val box = binding.llQuickChips
        // Clearing first keeps chips from duplicating if this is called again.
        box.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // dp scales by screen density; at density 2.0 the 8 dp margin is 16 px and the 30 dp chip
        // height is 60 px.
        val margin = dp(8)
        quickReplies.forEach { item ->
            val view = inflater.inflate(R.layout.item_follow_quick_chip, box, false)
            view.findViewById<TextView>(R.id.tvQuickText).text = item.label
            // The delete control is hidden because these chips are fixed.
            view.findViewById<View>(R.id.tvQuickDelete).isGone = true
            // A chip sends its stored text directly, skipping the composer but passing the same
            // guards in sendReply.
            view.setOnClickListener { sendReply(item.text) }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp(30)
            ).apply { marginEnd = margin }
            box.addView(view, params)
        }
    }

    private fun setupComposer() {
        binding.btnSend.setOnClickListener {
            sendReply(binding.edReply.text.toString())
        }
    }

    private fun loadTask() {
        // Without a task id, the screen relies on extras alone; failures are ignored, so the
        // extras stay as shown.
        if (taskId.isBlank()) return
        FollowAiService.getTask(taskId, object : ApiCallback<FollowTask> {
            override fun onSuccess(data: FollowTask?) {
                if (data == null) return
                runOnMain {
                    // ifBlank keeps any value from the Intent; for example, an empty moduleId with
                    // a server value of "m1" becomes "m1", while a non-empty one is kept.
                    conversationId = conversationId.ifBlank { data.resolvedConversationId }
                    moduleId = moduleId.ifBlank { data.moduleId.orEmpty() }
                    patientIndex = patientIndex.ifBlank { data.patientIndex.orEmpty() }
                    patientName = patientName.ifBlank { data.resolvedPatientName }
                    moduleTitle = moduleTitle.ifBlank { data.resolvedModuleTitle }
                    taskTitle = taskTitle.ifBlank { data.displayTitle }
                    taskDetail = taskDetail.ifBlank { data.taskDetail.orEmpty() }
                    status = status.ifBlank { data.status.orEmpty() }
                    dueDate = dueDate.ifBlank { data.resolvedDueDate }
                    renderNavBar()
                    renderHeader()
                    renderAttachments()
                    // Retries the summary only if none is shown yet; loadSummary ignores the call
                    // when a load is already in flight.
                    if (summaryText.isBlank()) loadSummary()
                }
            }

            override fun onFailure(error: String) = Unit
        })
    }

    private fun renderHeader() {
        binding.tvTaskTitle.text = taskTitle.ifBlank { getString(R.string.follow_task_title) }
        val statusView = binding.tvTaskStatus
        // Color choice order: replied first, then an OVERDUE status, then the default running
        // style; each pair is a background drawable and a text color.
        val bg = when {
            replied -> R.drawable.bg_home_tk_stat_off to R.color.home_text_3
            status.equals("OVERDUE", ignoreCase = true) -> R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
            else -> R.drawable.bg_home_tk_stat_run to R.color.home_accent_bright
        }
        statusView.text = if (replied) {
            getString(R.string.follow_task_replied)
        } else {
            // For example, " in_progress " is trimmed and uppercased to match IN_PROGRESS; an
            // unknown code is shown raw, and an empty status falls back to the pending text.
            statusLabel(status).ifBlank { getString(R.string.follow_task_status_pending) }
        }
        statusView.setBackgroundResource(bg.first)
        statusView.setTextColor(ContextCompat.getColor(this, bg.second))

        // Joins only non-blank parts, giving "name · module · due text"; when all three are blank
        // the line is empty and hidden.
        val meta = buildList {
            if (patientName.isNotBlank()) add(patientName)
            if (moduleTitle.isNotBlank()) add(moduleTitle)
            if (dueDate.isNotBlank()) add(getString(R.string.follow_task_due, dueDate))
        }.joinToString(" · ")
        binding.tvTaskMeta.text = meta
        binding.tvTaskMeta.isGone = meta.isBlank()

        binding.tvTaskDetail.isGone = taskDetail.isBlank()
        // The text is set only when non-blank; otherwise the view is hidden and keeps its old
        // text.
        if (taskDetail.isNotBlank()) binding.tvTaskDetail.text = taskDetail
    }

    private fun statusLabel(raw: String): String =
        when (raw.trim().uppercase(Locale.ROOT)) {
            "OVERDUE" -> AppStrings.get(R.string.follow_ai_filter_overdue)
            "PENDING" -> AppStrings.get(R.string.i18n_pending_execution)
            "RUNNING", "IN_PROGRESS" -> AppStrings.get(R.string.i18n_in_progress)
            "PENDING_REVIEW", "PENDING_DOCTOR" -> AppStrings.get(R.string.i18n_pending_confirmation)
            "DONE", "FINISHED", "COMPLETED" -> AppStrings.get(R.string.status_completed)
            else -> raw
        }

    private fun setMode(target: Int) {
        if (mode == target) return
        mode = target
        renderMode()
        // History is fetched on the first switch to its tab and again only after historyLoaded is
        // cleared by the reply reload.
        if (mode == MODE_HISTORY && !historyLoaded) {
            loadHistory()
        }
    }

    private fun renderMode() {
        val isSummary = mode == MODE_SUMMARY
        FollowAiSegmentStyle.render(binding.segTabs.tvSegStart, binding.segTabs.tvSegEnd, isSummary)
        binding.svSummary.isVisible = isSummary
        binding.rvHistory.isVisible = !isSummary
        renderContentEmpty()
    }

    private fun renderContentEmpty() {
        // Priority for the summary tab is loading, then empty, then no placeholder. For history it
        // is loading, then empty adapter. An optimistic echo counts as content, so it hides the
        // empty text.
        val text = when {
            mode == MODE_SUMMARY && summaryLoading -> getString(R.string.follow_task_loading)
            mode == MODE_SUMMARY && summaryText.isBlank() -> getString(R.string.follow_task_summary_empty)
            mode == MODE_SUMMARY -> null
            historyLoading -> getString(R.string.follow_task_loading)
            chatAdapter.data.isEmpty() -> getString(R.string.follow_task_history_empty)
            else -> null
        }
        binding.tvContentEmpty.isGone = text == null
        if (text != null) {
            binding.tvContentEmpty.text = text
        }
    }

    private fun loadSummary() {
        // Prevents duplicate requests when onCreate and loadTask both call this.
        if (summaryLoading) return
        // Without both ids no request is made; the tab shows the empty-summary text.
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            summaryText = ""
            renderMode()
            return
        }
        summaryLoading = true
        renderMode()
        PatientCenterService.fetchFollowTaskSummary(moduleId, patientIndex, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                runOnMain {
                    summaryLoading = false
                    // Trimmed so a whitespace-only response counts as empty and clears the view
                    // instead of rendering Markdown.
                    summaryText = data.orEmpty().trim()
                    if (summaryText.isBlank()) {
                        binding.tvSummary.text = ""
                    } else {
                        markwon.setMarkdown(binding.tvSummary, summaryText)
                    }
                    renderMode()
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    summaryLoading = false
                    summaryText = ""
                    renderMode()
                }
            }
        })
    }

    private fun loadHistory() {
        if (historyLoading) return
        // Without a conversation, history is marked loaded so tab switches stop retrying; a
        // conversationId filled in later by loadTask is not fetched until historyLoaded is
        // cleared.
        if (conversationId.isBlank()) {
            historyLoaded = true
            renderMode()
            return
        }
        historyLoading = true
        renderMode()
        // Set before the request so the adapter has the id when the new items bind.
        chatAdapter.conversationId = conversationId
        FollowAiService.getHistory(conversationId, object : ApiCallback<List<ChatMemory>> {
            override fun onSuccess(data: List<ChatMemory>?) {
                runOnMain {
                    historyLoading = false
                    historyLoaded = true
                    // Replaces the whole list, so any optimistic echo is replaced by the server's
                    // history.
                    chatAdapter.setNewInstance(FollowChatMessageMapper.map(data).toMutableList())
                    renderMode()
                    scrollHistoryToBottom()
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    historyLoading = false
                    // A failure also counts as loaded, so the error toast is not repeated on every
                    // tab switch.
                    historyLoaded = true
                    renderMode()
                    toast(error)
                }
            }
        })
    }

    private fun scrollHistoryToBottom() {
        // An empty list gives -1 and no scroll happens.
        val last = chatAdapter.data.size - 1
        if (last >= 0) binding.rvHistory.scrollToPosition(last)
    }

    /**
     * Guards run in order: already replied, send in flight, no conversation, blank text. Each one
     * shows its own toast and sends nothing.
     */
    private fun sendReply(raw: String) {
        if (replied) {
            toast(getString(R.string.follow_task_replied))
            return
        }
        if (sending) {
            toast(getString(R.string.follow_task_quick_do_not_send))
            return
        }
        if (conversationId.isBlank()) {
            toast(getString(R.string.follow_task_missing_context))
            return
        }
        val text = raw.trim()
        if (text.isEmpty()) {
            toast(getString(R.string.follow_task_reply_required))
            return
        }

        // The composer is cleared and the echo added before the request, so the message appears at
        // once even on the summary tab; the failure path undoes both.
        sending = true
        binding.edReply.setText("")
        hideKeyboard()
        val echo = FollowChatMessage.doctorEcho(text)
        chatAdapter.addData(echo)
        if (mode == MODE_HISTORY) scrollHistoryToBottom()

        FollowAiService.reply(conversationId, text, callback = object : ApiCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                runOnMain {
                    sending = false
                    replied = true
                    toast(getString(R.string.follow_task_reply_sent))
                    renderHeader()
                    renderRepliedState()
                    // After 5000 ms, history is marked stale. It reloads now only if its tab is
                    // visible; otherwise the next switch to that tab reloads it through setMode.
                    mainHandler.postDelayed({
                        if (isFinishing || isDestroyed) return@postDelayed
                        historyLoaded = false
                        if (mode == MODE_HISTORY) loadHistory()
                    }, REPLY_RELOAD_DELAY_MS)
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    sending = false
                    // Restores the typed text with the cursor at its end and removes the echo;
                    // renderContentEmpty then runs because the list may now be empty.
                    binding.edReply.setText(text)
                    binding.edReply.setSelection(binding.edReply.text.length)
                    chatAdapter.remove(echo)
                    renderContentEmpty()
                    if (error.isNotBlank()) toast(error)
                }
            }
        })
    }

    private fun renderRepliedState() {
        // Hides both input areas so the replied state allows no further sends.
        binding.lyQuick.isGone = true
        binding.lyComposer.isGone = true
        binding.tvReplied.isVisible = true
    }

    private fun hideKeyboard() {
        // The safe cast leaves imm null if the service is not an InputMethodManager, and the call
        // is then skipped.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.edReply.windowToken, 0)
        binding.edReply.clearFocus()
    }

    /**
     * Truncates toward zero: 8 dp at density 2.625 is 21.0 px, which becomes 21.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun toast(message: String) {
        // Blank messages are ignored, so callers can pass server errors without checking them
        // first.
        if (message.isBlank()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checks the lifecycle both before posting and inside the posted block, because the activity
     * can finish between the two.
     */
    private fun runOnMain(block: () -> Unit) {
        if (isFinishing || isDestroyed) return
        runOnUiThread {
            if (!isFinishing && !isDestroyed) block()
        }
    }
}
