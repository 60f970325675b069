/*
 * Opens agent management for a new module and waits for its two seeded agents, with
 * follow_reminder first and still unset. The test opens that agent's config, changes the prefilled
 * frequency from 30 to 60, writes the heartbeat text and saves. It then expects the row to read
 * enabled and the store to hold exactly one ai_heartbeats record for the module, carrying the
 * agent key and the new frequency.
 */
package com.norlalor.setup

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.AgentManageActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.server.Store

/** Configure a module agent's heartbeat job and see it enabled. */
class AgentJobTest : StandInTest() {

    @Test
    fun savesAHeartbeatAndShowsTheAgentEnabled() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "慢阻肺随访库")
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentManageActivity::class.java).putExtra("moduleId", moduleId)
        val a = Robolectric.buildActivity(AgentManageActivity::class.java, intent).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvAgents)
        // A lambda, so each poll reads row 0's status afresh after the list rebinds.
        val status = { rv.layoutFor(0).findViewById<TextView>(R.id.tv_status).text.toString() }
        // a disease database (not a research queue) has the seeded follow-up and quality agents
        waitUntil { rv.adapter!!.itemCount == 2 && status() == a.getString(R.string.agent_status_unset) }
        assertEquals("follow_reminder", rv.layoutFor(0).findViewById<TextView>(R.id.tv_key).text.toString())

        rv.layoutFor(0).findViewById<TextView>(R.id.tv_config).performClick()
        // Waiting for the prefilled 30 confirms the config has loaded before any field is changed.
        waitUntil { a.shown<EditText>(R.id.ed_frequency).text.toString() == "30" }
        a.shown<EditText>(R.id.ed_frequency).setText("60")
        a.shown<EditText>(R.id.ed_heartbeat_md).setText("检查逾期随访")
        a.tap(R.id.btn_save)
        waitUntil { status() == a.getString(R.string.agent_status_enabled) }
        // single() fails if the save wrote no heartbeat, or more than one, for this module.
        val hb = st.list("ai_heartbeats") { Store.str(it, "moduleId") == moduleId }.single()
        assertEquals("follow_reminder", Store.str(hb, "agentKey"))
        assertEquals("60", Store.str(hb, "frequency"))
    }
}
