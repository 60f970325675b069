/*
 * Shows the detail screen for one dynamic compute instance: it draws an optional snapshot passed
 * in the Intent, then fetches the live instance from DynamicHostService into `instance`. Every
 * fetch or action result goes through render, which redraws the header, facts, countdown and
 * buttons, reschedules the status poll and decides whether to load metrics. A one-second tick on
 * the main-thread Handler keeps the countdown current and fires a silent refresh once the release
 * time passes. The `busy` flag is set only while start/stop runs, and it blocks further actions
 * and credential and metric loads. Each service callback switches to the UI thread with
 * runOnUiThread before it touches any state.
 */
package com.norlalor.dynamicHost

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.dynamicHost.model.DynamicHostCredentials
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostMetrics
import com.norlalor.dynamicHost.model.DynamicHostStatus
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDynamicHostDetailBinding

/**
 * 动态算力详情：实例详情、算力明细、登录凭据、资源监控与操作。
 */
class DynamicHostDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDynamicHostDetailBinding
    /**
     * Both the tick and the poll runnables are posted to this main-looper handler, so they run on
     * the UI thread; onDestroy clears everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Required: a blank id finishes the activity in onCreate, and every service call is keyed by
     * it.
     */
    private var instanceId: String = ""
    /**
     * Stays null until a snapshot or a successful fetch arrives, and render and renderCountdown
     * return early while it is null. A failed or empty fetch keeps the last value.
     */
    private var instance: DynamicHostInstance? = null
    private var credentials: DynamicHostCredentials? = null
    private var busy = false
    /**
     * Holds the release time whose expiry refresh has already fired. Without it, every one-second
     * tick after expiry would call refresh again. A different release time re-arms the check.
     */
    private var expiredRefreshedAtMs: Long? = null
    /**
     * Status at which metrics were last rendered. render fetches metrics only when this is not
     * RUNNING, so metrics load once each time the instance enters RUNNING, not on every poll or
     * render. render resets it to null when the status leaves RUNNING.
     */
    private var metricsLoadedForStatus: Int? = null
    /**
     * Gates syncPolling, so no poll is scheduled while the page is in the background.
     */
    private var resumed = false

    /** 供复制按钮使用的账号与密码文本。 */
    private var accountText: String = ""
    private var passwordText: String = ""

    private val pollRunnable = Runnable { refresh(silent = true) }

    /** 每秒刷新到期倒计时。 */
    private val tickRunnable = object : Runnable {
        override fun run() {
            renderCountdown()
            // Reschedules itself indefinitely; only the removeCallbacks calls in onPause, onResume
            // and onDestroy stop the loop.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicHostDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.dynamic_host_detail_title)

        instanceId = intent.getStringExtra(EXTRA_INSTANCE_ID).orEmpty()
        // A missing or wrong-typed extra yields null through the safe cast, so the page then waits
        // for the network fetch.
        instance = intent.getSerializableExtra(EXTRA_INSTANCE) as? DynamicHostInstance
        if (instanceId.isBlank()) {
            showMessage(getString(R.string.dynamic_host_load_failed))
            finish(); return
        }
        bindClicks()
        // Drawing the snapshot before the fetch shows content right away.
        render()
        // onResume runs right after this and removes the posted tick before posting again, so only
        // one tick loop is live.
        handler.post(tickRunnable)
        // 先用列表带入的快照秒开，再拉一次真数据兜底
        refresh(silent = instance != null, showLoading = instance == null)
    }

    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(tickRunnable)
        handler.post(tickRunnable)
        resumed = true
        // onPause removed the poll, so it is re-armed here from the current status.
        instance?.let { syncPolling(it) }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tickRunnable)
        resumed = false
        handler.removeCallbacks(pollRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    // ---- 操作 ----

    private fun bindClicks() {
        binding.btnRenew.setOnClickListener {
            val inst = instance ?: return@setOnClickListener
            // A completed renewal triggers a non-silent refresh, so a failed reload is reported to
            // the user.
            DynamicHostRenewPopup.show(this, inst) { refresh(silent = false) }
        }
        binding.btnStart.setOnClickListener { runAction("start") }
        binding.btnStop.setOnClickListener {
            // Stop asks for confirmation; start runs immediately.
            showConfirmDialog(getString(R.string.dynamic_host_stop_confirm), onConfirm = {
                runAction("stop")
            })
        }
        binding.btnCredentials.setOnClickListener { loadCredentials() }
        binding.btnCopyAccount.setOnClickListener { copy(accountText, getString(R.string.dynamic_host_label_account)) }
        binding.btnCopyPassword.setOnClickListener { copy(passwordText, getString(R.string.dynamic_host_label_password)) }
    }

    private fun render() {
        val inst = instance ?: return

        // 头部
        binding.tvGpuTitle.text = DynamicHostFormat.gpuTitleOf(inst)
        binding.tvStatus.text = getString(DynamicHostFormat.statusTextRes(inst))
        binding.tvStatus.setTextColor(ContextCompat.getColor(this, DynamicHostFormat.statusColorRes(inst)))
        val spec = DynamicHostFormat.specTextOf(inst)
        binding.tvSpec.visibility = if (spec.isBlank()) View.GONE else View.VISIBLE
        binding.tvSpec.text = spec

        binding.tvCreatingHint.visibility =
            if (inst.statusInt == DynamicHostStatus.PENDING_CREATE || inst.statusInt == DynamicHostStatus.CREATING) View.VISIBLE else View.GONE

        renderFacts(inst)
        renderCountdown()
        renderActions(inst)
        syncPolling(inst)

        // 监控：只有状态为 2 时才看得到
        if (inst.statusInt != DynamicHostStatus.RUNNING) {
            metricsLoadedForStatus = null
            binding.cardMetrics.visibility = View.GONE
        } else if (metricsLoadedForStatus != DynamicHostStatus.RUNNING) {
            loadMetrics(silent = true)
        }
    }

    private fun renderFacts(inst: DynamicHostInstance) {
        binding.rowIp.bind(getString(R.string.dynamic_host_public_ip), DynamicHostFormat.firstIpOf(inst.publicIp))
        binding.rowCost.bind(
            getString(R.string.dynamic_host_cost_base),
            inst.costBase?.let { getString(R.string.dynamic_host_cost_base_format, String.format("%.2f", it)) }
        )
        binding.rowOrder.bind(getString(R.string.dynamic_host_order_no), inst.orderNo)
        // 到期时间：实例对象里的 releaseTime，状态为 5 时才显示
        val expire = if (inst.statusInt == 5) {
            DynamicHostFormat.formatDateTime(DynamicHostFormat.parseReleaseTimeMs(inst))
        } else {
            null
        }
        binding.rowExpire.bind(getString(R.string.dynamic_host_expire_at), expire)
        binding.rowError.bind(getString(R.string.dynamic_host_abnormal), inst.errorMsg)

        // The whole facts card hides when none of its rows ended up visible.
        val anyVisible = listOf(binding.rowIp, binding.rowCost, binding.rowOrder, binding.rowExpire, binding.rowError)
            .any { it.visibility == View.VISIBLE }
        binding.cardFacts.visibility = if (anyVisible) View.VISIBLE else View.GONE
    }

    /** 显示到期倒计时；到期瞬间刷新页面。 */
    private fun renderCountdown() {
        val inst = instance ?: return
        if (!DynamicHostFormat.isUsableInstance(inst)) {
            binding.layoutCountdown.visibility = View.GONE
            return
        }
        val releaseMs = DynamicHostFormat.parseReleaseTimeMs(inst)
        if (releaseMs == null) {
            binding.layoutCountdown.visibility = View.GONE
            return
        }
        // Example: a release time 30 seconds ahead gives remain = 30000; once it passes, remain
        // turns negative.
        val remain = releaseMs - System.currentTimeMillis()
        binding.layoutCountdown.visibility = View.VISIBLE
        binding.tvCountdown.text = DynamicHostFormat.countdownText(remain)
        binding.tvCountdown.setTextColor(
            ContextCompat.getColor(
                this,
                if (DynamicHostFormat.isUrgent(remain)) R.color.dh_status_warn else R.color.ayy_pure_white
            )
        )

        // Example: a tick with remain = -200 stores releaseMs and refreshes. The next tick sees
        // the same releaseMs and skips, until a new release time arrives.
        if (remain <= 0 && expiredRefreshedAtMs != releaseMs) {
            expiredRefreshedAtMs = releaseMs
            refresh(silent = true)
        }
    }

    private fun renderActions(inst: DynamicHostInstance) {
        val statusInt = inst.statusInt
        val usable = DynamicHostFormat.isUsableInstance(inst)
        showAction(binding.btnRenew, usable)
        showAction(binding.btnCredentials, usable)
        showAction(binding.btnStart, statusInt == DynamicHostStatus.STOPPED)
        showAction(binding.btnStop, statusInt == DynamicHostStatus.RUNNING)
        // Re-applies the enabled state from busy, so a render during a running action keeps the
        // buttons locked.
        setActionsEnabled(!busy)
    }

    private fun showAction(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setActionsEnabled(enabled: Boolean) {
        listOf(binding.btnRenew, binding.btnCredentials, binding.btnStart, binding.btnStop).forEach {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.5f
        }
    }

    // ---- 数据 ----

    private fun refresh(silent: Boolean, showLoading: Boolean = false) {
        if (showLoading) showLoading()
        DynamicHostService.fetchInstanceDetail(instanceId, object : ApiCallback<DynamicHostInstance> {
            override fun onSuccess(data: DynamicHostInstance?) {
                runOnUiThread {
                    hideLoadingPop()
                    // A null payload keeps the previous instance but still renders, so polling and
                    // buttons are re-evaluated.
                    if (data != null) instance = data
                    render()
                    // A silent refresh reports nothing; a non-silent one with no data shows the
                    // generic load failure.
                    if (!silent && data == null) showMessage(getString(R.string.dynamic_host_load_failed))
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    render()
                    if (!silent) showMessage(error.ifBlank { getString(R.string.dynamic_host_load_failed) })
                }
            }

            override fun onLoginTimeout() {
                runOnUiThread {
                    hideLoadingPop()
                    // Only button state is restored here. render is not called, so no poll is
                    // rescheduled.
                    instance?.let { renderActions(it) }
                }
            }
        })
    }

    /** 开/停机：执行期间锁定按钮，成功后静默刷新。 */
    private fun runAction(action: String) {
        // Ignores taps while another action is still in flight.
        if (busy) return
        busy = true
        setActionsEnabled(false)
        showLoading(getString(R.string.dynamic_host_action_running))
        DynamicHostService.runInstanceAction(instanceId, action, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    busy = false
                    hideLoadingPop()
                    // busy is cleared before the refresh, so its render re-enables the buttons to
                    // match the new status.
                    refresh(silent = true)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    busy = false
                    hideLoadingPop()
                    // Rendering restores the buttons that were disabled before the call.
                    render()
                    showMessage(error.ifBlank { getString(R.string.dynamic_host_action_failed) })
                }
            }

            override fun onLoginTimeout() {
                runOnUiThread {
                    busy = false
                    hideLoadingPop()
                    render()
                }
            }
        })
    }

    private fun loadCredentials() {
        if (busy) return
        showLoading()
        DynamicHostService.fetchLoginCredentials(instanceId, object : ApiCallback<DynamicHostCredentials> {
            override fun onSuccess(data: DynamicHostCredentials?) {
                runOnUiThread {
                    hideLoadingPop()
                    // A null result leaves credentials null, and renderCredentials then returns
                    // without changing the card.
                    credentials = data
                    renderCredentials()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    showMessage(error.ifBlank { getString(R.string.dynamic_host_credentials_failed) })
                }
            }

            override fun onLoginTimeout() {
                runOnUiThread { hideLoadingPop() }
            }
        })
    }

    /**
     * 显示可直接复制的登录凭据：
     * 用户名拼上 PublicIp（有 IP 时）。
     */
    private fun renderCredentials() {
        val creds = credentials ?: return
        val publicIp = DynamicHostFormat.firstIpOf(creds.publicIp)
        // Blank or null usernames become an empty string. Example: "root" with an IP gives "root@"
        // followed by that IP; with no IP it stays "root".
        val username = creds.username?.takeIf { it.isNotBlank() }
            ?.let { if (publicIp.isNotBlank()) "$it@$publicIp" else it }
            .orEmpty()
        accountText = username
        binding.layoutAccount.visibility = if (username.isNotBlank()) View.VISIBLE else View.GONE
        binding.tvAccount.text = getString(R.string.dynamic_host_credentials_account, username)

        passwordText = creds.rootPassword.orEmpty()
        binding.layoutPassword.visibility = if (passwordText.isNotBlank()) View.VISIBLE else View.GONE
        binding.tvPassword.text = getString(R.string.dynamic_host_credentials_password, passwordText)

        // The card stays visible if at least one of account or password is non-blank.
        binding.cardCredentials.visibility = if (username.isBlank() && passwordText.isBlank()) View.GONE else View.VISIBLE
    }

    private fun loadMetrics(silent: Boolean = false) {
        if (busy) return
        // The silent load from render shows no spinner and no error toast; hideLoadingPop still
        // runs in each callback.
        if (!silent) showLoading()
        DynamicHostService.fetchInstanceMetrics(instanceId, object : ApiCallback<DynamicHostMetrics> {
            override fun onSuccess(data: DynamicHostMetrics?) {
                runOnUiThread {
                    hideLoadingPop()
                    renderMetrics(data)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    if (!silent) showMessage(error.ifBlank { getString(R.string.dynamic_host_metrics_failed) })
                }
            }

            override fun onLoginTimeout() {
                runOnUiThread { hideLoadingPop() }
            }
        })
    }

    private fun renderMetrics(metrics: DynamicHostMetrics?) {
        // This is set before the null check, so an empty response also counts as loaded and is not
        // refetched until the status leaves RUNNING. A failed request does not set it, so the next
        // render tries again.
        metricsLoadedForStatus = instance?.statusInt
        if (metrics == null) {
            binding.cardMetrics.visibility = View.GONE
            return
        }
        // Expects at least three rows, in the order CPU, memory, disk; fewer rows would throw on
        // the index access.
        val rows = DynamicHostFormat.metricRows(metrics)
        binding.barCpu.bind(rows[0].label, rows[0].percent)
        binding.barMemory.bind(rows[1].label, rows[1].percent)
        binding.barDisk.bind(rows[2].label, rows[2].percent)
        binding.cardMetrics.visibility = View.VISIBLE
    }

    private fun syncPolling(inst: DynamicHostInstance) {
        // Clearing first keeps at most one poll pending. The loop runs pollRunnable, then refresh,
        // then render, which reschedules here while status is 0 or 1. A failed refresh renders too;
        // a timed-out refresh does not, so no new poll is queued until onResume or the next render.
        // No poll is queued while the page is not resumed.
        handler.removeCallbacks(pollRunnable)
        val statusInt = inst.statusInt
        if (resumed && (statusInt == DynamicHostStatus.PENDING_CREATE || statusInt == DynamicHostStatus.CREATING)) {
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
        }
    }

    private fun copy(text: String?, label: String) {
        // Null or blank text copies nothing and shows no toast.
        if (text.isNullOrBlank()) return
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
        showMessage(getString(R.string.dynamic_host_copied, label))
    }

    companion object {
        const val EXTRA_INSTANCE_ID = "instanceId"
        const val EXTRA_INSTANCE = "instance"
        /**
         * Poll period in milliseconds, used only while the instance is pending creation or
         * creating.
         */
        private const val POLL_INTERVAL_MS = 3000L

        /**
         * Passing a snapshot lets the page render at once and refresh silently; without one, it
         * shows a loading indicator until the fetch returns.
         */
        fun start(from: Context, instanceId: String, instance: DynamicHostInstance? = null) {
            val intent = Intent(from, DynamicHostDetailActivity::class.java).apply {
                putExtra(EXTRA_INSTANCE_ID, instanceId)
                putExtra(EXTRA_INSTANCE, instance)
            }
            from.startActivity(intent)
        }
    }
}
