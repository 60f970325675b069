/*
 * Requests a module's tag list by GET through the shared OkHttpManager, sending the stored user
 * token as iv_token and passing the callback along.
 */
package com.norlalor.api.tag

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PubTag
import com.google.common.reflect.TypeToken

object TagService {
    
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * 获取标签列表
     */
    fun moduleTagList(
        moduleId: String,
        callback: ApiCallback<List<PubTag>>
    ) {
        // With no stored user the token is empty, but the request is still sent.
        val token = ApplicationContext.getPrefsManager().user?.iv_token ?: ""
        okHttpManager.executeRequest(
            "webconsole/tag/list/$moduleId",
            "GET",
            null,
            mapOf("iv_token" to token),
            object : TypeToken<ApiResponse<List<PubTag>>>() {}.type,
            callback
        )
    }
}
