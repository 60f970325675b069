/*
 * Drives the imaging viewer inside a single activity. A CT examination stored for the patient
 * appears as one study, and its view button loads one series. Clicking the series shows its frames
 * with a current/total counter. Moving the seek bar to progress 2 must show the third frame. The
 * toolbar's back button must then bring the study list back while the activity stays open.
 */
package com.norlalor.patient

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.patient.PatientDicomActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** Open a patient's imaging studies, pick the CT study and its series, page its frames, and step back to the studies. */
class PatientDicomJobTest : StandInTest() {

    @Test
    fun viewsTheFramesOfAStudy() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺结节专病库")
        val patient = newPatient(st, moduleId, "王五") { addProperty("patientsID", "ZY0099") }
        st.put("examinations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            // This is the only examination stored for the patient, hence the study list's expected
            // count of 1.
            addProperty("categoryCode", "IMAGING"); addProperty("examineTypeCode", "CT"); addProperty("examineType", "胸部CT平扫")
            addProperty("examineDate", "2026-01-10"); addProperty("impression", "右肺上叶磨玻璃结节")
        })
        val dicom = Robolectric.buildActivity(PatientDicomActivity::class.java,
            recordIntent(PatientDicomActivity::class.java, patient.toRecord())).setup().get()

        val studies = dicom.findViewById<RecyclerView>(R.id.rvSeries)
        waitUntil { settle(); (studies.adapter?.itemCount ?: 0) == 1 } // the spinners query once laid out
        studies.layoutFor(0).findViewById<View>(R.id.view_btn).performClick()
        val series = dicom.findViewById<RecyclerView>(R.id.rvReport)
        waitUntil { settle(100); (series.adapter?.itemCount ?: 0) == 1 } // shown once the thumbnails poll (every 100 ms) ends
        series.clickRow(0)

        val frames = dicom.findViewById<TextView>(R.id.txtFrames)
        // Right after the series opens, the counter reads frame one of three.
        waitUntil { settle(); frames.text.toString() == "1/3" }
        // Progress 2 is shown as frame 3, as the 3/3 below checks, so the counter is the
        // zero-based progress plus one.
        dicom.findViewById<android.widget.SeekBar>(R.id.seekBar).progress = 2
        // Lets the seek-bar change reach the counter before the counter is read.
        settle()
        assertEquals("3/3", frames.text.toString())

        // the toolbar's back icon steps from the series viewer to the study list
        dicom.findViewById<Toolbar>(R.id.toolBar).allViews().first { it is ImageButton }.performClick()
        assertEquals(View.VISIBLE, studies.visibility)
        assertEquals(View.GONE, dicom.findViewById<View>(R.id.rvReportDicom).visibility)
        // Stepping back from the series viewer swaps the views instead of finishing the activity.
        assertFalse(dicom.isFinishing)
    }
}
