/*
 * Shows the task board of one bound session as a list of cards, with a status summary row and an
 * expandable detail section for at most one card. Board fetches go through refreshTaskBoard, which
 * allows one request at a time and records later triggers in refreshQueued; applyBoard merges the
 * rows into the ordered tasks map, re-renders, re-checks polling and then replays any queued
 * fetch. Fetches are triggered by binding a session, showing the tab, SSE event types (some at
 * once, some debounced) and a 2s poll. Expanding a card fetches its detail; detailSeq makes late
 * detail responses drop themselves. renderAll compares a text key built from the visible state and
 * rebuilds the views only when that key changes.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.norlalor.api.ApiCallback
import com.norlalor.api.ai.AIService
import com.norlalor.model.AiTaskAttachment
import com.norlalor.model.AiTaskBoardList
import com.norlalor.model.AiTaskDetail
import com.norlalor.model.AiTaskEventType
import com.norlalor.model.AiTaskFormat
import com.norlalor.model.AiTaskStatus
import com.norlalor.model.AiTeamTask
import com.norlalor.utils.FileUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeEmptyBinding
import com.garrivel.aiyiyun.databinding.ItemHomeTaskAttBinding
import com.garrivel.aiyiyun.databinding.ItemHomeTaskBinding
import com.garrivel.aiyiyun.databinding.ItemHomeTaskCommentBinding
import com.garrivel.aiyiyun.databinding.ItemHomeTlRowBinding
import com.garrivel.aiyiyun.databinding.ViewHomeTodoBinding

/**
 * 首页「待办」Tab：按会话拉取任务看板并渲染任务卡，点任务卡展开详情
 * （description / result / events / comments / attachments，见 [AiTaskDetail]）。
 *
 * SSE 事件 type 通过 [onSseType] 注入：[IMMEDIATE_SSE] 立即重拉，[DEBOUNCED_SSE]
 * 400ms debounce 后重拉。可见且发送中、或存在需轮询的任务时另起 2s 轮询。
 *
 * 重拉异步返回时会话可能已切换：[applyBoard] 校验 `key == sessionKey`。
 */
class HomeTodoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HomeTabPage {

    companion object {
        /** 轮询间隔。 */
        private const val POLL_MS = 2000L

        /** SSE 风暴 debounce。 */
        private const val SSE_DEBOUNCE_MS = 400L

        /** 这类 SSE 立即刷出。 */
        private val IMMEDIATE_SSE = setOf(
            "TASK_STARTED", "TASK_COMPLETED", "TASK_FAILED", "TASK_ERROR",
            "TASK_CANCELLED", "TOOL_CALL", "TOOL_RESULT"
        )

        /** 这类 SSE → debounce 合并。 */
        private val DEBOUNCED_SSE = setOf("TASK_UPDATE", "NOTIFY_NOTICE")
    }

    /** taskId → 最新 [AiTeamTask]。 */
    private val tasks = LinkedHashMap<String, AiTeamTask>()
    /**
     * Message from the last failed board fetch, or null after a successful one; a failed fetch
     * leaves the existing tasks in place, so renderList shows this text only when the list is
     * empty.
     */
    private var errorText: String? = null
    /** 当前展开的 taskId。 */
    private var expandedId: String? = null

    /**
     * Last detail response for the expanded card; bindDetail reads it for the events, comments and
     * attachments blocks, and clearDetail nulls it.
     */
    private var detail: AiTaskDetail? = null

    /** 重拉序号 → 丢弃过期详情结果（session 切换 / 重拉后迟到的旧结果）。 */
    private var detailSeq = 0

    /** 已拉取详情的签名：签名变才重拉。 */
    private var detailSignature: String? = null

    /** 详情版本号，计入渲染签名。 */
    private var detailVersion = 0

    /** 会话主键；null = 未绑会话。 */
    private var sessionKey: String? = null

    /**
     * True while a board request is in flight; refreshTaskBoard checks it so that at most one
     * request runs, and applyBoard clears it.
     */
    private var refreshing = false
    /**
     * Set when a fetch is requested while another is in flight; each exit path of applyBoard
     * consumes it with exactly one follow-up fetch, however many triggers arrived.
     */
    private var refreshQueued = false
    /**
     * Set from outside through setAgentWaiting; while true, syncPolling keeps polling whatever the
     * task states are.
     */
    private var agentWaiting = false
    /**
     * Whether polling is wanted; onPollTick checks it before fetching, so stopPolling also stops a
     * tick that is already running.
     */
    private var polling = false
    /**
     * True while pollRunnable is posted and has not yet run; schedulePoll checks it so the
     * runnable is never queued twice.
     */
    private var pollScheduled = false
    /**
     * True from scheduleDebounce until the debounce runnable runs or is cancelled.
     */
    private var refreshScheduled = false

    /** 待办页可见性：隐藏时轮询与 SSE 重拉不空转。 */
    private var visible = false

    /** 最后一次列表渲染签名：没真变化就不 rebind 整列表。 */
    private var lastRenderKey: String? = null

    /** 未终态任务计数回调，每次列表重新渲染时回报。 */
    var onOpenCountChanged: ((Int) -> Unit)? = null

    /** 任务列表快照回调。 */
    private var onTasksSnapshot: ((List<AiTeamTask>) -> Unit)? = null
    /**
     * Replaces any earlier listener; renderAll calls it only when the render key has changed.
     */
    fun setOnTasksSnapshot(listener: (List<AiTeamTask>) -> Unit) { onTasksSnapshot = listener }

    /**
     * Kept in a field because removeCallbacks only removes the same Runnable instance that was
     * posted.
     */
    private val pollRunnable = Runnable { onPollTick() }
    /**
     * Debounce target: if the tab was hidden during the 400ms wait, the fetch is skipped.
     */
    private val refreshRunnable = Runnable {
        refreshScheduled = false
        if (visible) refreshTaskBoard()
    }

    /**
     * View binding; it stays null until onFinishInflate, and render methods and posted network
     * callbacks return early while it is null.
     */
    private var b: ViewHomeTodoBinding? = null

    /**
     * Binding happens only after the children are inflated; the first renderAll shows the empty
     * state because no session is bound yet.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        b = ViewHomeTodoBinding.bind(this)
        renderAll()
    }

    /**
     * Removes the posted poll and debounce runnables so they do not fire after detach; a board or
     * detail request already in flight still posts its result.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visible = false
        stopPolling()
        cancelDebounce()
    }

    /**
     * 绑定会话主键；变化即停轮询、清空旧会话的任务列表与详情，
     * 非 null 时拉一次任务看板。
     */
    fun setSessionKey(key: String?) {
        // A blank key counts as null, so "" and null both mean unbound; repeating the current key
        // returns early and keeps the list and the expanded card.
        val k = key?.ifBlank { null }
        if (k == sessionKey) return
        // Timers stop first so no poll tick or debounce fires between clearing and rebinding;
        // clearDetail bumps detailSeq, so a detail response from the old session drops itself.
        stopPolling()
        cancelDebounce()
        tasks.clear()
        expandedId = null
        clearDetail()
        errorText = null
        sessionKey = k
        renderAll()
        // If a fetch for the old key is still in flight, this call only sets refreshQueued;
        // applyBoard then discards the old result and starts the fetch for the new key.
        if (k != null) refreshTaskBoard()
    }

    /** 发送中标记：true 时轮询。 */
    fun setAgentWaiting(waiting: Boolean) {
        // Unchanged values return early; syncPolling only starts polling while the tab is visible.
        if (waiting == agentWaiting) return
        agentWaiting = waiting
        syncPolling()
    }

    /** 聊天页展示待办 Tab 时调用。 */
    override fun onTabShown() {
        // Repeated show calls do nothing, so the tab cannot double-fetch; with no session bound,
        // showing the tab starts no fetch and no polling.
        if (visible) return
        visible = true
        if (sessionKey != null) {
            refreshTaskBoard()
            syncPolling()
        }
    }

    /** Tab 隐藏时停掉轮询与 debounce。 */
    override fun onTabHidden() {
        // With visible false, a pending debounce would not fetch and syncPolling stops; a request
        // already in flight is still applied to the list.
        visible = false
        stopPolling()
        cancelDebounce()
    }

    /** 保留显式入口，内部复用底部 Tab 可见性同步。 */
    fun setChatVisible(visible: Boolean) {
        // The parameter shadows the visible field, so this branch reads the caller's value, not
        // the current state.
        if (visible) onTabShown() else onTabHidden()
    }

    /** SSE 事件 type 进来。分档决定刷新节奏。 */
    fun onSseType(type: String?) {
        // Immediate types fetch without checking visibility and cancel any pending debounce,
        // because this fetch covers it. Debounced types fetch only if the tab is visible when the
        // timer fires.
        if (type.isNullOrBlank()) return
        when {
            type in IMMEDIATE_SSE -> {
                cancelDebounce()
                refreshTaskBoard()
            }
            // Each debounced event restarts the 400ms wait: five TASK_UPDATE events 100ms apart
            // produce one fetch, 400ms after the last one.
            type in DEBOUNCED_SSE -> scheduleDebounce()
        }
        // 其他类型不触发重拉。
    }

    /** 拉一次当前会话的任务看板并替换列表。在途期间标记排队。 */
    private fun refreshTaskBoard() {
        // With no session bound, a call does nothing and nothing is queued.
        val key = sessionKey ?: return
        if (refreshing) {
            refreshQueued = true
            return
        }
        refreshing = true
        // The key is captured now so applyBoard can tell whether the session changed while the
        // request was out; both callbacks post to the view's UI thread before touching state.
        AIService.fetchActiveSessionTasks(key, object : ApiCallback<AiTaskBoardList> {
            override fun onSuccess(data: AiTaskBoardList?) {
                post {
                    if (b == null) return@post
                    // A null response counts as an empty board, which clears the list and the
                    // expansion.
                    applyBoard(key, data?.tasks ?: emptyList(), null)
                }
            }

            override fun onFailure(error: String) {
                post {
                    if (b == null) return@post
                    // A failure passes no rows; applyBoard takes the error branch and keeps the
                    // current tasks.
                    applyBoard(key, emptyList(), error)
                }
            }
        })
    }

    /**
     * refreshing is cleared first so the queued fetch at the end of every branch can actually
     * start.
     */
    private fun applyBoard(key: String, rows: List<AiTeamTask>, error: String?) {
        refreshing = false
        // 会话已换 → 结果废弃，但在途期间排队的重拉仍补上。
        if (key != sessionKey) {
            if (refreshQueued) {
                refreshQueued = false
                refreshTaskBoard()
            }
            return
        }
        // Only errorText changes here; tasks, the expanded card and the detail stay as they were.
        if (error != null) {
            errorText = error
            renderAll()
            syncPolling()
            if (refreshQueued) { refreshQueued = false; refreshTaskBoard() }
            return
        }
        errorText = null
        // Rows without an id are dropped: three returned rows, one with a null id, give two cards.
        val valid = rows.filter { !it.id.isNullOrEmpty() }
        // An empty board (including a null response) clears the list, the expansion and the
        // detail.
        if (valid.isEmpty()) {
            tasks.clear()
            expandedId = null
            clearDetail()
        } else {
            // 新任务与本地已有的同 id 任务合并。
            val prev = HashMap(tasks)
            val merged = LinkedHashMap<String, AiTeamTask>(valid.size)
            for (task in valid) {
                val id = task.id!!
                merged[id] = task.mergeFrom(prev[id])
            }
            tasks.clear()
            tasks.putAll(merged)
            // If the expanded card is no longer on the board, it collapses and its detail is
            // dropped.
            val eid = expandedId
            if (eid != null && !tasks.containsKey(eid)) {
                expandedId = null
                clearDetail()
            }
        }
        // renderAll may skip work when nothing visible changed; the detail refetches only when the
        // expanded task's signature moved; polling is re-checked because needsPolling may have
        // changed.
        renderAll()
        renderTaskDetailIfNeeded()
        syncPolling()
        // 在途期间积压的触发统一补一次。
        if (refreshQueued) {
            refreshQueued = false
            refreshTaskBoard()
        }
    }

    /** 轮询策略：可见且发送中 / 任一任务需轮询才轮。 */
    private fun syncPolling() {
        // Example: visible, agent not waiting, three tasks and none needs polling → the last line
        // stops polling. A hidden tab or an empty board with no waiting agent stops it at once.
        if (!visible || (!agentWaiting && tasks.isEmpty())) {
            stopPolling()
            return
        }
        if (agentWaiting) {
            startPolling()
            return
        }
        if (tasks.values.any { it.needsPolling }) startPolling() else stopPolling()
    }

    /**
     * Does nothing if already polling, so a pending tick is not restarted or duplicated.
     */
    private fun startPolling() {
        if (polling) return
        polling = true
        schedulePoll()
    }

    /**
     * Clears pollScheduled together with the posted runnable so the next startPolling can post
     * again.
     */
    private fun stopPolling() {
        polling = false
        pollScheduled = false
        removeCallbacks(pollRunnable)
    }

    private fun schedulePoll() {
        if (polling && !pollScheduled) {
            pollScheduled = true
            postDelayed(pollRunnable, POLL_MS)
        }
    }

    /**
     * The next tick is posted when this one runs, not when the fetch returns; a fetch slower than
     * 2s makes the next tick only set refreshQueued.
     */
    private fun onPollTick() {
        pollScheduled = false
        if (!polling) return
        refreshTaskBoard()
        if (polling) schedulePoll()
    }

    /**
     * The earlier pending runnable is removed, so the 400ms wait restarts from the latest event.
     */
    private fun scheduleDebounce() {
        removeCallbacks(refreshRunnable)
        refreshScheduled = true
        postDelayed(refreshRunnable, SSE_DEBOUNCE_MS)
    }

    private fun cancelDebounce() {
        refreshScheduled = false
        removeCallbacks(refreshRunnable)
    }

    /**
     * The detailSeq bump makes any in-flight detail response drop itself; the detailVersion bump
     * changes the render key so cards rebuild without the old detail; the null signature makes the
     * next expansion fetch again.
     */
    private fun clearDetail() {
        detail = null
        detailSignature = null
        detailSeq++
        detailVersion++
    }

    // ===== 渲染 =====

    private fun renderAll() {
        // The key covers the expanded id, detail version, error and, for each task, the fields
        // shown on the card; a change only to other fields, such as description or result, does
        // not rebuild the list.
        val b = b ?: return
        val nextRenderKey = buildString {
            append(expandedId).append('#').append(detailVersion).append('#').append(errorText).append('#')
            tasks.values.forEach { item ->
                append(item.id).append(',')
                append(item.status).append(',')
                append(item.progressPercent).append(',')
                append(item.progressStep).append(',')
                append(item.subject).append(',')
                append(item.commentCount).append(',')
                append(item.attachmentCount).append(',')
                append(item.ownerDisplayName).append(',')
                append(item.ownerAgentKey).append(',')
                append(item.taskNumber).append(',')
                append(item.blockedBy?.joinToString("+")).append(';')
            }
        }
        // An equal key returns before the count and snapshot callbacks, so these fire only on real
        // visible changes.
        if (nextRenderKey == lastRenderKey) return
        lastRenderKey = nextRenderKey
        b.tvTodoCount.text = if (tasks.isNotEmpty()) {
            context.getString(R.string.home_todo_count, tasks.size)
        } else ""
        b.tvTodoCount.visibility = if (tasks.isNotEmpty()) VISIBLE else GONE
        // Reports how many tasks AiTaskStatus.isOpen accepts, which is not the same as the total
        // shown in tvTodoCount.
        onOpenCountChanged?.invoke(tasks.values.count { AiTaskStatus.isOpen(it.status) })
        onTasksSnapshot?.invoke(tasks.values.toList())
        renderStatRow()
        renderList()
    }

    /** 状态汇总行：按 [AiTaskStatus.orderOf] 排序统计各状态数量。 */
    private fun renderStatRow() {
        val b = b ?: return
        // The stat row is nullable in the binding, so a layout without it skips the summary.
        val row = b.todoStatRow ?: return
        row.removeAllViews()
        // Counts per statusKey, e.g. two in_progress and one pending give chips "in_progress 2"
        // and "pending 1" (with their labels), ordered by AiTaskStatus.orderOf.
        val groups = LinkedHashMap<String, Int>()
        for (t in tasks.values) {
            val sk = t.statusKey
            groups[sk] = (groups[sk] ?: 0) + 1
        }
        if (groups.isEmpty()) {
            row.visibility = GONE
            return
        }
        row.visibility = VISIBLE
        val order = groups.keys.sortedBy { AiTaskStatus.orderOf(it) }
        for (key in order) {
            val count = groups[key] ?: 0
            val tone = toneOf(key)
            // Chips are built in code, one per status present, and are rebuilt on every render
            // that passes the key check.
            val label = TextView(context).apply {
                text = "${AiTaskStatus.label(key)} $count"
                setTextColor(ContextCompat.getColor(context, tone.fgRes))
                textSize = 11.5f
                setBackground(ContextCompat.getDrawable(context, tone.chipRes))
                gravity = Gravity.CENTER
                minimumHeight = dp(24)
                setPadding(dp(10), 0, dp(10), 0)
                // 状态小圆点，跟随前景色着色。
                compoundDrawablePadding = dp(5)
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.bg_home_dot), null, null, null
                )
                compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(context, tone.fgRes))
            }
            val lp = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(24)
            )
            lp.marginEnd = dp(7)
            row.addView(label, lp)
        }
    }

    /**
     * Every card is inflated again on each rebuild, so all card views are new after any visible
     * change.
     */
    private fun renderList() {
        val b = b ?: return
        b.todoList.removeAllViews()
        if (tasks.isEmpty()) {
            b.todoEmptyBox.visibility = VISIBLE
            b.todoEmptyBox.removeAllViews()
            b.todoEmptyBox.addView(buildEmptyView())
            return
        }
        b.todoEmptyBox.visibility = GONE

        for (task in tasks.values) {
            val card = ItemHomeTaskBinding.inflate(LayoutInflater.from(context), b.todoList, false)
            bindTask(card, task)
            b.todoList.addView(card.root)
        }
    }

    private fun buildEmptyView(): View {
        // Inflated without a parent; addView in renderList supplies the layout params.
        val empty = ItemHomeEmptyBinding.inflate(LayoutInflater.from(context), null, false)
        val err = errorText
        if (err != null) {
            empty.ivEmptyIcon.setImageResource(R.drawable.ic_msg_failed)
            ImageViewCompat.setImageTintList(empty.ivEmptyIcon, ColorStateList.valueOf(color(R.color.home_gold)))
            empty.tvEmptyTitle.text = context.getString(R.string.home_load_failed, err)
            empty.tvEmptyTitle.setTextColor(color(R.color.home_text_2))
            empty.tvEmptyDesc.visibility = GONE
        } else {
            empty.ivEmptyIcon.setImageResource(R.drawable.ic_tab_todo)
            ImageViewCompat.setImageTintList(empty.ivEmptyIcon, ColorStateList.valueOf(color(R.color.home_text_4)))
            empty.tvEmptyTitle.setText(R.string.home_todo_empty_title)
            empty.tvEmptyTitle.setTextColor(color(R.color.home_text_2))
            empty.tvEmptyDesc.setText(R.string.home_todo_empty_desc)
            empty.tvEmptyDesc.visibility = VISIBLE
        }
        return empty.root
    }

    private fun bindTask(binding: ItemHomeTaskBinding, task: AiTeamTask) {
        val expanded = task.id == expandedId
        // 运行中的任务用 bg_home_tk_card_run 背景。
        binding.root.setBackgroundResource(
            if (task.isRunning) R.drawable.bg_home_tk_card_run else R.drawable.bg_home_tk_card
        )

        // 头部：#编号、owner、状态 pill。
        val no = task.taskNumber.orEmpty()
        // A missing or empty task number hides the "#" label instead of showing a bare "#".
        binding.tvTaskNo.text = if (no.isEmpty()) "" else "#$no"
        binding.tvTaskNo.visibility = if (no.isEmpty()) GONE else VISIBLE
        // Owner falls back from display name to agent key to an empty string.
        binding.tvTaskOwner.text = task.ownerDisplayName ?: task.ownerAgentKey ?: ""
        // pill = true selects the tone's pill background rather than its chip background.
        bindStatusPill(binding.taskStatPill, binding.vTaskStatDot, binding.tvTaskStat, task.statusKey, pill = true)

        // 进度条：运行中可见；0-100% 走 LinearLayout weight 实现。
        if (task.isRunning) {
            binding.taskProgressRow.visibility = VISIBLE
            // Fill and rest share the row by weight: 35 gives weights 35 and 65, so the fill takes
            // 35% of the width.
            val p = task.progressPercentClamped
            val fillLp = binding.vTaskProgressFill.layoutParams as LinearLayout.LayoutParams
            fillLp.weight = p.toFloat()
            val restLp = binding.vTaskProgressRest.layoutParams as LinearLayout.LayoutParams
            restLp.weight = (100 - p).toFloat()
            // The layout params are changed in place, so a new layout pass is requested for the
            // new weights to apply.
            binding.vTaskProgressFill.requestLayout()
            binding.tvTaskPercent.text = context.getString(R.string.home_todo_percent, p)
        } else {
            binding.taskProgressRow.visibility = GONE
        }

        // A null or blank subject shows the "unnamed" text.
        binding.tvTaskSubject.text = task.subject?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.home_todo_unnamed)

        bindStepLine(binding, task)
        bindFoot(binding, task)
        bindDetail(binding, task, expanded)

        // The listener keeps the task object from this render; toggleExpand reads only its id.
        binding.root.setOnClickListener { toggleExpand(task) }
    }

    /**
     * 第二行：阻塞文案（金色）或 progressStep（次要色）。任务未阻塞且
     * 无 step 时整行隐藏。
     */
    private fun bindStepLine(binding: ItemHomeTaskBinding, task: AiTeamTask) {
        // A blocked hint takes priority over the progress step and uses the gold color.
        val blocked = blockedHint(task)
        val text = blocked ?: task.progressStep?.takeIf { it.isNotBlank() }
        if (text == null) {
            binding.tvTaskStep.visibility = GONE
            return
        }
        binding.tvTaskStep.visibility = VISIBLE
        binding.tvTaskStep.text = text
        binding.tvTaskStep.setTextColor(color(if (blocked != null) R.color.home_gold else R.color.home_text_3))
    }

    /**
     * Example: blockedBy ["a","b"], where "a" is on the board with number 12 and owner X, and "b"
     * is not → the text lists only "#12 X". A peer with neither number nor owner is dropped too;
     * if every id drops, the generic wait text is used.
     */
    private fun blockedHint(task: AiTeamTask): String? {
        val ids = task.blockedBy ?: return null
        if (ids.isEmpty()) return null
        // 不在列表中的 id 丢弃。
        val labels = ids.mapNotNull { id ->
            val peer = tasks[id]
            peer?.let { listOfNotNull(
                peer.taskNumber?.takeIf { it.isNotBlank() }?.let { "#$it" },
                peer.ownerDisplayName ?: peer.ownerAgentKey
            ).filter { it.isNotEmpty() }.joinToString(" ").ifEmpty { null } }
        }
        if (labels.isEmpty()) return context.getString(R.string.home_todo_wait_other)
        return context.getString(
            R.string.home_todo_wait,
            labels.joinToString(context.getString(R.string.symbol_enum_comma))
        )
    }

    /** 列表卡脚注：附件 N 件 · 评论 N 条（任一 > 0 才显示）。 */
    private fun bindFoot(binding: ItemHomeTaskBinding, task: AiTeamTask) {
        // Null counts are treated as zero; the dot between the two labels shows only when both
        // counts are above zero.
        val attachments = task.attachmentCount ?: 0
        val comments = task.commentCount ?: 0
        if (attachments <= 0 && comments <= 0) {
            binding.taskFoot.visibility = GONE
            return
        }
        binding.taskFoot.visibility = VISIBLE
        binding.tvTaskAttach.visibility = if (attachments > 0) VISIBLE else GONE
        binding.tvTaskAttach.text = context.getString(R.string.home_todo_attachments, attachments)
        binding.tvTaskComment.visibility = if (comments > 0) VISIBLE else GONE
        binding.tvTaskComment.text = context.getString(R.string.home_todo_comments, comments)
        binding.vTaskFootDot.visibility = if (attachments > 0 && comments > 0) VISIBLE else GONE
    }

    /**
     * Tapping the expanded card collapses it: the detail object stays, but the seq bump drops any
     * in-flight response and the null signature forces a new fetch on the next expansion. Opening
     * another card clears the detail, unless nothing was expanded and the kept detail already
     * belongs to this id; in that case a re-expanded card shows its old detail while the refetch
     * runs.
     */
    private fun toggleExpand(task: AiTeamTask) {
        val id = task.id ?: return
        if (expandedId == id) {
            expandedId = null
            detailSignature = null
            detailSeq++
        } else {
            // 切换到另一张卡：清掉旧详情。
            if (expandedId != null || detail?.task?.id != id) {
                clearDetail()
            }
            expandedId = id
        }
        renderAll()
        renderTaskDetailIfNeeded()
    }

    /** 签名含生命周期字段 + 评论 / 附件的数量字段：变才重拉（保持「展开即拉一次」）。 */
    private fun signatureOf(): String? {
        // Null fields join as "null", e.g. "s1|t7|null|in_progress|null|40|2|0"; any change, such
        // as a new comment count, starts a detail refetch.
        val id = expandedId ?: return null
        val task = tasks[id] ?: return null
        return listOf(
            sessionKey, task.id, task.teamId, task.status, task.progressStep,
            task.progressPercent, task.commentCount, task.attachmentCount
        ).joinToString("|")
    }

    /**
     * When nothing is expanded, the stored signature is reset so the next expansion always
     * fetches.
     */
    private fun renderTaskDetailIfNeeded() {
        val sig = signatureOf()
        if (sig == null) {
            detailSignature = null
            return
        }
        if (sig == detailSignature) return
        detailSignature = sig
        fetchDetail()
    }

    private fun fetchDetail() {
        val id = expandedId ?: return
        val task = tasks[id] ?: return
        val taskId = task.id ?: return
        // Any later clearDetail, collapse or fetch increments detailSeq, so this response is
        // dropped when it returns.
        val seq = ++detailSeq
        AIService.fetchTeamTaskDetail(taskId, task.teamId, object : ApiCallback<AiTaskDetail> {
            override fun onSuccess(data: AiTaskDetail?) {
                post {
                    if (b == null || seq != detailSeq) return@post // 迟到的旧结果
                    applyDetail(data)
                }
            }

            // A failure only bumps detailVersion, which rebuilds the cards with whatever detail
            // was already there. The signature stays stored, so there is no retry until the task's
            // signature changes.
            override fun onFailure(error: String) {
                post {
                    if (b == null || seq != detailSeq) return@post
                    detailVersion++
                }
            }
        })
    }

    /**
     * A null response also replaces the detail with null; the version bump makes renderAll rebuild
     * even when no list field changed.
     */
    private fun applyDetail(data: AiTaskDetail?) {
        detail = data
        detailVersion++
        // 顺带把详情里更新鲜的进度写回列表缓存（避免与 tasks 不同步）。
        val id = expandedId
        val fresh = data?.task
        if (id != null && fresh != null) {
            val cached = tasks[id]
            if (cached != null) {
                // withDetail builds the cached entry from the detail's task, so list cards and the
                // next signature use these fields.
                tasks[id] = cached.withDetail(fresh)
            }
        }
        renderAll()
    }

    /** 绑定展开后的详情卡（列表卡内）。0 件的区块整块隐藏（不塞占位文案）。 */
    private fun bindDetail(binding: ItemHomeTaskBinding, task: AiTeamTask, expanded: Boolean) {
        // Only one card is expanded, so the shared detail object is bound only into that card.
        if (!expanded) {
            binding.taskDetail.visibility = GONE
            return
        }
        binding.taskDetail.visibility = VISIBLE

        // 概述块：描述 + 结果 + 元信息（评论 / 附件计数）；三者全空时隐藏。
        val desc = task.description.orEmpty()
        val result = task.result.orEmpty()
        val atts = task.attachmentCount ?: 0
        val coms = task.commentCount ?: 0
        val hasMeta = atts > 0 || coms > 0
        if (desc.isBlank() && result.isBlank() && !hasMeta) {
            binding.taskOverviewBlock.visibility = GONE
        } else {
            binding.taskOverviewBlock.visibility = VISIBLE
            binding.tvTaskDesc.visibility = if (desc.isBlank()) GONE else VISIBLE
            binding.tvTaskDesc.text = desc
            binding.tvTaskResult.visibility = if (result.isBlank()) GONE else VISIBLE
            binding.tvTaskResult.text = result
            binding.tvTaskMeta.visibility = if (hasMeta) VISIBLE else GONE
            // Comments come before attachments here, the reverse of the card footer; with both
            // above zero they are joined by a middle dot.
            binding.tvTaskMeta.text = listOfNotNull(
                if (coms > 0) context.getString(R.string.home_todo_comments, coms) else null,
                if (atts > 0) context.getString(R.string.home_todo_attachments, atts) else null
            ).joinToString(" ${context.getString(R.string.symbol_middle_dot)} ")
        }

        bindEvents(binding, detail)
        bindComments(binding, detail)
        bindAttachments(binding, detail)
    }

    private fun bindEvents(binding: ItemHomeTaskBinding, d: AiTaskDetail?) {
        // A missing detail or an empty event list hides the whole block; the title count is the
        // number of returned events.
        val rows = d?.events.orEmpty()
        if (rows.isEmpty()) {
            binding.taskEventsBlock.visibility = GONE
            return
        }
        binding.taskEventsBlock.visibility = VISIBLE
        binding.tvTaskEventsTitle.text = context.getString(R.string.home_todo_events, rows.size)
        binding.taskEventList.removeAllViews()
        for (e in rows) {
            // 时间线一行：相对时间、事件标签、摘要。
            val row = ItemHomeTlRowBinding.inflate(LayoutInflater.from(context), binding.taskEventList, false)
            // A blank relative time hides the time label instead of leaving a gap.
            val relTime = AiTaskFormat.relativeTime(e.createdAt)
            row.tvTlTime.visibility = if (relTime.isBlank()) GONE else VISIBLE
            row.tvTlTime.text = relTime
            row.tvTlLabel.text = AiTaskEventType.labelOf(e)
            val summary = AiTaskEventType.summaryOf(e)
            row.tvTlText.visibility = if (summary.isBlank()) GONE else VISIBLE
            row.tvTlText.text = summary
            // The separator follows the summary so no separator trails the label.
            row.tvTlSep.visibility = if (summary.isBlank()) GONE else VISIBLE
            binding.taskEventList.addView(row.root)
        }
    }

    private fun bindComments(binding: ItemHomeTaskBinding, d: AiTaskDetail?) {
        val rows = d?.comments.orEmpty()
        if (rows.isEmpty()) {
            binding.taskCommentsBlock.visibility = GONE
            return
        }
        binding.taskCommentsBlock.visibility = VISIBLE
        binding.tvTaskCommentsTitle.text = context.getString(R.string.home_todo_comments, rows.size)
        binding.taskCommentList.removeAllViews()
        for (c in rows) {
            val row = ItemHomeTaskCommentBinding.inflate(LayoutInflater.from(context), binding.taskCommentList, false)
            // The author is the agent key, else the user id, else empty; the separator shows only
            // when both author and time are present.
            val author = c.agentKey?.takeIf { it.isNotBlank() }
                ?: c.userId?.takeIf { it.isNotBlank() }.orEmpty()
            row.tvCommentAuthor.visibility = if (author.isBlank()) GONE else VISIBLE
            row.tvCommentAuthor.text = author
            val time = AiTaskFormat.relativeTime(c.createdAt)
            row.tvCommentTime.visibility = if (time.isBlank()) GONE else VISIBLE
            row.tvCommentTime.text = time
            row.tvCommentSep.visibility = if (author.isBlank() || time.isBlank()) GONE else VISIBLE
            row.tvCommentText.text = c.content.orEmpty()
            binding.taskCommentList.addView(row.root)
        }
    }

    private fun bindAttachments(binding: ItemHomeTaskBinding, d: AiTaskDetail?) {
        val rows = d?.attachments.orEmpty()
        if (rows.isEmpty()) {
            binding.taskAttachBlock.visibility = GONE
            return
        }
        binding.taskAttachBlock.visibility = VISIBLE
        binding.tvTaskAttachTitle.text = context.getString(R.string.home_todo_attachments, rows.size)
        binding.taskAttachList.removeAllViews()
        for (a in rows) {
            val file = ItemHomeTaskAttBinding.inflate(LayoutInflater.from(context), binding.taskAttachList, false)
            file.tvAttName.text = AiTaskFormat.fileName(a)
            val meta = AiTaskFormat.fileMeta(a)
            file.tvAttMeta.visibility = if (meta.isBlank()) GONE else VISIBLE
            file.tvAttMeta.text = meta
            // With no resolvable URL, the download icon becomes INVISIBLE (it keeps its space) and
            // a click does nothing.
            val url = AiTaskFormat.resolveDownloadUrl(a.downloadUrl)
            file.ivAttDownload.visibility = if (url == null) View.INVISIBLE else VISIBLE
            file.root.setOnClickListener { if (url != null) downloadAttachment(a, url) }
            binding.taskAttachList.addView(file.root)
        }
    }

    /** 下载附件字节并保存到 Downloads。 */
    private fun downloadAttachment(file: AiTaskAttachment, url: String) {
        // The first toast shows before the request starts; the file is saved on the callback's
        // thread before posting, and only the result toast goes through post.
        val name = AiTaskFormat.fileName(file)
        Toast.makeText(
            context, context.getString(R.string.home_todo_downloading, name),
            Toast.LENGTH_SHORT
        ).show()
        AIService.downloadTaskAttachment(url, object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                // A null body and a failed save both leave saved null, which shows the "file
                // empty" message.
                val saved = data?.let { FileUtils.saveToDownloads(context, name, it) }
                post {
                    if (b == null) return@post
                    val msg = if (saved != null) context.getString(
                        R.string.super_agent_saved_to, saved.absolutePath
                    ) else context.getString(R.string.super_agent_file_empty)
                    Toast.makeText(
                        context, msg, Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onFailure(error: String) {
                post {
                    if (b == null) return@post
                    Toast.makeText(
                        context,
                        context.getString(R.string.super_agent_load_failed, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    // ===== 工具 =====

    /**
     * 状态 → 对应 pill 形态 / chip 形态 / 前景 color：
     *  - in_progress → 运行态；
     *  - failed / in_review / blocked / stale → 卡住态；
     *  - pending → 灰润态；
     *  - 其他 → 默认态。
     */
    private class Tone(val pillRes: Int, val chipRes: Int, val fgRes: Int)

    /**
     * pending and the default case share the "off" pill but differ in chip background and text
     * color; any status not listed gets the default tone.
     */
    private fun toneOf(statusKey: String): Tone = when (statusKey) {
        "in_progress" -> Tone(R.drawable.bg_home_tk_stat_run, R.drawable.bg_home_tk_chip_run, R.color.home_accent_bright)
        "pending" -> Tone(R.drawable.bg_home_tk_stat_off, R.drawable.bg_home_tk_chip_mute, R.color.home_text_3)
        "failed", "in_review", "blocked", "stale" ->
            Tone(R.drawable.bg_home_tk_stat_block, R.drawable.bg_home_tk_chip_block, R.color.home_gold)
        else -> Tone(R.drawable.bg_home_tk_stat_off, R.drawable.bg_home_tk_chip_off, R.color.home_text_2)
    }

    /** 同时换 pill 背景 / chip 背景 + dot tint + label 色，并按切换决定哪套背景。 */
    private fun bindStatusPill(
        pillBox: LinearLayout,
        dot: View,
        label: TextView,
        statusKey: String,
        pill: Boolean
    ) {
        // Cards pass pill = true; with false, the chip background would be used, which is what
        // renderStatRow uses for its chips.
        val tone = toneOf(statusKey)
        pillBox.setBackgroundResource(if (pill) tone.pillRes else tone.chipRes)
        val c = color(tone.fgRes)
        label.setTextColor(c)
        // 纯色圆点：跟随状态前景色。
        dot.backgroundTintList = ColorStateList.valueOf(c)
        label.text = AiTaskStatus.label(statusKey)
    }

    private fun color(resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Truncates toward zero: 24 at density 2.75 gives 66 pixels.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
