/*
 * Wraps the web console's pay, package and account-funds endpoints. Each public method builds a
 * relative URL, picks the Gson response type and hands the request to the shared OkHttpManager
 * together with the caller's ApiCallback. Every request carries the stored user's iv_token through
 * tokenParams. The WeChat and Alipay paid-order calls and prepayOrder go through requestOrder,
 * which reads the reply as raw JSON and turns it into a PackageAppOrder with parseAppOrder before
 * the caller sees it. Every POST here sends an empty JSON body, so its inputs travel only in the
 * URL parameters and the token.
 */
package com.norlalor.api.pay

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AccountFunds
import com.norlalor.model.PackageAppOrder
import com.norlalor.model.PackageBenefit
import com.norlalor.model.PackageSign
import com.norlalor.model.PayPackage
import com.norlalor.model.TeamTrialStatus
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

object PackageService {
    /**
     * One client instance serves every request made by this object.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchPackageList(callback: ApiCallback<List<PayPackage>>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/list")
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can decode
        // ApiResponse<List<PayPackage>> instead of an erased type; the other methods use the same
        // pattern.
        val type = object : TypeToken<ApiResponse<List<PayPackage>>>() {}.type
        okHttpManager.executeRequest<List<PayPackage>>(url, "GET", null, tokenParams(), type, callback)
    }

    fun fetchBenefit(callback: ApiCallback<PackageBenefit>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/benefit")
        val type = object : TypeToken<ApiResponse<PackageBenefit>>() {}.type
        okHttpManager.executeRequest<PackageBenefit>(url, "GET", null, tokenParams(), type, callback)
    }

    fun fetchTrial(callback: ApiCallback<TeamTrialStatus>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/trial")
        val type = object : TypeToken<ApiResponse<TeamTrialStatus>>() {}.type
        okHttpManager.executeRequest<TeamTrialStatus>(url, "GET", null, tokenParams(), type, callback)
    }

    fun fetchOrderStatus(orderNo: String, callback: ApiCallback<String>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/order/status", mapOf("orderNo" to orderNo))
        val type = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest<String>(url, "GET", null, tokenParams(), type, callback)
    }

    fun fetchSignStatus(agreementId: String, callback: ApiCallback<PackageSign>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/sign/status", mapOf("agreementId" to agreementId))
        val type = object : TypeToken<ApiResponse<PackageSign>>() {}.type
        okHttpManager.executeRequest<PackageSign>(url, "GET", null, tokenParams(), type, callback)
    }

    fun claimTrial(callback: ApiCallback<TeamTrialStatus>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/trial/claim")
        // The claim sends no inputs of its own, only an empty body typed as JSON plus the token.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<TeamTrialStatus>>() {}.type
        okHttpManager.executeRequest<TeamTrialStatus>(url, "POST", body, tokenParams(), type, callback)
    }

    fun wechatAppOrder(packageCode: String, cycle: String, periods: Int, appId: String, selectedSign: Boolean, callback: ApiCallback<PackageAppOrder>) {
        // Adding a pair to a Map returns a new map, so appId is appended to the shared order
        // parameters without changing them.
        val params = orderParams(packageCode, cycle, periods, selectedSign) + ("appId" to appId)
        requestOrder(CommonUtils.buildRelativeUrl("webconsole/pay/package/wechat/app/order", params), callback)
    }

    fun wechatFreeOrder(
        packageCode: String,
        appId: String,
        callback: ApiCallback<Any>
    ) {
        // A free order always uses cycle MONTH, 1 period and no signing. Its reply is read as Any
        // and skips parseAppOrder, even though it posts to the same endpoint as wechatAppOrder.
        val params = orderParams(packageCode, "MONTH", 1, false) + ("appId" to appId)
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/wechat/app/order", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest<Any>(url, "POST", body, tokenParams(), type, callback)
    }

    fun alipayAppOrder(packageCode: String, cycle: String, periods: Int, selectedSign: Boolean, callback: ApiCallback<PackageAppOrder>) {
        val params = orderParams(packageCode, cycle, periods, selectedSign)
        requestOrder(CommonUtils.buildRelativeUrl("webconsole/pay/package/alipay/app/order", params), callback)
    }

    fun prepayOrder(orderNo: String, appId: String?, scene: String, callback: ApiCallback<PackageAppOrder>) {
        val params = hashMapOf("orderNo" to orderNo, "scene" to scene)
        // A null or blank appId, such as "  ", is left out entirely rather than sent as an empty
        // value.
        if (!appId.isNullOrBlank()) {
            params["appId"] = appId
        }
        requestOrder(CommonUtils.buildRelativeUrl("webconsole/pay/package/order/prepay", params), callback)
    }

    private fun requestOrder(url: String, callback: ApiCallback<PackageAppOrder>) {
        // The reply is decoded as JsonElement because it may be a bare string or an object, and
        // parseAppOrder handles both.
        val type = object : TypeToken<ApiResponse<JsonElement>>() {}.type
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The wrapper forwards failure, login timeout and the package-gate decision unchanged;
        // only the success payload is converted.
        okHttpManager.executeRequest<JsonElement>(url, "POST", body, tokenParams(), type, object : ApiCallback<JsonElement> {
            override fun onSuccess(data: JsonElement?) = callback.onSuccess(parseAppOrder(data))
            override fun onFailure(error: String) = callback.onFailure(error)
            override fun onLoginTimeout() = callback.onLoginTimeout()
            override fun handlePackageGate(): Boolean = callback.handlePackageGate()
        })
    }

    /**
     * A primitive payload is kept as its raw string; for an object, every primitive
     * field is also collected into prepayParams next to the known fields.
     */
    private fun parseAppOrder(element: JsonElement?): PackageAppOrder {
        // A missing or JSON-null payload still reaches onSuccess, as an empty PackageAppOrder
        // rather than a failure.
        if (element == null || element.isJsonNull) {
            return PackageAppOrder()
        }
        // A bare primitive reply is taken as the Alipay order string, and every other field stays
        // at its default.
        if (element.isJsonPrimitive) {
            return PackageAppOrder(
                alipayOrderString = element.asString,
            )
        }

        val obj = element.asJsonObject
        val prepayParams = hashMapOf<String, String>()
        // For example, {"orderNo":"A1","needPay":true,"extra":{}} gives payParams orderNo="A1" and
        // needPay="true", while the nested object is skipped.
        obj.entrySet().forEach { (key, value) ->
            if (value.isJsonPrimitive) {
                prepayParams[key] = value.asString
            }
        }
        // signed and needPay are true only when the field is a primitive that Gson reads as true.
        // A missing or non-primitive field gives false.
        return PackageAppOrder(
            orderNo = obj.stringOrNull("orderNo"),
            agreementId = obj.stringOrNull("agreementId"),
            signParams = obj.stringOrNull("signParams"),
            signed = obj.get("signed")?.takeIf { it.isJsonPrimitive }?.asBoolean == true,
            payStatus = obj.stringOrNull("payStatus"),
            needPay = obj.get("needPay")?.takeIf { it.isJsonPrimitive }?.asBoolean == true,
            payParams = prepayParams,
        )
    }

    /**
     * A blank value such as "" or "  " yields null, a number such as 42 yields "42", and an object
     * or array yields null.
     */
    private fun JsonObject.stringOrNull(key: String): String? =
        get(key)
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
            ?.takeIf { it.isNotBlank() }

    /**
     * For example, cycle "", periods 0 and selectedSign true give cycle "MONTH", periods 1 and
     * selectedSign 1. A negative periods value is also raised to 1.
     */
    private fun orderParams(packageCode: String, cycle: String, periods: Int, selectedSign: Boolean): Map<String, Any> = mapOf(
        "packageCode" to packageCode,
        "cycle" to cycle.ifBlank { "MONTH" },
        "periods" to periods.coerceAtLeast(1),
        "selectedSign" to if (selectedSign) 1 else 0,
    )

    /**
     * Signing is addressed only by the order number in the URL.
     */
    fun sign(orderNo: String, callback: ApiCallback<PackageSign>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/sign", mapOf("orderNo" to orderNo))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<PackageSign>>() {}.type
        okHttpManager.executeRequest<PackageSign>(url, "POST", body, tokenParams(), type, callback)
    }

    fun cancelAgreement(callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/package/agreement/cancel")
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest<Any>(url, "POST", body, tokenParams(), type, callback)
    }

    fun fetchAccountFunds(callback: ApiCallback<AccountFunds>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/pay/account/funds")
        val type = object : TypeToken<ApiResponse<AccountFunds>>() {}.type
        okHttpManager.executeRequest<AccountFunds>(url, "GET", null, tokenParams(), type, callback)
    }

    /**
     * With no logged-in user the iv_token parameter is still sent, as an empty string.
     */
    private fun tokenParams() = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
}
