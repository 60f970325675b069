/*
 * Stores each user's AI service consent in SharedPreferences and gates actions on it. key() builds
 * the preference key from the current user's userCode, or "guest" when there is no user, so
 * isGranted, agree and revoke act on whoever is current at call time. requireConsent runs the
 * action at once when the stored value equals CURRENT_VERSION; otherwise it shows AIConsentPopup
 * and, on confirmation, records consent before running the action. Changing CURRENT_VERSION makes
 * previously stored values mismatch, so users are asked again.
 */
package com.norlalor.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.norlalor.ApplicationContext
import com.norlalor.views.AIConsentPopup
import com.lxj.xpopup.XPopup

/**
 * AI 服务授权状态管理（Kotlin 版）。
 *
 * - 数据按「用户」隔离（key 带 user.userCode）
 * - 存储的同意版本与 [CURRENT_VERSION] 一致时视为已授权
 */
object AIConsentManager {

    private const val KEY_PREFIX = "ai_service_consent_"
    const val CURRENT_VERSION = "2026-11-18"

    private fun key(): String {
        val user = ApplicationContext.getPrefsManager().user
        val userCode = user?.userCode ?: "guest"
        return KEY_PREFIX + userCode
    }

    /** 当前用户是否已授权 AI 服务（存储版本与当前版本一致） */
    @JvmStatic
    fun isGranted(context: Context): Boolean {
        // A missing key yields the default "", which never equals CURRENT_VERSION, so it counts as
        // not granted.
        return SharedPreferencesUtil.getInstance(context).get(key(), "") == CURRENT_VERSION
    }

    /**
     * 确保已授权：未授权则先弹“AI服务告知”，同意后再执行 [action]。
     *
     * @param activity 当前 Activity
     * @param action 授权后要执行的动作（会在弹窗确认后回调执行）
     */
    @JvmStatic
    fun requireConsent(activity: Activity?, action: Runnable) {
        // For a null or finishing activity the method returns silently and the action is never
        // run.
        if (activity == null || activity.isFinishing) return
        if (isGranted(activity)) {
            action.run()
            return
        }
        // 先收起键盘并清除输入框焦点
        ViewUtils.hideKeyboardAndClearFocus(activity)

        // 配合 AIConsentPopup 使用：同意后写入状态再执行 action
        val popup = AIConsentPopup(activity) {
            // Consent is saved before the action is posted, so code inside the action already sees
            // isGranted as true.
            agree(activity)
            // 稍延后 150ms 再执行 action
            Handler(Looper.getMainLooper()).postDelayed(action, 150)
        }
        XPopup.Builder(activity)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    /** 标记当前用户已同意 AI 服务 */
    @JvmStatic
    fun agree(context: Context) {
        SharedPreferencesUtil.getInstance(context).put(key(), CURRENT_VERSION)
    }

    /** 清除当前用户的 AI 服务授权 */
    @JvmStatic
    fun revoke(context: Context) {
        // Only the entry for the current user, or for "guest", is removed.
        SharedPreferencesUtil.getInstance(context).remove(key())
    }
}
