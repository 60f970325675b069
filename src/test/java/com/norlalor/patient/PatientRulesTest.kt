/*
 * Exercises the patient record screens in Robolectric against the server's store. Each test logs
 * in as a doctor, seeds a module and patient with newModule and newPatient, and opens a patient
 * activity whose intent carries the patient as PATIENT_RECORD through toRecord and recordIntent.
 * It then drives the views and checks two things: what the screen shows (a toast, list rows) and
 * what the store holds afterwards. The validation tests rely on an empty collection to prove a
 * missing required field stopped the request. The form test checks that saved values are keyed by
 * element id rather than by title.
 */
package com.norlalor.patient

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlalor.activity.patient.InformedConsentUploadStepTwoActivity
import com.norlalor.activity.patient.PatientBadEventActivity
import com.norlalor.activity.patient.PatientDicomActivity
import com.norlalor.activity.patient.PatientEFormChildActivity
import com.norlalor.activity.patient.PatientImportantMenuActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.model.OperationForm
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import java.io.File

/** The rules the record screens rest on: required fields before saving, and the imaging filter. */
class PatientRulesTest : StandInTest() {

    @Test
    fun aConsentIsNotUploadedWithoutItsSigningDate() {
        loginAsDoctor()
        val st = server.store()
        val patient = newPatient(st, newModule(st, "肺结节专病库"), "陈一")
        // Writes a three-byte file under filesDir and passes its path as LOCAL_IMAGE_PATH, so the
        // screen has an image to upload and the signing date is the only missing input.
        val image = File(RuntimeEnvironment.getApplication().filesDir, "consent.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val step2 = Robolectric.buildActivity(InformedConsentUploadStepTwoActivity::class.java,
            recordIntent(InformedConsentUploadStepTwoActivity::class.java, patient.toRecord()).putExtra("LOCAL_IMAGE_PATH", image.path)).setup().get()
        // Upload is tapped without choosing an informed-consent time, so the expected outcome is
        // the prompt toast.
        step2.clickText(step2.getString(R.string.tab_upload))
        assertEquals(step2.getString(R.string.toast_please_select_informed_time), ShadowToast.getTextOfLatestToast())
        // An empty consents collection shows the missing date blocked the request itself, not just
        // produced a toast alongside it.
        assertEquals(0, st.list("consents").size)
    }

    @Test
    fun anAdverseEventNeedsAName() {
        loginAsDoctor()
        val st = server.store()
        val patient = newPatient(st, newModule(st, "肺癌专病库"), "陈二")
        val form = Robolectric.buildActivity(PatientBadEventActivity::class.java,
            recordIntent(PatientBadEventActivity::class.java, patient.toRecord())).setup().get()
        // Only the date row is filled and the name row stays blank, so saving through iv_edit has
        // to fail on the name.
        form.findViewById<RecyclerView>(R.id.rv).typeInRow(form.getString(R.string.date), "2026-02-01")
        form.findViewById<View>(R.id.iv_edit).performClick()
        // settle lets the work posted by the click run before the latest toast is read.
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
        // Seeds two IMAGING examinations for this patient, one CT and one MR, so the unfiltered
        // list holds 2 and a CT filter leaves 1.
        for ((type, name) in listOf("CT" to "胸部CT平扫", "MR" to "头颅MRI")) st.put("examinations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("categoryCode", "IMAGING"); addProperty("examineTypeCode", type); addProperty("examineType", name)
            addProperty("examineDate", "2026-01-10")
        })
        val dicom = Robolectric.buildActivity(PatientDicomActivity::class.java,
            recordIntent(PatientDicomActivity::class.java, patient.toRecord())).setup().get()
        val studies = dicom.findViewById<RecyclerView>(R.id.rvSeries)
        // Both seeded studies must be listed before the filter changes, so the later drop to 1
        // comes from the filter.
        waitUntil { settle(); studies.adapter?.itemCount == 2 }
        dicom.findViewById<Spinner>(R.id.spinnerType).setSelection(2) // CT
        // The list updates asynchronously after the selection, so the count is polled again with
        // settle.
        waitUntil { settle(); studies.adapter?.itemCount == 1 }
        // The row that remains reads CT, confirming the MR study is the one filtered out.
        assertEquals("CT", studies.layoutFor(0).findViewById<android.widget.TextView>(R.id.tv_modality).text.toString())
    }

    @Test
    fun aFormEditLandsOnItsFieldThoughAnEarlierFieldSharesTheTitle() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "陈四")
        // Form f-dup has two input elements both titled 备注, under different banners; e2 and e4
        // differ only by id.
        st.put("eforms", JsonParser.parseString("""{"moduleId":"$moduleId","formId":"f-dup","elements":[
            {"id":"e1","title":"术前","type":"bannerTitle"},{"id":"e2","title":"备注","type":"input"},
            {"id":"e3","title":"术后","type":"bannerTitle"},{"id":"e4","title":"备注","type":"input"}]}""").asJsonObject)
        val form = Robolectric.buildActivity(PatientEFormChildActivity::class.java, recordIntent(PatientEFormChildActivity::class.java, patient.toRecord())
            .putExtra("E_FORM_PARENT", OperationForm("f-dup", "f-dup", "病程记录", opStage = "patient", formType = 0))).setup().get()
        val list = form.findViewById<RecyclerView>(R.id.rv)
        // Waits until all four elements, banners included, are in the adapter's data before a row
        // is edited.
        waitUntil { settle(); (list.adapter as BaselineAdapter).data.size == 4 }
        list.layoutFor(list.adapter!!.itemCount - 1).findViewById<android.widget.EditText>(R.id.tv_content).setText("术后咳嗽减轻") // the second 备注
        form.findViewById<View>(R.id.iv_edit).performClick()

        // The save runs asynchronously, so the store is polled until an eform_data record for
        // f-dup exists.
        waitUntil { st.list("eform_data") { Store.str(it, "formId") == "f-dup" }.isNotEmpty() }
        val items = st.list("eform_data") { Store.str(it, "formId") == "f-dup" }.single().getAsJsonArray("items").map { it.asJsonObject }
        // The typed text belongs to e4 and e2 stays empty; a lookup by title would reach e2 first,
        // since it comes earlier.
        assertEquals("术后咳嗽减轻", Store.str(items.single { Store.str(it, "id") == "e4" }, "value"))
        assertEquals("", Store.str(items.single { Store.str(it, "id") == "e2" }, "value"))
    }

    @Test
    fun theImportantEventsScreenClosesWhenOpenedWithoutAPatient() {
        // Only create() runs and the intent has no extras, so PATIENT_RECORD is absent.
        val screen = Robolectric.buildActivity(PatientImportantMenuActivity::class.java).create().get()
        assertTrue(screen.isFinishing) // a finishing screen is never resumed, so nothing reads the missing record
    }
}
