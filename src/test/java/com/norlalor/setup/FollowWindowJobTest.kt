/*
 * Goes through the follow-up setup pages for one module. It adds a window on the edit screen
 * started from the window list: three months, with a seven-day deviation. It then writes an SOP
 * for that window, reads the SOP back on its detail screen, and pages the SOP list past its first
 * page. Each step checks the store (window category, the SOP's windowId) or the text shown on
 * screen.
 */
package com.norlalor.setup

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.setupGuide.activity.FollowUpWindowActivity
import com.norlalor.setupGuide.activity.FollowWindowEditActivity
import com.norlalor.setupGuide.activity.SopCreateActivity
import com.norlalor.setupGuide.activity.SopDetailActivity
import com.norlalor.setupGuide.activity.SopManageActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Add a three-month follow-up window, write its SOP, read the SOP back and page the SOP list. */
class FollowWindowJobTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun addsAWindowAndItsSop() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "胃癌术后随访库")
        // The controller is kept, not just the activity, so the list can be paused and resumed
        // later.
        val list = Robolectric.buildActivity(FollowUpWindowActivity::class.java, Intent(app, FollowUpWindowActivity::class.java)
            .putExtra("moduleId", moduleId).putExtra("activityCategory", "VISIT")).setup()
        list.get().findViewById<View>(R.id.tv_add).performClick()
        val edit = Robolectric.buildActivity(FollowWindowEditActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.ed_title).setText("术后3个月")
        edit.findViewById<EditText>(R.id.ed_interval).setText("3")
        // Sets months as the unit, so the interval reads as 3 months.
        edit.findViewById<View>(R.id.tv_unit_month).performClick()
        edit.findViewById<EditText>(R.id.ed_deviation).setText("7")
        edit.findViewById<View>(R.id.tv_save).performClick()
        // The save is asynchronous; the edit screen finishes once it completes.
        waitUntil { edit.isFinishing }
        val window = st.list("follow_windows") { Store.str(it, "moduleId") == moduleId }.single()
        // The category passed to the list screen as an extra is carried through to the stored
        // window.
        assertEquals("VISIT", Store.str(window, "activityCategory"))
        // The pause/resume cycle is what brings the new window into the list here.
        list.pause().resume()
        val rv = list.get().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("术后3个月", rv.layoutFor(0).findViewById<TextView>(R.id.tv_title).text.toString())

        val create = Robolectric.buildActivity(SopCreateActivity::class.java,
            Intent(app, SopCreateActivity::class.java).putExtra("moduleId", moduleId)).setup().get()
        // The window's title has to appear in the create screen before saving, so the SOP can be
        // tied to that window.
        waitUntil { create.shownText("术后3个月") != null }
        create.findViewById<EditText>(R.id.ed_title).setText("三个月复查SOP")
        create.findViewById<EditText>(R.id.ed_content).setText("# 复查项目\n血常规、腹部CT")
        create.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { create.isFinishing }
        val sop = st.list("follow_sops") { Store.str(it, "moduleId") == moduleId }.single()
        // The SOP points at the window through its uuid.
        assertEquals(Store.str(window, "uuid"), Store.str(sop, "windowId"))

        val detail = Robolectric.buildActivity(SopDetailActivity::class.java, Intent(app, SopDetailActivity::class.java)
            .putExtra("moduleId", moduleId).putExtra("uuid", Store.str(sop, "uuid")).putExtra("windowTitle", "术后3个月")).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_content).text.contains("血常规、腹部CT") }
        // The meta line ends with the enabled status label.
        waitUntil { detail.findViewById<TextView>(R.id.tv_meta).text.endsWith(detail.getString(R.string.sop_status_enabled)) }

        // The SOP list pages by 15: loading more brings in the 16th.
        repeat(15) { i -> st.put("follow_sops", JsonObject().apply { addProperty("moduleId", moduleId); addProperty("uuid", "sop-$i"); addProperty("title", "SOP $i") }) }
        // With the SOP saved above, the module now has 16 SOPs.
        val manage = Robolectric.buildActivity(SopManageActivity::class.java, Intent(app, SopManageActivity::class.java).putExtra("moduleId", moduleId)).setup().get()
        val sops = manage.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { sops.adapter!!.itemCount == 15 }
        // Triggers a load-more; settle(1000) gives it time before the count is polled.
        manage.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        settle(1000)
        // 16 is the first page of 15 plus the one remaining.
        waitUntil { sops.adapter!!.itemCount == 16 }
    }
}
