/*
 * Callback contract that receives the whole ApiResponse envelope, not just its data.
 */
package com.norlalor.api

/**
 * 需要拿到完整响应（status/code/msg/data）的数据请求回调。
 */
interface EnvelopeCallback<T> {

    fun handlePackageGate(): Boolean = true

    fun onSuccess(envelope: ApiResponse<T>)

    fun onFailure(error: String)

    fun onLoginTimeout() {}
}
