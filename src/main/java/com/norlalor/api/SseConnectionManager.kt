/*
 * Keeps one SSEConnection per session id in a concurrent map and relays each connection's messages
 * and status strings into two LiveData streams as (sessionId, value) pairs, setting them on the
 * main dispatcher. The foreground service is started when the first connection enters an empty map
 * and stopped once removals leave the map empty. init must run before createConnection, because
 * the service calls use appContext. Connections open on this object's IO scope, whose
 * SupervisorJob keeps one failing coroutine from cancelling the rest.
 */
package com.norlalor.api

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norlalor.model.SseMessage
import com.norlalor.service.SseForegroundService
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

object SseConnectionManager : CoroutineScope {
    override val coroutineContext = Dispatchers.IO + SupervisorJob()
    private lateinit var appContext: Context
    var isForegroundServiceRunning: Boolean = false
    private val connections = ConcurrentHashMap<String, SSEConnection>()

    private val _messageUpdate = MutableLiveData<Pair<String, SseMessage>>()
    val messageUpdate: LiveData<Pair<String, SseMessage>> get() = _messageUpdate
    /** Same as [messageUpdate], in the call form the task screen uses. */
    @JvmName("messageUpdateOf") fun getMessageUpdate(): LiveData<Pair<String, SseMessage>> = messageUpdate

    private val _connectionStatus = MutableLiveData<Pair<String, String>?>()
    val connectionStatus: LiveData<Pair<String, String>?> get() = _connectionStatus

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun createConnection(sessionId: String, type: String = "") {
        // A repeated session id returns early, so the existing connection and its callbacks are
        // kept.
        if (connections.containsKey(sessionId)) {
            Timber.d("连接已存在: $sessionId")
            return
        }

        // Checked before inserting, so only the connection that makes the map non-empty starts the
        // service.
        if (connections.isEmpty()) {
            startForegroundService()
        }

        val connection = SSEConnection(
            sessionId = sessionId,
            onEvent = { message ->
                Timber.d("收到SSE消息 [session:$sessionId]: ${message.type}")
                launch(Dispatchers.Main) {
                    // LiveData.value may only be set on the main thread, which is why the callback
                    // switches dispatcher.
                    _messageUpdate.value = sessionId to message
                }
            },
            onStatusChange = { status ->
                Timber.d("连接状态变化 [session:$sessionId]: $status")
                launch(Dispatchers.Main) {
                    _connectionStatus.value = sessionId to status
                }
                // 检查是否需要停止服务
                checkAndStopForegroundServiceIfNeeded()
            }
        )

        // Stored before connect() is launched, so a second call for the same id made while the
        // stream is still opening returns early.
        connections[sessionId] = connection

        launch {
            connection.connect()
        }
    }

    // 检查是否需要停止前台服务
    private fun checkAndStopForegroundServiceIfNeeded() {
        if (connections.isEmpty()) {
            launch(Dispatchers.Main) {
                // Checked again on the main thread, because a new connection may have been added
                // between the first check and this coroutine running.
                if (connections.isEmpty()) {
                    stopForegroundService()
                }
            }
        }
    }

    private fun startForegroundService() {

        try {
            SseForegroundService.start(appContext)
            isForegroundServiceRunning = true
            Timber.d("已启动 SSE 前台服务")
        } catch (e: Exception) {
            Timber.e(e, "启动前台服务失败")
        }
    }

    private fun stopForegroundService() {
        try {
            SseForegroundService.stop(appContext)
            isForegroundServiceRunning = false
            Timber.d("已停止 SSE 前台服务")
        } catch (e: Exception) {
            Timber.e(e, "停止前台服务失败")
        }
    }

    /**
     * Unknown ids give "not_exist", and a connection that is still opening reports "disconnected".
     */
    fun getConnectionStatus(sessionId: String): String {
        return connections[sessionId]?.let {
            if (it.isConnected) "connected" else "disconnected"
        } ?: "not_exist"
    }

    fun disconnect(sessionId: String) {
        connections[sessionId]?.disconnect()
        // The connection's own status callback runs before this removal and still finds the entry,
        // so the check after removal is the one that can stop the service.
        connections.remove(sessionId)
        // 检查是否需要停止服务
        checkAndStopForegroundServiceIfNeeded()
    }

    fun disconnectAll() {
        connections.values.forEach { it.disconnect() }
        connections.clear()
    }

    fun hasActiveConnections(): Boolean {
        return connections.values.any { it.isConnected }
    }

    fun getAllConnections(): Map<String, SSEConnection> {
        // Returns a copy, so later changes to the map do not show up in it.
        return connections.toMap()
    }

    fun clearMessageForSession(sessionId: String) {
        // Clears the value only when the latest update belongs to this session; because it sets
        // value directly, it must be called on the main thread.
        if (_messageUpdate.value?.first == sessionId) {
            _messageUpdate.value = null
        }
    }
}
