/*
 * Drives one module's domain knowledge-base build: starting a run with a user prompt, cancelling
 * it, polling server status, and rendering phase steps, a progress log and the outputs. Every
 * server response goes through applyBuildStatus. It updates fields, writes a partial LocalTask
 * through DomainKbStore and returns an outcome: "idle", "pending", "running" or a terminal status.
 * syncWithServer, touch and refreshStatus each use that outcome to choose between keeping the poll
 * alive and closing the run with settleLiveEnd. While the status is live, a 1-second tick updates
 * the elapsed time and a backoff poll reposts itself. Both stop in onPause and restart in
 * onResume. Each state change ends in renderAll, which redraws everything from the fields.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.DomainKbService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.DomainKbLogAdapter
import com.norlalor.setupGuide.model.DomainKbLastBuild
import com.norlalor.setupGuide.model.DomainKbPhase
import com.norlalor.setupGuide.model.DomainKbPhaseKey
import com.norlalor.setupGuide.model.DomainKbResult
import com.norlalor.setupGuide.model.DomainKbRunResult
import com.norlalor.setupGuide.model.DomainKbState
import com.norlalor.setupGuide.model.DomainKbStatus
import com.norlalor.setupGuide.model.DomainKbText
import com.norlalor.setupGuide.model.DomainKbTypeLabels
import com.norlalor.setupGuide.popup.DomainKbBuildPopup
import com.norlalor.setupGuide.store.DomainKbStore
import com.norlalor.utils.BalanceGuard
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDomainKbBuildBinding
import com.garrivel.aiyiyun.databinding.ItemDomainKbStatRowBinding
import com.garrivel.aiyiyun.databinding.ViewDomainKbFooterBinding
import com.garrivel.aiyiyun.databinding.ViewDomainKbHeaderBinding
import com.garrivel.aiyiyun.databinding.ViewDomainKbStepBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

private const val OUTCOME_IDLE = "idle"
private const val OUTCOME_PENDING = "pending"
private const val OUTCOME_RUNNING = "running"

/**
 * 领域知识库构建页：发起/取消构建，短轮询服务端状态，展示阶段进度、日志与产出。
 *
 * 状态：IDLE / STARTING / RUNNING / SUCCESS / FAILED / CANCELLED / UNKNOWN，
 * 以模块（moduleId）为维度持久化本地任务与日志。
 */
class DomainKbBuildActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDomainKbBuildBinding
    private lateinit var header: ViewDomainKbHeaderBinding
    private lateinit var footer: ViewDomainKbFooterBinding
    private lateinit var adapter: DomainKbLogAdapter

    /** 流程节点视图（与 [DomainKbPhaseKey] 一一对应）。 */
    private val steps = mutableListOf<ViewDomainKbStepBinding>()

    /**
     * Together with userCode, keys every DomainKbStore read and write, so each user and module has
     * its own stored task and log.
     */
    private var moduleId = ""
    private var moduleName = ""
    private var userCode = ""

    // ---- UI 状态 ----
    private var status = "IDLE"
    /** 当前阶段下标（-1 表示尚无阶段）。 */
    private var phaseIndex = -1
    /**
     * Recomputed on each tick from the stored startedAt and shown while a run is live.
     */
    private var elapsedSec = 0L
    /**
     * Holds the result from the latest terminal status. It is cleared while a run is active or
     * when the server has no task.
     */
    private var buildResult: DomainKbResult? = null
    private var lastBuild: DomainKbLastBuild? = null
    /** 当前构建任务 id（用于取消）。 */
    private var liveTaskId = ""
    /** 本地持久化的当前任务。 */
    private var current: DomainKbStore.LocalTask? = null
    /**
     * Blocks overlapping syncs, and also blocks manual refresh and starting a build while a sync
     * is in flight.
     */
    private var syncing = false
    private var refreshing = false
    /**
     * True from submitting a run until the run callback arrives. It disables the action button and
     * prevents double submits.
     */
    private var starting = false
    /**
     * Internal so the separate cancel callback can reset it. While it is true the action button
     * stays disabled.
     */
    internal var cancelling = false
    /** 服务端是否持有任务：用于决定是否允许重新构建。 */
    private var serverHasTask = false
    /** 构建/提交失败等提示文案。 */
    internal var triggerError = ""
    /** 用户输入的构建 Prompt（持久化以便恢复/重建沿用）。 */
    private var userPrompt = ""
    /** 服务端阶段历史。 */
    private var phaseHistory: List<DomainKbPhase> = emptyList()
    /** 进度日志（本地持久化）。 */
    private val logs = mutableListOf<DomainKbStore.LogLine>()
    /**
     * The last log id handed out. pushLog pre-increments it, and restore seeds it with the largest
     * stored id, so ids keep rising across restarts.
     */
    private var logSeed = 0L
    /**
     * Counts the phaseHistory entries already turned into log lines. Only a new run resets it to
     * 0.
     */
    private var phaseHistorySynced = 0
    /**
     * Counts consecutive failed polls and sets the shift used by scheduleNextPoll's backoff.
     */
    private var pollErrStreak = 0

    /**
     * Internal so the cancel callback can post its work onto the UI thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /** 1 秒心跳，驱动耗时显示。 */
    private val tickRunnable = object : Runnable {
        override fun run() {
            tickElapsed()
            // The tick reposts itself only while the status is live, so it ends once a run
            // settles.
            if (isLive()) mainHandler.postDelayed(this, 1000L)
        }
    }
    /** 退避轮询：10s → 20s → 40s → 60s。 */
    private val pollRunnable = Runnable { touch(false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDomainKbBuildBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the extra is blank, falls back to the module held in AppContext.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty().ifBlank {
            AppContext.getCurrentModuleInfo()?.id.orEmpty()
        }
        moduleName = AppContext.getCurrentModuleInfo()?.moduleTitle
            .orEmpty().ifBlank { getString(R.string.domain_kb_fallback_name) }
        userCode = ApplicationContext.getPrefsManager().getUser()?.userCode.orEmpty()

        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            // Returns before the bindings, the adapter and restore are set up.
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.domain_kb_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Inflated separately and attached to the log adapter as header and footer, so they scroll
        // with the log list.
        header = ViewDomainKbHeaderBinding.inflate(layoutInflater)
        footer = ViewDomainKbFooterBinding.inflate(layoutInflater)

        buildSteps()
        adapter = DomainKbLogAdapter()
        binding.rvLogs.layoutManager = LinearLayoutManager(this)
        binding.rvLogs.adapter = adapter
        adapter.addHeaderView(header.root)
        adapter.addFooterView(footer.root)

        header.tvRefresh.setOnClickListener { refreshStatus() }
        header.tvAction.setOnClickListener { onActionClicked() }

        restore()
    }

    override fun onResume() {
        super.onResume()
        if (isLive()) {
            // Clearing before posting keeps a single tick chain. The poll waits one interval,
            // because touch already runs on its own schedule.
            mainHandler.removeCallbacks(tickRunnable)
            mainHandler.post(tickRunnable)
            startPolling(immediate = false)
        }
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
        mainHandler.removeCallbacks(tickRunnable)
    }

    override fun onDestroy() {
        stopPolling()
        mainHandler.removeCallbacks(tickRunnable)
        super.onDestroy()
    }

    private fun buildSteps() {
        // Adds one step view per enum entry, in declaration order, so list index i matches
        // phaseIndex i.
        for (phase in DomainKbPhaseKey.entries) {
            val item = ViewDomainKbStepBinding.inflate(layoutInflater, header.llSteps, false)
            item.tvLabel.text = getString(phaseLabelRes(phase))
            header.llSteps.addView(item.root)
            steps.add(item)
        }
    }

    private fun phaseLabelRes(phase: DomainKbPhaseKey): Int = when (phase) {
        DomainKbPhaseKey.DOMAIN_PROFILE -> R.string.domain_kb_phase_profile
        DomainKbPhaseKey.PAPER_COLLECT -> R.string.domain_kb_phase_paper
        DomainKbPhaseKey.KNOWLEDGE_EXTRACT -> R.string.domain_kb_phase_knowledge
        DomainKbPhaseKey.PERSIST -> R.string.domain_kb_phase_persist
    }

    // ==================== 本地持久化恢复 ====================

    private fun restore() {
        // Runs before the first server answer, so the screen shows the cached task and log while
        // the request is still pending.
        current = DomainKbStore.readCurrent(this, userCode, moduleId)
        // 恢复本地持久化的日志，并以其中最大 id 续接日志序号。
        logs.clear()
        logs.addAll(DomainKbStore.readLogs(this, userCode, moduleId))
        logSeed = logs.maxOfOrNull { it.id } ?: 0L
        current?.let { current ->
            userPrompt = current.userPrompt.orEmpty()
            // A phase key that indexOf does not recognise gives -1, which is treated as no phase
            // yet.
            phaseIndex = DomainKbPhaseKey.indexOf(current.phase)
            // 仅从本地缓存恢复非运行中的状态；运行中状态以服务端为准，由 syncWithServer 确认。
            if (!DomainKbState.isLive(current.status)) status = current.status ?: "IDLE"
        }
        // Renders the cached state first, then asks the server.
        renderAll()
        syncWithServer()
    }

    /**
     * The store's return value becomes current. Callers pass only the fields they change.
     */
    private fun persist(patch: DomainKbStore.LocalTask): DomainKbStore.LocalTask? {
        val next = DomainKbStore.writeCurrent(this, userCode, moduleId, patch)
        current = next
        return next
    }

    private fun isLive(): Boolean = DomainKbState.isLive(status)

    // ==================== 服务端同步 ====================

    private fun fetchBuildStatus(onResult: (DomainKbStatus?) -> Unit) {
        // A blank module yields null, just as a failed request would.
        if (moduleId.isBlank()) { onResult(null); return }
        DomainKbService.fetchStatus(moduleId, object : ApiCallback<DomainKbStatus?> {
            override fun onSuccess(data: DomainKbStatus?) {
                // Both outcomes arrive on the main thread, and a failure maps to null, so callers
                // handle errors and missing data the same way.
                mainHandler.post { onResult(data) }
            }

            override fun onFailure(error: String) {
                mainHandler.post { onResult(null) }
            }
        })
    }

    /**
     * 把服务端状态映射到本地状态并持久化。
     * - 无任务 → 恢复可发起（IDLE）入口；进行中 Run 在宽限期内不判定为不存在，避免误判消失。
     * - running → RUNNING 并刷新耗时。
     * - 终态 → 记录完成/失败/已取消结果。
     */
    private fun applyBuildStatus(data: DomainKbStatus?): String {
        // Null (a failed fetch) is reported as "idle" and leaves every field unchanged.
        if (data == null) return "idle"
        serverHasTask = data.hasTask
        lastBuild = data.lastBuild
        // Only a non-blank task id replaces the known one, so an empty answer cannot erase it.
        data.taskId.orEmpty().takeIf { it.isNotBlank() }?.let { liveTaskId = it }
        data.conversationId.orEmpty().takeIf { it.isNotBlank() }?.let { conversationId ->
            persist(DomainKbStore.LocalTask(conversationId = conversationId))
        }
        phaseHistory = data.phaseHistory ?: emptyList()
        // History turns into log lines before status is decided, so even a terminal answer logs
        // its final phases.
        syncPhaseHistoryFeed(phaseHistory)

        // The start time falls back in order: startTime, then createTime, then now minus the
        // parsed executionTime, then the stored startedAt, then now. For example, if the first two
        // parse to 0 and executionTime parses to 30_000, startedAt becomes now − 30_000.
        var startedAt = DomainKbText.parseTime(data.startTime)
        if (startedAt == 0L) startedAt = DomainKbText.parseTime(data.createTime)
        if (startedAt == 0L && data.executionTime != null) {
            startedAt = System.currentTimeMillis() - DomainKbText.parseTime(data.executionTime)
        }
        if (startedAt == 0L) startedAt = current?.startedAt ?: System.currentTimeMillis()

        // Phase adoption runs for every answer, including terminal ones, so steps show how far the
        // run got.
        adoptServerPhase(data)

        if (!data.hasTask) {
            // During the grace period a live local run with no server task reports "pending", and
            // every field is kept.
            if (isLive() && isStatusGracePeriod()) return "pending"
            buildResult = null
            triggerError = ""
            // A live status survives here. touch later turns it into UNKNOWN once the grace period
            // ends.
            if (!isLive()) status = "IDLE"
            return "idle"
        }
        if (data.running) {
            buildResult = null
            triggerError = ""
            val sessionId = data.sessionId ?: current?.sessionId
            // finishedAt 0 marks the run as unfinished, so finishedDuration skips the stored times
            // while it runs.
            persist(
                DomainKbStore.LocalTask(
                    sessionId = sessionId,
                    startedAt = startedAt,
                    finishedAt = 0L,
                    status = "RUNNING",
                    userPrompt = current?.userPrompt ?: userPrompt
                )
            )
            status = "RUNNING"
            tickElapsed()
            return "running"
        }

        val received = terminalFromStatus(data)
        buildResult = data.result
        // The finish time falls back from completedAt to lastBuild.endTime, then to now.
        val finishedAt = DomainKbText.parseTime(data.completedAt).takeIf { it > 0L }
            ?: DomainKbText.parseTime(data.lastBuild?.endTime).takeIf { it > 0L }
            ?: System.currentTimeMillis()
        // A failure takes the server's errorMessage, then lastBuild.error, then generic text.
        // CANCELLED and UNKNOWN leave triggerError unchanged.
        if (received == "FAILED") {
            triggerError = data.errorMessage ?: data.lastBuild?.error ?: getString(R.string.domain_kb_failed)
        } else if (received == "SUCCESS") {
            triggerError = ""
        }
        status = received
        persist(
            DomainKbStore.LocalTask(
                startedAt = startedAt,
                finishedAt = finishedAt,
                status = received,
                userPrompt = current?.userPrompt ?: userPrompt
            )
        )
        return received
    }

    /** 非活跃任务的服务端终态：已取消 / 失败 / 完成。 */
    private fun terminalFromStatus(data: DomainKbStatus): String {
        // Gives "" for any non-terminal answer; applyBuildStatus has already returned for those
        // cases.
        if (!data.hasTask || data.running) return ""
        val code = data.status?.uppercase(Locale.getDefault()).orEmpty()
        // Order decides ties. Cancellation wins even with success=false. success=true wins over a
        // "FAILED" code, giving SUCCESS. success=false wins over "COMPLETED", giving FAILED.
        return when {
            code == "CANCELLED" || code == "CANCELED" -> "CANCELLED"
            data.success == true -> "SUCCESS"
            code == "FAILED" || data.success == false -> "FAILED"
            code == "COMPLETED" -> "SUCCESS"
            else -> "UNKNOWN"
        }
    }

    private fun adoptServerPhase(data: DomainKbStatus) {
        // Takes the phase from currentPhase, then lastBuild.phase, then the newest history entry
        // with a known key.
        var index = DomainKbPhaseKey.indexOf(data.currentPhase)
        if (index < 0) index = DomainKbPhaseKey.indexOf(data.lastBuild?.phase)
        if (index < 0) {
            for (i in data.phaseHistory.orEmpty().indices.reversed()) {
                index = DomainKbPhaseKey.indexOf(data.phaseHistory?.getOrNull(i)?.phase)
                if (index >= 0) break
            }
        }
        // The phase only moves forward. A lower server phase is ignored until executeStartBuild
        // resets phaseIndex to -1.
        if (index > phaseIndex) {
            phaseIndex = index
            persist(
                DomainKbStore.LocalTask(
                    phase = DomainKbPhaseKey.entries[index].key
                )
            )
        }
    }

    /**
     * 把 phaseHistory 中尚未同步的阶段转成日志。
     */
    private fun syncPhaseHistoryFeed(history: List<DomainKbPhase>) {
        // Reading the history from index 0 on first sync lets a fresh run log every phase.
        if (history.isEmpty()) return
        // 已有本地日志时，首次同步仅校准游标，不把历史阶段整段塞进进度日志。
        if (phaseHistorySynced == 0 && logs.isNotEmpty()) {
            phaseHistorySynced = history.size
            return
        }
        // Resumes after the last synced entry. If the history shrank, nothing is added, and the
        // cursor drops to the new size below.
        for (i in phaseHistorySynced until history.size) {
            val item = history[i]
            var text = DomainKbText.flatten(item.message).ifEmpty { DomainKbText.flatten(item.content) }
            // A STARTED entry whose text is empty, equals its phase, or is itself a phase key is
            // skipped, because the step view already marks that phase active.
            if (item.status == "STARTED" && (text.isEmpty() || text == item.phase || DomainKbPhaseKey.indexOf(text) >= 0)) continue
            // Entries without their own text become "<phase label> · <state>". For example, a
            // SUCCESS entry for the profile phase reads as the profile label followed by the done
            // text.
            if (text.isEmpty() || text == item.phase) {
                val phase = DomainKbPhaseKey.entries.firstOrNull { it.key == item.phase }
                text = if (phase != null) getString(phaseLabelRes(phase)) else item.phase.orEmpty()
                val state = when (item.status) {
                    "STARTED" -> getString(R.string.domain_kb_step_active)
                    "SUCCESS" -> getString(R.string.domain_kb_step_done)
                    "WARN" -> getString(R.string.domain_kb_step_warn)
                    else -> item.status.orEmpty()
                }
                if (state.isNotBlank()) text += " · $state"
            }
            val level = when (item.status) {
                "SUCCESS" -> "is-ok"
                "WARN" -> "is-warn"
                else -> ""
            }
            // 若文本与上一条重合则跳过（避免重复灌入）。
            val last = logs.lastOrNull()?.text
            if (last == text) continue
            pushLog(text, level, timeDisplay = DomainKbText.parseTime(item.timestamp))
        }
        // Advancing the cursor to the full size marks skipped and duplicate entries as consumed
        // too.
        phaseHistorySynced = history.size
    }

    private fun syncWithServer() {
        if (moduleId.isBlank() || syncing) return
        syncing = true
        fetchBuildStatus { data ->
            val wasLive = isLive()
            // A failed fetch makes no decision. If the stored task is live, that status is
            // adopted, and polling starts at once to let the server settle it.
            if (data == null) {
                if (!isLive()) {
                    if (DomainKbState.isLive(current?.status)) {
                        status = current?.status ?: status
                        mainHandler.removeCallbacks(tickRunnable)
                        mainHandler.post(tickRunnable)
                        startPolling(immediate = true)
                    }
                } else {
                    startPolling(immediate = true)
                }
            } else {
                val normalized = applyBuildStatus(data)
                when {
                    // The server reports a running build: the tick and the poll restart, whatever
                    // the local status was.
                    normalized == "running" -> {
                        mainHandler.removeCallbacks(tickRunnable)
                        mainHandler.post(tickRunnable)
                        startPolling(immediate = true)
                    }
                    // A run that was live and now has a terminal answer gets its closing log line,
                    // and polling stops.
                    wasLive && normalized != "pending" && normalized != "idle" -> settleLiveEnd(normalized)
                    // Still waiting on the server: either inside the grace period, or reporting no
                    // task while a task id is known.
                    wasLive && (normalized == "pending" || (liveTaskId.isNotBlank() && normalized == "idle")) ->
                        startPolling(immediate = true)
                    else -> stopPolling()
                }
            }
            // Cleared only after the outcome is applied, so a refresh or start during the request
            // is refused.
            syncing = false
            renderAll()
        }
    }

    /** 活跃 Run 真正结束时的补充日志（成功/失败/取消）。 */
    private fun settleLiveEnd(status: String) {
        // Polling ends and the task id is cleared, so a later cancel must fetch the id again.
        // UNKNOWN adds no log line.
        stopPolling()
        liveTaskId = ""
        when (status) {
            "FAILED" -> pushLog(getString(R.string.domain_kb_failed), level = "is-err")
            "CANCELLED" -> pushLog(getString(R.string.domain_kb_cancelled), level = "is-warn")
            "SUCCESS" -> pushLog(
                buildResult?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.domain_kb_build_done),
                level = "is-ok"
            )
        }
    }

    // ==================== 退避轮询 ====================

    private fun startPolling(immediate: Boolean) {
        stopPolling()
        // A status that is not live only cancels any pending poll.
        if (!isLive()) return
        // An immediate start polls now, and touch schedules the ones after it.
        if (immediate) touch(false) else scheduleNextPoll()
    }

    private fun scheduleNextPoll() {
        stopPolling()
        if (!isLive()) return
        // The delay doubles with each consecutive failure and then caps: streak 0 gives 10s, 1
        // gives 20s, 2 gives 40s, and 3 or more computes 80s, capped to 60s. Limiting the shift to
        // 3 also keeps the product small.
        val backoff = (POLL_INTERVAL * (1 shl pollErrStreak.coerceAtMost(3))).coerceAtMost(POLL_MAX)
        mainHandler.postDelayed(pollRunnable, backoff)
    }

    private fun stopPolling() {
        mainHandler.removeCallbacks(pollRunnable)
    }

    /**
     * One poll round. The showSpinner flag marks refreshing for the length of the request. It is
     * internal because the cancel callback calls it.
     */
    internal fun touch(showSpinner: Boolean) {
        if (showSpinner) refreshing = true
        fetchBuildStatus { data ->
            val wasLive = isLive()
            if (data == null) {
                // A failed poll only lengthens the backoff and leaves the state as it was.
                pollErrStreak++
            } else {
                pollErrStreak = 0
                val normalized = applyBuildStatus(data)
                if (normalized != "running") {
                    if (wasLive && normalized != "pending" && normalized != "idle") {
                        settleLiveEnd(normalized)
                    } else if (wasLive && !data.hasTask && !isStatusGracePeriod()) {
                        settleLiveEnd("UNKNOWN")
                        status = "UNKNOWN"
                        persist(
                            DomainKbStore.LocalTask(
                                finishedAt = System.currentTimeMillis(),
                                status = "UNKNOWN"
                            )
                        )
                    }
                }
            }
            if (showSpinner) refreshing = false
            renderAll()
            // Reschedules only while the status is live, so a settled run ends the chain.
            if (isLive()) scheduleNextPoll()
        }
    }

    // ==================== 刷新 ====================

    private fun refreshStatus() {
        // Shares the syncing guard, so a manual refresh never overlaps a sync.
        if (refreshing || syncing) return
        refreshing = true
        val wasLive = isLive()
        fetchBuildStatus { data ->
            if (data != null) {
                val normalized = applyBuildStatus(data)
                if (normalized == "running") {
                    startPolling(immediate = true)
                    // After a running answer, refreshing stays set for one base interval, so
                    // repeated taps do nothing.
                    mainHandler.postDelayed({ refreshing = false }, POLL_INTERVAL)
                    renderAll()
                    return@fetchBuildStatus
                } else if (wasLive && normalized != "pending" && normalized != "idle") {
                    settleLiveEnd(normalized)
                }
            }
            refreshing = false
            renderAll()
        }
    }

    /** 1 秒心跳：按 startedAt 计算本地 elapsedSec 并刷新界面。 */
    private fun tickElapsed() {
        // Zero or missing startedAt stops the update, and the shown elapsed time stays as it was.
        val startedAt = current?.startedAt.takeTruthy() ?: return
        if (!isLive() || startedAt <= 0) return
        elapsedSec = (System.currentTimeMillis() - startedAt) / 1000
        renderAll()
    }

    /** 进行中但尚未被服务端（短暂）承认 → 宽限期内不据此误判无任务。 */
    private fun isStatusGracePeriod(): Boolean {
        if (!DomainKbState.isLive(status)) return false
        val startedAt = current?.startedAt.takeTruthy() ?: 0L
        if (startedAt <= 0) return false
        // Example: a run stored as started 60s ago is inside the 90s window, and one started 120s
        // ago is not.
        return System.currentTimeMillis() - startedAt < STATUS_GRACE_MS
    }

    // ==================== 发起 / 取消 ====================

    private fun onActionClicked() {
        // The single header button cancels a live run and starts one otherwise.
        if (isLive()) cancelBuild() else startBuild()
    }

    /**
     * 发起构建：先余额守卫，随后以「服务端是否已有进行中 Run」为判定，
     * 再弹出可编辑 Prompt 的配置弹窗。
     */
    private fun startBuild() {
        if (starting || isLive() || syncing) return
        // The balance check runs before any server call, and an insufficient balance ends the flow
        // with its popup.
        BalanceGuard.checkBalance(this) { passed ->
            if (!passed) {
                BalanceGuard.showInsufficientPopup(this)
                return@checkBalance
            }
            // 先查服务端真实状态：已有进行中 Run → 直接接管展示，不弹配置。
            fetchBuildStatus { data ->
                if (data != null && data.running) {
                    triggerError = ""
                    renderAll()
                    syncWithServer()
                    return@fetchBuildStatus
                }
                // The popup gets canRebuild and the last prompt, so it can prefill the prompt.
                val popup = DomainKbBuildPopup(
                    this,
                    canRebuild,
                    userPrompt
                ) { prompt ->
                    executeStartBuild(prompt)
                }
                XPopup.Builder(this)
                    .autoFocusEditText(false)
                    .asCustom(popup)
                    .show()
            }
        }
    }

    private fun executeStartBuild(prompt: String) {
        // The guards are checked again because the popup's submit can come after the state has
        // changed.
        if (starting || isLive() || syncing) return
        starting = true
        userPrompt = prompt
        triggerError = ""
        // 全新 Run：重置本地阶段/轨迹/日志/结果。
        phaseIndex = -1
        phaseHistory = emptyList()
        phaseHistorySynced = 0
        buildResult = null
        logs.clear()
        logSeed = 0L
        // Each run gets a new session id. It is sent with the request and stored with the task.
        val sessionId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        persist(
            DomainKbStore.LocalTask(
                sessionId = sessionId,
                startedAt = now,
                finishedAt = 0L,
                status = "STARTING",
                phase = "",
                userPrompt = prompt
            )
        )
        // STARTING lasts until the server returns a task id.
        status = "STARTING"
        liveTaskId = ""
        renderAll()

        // Passing the stored conversationId lets consecutive runs continue the same conversation.
        DomainKbService.run(
            moduleId,
            sessionId,
            prompt,
            current?.conversationId,
            object : ApiCallback<DomainKbRunResult?> {
                override fun onSuccess(data: DomainKbRunResult?) {
                    mainHandler.post {
                        starting = false
                        // A success without a task id is handled like a rejected submit.
                        if (!data?.taskId.isNullOrBlank()) {
                            liveTaskId = data!!.taskId.orEmpty()
                            serverHasTask = true
                            persist(
                                DomainKbStore.LocalTask(
                                    conversationId = data.conversationId ?: current?.conversationId,
                                    status = "RUNNING"
                                )
                            )
                            status = "RUNNING"
                            mainHandler.removeCallbacks(tickRunnable)
                            mainHandler.post(tickRunnable)
                            renderAll()
                            startPolling(immediate = true)
                        } else {
                            onStartFailed(getString(R.string.domain_kb_submit_failed))
                        }
                    }
                }

                override fun onFailure(error: String) {
                    mainHandler.post {
                        starting = false
                        onStartFailed(error)
                    }
                }
            }
        )
    }

    /** 提交失败：清理本地任务并落回 IDLE；任务忙时静默同步服务端状态。 */
    private fun onStartFailed(error: String) {
        // The stored task is removed, so a later restore will not bring back the failed attempt.
        DomainKbStore.clearCurrent(this, userCode, moduleId)
        current = null
        liveTaskId = ""
        status = "IDLE"
        // Clearing first leaves the failure line as the only log entry.
        logs.clear()
        renderAll()
        pushLog(getString(R.string.domain_kb_submit_failed_prefix, error), level = "is-err")
        // When the rejection says a run is already going, a sync follows so the screen can adopt
        // that run instead of sitting at IDLE.
        if (error.contains(TASK_BUSY_RE)) {
            syncWithServer() // 静默校正服务端真实状态。
            triggerError = getString(R.string.domain_kb_busy)
        } else {
            triggerError = error
        }
        toast(error)
        renderAll()
    }

    private fun cancelBuild() {
        if (cancelling) return
        // After a restore the task id can be unknown, so it is fetched before confirming. No task
        // on the server shows the no-task text.
        if (liveTaskId.isBlank()) {
            fetchBuildStatus { data ->
                val taskId = data?.taskId.orEmpty()
                if (taskId.isBlank()) {
                    triggerError = getString(R.string.domain_kb_no_task)
                    renderAll()
                } else {
                    liveTaskId = taskId
                    confirmCancel(taskId)
                }
            }
            return
        }
        confirmCancel(liveTaskId)
    }

    private fun confirmCancel(taskId: String) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(R.string.domain_kb_cancel_confirm),
                getString(R.string.cancel),
                getString(R.string.domain_kb_cancel_ok),
                {
                    // Set before the request so the button stays disabled until a callback clears
                    // it.
                    cancelling = true
                    DomainKbService.cancel(taskId, object : ApiCallback<Any?> {
                        override fun onSuccess(data: Any?) {
                            mainHandler.post {
                                cancelling = false
                                triggerError = ""
                                renderAll()
                                // Polls with the spinner so the cancelled status shows without
                                // waiting for the next tick.
                                touch(true)
                            }
                        }

                        override fun onFailure(error: String) {
                            mainHandler.post {
                                cancelling = false
                                // 任务已结束/不存在视为收敛，直接刷新状态。
                                if (CANCEL_DONE_RE.containsMatchIn(error)) {
                                    touch(true)
                                } else {
                                    triggerError = error
                                    toast(error)
                                    renderAll()
                                }
                            }
                        }
                    })
                },
                {},
                false
            )
            .show()
    }

    /** 空白及提交回执类日志不展示。 */
    private fun shouldSkipLogLine(text: String): Boolean =
        text.trim().isEmpty() || SKIP_LOG_RE.containsMatchIn(text.trim())

    /**
     * 追加一条进度日志。
     * @param text 文本（已 flatten）
     * @param level 等级（is-ok / is-err / is-warn / 空）
     * @param detail 可选详情
     * @param timeDisplay 时间戳（毫秒；0 用当前时间）
     */
    internal fun pushLog(text: String, level: String = "", detail: String = "", timeDisplay: Long = 0L) {
        // Text is truncated before the skip check. Lines still matching after truncation are
        // neither stored nor shown.
        val shortText = text.take(DomainKbStore.LOG_TEXT_LIMIT)
        if (shouldSkipLogLine(shortText)) return
        val shortDetail = detail.take(DomainKbStore.LOG_TEXT_LIMIT)
        val ts = if (timeDisplay <= 0L) System.currentTimeMillis() else timeDisplay
        logs.add(
            DomainKbStore.LogLine(
                ++logSeed,
                DomainKbText.formatClock(ts),
                level,
                shortText,
                shortDetail
            )
        )
        // The oldest lines are dropped to keep at most LOG_LIMIT, and the whole list is rewritten
        // on each push. Callers are responsible for calling renderAll afterwards.
        while (logs.size > DomainKbStore.LOG_LIMIT) logs.removeAt(0)
        DomainKbStore.writeLogs(this, userCode, moduleId, logs)
    }

    /** 展示用结果：优先本次 result，成功时回退到上次构建的统计。 */
    private fun displayResult(): DomainKbResult? {
        // Without a fresh result, a success shows lastBuild's paper and knowledge totals.
        if (buildResult != null) return buildResult
        if (status != "SUCCESS") return null
        val last = lastBuild ?: return null
        return DomainKbResult(paperTotal = last.paperTotal, knowledgeTotal = last.knowledgeTotal)
    }

    // ==================== 渲染 ====================

    internal fun renderAll() {
        // The header, steps, log list and footer are all redrawn on every state change.
        renderHeader()
        renderSteps()
        renderLogs()
        renderFooter()
    }

    private fun renderHeader() {
        header.tvModuleName.text = moduleName
        val (stateLabel, stateColor) = statusMeta()
        header.tvStatus.text = stateLabel
        header.tvStatus.setTextColor(stateColor)
        header.tvSub.text = heroSubText()

        if (isLive()) {
            header.tvAction.text = getString(R.string.domain_kb_cancel)
            header.tvAction.setTextColor(getColor(R.color.ayy_text_red))
            header.tvAction.setBackgroundResource(R.drawable.bg_setup_action_secondary)
        } else {
            header.tvAction.text = if (canRebuild) {
                getString(R.string.domain_kb_rebuild)
            } else {
                getString(R.string.domain_kb_start)
            }
            header.tvAction.setTextColor(getColor(android.R.color.white))
            header.tvAction.setBackgroundResource(R.drawable.bg_setup_action_primary)
        }
        // Disabled while a start or cancel request is in flight.
        header.tvAction.isEnabled = !starting && !cancelling
        header.tvLogLive.visibility = if (isLive()) View.VISIBLE else View.GONE
    }

    /**
     * 是否允许「重新构建」：服务端持有任务，或本地已到达成功/失败/取消终态。
     */
    private val canRebuild: Boolean
        get() = serverHasTask ||
            status == "SUCCESS" ||
            status == "FAILED" ||
            status == "CANCELLED"

    /**
     * Every status not listed, including IDLE, gets the idle label and muted color.
     */
    private fun statusMeta(): Pair<String, Int> = when (status) {
        "UNKNOWN" -> getString(R.string.domain_kb_state_unknown) to
            getColor(R.color.home_ctx_warn)
        "STARTING" -> getString(R.string.domain_kb_state_starting) to
            getColor(R.color.color_btn_purple)
        "RUNNING" -> getString(R.string.domain_kb_state_running) to
            getColor(R.color.ayy_bg_main_green)
        "SUCCESS" -> getString(R.string.domain_kb_state_success) to
            getColor(R.color.ayy_bg_main_green)
        "FAILED" -> getString(R.string.domain_kb_state_failed) to
            getColor(R.color.ayy_text_red)
        "CANCELLED" -> getString(R.string.domain_kb_state_cancelled) to
            getColor(R.color.home_ctx_warn)
        else -> getString(R.string.domain_kb_state_idle) to
            getColor(R.color.ayy_subtitle_text_color)
    }

    private fun heroSubText(): String {
        if (isLive()) {
            return getString(R.string.domain_kb_sub_running, DomainKbText.formatDuration(elapsedSec * 1000))
        }
        // Reached only when the status is not live.
        if (status == "STARTING") {
            return getString(R.string.domain_kb_sub_submitting)
        }
        if (status == "SUCCESS") {
            val resultMessage = displayResult()?.message?.takeIf { it.isNotBlank() }
            val duration = finishedDuration()
            return when {
                resultMessage != null && duration.isNotBlank() -> getString(
                    R.string.domain_kb_sub_done_with_msg, resultMessage, duration
                )
                resultMessage != null -> resultMessage
                duration.isNotBlank() -> getString(R.string.domain_kb_sub_done_duration, duration)
                else -> getString(R.string.domain_kb_sub_done)
            }
        }
        if (status == "FAILED") {
            return triggerError.ifBlank { getString(R.string.domain_kb_failed) }
        }
        // The remaining states (IDLE, CANCELLED, UNKNOWN and others) show the last duration when
        // one is known.
        val duration = finishedDuration()
        if (duration.isNotBlank()) return getString(R.string.domain_kb_sub_last_duration, duration)
        if (canRebuild) return getString(R.string.domain_kb_sub_can_rebuild)
        return getString(R.string.domain_kb_sub_not_started)
    }

    private fun finishedDuration(): String {
        val startedAt = current?.startedAt.takeTruthy() ?: 0L
        val finishedAt = current?.finishedAt.takeTruthy() ?: 0L
        // Stored local times are used first. For example, started at 1_000 and finished at 61_000
        // gives formatDuration(60_000). Otherwise lastBuild's start and end are used, and "" when
        // neither pair is ordered.
        if (startedAt > 0 && finishedAt > startedAt) {
            return DomainKbText.formatDuration(finishedAt - startedAt)
        }
        val lastStart = DomainKbText.parseTime(lastBuild?.startTime).takeTruthy() ?: 0L
        val lastEnd = DomainKbText.parseTime(lastBuild?.endTime).takeTruthy() ?: 0L
        if (lastStart > 0 && lastEnd > lastStart) {
            return DomainKbText.formatDuration(lastEnd - lastStart)
        }
        return ""
    }

    private fun renderSteps() {
        val primary = getColor(R.color.ayy_bg_main_green)
        val muted = getColor(R.color.ayy_subtitle_text_color)
        for ((i, view) in steps.withIndex()) {
            // The dot shows the step number counted from 1, not the list index.
            val idx = i + 1
            when (stepUiState(i)) {
                "done" -> {
                    view.tvPoint.setBackgroundResource(R.drawable.bg_dkb_dot_solid)
                    view.tvPoint.backgroundTintList = ColorStateList.valueOf(primary)
                    view.tvPoint.text = getString(R.string.domain_kb_step_check)
                    view.tvPoint.setTextColor(getColor(android.R.color.white))
                    view.tvLabel.setTextColor(getColor(R.color.ayy_main_dark_text_color))
                    view.tvState.setTextColor(primary)
                }
                "active" -> {
                    view.tvPoint.setBackgroundResource(R.drawable.bg_dkb_dot_ring)
                    view.tvPoint.backgroundTintList = ColorStateList.valueOf(primary)
                    view.tvPoint.text = idx.toString()
                    view.tvPoint.setTextColor(primary)
                    view.tvLabel.setTextColor(getColor(R.color.ayy_main_dark_text_color))
                    view.tvState.setTextColor(primary)
                }
                else -> {
                    view.tvPoint.setBackgroundResource(R.drawable.bg_dkb_dot_ring)
                    view.tvPoint.backgroundTintList = ColorStateList.valueOf(muted)
                    view.tvPoint.text = idx.toString()
                    view.tvPoint.setTextColor(muted)
                    view.tvLabel.setTextColor(getColor(R.color.ayy_subtitle_text_color))
                    view.tvState.setTextColor(getColor(R.color.color_hint))
                }
            }
            view.tvState.text = stepStateText(i)
        }
    }

    /**
     * Example with phaseIndex 2: while RUNNING, steps 0–1 are done, step 2 is active and step 3 is
     * pending. FAILED or CANCELLED keeps step 2 active, and SUCCESS marks all of them done.
     */
    private fun stepUiState(index: Int): String {
        if (status == "SUCCESS") return "done"
        if (phaseIndex < 0) {
            return if (isLive() && index == 0) "active" else "pending"
        }
        return when {
            index < phaseIndex -> "done"
            index == phaseIndex -> when {
                isLive() -> "active"
                status == "FAILED" || status == "CANCELLED" -> "active"
                else -> "done"
            }
            else -> "pending"
        }
    }

    private fun stepStateText(index: Int): String {
        val state = stepUiState(index)
        return when {
            state == "done" -> getString(R.string.domain_kb_step_done)
            state == "active" -> getString(R.string.domain_kb_step_active)
            else -> getString(R.string.domain_kb_step_pending)
        }
    }

    private fun renderLogs() {
        // The same skip rule runs again here, so stored lines that match it stay hidden.
        val visible = logs.filter { !shouldSkipLogLine(it.text) }
        header.tvLogEmpty.visibility = if (visible.isEmpty()) View.VISIBLE else View.GONE
        header.tvLogEmpty.text = getString(
            if (isLive()) R.string.domain_kb_log_empty_live else R.string.domain_kb_log_empty_idle
        )
        adapter.setList(visible)
    }

    private fun renderFooter() {
        val result = displayResult()
        val success = status == "SUCCESS"
        // Each output becomes ready once phaseIndex reaches its threshold. For example, at
        // phaseIndex 1 with no counts the profile shows generated, papers processing, knowledge
        // pending, and the knowledge base pending sync.
        val profileDone = success || phaseIndex >= 0
        val extractDone = success || phaseIndex >= 1
        val knowledgeStarted = success || phaseIndex >= 2
        val reachedKb = success || phaseIndex >= 3

        // Counts come from this result first, then from lastBuild, and only then from the
        // phase-based text.
        footer.tvOutputPaper.text = (result?.paperTotal ?: (lastBuild?.paperTotal))?.let {
            getString(R.string.domain_kb_paper_count, it)
        } ?: if (extractDone) {
            getString(R.string.domain_kb_processing)
        } else {
            getString(R.string.domain_kb_pending_gen)
        }

        footer.tvOutputProfile.text = if (profileDone) {
            getString(R.string.domain_kb_generated)
        } else {
            getString(R.string.domain_kb_pending_gen)
        }

        footer.tvOutputKnowledge.text = (result?.knowledgeTotal ?: (lastBuild?.knowledgeTotal))?.let {
            getString(R.string.domain_kb_knowledge_count, it)
        } ?: if (knowledgeStarted) {
            getString(R.string.domain_kb_processing)
        } else {
            getString(R.string.domain_kb_pending_gen)
        }

        // A kb name wins. An id alone shows the synced text.
        footer.tvOutputKb.text = when {
            !result?.kbName.isNullOrBlank() -> result!!.kbName!!
            !result?.kbId.isNullOrBlank() -> getString(R.string.domain_kb_synced)
            reachedKb -> getString(R.string.domain_kb_syncing)
            else -> getString(R.string.domain_kb_pending_sync)
        }

        // 分类统计：仅成功时展示本次结果中的数量。
        val types = (if (success) result?.typeCounts else null).orEmpty()
            .filterValues { it > 0 }
        // Type rows appear only on success, and only for counts above zero.
        footer.llTypeCounts.visibility = if (types.isEmpty()) View.GONE else View.VISIBLE
        footer.llTypeRows.removeAllViews()
        for ((key, value) in types) {
            val row = ItemDomainKbStatRowBinding.inflate(layoutInflater, footer.llTypeRows, false)
            row.tvLabel.text = DomainKbTypeLabels.label(key)
            row.tvValue.text = getString(R.string.domain_kb_count_unit, value)
            footer.llTypeRows.addView(row.root)
        }

        // Profile summary：仅成功时展示结果中的领域画像。
        val profile = if (success) result?.profile?.summary?.takeIf { it.isNotBlank() } else null
        footer.llProfile.visibility = if (profile == null) View.GONE else View.VISIBLE
        footer.tvProfile.text = profile.orEmpty()

        // 上次构建信息。
        val last = lastBuild
        footer.llLast.visibility = if (last == null) View.GONE else View.VISIBLE
        if (last != null) {
            // End time is preferred over start time. A value that cannot be formatted falls back
            // to the unknown-time text.
            val time = formatDateTime(last.endTime ?: last.startTime).takeIf { it.isNotBlank() }
            footer.tvLastTime.text = time ?: getString(R.string.domain_kb_time_unknown)
            val (lbLabel, lbColor) = lastBuildStatus(last)
            footer.tvLastStatus.visibility = if (lbLabel.isBlank()) View.GONE else View.VISIBLE
            footer.tvLastStatus.text = lbLabel
            footer.tvLastStatus.setTextColor(lbColor)
            footer.tvLastCreator.visibility = if (!last.createName.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            footer.tvLastCreator.text = last.createName.orEmpty()
            val errText = last.error?.takeIf { it.isNotBlank() && isLastFailed(last) }
            footer.tvLastError.visibility = if (errText != null) View.VISIBLE else View.GONE
            footer.tvLastError.text = errText.orEmpty()
        }
    }

    /**
     * An error is shown only when the last build counts as failed.
     */
    private fun isLastFailed(lb: DomainKbLastBuild): Boolean {
        val code = lb.status?.uppercase(Locale.getDefault()).orEmpty()
        return code == "FAILED" || lb.success == false
    }

    private fun lastBuildStatus(lb: DomainKbLastBuild): Pair<String, Int> {
        val code = lb.status?.uppercase(Locale.getDefault()).orEmpty()
        return when {
            // Success checks come first, so success=true wins over any status code. An
            // unrecognised code is shown as is.
            code == "COMPLETED" || code == "SUCCESS" || lb.success == true ->
                getString(R.string.domain_kb_state_success) to getColor(R.color.ayy_bg_main_green)
            code == "FAILED" || lb.success == false ->
                getString(R.string.domain_kb_state_failed) to getColor(R.color.ayy_text_red)
            code == "RUNNING" -> getString(R.string.domain_kb_state_running) to
                getColor(R.color.color_btn_purple)
            code == "CANCELLED" || code == "CANCELED" -> getString(R.string.domain_kb_state_cancelled) to
                getColor(R.color.home_ctx_warn)
            else -> lb.status.orEmpty() to getColor(R.color.ayy_subtitle_text_color)
        }
    }

    private fun formatDateTime(value: Any?): String {
        if (value == null) return ""
        val ts = DomainKbText.parseTime(value)
        if (ts > 0) return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(ts))
        // An unparseable value is shown raw, unless it is blank or the text "null".
        return value.toString().takeUnless { it.isBlank() || it == "null" }.orEmpty()
    }

    // ==================== 工具 ====================

    /** 长整型非零判定：0 视为未设置。 */
    private fun Long?.takeTruthy(): Long? = this.takeIf { it != 0L }

    internal fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"

        /** 轮询基础间隔，按连续失败次数指数退避至 [POLL_MAX]。 */
        private const val POLL_INTERVAL = 10_000L
        // Upper bound for the backoff delay computed in scheduleNextPoll.
        private const val POLL_MAX = 60_000L

        /** 进行中但服务端（短暂）未承认时的宽限时长。 */
        private const val STATUS_GRACE_MS = 90_000L

        /** 提交被拒时表示已有任务在运行的文案。 */
        private val TASK_BUSY_RE = Regex("已在运行|已有构建|正在运行|进行中")

        // Matched at the start of trimmed log text.
        private val SKIP_LOG_RE = Regex("^(已提交(重新)?构建|SESSION_STARTED)")

        /** 取消时任务已完成/不存在/已取消的提示，视为收敛而非错误。 */
        internal val CANCEL_DONE_RE = Regex("不存在|已完成|已取消")

        // When the extra is blank, onCreate falls back to the current module.
        fun start(context: Context, moduleId: String) {
            context.startActivity(
                Intent(context, DomainKbBuildActivity::class.java)
                    .putExtra(EXTRA_MODULE_ID, moduleId)
            )
        }
    }
}
