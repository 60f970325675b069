/*
 * Runs the queue wizard end to end: name and English code, the privacy step, then grouping with
 * block randomisation into a control group and an experiment group. It then finds the created
 * module in the store by title and checks how the grouping was saved. Finally it checks that the
 * wizard finishes and starts onboarding with the new module's id. Each step press is followed by
 * settle() so the next step's views exist before they are used.
 */
package com.norlalor.database

import android.view.View
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.app.clinicalDb.create.NewQueueActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Create a research queue with block randomisation into two groups. */
class NewQueueJobTest : StandInTest() {

    @Test
    fun createsARandomisedQueue() {
        loginAsDoctor()
        val wizard = Robolectric.buildActivity(NewQueueActivity::class.java).setup().get()
        settle()
        val name = "术后随访队列${System.nanoTime() % 100000}"
        wizard.findViewById<EditText>(R.id.ed_queue_name).setText(name)
        wizard.findViewById<EditText>(R.id.ed_queue_english).setText("POF")
        wizard.findViewById<View>(R.id.btnNext).performClick() // to the privacy rules step
        settle()
        wizard.findViewById<View>(R.id.btnNext).performClick() // to the grouping step
        settle()
        // Block randomisation has to be chosen before the group controls below are used.
        wizard.clickText(wizard.getString(R.string.new_queue_randomization_block))
        // The groups are added in control then experiment order, and the stored groupName keeps
        // that order, joined by "|".
        wizard.findViewById<View>(R.id.tv_quick_control).performClick()
        wizard.findViewById<View>(R.id.tv_quick_experiment).performClick()
        // The coefficient is entered as text and read back from the store as the string "2".
        wizard.findViewById<EditText>(R.id.ed_group_coefficient).setText("2")
        wizard.findViewById<View>(R.id.btnNext).performClick() // create

        waitUntil { server.store().list("modules") { Store.str(it, "moduleTitle") == name }.isNotEmpty() }
        val queue = server.store().list("modules") { Store.str(it, "moduleTitle") == name }.single()
        // isQueue "1" tells this module apart from the databases created by the other wizard.
        assertEquals("1", Store.str(queue, "isQueue"))
        assertEquals("对照组|试验组", Store.str(queue, "groupName"))
        // Each quick-added group gets a ratio of 1, stored as a JSON object keyed by group name.
        assertEquals("{\"对照组\":1,\"试验组\":1}", Store.str(queue, "groupRatio"))
        assertEquals("2", Store.str(queue, "groupCoefficient"))
        waitUntil { wizard.isFinishing }
        val onboarding = shadowOf(wizard).nextStartedActivity
        assertEquals("com.norlalor.setupGuide.activity.ModuleOnboardingActivity", onboarding.component?.className)
        assertEquals(queue.get("id").asString, onboarding.getStringExtra("moduleId"))
    }
}
