/*
 * Pairs the app's doctor, brought online by doctorOnline, with a second IM user from newPeer that
 * sends and receives through the server. The conversation id comes from the OpenIM SDK's
 * conversation manager with session type 1 for a one-to-one chat. ChatActivity or
 * MessageSearchActivity is built with that id. Outgoing messages are checked in the server store's
 * "im_msgs" collection, and incoming ones on screen through textView or the chat adapter.
 */
package com.norlalor.im

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.im.ChatActivity
import com.norlalor.activity.im.MessageSearchActivity
import io.openim.android.sdk.OpenIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** A 1:1 chat between the doctor (the app) and a second user. */
class ChatJobTest : ImTest() {

    @Test
    fun sendsAndReceivesTextInAOneToOneChat() {
        doctorOnline()
        val peer = newPeer("李医生")
        peer.login()
        // Session type 1 asks the SDK for the one-to-one conversation with the peer.
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(peer.userCode, 1)
        val intent = ChatActivity.intent(RuntimeEnvironment.getApplication(), conversationID, peer.userCode, null, peer.name)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()

        chat.findViewById<EditText>(R.id.et_input).setText("下午三点会诊")
        chat.findViewById<View>(R.id.btn_send).performClick()

        // The second user's sync delivers the message the doctor sent from the chat screen.
        var received = emptyList<String>()
        // Each poll's newMessage contents are appended to received. The equality below then
        // requires exactly one message overall.
        waitUntil { received = received + peer.events("newMessage").map { it.getAsJsonObject("data").getAsJsonObject("textElem").get("content").asString }; received.isNotEmpty() }
        assertEquals(listOf("下午三点会诊"), received)
        // single() requires exactly one stored message in this conversation, sent by "doctor".
        assertEquals("doctor", Store.str(server.store().list("im_msgs") { Store.str(it, "conv") == conversationID }.single().getAsJsonObject("msg"), "sendID"))

        // The reply reaches the open chat through the SDK's message listener.
        peer.sendText("doctor", "收到，准时到")
        // Shown only if the reply reaches the open chat through the SDK listener.
        waitUntil { chat.textView("收到，准时到") != null }
    }

    @Test
    fun aGroupMessageOfThePeerStaysOutOfTheOneToOneChat() {
        doctorOnline()
        val peer = newPeer("陈医生")
        // Two messages first, so that the later group message (seq 2 of the group) and the reply
        // (seq 3 here) never share a seq.
        peer.sendText("doctor", "先看片子")
        peer.sendText("doctor", "带上报告")
        // The peer creates a group with the doctor as member and keeps its id for the group send.
        val groupID = peer.call("group/create", "groupName" to "会诊群", "memberUserIDs" to listOf("doctor"))!!.asJsonObject.get("groupID").asString
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(peer.userCode, 1)
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            ChatActivity.intent(RuntimeEnvironment.getApplication(), conversationID, peer.userCode, null, peer.name)).setup().get()
        waitUntil { chat.textView("带上报告") != null }

        // contentType 101 is sent with a text element here, into the group rather than the
        // one-to-one chat.
        peer.call("msg/send", "groupID" to groupID, "msg" to mapOf("contentType" to 101, "textElem" to mapOf("content" to "群里通知")))
        peer.sendText("doctor", "单聊回复")
        waitUntil { chat.textView("单聊回复") != null }
        // Checked after the later reply is on screen, so the group text has had its chance to
        // arrive and must be absent.
        assertNull(chat.textView("群里通知"))
    }

    @Test
    fun aSearchResultOpensTheChatAtThatMessage() {
        doctorOnline()
        val peer = newPeer("王医生")
        peer.sendText("doctor", "术后复查结果已出")
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(peer.userCode, 1)
        val search = Robolectric.buildActivity(MessageSearchActivity::class.java,
            MessageSearchActivity.intent(RuntimeEnvironment.getApplication(), conversationID, peer.name)).setup().get()
        // Triggers the search as the keyboard's search action would.
        search.findViewById<EditText>(R.id.et_search).apply { setText("复查") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.rv_results)
        // Only the one seeded message contains the search term.
        waitUntil { results.adapter!!.itemCount == 1 }
        results.row(0).performClick()

        // The chat opens at the found message rather than taking its id as the team name.
        val message = server.store().list("im_msgs") { Store.str(it, "conv") == conversationID }.single().getAsJsonObject("msg")
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(Store.str(message, "clientMsgID"), opened.getStringExtra("target_message_id"))
        // team_name is an empty string, not the message id.
        assertEquals("", opened.getStringExtra("team_name"))
    }

    @Test
    fun aTargetOlderThanTheNewestPageOpensWithTheMessagesAfterIt() {
        doctorOnline()
        val peer = newPeer("赵医生")
        // 110 messages, so "第10条" lies outside the newest page the chat loads first.
        repeat(110) { peer.sendText("doctor", "第${it}条") }
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(peer.userCode, 1)
        val target = server.store().list("im_msgs") { Store.str(it, "conv") == conversationID }
            .map { it.getAsJsonObject("msg") }.single { it.getAsJsonObject("textElem").get("content").asString == "第10条" }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(RuntimeEnvironment.getApplication(),
            conversationID, peer.userCode, null, peer.name, targetMessageId = Store.str(target, "clientMsgID"))).setup().get()
        waitUntil { chat.adapter.data.any { it.content == "第10条" } }
        // A later message being present shows the chat loaded the messages after the target too.
        assertTrue(chat.adapter.data.any { it.content == "第15条" })
    }
}
