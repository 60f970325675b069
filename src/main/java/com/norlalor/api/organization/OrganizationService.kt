/*
 * Wraps the organization endpoints of a web console API: listing teams, fetching a team's
 * department tree, paging a department's members, renaming a department, assigning a member's
 * role, and inviting or removing a member. Every method reads the stored user's iv_token, using an
 * empty string when no user is stored, and sends it as the iv_token header. Each method builds a
 * Gson TypeToken for the ApiResponse wrapper around its expected data and hands the request to the
 * shared OkHttpManager together with the caller's callback. None of the methods returns anything;
 * results come only through that callback. Write requests send either a JSON body or an empty body
 * with their values in the query string.
 */
package com.norlalor.api.organization

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.OrganizationNode
import com.norlalor.model.PubDeptMember
import com.norlalor.model.RecordResponse
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody.Companion.toRequestBody

object OrganizationService {
    /**
     * The manager instance is fetched once, when the object is first used, and every request
     * method here shares it.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取企业列表
     */
    fun fetchTeams(callback: ApiCallback<List<AddTeamResponse>>) {
        // With no stored user, the header still goes out, carrying an empty token.
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        // The anonymous TypeToken subclass keeps the full generic type that erasure would drop, so
        // the response can be parsed as ApiResponse<List<AddTeamResponse>>.
        val responseType: Type = object : TypeToken<ApiResponse<List<AddTeamResponse>>>() {}.type
        okHttpManager.executeRequest("webconsole/org/teams", "GET", null, headers, responseType, callback)
    }

    /**
     * 获取企业的部门树形结构
     * @param teamId 企业 ID
     */
    fun fetchOrgTree(teamId: String, callback: ApiCallback<List<OrganizationNode>>) {
        // teamId is put straight into the query string by interpolation, while the methods below
        // build their URLs through CommonUtils.buildRelativeUrl.
        val url = "webconsole/org/dept/tree?teamId=$teamId"
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        val responseType: Type = object : TypeToken<ApiResponse<List<OrganizationNode>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }


    /**
     * 更新部门基本信息
     * @param deptId 部门 ID (路径参数)
     * @param name 部门名称
     */
    fun updateDept(deptId: String, name: String,  callback: ApiCallback<Any>) {
        // Only the department id is in the path; the new name travels in the JSON body built
        // below.
        val url = CommonUtils.buildRelativeUrl("webconsole/org/update/dept/$deptId")
        
        // 构建请求参数
        val jsonParams = mapOf(
            "name" to name,
            "abbrName" to "" // 暂不修改简称，只传空字符串
        )
        
        // A new Gson instance serializes the map in insertion order, so a name of Sales gives
        // {"name":"Sales","abbrName":""}.
        val jsonString = com.google.gson.Gson().toJson(jsonParams)
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        
        // The token travels as the iv_token header, as in the other methods.
        val headers = mapOf("iv_token" to token)
        // The manager's JSON_MEDIA_TYPE sets the body's content type.
        val requestBody = jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val responseType: Type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, responseType, callback)
    }


    /**
     * 获取企业成员列表
     * @param id 部门 ID
     * @param keyword 搜索关键字（可选）
     * @param current 当前页码
     * @param size 每页数量
     */
    fun fetchTeamMemberList(id: String,
                            keyword: String? = "",
                            current: String? = "1",
                            size: String? = "",
                            callback: ApiCallback<RecordResponse<PubDeptMember>>) {
        // With the defaults, the query asks for page 1 with an empty keyword and an empty size.
        // The map entries are nullable, and how null or empty values are rendered is left to
        // buildRelativeUrl.
        val url = CommonUtils.buildRelativeUrl("/webconsole/org/list/members/$id", mapOf(
            "keyword" to keyword,
            "current" to current,
            "size" to size
        ))
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        // The member page is parsed as an ApiResponse wrapping a RecordResponse of PubDeptMember.
        val responseType: Type = object : TypeToken<ApiResponse<RecordResponse<PubDeptMember>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * 分配用户权限
     * @param userId 用户ID
     * @param deptId 部门ID
     * @param roleCode 角色代码
     */
    fun setTeamMemberRole(userId: String,
                          deptId: String,
                          roleCode: String,
                          callback: ApiCallback<Any>) {
        // All three values go in the query string, and the POST body stays empty.
        val url = CommonUtils.buildRelativeUrl("/webconsole/org/assign/permission", mapOf(
            "userId" to userId,
            "deptId" to deptId,
            "roleCode" to roleCode
        ))
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        // POST 请求，空 body
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val responseType: Type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, responseType, callback)
    }

    /**
     * 邀请成员加入团队
     * @param name 用户名
     * @param team 部门ID
     * @param phone 手机号
     * @param role 角色代码
     */
    fun teamMemberInvite( team: String,name: String, phone: String, role: String,
                          callback: ApiCallback<Any>) {
        // Arguments come in the order team (the dept id), name, phone, role, which differs from the
        // doc comment. All four are sent as query values.
        val url = CommonUtils.buildRelativeUrl("/webconsole/org/invite", mapOf(
            "userName" to name,
            "deptId" to team,
            "phone" to phone,
            "roleCode" to role
        ))
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        // An empty JSON-typed body is passed instead of null because this POST carries all its
        // data in the query.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val responseType: Type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, responseType, callback)
    }

    /**
     * 删除成员
     * @param userId 用户ID
     * @param deptId 部门ID
     */
    fun deleteTeamMember(userId: String, deptId: String, callback: ApiCallback<Any>) {
        // Removal is a POST that identifies the member by userId together with deptId, both sent
        // as query values.
        val url = CommonUtils.buildRelativeUrl("/webconsole/org/delete/member", mapOf(
            "userId" to userId,
            "deptId" to deptId
        ))
        val token = ApplicationContext.prefsManager.user?.iv_token ?: ""
        val headers: Map<String, String> = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val responseType: Type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, responseType, callback)
    }


}
