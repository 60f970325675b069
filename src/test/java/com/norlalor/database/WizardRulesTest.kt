/*
 * Checks the rules the two creation wizards rest on. A database with no name shows a toast and
 * stays on step 1 of 5. Block randomisation with no groups is refused, and nothing is stored. A
 * retrospective queue tied to an existing database skips the privacy step, runs in two steps,
 * links the database's id and stores no mask rules. Every negative case checks both the toast and
 * that nothing moved on or was created.
 */
package com.norlalor.database

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.app.clinicalDb.create.NewDatabaseActivity
import com.norlalor.app.clinicalDb.create.NewQueueActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** The rules the two creation wizards rest on: required fields, grouping, module-based queues. */
class WizardRulesTest : StandInTest() {

    @Test
    fun databaseWithoutANameStaysOnStepOne() {
        loginAsDoctor()
        val wizard = Robolectric.buildActivity(NewDatabaseActivity::class.java).setup().get()
        settle()
        // Only the English code is filled, so the missing name is the one reason to refuse.
        wizard.findViewById<EditText>(R.id.ed_db_english).setText("XX")
        wizard.findViewById<View>(R.id.btnNext).performClick()
        settle()
        assertEquals(wizard.getString(R.string.new_database_name_required), ShadowToast.getTextOfLatestToast())
        // The indicator still reading step 1 of 5 shows the press did not advance.
        assertEquals(wizard.getString(R.string.new_database_step_indicator, 1, 5), wizard.findViewById<TextView>(R.id.tvStepIndicator).text.toString())
    }

    @Test
    fun blockRandomisationNeedsAGroup() {
        loginAsDoctor()
        val wizard = Robolectric.buildActivity(NewQueueActivity::class.java).setup().get()
        settle()
        val name = "无分组队列${System.nanoTime() % 100000}"
        wizard.findViewById<EditText>(R.id.ed_queue_name).setText(name)
        wizard.findViewById<EditText>(R.id.ed_queue_english).setText("NG")
        // Two presses reach the grouping step, as in the queue job test, but no group is added
        // afterwards.
        repeat(2) { wizard.findViewById<View>(R.id.btnNext).performClick(); settle() }
        wizard.clickText(wizard.getString(R.string.new_queue_randomization_block))
        wizard.findViewById<View>(R.id.btnNext).performClick()
        settle()
        assertEquals(wizard.getString(R.string.new_queue_group_required), ShadowToast.getTextOfLatestToast())
        // The short sleep gives any late submit time to finish the wizard or create a record
        // before the two checks below.
        Thread.sleep(300)
        assertFalse(wizard.isFinishing)
        // No module with this name may exist, so the refusal happened before any request.
        assertEquals(0, server.store().list("modules") { Store.str(it, "moduleTitle") == name }.size)
    }

    @Test
    fun queueFollowedInADatabaseSkipsThePrivacyStepAndLinksIt() {
        loginAsDoctor()
        val dbTitle = "依托库${System.nanoTime() % 100000}"
        val db = server.store().put("modules", JsonObject().apply {
            addProperty("moduleTitle", dbTitle); addProperty("moduleType", 1); addProperty("isQueue", 0)
            addProperty("status", 1); addProperty("teamId", "100")
        })
        val wizard = Robolectric.buildActivity(NewQueueActivity::class.java).setup().get()
        settle()
        val name = "回顾队列${System.nanoTime() % 100000}"
        wizard.findViewById<EditText>(R.id.ed_queue_name).setText(name)
        wizard.findViewById<EditText>(R.id.ed_queue_english).setText("RQ")
        // The queue type and the follow-module option are chosen before the database list is
        // shown.
        wizard.clickText(wizard.getString(R.string.new_queue_type_hgx))
        wizard.clickText(wizard.getString(R.string.new_queue_follow_module))
        // The database choices load asynchronously, so the seeded title is awaited before it is
        // clicked.
        waitUntil { wizard.textView(dbTitle) != null }
        wizard.clickText(dbTitle)
        wizard.findViewById<View>(R.id.btnNext).performClick()
        settle()
        // Two steps only: the grouping step is the last one.
        assertEquals(wizard.getString(R.string.new_database_step_indicator, 2, 2), wizard.findViewById<TextView>(R.id.tvStepIndicator).text.toString())
        wizard.findViewById<View>(R.id.btnNext).performClick()

        waitUntil { server.store().list("modules") { Store.str(it, "moduleTitle") == name }.isNotEmpty() }
        val queue = server.store().list("modules") { Store.str(it, "moduleTitle") == name }.single()
        // The created queue stores the chosen database's id as queueModuleId.
        assertEquals(db.get("id").asString, Store.str(queue, "queueModuleId"))
        assertEquals("HGX", Store.str(queue, "type"))
        // Store.str gives null, which means no mask rules were saved because the privacy step was
        // skipped.
        assertEquals(null, Store.str(queue, "saveMaskRules"))
    }
}
