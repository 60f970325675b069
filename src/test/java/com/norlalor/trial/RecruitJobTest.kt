/*
 * Drives a whole recruitment through the screens under Robolectric, then checks what reached the
 * server's store. A doctor opens a newly seeded trial, enters the patient name, attaches a
 * pathology report, runs screening and submits. The test then opens the review message from the
 * message centre, follows it to the enroll screen and approves. Each screen is built from the
 * Intent that the previous one started, so the steps must run in this order.
 */
package com.norlalor.trial

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.MessageDetailActivity
import com.norlalor.activity.system.MessageSystemActivity
import com.norlalor.activity.trial.TrialDetailActivity
import com.norlalor.activity.trial.TrialEnrollActivity
import com.norlalor.activity.trial.TrialRecruitActivity
import com.norlalor.model.SystemMessage
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.File

/** From the trial detail, recruit a patient (document upload, AI screening, application, consent QR), then approve. */
class RecruitJobTest : StandInTest() {

    @Test
    fun recruitsAPatientAndApprovesTheApplication() {
        loginAsDoctor()
        val st = server.store()
        val app = RuntimeEnvironment.getApplication()
        // The nanoTime suffix makes the title unlikely to equal one already stored, so the wait on
        // tv_title matches this trial; a nanoTime ending in 1234567 adds 34567.
        val title = "肺癌靶向治疗研究${System.nanoTime() % 100000}"
        val trialId = newTrial(st, title, CRITERIA, "病理报告").get("id").asString
        val detail = Robolectric.buildActivity(TrialDetailActivity::class.java,
            Intent(app, TrialDetailActivity::class.java).putExtra("trialId", trialId)).setup().get()
        // Waits until the detail has bound this trial before the recruit button is pressed.
        waitUntil { detail.findViewById<TextView>(R.id.tv_title).text.toString() == title }
        detail.findViewById<View>(R.id.btnRecruit).performClick()

        val recruit = Robolectric.buildActivity(TrialRecruitActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The name field is found by its hint among every EditText on the screen; first() throws
        // if none matches.
        recruit.window.decorView.allViews().filterIsInstance<EditText>()
            .first { it.hint == recruit.getString(R.string.trial_recruit_name_hint) }.setText("王五")
        // Age 56 falls inside 18-75 and the diagnosis matches the second inclusion line of
        // CRITERIA, with no exclusion term, so screening is expected to give 推荐入组 and a stored
        // aiScreenResult of "1".
        val report = File(app.cacheDir, "病理报告.txt").apply { writeText("病理诊断报告 患者：王五 年龄：56岁 病理诊断：非小细胞肺癌（腺癌）") }
        recruit.clickText(recruit.getString(R.string.trial_recruit_add_file))
        recruit.clickText(recruit.getString(R.string.migration_upload_title_pick))
        recruit.answerPick(report)
        waitUntil { recruit.shownText("病理报告.txt") != null }
        // The first press of btnPrimary is followed by the screening result and the second by the
        // consent QR hint, after which the same button shows the submitted label.
        recruit.findViewById<View>(R.id.btnPrimary).performClick()
        waitUntil { recruit.shownText(recruit.getString(R.string.i18n_screening_result, "推荐入组")) != null }
        recruit.findViewById<View>(R.id.btnPrimary).performClick()
        waitUntil { recruit.shownText(recruit.getString(R.string.trial_recruit_qr_hint)) != null }
        assertEquals(recruit.getString(R.string.trial_recruit_submitted), recruit.findViewById<TextView>(R.id.btnPrimary).text.toString())

        // single() fails unless the trial has exactly one member, so this also checks that one
        // submission made one application.
        val member = st.list("trial_members") { Store.str(it, "trialId") == trialId }.single()
        assertEquals("王五", Store.str(member, "patientName"))
        assertEquals("1", Store.str(member, "aiScreenResult"))
        val patientIndex = Store.str(member, "patientIndex")
        val attach = st.list("trial_member_attaches") { Store.str(it, "patientIndex") == patientIndex }.single()
        // The upload must be linked to the trial's only screening requirement, the one newTrial
        // seeded.
        assertEquals(st.list("trial_screen_require") { Store.str(it, "trialId") == trialId }.single().get("id").asString, Store.str(attach, "requireId"))

        // the reviewer (admin of the trial's department) opens the application from the server's message
        val centre = Robolectric.buildActivity(MessageSystemActivity::class.java).setup().get()
        val rv = centre.findViewById<RecyclerView>(R.id.rv)
        // The adapter data is read again on each call because the list fills asynchronously; -1
        // until the matching message arrives.
        fun row() = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as SystemMessage).msgType == "TrialPatientEnroll" && it.businessId == trialId }
        waitUntil { row() >= 0 }
        rv.clickRow(row())
        val message = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        message.findViewById<RecyclerView>(R.id.rv).layoutFor(0).findViewById<View>(R.id.tvActionEntry).performClick()
        val toEnroll = shadowOf(message).nextStartedActivity
        // The action entry must carry the same patientIndex that the store gave the member.
        assertEquals(patientIndex, toEnroll.getStringExtra("patientIndex"))
        val enroll = Robolectric.buildActivity(TrialEnrollActivity::class.java, toEnroll).setup().get()
        waitUntil { enroll.shownText("患者：王五") != null }
        enroll.findViewById<View>(R.id.btnApprove).performClick()
        // the server sets the status before the reviewer
        waitUntil { Store.str(member, "queueStatus") == "0" && Store.str(member, "reviewerName") == "张医生" }
    }
}
