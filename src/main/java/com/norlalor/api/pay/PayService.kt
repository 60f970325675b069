/*
 * Wraps the web console's payment and billing endpoints as one-call functions. Each one builds a
 * relative URL, reads the stored user's iv_token into a header, and builds a TypeToken response
 * type. It then passes all of these to the shared OkHttpManager together with the caller's
 * callback. GET calls put their inputs in the query string. The account-detail call sends a form
 * body, and the two charge calls POST an empty JSON body with their inputs in the query string. No
 * call depends on another having run first, because each one reads the token at the moment it is
 * invoked.
 */
package com.norlalor.api.pay

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AccountDetailData
import com.norlalor.model.CapacityData
import com.norlalor.model.FileQuotaData
import com.norlalor.model.MonthlyConsumptionData
import com.norlalor.model.TokensCapacityData
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 支付相关API服务类
 */
object PayService {

    /**
     * Obtained once when the object is first initialised, then shared by every request below.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 查询余额
     * API: /webconsole/pay/account/balance (GET)
     */
    fun fetchBalance(callback: ApiCallback<Double>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/account/balance")
        // Read on every call rather than cached, so a login or logout between calls takes effect
        // on the next request. With no stored user the header is still sent, with an empty value.
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // The anonymous subclass keeps the full generic type ApiResponse<Double> at runtime, which
        // a plain class reference would lose to erasure; executeRequest uses it to parse the reply
        // handed to the callback.
        val type = object : TypeToken<ApiResponse<Double>>() {}.type

        // No body is passed since this is a GET; the result reaches the caller only through
        // callback.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 查询收支记录
     * API: /webconsole/pay/account/detail (POST FormBody)
     */
    fun fetchAccountDetail(current: Int, size: Int, callback: ApiCallback<AccountDetailData>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/account/detail")

        // Both page values are sent as decimal strings, so current 2 and size 20 become the form
        // fields current=2 and size=20.
        val params = mapOf("current" to current.toString(), "size" to size.toString())
        val formBuilder = FormBody.Builder()
        // mapOf keeps insertion order, so the fields are added as current and then size.
        params.forEach { (k, v) ->
            formBuilder.add(k, v)
        }
        // FormBody encodes the fields as application/x-www-form-urlencoded.
        val formBody = formBuilder.build()

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // The wrapper type carries AccountDetailData as the payload to parse.
        val type = object : TypeToken<ApiResponse<AccountDetailData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = formBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 月消费统计
     * API: /webconsole/billing/consumption/monthly (GET)
     */
    fun fetchMonthlyConsumption(month: String, callback: ApiCallback<MonthlyConsumptionData>) {
        val queryParams = mapOf("month" to month)
        // The month string is passed through unchanged, since nothing here checks its format
        // before it reaches the query string.
        val url = CommonUtils.buildRelativeUrl("webconsole/billing/consumption/monthly", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<MonthlyConsumptionData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 存储容量
     * API: /webconsole/billing/capacity/storage (GET)
     */
    fun fetchStorageCapacity(month: String, callback: ApiCallback<CapacityData>) {
        val queryParams = mapOf("month" to month)
        // Uses the same month query as the monthly consumption call; only the path differs.
        val url = CommonUtils.buildRelativeUrl("webconsole/billing/capacity/storage", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // Storage and traffic both parse into CapacityData.
        val type = object : TypeToken<ApiResponse<CapacityData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 流量容量
     * API: /webconsole/billing/capacity/traffic (GET)
     */
    fun fetchTrafficCapacity(month: String, callback: ApiCallback<CapacityData>) {
        val queryParams = mapOf("month" to month)
        val url = CommonUtils.buildRelativeUrl("webconsole/billing/capacity/traffic", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<CapacityData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 令牌容量
     * API: /webconsole/billing/capacity/tokens (GET)
     */
    fun fetchTokensCapacity(month: String, callback: ApiCallback<TokensCapacityData>) {
        val queryParams = mapOf("month" to month)
        // Tokens has its own TokensCapacityData payload, unlike the two capacity calls above.
        val url = CommonUtils.buildRelativeUrl("webconsole/billing/capacity/tokens", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<TokensCapacityData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 查询文件额度
     * API: /webconsole/pay/file/quota (GET)
     */
    fun fetchFileQuota(callback: ApiCallback<FileQuotaData>) {
        // Takes no query parameters; only the token header identifies the request.
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/file/quota")
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<FileQuotaData>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 微信APP充值下单
     * API: /webconsole/pay/wechat/app/charge (POST)
     */
    fun wechatAppCharge(moneyFen: Int, appId: String, callback: ApiCallback<Map<String, String>>) {
        // The map mixes an Int and a String, so its value type is inferred as Any, and
        // buildRelativeUrl receives moneyFen as the raw Int.
        val queryParams = mapOf("moneyFen" to moneyFen, "appId" to appId)
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/wechat/app/charge", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // The inputs travel in the query string, so the POST carries an empty body. OkHttp
        // requires a body for POST, which is why a placeholder is passed instead of null.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The reply payload is parsed as a map of string keys to string values.
        val type = object : TypeToken<ApiResponse<Map<String, String>>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 支付宝APP充值下单
     * API: /webconsole/pay/alipay/app/charge (POST)
     */
    fun alipayAppCharge(moneyFen: Int, callback: ApiCallback<String>) {
        val queryParams = mapOf("moneyFen" to moneyFen)
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/alipay/app/charge", queryParams)

        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // Empty JSON body for the same reason as the WeChat charge: the amount is already in the
        // query string.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // Here the payload is a single String, unlike the map returned by the WeChat charge.
        val type = object : TypeToken<ApiResponse<String>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
}
