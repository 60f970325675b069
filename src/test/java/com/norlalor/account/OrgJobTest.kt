package com.norlalor.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.TeamMemberManageActivity
import com.norlalor.model.NodeData
import com.norlalor.model.OrganizationNode
import com.norlalor.testing.clickText
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** Job 10: an admin gives a member of the unit a role from the member list. */
class OrgJobTest : AccountTest() {

    @Test
    fun setsAMembersRole() {
        loginAsDoctor()
        val nurse = newAccount("钱护士", teamId = "100", deptId = "200")
        val node = OrganizationNode("200", data = NodeData(name = "示范医院心内科"))
        val a = Robolectric.buildActivity(TeamMemberManageActivity::class.java, Intent().putExtra("ORG_NODE", node)).setup().get()
        waitUntil { a.layOut(); a.textView("钱护士") != null }

        val row = generateSequence(a.textView("钱护士") as View) { it.parent as? View }.first { it.findViewById<View>(R.id.tv_role_action) != null }
        row.findViewById<TextView>(R.id.tv_role_action).performClick()
        a.clickText(a.getString(R.string.center_admin))
        a.findViewById<View>(R.id.btnOK).performClick()

        val membership = store.list("members") { Store.str(it, "userCode") == Store.str(nurse, "userCode") }.single()
        waitUntil { Store.str(membership, "roleCode") == "ZXGLY" }
        waitUntil { a.layOut(); a.textView("中心管理员") != null }
        assertEquals("200", Store.str(membership, "deptId"))
    }
}
