/*
 * Opens a patient's record screen and waits for the course summary built from the primary
 * diagnosis. It then sets the first diagnosis type through a choice dialog. The module gets two
 * disease types, and the dialog's item at position 1 is picked, which the final wait expects to be
 * the second title stored. The patient object must then carry that type and keep its name.
 */
package com.norlalor.patient

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.patient.PatientDetailActivity
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.model.PatientDetailModel
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.Store

/** Open a patient's record, read its course summary and set the first diagnosis type. */
class PatientRecordJobTest : StandInTest() {

    @Test
    fun opensTheRecordAndSetsTheFirstDiagnosisType() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "李四") { addProperty("patientsSex", "男"); addProperty("primaryDiagnosis", "肺腺癌") }
        // The dialog click picks position 1 and the wait expects the second title, so this storing
        // order must match the order the picker lists them in.
        for (t in listOf("腺癌", "鳞癌")) st.put("disease_types", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("title", t); addProperty("uuid", "dt-$t")
        })
        val record = Robolectric.buildActivity(PatientDetailActivity::class.java,
            recordIntent(PatientDetailActivity::class.java, patient.toRecord())).setup().get()

        waitUntil { record.shownText("诊断：肺腺癌") != null } // the course summary the server derives from the record
        awaitRequests() // the module's disease types, which the picker lists, load alongside
        val rv = record.findViewById<RecyclerView>(R.id.rv_patient_detail)
        // The row is found by its label in the adapter's data rather than by a fixed index, so
        // rows added above it do not move the click.
        val rows = (rv.adapter as PatientDetailAdapter).data
        // indexOfFirst returns -1 when no row has that label.
        val row = rows.indexOfFirst { (it as? PatientDetailModel)?.modelName == record.getString(R.string.str_first_diagnosis_type) }
        rv.clickRow(row)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Position 1 is the second entry; no view is passed, only the position and id.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { Store.str(patient, "firstDiagnosisType") == "鳞癌" }
        // Fields the dialog did not touch must survive the save.
        assertEquals("李四", Store.str(patient, "patientsName"))
    }
}
