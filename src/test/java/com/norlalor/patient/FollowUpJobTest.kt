/*
 * Records a completed one-month follow-up visit. A 30-day VISIT window is stored for the module,
 * and the patient is enrolled with a fixed createDate, so the follow list shows the window with
 * its planned date. The test opens the window's row and then the visit-status row. In the status
 * form it picks the completed option from an options dialog and a visit date from a date dialog,
 * then submits. It finally waits for the patient's lastVisitTime and checks the one stored follow
 * row for its status, date and window id.
 */
package com.norlalor.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.patient.PatientDetailFollowParentActivity
import com.norlalor.activity.patient.PatientFollowBaseActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.server.Store

/** Open the patient's follow-up rows, open the one-month visit and record it as completed. */
class FollowUpJobTest : StandInTest() {

    @Test
    fun recordsACompletedVisit() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌术后随访库")
        st.put("follow_windows", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("uuid", "w-$moduleId"); addProperty("windowTitle", "术后1个月")
            addProperty("activityCategory", "VISIT"); addProperty("effectiveTime", 30); addProperty("showOrder", 1)
        })
        // createDate is the enrolment time the planned date counts from: adding the window's
        // effectiveTime of 30 days to it gives the date the list is checked for below.
        val patient = newPatient(st, moduleId, "吴九") { addProperty("createDate", "2026-01-01 09:00:00") }
        val list = Robolectric.buildActivity(PatientDetailFollowParentActivity::class.java,
            recordIntent(PatientDetailFollowParentActivity::class.java, patient.toRecord())).setup().get()
        waitUntil { list.shownText("术后1个月") != null }
        assertEquals("2026-01-31", list.shownText("2026-01-31")?.text.toString()) // planned 30 days after enrolment
        list.findViewById<RecyclerView>(R.id.rv).clickRow(0)

        // The list starts the same activity class again for the chosen window, so the second
        // instance is built from the list's next started intent.
        val visit = Robolectric.buildActivity(PatientDetailFollowParentActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val visitRows = visit.findViewById<RecyclerView>(R.id.rv)
        // At least one row must have loaded before row 0 can be clicked.
        waitUntil { settle(); (visitRows.adapter?.itemCount ?: 0) > 0 }
        visitRows.clickRow(0) // the visit-status row
        val status = Robolectric.buildActivity(PatientFollowBaseActivity::class.java, shadowOf(visit).nextStartedActivity).setup().get()
        val rows = status.findViewById<RecyclerView>(R.id.rv)
        rows.chooseInRow(status.getString(R.string.i18n_follow_up_completed))
        // Choosing the completed option opens an options dialog; its first option is clicked and
        // confirmed, which sets the status read back at the end.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<RecyclerView>(R.id.rvOptions).clickRow(0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rows.chooseInRow(status.getString(R.string.follow_time))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 1, 2) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle() // dialog buttons answer through the main looper
        status.findViewById<View>(R.id.iv_edit).performClick()

        // the server stores the follow-up, then the patient's last visit
        waitUntil { Store.str(patient, "lastVisitTime") == "2026-02-02" }
        // Once the patient's lastVisitTime has the new date, the follow row is read directly;
        // single() also fails on a duplicate save.
        val saved = st.list("follows") { Store.str(it, "patientIndex") == patient.get("patientIndex").asString }.single()
        assertEquals("完成随访", Store.str(saved, "isSucceed"))
        assertEquals("2026-02-02", Store.str(saved, "followDate"))
        // This is the window's uuid, which was built from the module id when the window was
        // stored.
        assertEquals("w-$moduleId", Store.str(saved, "followWindowId"))
    }
}
