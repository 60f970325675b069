/*
 * Caches account funds for eight seconds and merges overlapping loads: callers queue as waiters,
 * only one fetch runs at a time, and every queued callback gets the result on the main thread.
 */
package com.norlalor.utils

import android.os.Handler
import android.os.Looper
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PackageService
import com.norlalor.model.AccountFunds

/** 账户资金的轻量缓存 */
object AccountFundsCache {
    private const val CACHE_MS = 8_000L
    @Volatile private var cached: AccountFunds? = null
    private var cachedAt = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loading = false
    private val waiters = mutableListOf<(AccountFunds?) -> Unit>()

    fun getCurrent(): AccountFunds? = cached

    fun invalidate() {
        cached = null
        cachedAt = 0L
    }

    fun load(force: Boolean = false, onResult: (AccountFunds?) -> Unit) {
        val c = cached
        // Even a fresh hit is posted, so callers never get the result synchronously; for example,
        // data cached 5,000 ms ago (under 8,000) is served without a fetch.
        if (!force && c != null && System.currentTimeMillis() - cachedAt < CACHE_MS) {
            mainHandler.post { onResult(c) }
            return
        }
        waiters.add(onResult)
        // While a fetch is in flight, later callers only queue and share its result.
        if (loading) return
        loading = true
        PackageService.fetchAccountFunds(object : ApiCallback<AccountFunds> {
            override fun onSuccess(data: AccountFunds?) {
                mainHandler.post {
                    if (data != null) {
                        cached = data
                        cachedAt = System.currentTimeMillis()
                    }
                    finish(data)
                }
            }

            override fun onFailure(error: String) {
                mainHandler.post { finish(null) }
            }
        })
    }

    private fun finish(data: AccountFunds?) {
        loading = false
        // Copying before clearing lets a callback call load again without touching the list being
        // iterated.
        val list = waiters.toList()
        waiters.clear()
        list.forEach { it(data) }
    }
}
