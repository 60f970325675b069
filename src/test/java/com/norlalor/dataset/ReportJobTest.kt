/*
 * Seeds a module with two patients and three follow-ups, makes the logged-in doctor its creator,
 * and waits for the server's report job to file two system messages for that module and user. It
 * then follows the FollowReport message from the message centre, through its detail screen, into
 * the report preview. There it checks the action-bar title and the HTML loaded into the WebView
 * against the seeded follow-ups. Each screen is built from the intent its predecessor started, so
 * the clicks must run in this order. Last, a preview for an unknown report id must finish with the
 * unavailable toast.
 */
package com.norlalor.dataset

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.report.ReportPreviewActivity
import com.norlalor.activity.system.MessageDetailActivity
import com.norlalor.activity.system.MessageSystemActivity
import com.norlalor.model.SystemMessage
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import java.time.LocalDate

/** The server's monthly follow-up report reaches the module's creator as a message that opens the report, built from the module's stored follow-ups. */
class ReportJobTest : StandInTest() {

    @Test
    fun followUpReportMessageOpensTheReportOfTheStoredFollowUps() {
        val user = loginAsDoctor()
        val st = server.store()
        val mod = newModule(st, "随访报告测试库${st.newId()}")
        val li = newPatient(st, mod, "李雷").get("id").asString
        val han = newPatient(st, mod, "韩梅").get("id").asString
        // Stores one follow-up in "follows". A null done date becomes a JSON null followDate,
        // which is how an uncompleted follow-up is seeded.
        fun follow(idx: String, title: String, plan: LocalDate, done: LocalDate?) = st.put("follows", JsonObject().apply {
            addProperty("moduleId", mod); addProperty("patientIndex", idx); addProperty("followTitle", title)
            addProperty("planFollowDate", plan.toString()); addProperty("followDate", done?.toString()); addProperty("teamId", "100")
        })
        // First day of the previous month. Plans fall on its 5th (done on the 6th) and its 20th
        // (not done), plus the 5th two months later.
        val month = LocalDate.now().minusMonths(1).withDayOfMonth(1)
        follow(li, "术后1月", month.plusDays(4), month.plusDays(5))
        follow(han, "术后1月", month.plusDays(19), null)
        // Planned outside last month, so the report counts only the first two: 2 due, 1 done, 1
        // overdue, 50.0%.
        follow(li, "术后3月", month.plusMonths(2).plusDays(4), null)
        // the module's creator gets last month's reports from the server's report schedule
        st.update("modules", mod, JsonObject().apply { addProperty("createUser", user.userCode) })
        // The count must equal exactly two. Only the FollowReport one is used below.
        waitUntil(30000) { st.list("system_messages") { Store.str(it, "moduleId") == mod && Store.str(it, "userId") == user.userCode }.size == 2 }

        val centre = Robolectric.buildActivity(MessageSystemActivity::class.java).setup().get()
        val rv = centre.findViewById<RecyclerView>(R.id.rv)
        // Re-reads the adapter on each call and gives -1 until the report message has loaded,
        // which is why it is polled before the click.
        fun row() = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as SystemMessage).moduleId == mod && it.msgType == "FollowReport" }
        waitUntil { row() >= 0 }
        rv.clickRow(row())
        // The centre's click starts the detail screen. Its intent is taken from the shadow and
        // built into a real activity.
        val message = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        // The action entry of the first detail row is what starts the report preview.
        message.findViewById<RecyclerView>(R.id.rv).layoutFor(0).findViewById<View>(R.id.tvActionEntry).performClick()

        val report = Robolectric.buildActivity(ReportPreviewActivity::class.java, shadowOf(message).nextStartedActivity).setup().get()
        // Unpadded year and month of the reported month, from LocalDate's year and monthValue.
        assertEquals("${month.year}年${month.monthValue}月", report.supportActionBar?.title)
        val web = shadowOf(report.findViewById<WebView>(R.id.webview))
        // The page HTML is loaded asynchronously, so wait until loadDataWithBaseURL has been
        // called.
        waitUntil { web.lastLoadDataWithBaseURL != null }
        val html = web.lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("应随访 2 次，已完成 1 次，逾期 1 次，完成率 50.0%"))
        // The overdue row shows the plan date in LocalDate's ISO form and an empty completion
        // cell.
        assertTrue(html, html.contains("<td>韩梅</td><td>术后1月</td><td>${month.plusDays(19)}</td><td></td><td>已逾期</td>"))

        // a report that doesn't exist shows the unavailable message
        val gone = Robolectric.buildActivity(ReportPreviewActivity::class.java, ReportPreviewActivity.intent(report, mod, st.newId(), null)).setup().get()
        waitUntil { gone.isFinishing }
        assertEquals(gone.getString(R.string.report_preview_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
