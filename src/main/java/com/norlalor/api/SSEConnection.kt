/*
 * Opens one server-sent-events stream for a session over OkHttp. Each incoming event becomes an
 * SseMessage passed to onEvent, and lifecycle changes are reported to onStatusChange as
 * "connected", "closed" or "disconnected". connect() builds the client, request and listener and
 * stores the EventSource. The listener callbacks, which run on OkHttp's threads, update
 * isConnected and clear eventSource when the finishing source is still the current one.
 * disconnect() cancels and resets the same state, so connect() may be called again afterwards.
 */
package com.norlalor.api

import com.norlalor.ApiConfig
import com.norlalor.ApplicationContext
import com.norlalor.model.MessageEvent
import com.norlalor.model.SseMessage
import com.norlalor.utils.AppStrings
import com.norlalor.utils.format.LocaleManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SSEConnection(
    private val sessionId: String,
    private val onEvent: (SseMessage) -> Unit,
    private val onStatusChange: (String) -> Unit
) {
    /**
     * Non-null from the moment connect() creates the stream until disconnect(), onClosed or
     * onFailure clears it.
     */
    private var eventSource: EventSource? = null
    private val TAG = "SSEConnection[$sessionId]"
    private val gson = Gson()

    var isConnected = false
        private set

    fun connect() {
        // isConnected becomes true in onOpen and not when connect() starts, so a stream that is
        // still opening is covered by eventSource being set.
        if (isConnected || eventSource != null) {
            Timber.d("Connection already established")
            return
        }

        val user = ApplicationContext.getPrefsManager().getUser()
        // With no stored user, the iv_token header is still sent, carrying an empty value.
        val token = user?.iv_token ?: ""
        val baseUrl = "${ApiConfig.serverOr("https://sse.service.example")}/api/v1/webconsole/sse/session/new/${sessionId}"

        // A read timeout of zero disables it, so a stream that stays quiet for a long time is not
        // dropped, and the 20-second ping keeps checking the connection instead.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(baseUrl)
            .addHeader("iv_token", token)
            // 每次请求都把当前 locale 作为 Accept-Language 发给后端；
            // 显式设置语言时额外再发一份 X-Locale。
            .addHeader("Accept-Language", LocaleManager.currentTag())
            .apply {
                if (LocaleManager.isExplicit(ApplicationContext.getInstance())) {
                    addHeader("X-Locale", LocaleManager.currentTag())
                }
            }
            .build()

        val listener = object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                Timber.d("SSE连接已建立")
                isConnected = true
                onStatusChange("connected")
            }

            override fun onEvent(
                eventSource: EventSource,
                id: String?,
                type: String?,
                data: String
            ) {
                try {
                    Timber.d("收到事件: type=$type")

                    // Heartbeat events return before any parsing, so onEvent never receives them.
                    if (type == "heartbeat") {
                        Timber.d("收到心跳")
                        return
                    }

                        // Data starting with "{" is parsed as JSON, and anything else is wrapped
                        // as plain text; for example, hello becomes SseMessage(type="message",
                        // content="hello").
                        val message = if (data.startsWith("{")) {
                            val jsonObject = JsonParser.parseString(data).asJsonObject
                            // 处理content字段（如果是对象则转为字符串）
                            val contentElement = jsonObject.get("content")
                            // An object or array content such as {"content":{"a":1}} is replaced
                            // by its JSON text {"a":1}, so Gson can read content as a string;
                            // primitives and null are left untouched.
                            if (contentElement != null && !contentElement.isJsonNull && !contentElement.isJsonPrimitive) {
                                jsonObject.addProperty("content", contentElement.toString())
                            }
                            gson.fromJson(jsonObject, SseMessage::class.java)
                        } else {
                            SseMessage(type = "message", content = data)
                        }

                    onEvent(message)

                    if (message.type == "TASK_COMPLETED" && message.content?.contains("已完成") == true) {
                    }

                } catch (e: Exception) {
                    // A parse failure, such as data that starts with "{" but is not valid JSON,
                    // reaches onEvent as an ERROR message instead of escaping the callback.
                    Timber.e(e, "解析消息失败")
                    onEvent(SseMessage("ERROR", AppStrings.get(R.string.i18n_failed_to_parse_message)))
                }
            }

            override fun onClosed(eventSource: EventSource) {
                Timber.d("SSE连接已关闭")
                // The identity check stops a late callback from an earlier stream from clearing
                // the reference to a newer one.
                if (this@SSEConnection.eventSource === eventSource) this@SSEConnection.eventSource = null
                isConnected = false
                onStatusChange("closed")
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                Timber.e(t, "SSE连接失败")
                // A 401 response also posts LOGIN_TIMEOUT on the default EventBus, in addition to
                // the usual "disconnected" status.
                if (response?.code == 401) {
                    EventBus.getDefault().post(MessageEvent("LOGIN_TIMEOUT"))
                }
                if (this@SSEConnection.eventSource === eventSource) this@SSEConnection.eventSource = null
                isConnected = false
                onStatusChange("disconnected")
            }
        }

        eventSource = EventSources.createFactory(client).newEventSource(request, listener)
    }

    fun disconnect() {
        eventSource?.cancel()
        eventSource = null
        // "disconnected" is reported even when no stream was open.
        isConnected = false
        onStatusChange("disconnected")
    }
}
