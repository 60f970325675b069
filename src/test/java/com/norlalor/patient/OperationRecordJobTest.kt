/*
 * Holds two tests of operation-side editing. The first stores an operation and opens the
 * operations list. It then opens the operation's menu, which is the same activity class started
 * again, and the operation-information item. It types the lead surgeon and submits, and the stored
 * operation must gain the surgeon while keeping its name. The second opens the solution-drug
 * screen, with a stored dispose and a treatment passed as extras. It sets an end time and submits,
 * and that dispose must gain the stop date without a second dispose being added.
 */
package com.norlalor.patient

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlalor.activity.patient.PatientOperationBaseActivity
import com.norlalor.activity.patient.PatientSolutionDrugsActivity
import com.norlalor.activity.patient.PatientZLParentActivity
import com.norlalor.model.Solution
import com.norlalor.model.SolutionDispose
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Open the patient's operations, open one's operation information and record the lead surgeon; edit a solution drug. */
class OperationRecordJobTest : StandInTest() {

    @Test
    fun recordsTheLeadSurgeonOfAnOperation() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "胸外科手术库", moduleType = 0)
        val patient = newPatient(st, moduleId, "郑十")
        val operation = st.put("operations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            // Both patientIndex and patientsIndex are set, along with patientsName, so a lookup by
            // either key finds this operation.
            addProperty("patientsIndex", patient.get("patientIndex").asString); addProperty("patientsName", "郑十")
            addProperty("examineNames", "胸腔镜右肺上叶切除术"); addProperty("studyDate", "2026-01-05 00:00")
        }).also { for (k in listOf("operationId", "uuid")) it.addProperty(k, it.get("id").asString) }

        val plans = Robolectric.buildActivity(PatientZLParentActivity::class.java,
            recordIntent(PatientZLParentActivity::class.java, patient.toRecord())).setup().get()
        waitUntil { plans.shownText("胸腔镜右肺上叶切除术") != null }
        plans.findViewById<RecyclerView>(R.id.rv_sz).clickRow(0)
        val menu = Robolectric.buildActivity(PatientZLParentActivity::class.java, shadowOf(plans).nextStartedActivity).setup().get()
        waitUntil { menu.shownText("手术信息") != null }
        menu.clickText("手术信息")

        // The information screen is started only after the click is handled, so the test polls
        // with peek, which leaves the intent queued for the next line to take.
        waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        val info = Robolectric.buildActivity(PatientOperationBaseActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        info.findViewById<RecyclerView>(R.id.rv).typeInRow(info.getString(R.string.i18n_lead_surgeon), "钱医生")
        info.findViewById<View>(R.id.iv_edit).performClick()

        // The object returned by put is read again, so this check needs the save to reach that
        // same stored record.
        waitUntil { Store.str(operation, "examineDoctor") == "钱医生" }
        // Fields the test did not edit must survive the save.
        assertEquals("胸腔镜右肺上叶切除术", Store.str(operation, "examineNames"))
    }

    @Test
    fun savesAnEditedSolutionDrugInPlace() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "孙七")
        // The treatment is never stored; it only travels as the TREATMENT extra, and its id equals
        // the dispose's solutionId.
        val treatment = JsonObject().apply { addProperty("id", "sol-1"); addProperty("moduleId", moduleId); addProperty("typeName", "靶向治疗") }
        val dispose = st.put("solution_disposes", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("solutionId", "sol-1"); addProperty("disposeType", "药物治疗"); addProperty("disposeTime", "2026-01-05")
        })
        val drugs = Robolectric.buildActivity(PatientSolutionDrugsActivity::class.java, recordIntent(PatientSolutionDrugsActivity::class.java, patient.toRecord())
            .putExtra("disposeItem", Gson().fromJson(dispose, SolutionDispose::class.java)).putExtra("TREATMENT", Gson().fromJson(treatment, Solution::class.java))).setup().get()
        drugs.findViewById<RecyclerView>(R.id.rv).typeInRow(drugs.getString(R.string.i18n_end_time), "2026-03-01")
        drugs.findViewById<View>(R.id.iv_edit).performClick()

        // As with the operation, the object returned by put is read again, so the save must update
        // that dispose.
        waitUntil { Store.str(dispose, "stopMedicationDate") == "2026-03-01" }
        // A count of one rules out the save appending a second dispose instead of editing this
        // one.
        assertEquals(1, st.list("solution_disposes") { Store.str(it, "moduleId") == moduleId }.size)
    }
}
