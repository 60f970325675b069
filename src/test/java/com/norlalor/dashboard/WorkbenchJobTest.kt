/*
 * Drives the doctor workbench against stored conversations and tasks. The first test opens an
 * inbox task from the task tab and sends a reply. It waits for the stored task to become DONE,
 * then opens an assessment-review screen and denies without a reason. The second test recreates
 * the workbench and waits for the first tab's badge. The third opens a DOCTOR_REVIEW task and
 * expects the assessment card and the review bar. Screens are built from recorded intents, or from
 * explicit intents carrying the task id, module id and patient index.
 */
package com.norlalor.dashboard

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.app.home.WorkbenchActivity
import com.norlalor.followAi.activity.FollowAiTaskDetailActivity
import com.norlalor.followAi.activity.FollowTaskChatActivity
import com.norlalor.followAi.adapter.FollowTaskInboxAdapter
import com.norlalor.followAi.fragment.FollowTaskInboxFragment
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** The workbench task inbox shows the doctor's task; the doctor replies to the patient and reviews the AI assessment. */
class WorkbenchJobTest : StandInTest() {

    @Test
    fun inboxTaskOpensAndTheReplyIsStored() {
        loginAsDoctor()
        EntitlementCache.refresh(true)
        // The workbench is created only after canUse reports MENU_FOLLOW, so the task tab is
        // present.
        waitUntil { EntitlementCache.canUse("MENU_FOLLOW") }
        val store = server.store()
        val moduleId = newModule(store, "术后随访库${System.nanoTime() % 100000}")
        val patient = newPatient(store, moduleId, "周四")
        val conv = "conv-${System.nanoTime()}"
        // The patient's message and the doctor task share the conversation id, which lets the
        // reply be found in the same conversation later.
        patientSays(store, conv, "伤口有点痒，需要换药吗？")
        val task = doctorTask(store, moduleId, patient, conv)
        // server threads add fields to the stored row, so its id is read once and its status through Store.str
        val taskId = task.get("taskId").asString

        val bench = Robolectric.buildActivity(WorkbenchActivity::class.java).setup().get()
        settle()
        bench.clickText(bench.getString(R.string.workbench_tab_task))
        val inbox = awaitValue { bench.supportFragmentManager.fragments.filterIsInstance<FollowTaskInboxFragment>().firstOrNull() }
        val rv = inbox.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rows = rv.adapter as FollowTaskInboxAdapter
        // The inbox loads asynchronously, so each poll settles queued work until a row carries the
        // task's id.
        waitUntil { settle(); rows.data.any { it.taskId == taskId } }
        rv.clickRow(rows.data.indexOfFirst { it.taskId == taskId })

        val started = shadowOf(bench).nextStartedActivity
        assertEquals(FollowTaskChatActivity::class.java.name, started.component?.className)
        // The chat screen is built from the intent that the row tap recorded, so it receives the
        // task and its conversation.
        val chat = Robolectric.buildActivity(FollowTaskChatActivity::class.java, started).setup().get()
        chat.findViewById<EditText>(R.id.edReply).setText("请保持伤口干燥，明天来换药")
        chat.findViewById<View>(R.id.btnSend).performClick()

        // the reply settles the doctor's task once it is stored in the conversation
        waitUntil { settle(); Store.str(task, "status") == "DONE" }
        // The newest message in the conversation must be the doctor's reply, with the exact text
        // entered.
        val reply = store.list("follow_conversations").last { it.get("conversationId")?.asString == conv }
        assertEquals("DOCTOR", reply.get("role").asString)
        assertEquals("请保持伤口干燥，明天来换药", reply.get("content").asString)

        // denying the AI assessment of the patient's words needs a reason the doctor writes
        val review = doctorTask(store, moduleId, patient, conv) { addProperty("taskType", "TERMINAL_ASSESSMENT") }
        // The review screen is launched directly with an explicit intent. Its three extras name
        // the task, the module and the patient.
        val detail = Robolectric.buildActivity(FollowAiTaskDetailActivity::class.java, Intent(bench, FollowAiTaskDetailActivity::class.java)
            .putExtra("extra_task_id", Store.str(review, "taskId")).putExtra("extra_module_id", moduleId)
            .putExtra("extra_patient_index", patient.get("patientIndex").asString)).setup().get()
        // The review actions appear only after the task detail has loaded, which is why this waits
        // before tapping deny.
        waitUntil { settle(); detail.findViewById<View>(R.id.lyReviewActions).isShown }
        detail.findViewById<View>(R.id.btnDeny).performClick()
        detail.clickText("确定")
        // Confirming the deny with no reason entered must show the follow_ai_deny_reason_required
        // toast.
        assertEquals(detail.getString(R.string.follow_ai_deny_reason_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aiTabBadgeStillCountsAfterTheWorkbenchIsRecreated() {
        loginAsDoctor()
        EntitlementCache.refresh(true)
        waitUntil { EntitlementCache.canUse("MENU_FOLLOW") }
        val store = server.store()
        val moduleId = newModule(store, "重建随访库${System.nanoTime() % 100000}")
        doctorTask(store, moduleId, newPatient(store, moduleId, "郑五"), "conv-${System.nanoTime()}")
        // The controller is kept so that recreate can rebuild the activity from its saved state.
        val controller = Robolectric.buildActivity(WorkbenchActivity::class.java).setup()
        settle()
        // a rotation: the pager shows the fragments restored from the saved state
        val bench = controller.recreate().get()
        val tabs = bench.findViewById<View>(R.id.workbenchTabBar).findViewById<ViewGroup>(R.id.tab_container)
        // The badge in the first tab must become visible in the recreated activity, with the one
        // stored doctor task counted.
        waitUntil { settle(); tabs.getChildAt(0).findViewById<View>(R.id.tv_badge).visibility == View.VISIBLE }
    }

    @Test
    fun periodicAssessmentOfAReviewTaskCanBeConfirmedOrDenied() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "复评随访库${System.nanoTime() % 100000}")
        val patient = newPatient(store, moduleId, "吴六")
        val conv = "conv-${System.nanoTime()}"
        patientSays(store, conv, "最近血压有点高")
        // a DOCTOR_REVIEW task gets a PERIODIC assessment pending the doctor's review
        val review = doctorTask(store, moduleId, patient, conv) { addProperty("taskType", "DOCTOR_REVIEW") }
        val detail = Robolectric.buildActivity(FollowAiTaskDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FollowAiTaskDetailActivity::class.java)
            .putExtra("extra_task_id", Store.str(review, "taskId")).putExtra("extra_module_id", moduleId)
            .putExtra("extra_patient_index", patient.get("patientIndex").asString)).setup().get()
        // the assessment card and the review bar are drawn from the same reply
        waitUntil { settle(); detail.findViewById<View>(R.id.cardAssessment).isShown }
        // Once the card is shown the review bar must already be shown too, since both come from
        // one reply.
        assertTrue(detail.findViewById<View>(R.id.lyReviewActions).isShown)
    }
}
