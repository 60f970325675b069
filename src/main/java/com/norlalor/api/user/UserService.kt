/*
 * Wraps the user and organization endpoints of the server API. Each public method builds a path or
 * parameterized URL, a header map and a Gson type for the response envelope, then passes them to
 * the shared OkHttpManager instance, which delivers the decoded data or an error string to the
 * caller's callback. Authenticated calls read iv_token from the stored user at call time and send
 * an empty string when no user is stored; the login, code and registration calls send no headers.
 * sendRegisterCode chains a challenge request, a local proof-of-work search and a second request
 * whose raw envelope it inspects.
 */
package com.norlalor.api.user

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.EnvelopeCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.LoginMethod
import com.norlalor.model.MyDept
import com.norlalor.model.PubDept
import com.norlalor.model.PubThirdParty
import com.norlalor.model.PubUserClinicSchedule
import com.norlalor.model.User
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Being an object, it holds no per-call state; the only shared members are the tag and the manager
 * reference, so methods can be called in any order and from any caller.
 */
object UserService {
    private const val TAG = "UserService"
    /**
     * Fetched once when the object is first initialized and reused by every method, so all
     * requests share whatever configuration the manager holds.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * Parameters go into the URL through CommonUtils.buildRelativeUrl, while the POST body is an
     * empty string typed with the manager's JSON media type. The same pattern is used by
     * createRoot, createSubTeam, joinTeam and switchDept.
     */
    fun createTeam(teamName: String, callback: ApiCallback<AddTeamResponse>) {
        val params = mapOf("teamName" to teamName)
        val url = CommonUtils.buildRelativeUrl("webconsole/org/add/team", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The token is read fresh on every call, so a login or logout between calls changes what
        // is sent; with no stored user the header is still present, holding an empty string.
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<AddTeamResponse> at runtime so Gson can decode the nested data field into
        // the right class.
        val responseType = object : TypeToken<ApiResponse<AddTeamResponse>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, responseType, callback)
    }

    /**
     * All five values are passed as URL parameters in the insertion order of the map; none is
     * checked for being empty before sending.
     */
    fun createRoot(deptName: String, abbrName: String, deptCode: String, districtName: String, teamId: String, callback: ApiCallback<String>) {
        val params = mapOf(
            "deptName" to deptName,
            "abbrName" to abbrName,
            "deptCode" to deptCode,
            "districtName" to districtName,
            "teamId" to teamId
        )
        val url = CommonUtils.buildRelativeUrl("webconsole/org/add/root", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, responseType, callback)
    }

    /**
     * Sends only deptName and parentId, using the same endpoint path as createRoot.
     */
    fun createSubTeam(deptName: String, parentId: String, callback: ApiCallback<String>) {
        val params = mapOf(
            "deptName" to deptName,
            "parentId" to parentId
        )
        val url = CommonUtils.buildRelativeUrl("webconsole/org/add/root", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, responseType, callback)
    }

    /**
     * Submits the given code as a URL parameter with the current token; the callback receives the
     * string data of the envelope.
     */
    fun joinTeam(code: String, callback: ApiCallback<String>) {
        val params = mapOf("code" to code)
        val url = CommonUtils.buildRelativeUrl("webconsole/org/admit", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, responseType, callback)
    }

    /**
     * A GET with a null body; this path begins with a slash while the others do not, and it is
     * passed to the manager as is.
     */
    fun fetchMyDeptList(callback: ApiCallback<List<PubDept>>) {
        val path = "/webconsole/user/mydepts"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<List<PubDept>>>() {}.type
        okHttpManager.executeRequest(path, "GET", null, headers, responseType, callback)
    }

    /**
     * No parameters are sent; the account acted on is identified only by the iv_token header.
     */
    fun deleteUser(callback: ApiCallback<Any>) {
        val path = "webconsole/user/delete"
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, callback)
    }

    /**
     * Credentials are sent as a form-encoded body rather than URL parameters, and no token header
     * is attached because none exists before login.
     */
    fun login(userCode: String, password: String, callback: ApiCallback<User>) {
        val path = "webconsole/user/login"
        val params = mapOf("userCode" to userCode, "password" to password)
        val headers = mapOf<String, String>()
        val formBodyBuilder = okhttp3.FormBody.Builder()
        params.forEach { (key, value) -> formBodyBuilder.add(key, value) }
        val body = formBodyBuilder.build()
        val responseType = object : TypeToken<ApiResponse<User>>() {}.type
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, callback)
    }

    /**
     * A GET with the code and appId as URL parameters and no headers; the resulting User arrives
     * through the callback.
     */
    fun loginWechat(code: String, appId: String, callback: ApiCallback<User>) {
        val params = mapOf("code" to code, "appId" to appId)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/login/wechat/app", params)
        val headers = mapOf<String, String>()
        val responseType = object : TypeToken<ApiResponse<User>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Sends app version, platform and channel as URL parameters without a token, so it can run
     * before any user is stored; the callback receives a list of LoginMethod.
     */
    fun fetchLoginMethod(appVersion: String, platform: String, channel: String, callback: ApiCallback<List<LoginMethod>>) {
        val params = mapOf("appVersion" to appVersion, "platform" to platform, "channel" to channel)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/login/methods", params)
        val headers = mapOf<String, String>()
        val responseType = object : TypeToken<ApiResponse<List<LoginMethod>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Unauthenticated GET returning a list of PubThirdParty for the given platformType and scene.
     */
    fun fetchPlatformInfo(platformType: String, scene: String, callback: ApiCallback<List<PubThirdParty>>) {
        val params = mapOf("platformType" to platformType, "scene" to scene)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/thirdparty/apps", params)
        val headers = mapOf<String, String>()
        val responseType = object : TypeToken<ApiResponse<List<PubThirdParty>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Three-step flow: request a challenge, search for a nonce locally, then post the nonce to the
     * send-code endpoint. The caller's callback is invoked exactly once, from whichever step ends
     * the flow, with either the final envelope data or an error string.
     */
    fun sendRegisterCode(phone: String, scene: String = "login", callback: ApiCallback<Any>) {
        val path = "webconsole/user/challenge"
        // The botSignals value is a fixed JSON string and fingerprint is empty; the identical pair
        // is sent again in step three.
        val params = mapOf(
            "phone" to phone,
            "botSignals" to "{\"webdriver\":false,\"phantom\":false,\"pluginCount\":0,\"chromeOk\":true,\"canvasHash\":\"\",\"webglRenderer\":\"\",\"screenOk\":true,\"localeOk\":true,\"automationFeatures\":[],\"headlessFeatures\":[]}",
            "fingerprint" to "")
        Timber.d("=== sendRegisterCode ===")
        Timber.d("login request prepared")
        Timber.d("botSignals collected")
        Timber.d("入参 fingerprint=\"\"")
        Timber.d("Step1: 请求 challenge, url=$path")
        val headers = mapOf<String, String>()
        val formBodyBuilder = okhttp3.FormBody.Builder()
        params.forEach { (key, value) -> formBodyBuilder.add(key, value) }
        val body = formBodyBuilder.build()
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        
        // An inner callback replaces the caller's so the challenge response can be parsed here
        // instead of being handed straight back.
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                Timber.d("Step1 返回成功")
                // With a response type of Any, Gson decodes a JSON object into a Map, so anything
                // else (a string, list or null) is treated as a failed challenge.
                val response = data as? Map<*, *>
                if (response == null) {
                    Timber.d("Step1 返回格式异常, 不是Map")
                    callback.onFailure(AppStrings.get(R.string.i18n_failed_to_get_challenge))
                    return
                }
                
                // Missing keys become empty strings rather than null, which the check below then
                // rejects.
                val challengeId = response["challengeId"]?.toString() ?: ""
                val challenge = response["challenge"]?.toString() ?: ""
                // Gson decodes untyped JSON numbers as Double, so the cast goes through Number;
                // for example 5.0 becomes 5. A missing or non-numeric difficulty falls back to 4.
                val difficulty = (response["difficulty"] as? Number)?.toInt() ?: 4
                
                Timber.d("Step1 解析结果: challengeId=$challengeId, challenge=$challenge, difficulty=$difficulty")
                
                // Either value being empty stops the flow before any hashing work is done.
                if (challengeId.isEmpty() || challenge.isEmpty()) {
                    Timber.d("Step1 challenge为空")
                    callback.onFailure(AppStrings.get(R.string.i18n_failed_to_get_challenge))
                    return
                }
                
                Timber.d("Step2: 开始计算 PoW nonce, challenge=$challenge, difficulty=$difficulty")
                // Runs synchronously inside this callback, so step three starts only after the
                // search finishes; with difficulty 4 roughly one nonce in 65,536 qualifies, while
                // the search may take up to 10,000,001 hashes before giving up.
                val powNonce = computePowNonce(challenge, difficulty)
                Timber.d("Step2 PoW结果: nonce=$powNonce")
                
                // An empty nonce means the search limit was reached without a match.
                if (powNonce.isEmpty()) {
                    Timber.d("Step2 PoW计算失败")
                    callback.onFailure(AppStrings.get(R.string.i18n_pow_calculation_failed))
                    return
                }
                
                // Recomputes the hash of the found nonce only to log it; the result does not
                // affect the request.
                val digest = java.security.MessageDigest.getInstance("SHA-256")
                val inputStr = "$challenge$powNonce"
                val hashBytes = digest.digest(inputStr.toByteArray(Charsets.UTF_8))
                val hashHex = hashBytes.joinToString("") { "%02x".format(it) }
                Timber.d("Step2 验证: SHA256($challenge + $powNonce) = $hashHex")
                Timber.d("Step2 前${difficulty}位hex: ${hashHex.take(difficulty)}")
                
                // Only the exact scene "register" selects the check endpoint; the default "login"
                // and every other value use the plain send-code path.
                val checkPath = if (scene == "register") {
                    "webconsole/user/send/registercode/check"
                } else {
                    "webconsole/user/send/registercode"
                }
                // The challengeId ties this request to the challenge from step one, and scene is
                // forwarded as given.
                val checkParams = mapOf(
                    "phone" to phone,
                    "scene" to scene,
                    "challengeId" to challengeId,
                    "powNonce" to powNonce,
                    "botSignals" to "{\"webdriver\":false,\"phantom\":false,\"pluginCount\":0,\"chromeOk\":true,\"canvasHash\":\"\",\"webglRenderer\":\"\",\"screenOk\":true,\"localeOk\":true,\"automationFeatures\":[],\"headlessFeatures\":[]}",
                    "fingerprint" to "")
                Timber.d("Step3: 发送验证码, scene=$scene")
                Timber.d("Step3 request prepared")
                val checkHeaders = mapOf<String, String>()
                val checkFormBodyBuilder = okhttp3.FormBody.Builder()
                checkParams.forEach { (key, value) -> checkFormBodyBuilder.add(key, value) }
                val checkBody = checkFormBodyBuilder.build()
                val responseEnvelopeType = object : TypeToken<ApiResponse<Any>>() {}.type
                // Uses executeRequestEnvelope so the whole ApiResponse is available, letting the
                // code read msg and data together instead of only data.
                okHttpManager.executeRequestEnvelope(checkPath, "POST", checkBody, checkHeaders, responseEnvelopeType, object : EnvelopeCallback<Any> {
                    override fun onSuccess(envelope: ApiResponse<Any>) {
                        Timber.d("Step3 返回 status=${envelope.status} msg=${envelope.msg}")
                        // Only a Boolean false in data counts as failure; null, true or any other
                        // value is passed to onSuccess. A null msg falls back to the localized
                        // send-failure string.
                        if (envelope.data == false) {
                            callback.onFailure(envelope.msg ?: AppStrings.get(R.string.i18n_failed_to_send_verification_code))
                        } else {
                            callback.onSuccess(envelope.data)
                        }
                    }

                    // Transport or server errors from step three are forwarded unchanged to the
                    // caller.
                    override fun onFailure(error: String) {
                        Timber.d("Step3 失败 error=$error")
                        callback.onFailure(error)
                    }
                })
            }
            // A failed challenge request ends the flow here; no hashing or second request happens.
            override fun onFailure(error: String) {
                Timber.d("Step1 失败 error=$error")
                callback.onFailure(error)
            }
        })
    }

    // Searches for a nonce whose SHA-256(challenge + nonce) starts with `difficulty` zero hex digits.
    private fun computePowNonce(challenge: String, difficulty: Int): String {
        // Nonces are tried in increasing order from 0, so the smallest qualifying nonce is
        // returned, as its decimal string.
        var nonce = 0L
        // One digest instance is reused; each digest() call finishes and resets it, so every
        // attempt hashes only its own input.
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        
        // The bound is inclusive, giving 10,000,001 attempts before returning the empty string
        // that signals failure.
        while (nonce <= 10000000L) {
            // The nonce is appended as decimal text, for example challenge "abc" and nonce 42 hash
            // the UTF-8 bytes of "abc42"; the server must hash the same concatenation.
            val inputStr = challenge + nonce.toString()
            val hashBytes = digest.digest(inputStr.toByteArray(Charsets.UTF_8))
            
            // A zero difficulty matches on the first byte, so nonce 0 is returned at once.
            if (checkLeadingHexZeros(hashBytes, difficulty)) {
                return nonce.toString()
            }
            nonce++
        }
        return ""
    }

    // Checks nibble by nibble that the hash begins with `hexZeros` zero hex digits.
    private fun checkLeadingHexZeros(hash: ByteArray, hexZeros: Int): Boolean {
        // Counts down the zero nibbles still required; each byte supplies up to two, high nibble
        // first.
        var remainingZeros = hexZeros
        for (byteVal in hash) {
            // Masking with 0xF after the shift removes the sign bits that toInt adds for negative
            // bytes, so each nibble is in the range 0 to 15.
            val highNibble = (byteVal.toInt() shr 4) and 0xF
            val lowNibble = byteVal.toInt() and 0xF
            // Example with hexZeros 3: byte 0 must be 0x00, then byte 1 needs only a zero high
            // nibble, so 0x0F passes and the check returns true at the end of that byte.
            if (remainingZeros > 0) {
                if (highNibble != 0) return false
                remainingZeros--
            }
            if (remainingZeros > 0) {
                if (lowNibble != 0) return false
                remainingZeros--
            }
            // Returns as soon as enough leading zeros are seen, without inspecting the rest of the
            // hash.
            if (remainingZeros == 0) return true
        }
        // Reached only when the hash runs out first: true for an empty hash with zero required,
        // false when more zeros were required than there are nibbles or the count was negative.
        return remainingZeros == 0
    }

    /**
     * Sends the SMS code and phone as URL parameters on a GET with no token; the callback receives
     * the User returned by the server.
     */
    fun loginSms(code: String, phone: String, callback: ApiCallback<com.norlalor.model.User>) {
        val params = mapOf("code" to code, "phone" to phone)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/login/phone", params)
        val headers = mapOf<String, String>()
        val responseType = object : TypeToken<ApiResponse<com.norlalor.model.User>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Same parameters as loginWechat, but sent with the current user's token to a different
     * endpoint.
     */
    fun bindWechat(code: String, appId: String, callback: ApiCallback<Any>) {
        val params = mapOf("code" to code, "appId" to appId)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/bindWechat", params)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * A GET with no parameters; the account is identified only by the iv_token header.
     */
    fun unbindWechat(callback: ApiCallback<Any>) {
        val url = "webconsole/user/unbindWechat"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Uses a mutable HashMap so the optional name can be added conditionally before the URL is
     * built.
     */
    fun bindPhone(phone: String, code: String, name: String?, callback: ApiCallback<Any>) {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["code"] = code
        // A null, empty or whitespace-only name is left out of the request entirely rather than
        // sent blank.
        if (!name.isNullOrBlank()) {
            params["name"] = name
        }
        val url = CommonUtils.buildRelativeUrl("webconsole/user/phone/bind", params)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Token-only GET; the data is typed as Any, so callers must inspect its runtime type
     * themselves.
     */
    fun fetchPhoneBindStatus(callback: ApiCallback<Any>) {
        val url = "webconsole/user/phone/isBind"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Sends the new name as a URL parameter on a GET; no check for an empty name is done here.
     */
    fun updateMyInfo(userName: String, callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/user/update/myinfo", mapOf("userName" to userName))
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * The callback comes first, so platformID can be omitted and takes its default of 2 without
     * naming arguments.
     */
    fun imLogin(
        callback: ApiCallback<Map<String, String>>,
        platformID: Int = 2
    ) {
        // The map holds an Int value, so buildRelativeUrl receives a map of String to Int here.
        val params = mapOf("platformID" to platformID)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/im/login", params)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : com.google.gson.reflect.TypeToken<com.norlalor.api.ApiResponse<Map<String, String>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, responseType, callback)
    }

    /**
     * Registration is a form POST without a token, since the user may not exist yet.
     */
    fun registerPhone(
        userPhone: String,
        phoneCode: String,
        realName: String,
        employer: String? = "",
        email: String? = "",
        callback: ApiCallback<Any>
    ) {
        val path = "webconsole/user/phone/register"
        val params = mutableMapOf(
            "userPhone" to userPhone,
            "phoneCode" to phoneCode,
            "realName" to realName
        )
        // A null or blank employer or email is dropped from the form, so the default empty strings
        // also send nothing.
        employer?.takeIf { it.isNotBlank() }?.let { params["employer"] = it }
        email?.takeIf { it.isNotBlank() }?.let { params["email"] = it }
        val headers = mapOf<String, String>()
        val formBodyBuilder = okhttp3.FormBody.Builder()
        params.forEach { (key, value) -> formBodyBuilder.add(key, value) }
        val body = formBodyBuilder.build()
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, callback)
    }

    /**
     * The parameter key is deptId even though the argument is named deptID; the callback receives
     * the MyDept returned by the server.
     */
    fun switchDept(deptID: String, callback: ApiCallback<MyDept>) {
        val params = mapOf("deptId" to deptID)
        val url = CommonUtils.buildRelativeUrl("webconsole/user/switch/dept", params)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<MyDept>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, responseType, callback)
    }

    /**
     * The code and new password travel in a form body, not the URL, together with the current
     * token.
     */
    fun changePassword(code: String, newPwd: String, callback: ApiCallback<Any>) {
        val path = "webconsole/user/change/password"
        val params = mapOf("code" to code, "newPwd" to newPwd)
        val formBodyBuilder = okhttp3.FormBody.Builder()
        params.forEach { (key, value) -> formBodyBuilder.add(key, value) }
        val body = formBodyBuilder.build()
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, callback)
    }

    /**
     * Token-only GET returning the current user's PubUserClinicSchedule.
     */
    fun fetchClinicSchedule(callback: ApiCallback<PubUserClinicSchedule>) {
        val path = "webconsole/user/clinicSchedule"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val responseType = object : TypeToken<ApiResponse<PubUserClinicSchedule>>() {}.type
        okHttpManager.executeRequest(path, "GET", null, headers, responseType, callback)
    }

    /**
     * Both values are sent as form fields with the token; they are passed through unchanged, so
     * any formatting of clinicTime is up to the caller.
     */
    fun saveClinicSchedule(clinicTime: String, clinicLocation: String, callback: ApiCallback<String>) {
        val path = "webconsole/user/clinicSchedule/save"
        val params = mapOf("clinicTime" to clinicTime, "clinicLocation" to clinicLocation)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val formBodyBuilder = okhttp3.FormBody.Builder()
        params.forEach { (key, value) -> formBodyBuilder.add(key, value) }
        val body = formBodyBuilder.build()
        val responseType = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(path, "POST", body, headers, responseType, callback)
    }
}
