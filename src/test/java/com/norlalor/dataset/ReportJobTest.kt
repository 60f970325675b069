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
import standin.server.DatasetRoutes

/** Job 56: a follow-up report message opens the report, built from the module's stored follow-ups. */
class ReportJobTest : StandInTest() {

    @Test
    fun followUpReportMessageOpensTheReportOfTheStoredFollowUps() {
        val user = loginAsDoctor()
        val st = server.store()
        val mod = newModule(st, "随访报告测试库${st.newId()}")
        val li = newPatient(st, mod, "李雷").get("id").asString
        val han = newPatient(st, mod, "韩梅").get("id").asString
        fun follow(idx: String, title: String, plan: String, done: String?) = st.put("follows", JsonObject().apply {
            addProperty("moduleId", mod); addProperty("patientIndex", idx); addProperty("followTitle", title)
            addProperty("planFollowDate", plan); addProperty("followDate", done); addProperty("teamId", "100")
        })
        follow(li, "术后1月", "2025-03-05", "2025-03-06")
        follow(han, "术后1月", "2025-03-20", null)
        follow(li, "术后3月", "2025-05-05", null)
        val label = "2025年3月-$mod"
        DatasetRoutes.issueReport(st, user.userCode, mod, "FollowReport", label, "2025-03-01", "2025-03-31")

        val centre = Robolectric.buildActivity(MessageSystemActivity::class.java).setup().get()
        val rv = centre.findViewById<RecyclerView>(R.id.rv)
        fun row() = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as SystemMessage).title == "${label}随访报告" }
        waitUntil { row() >= 0 }
        rv.clickRow(row())
        val message = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        message.findViewById<RecyclerView>(R.id.rv).layoutFor(0).findViewById<View>(R.id.tvActionEntry).performClick()

        val report = Robolectric.buildActivity(ReportPreviewActivity::class.java, shadowOf(message).nextStartedActivity).setup().get()
        assertEquals(label, report.supportActionBar?.title)
        val web = shadowOf(report.findViewById<WebView>(R.id.webview))
        waitUntil { web.lastLoadDataWithBaseURL != null }
        val html = web.lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("应随访 2 次，已完成 1 次，逾期 1 次，完成率 50.0%"))
        assertTrue(html, html.contains("<td>韩梅</td><td>术后1月</td><td>2025-03-20</td><td></td><td>已逾期</td>"))
    }
}
