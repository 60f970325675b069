/*
 * Keeps one server-sent-event stream per session ID, each tracked alongside a task record holding
 * its status string. createTask or createBySession records a pending task, opens the stream, then
 * cancels any stream it replaces. Non-heartbeat events are parsed into messages and posted with
 * their session ID to messageUpdate. Stream failures and stop calls post status changes to
 * taskStatusChange. Listener callbacks run on OkHttp threads, so the maps are concurrent and
 * LiveData is fed with postValue, which delivers to observers on the main thread.
 */
package com.norlalor.api

import com.norlalor.ApiConfig
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norlalor.ApplicationContext
import com.norlalor.model.SseMessage
import com.norlalor.model.SseTask
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class SseManager private constructor() {
    private val TAG = "AIPhotoFilling"
    private val gson = Gson()
    /**
     * Built from the shared client, so it keeps that client's settings and connection pool, but
     * with a 90-second read timeout after which a silent stream fails.
     */
    private val client: OkHttpClient = OkHttpManager.getInstance().okHttpClient.newBuilder()
        .readTimeout(90, TimeUnit.SECONDS)
        .build()

    /**
     * Holds only the newest stream per session; onFailure compares against it to tell a replaced
     * stream from the current one.
     */
    private val connections = ConcurrentHashMap<String, EventSource>()
    /**
     * Entries end as pending or stopped, or are removed outright by finalize for done and error.
     */
    private val tasks = ConcurrentHashMap<String, SseTask>()
    private val _messageUpdate = MutableLiveData<Pair<String, SseMessage>>()
    val messageUpdate: LiveData<Pair<String, SseMessage>> = _messageUpdate

    private val _taskStatusChange = MutableLiveData<Pair<String, String>>()
    val taskStatusChange: LiveData<Pair<String, String>> = _taskStatusChange

    companion object {
        @Volatile private var instance: SseManager? = null
        fun getInstance(): SseManager = instance ?: synchronized(this) {
            instance ?: SseManager().also { instance = it }
        }
    }

    /**
     * 生成新的会话 ID 并建立 SSE 连接。
     * @param type 会话类型
     * @param extraData 随任务保存的附加数据
     */
    fun createTask(type: String = "", extraData: Map<String, Any> = emptyMap()): String {
        // A random UUID means each call starts a new session rather than reusing an earlier one.
        val sessionId = generateGuid()
        createBySession(sessionId, type, extraData)
        return sessionId
    }

    fun createBySession(
        sessionId: String,
        type: String = "",
        extraData: Map<String, Any> = emptyMap()
    ) {
        // Only a task marked done blocks reopening; stopped, pending or absent sessions get a
        // fresh pending task.
        if (tasks[sessionId]?.status == "done") return
        val previous = connections[sessionId]
        tasks[sessionId] = SseTask(sessionId, type, "pending", extraData = extraData)
        connect(sessionId)
        // Cancelling only after connect has replaced the map entry means that if the old stream
        // reports a failure, its listener sees a different stream registered and returns without
        // ending the new session.
        previous?.cancel()
    }

    private fun connect(sessionId: String) {
        // The token is read on each connect, so reopening a session uses the currently stored
        // user.
        val iv_token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val url = "${ApiConfig.serverOr("https://home.norlalor.com")}/api/v1/webconsole/sse/session/new/$sessionId"
        
        val request = Request.Builder()
            .url(url)
            .addHeader("iv_token", iv_token)
            .build()

        val sseListener = object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                Timber.d("Connection opened for $sessionId")
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                try {
                    Timber.d("sse onEvent type=$type, id=$id, dataLen=${data.length}")
                    // Heartbeats keep traffic flowing within the read timeout but are never
                    // posted.
                    if (type == "heartbeat") {
                        Timber.d("Skipping message with type: heartbeat")
                        return
                    }
                    // A payload that does not start with a brace is wrapped as is; for example,
                    // data "busy" becomes SseMessage("error", "busy").
                    val message = if (data.startsWith("{")) {
                        gson.fromJson(data, SseMessage::class.java)
                    } else {
                        SseMessage("error", data)
                    }
                    if (message.type == "TASK_COMPLETED" || message.type == "END") {
                    }
                    // postValue keeps only the latest pending value, so several events arriving
                    // before the main thread runs can reach observers as just the last one.
                    _messageUpdate.postValue(sessionId to message)
                } catch (e: Exception) {
                    Timber.e(e, "Parse error")
                    handleMessageError(sessionId, ApplicationContext.getInstance().getString(R.string.message_parsing_failed))
                }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                Timber.d(t, "Connection failed for $sessionId")
                // A stream that a newer one for this ID has replaced is ignored.
                val current = connections[sessionId]
                // A failure ends the session only when it comes from the registered stream or when
                // no stream is registered.
                if (current != null && current !== eventSource) return
                finalize(sessionId, "error")
            }
        }

        val eventSource = EventSources.createFactory(client).newEventSource(request, sseListener)
        connections[sessionId] = eventSource
    }

    private fun parseAiFormData(jsonStr: String): Map<String, String> {
        return try {
            val map = mutableMapOf<String, String>()
            val rawMap = gson.fromJson(jsonStr, Map::class.java)!!
            rawMap.forEach { (k, v) -> map[k as String] = v as String }
            map
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse aiFormData")
            emptyMap()
        }
    }

    private fun handleMessageError(sessionId: String, msg: String) {
        _messageUpdate.postValue(sessionId to SseMessage("ERROR", msg))
    }

    fun stop(sessionId: String) {
        connections[sessionId]?.cancel()
        connections.remove(sessionId)
        // Done and error states are left untouched; any other state, including no task at all, is
        // reported as stopped.
        if (tasks[sessionId]?.status !in listOf("done", "error")) {
            tasks[sessionId]?.status = "stopped"
            notifyStatusChange(sessionId, "stopped")
        }
    }

    private fun notifyStatusChange(sessionId: String, status: String) {
        _taskStatusChange.postValue(sessionId to status)
    }

    /**
     * Done and error drop the task record entirely; other statuses are written onto an existing
     * task. Observers are notified in every case.
     */
    private fun finalize(sessionId: String, status: String) {
        connections[sessionId]?.cancel()
        connections.remove(sessionId)
        if (status == "done" || status == "error") {
            tasks.remove(sessionId)
        } else if (tasks.containsKey(sessionId)) {
            tasks[sessionId]?.status = status
        }
        notifyStatusChange(sessionId, status)
    }

    private fun generateGuid(): String {
        return UUID.randomUUID().toString()
    }

    fun stopAll() {
        // The keys are copied first because each stop removes its entry from the map being
        // iterated.
        connections.keys.toList().forEach { stop(it) }
    }
}
