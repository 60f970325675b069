/*
 * Drives group creation end to end. A friend is seeded both ways, and the group list's edit icon
 * launches the member picker for a result. The picker's create button must finish with RESULT_OK
 * and leave one group plus two member records in the server store. The group's management screen
 * is then opened on the new group ID and its verification switch is flipped. The store must show
 * needVerification as "1", and then the applications row must launch its screen.
 */
package com.norlalor.im

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import androidx.appcompat.widget.SwitchCompat
import com.norlalor.activity.im.GroupApplicationsActivity
import com.norlalor.activity.im.GroupListActivity
import com.norlalor.activity.im.GroupManagementActivity
import com.norlalor.activity.im.SelectMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.server.Store

/** Create a group chat from the group list with a chosen friend; the owner turns on join verification. */
class GroupJobTest : ImTest() {

    @Test
    fun createsAGroupWithAChosenFriend() {
        doctorOnline()
        val peer = newPeer("赵医生")
        makeFriends("doctor", peer.userCode)
        val groups = Robolectric.buildActivity(GroupListActivity::class.java).setup().get()
        groups.findViewById<View>(R.id.navigation_bar).findViewById<View>(R.id.iv_edit).performClick()
        // The picker is started for a result, so its intent is read from the started-for-result
        // queue and replayed into a separately built SelectMembersActivity.
        val toSelect = shadowOf(groups).nextStartedActivityForResult.intent
        assertEquals(SelectMembersActivity::class.java.name, toSelect.component!!.className)

        val select = Robolectric.buildActivity(SelectMembersActivity::class.java, toSelect).setup().get()
        waitUntil { select.textView(peer.name) != null }
        select.findViewById<RecyclerView>(R.id.rv_members).rowWith(peer.name).performClick()
        select.findViewById<EditText>(R.id.et_group_name).setText("肺结节MDT群")
        select.findViewById<View>(R.id.btn_create).performClick()

        waitUntil { select.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // single() fails if no group or more than one group carries this name, so the name must be
        // unique in the store.
        val group = server.store().list("im_groups") { Store.str(it, "groupName") == "肺结节MDT群" }.single()
        val members = server.store().list("im_members") { Store.str(it, "groupID") == Store.str(group, "groupID") }
        // The creator is stored with roleLevel 100 and the chosen friend with 20; any extra member
        // record for the group makes the maps unequal.
        assertEquals(mapOf("doctor" to 100L, peer.userCode to 20L), members.associate { Store.str(it, "userID") to it.get("roleLevel").asLong })

        val manage = Robolectric.buildActivity(GroupManagementActivity::class.java, GroupManagementActivity.intent(select, Store.str(group, "groupID"))).setup().get()
        val verify = manage.findViewById<View>(R.id.row_group_verify).findViewById<SwitchCompat>(R.id.switch_group_verify)
        // Clicking before the screen sets the switch's checked-change listener, read here by
        // reflection, would toggle the switch without any call reaching the server.
        waitUntil { ReflectionHelpers.getField<Any?>(verify, "mOnCheckedChangeListener") != null }
        verify.performClick()
        waitUntil { Store.str(server.store().list("im_groups") { Store.str(it, "groupID") == Store.str(group, "groupID") }.single(), "needVerification") == "1" }
        manage.findViewById<View>(R.id.row_group_applications).performClick()
        assertEquals(GroupApplicationsActivity::class.java.name, shadowOf(manage).nextStartedActivity.component!!.className)
    }
}
