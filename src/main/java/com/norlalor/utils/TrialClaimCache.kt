/*
 * Caches the team's trial claim status for a few seconds and merges overlapping requests into one.
 * Each load call queues its callback, and only the first starts PackageService.fetchTrial. finish
 * then delivers that single result to every queued callback on the main thread. A non-null
 * response is stored with its time, while failures and null responses reach the waiters as null
 * and leave the cache unchanged. invalidate makes the next load fetch again.
 */
package com.norlalor.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.pay.PackageService
import com.norlalor.model.TeamTrialStatus
import com.norlalor.model.TrialState

/**
 * 试用领取状态缓存
 */
object TrialClaimCache {

    /**
     * Freshness window in milliseconds.
     */
    private const val CACHE_MS = 8000L

    @Volatile
    private var cached: TeamTrialStatus? = null
    private var cachedAt = 0L
    /**
     * Tells a stored response apart from one that was never fetched, since cached can be null
     * either way.
     */
    private var answered = false
    private var loading = false
    private val waiters = mutableListOf<(TeamTrialStatus?) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    fun invalidate() {
        cached = null
        cachedAt = 0L
        answered = false
    }

    /**
     * 缓存状态为可领取时为 true
     */
    val canClaim: Boolean
        get() = cached?.state == TrialState.CLAIMABLE

    fun load(
        context: Context,
        force: Boolean = false,
        onResult: (TeamTrialStatus?) -> Unit
    ) {
        // With no districts the result is null and the cache is left as it is.
        if (!TeamManager.getInstance(context).hasDistricts()) {
            main.post { onResult(null) }
            return
        }
        val current = cached
        // Example: answered at t=0, a call at t=5000 gets the cache, while a call at t=8000
        // fetches. force always fetches.
        if (!force && answered && System.currentTimeMillis() - cachedAt < CACHE_MS) {
            main.post { onResult(current) }
            return
        }
        // The callback is queued before the loading check, so a caller that joins an in-flight
        // fetch still receives its result.
        waiters.add(onResult)
        if (loading) return
        loading = true
        PackageService.fetchTrial(object : ApiCallback<TeamTrialStatus> {
            override fun onSuccess(data: TeamTrialStatus?) {
                // The cache is updated on the main thread before the waiters run, so they see the
                // new state through canClaim.
                main.post {
                    if (data != null) {
                        cached = data
                        cachedAt = System.currentTimeMillis()
                        answered = true
                    }
                    finish(data)
                }
            }

            override fun onFailure(error: String) {
                main.post { finish(null) }
            }
        })
    }

    private fun finish(data: TeamTrialStatus?) {
        loading = false
        // The list is copied and cleared first, so a callback that calls load again queues for a
        // fresh fetch.
        val callbacks = waiters.toList()
        waiters.clear()
        callbacks.forEach { it(data) }
    }
}
