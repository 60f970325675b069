package com.norlalor.api

/**
 * 数据请求回调。
 */
interface ApiCallback<in T> {

    /**
     * 是否允许包能力门禁介入本次请求。默认 true。
     */
    fun handlePackageGate(): Boolean = true

    /**
     * 请求成功回调
     *
     * @param data 返回的数据对象
     */
    fun onSuccess(data: T?)

    /**
     * 请求失败回调
     *
     * @param error 错误信息
     */
    fun onFailure(error: String)

    /**
     * 登录过期/未认证回调，默认不做处理。
     */
    fun onLoginTimeout() {}
}
