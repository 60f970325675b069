package com.norlalor.api

import com.google.gson.reflect.TypeToken
import com.norlalor.model.MessageEvent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads a REST response body as the ApiResponse envelope and dispatches it: 200 to onSuccess, the
 * package gate (423/426) to the entitlement cache, 401 to the login-timeout path, 402/403 to their
 * events, anything else to onFailure with the server's msg. Runs on the OkHttp worker thread.
 */
class EnvelopeResponseCallback<T>(
    private val callback: EnvelopeCallback<T>,
    private val fullUrl: String,
    private val manager: OkHttpManager,
    responseType: Type
) : Callback {

    // Some services pass TypeToken<X> instead of TypeToken<ApiResponse<X>>; both read the envelope.
    private val envelopeType: Type =
        if ((responseType as? ParameterizedType)?.rawType == ApiResponse::class.java) responseType
        else TypeToken.getParameterized(ApiResponse::class.java, responseType).type

    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(e.message ?: e.javaClass.simpleName)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val body = it.body?.string().orEmpty()
            if (!it.isSuccessful) {
                if (it.code == 401) loginTimeout() else callback.onFailure("HTTP ${it.code} ${it.message}")
                return
            }
            manager.parsePackageGate(body)?.let { gate ->
                manager.dispatchPackageGate(gate, callback.handlePackageGate())
                callback.onFailure(gate.msg ?: manager.defaultGateMessage(gate.status))
                return
            }
            val envelope: ApiResponse<T> = try {
                manager.gson.fromJson(body, envelopeType)
            } catch (e: Exception) {
                callback.onFailure("bad response from $fullUrl: ${e.message}")
                return
            } ?: run { callback.onFailure("empty response from $fullUrl"); return }
            when {
                envelope.isSuccess() -> callback.onSuccess(envelope)
                envelope.isLoginTimeout() -> loginTimeout()
                else -> {
                    val status = (envelope.status as? Number)?.toInt() ?: envelope.status.toString().toIntOrNull()
                    if (status == 402 || status == 403) manager.notifyErrorStatus(status, null)
                    callback.onFailure(envelope.msg ?: envelope.message ?: "status ${envelope.status}")
                }
            }
        }
    }

    private fun loginTimeout() {
        EventBus.getDefault().post(MessageEvent("LOGIN_TIMEOUT"))
        callback.onLoginTimeout()
    }
}
