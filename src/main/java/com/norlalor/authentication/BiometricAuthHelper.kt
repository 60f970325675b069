/*
 * Checks whether the device can show a biometric or device-credential prompt and, if so, shows
 * one, reporting the outcome through BiometricAuthCallback. checkBiometricEnrolled returns null
 * when a prompt can start, or a localized reason string when it cannot. authenticate does not run
 * that check itself, so callers that want a readable reason must call checkBiometricEnrolled
 * first. Both methods choose their allowed authenticators by API level in the same way, so a null
 * from the check matches the prompt that authenticate builds.
 */
package com.norlalor.authentication

import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import timber.log.Timber

object BiometricAuthHelper {

    private const val TAG = "BiometricAuthHelper"

    /**
     * 生物识别认证回调
     */
    interface BiometricAuthCallback {
        fun onSuccess()
        /**
         * Receives a localized message built from the system error text, not the raw error code.
         */
        fun onError(error: String)
        /**
         * Called only for a user cancel or a tap on the negative button; every other terminal
         * error goes to onError.
         */
        fun onCancelled()
    }

    /**
     * 检查是否支持生物识别并已录入任意生物识别（指纹/人脸/虹膜等）。
     *
     * - 返回 null：可以直接发起认证（可能是强生物识别，也可能是生物识别+设备凭证）。
     * - 返回非空字符串：不可用，字符串为展示给用户的原因。
     */
    fun checkBiometricEnrolled(activity: FragmentActivity): String? {
        val biometricManager = BiometricManager.from(activity)
        // Strong biometrics are checked first, so a device with an enrolled strong sensor returns
        // null without the second query.
        val canStrong = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
        if (canStrong == BiometricManager.BIOMETRIC_SUCCESS) {
            return null
        }

        // On API 30+, success here can come from a device PIN/pattern/password alone, with no
        // biometric enrolled, so a null result does not promise a face or fingerprint.
        val canAny = biometricManager.canAuthenticate(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30+ this matches the authenticators that authenticate allows, so a device
                // with only a PIN, pattern or password still passes.
                BiometricManager.Authenticators.BIOMETRIC_WEAK or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
            } else {
                // Below API 30 the prompt offers biometrics only, with a cancel button, so device
                // credentials are not counted here.
                BiometricManager.Authenticators.BIOMETRIC_WEAK
            }
        )
        // Each known failure code maps to its own string, and any other code falls to the
        // formatted string with the number, so an unlisted status such as 2 still yields a
        // message.
        return when (canAny) {
            BiometricManager.BIOMETRIC_SUCCESS -> null
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                AppStrings.get(R.string.biometric_unavailable_no_hardware)
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                AppStrings.get(R.string.biometric_unavailable_hw_unavailable)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                AppStrings.get(R.string.biometric_unavailable_none_enrolled)
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                AppStrings.get(R.string.biometric_unavailable_security_update)
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->
                AppStrings.get(R.string.biometric_unavailable_unsupported)
            else -> AppStrings.get(R.string.biometric_unavailable_fmt, canAny)
        }
    }

    /**
     * 执行生物识别认证。
     *
     * - API 30+：允许任意生物识别 + 设备凭证（系统弹框可切换：面部/指纹 ↔ PIN/图案）。
     * - < API 30：显示取消按钮。
     */
    fun authenticate(
        activity: FragmentActivity,
        callback: BiometricAuthCallback
    ) {
        // The main executor makes every AuthenticationCallback method, and so every
        // BiometricAuthCallback method, run on the main thread.
        val executor = ContextCompat.getMainExecutor(activity)
        val biometricPrompt = BiometricPrompt(
            activity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {

                /**
                 * 认证成功回调
                 */
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.onSuccess()
                }

                /**
                 * 认证错误回调
                 */
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    Timber.e("生物识别认证错误: $errorCode - $errString")
                    // A user cancel or negative-button tap also arrives here as an error code, and
                    // is reported through onCancelled.
                    when (errorCode) {
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> callback.onCancelled()
                        else -> callback.onError(AppStrings.get(R.string.biometric_auth_failed_fmt, errString.toString()))
                    }
                }

                /**
                 * 认证失败回调
                 */
                override fun onAuthenticationFailed() {
                    Timber.e("生物识别认证失败")
                    // Called for a rejected attempt while the prompt stays open. It is not final,
                    // so it is only logged; a later onSuccess or final error follows.
                }
            }
        )

        // 创建认证提示信息
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(AppStrings.get(R.string.verify_identity))
            .setSubtitle(AppStrings.get(R.string.biometric_prompt_subtitle))
            .setConfirmationRequired(false)

        // BiometricPrompt.PromptInfo rejects a negative button when DEVICE_CREDENTIAL is allowed
        // and requires one otherwise, so exactly one of these two branches must run before
        // build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_WEAK or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        } else {
            builder.setNegativeButtonText(AppStrings.get(R.string.common_cancel))
        }

        // build() throws IllegalArgumentException if the allowed authenticators and the
        // negative-button setting do not agree, as enforced by the branches above.
        val promptInfo = builder.build()

        // 启动认证
        biometricPrompt.authenticate(promptInfo)
    }
}
