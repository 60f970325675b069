package com.norlalor.utils

import android.os.Handler
import android.os.Looper
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PackageService
import com.norlalor.model.MessageEvent
import com.norlalor.model.PackageBenefit
import org.greenrobot.eventbus.EventBus

/**
 * 套餐权益缓存：当前团队套餐包含的功能代码与到期锁定态。
 * 未拉到权益前不放行任何功能；锁定（到期）时所有功能不可用。
 */
object EntitlementCache {
    private const val CACHE_MS = 8_000L
    @Volatile private var cached: PackageBenefit? = null
    private var cachedAt = 0L
    /** 服务端返回 423 时置位，直到下次拉取到未锁定的权益 */
    @Volatile private var lockedMark = false
    /** invalidate 后递增，丢弃此前发出的请求结果（等待者由下一次请求回调） */
    private var generation = 0
    private var loading = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val waiters = mutableListOf<(PackageBenefit?) -> Unit>()

    fun getCurrent(): PackageBenefit? = cached

    /** 套餐已到期锁定 */
    @get:JvmName("isLockedNow")
    val isLocked: Boolean get() = lockedMark || cached?.isLocked == true

    fun isLocked(): Boolean = isLocked

    /** 套餐是否列有该功能（不看锁定态） */
    fun hasFeature(code: String?): Boolean = !code.isNullOrBlank() && cached?.hasFeature(code) == true

    /** 未锁定且套餐列有该功能 */
    fun canUse(feature: String?): Boolean = !isLocked && hasFeature(feature)

    fun markLocked() {
        lockedMark = true
    }

    /** 切换团队/区级后清掉权益，下次 refresh 重新拉取 */
    fun invalidate() {
        cached = null
        cachedAt = 0L
        lockedMark = false
        generation++
        loading = false
    }

    /** 退出登录：清空全部状态 */
    fun reset() {
        invalidate()
        waiters.clear()
    }

    /** 拉取权益；结果总在主线程回调，失败时回调 null 并保留原缓存。 */
    fun refresh(force: Boolean = false, onDone: ((PackageBenefit?) -> Unit)? = null) {
        val c = cached
        if (!force && c != null && System.currentTimeMillis() - cachedAt < CACHE_MS) {
            onDone?.let { mainHandler.post { it(c) } }
            return
        }
        onDone?.let { waiters.add(it) }
        if (loading) return
        loading = true
        val gen = generation
        PackageService.fetchBenefit(object : ApiCallback<PackageBenefit> {
            override fun onSuccess(data: PackageBenefit?) {
                mainHandler.post {
                    if (gen != generation) return@post
                    val changed = data != null && data != cached
                    if (data != null) {
                        cached = data
                        cachedAt = System.currentTimeMillis()
                        lockedMark = data.isLocked
                    }
                    finish(data)
                    if (changed) EventBus.getDefault().post(MessageEvent("ENTITLEMENT_CHANGED"))
                }
            }

            override fun onFailure(error: String) {
                mainHandler.post { if (gen == generation) finish(null) }
            }
        })
    }

    private fun finish(data: PackageBenefit?) {
        loading = false
        val list = waiters.toList()
        waiters.clear()
        list.forEach { it(data) }
    }
}
