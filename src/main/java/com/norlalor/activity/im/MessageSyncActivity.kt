/*
 * Shows the OpenIM message sync status and lets the user start a sync by hand. onCreate inflates
 * the layout, draws the state currently held by OpenIMManager and wires the sync button to
 * forceReconnectAndSync. While the activity is resumed, syncStateListener receives state and
 * progress changes and passes them to updateSyncUI on the UI thread. updateSyncUI is the one place
 * that turns a state into status text, button enablement, progress and the last sync label.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.DateUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMessageSyncBinding
import kotlin.jvm.JvmStatic

/**
 * 消息同步管理页面
 */
class MessageSyncActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMessageSyncBinding

    /**
     * Kept as a single field so the same reference given to addSyncStateListener in onResume can
     * be removed in onPause. The body posts to the UI thread because updateSyncUI touches views.
     */
    private val syncStateListener: (OpenIMManager.SyncState, Long) -> Unit = { state, progress ->
        runOnUiThread { updateSyncUI(state, progress) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageSyncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.message_sync_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // 初始化显示当前状态
        updateSyncUI(OpenIMManager.getSyncState(), OpenIMManager.getSyncProgress())

        binding.btnSync.setOnClickListener {
            // Taps during a sync are ignored. The button is also disabled in that state, but this
            // check reads the manager directly rather than relying on the last UI update.
            if (OpenIMManager.getSyncState() == OpenIMManager.SyncState.SYNCING) return@setOnClickListener
            OpenIMManager.forceReconnectAndSync(object : OpenIMManager.OpenIMCallback<Unit> {
                // Success does nothing here, so the screen changes only through syncStateListener.
                // Errors are shown as a toast on the UI thread.
                override fun onSuccess(data: Unit) {}
                override fun onError(code: Int, msg: String) {
                    runOnUiThread { Toast.makeText(this@MessageSyncActivity, msg, Toast.LENGTH_SHORT).show() }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the manager holds this listener only while the
        // screen is in the foreground.
        OpenIMManager.addSyncStateListener(syncStateListener)
    }

    override fun onPause() {
        super.onPause()
        OpenIMManager.removeSyncStateListener(syncStateListener)
    }

    private fun updateSyncUI(state: OpenIMManager.SyncState, progress: Long) {
        // The Long progress is narrowed to Int, and the bar's maximum comes from the layout.
        binding.progressBar.progress = progress.toInt()

        when (state) {
            OpenIMManager.SyncState.IDLE -> {
                binding.tvStatus.text = getString(R.string.sync_status_idle)
                binding.btnSync.isEnabled = true
                binding.btnSync.text = getString(R.string.start_sync)
            }
            OpenIMManager.SyncState.SYNCING -> {
                binding.tvStatus.text = getString(R.string.sync_status_syncing)
                binding.btnSync.isEnabled = false
                binding.btnSync.text = getString(R.string.syncing)
            }
            OpenIMManager.SyncState.SUCCESS -> {
                binding.tvStatus.text = getString(R.string.sync_status_success)
                binding.btnSync.isEnabled = true
                binding.btnSync.text = getString(R.string.start_sync)
            }
            OpenIMManager.SyncState.FAILED -> {
                binding.tvStatus.text = getString(R.string.sync_status_failed)
                binding.btnSync.isEnabled = true
                binding.btnSync.text = getString(R.string.start_sync)
            }
        }

        val lastTime = OpenIMManager.getLastSyncTime()
        // A value of zero or less is treated as never synced, so the label shows the "none" text
        // instead of a formatted time.
        binding.tvLastSync.text = if (lastTime > 0) {
            getString(R.string.last_sync_time, DateUtils.formatSmartTime(this, lastTime))
        } else {
            getString(R.string.last_sync_time_none)
        }
    }

    companion object {
        /**
         * Lets Java callers use MessageSyncActivity.intent(context) without going through
         * Companion.
         */
        @JvmStatic
        fun intent(context: Context): Intent {
            return Intent(context, MessageSyncActivity::class.java)
        }
    }
}
