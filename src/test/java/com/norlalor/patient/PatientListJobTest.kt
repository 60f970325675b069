/*
 * Adds a patient through the home screen. The test checks that the first tab is labelled as the
 * patient list, opens the add form with the + button, enters a name with a varying suffix and an
 * ID, and saves. The store must then hold exactly one patient with that name, in the module
 * created first and with the entered ID. Saving also starts the photo-capture home activity, and
 * the new name must appear in the list.
 */
package com.norlalor.patient

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.activity.aitask.PhotoCaptureHomeActivity
import com.norlalor.app.HomeActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Open a module, add a patient from the list's + button, then see the patient in the list. */
class PatientListJobTest : StandInTest() {

    @Test
    fun addsAPatientAndSeesItInTheList() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "肺结节专病库")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        // The first tab is the patient list, and it is labelled so.
        val firstTab = home.findViewById<ViewGroup>(R.id.tab_container).getChildAt(0)
        assertEquals(home.getString(R.string.patients), firstTab.findViewById<TextView>(R.id.text).text.toString())
        home.findViewById<View>(R.id.fabAddPatient).performClick()
        settle()
        // nanoTime modulo 10000 gives a short varying numeric suffix, so names from repeated runs
        // on a shared store seldom clash; a clash would trip single() below.
        val name = "张三${System.nanoTime() % 10000}"
        home.findViewById<EditText>(R.id.et_name).setText(name)
        home.findViewById<EditText>(R.id.et_idcard).setText("ZY20260001")
        home.findViewById<View>(R.id.btnSave).performClick()

        waitUntil { server.store().list("patients") { Store.str(it, "patientsName") == name }.isNotEmpty() }
        val stored = server.store().list("patients") { Store.str(it, "patientsName") == name }.single()
        // The form chooses no module, so the patient must land in the only module created here.
        assertEquals(moduleId, Store.str(stored, "moduleId"))
        assertEquals("ZY20260001", Store.str(stored, "patientsID"))
        // peek leaves the intent queued so the next line can take it.
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val next = shadowOf(home).nextStartedActivity
        assertEquals(PhotoCaptureHomeActivity::class.java.name, next.component?.className)
        waitUntil { settle(); home.shownText(name) != null } // list rows appear on the next frame
    }
}
