package com.norlalor.account

import android.view.View
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.TeamManageActivity
import com.norlalor.activity.system.WelcomeTeamActivity
import com.norlalor.api.TeamManager
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** A user without a team creates one from the welcome screen. */
class TeamJobTest : AccountTest() {

    @Test
    fun createsATeamFromTheWelcomeScreen() {
        val user = loginAs(Store.str(newAccount("周建队"), "userCode")!!)
        val welcome = Robolectric.buildActivity(WelcomeTeamActivity::class.java).setup()
        welcome.get().findViewById<View>(R.id.btnCreateTeam).performClick()
        val toManage = shadowOf(welcome.get()).nextStartedActivity
        assertEquals(TeamManageActivity::class.java.name, toManage.component?.className)

        val manage = Robolectric.buildActivity(TeamManageActivity::class.java, toManage).setup().get()
        settle()
        val teamName = "肝病协作组${System.nanoTime() % 100000}"
        manage.findViewById<EditText>(R.id.ed_name).setText(teamName)
        manage.findViewById<EditText>(R.id.ed_name_short).setText("示范医院肝病中心")
        manage.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { manage.isFinishing }
        val team = store.find("teams", "teamName", teamName)
        assertEquals(user.userCode, Store.str(team, "createId"))
        val membership = store.list("members") { Store.str(it, "teamId") == Store.str(team, "id") }.single()
        assertEquals("ZXGLY", Store.str(membership, "roleCode"))
        assertTrue(TeamManager.getInstance(manage).hasDistricts())
        // back on the welcome screen, which closes now that a team exists
        welcome.pause().resume()
        assertTrue(welcome.get().isFinishing)
    }
}
