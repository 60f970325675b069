/*
 * Controls access to paid features. It checks feature flags and opens PackageBenefitActivity.
 * While EntitlementCache reports a locked state, it also sends activities that are not whitelisted
 * to that screen and finishes them. enforceLocked and onGateEvent share lastRedirectAt, so a
 * redirect by either one blocks the other for 800 ms.
 */
package com.norlalor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norlalor.app.pay.PackageBenefitActivity
import com.garrivel.aiyiyun.R

/**
 * 套餐门禁：业务 Activity 级拦截 + 功能级校验。
 */
object PackageGate {

    /** 锁定状态下不会被门禁重定向的类 */
    private val LOCKED_CLASS_NAMES = setOf(
        "com.norlalor.app.MainActivity",
        "com.norlalor.activity.system.MyActivity",
        "com.norlalor.activity.system.MyAccountActivity",
        "com.norlalor.activity.system.SettingsActivity",
        "com.norlalor.activity.system.TeamManageActivity",
        "com.norlalor.activity.system.WelcomeTeamActivity",
        "com.norlalor.activity.system.TeamCreatedActivity",
        "com.norlalor.app.pay.PackageBenefitActivity",
        "com.norlalor.app.pay.PackageSignWebActivity",
        "com.norlalor.app.pay.FreePackageDetailActivity"
    )

    /**
     * Matched with startsWith against the activity's runtime class name, so every class in these
     * packages, including subpackages, is exempt.
     */
    private val LOCKED_PACKAGE_PREFIXES = listOf(
        "com.norlalor.app.login.",
        "com.norlalor.authentication.",
        "com.norlalor.activity.im."
    )

    fun canUse(feature: String?): Boolean = EntitlementCache.canUse(feature)

    fun openPackage(context: Context) {
        val intent = Intent(context, PackageBenefitActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 门禁重定向节流（800ms），避免短时间内重复 openPackage + finish()。
     */
    private var lastRedirectAt: Long = 0L
    private const val REDIRECT_THROTTLE_MS = 800L

    /** 若当前处于锁定状态且 activity 未在白名单中，跳转 PackageBenefitActivity 并 finish 自身 */
    fun enforceLocked(activity: Activity) {
        if (!EntitlementCache.isLocked) return
        if (isLockedWhitelisted(activity)) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity is PackageBenefitActivity) return
        val now = System.currentTimeMillis()
        // Throttle example: a redirect at 1000 ms blocks one at 1500 ms (500 < 800) but allows one
        // at 1800 ms. The timestamp moves only when a redirect actually happens.
        if (now - lastRedirectAt < REDIRECT_THROTTLE_MS) return
        lastRedirectAt = now
        openPackage(activity)
        activity.finish()
    }

    /** 门禁事件处理：未锁定时提示需要套餐功能，锁定时重定向 */
    fun onGateEvent(activity: Activity, locked: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity is PackageBenefitActivity) return
        // Unlike enforceLocked, the unlocked case shows the toast even in whitelisted activities,
        // because the whitelist is checked only before a redirect.
        if (!locked) {
            android.widget.Toast.makeText(activity, R.string.pkg_feature_required, android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        if (isLockedWhitelisted(activity)) return
        val now = System.currentTimeMillis()
        if (now - lastRedirectAt < REDIRECT_THROTTLE_MS) return
        lastRedirectAt = now
        openPackage(activity)
        activity.finish()
    }

    /**
     * 仅在 LifecycleOwner 进入 RESUMED 后才响应门禁。
     * 非 LifecycleOwner 默认放行。
     */
    fun shouldRespond(activity: Activity): Boolean {
        // Anything that is not a LifecycleOwner returns true. Otherwise only RESUMED passes, so
        // started but paused activities are ignored.
        val owner = activity as? LifecycleOwner ?: return true
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    fun isLockedWhitelisted(activity: Activity): Boolean {
        val cls = activity.javaClass.name
        // This is an exact class-name match, so a subclass of a listed activity is not exempt
        // unless its package matches a prefix.
        if (LOCKED_CLASS_NAMES.contains(cls)) return true
        for (prefix in LOCKED_PACKAGE_PREFIXES) {
            if (cls.startsWith(prefix)) return true
        }
        return false
    }

    fun requireFeature(context: Context, feature: String): Boolean {
        if (canUse(feature)) return true
        // When this returns false the package screen has already been opened, so callers only need
        // to stop the action.
        openPackage(context)
        return false
    }
}
