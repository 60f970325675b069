/*
 * Queries the current user's permissions: the roles within one module, and whether the user is a
 * centre or system administrator. Each call sends a GET with the stored user's token as a header
 * and gives the result to the caller's ApiCallback.
 */
package com.norlalor.api.user

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.ModuleRoles
import com.google.common.reflect.TypeToken

/** 当前用户在模块 / 中心 / 系统层面的权限查询 */
object PermissionService {
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * Built on each call so the latest stored user is used; with no user, an empty token is sent.
     */
    private fun headers() = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))

    fun fetchModuleRoles(moduleId: String, callback: ApiCallback<ModuleRoles>) {
        // Guava's TypeToken captures the whole envelope type, generic payload included.
        val type = object : TypeToken<ApiResponse<ModuleRoles>>() {}.type
        okHttpManager.executeRequest("webconsole/user/module/roles/$moduleId", "GET", null, headers(), type, callback)
    }

    fun fetchCenterAdmin(callback: ApiCallback<Boolean>) {
        val type = object : TypeToken<ApiResponse<Boolean>>() {}.type
        okHttpManager.executeRequest("webconsole/user/centerAdmin", "GET", null, headers(), type, callback)
    }

    fun fetchSysAdmin(callback: ApiCallback<Boolean>) {
        val type = object : TypeToken<ApiResponse<Boolean>>() {}.type
        okHttpManager.executeRequest("webconsole/user/sysAdmin", "GET", null, headers(), type, callback)
    }
}
