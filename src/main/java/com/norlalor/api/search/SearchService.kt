/*
 * Loads one module's field tree by POSTing an empty JSON body to a path that carries the module
 * id, with the user's iv_token header. The parsed FieldTreeNode is delivered through the callback.
 */
package com.norlalor.api.search

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.FieldTreeNode
import com.norlalor.utils.CommonUtils

import okhttp3.RequestBody.Companion.toRequestBody

object SearchService {

    private val okHttpManager = OkHttpManager.getInstance()

    /** 加载指定模块的字段树 */
    fun fetchFieldTree(moduleId: String, callback: ApiCallback<FieldTreeNode>) {
        // OkHttp needs a body for POST, so an empty string is sent with the manager's JSON media
        // type.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl("webconsole/search/load/tree/$moduleId"),
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : com.google.common.reflect.TypeToken<com.norlalor.api.ApiResponse<FieldTreeNode>>() {}.type,
            callback = callback
        )
    }
}
