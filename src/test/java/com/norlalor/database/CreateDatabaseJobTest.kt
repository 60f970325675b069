/*
 * Walks the five-step database wizard from the creation guide through to a stored module. The
 * guide tile's intent is captured and used to build NewDatabaseActivity. The name and English code
 * are entered on step one, Next is pressed through the steps, and the final press submits. The
 * test then finds the new record in the store's "modules" collection by its title, checks its
 * fields, and checks that the app made it the current module and started onboarding with its id.
 */
package com.norlalor.database

import android.widget.EditText
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.norlalor.AppContext
import com.norlalor.activity.system.CreateDatabaseGuideActivity
import com.norlalor.app.clinicalDb.create.NewDatabaseActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Create a disease database through the five wizard steps. */
class CreateDatabaseJobTest : StandInTest() {

    @Test
    fun createsADatabaseInFiveSteps() {
        loginAsDoctor()
        val guide = Robolectric.buildActivity(CreateDatabaseGuideActivity::class.java).setup().get()
        // Clicking the tile only records a started intent; the wizard is built from it below.
        guide.findViewById<android.view.View>(R.id.tileDatabase).performClick()
        val toWizard = shadowOf(guide).nextStartedActivity
        assertEquals(NewDatabaseActivity::class.java.name, toWizard.component?.className)

        val wizard = Robolectric.buildActivity(NewDatabaseActivity::class.java, toWizard).setup().get()
        settle()
        // nanoTime() % 100000 keeps the suffix to at most five digits; it varies between runs but
        // is not guaranteed unique.
        val title = "胰腺癌专病库${System.nanoTime() % 100000}"
        wizard.findViewById<EditText>(R.id.ed_db_name).setText(title)
        wizard.findViewById<EditText>(R.id.ed_db_english).setText("PC")
        // Four presses move from step 1 to step 5, with settle() after each so the step change is
        // processed; the indicator check then expects (5, 5).
        repeat(4) {
            wizard.findViewById<android.view.View>(R.id.btnNext).performClick()
            settle()
        }
        assertEquals(wizard.getString(R.string.new_database_step_indicator, 5, 5), wizard.findViewById<TextView>(R.id.tvStepIndicator).text.toString())
        // This fifth press, on the last step, submits.
        wizard.findViewById<android.view.View>(R.id.btnNext).performClick()

        // Creation is asynchronous, so the test polls the store by title before reading the
        // record.
        waitUntil { server.store().list("modules") { Store.str(it, "moduleTitle") == title }.isNotEmpty() }
        // single() fails if the title matched more than once.
        val stored = server.store().list("modules") { Store.str(it, "moduleTitle") == title }.single()
        assertEquals("PC", Store.str(stored, "moduleEnglish"))
        // Store.str yields the string form, so isQueue 0 compares as "0"; a database is not a
        // queue.
        assertEquals("0", Store.str(stored, "isQueue"))
        waitUntil { wizard.isFinishing }
        // The app sets the new module as current before it finishes.
        assertEquals(stored.get("id").asString, AppContext.currentModuleInfo?.id)
        val onboarding = shadowOf(wizard).nextStartedActivity
        assertEquals("com.norlalor.setupGuide.activity.ModuleOnboardingActivity", onboarding.component?.className)
        assertEquals(stored.get("id").asString, onboarding.getStringExtra("moduleId"))
    }
}
