/*
 * Drives two approval flows through Robolectric screens backed by the test server's store. An
 * enrolment to-do is seeded, found in ApprovalListActivity and approved in
 * PatientEnrollApprovalActivity; a data-apply to-do is handed straight to DatasetReviewActivity
 * and rejected with a comment. pendingTodo returns the stored JsonObject, and the assertions read
 * status and processor from that same object, so they pass only if the server's decision shows up
 * in it. In each test the login runs first, then the seeding, then the screen is built.
 */
package com.norlalor.database

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrivel.aiyiyun.R
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.approval.PatientEnrollApprovalActivity
import com.norlalor.app.clinicalDb.dataAuth.approve.DatasetReviewActivity
import com.norlalor.model.PmTodo
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Open a to-do from the approval list and approve it. */
class ApprovalJobTest : StandInTest() {

    @Test
    fun approvesAnEnrolmentToDoFromTheList() {
        loginAsDoctor()
        // The nanoTime suffix makes businessId unique, so the lookups by businessId below match
        // only the row this test seeded.
        val bizId = "wx-${System.nanoTime()}"
        val todo = pendingTodo(server.store(), "WEPATIENT_ENROLL", bizId, "王五申请加入随访", moduleId = "m-$bizId")

        val list = Robolectric.buildActivity(ApprovalListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        @Suppress("UNCHECKED_CAST")
        val rows = rv.adapter as BaseQuickAdapter<PmTodo, *>
        // The list loads asynchronously; without this wait, indexOfFirst could return -1 and the
        // click would miss.
        waitUntil { rows.data.any { it.businessId == bizId } }
        rv.clickRow(rows.data.indexOfFirst { it.businessId == bizId })

        // nextStartedActivity hands back the intent the row click launched, and the detail screen
        // is then built from it.
        val started: Intent = shadowOf(list).nextStartedActivity
        assertEquals(PatientEnrollApprovalActivity::class.java.name, started.component?.className)
        // The whole PmTodo travels as a Serializable extra under the key "PM".
        assertEquals(bizId, (started.getSerializableExtra("PM") as PmTodo).businessId)

        val detail = Robolectric.buildActivity(PatientEnrollApprovalActivity::class.java, started).setup().get()
        assertTrue(detail.textView("王五申请加入随访") != null)
        detail.findViewById<android.view.View>(R.id.tv_agree).performClick()
        // Agreeing only opens a confirmation; the approval is sent once its confirm text is
        // clicked.
        detail.clickText(detail.getString(R.string.approval_enroll_confirm))

        // In these tests a status of 1 means approved and 2 means rejected; 0 is the pending value
        // pendingTodo stores.
        waitUntil { todo.get("status").asInt == 1 }
        assertEquals("张医生", todo.get("processorName").asString)
        waitUntil { detail.isFinishing }
    }

    @Test
    fun rejectingADataApplyIsReportedAsRejected() {
        loginAsDoctor()
        val todo = pendingTodo(server.store(), "MODULE_DATA_APPLY", "ds-${System.nanoTime()}", "肺癌随访数据共享申请")
        // This test skips the list: the seeded JSON is turned into a PmTodo with Gson and passed
        // in the intent directly.
        val pm = com.google.gson.Gson().fromJson(todo, PmTodo::class.java)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), DatasetReviewActivity::class.java).putExtra("PM", pm)
        val detail = Robolectric.buildActivity(DatasetReviewActivity::class.java, intent).setup().get()
        // Lets the screen's start-up requests finish before the reject button is pressed.
        awaitRequests()
        detail.findViewById<android.view.View>(R.id.tv_reject).performClick()
        settle()
        // The reject input is looked up in the window's whole view tree; last() takes the final
        // match in allViews order.
        detail.window.decorView.allViews().filterIsInstance<android.widget.EditText>().last { it.id == R.id.ed_comment }.setText("样本量不足")
        // The isShown filter skips any btnOK that is in the tree but not visible.
        detail.window.decorView.allViews().last { it.id == R.id.btnOK && it.isShown }.performClick()

        waitUntil { detail.isFinishing }
        assertEquals(2, todo.get("status").asInt)
        assertEquals(detail.getString(R.string.refused), ShadowToast.getTextOfLatestToast())
    }
}
