/*
 * Checks that an efficacy evaluation is saved against an operation at a follow-up window. The
 * store gets a module of type 0 with an EFFICACY window of 90 days, a patient, and an operation.
 * The operation's operationId and uuid copy the store-assigned id. That operation, turned into a
 * Solution, travels as the TREATMENT extra. The test opens the window on the screen, types the
 * overall result and submits. The store must then hold one opinion for that operation with the
 * result and the window title, and the screen must show the result.
 */
package com.norlalor.patient

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlalor.activity.patient.PatientOpinionListActivity
import com.norlalor.model.Solution
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** Evaluate an operation's efficacy at its three-month plan. */
class EfficacyJobTest : StandInTest() {

    @Test
    fun savesTheOverallEvaluationOfAPlan() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "胸外科手术库", moduleType = 0)
        st.put("follow_windows", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("uuid", "e-$moduleId"); addProperty("windowTitle", "术后3个月评估")
            addProperty("activityCategory", "EFFICACY"); addProperty("effectiveTime", 90)
        })
        val patient = newPatient(st, moduleId, "冯十一")
        val operation = st.put("operations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("examineNames", "胸腔镜右肺上叶切除术")
        }).also { for (k in listOf("operationId", "uuid")) it.addProperty(k, it.get("id").asString) }
        val intent = recordIntent(PatientOpinionListActivity::class.java, patient.toRecord())
            .putExtra("TREATMENT", Gson().fromJson(operation, Solution::class.java))
        val screen = Robolectric.buildActivity(PatientOpinionListActivity::class.java, intent).setup().get()

        waitUntil { screen.shownText("术后3个月评估") != null }
        screen.clickText("术后3个月评估")
        screen.findViewById<RecyclerView>(R.id.rvContent).typeInRow(screen.getString(R.string.efficacy_field_ote), "部分缓解(PR)")
        screen.findViewById<View>(R.id.iv_edit).performClick()

        // The store is polled until an opinion appears; the next line's single() then also rejects
        // a second opinion for the same operation.
        waitUntil { st.list("operation_opinions") { Store.str(it, "operationId") == operation.get("id").asString }.isNotEmpty() }
        val opinion = st.list("operation_opinions") { Store.str(it, "operationId") == operation.get("id").asString }.single()
        assertEquals("部分缓解(PR)", Store.str(opinion, "ote"))
        assertEquals("术后3个月评估", Store.str(opinion, "windowTitle"))
        waitUntil { screen.shownText("部分缓解(PR)") != null }
    }
}
