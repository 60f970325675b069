/*
 * Seeds a database, a queue and a trial for team "100", then checks that HomeDiseaseDbActivity
 * lists all three and opens the database. Databases and queues appear as PubOperationModule rows
 * and the trial as a TrialModule row, all mixed in one adapter of Any. The trial row is expected
 * only after EntitlementCache is refreshed, and the test waits for it at that point. Clicking the
 * database row starts HomeActivity and sets AppContext.currentModuleInfo to that module.
 */
package com.norlalor.database

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.AppContext
import com.norlalor.app.home.HomeDiseaseDbActivity
import com.norlalor.model.PubOperationModule
import com.norlalor.model.TrialModule
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.settle
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** List my disease databases, queues and trials, open one. */
class DatabaseListJobTest : StandInTest() {

    @Test
    fun listsMyDatabasesAndQueuesAndOpensOne() {
        loginAsDoctor()
        val suffix = System.nanoTime() % 100000
        // The database has moduleType 0 and isQueue 0, and the queue below has 1 and 1. The shared
        // suffix keeps the titles apart from rows seeded by other tests.
        val db = server.store().put("modules", JsonObject().apply {
            addProperty("moduleTitle", "肝癌专病库$suffix"); addProperty("moduleType", 0); addProperty("isQueue", 0)
            addProperty("status", 1); addProperty("teamId", "100")
        })
        server.store().put("modules", JsonObject().apply {
            addProperty("moduleTitle", "肝移植队列$suffix"); addProperty("moduleType", 1); addProperty("isQueue", 1)
            addProperty("status", 1); addProperty("teamId", "100")
        })
        server.store().put("trials", JsonObject().apply { addProperty("trialTitle", "肝癌试验$suffix"); addProperty("teamId", "100") })

        val screen = Robolectric.buildActivity(HomeDiseaseDbActivity::class.java).setup().get()
        settle()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = rv.adapter as BaseQuickAdapter<Any, *>
        // Returns -1 while a title is missing, so the wait below checks for >= 0.
        fun row(title: String) = rows.data.indexOfFirst { it is PubOperationModule && it.moduleTitle == title }
        waitUntil { row("肝癌专病库$suffix") >= 0 && row("肝移植队列$suffix") >= 0 }
        // The package's trial licence arrives after the list was first built (another page loads it).
        EntitlementCache.refresh(true)
        // Trial rows appear only after the refresh above, so their presence is awaited separately.
        waitUntil { rows.data.any { it is TrialModule && it.moduleTitle == "肝癌试验$suffix" } }

        rv.clickRow(row("肝癌专病库$suffix"))
        val started = shadowOf(screen).nextStartedActivity
        assertEquals("com.norlalor.app.HomeActivity", started.component?.className)
        assertEquals(db.get("id").asString, AppContext.currentModuleInfo?.id)
    }
}
