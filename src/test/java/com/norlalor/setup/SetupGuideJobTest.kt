/*
 * Opens the module setup guide the same way the app launches it and checks the rows it builds.
 * Configured badges come from records seeded in the server store, and a row can lead on to its
 * target screen. The guide is empty for a module created by another user. openGuide captures the
 * intent that startModuleSetupGuide starts and builds the activity from it. rowOf finds rows by
 * key in the adapter's data, so the tests wait on keys rather than fixed positions.
 */
package com.norlalor.setup

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norlalor.setupGuide.activity.HistoryImportActivity
import com.norlalor.setupGuide.activity.ModuleSetupGuideActivity
import com.norlalor.setupGuide.adapter.SetupHelpAdapter
import com.norlalor.setupGuide.adapter.SetupHelpRow
import com.norlalor.setupGuide.startModuleSetupGuide
import com.norlalor.testing.StandInTest
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The module setup guide shows which entries are configured and opens an entry's screen. */
class SetupGuideJobTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openGuide(moduleId: String): Pair<ModuleSetupGuideActivity, RecyclerView> {
        startModuleSetupGuide(app, moduleId, 1, 0)
        // Under Robolectric the started activity is only recorded, so the guide is built from that
        // recorded intent with exactly the extras the app put in it.
        val a = Robolectric.buildActivity(ModuleSetupGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return a to a.findViewById(R.id.recyclerView)
    }

    /**
     * Returns -1 while no item row carries the key, and the waits below treat that as the row not
     * yet built.
     */
    private fun rowOf(rv: RecyclerView, key: String) =
        (rv.adapter as SetupHelpAdapter).data.indexOfFirst { it is SetupHelpRow.Item && it.data.key == key }

    @Test
    fun marksConfiguredEntriesAndOpensHistoryImport() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肝癌专病库")
        st.put("migration_jobs", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("jobId", "mj-$moduleId"); addProperty("teamId", "100"); addProperty("status", "COMPLETED")
        })
        val (a, rv) = openGuide(moduleId)

        // Waits until the history-import row exists and its badge shows a count of 1, matching the
        // single COMPLETED migration job seeded above.
        waitUntil { rowOf(rv, "historyImport").let { it >= 0 && rv.layoutFor(it).findViewById<TextView>(R.id.tv_configured).let { t -> t.isShown && t.text == a.getString(R.string.migration_count, 1) } } }
        val pos = rowOf(rv, "historyImport")
        rv.layoutFor(pos).performClick()
        // The go view is not shown right after the row click, so each round settles the looper
        // before checking again.
        waitUntil { settle(); rv.layoutFor(pos).findViewById<View>(R.id.ll_go)?.isShown == true }
        rv.layoutFor(pos).findViewById<View>(R.id.ll_go).performClick()
        assertEquals(HistoryImportActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun marksTheDomainKnowledgeBaseShownOnceTheRolesArrive() {
        loginAsDoctor()
        val st = server.store()
        onEnterprisePackage {
            val moduleId = newModule(st, "胃癌专病库")
            st.put("domainkb_tasks", JsonObject().apply {
                addProperty("moduleId", moduleId); addProperty("status", "COMPLETED"); addProperty("phaseIdx", 3)
                add("phaseHistory", JsonArray()); add("result", JsonObject().apply { addProperty("knowledgeTotal", 5) })
            })
            // the entry needs the module roles, which are not known at the first status pass of onResume
            val (a, rv) = openGuide(moduleId)
            // The expected badge count of 5 is the knowledgeTotal from the seeded task result.
            waitUntil { rowOf(rv, "domainKb").let { it >= 0 && rv.layoutFor(it).findViewById<TextView>(R.id.tv_configured).let { t -> t.isShown && t.text == a.getString(R.string.domain_kb_marked_count, 5) } } }
        }
    }

    @Test
    fun hidesEveryEntryFromAMemberWhoIsNeitherOwnerNorDba() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "胰腺癌专病库")
        // Changing createUser to another user means the logged-in doctor is no longer the module's
        // creator.
        st.get("modules", moduleId).addProperty("createUser", "another_doctor")
        val (_, rv) = openGuide(moduleId)

        // Waits for the adapter's data to become empty rather than checking it once right after
        // opening.
        waitUntil { (rv.adapter as SetupHelpAdapter).data.isEmpty() }
    }
}
