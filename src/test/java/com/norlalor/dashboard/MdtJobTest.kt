/*
 * Stores an MDT for a new patient, plus one expert opinion linked to it, then opens the
 * workbench's MDT tab. It taps the MDT's row and builds the detail screen from the intent that the
 * tap started. Rows are found by the MDT's uuid in the list adapter's data. Opinions are read from
 * the detail's consultation adapter, which must end with exactly this one opinion.
 */
package com.norlalor.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.mdt.MDTDetailActivity
import com.norlalor.activity.mdt.MDTFragment
import com.norlalor.adapter.mdt.MDTConsultationAdapter
import com.norlalor.adapter.mdt.MDTListAdapter
import com.norlalor.app.home.WorkbenchActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** An MDT consultation from the workbench list opens its detail with the experts' opinions. */
class MdtJobTest : StandInTest() {

    /**
     * MENU_FOLLOW is polled after a refresh, so the workbench is created only once that
     * entitlement is cached.
     */
    @Test
    fun mdtDetailShowsTheOpinion() {
        loginAsDoctor()
        EntitlementCache.refresh(true)
        waitUntil { EntitlementCache.canUse("MENU_FOLLOW") }
        val store = server.store()
        val moduleId = newModule(store, "冠心病专病库${System.nanoTime() % 100000}")
        val patient = newPatient(store, moduleId, "吴五")
        // The stored MDT gets an id from store.put. The also block copies that id into uuid, which
        // is the key the list rows and the consultation link use.
        val mdt = store.put("mdts", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("patientsName", "吴五"); addProperty("deptName", "示范医院心内科"); addProperty("teamId", "100")
            addProperty("startDate", "${LocalDate.now()} 14:00:00"); addProperty("reason", "# 病史\n反复胸闷三个月")
        }).also { it.addProperty("uuid", it.get("id").asString) }
        store.put("mdt_consultations", JsonObject().apply {
            // mdtId carries the MDT's uuid, which ties this opinion to the detail screen opened
            // below.
            addProperty("mdtId", mdt.get("uuid").asString); addProperty("opinion", "建议完善冠脉CTA后再议手术")
            addProperty("createId", "u-wang"); addProperty("createName", "王主任"); addProperty("createDate", "${LocalDate.now()} 15:00:00")
        })

        val bench = Robolectric.buildActivity(WorkbenchActivity::class.java).setup().get()
        settle()
        bench.clickText(bench.getString(R.string.workbench_tab_mdt))
        // The MDT tab's fragment is attached after the tab click, so awaitValue settles and
        // retries until it is in the fragment manager.
        val list = awaitValue { bench.supportFragmentManager.fragments.filterIsInstance<MDTFragment>().firstOrNull() }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rvMdt)
        val rows = rv.adapter as MDTListAdapter
        waitUntil { settle(); rows.data.any { it.uuid == mdt.get("uuid").asString } }
        // The row position comes from the adapter's data by uuid, so other MDTs in the shared
        // store do not shift the tap.
        rv.clickRow(rows.data.indexOfFirst { it.uuid == mdt.get("uuid").asString })

        // The tap only records the started intent. The detail activity is built from it so its
        // extras arrive as in a real launch.
        val started = shadowOf(bench).nextStartedActivity
        assertEquals(MDTDetailActivity::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(MDTDetailActivity::class.java, started).setup().get()
        val opinions = detail.findViewById<RecyclerView>(R.id.rv_consultation).adapter as MDTConsultationAdapter
        waitUntil { settle(); opinions.data.any { it.opinion == "建议完善冠脉CTA后再议手术" } }
        // single also asserts that this MDT shows exactly one opinion.
        assertEquals("王主任", opinions.data.single().createName)
        // textView looks up a view showing the patient's name on the detail screen.
        assertNotNull(detail.textView("吴五"))
    }
}
