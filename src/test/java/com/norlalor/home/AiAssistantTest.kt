/*
 * Drives the home assistant inside MainActivity after logging in a doctor and storing AI consent.
 * One test sends a typed question over SSE. Another seeds a session and reopens it from the
 * history drawer. A third keeps the home session across activity recreation, and a fourth
 * transcribes a held voice recording. Answers are read back from the chat fragment's
 * MessageAdapter. Sessions and history are read from the server store's "ai_sessions" and
 * "ai_history" collections.
 */
package com.norlalor.home

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.garrivel.aiyiyun.R
import com.norlalor.adapter.MessageAdapter
import com.norlalor.app.MainActivity
import com.norlalor.app.home.HomeAssistantFragment
import com.norlalor.fragment.SuperAgentFragment
import com.norlalor.model.ChatMessage
import com.norlalor.utils.AIConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The AI super-agent on the home page: typed and spoken questions, and the session drawer. */
class AiAssistantTest : HomeTest() {

    /**
     * Set only by openHome or by the recreation test. A test that touches it before either runs
     * fails with an uninitialised-property error.
     */
    private lateinit var main: MainActivity

    /**
     * Consent is recorded before MainActivity is built. single() fails the test unless exactly one
     * HomeAssistantFragment is attached.
     */
    private fun openHome(): HomeAssistantFragment {
        loginAsDoctor()
        AIConsentManager.agree(RuntimeEnvironment.getApplication())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeAssistantFragment>().single()
    }

    /** Runs pending frames too (layout passes are posted for a later frame). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Gives an empty list while the chat fragment or its view is not there yet, so callers can
     * poll it inside waitUntil without failing.
     */
    private fun chatMessages(home: HomeAssistantFragment): List<ChatMessage> {
        val chat = home.childFragmentManager.findFragmentById(R.id.chatContainer) as? SuperAgentFragment ?: return emptyList()
        val rv = chat.view?.findViewById<RecyclerView>(R.id.rvMessages) ?: return emptyList()
        return (rv.adapter as MessageAdapter).data
    }

    private fun answers(home: HomeAssistantFragment) = chatMessages(home).filterIsInstance<ChatMessage.AiMessage>()

    @Test
    fun typedQuestionIsAnsweredOverSse() {
        val home = openHome()
        val question = "高血压患者出院后多久随访一次"
        home.requireView().findViewById<EditText>(R.id.etInput).setText(question)
        home.requireView().findViewById<View>(R.id.btnSend).performClick()

        // The answer streams in asynchronously; wait for the first AiMessage to reach the adapter.
        waitUntil { answers(home).isNotEmpty() }
        val answer = answers(home).single().content
        // The server's answer must echo the question and carry the first-question marker.
        assertTrue(answer, answer.contains(question))
        assertTrue(answer.contains("第 1 个问题"))
        val key = home.getCurrentHomeSessionKey()
        // The new session is labelled with the question text and holds two history rows: the
        // question and the answer.
        val session = store().list("ai_sessions") { it.get("sessionKey").asString == key }.single()
        assertEquals(question, session.get("label").asString)
        assertEquals(2, store().list("ai_history") { it.get("sessionKey").asString == key }.size)
    }

    @Test
    fun drawerHistoryReopensAStoredSession() {
        val home = openHome()
        // A unique key keeps this seeded session apart from any other session in the shared store.
        val key = "hist-" + store().newId()
        // LocalDateTime text with T swapped for a space and cut to 19 chars, e.g. "…T09:05:30.123"
        // becomes "… 09:05:30". Being updated now places the session under today's group.
        store().put("ai_sessions", doc("key" to key, "sessionKey" to key, "userId" to "doctor", "label" to "上周的随访方案讨论",
            "messageCount" to 2, "updatedAt" to java.time.LocalDateTime.now().toString().replace('T', ' ').take(19)))
        store().put("ai_history", doc("sessionKey" to key, "userId" to "doctor", "role" to "user", "content" to "随访方案怎么定", "type" to "USER"))
        store().put("ai_history", doc("sessionKey" to key, "userId" to "doctor", "role" to "assistant",
            "content" to "建议按风险分层安排随访", "type" to "TASK_COMPLETED"))

        main.findViewById<View>(R.id.rowHistory).performClick()
        val rv = main.findViewById<RecyclerView>(R.id.rvHistory)
        waitUntil { (rv.adapter?.itemCount ?: 0) >= 2 }
        // Measured at 1080 px wide, with height wrapping up to 4000 px, then laid out by hand so
        // the drawer list has child views to inspect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val texts = (0 until rv.childCount).map { rv.getChildAt(it) }
        // The first child is the group header, which must read the "today" string.
        val header = texts.first().findViewById<android.widget.TextView>(R.id.tvHistoryGroup)
        assertEquals(main.getString(R.string.home_history_today), header.text.toString())
        texts.first { it.findViewById<android.widget.TextView>(R.id.tvHistoryItemTitle)?.text == "上周的随访方案讨论" }.performClick()

        // Tapping the item loads the stored history into the chat; wait for the stored assistant
        // text.
        waitUntil { answers(home).any { it.content.contains("风险分层") } }
        assertEquals(key, home.getCurrentHomeSessionKey())
        assertTrue(chatMessages(home).any { it is ChatMessage.UserMessage && it.content == "随访方案怎么定" })
    }

    @Test
    fun drawerReachesTheRestoredHomeAfterRecreation() {
        loginAsDoctor()
        AIConsentManager.agree(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // recreate() rebuilds the activity, so main must point at the new instance.
        main = controller.recreate().get()
        settle()
        // Called on the rebuilt activity, it must reach the fragment the fragment manager
        // restored. Both sides are then checked for the same key.
        main.openHomeSession("hist-restored")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeAssistantFragment>().single()
        assertEquals("hist-restored", home.getCurrentHomeSessionKey())
        assertEquals("hist-restored", main.homeSessionKey())
    }

    @Test
    fun heldVoiceIsTranscribedFromTheRecordedAudio() {
        // Granted before opening, so the hold-to-talk recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = openHome()
        // Switching to voice mode is what makes btnHoldTalk visible.
        home.requireView().findViewById<View>(R.id.btnVoiceMode).performClick()
        val talk = home.requireView().findViewById<View>(R.id.btnHoldTalk)
        assertEquals(View.VISIBLE, talk.visibility)

        val t = SystemClock.uptimeMillis()
        // Both touch events share t as their down time; the UP event's time is t + 1300, matching
        // the held span.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Hold for a little over a second of real time (the microphone stand-in gives silence).
        val end = System.currentTimeMillis() + 1300
        // Idles the main looper every 20 ms so posted recording work keeps running through the
        // real-time hold.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10f, 10f, 0))

        var transcript: EditText? = null
        // Looked up on every poll, since the transcript view may not exist until recognition
        // returns.
        waitUntil { transcript = main.findViewById(R.id.etTranscript); transcript != null && transcript!!.text.isNotEmpty() }
        // The server's recogniser derives the text from the audio it received: about 1 s of silence.
        assertTrue(transcript!!.text.toString(), transcript!!.text.contains("秒语音，未检测到说话声"))
    }
}
