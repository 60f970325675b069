/*
 * Client for two i18n endpoints that both go through OkHttpManager and send the stored user's
 * iv_token as a header. One reads the server's locale info and, through AdoptServerLocaleCallback,
 * applies it unless the user has explicitly chosen a language. The other pushes the chosen tag
 * with an empty JSON body, and its result is ignored.
 */
package com.norlalor.api.i18n

import com.norlalor.ApplicationContext
import com.norlalor.api.OkHttpManager
import com.norlalor.utils.format.LocaleManager
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * I18n API 客户端
 */
object I18nService {

    /**
     * locales 响应数据
     * 字段全部 nullable
     */
    data class LocaleInfo(
        val supported: List<String>? = null,
        val systemDefault: String? = null,
        val tenantDefault: String? = null,
        val userPreference: String? = null,
        val resolved: String? = null
    )

    /**
     * 拉 `webconsole/i18n/locales` 并采用服务端语言
     * 用户已显式选择语言(explicit)时直接返回,不请求网络
     *
     * locales 接口失败时 onFailure 静默
     */
    fun adoptServerLocale() {
        val context = ApplicationContext.instance
        /**
         * The explicit check runs first so a user's own choice is not replaced and no request is
         * sent.
         */
        if (LocaleManager.isExplicit(context!!)) {
            return
        }
        val okHttp = OkHttpManager.instance
        val cb = AdoptServerLocaleCallback(context)
        /**
         * With no stored user, the header carries an empty token.
         */
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttp.executeRequest(
            url = "webconsole/i18n/locales",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to ivToken),
            responseType = AdoptServerLocaleTypeToken().type,
            callback = cb
        )
    }

    /**
     * 把当前选择的语言同步到服务端 `webconsole/i18n/user-preference`
     *
     * tag 为 null 时映射 `auto`(跟随系统)
     *
     * 请求体为空 JSON `{}`
     */
    fun updateUserPreference(tag: String?) {
        // A null tag becomes auto, so updateUserPreference(null) sends PUT
        // webconsole/i18n/user-preference?locale=auto.
        val bcp47 = tag ?: "auto"
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val okHttp = OkHttpManager.instance
        okHttp.executeRequest(
            url = "webconsole/i18n/user-preference?locale=$bcp47",
            method = "PUT",
            requestBody = "{}".toRequestBody(okHttp.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ivToken),
            responseType = UpdateUserPreferenceTypeToken().type,
            callback = UpdateUserPreferenceCallback()
        )
    }
}
