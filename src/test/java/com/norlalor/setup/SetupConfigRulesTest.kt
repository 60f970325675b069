/*
 * Checks two rules the setup screens depend on. The first test calls the CRF result parser
 * directly on content whose extraData field holds JSON as a string. The second seeds a module
 * total and a department share in the server store and opens the target screen. It then enters a
 * total smaller than the share and checks the toast, the stored total and the shown total.
 */
package com.norlalor.setup

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.setupGuide.activity.TargetAssignActivity
import com.norlalor.setupGuide.model.CrfResultParser
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** Rules the setup jobs rest on: the CRF result the AI sends back, and targets that can't fall below what is assigned. */
class SetupConfigRulesTest : StandInTest() {

    @Test
    fun readsTheDoublyEncodedCrfResultWithItsChoiceOptions() {
        val inner = """{"stageResults":{"solutions":[{"stageName":"化疗","forms":[{"id":"F9","name":"用药记录",
            "elements":[{"title":"是否过敏","type":"radio","itemsList":"[\"是\",\"否\"]"}]}]}],
            "followUps":[{"windowName":"术后1个月","forms":[]}]}}"""
        // extraData is added as a string property, so the inner JSON is escaped once more; its
        // itemsList is already a JSON string within that, which gives the parser two layers to
        // unwrap.
        val content = JsonObject().apply { addProperty("extraData", inner) }.toString()
        val r = CrfResultParser.parseTaskCompleted(content)
        val form = r.solutions.single().forms.single()
        assertEquals("用药记录", form.formName)
        assertEquals("F9", form.formId)
        // Choice options get ids counted from 1 in list order, so 是 gets 1 and 否 gets 2.
        assertEquals(listOf("是" to 1, "否" to 2), form.eformElements.single().items!!.map { it.title to it.id })
        assertEquals("术后1个月", r.followUps.single().windowTitle)
        // Unparseable extraData gives a result with zero forms instead of an exception.
        assertEquals(0, CrfResultParser.parseTaskCompleted("{\"extraData\":\"not json\"}").totalForms)
    }

    @Test
    fun refusesATotalTargetBelowTheAssignedShare() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "高血压队列")
        st.put("pm_targets", JsonObject().apply { addProperty("moduleId", moduleId); addProperty("target", "30") })
        st.put("pm_dept_targets", JsonObject().apply { addProperty("moduleId", moduleId); addProperty("deptId", "200"); addProperty("target", "10") })
        val intent = Intent(RuntimeEnvironment.getApplication(), TargetAssignActivity::class.java).putExtra("moduleId", moduleId)
        val a = Robolectric.buildActivity(TargetAssignActivity::class.java, intent).setup().get()
        val total = a.findViewById<android.view.View>(R.id.card_total).findViewById<TextView>(R.id.tv_value)
        waitUntil { a.findViewById<RecyclerView>(R.id.rv_depts).adapter!!.itemCount > 0 && total.text.toString() == "30" }

        a.findViewById<android.view.View>(R.id.card_total).performClick()
        a.shown<EditText>(R.id.ed_value).setText("5")
        a.tap(R.id.btnOK)
        // The toast names the seeded department share of 10 as the smallest allowed total.
        assertEquals(a.getString(R.string.target_assign_target_too_small, 10), ShadowToast.getTextOfLatestToast())
        settle(300)
        // Both the stored total and the shown total must still read 30, proving the refused value
        // of 5 was neither saved nor displayed.
        assertEquals("30", Store.str(st.find("pm_targets", "moduleId", moduleId), "target"))
        assertEquals("30", total.text.toString())
    }
}
