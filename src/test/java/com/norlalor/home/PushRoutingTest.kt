/*
 * Covers how push payloads become screens. SplashActivity passes a push on to MainActivity, which
 * opens the approval it names and marks the message read. SystemMessageRouter.resolve maps a
 * SystemMsgPayload to an activity target or None. SystemMessageRouter.open starts that target,
 * refuses with a toast, or falls back to the message detail or the message centre. From the
 * application context, open adds FLAG_ACTIVITY_NEW_TASK. PendingPushJump keeps app-wide claim
 * state, which forgetDispatches clears after every test.
 */
package com.norlalor.home

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.garrivel.aiyiyun.R
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.approval.PatientEnrollApprovalActivity
import com.norlalor.activity.report.ReportPreviewActivity
import com.norlalor.activity.system.MessageDetailActivity
import com.norlalor.activity.system.MessageSystemActivity
import com.norlalor.api.sms.PendingPushJump
import com.norlalor.api.sms.SystemMessageRouter
import com.norlalor.api.sms.SystemMsgPayload
import com.norlalor.app.MainActivity
import com.norlalor.app.SplashActivity
import com.norlalor.followAi.activity.FollowAiTaskDetailActivity
import com.norlalor.model.PmTodo
import com.norlalor.model.SystemMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** A push tap launches the app and lands on the screen the message names. */
class PushRoutingTest : HomeTest() {

    @After
    fun forgetDispatches() {
        // The push de-duplication window is app-wide; later launches in this process must not see it.
        val f = PendingPushJump::class.java.getDeclaredField("claimedAt").apply { isAccessible = true }
        (f.get(PendingPushJump) as MutableMap<*, *>).clear()
        PendingPushJump.consume()
    }

    /**
     * Drains started intents newest first until one targets cls; those in between are discarded.
     * It gives null when the queue is empty, so it can be polled.
     */
    private fun startedFrom(activity: Activity, cls: Class<*>): Intent? {
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: return null
            if (next.component?.className == cls.name) return next
        }
    }

    @Test
    fun pushTapOpensTheApprovalItNamesAndMarksTheMessageRead() {
        val user = loginAsDoctor()
        val n = store().newId()
        store().put("system_messages", doc("id" to "msg$n", "userId" to user.userCode, "title" to "患者报名待审批",
            "content" to "王某提交了随访报名", "msgType" to "PatientEnroll", "businessType" to "WEPATIENT_ENROLL",
            "businessId" to "wm$n", "isRead" to 0))
        store().put("pm_todos", doc("id" to "todo$n", "targetDeptId" to user.deptId, "businessId" to "wm$n",
            "todoType" to "WEPATIENT_ENROLL", "title" to "微信报名审批", "applicantId" to "p$n", "status" to 0))

        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtra("msgId", "msg$n").putExtra("msgType", "PatientEnroll")
            .putExtra("businessType", "WEPATIENT_ENROLL").putExtra("businessId", "wm$n")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        // The splash starts MainActivity and hands the push on in that intent.
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        var approval: Intent? = null
        // MainActivity may start other screens too; startedFrom skips past them.
        waitUntil { approval = startedFrom(main, PatientEnrollApprovalActivity::class.java); approval != null }
        assertEquals("todo$n", (approval!!.getSerializableExtra("PM") as PmTodo).id)
        // Opening the approval marks the stored message read, as "1".
        waitUntil { Store.str(store().get("system_messages", "msg$n"), "isRead") == "1" }
    }

    @Test
    fun messagesResolveToTheirScreensOrToNone() {
        val ctx = RuntimeEnvironment.getApplication()
        fun resolve(json: String) = SystemMessageRouter.resolve(ctx, SystemMsgPayload.fromPushJson(JSONObject(json)))

        val report = resolve("""{"msgType":"FollowReport","moduleId":"m1","reportId":"r9","periodLabel":"三月"}""")
        val reportIntent = (report as SystemMessageRouter.Target.Activity).intent
        assertEquals(ReportPreviewActivity::class.java.name, reportIntent.component?.className)
        // The payload's reportId becomes the REPORT_ID extra.
        assertEquals("r9", reportIntent.getStringExtra("REPORT_ID"))

        val remind = resolve("""{"msgType":"TaskMessage","businessId":"f5","moduleId":"m1","action":"FOLLOW_REMINDER","patientName":"李四"}""")
        val remindIntent = (remind as SystemMessageRouter.Target.Activity).intent
        assertEquals(FollowAiTaskDetailActivity::class.java.name, remindIntent.component?.className)
        // For a follow reminder, the businessId becomes the task id and patientName is passed
        // through.
        assertEquals("f5", remindIntent.getStringExtra("extra_task_id"))
        assertEquals("李四", remindIntent.getStringExtra("extra_patient_name"))

        // A balance alert has no screen of its own at resolve level.
        assertSame(SystemMessageRouter.Target.None, resolve("""{"msgType":"TeamBalanceAlert","businessId":"t1"}"""))
        // An import job without its module has nowhere to go.
        assertSame(SystemMessageRouter.Target.None, resolve("""{"msgType":"TaskMessage","businessType":"DOC_IMPORT","businessId":"j1"}"""))
    }

    @Test
    fun adminApprovalIsRefusedToAMember() {
        // A member, not an admin, is logged in, so the passkey approval must be refused.
        loginNewTeam("PRO", 0.0, roleCode = "member")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SystemMessageRouter.open(host, SystemMsgPayload.fromPushJson(JSONObject("""{"msgType":"passkey","businessId":"pk1"}""")))
        assertEquals(host.getString(R.string.approval_no_permission), ShadowToast.getTextOfLatestToast())
        // The refusal starts nothing.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun messageWithoutTargetOpensItsText() {
        loginAsDoctor()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SystemMessageRouter.open(host, SystemMsgPayload.fromMessage(SystemMessage(title = "系统维护通知", content = "今晚 22:00 维护", msgType = "Notice")))
        val next = shadowOf(host).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, next.component?.className)
        // With no target, the whole message is passed to the detail screen under "MESSAGE_DATA".
        assertTrue((next.getSerializableExtra("MESSAGE_DATA") as SystemMessage).content!!.contains("维护"))
    }

    @Test
    fun fromTheAppContextTheScreenOpensInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        fun open(json: String, title: String? = null) =
            SystemMessageRouter.open(app, SystemMsgPayload.fromPushJson(JSONObject(json), title, title))
        // An approval without its id goes to the list; a balance alert to its text, or without text to the centre.
        open("""{"msgType":"PatientEnroll"}""")
        open("""{"msgType":"TeamBalanceAlert"}""", "团队余额不足")
        open("""{"msgType":"TeamBalanceAlert"}""")
        // The latest start comes back first.
        for (cls in listOf(MessageSystemActivity::class.java, MessageDetailActivity::class.java, ApprovalListActivity::class.java)) {
            val next = shadowOf(app).nextStartedActivity
            assertEquals(cls.name, next.component?.className)
            // The application context is not an activity, so every start must ask for a new task.
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }

    @Test
    fun anExplicitJsonNullCountsAsMissing() {
        fun push(json: String) = SystemMsgPayload.fromPushJson(JSONObject(json))
        // Two pushes without a msgId differ by their business ids, so neither tap is taken for the other.
        assertTrue(PendingPushJump.claim(push("""{"msgId":null,"msgType":"TaskMessage","businessId":"t1"}""").key()))
        assertTrue(PendingPushJump.claim(push("""{"msgId":null,"msgType":"TaskMessage","businessId":"t2"}""").key()))
        val report = SystemMessageRouter.resolve(RuntimeEnvironment.getApplication(),
            push("""{"msgType":"QualityReport","moduleId":"m1","reportId":null,"businessId":"r2"}"""))
        // A null reportId counts as missing, so the businessId r2 fills REPORT_ID.
        assertEquals("r2", (report as SystemMessageRouter.Target.Activity).intent.getStringExtra("REPORT_ID"))
    }
}
