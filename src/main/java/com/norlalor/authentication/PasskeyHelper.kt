/*
 * Registers, authenticates and logs in with a passkey-style credential: PasskeyService exchanges
 * data with the server, and the signing key stays in the Android Keystore. Registration fetches a
 * server challenge and creates a key pair under a random Base64URL alias. It builds authenticator
 * and attestation data, sends them for verification, and on success stores the alias against the
 * logged-in user's userCode through PasskeyCredentialManager. Authentication and login each fetch
 * a fresh challenge and hash clientDataJSON. They sign authenticator data joined with that hash
 * through signWithBiometricIfNeeded, which asks for biometrics only when the key requires it. The
 * stored alias doubles as the id and rawId sent to the server, so that local map ties registration
 * to every later signature.
 */
package com.norlalor.authentication

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.passkey.PasskeyService
import com.norlalor.model.Item
import com.norlalor.model.User
import com.norlalor.utils.AppStrings
import com.norlalor.utils.PackageGate
import com.norlalor.views.PasskeyCredentialPickerPopup
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import timber.log.Timber

/**
 * Passkey 生物识别辅助类
 *
 * 利用生物识别 + Android Keystore 实现硬件绑定的 Passkey 认证
 *
 * ## 签名流程
 * 所有签名操作均通过 [signWithBiometricIfNeeded] 执行。
 * - [PasskeyNativeHelper.SignatureResult.AuthRequired]：密钥需用户认证，
 *   先触发生物识别，认证成功后从 KeyStore 取私钥签名并回调签名结果。
 * - [PasskeyNativeHelper.SignatureResult.Success]：密钥免认证，
 *   直接签名作为兜底，不触发生物识别。
 * - [PasskeyNativeHelper.SignatureResult.Error]：密钥构建/KeyStore异常，
 *   通过 [onError] 回调返回具体错误信息。
 */
object PasskeyHelper {

    /**
     * 根据 Passkey 签名结果执行对应操作
     *
     * 严格遵循 [PasskeyNativeHelper.SignatureResult] 三分支：
     * - Success: 密钥免认证，直接签名作为兜底
     * - AuthRequired: 密钥需用户认证，触发生物识别后再签名
     * - Error: 密钥构建/KeyStore 异常，直接回调返回错误信息
     *
     * @param activity FragmentActivity（AuthRequired 时需要）
     * @param savedAlias 密钥别名
     * @param signatureInput 待签名的数据
     * @param onSigned 签名成功回调（可在任意线程调用，调用方自行管理线程）
     * @param onError 错误回调（AuthRequired 认证失败/取消 或 Error 返回的错误信息）
     */
    @Throws(
        IOException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * The result is never returned; it arrives only through onSigned or onError. In the Success
     * and Error branches those callbacks run synchronously on the calling thread. In the
     * AuthRequired branch they are posted to the activity's UI thread once the biometric prompt
     * ends.
     */
    internal fun signWithBiometricIfNeeded(
        activity: FragmentActivity,
        savedAlias: String,
        signatureInput: ByteArray,
        onSigned: (ByteArray) -> Unit,
        onError: (String) -> Unit
    ) {
        // getSignatureObject inspects the key stored under savedAlias, and its result type alone
        // picks the branch; no biometric prompt is shown before this call.
        when (val signResult = PasskeyNativeHelper.getSignatureObject(savedAlias)) {
            is PasskeyNativeHelper.SignatureResult.Success -> {
                // 兜底：密钥免认证时直接签名
                try {
                    // The Signature carried by Success is used once: the input is fed with update,
                    // then sign produces the bytes handed to onSigned.
                    signResult.signature.update(signatureInput)
                    onSigned(signResult.signature.sign())
                } catch (e: Exception) {
                    // Any signing exception becomes a formatted message; a null exception message
                    // is replaced by an empty string so the text never contains the word null.
                    onError(AppStrings.get(R.string.passkey_sign_failed_fmt, e.message ?: ""))
                }
            }
            is PasskeyNativeHelper.SignatureResult.AuthRequired -> {
                BiometricAuthHelper.authenticate(activity, object : BiometricAuthHelper.BiometricAuthCallback {
                    override fun onSuccess() {
                        try {
                            // After the user authenticates, the key is looked up again instead of
                            // reusing a Signature object; AndroidKeyStore is loaded with a null
                            // parameter because it needs no input stream or password.
                            val keyStore = KeyStore.getInstance("AndroidKeyStore")
                            keyStore.load(null)
                            // If no key exists under savedAlias, getKey returns null and the cast
                            // on the next line throws; the catch below turns that into an onError
                            // message.
                            val keyEntry = keyStore.getKey(savedAlias, null)
                            val privateKey = keyEntry as java.security.PrivateKey

                            // SHA256withECDSA must match the EC key created at registration; the
                            // standard Java provider emits a DER-encoded ECDSA signature, which is
                            // sent to the server unchanged.
                            val signature = Signature.getInstance("SHA256withECDSA")
                            signature.initSign(privateKey)
                            signature.update(signatureInput)
                            val signatureBytes = signature.sign()

                            // Posting to the UI thread lets callers update views directly from
                            // onSigned.
                            activity.runOnUiThread { onSigned(signatureBytes) }
                        } catch (e: Exception) {
                            activity.runOnUiThread {
                                onError(AppStrings.get(R.string.passkey_sign_failed_fmt, e.message ?: ""))
                            }
                        }
                    }

                    // Biometric errors are forwarded with the helper's own message text,
                    // unchanged.
                    override fun onError(error: String) {
                        activity.runOnUiThread { onError(error) }
                    }

                    // Cancellation is folded into onError with a localized message, so callers
                    // handle a single failure path for both cancel and error.
                    override fun onCancelled() {
                        activity.runOnUiThread {
                            onError(AppStrings.get(R.string.passkey_user_cancelled_biometric))
                        }
                    }
                })
            }
            is PasskeyNativeHelper.SignatureResult.Error -> {
                // Key or KeyStore failures reported by the native helper reach onError at once,
                // without any prompt.
                onError(signResult.message)
            }
        }
    }

    /**
     * 显示操作提示弹窗
     *
     * 使用 XPopup 确认弹窗显示操作结果。
     */
    internal fun showTip(activity: FragmentActivity, message: String) {
        // Posting to the UI thread allows showTip to be called from network or biometric callbacks
        // on any thread.
        activity.runOnUiThread {
            // A confirm dialog with an empty title; both listeners are empty lambdas, so pressing
            // either button runs no extra action.
            XPopup.Builder(activity)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asConfirm(
                    "",
                    message,
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.got_it),
                    {},
                    {},
                    true
                )
                .show()
        }
    }

    // ========================= 注册流程 =========================

    /**
     * 启动 Passkey 注册流程
     *
     * 需具备终端认证功能并已录入生物识别；不满足要求时给出提示信息。
     * 注册成功后，获取用户 userCode 并将 Passkey credential ID 绑定到该账户。
     */
    fun startPasskeyRegistration(activity: FragmentActivity) {
        // When the terminal-auth feature check fails, registration stops here without showing a
        // tip of its own.
        if (!PackageGate.requireFeature(activity, "CAP_TERMINAL_AUTH")) return
        // A non-null value means biometrics are not ready; that text is embedded in the
        // registration-failed tip.
        val biometricError = BiometricAuthHelper.checkBiometricEnrolled(activity)
        if (biometricError != null) {
            showTip(activity, AppStrings.get(R.string.passkey_register_failed_fmt, biometricError))
            return
        }
        // For example, manufacturer Google and model Pixel 7 give "Google Pixel 7", which is sent
        // both as the challenge query and in the verification payload.
        val deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL}"
        // The fingerprint is computed before any network call and is only sent with the
        // verification request.
        val deviceFingerPrint = PasskeyNativeHelper.generateDeviceFingerprint()
        val queryParams = mapOf("deviceName" to deviceInfo)
        // Everything in onSuccess up to verifyRegistration runs synchronously inside this
        // callback, so one catch covers key generation and encoding.
        PasskeyService.getRegistrationChallenge(queryParams, object : ApiCallback<Map<String, Any>> {
            override fun onSuccess(options: Map<String, Any>?) {
                try {
                    // A missing or non-string challenge ends registration with a tip; the return
                    // exits onSuccess, so no key pair is generated.
                    val challenge = options?.get("challenge") as? String
                        ?: run {
                            showTip(activity, activity.getString(R.string.toast_register_failed, AppStrings.get(R.string.passkey_challenge_empty)))
                            return
                        }

                    Timber.d("getRegistrationOptions success")

                    // The server's user entry is read only for logging; a missing map or id yields
                    // an empty userId and does not stop registration.
                    val user = options["user"] as? Map<*, *>
                    val userId = user?.get("id") as? String ?: ""

                    Timber.d("getRegistrationOptions success, userId=$userId")

                    // 32 random bytes become the credential ID; the same bytes go into the
                    // authenticator data and, Base64URL-encoded, become the key alias.
                    val challengeBytes = ByteArray(32)
                    java.security.SecureRandom().nextBytes(challengeBytes)
                    // Because rawId is this alias string, the credential the server records
                    // matches the alias later used to find the private key when signing.
                    val alias = PasskeyNativeHelper.toBase64URL(challengeBytes)
                    Timber.d("开始生成密钥对 alias=$alias")

                    // The private key created under alias is the one signWithBiometricIfNeeded
                    // later loads from AndroidKeyStore by the same name.
                    val keyPair = PasskeyNativeHelper.generateKeyPairWithAlias(alias)
                    Timber.d("密钥对生成完成")

                    val publicKey = keyPair.public

                    // The public key is encoded with encodeCoseEc2PublicKey and embedded, together
                    // with the credential ID bytes, in the authenticator data.
                    val cosePublicKey = PasskeyNativeHelper.encodeCoseEc2PublicKey(publicKey)
                    // The rpId here must equal the value passed to
                    // buildAuthenticatorDataForAssertion in the authentication and login flows.
                    val authData = PasskeyNativeHelper.buildAuthenticatorData(
                        rpId = "rp.example",
                        credentialIdBytes = challengeBytes,
                        cosePublicKey = cosePublicKey
                    )
                    // The attestation object is built from authData alone and sent
                    // Base64URL-encoded in the response map.
                    val attestationObject = PasskeyNativeHelper.buildAttestationObject(authData)

                    Timber.d("开始调用 verifyRegistration")

                    // 构建 clientDataJSON
                    val clientDataJSON = """{"challenge":"$challenge","type":"webauthn.create"}"""
                    // Unlike the assertion flows, registration hashes nothing here; the UTF-8
                    // bytes are only Base64URL-encoded and sent, so the server receives exactly
                    // this JSON.
                    val clientDataBytes = clientDataJSON.toByteArray(Charsets.UTF_8)

                    // 提交注册验证
                    val params = mapOf(
                        "rawId" to alias,
                        "type" to "public-key",
                        "deviceName" to deviceInfo,
                        "fingerPrint" to deviceFingerPrint,
                        "response" to mapOf(
                            "attestationObject" to PasskeyNativeHelper.toBase64URL(attestationObject),
                            "clientDataJSON" to PasskeyNativeHelper.toBase64URL(clientDataBytes)
                        )
                    )
                    // This request completes asynchronously; exceptions thrown inside its
                    // callbacks are not caught by the enclosing try.
                    PasskeyService.verifyRegistration(params, object : ApiCallback<Any> {
                        override fun onSuccess(result: Any?) {
                            Timber.d("verifyRegistration success: $result")
                            // Success is shown as a registered-awaiting-authorization tip rather
                            // than as a finished login.
                            showTip(activity, activity.getString(R.string.device_registered_awaiting_authorization))
                            // 注册成功后，客户端存储 credential ID 与用户绑定
                            val userCode = ApplicationContext.getPrefsManager().getUser()?.userCode
                            if (userCode != null) {
                                PasskeyCredentialManager.saveCredentialId(activity, userCode, alias)
                            }
                        }

                        // The server's error text is shown in a tip and logged; no key cleanup is
                        // done for the alias generated above.
                        override fun onFailure(errorMsg: String) {
                            showTip(activity, activity.getString(R.string.toast_register_failed, errorMsg))
                            Timber.e("注册失败: $errorMsg")
                        }
                    })
                } catch (e: Throwable) {
                    // Catching Throwable also covers errors from key generation and encoding
                    // helpers, which would otherwise escape the network callback.
                    Timber.e(e, "注册过程异常")
                    showTip(activity, AppStrings.get(R.string.passkey_register_failed_fmt, e.message))
                }
            }

            // A failure to fetch the challenge is shown as a tip; no key pair exists yet at this
            // point.
            override fun onFailure(errorMsg: String) {
                Timber.e("获取注册选项失败: $errorMsg")
                showTip(activity, activity.getString(R.string.toast_register_failed, errorMsg))
            }
        })
    }

    // ========================= 认证流程（指定凭证） =========================

    /**
     * 启动 Passkey 认证流程
     *
     * 从本地存储中获取当前用户绑定的 credential ID，通过生物识别完成认证。
     *
     * @param activity FragmentActivity
     * @param callback 认证结果回调
     */
    fun startPasskeyAuthentication(activity: FragmentActivity, callback: ApiCallback<Any>) {
        // The logged-in user's userCode is the key used to find the local credential alias.
        val user = ApplicationContext.getPrefsManager().getUser()
        val userCode = user?.userCode
        if (userCode == null) {
            val msg = AppStrings.get(R.string.passkey_user_not_logged_in)
            Timber.e(msg)
            callback.onFailure(msg)
            return
        }

        // A null result means no passkey was registered on this device for the user; the caller
        // gets a short failure message and no tip is shown.
        val storedCredentialId = PasskeyCredentialManager.getCredentialId(activity, userCode)
        if (storedCredentialId == null) {
            Timber.i("当前用户未注册 Passkey，跳过启动时认证")
            callback.onFailure(AppStrings.get(R.string.passkey_not_registered_short))
            return
        }

        // The stored credential ID is passed on as the key alias.
        doPasskeyAuthentication(activity, storedCredentialId, callback)
    }

    /**
     * 启动 Passkey 认证流程（无 callback 版本）
     *
     * 结果提示由认证流程自身弹出。
     */
    fun startPasskeyAuthentication(activity: FragmentActivity) {
        // With this empty callback, the tips shown inside doPasskeyAuthentication are the only
        // feedback the user sees.
        startPasskeyAuthentication(activity, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(errorMsg: String) {
            }
        })
    }

    /**
     * 执行 Passkey 认证流程（生物识别 → 签名 → 验证）
     *
     * @param activity FragmentActivity
     * @param alias 密钥别名
     * @param callback 认证结果回调
     */
    fun doPasskeyAuthentication(activity: FragmentActivity, alias: String, callback: ApiCallback<Any>) {
        // Each attempt asks for new options, so every signature covers a challenge issued for that
        // one attempt.
        PasskeyService.getAuthenticationOptions(object : ApiCallback<Map<String, Any>> {
            override fun onSuccess(options: Map<String, Any>?) {
                // 读取 challenge 字段
                val challenge = options?.get("challenge") as? String
                    ?: run {
                        // A missing challenge is reported twice, as a tip for the user and through
                        // callback.onFailure for the caller, before returning from onSuccess.
                        val msg = activity.getString(R.string.failed_get_challenge)
                        Timber.e(msg)
                        showTip(activity, msg)
                        callback.onFailure(msg)
                        return
                    }

                // 校验当前设备凭证是否在允许列表中
                val allowCredentials = options["allowCredentials"] as? List<*> ?: emptyList<Any>()
                // isAllowed is true when any entry's id string equals the local alias.
                val isAllowed = allowCredentials.any { cred ->
                    val credMap = cred as Map<*, *>
                    (credMap["id"] as? String) == alias
                }
                // The check only affects logging: authentication continues either way, and nothing
                // is logged when the list is empty.
                if (!isAllowed) {
                    if (allowCredentials.isNotEmpty()) {
                        Timber.w("当前凭证不在服务端 allowCredentials 列表中，仍尝试认证")
                    }
                }

                // 构建 clientDataJSON
                val clientDataJSON = """{"type":"webauthn.get","challenge":"$challenge"}"""
                val clientDataBytes = clientDataJSON.toByteArray(Charsets.UTF_8)
                // The SHA-256 digest is always 32 bytes, so with N bytes of authData the signed
                // input is N + 32 bytes, authData first.
                val clientDataHash = java.security.MessageDigest.getInstance("SHA-256").digest(clientDataBytes)

                // 构建认证器数据（rpIdHash 必须与注册时一致）
                val authData = PasskeyNativeHelper.buildAuthenticatorDataForAssertion(rpId = "rp.example")

                // authData + clientDataHash 组成签名输入（WebAuthn 规范为两者拼接）
                val signatureInput = authData + clientDataHash

                // 签名（AuthRequired 触发生物识别，Success 直接签名）
                signWithBiometricIfNeeded(
                    activity = activity,
                    savedAlias = alias,
                    signatureInput = signatureInput,
                    onSigned = { signatureBytes ->
                        // 构建认证响应
                        val params = mapOf(
                            "id" to alias,
                            "rawId" to alias,
                            "type" to "public-key",
                            "response" to mapOf(
                                "authenticatorData" to PasskeyNativeHelper.toBase64URL(authData),
                                "clientDataJSON" to PasskeyNativeHelper.toBase64URL(clientDataBytes),
                                "signature" to PasskeyNativeHelper.toBase64URL(signatureBytes)
                            )
                        )
                        PasskeyService.verifyAuthentication(params, object : ApiCallback<Any> {
                            // On success the user first sees a tip, then the caller gets the
                            // server result on the UI thread.
                            override fun onSuccess(result: Any?) {
                                Timber.d("✅ Authentication SUCCESS: $result")
                                showTip(activity, activity.getString(R.string.passkey_auth_success))
                                activity.runOnUiThread { callback.onSuccess(result) }
                            }

                            // The tip embeds the server's error, and the same text is passed to
                            // the caller.
                            override fun onFailure(errorMsg: String) {
                                Timber.e("❌ Authentication FAILED: $errorMsg")
                                showTip(activity, activity.getString(R.string.passkey_auth_failed, errorMsg))
                                activity.runOnUiThread { callback.onFailure(errorMsg) }
                            }
                        })
                    },
                    onError = { errorMsg ->
                        Timber.e(errorMsg)
                        showTip(activity, errorMsg)
                        activity.runOnUiThread { callback.onFailure(errorMsg) }
                    }
                )
            }

            // Unlike the signing paths, this failure reaches callback without a switch to the UI
            // thread.
            override fun onFailure(errorMsg: String) {
                Timber.e("获取认证选项失败: $errorMsg")
                showTip(activity, activity.getString(R.string.toast_get_auth_options_failed, errorMsg))
                callback.onFailure(errorMsg)
            }
        })
    }

    // ========================= 登录流程 =========================

    /**
     * 启动 Passkey 登录流程
     *
     * 无凭证时返回失败；仅一个凭证时直接登录；多个凭证时弹窗选择账号后登录。
     * 此流程不依赖账号密码，通过硬件绑定的 credential ID 直接登录。
     */
    fun startPasskeyLogin(activity: FragmentActivity, callback: ApiCallback<User>) {
        // The map goes from userCode to credential ID, as the destructuring below shows; its size
        // decides the branch.
        val allCredentials = PasskeyCredentialManager.getAllCredentials(activity)
        // For example, zero entries fail at once, one entry logs in directly, and two or more open
        // the picker.
        when (allCredentials.size) {
            0 -> {
                val msg = activity.getString(R.string.current_user_has_not)
                Timber.e(msg)
                // The failure is posted to the UI thread to match the other login failure paths.
                activity.runOnUiThread { callback.onFailure(msg) }
                return
            }
            // With one entry, its only value is the credential alias.
            1 -> {
                // 只有一个凭证，直接登录
                doPasskeyLogin(activity, allCredentials.values.first(), callback)
                return
            }
            else -> {
                // 多个凭证：展示选择弹窗
                val items = allCredentials.map { (userCode, credentialId) ->
                    Item(title = userCode, value = credentialId)
                }
                // Each Item shows a userCode and carries that user's credential ID; login starts
                // only after the picker invokes the lambda with an alias.
                XPopup.Builder(activity)
                    .asCustom(PasskeyCredentialPickerPopup(activity).setParams(items, { alias ->
                        doPasskeyLogin(activity, alias, callback)
                    }))
                    .show()
            }
        }
    }

    /**
     * 启动 Passkey 登录流程（指定用户）
     *
     * 已绑定用户选择passkey账号直接调用此方法
     */
    fun startPasskeyLogin(activity: FragmentActivity, userCode: String, callback: ApiCallback<User>) {
        // The lookup uses the given userCode, not the logged-in user, so it can log into any
        // account whose alias is stored locally.
        val storedCredentialId = PasskeyCredentialManager.getCredentialId(activity, userCode)
        if (storedCredentialId == null) {
            val msg = activity.getString(R.string.current_user_has_not)
            Timber.e("当前用户未注册 Passkey，请先注册")
            activity.runOnUiThread { callback.onFailure(msg) }
            return
        }
        // Login continues with the stored credential ID as the key alias.
        doPasskeyLogin(activity, storedCredentialId, callback)
    }

    /**
     * 执行 Passkey 登录流程（获取 challenge → 生物识别 → 签名 → 登录）
     *
     * @param activity FragmentActivity
     * @param alias 密钥别名（credential ID）
     * @param callback 登录结果回调
     */
    private fun doPasskeyLogin(activity: FragmentActivity, alias: String, callback: ApiCallback<User>) {
        // 先向服务端取本次登录的 challenge，签名只对这一次登录有效
        PasskeyService.getAuthenticationOptions(object : ApiCallback<Map<String, Any>> {
            // Unlike doPasskeyAuthentication, this flow shows no tips; every outcome reaches the
            // caller only through callback.
            override fun onSuccess(options: Map<String, Any>?) {
                // Calling this callback's own onFailure means a missing challenge is logged and
                // reported exactly like a failed network request.
                val challenge = options?.get("challenge") as? String
                    ?: return onFailure(activity.getString(R.string.failed_get_challenge))
                // 回到主线程继续（生物识别弹窗在此发起）
                activity.runOnUiThread {
                    // 构建 clientDataJSON
                    val clientDataJSON = """{"type":"webauthn.get","challenge":"$challenge"}"""
                    val clientDataBytes = clientDataJSON.toByteArray(Charsets.UTF_8)
                    // Hashing clientDataJSON gives the 32 bytes that follow authData in the signed
                    // input.
                    val clientDataHash = java.security.MessageDigest.getInstance("SHA-256").digest(clientDataBytes)

                    // The rpId has to match the one used at registration.
                    val authData = PasskeyNativeHelper.buildAuthenticatorDataForAssertion(rpId = "rp.example")
                    // The server checks the signature over exactly these concatenated bytes, so
                    // authData and clientDataBytes are sent unchanged below.
                    val signatureInput = authData + clientDataHash

                    // 签名（AuthRequired 触发生物识别，Success 直接签名）
                    signWithBiometricIfNeeded(
                        activity = activity,
                        savedAlias = alias,
                        signatureInput = signatureInput,
                        onSigned = { signatureBytes ->
                            val params = mapOf(
                                "id" to alias,
                                "rawId" to alias,
                                "type" to "public-key",
                                "response" to mapOf(
                                    "authenticatorData" to PasskeyNativeHelper.toBase64URL(authData),
                                    "clientDataJSON" to PasskeyNativeHelper.toBase64URL(clientDataBytes),
                                    "signature" to PasskeyNativeHelper.toBase64URL(signatureBytes)
                                )
                            )
                            PasskeyService.verifyLogin(params, object : ApiCallback<User> {
                                // The User returned by the server is passed straight to the caller
                                // on the UI thread.
                                override fun onSuccess(user: User?) {
                                    Timber.d("✅ Passkey 登录成功")
                                    activity.runOnUiThread { callback.onSuccess(user) }
                                }

                                // The server's error text reaches the caller unchanged.
                                override fun onFailure(errorMsg: String) {
                                    Timber.e("❌ Passkey 登录失败: $errorMsg")
                                    activity.runOnUiThread { callback.onFailure(errorMsg) }
                                }
                            })
                        },
                        onError = { errorMsg ->
                            Timber.e(errorMsg)
                            activity.runOnUiThread { callback.onFailure(errorMsg) }
                        }
                    )
                }
            }

            // Network failures fetching options are logged and posted to the caller on the UI
            // thread, with no tip.
            override fun onFailure(errorMsg: String) {
                Timber.e("获取认证选项失败: $errorMsg")
                activity.runOnUiThread { callback.onFailure(errorMsg) }
            }
        })
    }

}
