/*
 * Exercises the subtype and treatment-solution setup screens for one fresh module against the
 * server store. Subtypes are added through an inline editor row placed at the end of the list and
 * reordered with the up control. A second activity then reads them back to show the order was
 * stored. Next, the solution manager opens the add screen, where a catalogue option is picked and
 * saved. The manager is paused and resumed, and the test checks that the new solution is listed
 * and has the expected stored category.
 */
package com.norlalor.setup

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.SolutionAddActivity
import com.norlalor.setupGuide.activity.SolutionManageActivity
import com.norlalor.setupGuide.activity.SubtypeManageActivity
import com.norlalor.setupGuide.adapter.SolutionManageAdapter
import com.norlalor.setupGuide.adapter.SolutionRow
import com.norlalor.setupGuide.adapter.SubtypeTreeAdapter
import com.norlalor.testing.StandInTest
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Add a disease subtype, then pick a treatment solution from the catalogue and see it listed. */
class SolutionJobTest : StandInTest() {
    /**
     * Builds an explicit intent carrying the moduleId extra, which all three screens here are
     * started with.
     */
    private fun <T> intent(cls: Class<T>, moduleId: String) = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("moduleId", moduleId)

    @Test
    fun addsASubtypeAndACatalogueSolution() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "乳腺癌专病库")
        val sub = Robolectric.buildActivity(SubtypeManageActivity::class.java, intent(SubtypeManageActivity::class.java, moduleId)).setup().get()
        sub.findViewById<View>(R.id.tv_add).performClick()
        val list = sub.findViewById<RecyclerView>(R.id.rv_list)
        // The add click puts the inline editor at the last adapter position, so itemCount - 1
        // addresses it; the second add below relies on the same position.
        val inline = list.layoutFor(list.adapter!!.itemCount - 1)
        inline.findViewById<EditText>(R.id.ed_inline_name).setText("三阴性乳腺癌")
        inline.findViewById<View>(R.id.tv_inline_save).performClick()
        waitUntil { (list.adapter as SubtypeTreeAdapter).data.any { it.node.title == "三阴性乳腺癌" } }
        // Exactly one disease_types row must exist for the module, and it must hold the typed
        // title.
        assertEquals("三阴性乳腺癌", Store.str(st.list("disease_types") { Store.str(it, "moduleId") == moduleId }.single(), "title"))
        sub.findViewById<View>(R.id.tv_add).performClick()
        list.layoutFor(list.adapter!!.itemCount - 1).findViewById<EditText>(R.id.ed_inline_name).setText("HER2阳性乳腺癌")
        list.layoutFor(list.adapter!!.itemCount - 1).findViewById<View>(R.id.tv_inline_save).performClick()
        val titles = { rv: RecyclerView -> (rv.adapter as SubtypeTreeAdapter).data.map { it.node.title } }
        waitUntil { titles(list) == listOf("三阴性乳腺癌", "HER2阳性乳腺癌") }
        list.layoutFor(1).findViewById<View>(R.id.tv_up).performClick() // stores orders 1, 2 for the swapped rows
        val order = { t: String -> Store.str(st.list("disease_types") { Store.str(it, "title") == t }.single(), "showOrder") }
        waitUntil { order("HER2阳性乳腺癌") == "1" && order("三阴性乳腺癌") == "2" }
        // A newly built activity loads its list from the store, so its order shows whether the
        // swap was saved and not merely displayed.
        val again = Robolectric.buildActivity(SubtypeManageActivity::class.java, intent(SubtypeManageActivity::class.java, moduleId)).setup().get()
        waitUntil { titles(again.findViewById(R.id.rv_list)) == listOf("HER2阳性乳腺癌", "三阴性乳腺癌") }

        val manage = Robolectric.buildActivity(SolutionManageActivity::class.java, intent(SolutionManageActivity::class.java, moduleId)).setup()
        manage.get().findViewById<View>(R.id.tv_add).performClick()
        // The add screen is built from the intent the manager started, so it gets whatever extras
        // the manager put in.
        val add = Robolectric.buildActivity(SolutionAddActivity::class.java, shadowOf(manage.get()).nextStartedActivity).setup().get()
        val rv = add.findViewById<RecyclerView>(R.id.rv_dict)
        waitUntil { (0 until rv.adapter!!.itemCount).any { rv.layoutFor(it).findViewById<TextView>(R.id.tv_option)?.text == "新辅助化疗" } }
        // Clicks the first row whose option text matches; the safe call skips rows that have no
        // such TextView.
        rv.layoutFor((0 until rv.adapter!!.itemCount).first { rv.layoutFor(it).findViewById<TextView>(R.id.tv_option)?.text == "新辅助化疗" }).performClick()
        add.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { add.isFinishing }

        // The manager is paused and resumed, as on returning from the add screen, and after that
        // its list must contain the new solution.
        manage.pause().resume()
        val shown = manage.get().findViewById<RecyclerView>(R.id.rv_list).adapter as SolutionManageAdapter
        waitUntil { shown.data.any { it is SolutionRow.Item && it.solution.typeName == "新辅助化疗" } }
        val saved = st.list("module_solution_types") { Store.str(it, "moduleId") == moduleId }.single()
        // The category is never picked in the UI; it has to come with the catalogue entry 新辅助化疗.
        assertEquals("药物治疗", Store.str(saved, "typeCategory"))
    }
}
