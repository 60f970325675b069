/*
 * Checks the workbench task rules straight through DoctorTaskService and FollowAiService, without
 * screens, plus one chat screen for a reply that must be refused. Tasks come from doctorTask with
 * dueDate or taskType overridden, so each rule is set up by the stored fields alone. The call
 * helper turns callbacks into Results, and server refusals are checked by their exact message.
 */
package com.norlalor.dashboard

import android.content.Intent
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.garrivel.aiyiyun.R
import com.norlalor.api.followai.DoctorTaskService
import com.norlalor.api.followai.FollowAiService
import com.norlalor.followAi.activity.FollowTaskChatActivity
import com.norlalor.followAi.model.FollowAssessment
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.model.TaskIndicator
import com.norlalor.model.RecordResponse
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import java.time.LocalDate

/** The task rules of the doctor workbench: overdue tasks, replies, AI assessments and their review. */
class WorkbenchRulesTest : StandInTest() {

    @Test
    fun openTaskPastItsDueDayIsOverdueNotReady() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "随访规则库${System.nanoTime() % 100000}")
        val p = newPatient(store, moduleId, "冯七")
        // Due yesterday at 18:00 and still PENDING, this task must come back as OVERDUE.
        val late = doctorTask(store, moduleId, p, "c-late-${System.nanoTime()}") { addProperty("dueDate", "${LocalDate.now().minusDays(1)} 18:00:00") }
        // The urgent task keeps the default due date of tomorrow, so it must appear only in the
        // urgent list.
        val urgent = doctorTask(store, moduleId, p, "c-urgent-${System.nanoTime()}") { addProperty("priority", 2) }

        // Page 1 with a page size of 200 is fetched, so tasks from other tests in the same store
        // are unlikely to push these off the page.
        val overdue = call<RecordResponse<FollowTask>> { DoctorTaskService.fetchTasks("overdue", 1, 200, it) }.getOrThrow()!!.records!!
        assertEquals("OVERDUE", overdue.single { it.taskId == late.get("taskId").asString }.status)
        assertFalse(overdue.any { it.taskId == urgent.get("taskId").asString })
        val urgentList = call<RecordResponse<FollowTask>> { DoctorTaskService.fetchTasks("urgent", 1, 200, it) }.getOrThrow()!!.records!!
        assertEquals("followtask.ready", urgentList.single { it.taskId == urgent.get("taskId").asString }.statCode)
        // the overdue count of the chip follows the stored tasks
        val before = call<Map<String, TaskIndicator>?> { DoctorTaskService.fetchIndicator("followtask.overdue", callback = it) }.getOrThrow()!!["followtask.overdue"]!!.getValue()!!
        // One more task due three days ago adds one overdue task.
        doctorTask(store, moduleId, p, "c-late2-${System.nanoTime()}") { addProperty("dueDate", "${LocalDate.now().minusDays(3)} 09:00:00") }
        val after = call<Map<String, TaskIndicator>?> { DoctorTaskService.fetchIndicator("followtask.overdue", callback = it) }.getOrThrow()!!["followtask.overdue"]!!.getValue()!!
        // The indicator is read before and after the new task, so the check holds whatever other
        // overdue tasks the store already has.
        assertEquals(before + 1, after)
    }

    @Test
    fun replyToAConversationThatDoesNotExistIsRefusedAndKept() {
        loginAsDoctor()
        // Neither the task id nor the conversation id is stored, so the send reaches a
        // conversation that does not exist.
        val intent = Intent(RuntimeEnvironment.getApplication(), FollowTaskChatActivity::class.java)
            .putExtra("extra_task_id", "missing").putExtra("extra_conversation_id", "conv-missing-${System.nanoTime()}")
        val chat = Robolectric.buildActivity(FollowTaskChatActivity::class.java, intent).setup().get()
        val input = chat.findViewById<EditText>(R.id.edReply)
        input.setText("好的，我知道了")
        chat.findViewById<View>(R.id.btnSend).performClick()
        waitUntil { settle(); ShadowToast.getTextOfLatestToast() == "随访会话不存在" }
        // After the refusal, the text stays in the input so the doctor can send it again.
        assertEquals("好的，我知道了", input.text.toString())
    }

    @Test
    fun reviewTaskGetsAnAssessmentFromTheRecordsAndApprovingItSettlesTheTask() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "评估规则库${System.nanoTime() % 100000}")
        val p = newPatient(store, moduleId, "陈八")
        val conv = "conv-${System.nanoTime()}"
        patientSays(store, conv, "这两天胸闷比之前明显")
        val task = doctorTask(store, moduleId, p, conv) { addProperty("taskType", "DOCTOR_REVIEW") }
        val idx = p.get("patientIndex").asString

        // single requires exactly one assessment for the patient, produced from the stored
        // DOCTOR_REVIEW task and the patient's message.
        val a = call<List<FollowAssessment>> { FollowAiService.listAssessments(moduleId, idx, it) }.getOrThrow()!!.single()
        assertTrue(a.isPending)
        assertEquals("HIGH", a.riskLevel)
        // The summary must quote the patient's stored message.
        assertTrue(a.displaySummary.contains("这两天胸闷比之前明显"))
        // a rejection needs a reason
        val refused = call<Boolean> { FollowAiService.reviewAssessment(a.resolvedId, "doctor", idx, "REJECT", callback = it) }
        // REJECT without a reason fails with the server's exact message.
        assertEquals("请填写驳回原因", refused.exceptionOrNull()?.message)
        call<Boolean> { FollowAiService.reviewAssessment(a.resolvedId, "doctor", idx, "APPROVE", callback = it) }.getOrThrow()
        // The approval is read back from the stored task, which the call helper has already waited
        // on.
        assertEquals("DONE", Store.str(task, "status"))
        // After approval the same single assessment must no longer be pending.
        assertFalse(call<List<FollowAssessment>> { FollowAiService.listAssessments(moduleId, idx, it) }.getOrThrow()!!.single().isPending)
    }
}
