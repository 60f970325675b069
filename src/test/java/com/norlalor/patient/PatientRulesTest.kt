package com.norlalor.patient

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.patient.InformedConsentUploadStepTwoActivity
import com.norlalor.activity.patient.PatientBadEventActivity
import com.norlalor.activity.patient.PatientDicomActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules the record screens rest on: required fields before saving, and the imaging filter. */
class PatientRulesTest : StandInTest() {

    @Test
    fun aConsentIsNotUploadedWithoutItsSigningDate() {
        loginAsDoctor()
        val st = server.store()
        val patient = newPatient(st, newModule(st, "肺结节专病库"), "陈一")
        val image = File(RuntimeEnvironment.getApplication().filesDir, "consent.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val step2 = Robolectric.buildActivity(InformedConsentUploadStepTwoActivity::class.java,
            recordIntent(InformedConsentUploadStepTwoActivity::class.java, patient.toRecord()).putExtra("LOCAL_IMAGE_PATH", image.path)).setup().get()
        step2.clickText(step2.getString(R.string.tab_upload))
        assertEquals(step2.getString(R.string.toast_please_select_informed_time), ShadowToast.getTextOfLatestToast())
        assertEquals(0, st.list("consents").size)
    }

    @Test
    fun anAdverseEventNeedsAName() {
        loginAsDoctor()
        val st = server.store()
        val patient = newPatient(st, newModule(st, "肺癌专病库"), "陈二")
        val form = Robolectric.buildActivity(PatientBadEventActivity::class.java,
            recordIntent(PatientBadEventActivity::class.java, patient.toRecord())).setup().get()
        form.findViewById<RecyclerView>(R.id.rv).typeInRow(form.getString(R.string.date), "2026-02-01")
        form.findViewById<View>(R.id.iv_edit).performClick()
        settle()
        assertEquals(form.getString(R.string.adverse_event_name_required), ShadowToast.getTextOfLatestToast())
        assertEquals(0, st.list("bad_events").size)
    }

    @Test
    fun theImagingListFollowsTheModalityFilter() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺结节专病库")
        val patient = newPatient(st, moduleId, "陈三") { addProperty("patientsID", "ZY0100") }
        for ((type, name) in listOf("CT" to "胸部CT平扫", "MR" to "头颅MRI")) st.put("examinations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("categoryCode", "IMAGING"); addProperty("examineTypeCode", type); addProperty("examineType", name)
            addProperty("examineDate", "2026-01-10")
        })
        val dicom = Robolectric.buildActivity(PatientDicomActivity::class.java,
            recordIntent(PatientDicomActivity::class.java, patient.toRecord())).setup().get()
        val studies = dicom.findViewById<RecyclerView>(R.id.rvSeries)
        waitUntil { settle(); studies.adapter?.itemCount == 2 }
        dicom.findViewById<Spinner>(R.id.spinnerType).setSelection(2) // CT
        waitUntil { settle(); studies.adapter?.itemCount == 1 }
        assertEquals("CT", studies.layoutFor(0).findViewById<android.widget.TextView>(R.id.tv_modality).text.toString())
    }
}
