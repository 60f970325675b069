package com.norlalor.patient

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.patient.PatientBadEventActivity
import com.norlalor.activity.patient.PatientBadEventMenuActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Add an adverse event from the patient's adverse-event list and see it listed. */
class AdverseEventJobTest : StandInTest() {

    @Test
    fun addsAnAdverseEvent() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "周八")
        // recordIntent wraps the patient's record for the menu, and the form is built from
        // whatever intent the menu starts next, so the form gets whatever extras the menu passed
        // on.
        val menu = Robolectric.buildActivity(PatientBadEventMenuActivity::class.java,
            recordIntent(PatientBadEventMenuActivity::class.java, patient.toRecord())).setup()
        menu.get().findViewById<View>(R.id.btnAdd).performClick()

        val form = Robolectric.buildActivity(PatientBadEventActivity::class.java, shadowOf(menu.get()).nextStartedActivity).setup().get()
        val rows = form.findViewById<RecyclerView>(R.id.rv)
        rows.typeInRow(form.getString(R.string.event_name), "骨髓抑制")
        rows.typeInRow(form.getString(R.string.date), "2026-02-01")
        rows.typeInRow(form.getString(R.string.ctcae_grade), "2")
        form.findViewById<View>(R.id.iv_edit).performClick()

        waitUntil { form.isFinishing }
        // single() fails if the save wrote no event or several events for this patient, so a
        // duplicate submit also fails here.
        val saved = st.list("bad_events") { Store.str(it, "patientIndex") == patient.get("patientIndex").asString }.single()
        assertEquals("骨髓抑制", Store.str(saved, "eventName"))
        assertEquals("2", Store.str(saved, "ctcaeGrade"))
        // The menu is cycled through pause and resume before its shown text is searched for the
        // new event.
        menu.pause().resume()
        waitUntil { menu.get().shownText("骨髓抑制") != null }
    }
}
