/*
 * Shows one follow-up task as a header card, an attachment strip and three panes: assessment with
 * clinical plans, Markdown history, and chat history, switched by tabs. Identifiers come from the
 * intent extras first. loadTask then fetches the task, fills only the identifiers still blank, and
 * goes on to the assessment request and the clinical-plan request. History and chat load the first
 * time their tab is opened, and pull-to-refresh reloads only the visible tab. Network callbacks
 * come back through runOnMain, which drops the result once the activity is finishing or destroyed.
 */
package com.norlalor.followAi.activity

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.followAi.adapter.FollowAiChatAdapter
import com.norlalor.followAi.adapter.FollowAiPlanAdapter
import com.norlalor.followAi.model.ChatMemory
import com.norlalor.followAi.model.FollowAssessment
import com.norlalor.followAi.model.FollowAttachment
import com.norlalor.followAi.model.FollowChatMessageMapper
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.model.PatientState
import com.norlalor.followAi.model.pickDisplayAssessmentForTask
import com.norlalor.followAi.model.pickReviewAssessmentForTask
import com.norlalor.followAi.popup.FollowAiReplyPopup
import com.norlalor.followAi.views.FollowAiReviewActions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFollowAiTaskDetailBinding
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.header.ClassicsHeader
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

/**
 * 随访任务详情：头部信息、评估卡片、三 Tab（问题 / 病史 / 对话）。
 * - 顶部附件区：按 conversationId 展示附件列表。
 * - Tab0：评估卡片与临床计划列表。
 * - Tab1：Markdown 病史（historyMarkdown），懒加载；空则占位文案。
 * - Tab2：历史对话（[FollowAiService.getHistory]），由 [FollowAiChatAdapter] 渲染。
 * - 底部「回复」弹窗，发送后延迟刷新临床计划。
 * - 全局下拉刷新随当前 Tab 刷新。
 */
class FollowAiTaskDetailActivity : AyyBaseActivity() {

    /**
     * Assigned in onCreate before any other setup step; every render method reads its views
     * through it, so none of them may run earlier.
     */
    internal lateinit var binding: ActivityFollowAiTaskDetailBinding
    /**
     * Internal rather than private, so other code in the module can reach the plan list adapter;
     * it is attached to rvPlan in setupList and detached in onDestroy.
     */
    internal val planAdapter = FollowAiPlanAdapter()
    private val chatAdapter = FollowAiChatAdapter()
    /**
     * Main-looper handler used here only for the delayed plan reload after a reply; onDestroy
     * clears all of its pending callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The six identifiers start empty and are filled from extras in readExtras; blank means
     * unknown, and applyTask later fills only the ones still blank.
     */
    private var taskId = ""
    private var conversationId = ""
    private var moduleId = ""
    private var patientIndex = ""
    private var patientName = ""
    private var moduleTitle = ""
    /**
     * Parsed once from the extras JSON; an absent or unparsable value leaves it empty.
     */
    private var attachments: List<FollowAttachment> = emptyList()

    /** 0=问题, 1=病史, 2=对话 */
    private var currentTab = TAB_QUESTION
    /**
     * A loaded flag means a request finished, whether it succeeded or failed, so revisiting the
     * tab does not request again and only pull-to-refresh reloads it. A loading flag blocks
     * overlapping requests for the same tab.
     */
    private var historyLoaded = false
    private var chatLoaded = false
    private var historyLoading = false
    private var chatLoading = false
    /**
     * Last history text received; blank means the placeholder is shown instead of the card.
     */
    private var historyMarkdown: String = ""
    /**
     * Assessment that the confirm and deny buttons act on; renderReviewActions clears it first and
     * only renderReviewAssessment sets it.
     */
    private var reviewAssessment: FollowAssessment? = null
    /**
     * Whether the current task is open, stored so the asynchronous assessment callback can decide
     * whether to show the review buttons.
     */
    private var reviewTaskOpen = false
    /**
     * Built on first use, so a Markwon instance with table support is created only once history
     * text with content arrives.
     */
    private val markwon: Markwon by lazy {
        Markwon.builder(this).usePlugin(TablePlugin.create(this)).build()
    }

    /** 临床计划请求进行中时为 true，避免重复请求 */
    internal var loadingPlan = false

    /** 回复发送后延迟刷新 Tab0 临床计划 */
    private val pendingReplyReloadRunnable = Runnable {
        // The handler can still fire after the user has left, so the runnable checks the activity
        // state before starting a request.
        if (isFinishing || isDestroyed) return@Runnable
        loadClinicalPlans()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: extras must be read before the nav bar and header show names, and views
        // must be set up before loadTask's callbacks write into them. The first renderHeader(null)
        // shows a header built from extras alone until the task arrives.
        binding = ActivityFollowAiTaskDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readExtras()
        setupNavBar()
        setupList()
        setupChat()
        setupTabs()
        setupActions()
        renderHeader(null)
        renderAttachments()
        renderTabs()
        loadTask()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, including the delayed plan reload, so it
        // cannot run against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        // Detaching the adapters from the RecyclerViews drops the references between the lists and
        // their adapters.
        binding.rvPlan.adapter = null
        binding.rvChat.adapter = null
        super.onDestroy()
    }

    private fun readExtras() {
        // Missing extras become empty strings, which the rest of the class treats as unknown.
        taskId = intent.getStringExtra(EXTRA_TASK_ID).orEmpty()
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX).orEmpty()
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME).orEmpty()
        moduleTitle = intent.getStringExtra(EXTRA_MODULE_TITLE).orEmpty()
        attachments = parseAttachments(intent.getStringExtra(EXTRA_ATTACHMENTS_JSON))
    }

    private fun parseAttachments(json: String?): List<FollowAttachment> {
        // Null, empty or whitespace-only JSON gives an empty list without calling Gson.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            // A JSON literal null makes Gson return null; the non-null assertion then throws, and
            // the catch turns that into an empty list, as it does for malformed JSON.
            Gson().fromJson<List<FollowAttachment>>(
                json,
                object : TypeToken<List<FollowAttachment>>() {}.type
            )!!
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun renderAttachments() {
        // Called again from applyTask, because the conversation id may only become known after the
        // task loads.
        binding.viewAttachments.bind(conversationId, attachments, collapsible = true)
    }

    private fun setupNavBar() {
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        renderNavBar()
    }

    private fun renderNavBar() {
        // Falls back to the generic title while the patient name is unknown; the subtitle is
        // hidden, not left empty, when there is no module title.
        binding.navigationBar.tvTitle.text = patientName.ifBlank { getString(R.string.follow_ai) }
        binding.navigationBar.tvSubTitle.text = moduleTitle
        binding.navigationBar.tvSubTitle.visibility = if (moduleTitle.isBlank()) View.GONE else View.VISIBLE
    }

    private fun setupList() {
        binding.rvPlan.layoutManager = LinearLayoutManager(this)
        binding.rvPlan.adapter = planAdapter
        binding.rvPlan.itemAnimator = null
        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(this@FollowAiTaskDetailActivity).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            // Only pull-down refresh is used, and its listener reloads whichever tab is visible,
            // not all three.
            setEnableLoadMore(false)
            setOnRefreshListener { reloadCurrentTab() }
        }
    }

    private fun setupChat() {
        binding.rvChat.layoutManager = LinearLayoutManager(this)
        binding.rvChat.adapter = chatAdapter
        binding.rvChat.itemAnimator = null
    }

    private fun setupTabs() {
        binding.tvTabQuestion.setOnClickListener { selectTab(TAB_QUESTION) }
        binding.tvTabHistory.setOnClickListener { selectTab(TAB_HISTORY) }
        binding.tvTabChat.setOnClickListener { selectTab(TAB_CHAT) }
    }

    private fun selectTab(tab: Int) {
        // Tapping the visible tab does nothing, so it cannot start another load. The lazy load
        // runs only if that tab has not finished one yet. Tab 0 has no lazy load because loadTask
        // already fills it.
        if (currentTab == tab) return
        currentTab = tab
        renderTabs()
        when (tab) {
            TAB_HISTORY -> if (!historyLoaded) loadPatientState()
            TAB_CHAT -> if (!chatLoaded) loadChatHistory()
        }
    }

    private fun renderTabs() {
        // Exactly one tab is styled as selected and exactly one pane is visible, both driven by
        // currentTab.
        styleTab(binding.tvTabQuestion, binding.indQuestion, currentTab == TAB_QUESTION)
        styleTab(binding.tvTabHistory, binding.indHistory, currentTab == TAB_HISTORY)
        styleTab(binding.tvTabChat, binding.indChat, currentTab == TAB_CHAT)
        binding.paneQuestion.visibility = visible(currentTab == TAB_QUESTION)
        binding.paneHistory.visibility = visible(currentTab == TAB_HISTORY)
        binding.paneChat.visibility = visible(currentTab == TAB_CHAT)
    }

    private fun styleTab(tab: TextView, indicator: View, selected: Boolean) {
        val color = ContextCompat.getColor(this, if (selected) R.color.home_text_1 else R.color.home_text_3)
        tab.setTextColor(color)
        tab.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        // INVISIBLE rather than GONE keeps the indicator's space, so tab labels do not shift when
        // the selection changes.
        indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    private fun reloadCurrentTab() {
        // The question tab reloads through loadTask, which refreshes the header, the assessment
        // and the plans together; the other tabs reload only their own content.
        when (currentTab) {
            TAB_HISTORY -> loadPatientState()
            TAB_CHAT -> loadChatHistory()
            else -> loadTask()
        }
    }

    private fun setupActions() {
        binding.btnReply.setOnClickListener { showReplyPopup() }
        binding.btnConfirm.setOnClickListener {
            // Confirm and deny need the assessment picked by renderReviewAssessment; without one a
            // toast is shown and nothing is sent. Both reload the whole task afterwards, so the
            // status and the buttons follow the new state.
            val assessment = reviewAssessment ?: run {
                toast(getString(R.string.follow_ai_review_missing_assessment))
                return@setOnClickListener
            }
            FollowAiReviewActions.confirm(this, assessment, patientIndex) { loadTask() }
        }
        binding.btnDeny.setOnClickListener {
            val assessment = reviewAssessment ?: run {
                toast(getString(R.string.follow_ai_review_missing_assessment))
                return@setOnClickListener
            }
            FollowAiReviewActions.deny(this, assessment, patientIndex) { loadTask() }
        }
    }

    private fun loadTask() {
        // Without a task id the header and review area still render from extras, and plans still
        // load if the intent supplied both module and patient ids.
        if (taskId.isBlank()) {
            renderHeader(null)
            renderReviewActions(null)
            loadClinicalPlans()
            return
        }
        FollowAiService.getTask(taskId, object : ApiCallback<FollowTask> {
            override fun onSuccess(data: FollowTask?) {
                runOnMain {
                    // A successful call with null data skips applyTask, so the header is rendered
                    // from extras only.
                    data?.let { applyTask(it) }
                    renderHeader(data)
                    renderReviewActions(data)
                    loadClinicalPlans()
                }
            }

            override fun onFailure(error: String) {
                // Failure shows no message here; the page falls back to the extras-only header and
                // still loads plans.
                runOnMain {
                    renderHeader(null)
                    renderReviewActions(null)
                    loadClinicalPlans()
                }
            }
        })
    }

    private fun renderReviewActions(task: FollowTask?) {
        // An unknown task counts as open, so the reply button stays available when the task could
        // not be loaded. Example: the task request fails, open is true, btnReply is visible and
        // the review row stays hidden.
        val open = task?.isOpen ?: true
        reviewTaskOpen = open
        // Review state is reset before the request, so buttons left from a previous render cannot
        // act on an old assessment while the new list loads.
        reviewAssessment = null
        binding.lyReviewActions.visibility = View.GONE
        binding.btnReply.visibility = if (open) View.VISIBLE else View.GONE
        // Assessments are requested by module and patient; without both, the card is hidden and no
        // request is made.
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            renderQuestionAssessment(null)
            return
        }
        FollowAiService.listAssessments(moduleId, patientIndex, object : ApiCallback<List<FollowAssessment>> {
            override fun onSuccess(data: List<FollowAssessment>?) {
                runOnMain {
                    val list = data ?: emptyList()
                    // The displayed card and the reviewed assessment are picked separately from
                    // the same list, and a review pick is made only for a known task that is open.
                    renderQuestionAssessment(pickDisplayAssessmentForTask(list, task))
                    if (open && task != null) {
                        renderReviewAssessment(pickReviewAssessmentForTask(list, task))
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnMain { renderQuestionAssessment(null) }
            }
        })
    }

    private fun renderQuestionAssessment(assessment: FollowAssessment?) {
        // A null assessment hides the whole card; otherwise each part is hidden on its own when
        // its text is blank.
        if (assessment == null) {
            binding.cardAssessment.visibility = View.GONE
            return
        }
        val title = assessment.assessmentTypeLabel
        binding.tvAssessmentType.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
        binding.tvAssessmentType.text = title

        val generatedText = assessmentGeneratedText(assessment.displayTime)
        binding.tvAssessmentCreated.visibility =
            if (generatedText.isBlank()) View.GONE else View.VISIBLE
        binding.tvAssessmentCreated.text = generatedText

        val outcome = assessment.outcomeLabel
        binding.tvAssessmentOutcome.visibility = if (outcome.isBlank()) View.GONE else View.VISIBLE
        if (outcome.isNotBlank()) {
            binding.tvAssessmentOutcome.text = getString(R.string.follow_ai_assessment_outcome, outcome)
            // Death is checked before loss to follow-up, so an assessment flagged as both gets the
            // urgent chip; any other outcome gets the neutral chip.
            val (bg, fg) = when {
                assessment.isDeathOutcome ->
                    R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
                assessment.isLfuOutcome ->
                    R.drawable.bg_follow_chip_lfu to R.color.home_gold
                else ->
                    R.drawable.bg_home_tk_stat_off to R.color.home_text_2
            }
            binding.tvAssessmentOutcome.setBackgroundResource(bg)
            binding.tvAssessmentOutcome.setTextColor(ContextCompat.getColor(this, fg))
        }

        bindAssessmentBlock(binding.blockProblem, binding.tvProblemText, assessment.problemText)
        bindAssessmentBlock(binding.blockTrend, binding.tvTrendText, assessment.trendText)
        bindAssessmentBlock(binding.blockSuggest, binding.tvSuggestText, assessment.suggestText)

        // The AI summary wins when it still has text after trimming; otherwise the plain summary
        // is used. Example: aiSummary " " and summary "ok" give "ok".
        val summary = assessment.aiSummary?.trim().orEmpty()
            .ifBlank { assessment.summary?.trim().orEmpty() }
        binding.tvAssessmentSummary.visibility = if (summary.isBlank()) View.GONE else View.VISIBLE
        if (summary.isNotBlank()) {
            binding.tvAssessmentSummary.text = summary
        }

        // The card stays hidden when every part is blank, even though an assessment exists.
        val hasContent = title.isNotBlank() ||
            generatedText.isNotBlank() ||
            outcome.isNotBlank() ||
            assessment.problemText.isNullOrBlank().not() ||
            assessment.trendText.isNullOrBlank().not() ||
            assessment.suggestText.isNullOrBlank().not() ||
            summary.isNotBlank()
        binding.cardAssessment.visibility = if (hasContent) View.VISIBLE else View.GONE
    }

    private fun bindAssessmentBlock(block: View, body: TextView, value: String?) {
        // Whitespace-only values count as empty and hide the whole block, heading included.
        val text = value?.trim().orEmpty()
        block.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        if (text.isNotEmpty()) {
            body.text = text
        }
    }

    private fun renderReviewAssessment(assessment: FollowAssessment?) {
        // A null pick keeps the state reset by renderReviewActions: reply shown if the task is
        // open, review row hidden.
        if (assessment == null) {
            return
        }
        reviewAssessment = assessment
        // Once a review assessment exists, reply is hidden even when confirm and deny also stay
        // hidden because the assessment is not pending or the task is closed.
        binding.btnReply.visibility = View.GONE
        binding.lyReviewActions.visibility =
            if (assessment.isPending && reviewTaskOpen) View.VISIBLE else View.GONE
    }

    /** 生成时间取到分钟（yyyy-MM-dd HH:mm），无法匹配时原样展示 */
    private fun assessmentGeneratedText(raw: String?): String {
        // Every T is replaced before matching, so the pattern's [ T] alternative only ever meets a
        // space. Example: a value shaped yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm. A value
        // without that pattern is shown trimmed but otherwise unchanged.
        if (raw.isNullOrBlank()) return ""
        val clean = raw.replace('T', ' ').trim()
        val match = Regex("""(\d{4}-\d{2}-\d{2})[ T](\d{2}:\d{2})""").find(clean)
        val displayText = if (match != null) {
            "${match.groupValues[1]} ${match.groupValues[2]}"
        } else {
            clean
        }
        return getString(R.string.follow_ai_assessment_generated, displayText)
    }

    private fun applyTask(task: FollowTask) {
        // Readiness is captured before any field is filled, so the lazy loads below fire only when
        // the ids go from missing to present.
        val wasPlanReady = moduleId.isNotBlank() && patientIndex.isNotBlank()
        val hadNoConversation = conversationId.isBlank()

        // Intent extras take precedence: each field is taken from the task only while it is still
        // blank.
        if (patientIndex.isBlank()) {
            patientIndex = task.patientIndex.orEmpty()
        }
        if (patientName.isBlank()) {
            patientName = task.resolvedPatientName
        }
        if (moduleTitle.isBlank()) {
            moduleTitle = task.resolvedModuleTitle
        }
        if (moduleId.isBlank()) {
            moduleId = task.moduleId.orEmpty()
        }
        if (conversationId.isBlank()) {
            conversationId = task.resolvedConversationId
        }
        renderNavBar()
        renderAttachments()

        val planReady = moduleId.isNotBlank() && patientIndex.isNotBlank()
        // Covers a user who opened history or chat before the task arrived. Those loads returned
        // early with blank ids and left their loaded flags false, so the newly known ids start the
        // load here.
        if (!wasPlanReady && planReady && currentTab == TAB_HISTORY) {
            loadPatientState()
        }
        if (hadNoConversation && conversationId.isNotBlank() && currentTab == TAB_CHAT) {
            loadChatHistory()
        }
    }

    private fun renderHeader(task: FollowTask?) {
        binding.tvDetailPatient.text = patientName.ifBlank { getString(R.string.follow_ai_unknown_patient) }
        // No task means priority 0. Priority 2 or higher selects the urgent card background and
        // adds the priority label to the meta line.
        val priority = task?.priority ?: 0
        binding.cardPatient.setBackgroundResource(
            if (priority >= 2) R.drawable.bg_follow_card_urgent else R.drawable.bg_follow_card
        )

        val statusLabel = task?.statusLabel.orEmpty()
        binding.tvDetailStatus.visibility = if (statusLabel.isBlank()) View.GONE else View.VISIBLE
        if (statusLabel.isNotBlank() && task != null) {
            binding.tvDetailStatus.text = statusLabel
            // Overdue is checked before closed, so an overdue closed task still gets the urgent
            // chip; open tasks that are not overdue get the running style.
            val (bg, fg) = when {
                task.isOverdue -> R.drawable.bg_follow_chip_urgent to R.color.follow_urgent_fg
                !task.isOpen -> R.drawable.bg_home_tk_stat_off to R.color.home_text_3
                else -> R.drawable.bg_home_tk_stat_run to R.color.home_accent_bright
            }
            binding.tvDetailStatus.setBackgroundResource(bg)
            binding.tvDetailStatus.setTextColor(ContextCompat.getColor(this, fg))
        }

        // Parts are joined with " · ". Example: with a task id, a due date and priority 2, the
        // line reads id label · date label · priority label. With no task only the id part
        // appears, showing "-" when the id is blank.
        val parts = buildList {
            add(getString(R.string.follow_ai_task_id_label, taskId.ifBlank { "-" }))
            task?.resolvedDueDate?.takeIf { it.isNotBlank() }
                ?.let { add(getString(R.string.follow_ai_plan_date, it)) }
            if (priority >= 2) add(task?.priorityLabel.orEmpty())
        }
        binding.tvDetailMeta.text = parts.joinToString(" · ")
    }

    // ── Tab1 病史 ─────────────────────────────────────────────────────────

    private fun loadPatientState() {
        // A request already in flight absorbs this call, but the pull indicator is still ended so
        // it does not keep spinning.
        if (historyLoading) {
            binding.refreshLayout.finishRefresh()
            return
        }
        // Without ids the pane shows the empty placeholder, and historyLoaded stays false so
        // applyTask can start the load once the ids arrive.
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            historyLoading = false
            historyMarkdown = ""
            renderHistory()
            binding.refreshLayout.finishRefresh()
            return
        }
        historyLoading = true
        // Rendering while historyLoading is true hides the card and shows the loading text.
        renderHistory()
        FollowAiService.getPatientState(moduleId, patientIndex, object : ApiCallback<PatientState> {
            override fun onSuccess(data: PatientState?) {
                runOnMain {
                    historyLoading = false
                    historyLoaded = true
                    historyMarkdown = data?.historyMarkdown.orEmpty()
                    if (historyMarkdown.isNotBlank()) {
                        // Blank Markdown skips Markwon and clears the text view, so history from
                        // an earlier load does not stay on screen.
                        markwon.setMarkdown(binding.tvHistoryMd, historyMarkdown)
                    } else {
                        binding.tvHistoryMd.text = ""
                    }
                    renderHistory()
                    binding.refreshLayout.finishRefresh()
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    historyLoading = false
                    // Failure also marks the tab as loaded, so the empty text is shown and only
                    // pull-to-refresh tries again.
                    historyLoaded = true
                    historyMarkdown = ""
                    binding.tvHistoryMd.text = ""
                    renderHistory()
                    binding.refreshLayout.finishRefresh()
                }
            }
        })
    }

    private fun renderHistory() {
        // Three states: while loading, the loading text; with blank text, the empty text;
        // otherwise the card is shown and the placeholder hidden.
        val showCard = !historyLoading && historyMarkdown.isNotBlank()
        binding.llHistoryCard.visibility = visible(showCard)

        val emptyText = when {
            historyLoading -> R.string.follow_task_loading
            historyMarkdown.isBlank() -> R.string.follow_ai_detail_history_empty
            else -> null
        }
        binding.tvHistoryEmpty.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        if (emptyText != null) binding.tvHistoryEmpty.setText(emptyText)
    }

    // ── Tab2 历史对话 ─────────────────────────────────────────────────────

    private fun loadChatHistory() {
        if (chatLoading) {
            binding.refreshLayout.finishRefresh()
            return
        }
        // Without a conversation id the pane shows the empty text based on whatever the adapter
        // holds, and chatLoaded stays false so applyTask can start the load later.
        if (conversationId.isBlank()) {
            chatLoading = false
            renderChat()
            binding.refreshLayout.finishRefresh()
            return
        }
        chatLoading = true
        renderChat()
        // The adapter gets the conversation id before the messages arrive.
        chatAdapter.setConversationId(conversationId)
        FollowAiService.getHistory(conversationId, object : ApiCallback<List<ChatMemory>> {
            override fun onSuccess(data: List<ChatMemory>?) {
                runOnMain {
                    chatLoading = false
                    chatLoaded = true
                    // Raw memories are converted by FollowChatMessageMapper, and the result
                    // replaces the adapter's whole list.
                    val list = FollowChatMessageMapper.map(data)
                    chatAdapter.setNewInstance(list.toMutableList())
                    renderChat()
                    binding.refreshLayout.finishRefresh()
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    chatLoading = false
                    // On failure the previous messages stay in the adapter and the error text is
                    // shown as a toast, which toast skips when the text is blank.
                    chatLoaded = true
                    renderChat()
                    binding.refreshLayout.finishRefresh()
                    toast(error)
                }
            }
        })
    }

    private fun renderChat() {
        // The empty text depends on the adapter's current data, so in the success path it must run
        // after setNewInstance.
        val emptyText = when {
            chatLoading -> R.string.follow_task_loading
            chatAdapter.data.isEmpty() -> R.string.follow_task_history_empty
            else -> null
        }
        binding.tvChatEmpty.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        if (emptyText != null) binding.tvChatEmpty.setText(emptyText)
    }

    // ── Tab0 临床计划 ─────────────────────────────────────────────────────

    private fun loadClinicalPlans() {
        // While a plan request is in flight a second one is not started; the request's result goes
        // to a ClinicalPlansCallback that is given this activity.
        if (loadingPlan) {
            binding.refreshLayout.finishRefresh()
            return
        }
        if (moduleId.isNotBlank() && patientIndex.isNotBlank()) {
            loadingPlan = true
            FollowAiService.listClinicalPlans(moduleId, patientIndex, ClinicalPlansCallback(this))
            return
        }
        // Missing ids clear the list and show the missing-patient tip, because plans are requested
        // by module and patient.
        planAdapter.setNewInstance(ArrayList())
        renderEmpty(getString(R.string.follow_ai_plan_missing_patient))
        binding.refreshLayout.finishRefresh()
    }

    private fun showReplyPopup() {
        // The module is checked before the patient, so when both are missing only the module
        // message is shown.
        if (moduleId.isBlank()) {
            toast(getString(R.string.follow_ai_plan_missing_module))
            return
        }
        if (patientIndex.isBlank()) {
            toast(getString(R.string.follow_ai_plan_missing_patient))
            return
        }
        // The popup gets the ids and the name. After a reply is sent, the plan reload is posted on
        // the main handler to run REPLY_RELOAD_DELAY_MS (5000 ms) later, not at once.
        XPopup.Builder(this)
            .animationDuration(200)
            .asCustom(
                FollowAiReplyPopup(
                    this,
                    moduleId = moduleId,
                    patientIndex = patientIndex,
                    patientName = patientName,
                    onReplySent = {
                        mainHandler.postDelayed(pendingReplyReloadRunnable, REPLY_RELOAD_DELAY_MS)
                    }
                )
            )
            .show()
    }

    /** 显示或隐藏计划列表的占位文案 */
    fun renderEmpty(tip: String?) {
        // Null hides the placeholder; any string, even an empty one, shows it.
        binding.tvEmpty.visibility = if (tip == null) View.GONE else View.VISIBLE
        if (tip != null) binding.tvEmpty.text = tip
    }

    fun toast(message: String) {
        // Blank messages are dropped, so callers can pass server error text without checking it
        // first.
        if (message.isBlank()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun runOnMain(action: () -> Unit) {
        // Checked twice, before posting and again inside the posted block, because the activity
        // may finish between the post and the run.
        if (isFinishing || isDestroyed) return
        runOnUiThread {
            if (!isFinishing && !isDestroyed) action()
        }
    }

    /**
     * Maps a flag to VISIBLE or GONE for the panes and the history card.
     */
    private fun visible(show: Boolean) = if (show) View.VISIBLE else View.GONE

    companion object {
        /**
         * Keys callers use to pass the task's identifiers, display names and attachment JSON.
         */
        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_CONVERSATION_ID = "extra_conversation_id"
        const val EXTRA_MODULE_ID = "extra_module_id"
        const val EXTRA_PATIENT_INDEX = "extra_patient_index"
        const val EXTRA_PATIENT_NAME = "extra_patient_name"
        const val EXTRA_MODULE_TITLE = "extra_module_title"
        const val EXTRA_ATTACHMENTS_JSON = "extra_attachments_json"

        /**
         * Values of currentTab, one for each pane.
         */
        private const val TAB_QUESTION = 0
        private const val TAB_HISTORY = 1
        private const val TAB_CHAT = 2
        /**
         * Delay in milliseconds between a sent reply and the plan reload.
         */
        private const val REPLY_RELOAD_DELAY_MS = 5_000L
    }
}
