/*
 * Keeps process-wide lists of modules, queues and datasets. Each of the three slots has its own
 * loading flag, waiter list and settled flag. A load call first checks an entitlement: if it is
 * denied, the call stores an empty list, marks the slot settled and runs the callback at once,
 * with no request. Otherwise the callback is queued, and a request starts only if none is already
 * in flight, so callers arriving during a fetch share its result. Responses are posted to the main
 * looper, where the slot is written, marked settled and its waiters drained by finish.
 */
package com.norlalor.app.home

import android.os.Handler
import android.os.Looper
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.study.StudyService
import com.norlalor.model.PubOperationModule
import com.norlalor.model.SelectableDataset
import com.norlalor.utils.EntitlementCache

/**
 * 模块 / 待办队列 / 数据集三类资源列表的进程内缓存（及拉取）入口。
 *
 * 三槽各自独立拉取：同一槽请求在飞时不重复发起，新进回调排队，请求结束后统一触发。
 * 无对应权益时直接写入空列表并落定，不发请求。
 */
object ContextSourceCache {

    /**
     * Each list is null until a fetch succeeds or the entitlement is denied, and again after
     * clear. On success the list is replaced, with a null payload becoming an empty list. A failed
     * fetch leaves whatever value was there before.
     */
    var modules: List<PubOperationModule>? = null
        private set
    var queues: List<PubOperationModule>? = null
        private set
    var datasets: List<SelectableDataset>? = null
        private set

    // 每个槽各自一把 loading 锁 + 一组排队回调：请求在飞时新进回调入队，飞行结束统一触发。
    // 锁都在主线程读写（网络回调经 [main] 回主线程）。
    private var modulesLoading = false
    private val modulesWaiters = mutableListOf<() -> Unit>()
    private var queuesLoading = false
    private val queuesWaiters = mutableListOf<() -> Unit>()
    private var datasetsLoading = false
    private val datasetsWaiters = mutableListOf<() -> Unit>()

    private val main = Handler(Looper.getMainLooper())

    // 各槽是否已由拉取落定（成功或失败均置 true；无权益时亦置 true；清空缓存复位）。
    var modulesSettled = false
        private set
    var queuesSettled = false
        private set
    var datasetsSettled = false
        private set

    /** 模块与待办队列两槽是否均已落定。 */
    val moduleListsSettled: Boolean
        get() = modulesSettled && queuesSettled

    /** 同时预热用户模块 + 队列 + 数据集。 */
    fun prefetchAll() {
        // Each call returns immediately and passes no callback, so the three requests run
        // concurrently and only warm the cache.
        loadModules()
        loadQueues()
        loadDatasets()
    }

    /** 清空三槽、落定标志与排队回调。 */
    fun clear() {
        modules = null
        queues = null
        datasets = null
        modulesSettled = false
        queuesSettled = false
        datasetsSettled = false
        // Waiters dropped here are never invoked. The loading flags are not reset, so a request
        // still in flight will settle its slot when it returns.
        modulesWaiters.clear()
        queuesWaiters.clear()
        datasetsWaiters.clear()
    }

    /**
     * 拉取/刷新待办队列列表；完成后通知排队的回调。
     */
    fun loadQueues(onDone: (() -> Unit)? = null) {
        // 权益门：无「待办」访问 → 直接空列表。
        if (!EntitlementCache.canUse("MENU_QUEUE")) {
            // The callback runs synchronously on the caller's thread here, and any waiters already
            // queued for this slot are left untouched.
            queues = emptyList(); queuesSettled = true; onDone?.invoke(); return
        }
        // The callback is queued before the in-flight check, so a caller arriving mid-request is
        // still notified when that request ends.
        if (onDone != null) queuesWaiters.add(onDone)
        if (queuesLoading) return
        queuesLoading = true
        // 网络回调切回主线程处理
        ResearchQueueService.fetchMyQueueList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                main.post {
                    queues = data ?: emptyList()
                    queuesSettled = true
                    finish(queuesWaiters) { queuesLoading = it }
                }
            }

            override fun onFailure(error: String) {
                // 列表拉取失败不缓存空值、不提示——下次打开再拉
                main.post {
                    queuesSettled = true // 失败亦为定论，但不写 queues 缓存（下次重试）
                    finish(queuesWaiters) { queuesLoading = it }
                }
            }
        })
    }

    /**
     * The loading flag is cleared before the callbacks run, so a callback that calls load again
     * starts a fresh request. The waiters are copied and cleared first, so callbacks added during
     * the loop go into the new list instead of being skipped or disturbing the iteration.
     */
    private fun finish(waiters: MutableList<() -> Unit>, setLoading: (Boolean) -> Unit) {
        setLoading(false)
        val pending = waiters.toList()
        waiters.clear()
        pending.forEach { it() }
    }

    /**
     * 拉取/刷新我的模块列表；完成后通知排队的回调。
     */
    fun loadModules(onDone: (() -> Unit)? = null) {
        // 权益门：同 loadQueues 早退。
        if (!EntitlementCache.canUse("MENU_QUEUE")) {
            modules = emptyList(); modulesSettled = true; onDone?.invoke(); return
        }
        if (onDone != null) modulesWaiters.add(onDone)
        if (modulesLoading) return
        modulesLoading = true
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                main.post {
                    modules = data ?: emptyList()
                    modulesSettled = true; finish(modulesWaiters) { modulesLoading = it }
                }
            }

            override fun onFailure(error: String) {
                // 列表拉取失败不缓存空值、不提示——下次打开再拉
                main.post { modulesSettled = true; finish(modulesWaiters) { modulesLoading = it } }
            }
        })
    }

    /**
     * Follows the same pattern as loadQueues, but is gated on the dataset entitlement and fetches
     * selectable datasets.
     */
    fun loadDatasets(onDone: (() -> Unit)? = null) {
        // 权益门：同 loadQueues 早退——无「数据集」访问时直接送空列表。
        if (!EntitlementCache.canUse("MENU_DATASET")) {
            datasets = emptyList(); datasetsSettled = true; onDone?.invoke(); return
        }
        if (onDone != null) datasetsWaiters.add(onDone)
        if (datasetsLoading) return
        datasetsLoading = true
        DatasetService.fetchSelectableDatasets(
            callback = object : ApiCallback<List<SelectableDataset>> {
                override fun onSuccess(data: List<SelectableDataset>?) {
                    main.post {
                        datasets = data ?: emptyList()
                        datasetsSettled = true
                        finish(datasetsWaiters) { datasetsLoading = it }
                    }
                }

                override fun onFailure(error: String) {
                    main.post {
                        datasetsSettled = true // 失败亦为定论，但不写 datasets 缓存（下次重试）
                        finish(datasetsWaiters) { datasetsLoading = it }
                    }
                }
            })
    }
}
