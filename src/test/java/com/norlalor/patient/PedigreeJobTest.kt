/*
 * Drives the pedigree view of a new patient with raw touches at the proband's drawn position,
 * which opens an actions dialog. The test picks the add-parents entry and saves. It then checks
 * the stored pedigree for that patient: three individuals, one mating and one children entry, the
 * result of adding a parent couple to a lone proband.
 */
package com.norlalor.patient

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garrivel.aiyiyun.R
import com.norlalor.activity.patient.PatientPedigreeActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import standin.server.Store

/** Tap the proband in the pedigree, add a parent couple and save the pedigree. */
class PedigreeJobTest : StandInTest() {

    @Test
    fun addsParentsToTheProbandAndSaves() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "遗传病专病库")
        val patient = newPatient(st, moduleId, "孙七")
        val screen = Robolectric.buildActivity(PatientPedigreeActivity::class.java,
            recordIntent(PatientPedigreeActivity::class.java, patient.toRecord())).setup().get()

        // The proband is drawn first in generation 0, at (64dp, 48dp); taps land once the pedigree has loaded.
        val view = screen.findViewById<View>(R.id.pv_pedigree)
        // Density converts the dp position to pixels; at density 2, for example, the tap lands at
        // (128, 96) px.
        val d = screen.resources.displayMetrics.density
        // The down/up pair is re-sent on every check because taps that arrive before the pedigree
        // has loaded open no dialog; polling stops once a dialog exists.
        waitUntil {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 64 * d, 48 * d, 0))
            ShadowDialog.getLatestDialog() != null
        }
        val actions = ShadowDialog.getLatestDialog() as AlertDialog
        // The entry is found by its text rather than a fixed position, so it does not depend on
        // the order of items in the dialog.
        val index = (0 until actions.listView.adapter.count).first { actions.listView.adapter.getItem(it) == screen.getString(R.string.pedigree_add_parents) }
        actions.listView.performItemClick(null, index, index.toLong())
        screen.findViewById<View>(R.id.tv_save).performClick()

        // Saving is asynchronous, so the store is polled for this patient's pedigree before it is
        // read.
        waitUntil { st.list("pedigrees") { Store.str(it, "patientIndex") == patient.get("patientIndex").asString }.isNotEmpty() }
        val saved = st.list("pedigrees") { Store.str(it, "patientIndex") == patient.get("patientIndex").asString }.single()
        // Three individuals: the proband plus the two added parents.
        assertEquals(3, saved.getAsJsonObject("individuals").size())
        assertEquals(1, saved.getAsJsonArray("matings").size())
        assertEquals(1, saved.getAsJsonArray("children").size())
    }
}
