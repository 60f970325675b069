/*
 * Drives one clinical plan through the app's screens and then checks what the server stored.
 * Robolectric records the intent a screen starts instead of launching it, so each next screen is
 * built by hand from that intent: the workbench plan tab, then compose, then confirm. The final
 * reads of the store link the plan, its follow-up tasks and the delivered message back to the one
 * patient through patientIndex and conversationId.
 */
package com.norlalor.dashboard

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.app.clinicalPlan.ClinicalPlanComposeActivity
import com.norlalor.app.clinicalPlan.ClinicalPlanConfirmActivity
import com.norlalor.app.clinicalPlan.ClinicalPlanListFragment
import com.norlalor.app.home.WorkbenchActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Compose a clinical plan for a patient from the workbench, confirm it and deliver it to the patient. */
class ClinicalPlanJobTest : StandInTest() {

    @Test
    fun planIsComposedConfirmedAndDelivered() {
        loginAsDoctor()
        // Refreshes entitlements and polls canUse until MENU_FOLLOW is granted, so the workbench
        // is created only after the grant is in the cache.
        EntitlementCache.refresh(true)
        waitUntil { EntitlementCache.canUse("MENU_FOLLOW") }
        val store = server.store()
        // nanoTime % 100000 adds a suffix of at most five digits, so each run gets a module name
        // of its own.
        val moduleId = newModule(store, "糖尿病专病库${System.nanoTime() % 100000}")
        val conv = "conv-${System.nanoTime()}"
        // Binding a conversationId to the patient gives delivery a conversation, and the last
        // assertion reads it back.
        val patient = newPatient(store, moduleId, "郑六") { addProperty("conversationId", conv) }
        val idx = patient.get("patientIndex").asString

        val bench = Robolectric.buildActivity(WorkbenchActivity::class.java).setup().get()
        settle()
        bench.clickText(bench.getString(R.string.workbench_tab_plan))
        val list = awaitValue { bench.supportFragmentManager.fragments.filterIsInstance<ClinicalPlanListFragment>().firstOrNull() }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rv_patients)
        waitUntil { settle(); (rv.adapter?.itemCount ?: 0) > 0 && rv.isShown }
        // The explicit measure and layout at 1080 by 4000 px make the list bind its rows.
        // findViewHolderForAdapterPosition(0) returns null for a row without a bound holder, and
        // the !! on the next line would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_compose).performClick()

        val composeIntent = shadowOf(bench).nextStartedActivity
        assertEquals(ClinicalPlanComposeActivity::class.java.name, composeIntent.component?.className)
        val compose = Robolectric.buildActivity(ClinicalPlanComposeActivity::class.java, composeIntent).setup().get()
        // The text names a fasting glucose recheck after two weeks and a quality-of-life scale
        // after a month. The end of the test expects these as an EXAMINATION task and then a SCALE
        // task.
        compose.findViewById<EditText>(R.id.et_input).setText("血糖控制尚可，继续二甲双胍0.5g每日两次。2周后复查空腹血糖。1个月后填写生活质量量表。低糖饮食，每天步行半小时")
        compose.findViewById<View>(R.id.tv_cta).performClick()

        var confirmIntent: android.content.Intent? = null
        // The draft comes back asynchronously, so each poll settles queued work and takes the next
        // started intent until one appears.
        waitUntil { settle(); confirmIntent = shadowOf(compose).nextStartedActivity; confirmIntent != null }
        assertEquals(ClinicalPlanConfirmActivity::class.java.name, confirmIntent!!.component?.className)
        val confirm = Robolectric.buildActivity(ClinicalPlanConfirmActivity::class.java, confirmIntent).setup().get()
        confirm.findViewById<View>(R.id.tv_send).performClick()

        waitUntil { settle(); confirm.isFinishing }
        // single fails unless exactly one plan in follow_clinical_plans has this patientIndex, so
        // a duplicate save would also fail here.
        val plan = store.list("follow_clinical_plans").single { it.get("patientIndex")?.asString == idx }
        assertEquals("true", plan.get("delivered").asString)
        val tasks = store.list("follow_tasks") { Store.str(it, "patientIndex") == idx }.map { Store.str(it, "taskType") }
        assertEquals(listOf("EXAMINATION", "SCALE"), tasks)
        // last picks the newest stored message of the bound conversation, which must carry the
        // plan's patientText.
        val sent = store.list("follow_conversations").last { it.get("conversationId")?.asString == conv }
        assertEquals(plan.get("patientText").asString, sent.get("content").asString)
    }
}
