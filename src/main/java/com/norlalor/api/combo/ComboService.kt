/*
 * Wraps the combo-option endpoints: a GET fetches the option list for a module and combo key, and
 * a POST adds a new option value. Two further overloads reuse the GET. One reshapes each option
 * into a ComboDataResponse item, and one accepts a nullable key; the JvmName annotations stop the
 * three same-named methods from clashing on the JVM. Every call reads the current user's token
 * from preferences when it runs and hands the path, headers, body and a captured response type to
 * the shared OkHttpManager, which answers through the supplied callback.
 */
package com.norlalor.api.combo

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.ViewCombo
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.FormBody

object ComboService {
    private val okHttpManager = OkHttpManager.getInstance()

    fun getComboData(moduleId: String, comboUID: String, callback: ApiCallback<List<ViewCombo>>) {
        val queryParams = mapOf("comboUID" to comboUID)
        val relativePath = CommonUtils.buildRelativeUrl("webconsole/comboData/get/$moduleId", queryParams)
        // When no user is stored, the token header is still sent, with an empty value.
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""))
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<List<ViewCombo>>, which a plain class literal would lose to erasure.
        val type = object : TypeToken<ApiResponse<List<ViewCombo>>>() {}.type
        okHttpManager.executeRequest<List<ViewCombo>>(
            relativePath,
            "GET",
            null,
            headers,
            type,
            callback
        )
    }

    /** [getComboData] as ComboDataResponse items (uid = name = value = the option text), for the AI result pages. */
    @JvmName("getComboDataItems")
    fun getComboData(id: String, comboUID: String, callback: ApiCallback<ComboDataResponse>) =
        getComboData(id, comboUID, object : ApiCallback<List<ViewCombo>> {
            // Every field of each item takes the option's comboValue, so an option "A" becomes
            // Item(uid="A", name="A", value="A"); a null list stays null rather than becoming
            // empty.
            override fun onSuccess(data: List<ViewCombo>?) =
                callback.onSuccess(ComboDataResponse(data?.map { ComboDataResponse.Item(uid = it.comboValue, name = it.comboValue, value = it.comboValue) }))
            override fun onFailure(error: String) = callback.onFailure(error)
        })

    /** [getComboData] for the callers that name the combo key parentUID. */
    @JvmName("getComboDataByParent")
    fun getComboData(moduleId: String, parentUID: String?, callback: ApiCallback<List<ViewCombo>>) =
        getComboData(moduleId, parentUID.orEmpty(), callback)

    fun addComboData(moduleId: String, comboUID: String, comboValue: String, callback: ApiCallback<String>) {
        val relativePath = CommonUtils.buildRelativeUrl("webconsole/comboData/add/$moduleId")
        val postParams = mapOf("comboUID" to comboUID, "comboValue" to comboValue)
        // Fields are sent form-encoded in map insertion order: comboUID first, then comboValue.
        val body = FormBody.Builder().apply {
            postParams.forEach { (key, value) ->
                add(key, value)
            }
        }.build()
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest<String>(
            relativePath,
            "POST",
            body,
            headers,
            type,
            callback
        )
    }
}
