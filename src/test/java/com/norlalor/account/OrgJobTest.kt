/*
 * Runs three organisation jobs through their screens: giving a member a role from the member list,
 * creating a unit at a team's top level, and renaming a team from the team list. Each test logs
 * in, fills and confirms a screen, then polls with waitUntil because the requests finish later. It
 * checks the stored document and, where the screen reloads, the text it shows.
 */
package com.norlalor.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.system.TeamMemberManageActivity
import com.norlalor.activity.system.TeamOrgTreeActivity
import com.norlalor.api.organization.OrganizationService
import com.norlalor.model.NodeData
import com.norlalor.model.OrganizationNode
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** An admin gives a member of the unit a role from the member list, and creates a unit at a team's top level. */
class OrgJobTest : AccountTest() {

    @Test
    fun setsAMembersRole() {
        loginAsDoctor()
        // The nurse is put in team 100 and unit 200, the same id the ORG_NODE below carries, so
        // she is listed on that unit's member screen.
        val nurse = newAccount("钱护士", teamId = "100", deptId = "200")
        val node = OrganizationNode("200", data = NodeData(name = "示范医院心内科"))
        val a = Robolectric.buildActivity(TeamMemberManageActivity::class.java, Intent().putExtra("ORG_NODE", node)).setup().get()
        // The list is laid out on each poll so rows bound after the data arrives can be found by
        // their text.
        waitUntil { a.layOut(); a.textView("钱护士") != null }

        // Walks up from the name's TextView through its parents to the first ancestor holding a
        // role-action view, which is that member's row, so the button of no other member is
        // clicked.
        val row = generateSequence(a.textView("钱护士") as View) { it.parent as? View }.first { it.findViewById<View>(R.id.tv_role_action) != null }
        row.findViewById<TextView>(R.id.tv_role_action).performClick()
        a.clickText(a.getString(R.string.center_admin))
        a.findViewById<View>(R.id.btnOK).performClick()

        // single() fails if the nurse has no membership or more than one.
        val membership = store.list("members") { Store.str(it, "userCode") == Store.str(nurse, "userCode") }.single()
        // The role picked by its center_admin label is expected to be stored as ZXGLY and then
        // shown in the list as 中心管理员.
        waitUntil { Store.str(membership, "roleCode") == "ZXGLY" }
        waitUntil { a.layOut(); a.textView("中心管理员") != null }
        assertEquals("200", Store.str(membership, "deptId"))
    }

    @Test
    fun createsAUnitAtTheTeamsTopLevel() {
        loginAsDoctor()
        var ready = false
        // The entitlement refresh must complete before the tree screen is built; its callback sets
        // ready, which the next line polls.
        EntitlementCache.refresh(true) { ready = true }
        waitUntil { ready }
        // tree() fetches team 100's org tree on every call: once to seed the screen's
        // FULL_ORG_TREE extra and again at the end to find the new unit.
        fun tree() = await<List<OrganizationNode>> { OrganizationService.fetchOrgTree("100", it) } as List<*>
        // the team's tree screen as Contacts opens it: PARENT_ID is the team's id
        val a = Robolectric.buildActivity(TeamOrgTreeActivity::class.java, Intent().putExtra("PARENT_ID", "100")
            .putExtra("FULL_ORG_TREE", ArrayList(tree())).putExtra("TEAM_NAME", "示范医疗团队")).setup().get()
        a.findViewById<View>(R.id.tvPrimaryAction).performClick()
        val name = "随访中心${System.nanoTime() % 100000}"
        a.findViewById<EditText>(R.id.ed_name).setText(name)
        a.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { store.find("depts", "name", name) != null }
        val unit = store.find("depts", "name", name)
        assertEquals("100", Store.str(unit, "teamId"))
        // A null parentId is what places the new unit at the team's top level rather than under
        // another unit.
        assertNull(Store.str(unit, "parentId"))
        assertTrue(tree().any { (it as OrganizationNode).data?.name == name })
    }

    @Test
    fun renamesATeamFromTheTeamList() {
        val old = "肿瘤随访团队${System.nanoTime() % 100000}"
        // The team and a unit of the same name are written directly to the store, and the
        // logged-in account is a ZXGLY member of both.
        val teamId = Store.str(store.put("teams", JsonObject().apply { addProperty("teamName", old) }), "id")!!
        val dept = store.put("depts", JsonObject().apply { addProperty("name", old); addProperty("teamId", teamId) })
        loginAs(Store.str(newAccount("孙主任", teamId = teamId, deptId = Store.str(dept, "id"), role = "ZXGLY"), "userCode")!!)
        // the organization screen as the home drawer opens it lists the user's teams, each row with a team's id and name only
        val a = Robolectric.buildActivity(TeamOrgTreeActivity::class.java).setup().get()
        waitUntil { a.layOut(); a.textView(old) != null }
        // The same ancestor walk as in the role test, this time up to the team row that holds the
        // edit icon.
        generateSequence(a.textView(old) as View) { it.parent as? View }.first { it.findViewById<View>(R.id.iv_edit) != null }
            .findViewById<View>(R.id.iv_edit).performClick()
        settle()
        val name = old.replace("肿瘤", "肺癌")
        a.findViewById<EditText>(R.id.ed_name).setText(name)
        a.findViewById<EditText>(R.id.ed_name_short).setText("示范医院")
        a.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { a.layOut(); a.textView(name) != null }
        // The list showing the new name is not enough on its own; the stored teamName must have
        // changed too.
        assertEquals(name, Store.str(store.get("teams", teamId), "teamName"))
    }
}
