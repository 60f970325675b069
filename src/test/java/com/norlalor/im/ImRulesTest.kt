/*
 * Covers refusal and error paths across messaging, friends, groups and the message tab. Each test
 * seeds state through the peer's direct calls or the server store and drives one screen through
 * Robolectric. It then checks both what the UI shows (a toast, a row, a badge) and what the store
 * holds, so each rule is proved on both sides.
 */
package com.norlalor.im

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.im.ChatActivity
import com.norlalor.activity.im.FriendApplicationsActivity
import com.norlalor.activity.im.SelectMembersActivity
import com.norlalor.adapter.im.MessageListAdapter
import com.norlalor.app.MainActivity
import com.norlalor.model.ImMessageListItem
import io.openim.android.sdk.OpenIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.DatasetRoutes
import standin.server.Store
import java.time.Duration

/** Rules and error paths of messaging, friends and groups. */
class ImRulesTest : ImTest() {

    @Test
    fun aSendTheReceiverBlocksFailsAfterTheRetries() {
        // The peer blocks the doctor and sends its message before the doctor logs in, so that
        // message reaches the chat only through history.
        val peer = newPeer("孙医生")
        peer.call("friend/black/add", "userID" to "doctor", "ex" to "")
        peer.sendText("doctor", "有事请留言")
        doctorOnline()
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(peer.userCode, 1)
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            ChatActivity.intent(RuntimeEnvironment.getApplication(), conversationID, peer.userCode, null, peer.name)).setup().get()
        // The history load replaces the list, so the doctor types once it shows (the earlier message comes only from history).
        waitUntil { chat.textView("有事请留言") != null }
        chat.findViewById<EditText>(R.id.et_input).setText("在吗")
        chat.findViewById<View>(R.id.btn_send).performClick()

        // Three automatic retries 2 s apart, then the failure is shown with the server's reason.
        val failed = chat.getString(R.string.im_send_failed, "blocked by the receiver")
        // Each pass advances the main looper by 2 s so the scheduled retries fire without real
        // waiting; the 30 s limit ends the loop if the failure toast never appears.
        waitUntil(30000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); ShadowToast.getTextOfLatestToast() == failed }
        // No doctor-sent message may be stored for this conversation, so neither the first attempt
        // nor any retry was accepted.
        assertEquals(0, server.store().list("im_msgs") { Store.str(it, "conv") == conversationID && Store.str(it.getAsJsonObject("msg"), "sendID") == "doctor" }.size)
    }

    @Test
    fun aRefusedRequestAddsNoFriend() {
        doctorOnline()
        val peer = newPeer("周医生")
        peer.call("friend/add", "userID" to "doctor", "reqMsg" to "周医生申请加好友")
        val screen = Robolectric.buildActivity(FriendApplicationsActivity::class.java).setup().get()
        waitUntil { screen.textView("周医生申请加好友") != null }
        val list = screen.findViewById<RecyclerView>(R.id.rv_applications)
        list.rowWith("周医生申请加好友").findViewById<View>(R.id.btn_refuse).performClick()

        // The refusal is recorded on the peer-to-doctor request with handleResult "-1"; waiting on
        // it makes sure the server handled the click before the friendship is checked.
        waitUntil { Store.str(server.store().get("im_friend_reqs", "${peer.userCode}/doctor"), "handleResult") == "-1" }
        assertNull(server.store().get("im_friends", "doctor/${peer.userCode}"))
    }

    @Test
    fun aGroupNeedsAChosenMemberAndAName() {
        doctorOnline()
        val peer = newPeer("吴医生")
        makeFriends("doctor", peer.userCode)
        val select = Robolectric.buildActivity(SelectMembersActivity::class.java, SelectMembersActivity.intent(RuntimeEnvironment.getApplication())).setup().get()
        waitUntil { select.textView(peer.name) != null }
        // The group count is taken before the two refused attempts, so the last check can show
        // that neither one created a group.
        val before = server.store().list("im_groups").size

        // With a name but no chosen member, create is refused with the empty-selection toast.
        select.findViewById<EditText>(R.id.et_group_name).setText("无人群")
        select.findViewById<View>(R.id.btn_create).performClick()
        assertEquals(select.getString(R.string.select_members_empty), ShadowToast.getTextOfLatestToast())

        val list = select.findViewById<RecyclerView>(R.id.rv_members)
        list.rowWith(peer.name).performClick()
        assertEquals(select.getString(R.string.selected_member_count, 1), select.findViewById<TextView>(R.id.tv_selected_count).text)
        // Once a member is chosen, a name of only spaces is still refused, and the name-hint toast
        // shows instead.
        select.findViewById<EditText>(R.id.et_group_name).setText("  ")
        select.findViewById<View>(R.id.btn_create).performClick()
        assertEquals(select.getString(R.string.group_name_hint), ShadowToast.getTextOfLatestToast())

        // Neither refusal finishes the picker.
        assertFalse(select.isFinishing)
        assertEquals(before, server.store().list("im_groups").size)
    }

    @Test
    fun theMessageTabListsTheSystemEntryFirstThenConversations() {
        doctorOnline()
        val peer = newPeer("郑医生")
        server.store().put("system_messages", JsonObject().apply {
            addProperty("userId", "doctor"); addProperty("title", "新的审批"); addProperty("isRead", 0)
        })
        peer.sendText("doctor", "请看一下这个病例")
        // the reports the server's schedule has due (one message each) are issued now, not while the tab loads
        DatasetRoutes.issueDue(server.store())
        // Unread is counted after the due reports are issued, so it includes any messages they
        // added for the doctor as well as the one seeded here.
        val unread = server.store().list("system_messages") { Store.str(it, "userId") == "doctor" && Store.str(it, "isRead") != "1" }.size

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showMessageTabs()
        waitUntil { main.textView("请看一下这个病例") != null }
        // The message list sits inside the view pager, so it is found by walking every view for
        // the RecyclerView whose adapter is a MessageListAdapter.
        val list = main.findViewById<View>(R.id.viewPager).allViews().filterIsInstance<RecyclerView>().first { it.adapter is MessageListAdapter }
        // The conversations show first; the system entry goes in front once its unread count is back.
        waitUntil { (list.adapter as MessageListAdapter).getItemOrNull(0) is ImMessageListItem.SystemNotification }
        val first = list.row(0)
        assertEquals(main.getString(R.string.system), first.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(unread.toString(), first.findViewById<TextView>(R.id.tv_unread_badge).text)

        // Tapping the conversation opens the chat with the peer.
        list.rowWith("请看一下这个病例").performClick()
        val toChat = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, toChat.component!!.className)
        // The chat is opened for the peer's user code, passed under the "user_id" extra.
        assertEquals(peer.userCode, toChat.getStringExtra("user_id"))
    }
}
