/*
 * Holds three rules of the home screen's patient list and add form. Saving without a name shows
 * the enter-name toast and stores nothing. Tapping a tag shown in the list narrows the list to the
 * patients carrying that tag. In a module of type 0, the form also takes an operation name and
 * date. Filling it twice for the same name asks for confirmation before a second operation is
 * added, and confirming adds the operation without a second patient.
 */
package com.norlalor.patient

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norlalor.app.HomeActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** The rules the patient list and the add-patient form rest on. */
class PatientListRulesTest : StandInTest() {

    @Test
    fun aPatientWithoutANameIsNotAdded() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "肺结节专病库")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        home.findViewById<View>(R.id.fabAddPatient).performClick()
        settle()
        home.findViewById<EditText>(R.id.et_idcard).setText("ZY777")
        home.findViewById<View>(R.id.btnSave).performClick()
        settle()
        // The toast is compared with the string resource, so the check holds in any device
        // language.
        assertEquals(home.getString(R.string.enter_patient_name), ShadowToast.getTextOfLatestToast())
        // No patient may exist in the module, so the missing name stopped the save entirely.
        assertEquals(0, server.store().list("patients") { Store.str(it, "moduleId") == moduleId }.size)
    }

    @Test
    fun theTagBarFiltersTheList() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺结节专病库")
        // Only the first patient carries the tag, so filtering by it must keep that patient and
        // hide the other.
        newPatient(st, moduleId, "甲患者") { add("patientTagList", JsonArray().apply { add(JsonObject().apply { addProperty("tag", "高危") }) }) }
        newPatient(st, moduleId, "乙患者")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The wait covers both the untagged patient and the tag label, so the filter starts from a
        // list that shows both.
        waitUntil { settle(); home.shownText("乙患者") != null && home.shownText("高危") != null }
        home.clickText("高危")
        waitUntil { settle(); home.shownText("乙患者") == null }
        assertEquals("甲患者", home.shownText("甲患者")?.text.toString())
    }

    @Test
    fun aSecondFillingForTheSamePatientIsConfirmedFirst() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "胸外科手术库", moduleType = 0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        // Both fillings go through the same steps: open the form, enter the same name and
        // operation, accept the date dialog's starting day, and save.
        fun fill() {
            home.findViewById<View>(R.id.fabAddPatient).performClick()
            settle()
            home.findViewById<EditText>(R.id.et_name).setText("钱一")
            home.findViewById<AutoCompleteTextView>(R.id.et_operation_name).setText("胸腔镜肺叶切除术")
            home.findViewById<View>(R.id.tv_study_date).performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            home.findViewById<View>(R.id.btnSave).performClick()
        }
        fill()
        waitUntil { st.list("operations") { Store.str(it, "moduleId") == moduleId }.size == 1 }
        // A fixed 500 ms settle before the + button is pressed again.
        settle(500) // the first form closes
        fill()
        // The prompt must appear while only one operation is stored, which the count of one on the
        // next line checks.
        waitUntil { settle(); home.shownText("是否为其新增一条记录") != null }
        assertEquals(1, st.list("operations") { Store.str(it, "moduleId") == moduleId }.size)
        home.clickText(home.getString(R.string.ok))
        waitUntil { st.list("operations") { Store.str(it, "moduleId") == moduleId }.size == 2 }
        // Confirming adds the second operation to the existing patient, so the patient count stays
        // at one.
        assertEquals(1, st.list("patients") { Store.str(it, "moduleId") == moduleId }.size)
    }
}
