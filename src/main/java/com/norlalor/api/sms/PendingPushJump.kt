/*
 * Keeps per-key claim times in memory to drop repeated push jumps, and holds at most one pending
 * payload that consume hands out once.
 */
package com.norlalor.api.sms

import android.os.SystemClock

/**
 * 推送跳转协调器：
 * - claim(key)：对同一 key 在 2s 内去重
 * - offer/consume：暂存 payload，并在取出时清空
 */
object PendingPushJump {
    private var pending: SystemMsgPayload? = null
    private const val DEDUPE_MS = 2000L
    private val claimedAt = HashMap<String, Long>()

    /**
     * 认领同一 key 的跳转窗口，若 2s 内已处理过则返回 false。
     * 同时清理过期条目，避免长期驻留内存。
     */
    fun claim(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        claimedAt.values.removeAll { now - it > DEDUPE_MS }
        val last = claimedAt[key]
        // For example, a key claimed at 1000 ms is refused at 2500. At 3000 the gap is exactly
        // 2000, so the entry is neither pruned nor refused, and the claim succeeds and restarts
        // the window.
        if (last != null && now - last < DEDUPE_MS) return false
        claimedAt[key] = now
        return true
    }

    /** 最近一次分发是否仍在去重窗口内 */
    fun hasRecentDispatch(): Boolean {
        val now = SystemClock.elapsedRealtime()
        return claimedAt.values.any { now - it < DEDUPE_MS }
    }

    fun offer(payload: SystemMsgPayload) { pending = payload }
    /**
     * also returns the old value before clearing it, so a second consume yields null. offer
     * replaces any payload that has not been consumed.
     */
    fun consume(): SystemMsgPayload? = pending.also { pending = null }
}
