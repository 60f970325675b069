/*
 * Sets a module's enrolment total, then one department's share, on the target screen. Each edit
 * opens a value field with an OK button, and these are reached through shown and tap. The test
 * then checks the total, pending and assigned summary cards against the stored pm_targets and
 * pm_dept_targets rows.
 */
package com.norlalor.setup

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.TargetAssignActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.server.Store

/** Set the module's enrolment target, then give my department its share. */
class TargetJobTest : StandInTest() {

    @Test
    fun setsTotalThenDepartmentTarget() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "房颤队列")
        val intent = Intent(RuntimeEnvironment.getApplication(), TargetAssignActivity::class.java).putExtra("moduleId", moduleId)
        val a = Robolectric.buildActivity(TargetAssignActivity::class.java, intent).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_depts)
        val value = { card: Int -> a.findViewById<android.view.View>(card).findViewById<TextView>(R.id.tv_value).text.toString() }
        waitUntil { rv.adapter!!.itemCount > 0 }
        awaitRequests() // the module's total loads alongside; a late answer would overwrite the total saved below

        a.findViewById<android.view.View>(R.id.card_total).performClick()
        a.shown<EditText>(R.id.ed_value).setText("20")
        a.tap(R.id.btnOK)
        waitUntil { value(R.id.card_total) == "20" }

        // The department row is found by its name instead of a fixed position.
        val row = (0 until rv.adapter!!.itemCount).first { rv.layoutFor(it).findViewById<TextView>(R.id.tv_dept).text == "示范医院心内科" }
        rv.layoutFor(row).performClick()
        a.shown<EditText>(R.id.ed_value).setText("8")
        a.tap(R.id.btnOK)
        // Pending is the total minus the assigned shares, so 20 - 8 = 12.
        waitUntil { value(R.id.card_pending) == "12" }
        assertEquals("8", value(R.id.card_assigned))
        assertEquals("8", Store.str(st.list("pm_dept_targets") { Store.str(it, "moduleId") == moduleId }.single(), "target"))
        // The total saved first must survive the later department save unchanged.
        assertEquals("20", Store.str(st.find("pm_targets", "moduleId", moduleId), "target"))
    }
}
