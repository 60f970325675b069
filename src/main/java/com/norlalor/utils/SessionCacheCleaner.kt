/*
 * Resets five session-scoped caches in one call, so callers need not know each holder; only
 * TeamManager needs the Context, to reach its instance.
 */
package com.norlalor.utils

import android.content.Context
import com.norlalor.api.TeamManager
import com.norlalor.api.download.DownloadPreviewService
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.home.ContextSourceCache

/**
 * Clears the in-memory caches held for the current session.
 */
object SessionCacheCleaner {

    fun clearAll(context: Context) {
        TeamManager.getInstance(context).clearAll()
        ContextSourceCache.clear()
        SubscriptionService.clearTopicCache()
        EntitlementCache.reset()
        DownloadPreviewService.clearCache()
    }
}
