/*
 * Logs each request before chain.proceed and its response after it. When HttpDebugLog's switch is
 * on it hands off to that object for full details; otherwise it logs only method, status code and
 * host.
 */
package com.norlalor.api

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

/**
 * 网络请求日志拦截器
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (HttpDebugLog.ENABLED) {
            HttpDebugLog.logRequest(request)
        } else {
            // The short form prints only the host, so paths and query values stay out of the log.
            Timber.d("--> ${request.method} ${request.url.host}")
        }

        val response = chain.proceed(request)

        if (HttpDebugLog.ENABLED) {
            HttpDebugLog.logResponse(request, response)
        } else {
            Timber.d("<-- ${response.code} ${request.url.host}")
        }

        return response
    }
}
