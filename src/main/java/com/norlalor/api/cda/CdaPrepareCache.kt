/*
 * Keeps a process-wide map from pdfKey to documentId; store skips a blank key or id, and get
 * returns null for a blank or unknown key.
 */
package com.norlalor.api.cda

import java.util.concurrent.ConcurrentHashMap

import timber.log.Timber

/**
 * CDA prepare 进程内缓存：保存 pdfKey -> documentId。
 */
object CdaPrepareCache {

    /**
     * Concurrent map, so store and get can be called from different threads.
     */
    private val ids = ConcurrentHashMap<String, String>()

    fun store(pdfKey: String?, documentId: String?) {
        if (pdfKey.isNullOrBlank()) return
        val safeId = when {
            !documentId.isNullOrBlank() -> documentId
            else -> return
        }
        // A second store for the same key replaces the earlier id.
        ids[pdfKey] = safeId
        Timber.d("[CdaPrepare] cache store: $pdfKey -> $safeId, total=${ids.size}")
    }

    fun get(pdfKey: String?): String? {
        if (pdfKey.isNullOrBlank()) return null
        val result = ids[pdfKey]
        Timber.d("[CdaPrepare] cache get: pdfKey=$pdfKey -> $result")
        return result
    }

}
