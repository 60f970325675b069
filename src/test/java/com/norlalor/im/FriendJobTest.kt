package com.norlalor.im

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.im.ContactsActivity
import com.norlalor.activity.im.FriendApplicationsActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

/** A friend request from a second user, accepted on the friend-requests screen. */
class FriendJobTest : ImTest() {

    @Test
    fun acceptsAFriendRequest() {
        doctorOnline()
        val peer = newPeer("王医生")
        peer.call("friend/add", "userID" to "doctor", "reqMsg" to "我是呼吸科王医生")

        val screen = Robolectric.buildActivity(FriendApplicationsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_applications)
        waitUntil { screen.textView("我是呼吸科王医生") != null }
        list.rowWith("我是呼吸科王医生").findViewById<android.view.View>(R.id.btn_accept).performClick()

        waitUntil { server.store().get("im_friends", "doctor/${peer.userCode}") != null }
        assertNotNull(server.store().get("im_friends", "${peer.userCode}/doctor"))
        // The reloaded row shows the request as accepted.
        waitUntil { (list.rowWith("我是呼吸科王医生").findViewById<android.widget.TextView>(R.id.btn_accept)).text == screen.getString(R.string.accepted) }
    }

    @Test
    fun contactsShowsThePendingRequestCount() {
        doctorOnline()
        val peer = newPeer("赵医生")
        peer.call("friend/add", "userID" to "doctor", "reqMsg" to "加个好友")

        val contacts = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contacts)
        // Row 0 is the friend-requests entry; its badge counts the request once list and count have loaded.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 && list.row(0).findViewById<TextView>(R.id.tv_badge).let { it.isShown && it.text == "1" } }
    }
}
