/*
 * Creates a team through the team-manage screen, once by way of the welcome screen and once by
 * opening the screen directly on its create action. The first test follows the intent the welcome
 * button starts and checks several results: the team's creator, its two ZXGLY memberships, that
 * TeamManager now has districts, and that the welcome screen closes on resume. The second fills
 * the centre fields of the create popup and checks that they are stored on the centre unit created
 * with the team.
 */
package com.norlalor.account

import android.content.Intent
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
        // nextStartedActivity is the intent the welcome button launched; it is reused to build the
        // manage screen so that screen starts as the button asked.
        val toManage = shadowOf(welcome.get()).nextStartedActivity
        assertEquals(TeamManageActivity::class.java.name, toManage.component?.className)

        val manage = Robolectric.buildActivity(TeamManageActivity::class.java, toManage).setup().get()
        settle()
        // The modulo keeps the suffix to five digits at most while keeping the name unlikely to
        // repeat, so the later find by name hits this team.
        val teamName = "肝病协作组${System.nanoTime() % 100000}"
        manage.findViewById<EditText>(R.id.ed_name).setText(teamName)
        manage.findViewById<EditText>(R.id.ed_name_short).setText("示范医院肝病中心")
        manage.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { manage.isFinishing }
        val team = store.find("teams", "teamName", teamName)
        assertEquals(user.userCode, Store.str(team, "createId"))
        // one membership for the team's root unit, one for the centre named in the popup
        val memberships = store.list("members") { Store.str(it, "teamId") == Store.str(team, "id") }
        assertEquals(listOf("ZXGLY", "ZXGLY"), memberships.map { Store.str(it, "roleCode") })
        assertTrue(TeamManager.getInstance(manage).hasDistricts())
        // back on the welcome screen, which closes now that a team exists
        welcome.pause().resume()
        assertTrue(welcome.get().isFinishing)
    }

    @Test
    fun theCentreEnteredInTheCreatePopupIsCreatedWithTheTeam() {
        loginAs(Store.str(newAccount("孙建中心"), "userCode")!!)
        val intent = Intent().putExtra(TeamManageActivity.EXTRA_AUTO_ACTION, TeamManageActivity.ACTION_CREATE)
        val manage = Robolectric.buildActivity(TeamManageActivity::class.java, intent).setup().get()
        settle()
        val teamName = "肾病协作组${System.nanoTime() % 100000}"
        manage.findViewById<EditText>(R.id.ed_name).setText(teamName)
        manage.findViewById<EditText>(R.id.ed_name_short).setText("示范医院肾病中心")
        manage.findViewById<EditText>(R.id.ed_center_abbr).setText("SBZX")
        manage.findViewById<EditText>(R.id.ed_dept_code).setText("0571")
        manage.findViewById<EditText>(R.id.ed_district).setText("浙江省杭州市")
        manage.findViewById<View>(R.id.btnOK).performClick()

        // Here the test waits for the outstanding requests rather than for the screen to finish,
        // then reads the store.
        awaitRequests()
        val teamId = Store.str(store.find("teams", "teamName", teamName), "id")
        // single() fails unless exactly one unit of this team carries the short name entered
        // above.
        val centre = store.list("depts") { Store.str(it, "teamId") == teamId && Store.str(it, "name") == "示范医院肾病中心" }.single()
        // The three popup fields map to abbrName, deptCode and districtName, in that order.
        assertEquals(listOf("SBZX", "0571", "浙江省杭州市"), listOf("abbrName", "deptCode", "districtName").map { Store.str(centre, it) })
    }
}
