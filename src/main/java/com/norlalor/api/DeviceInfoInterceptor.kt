/*
 * Adds device-information headers from DeviceInfoHelper to login and registration requests and
 * passes every other request through unchanged.
 */
package com.norlalor.api

import com.norlalor.utils.DeviceInfoHelper

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

/**
 * 设备信息拦截器
 * 向登录和注册请求注入设备信息头
 *
 * 拦截路径：
 * - /user/login (/user/login/methods 除外)
 * - /user/phone/register
 * - /passkey/register
 */
class DeviceInfoInterceptor : Interceptor {

    /**
     * Matching is by substring on the encoded path, so any path containing one of these entries
     * counts, including deeper paths.
     */
    private val authPaths = listOf("/user/login","/user/phone/register","/passkey/register")

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val path = originalRequest.url.encodedPath

        // 只拦截登录和注册请求
        val shouldAddHeader = authPaths.any { path.contains(it) }
        // 登录方式查询接口不注入
        val shouldNotHeader = path.contains("/user/login/methods")

        // For example, /user/login/methods matches "/user/login" but is excluded here, so it
        // proceeds untouched.
        if (!shouldAddHeader || shouldNotHeader) {
            return chain.proceed(originalRequest)
        }

        val requestBuilder = originalRequest.newBuilder()

        // 注入所有设备信息头
        DeviceInfoHelper.buildHeaders().forEach { (name, value) ->
            requestBuilder.header(name, value)
            Timber.d("deviceHeader $name=$value")
        }

        return chain.proceed(requestBuilder.build())
    }
}
