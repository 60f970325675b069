/*
 * Seeds one unread system message for the doctor, opens the message centre and taps the row that
 * shows its title. The tap must launch the detail screen and mark the message read in the store.
 * The detail screen, built from that same intent, must then show the message content.
 */
package com.norlalor.im

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.system.MessageDetailActivity
import com.norlalor.activity.system.MessageSystemActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** The system message centre lists the server's messages and opens one. */
class SystemMessageJobTest : ImTest() {

    @Test
    fun opensAMessageTheServerHolds() {
        loginAsDoctor()
        // The nanosecond suffix keeps this title apart from other stored messages, so textView and
        // rowWith match only this message's row.
        val title = "随访报告已生成${System.nanoTime() % 100000}"
        val msg = server.store().put("system_messages", JsonObject().apply {
            addProperty("userId", "doctor"); addProperty("title", title); addProperty("content", "肺结节专病库本月随访报告已生成")
            addProperty("isRead", 0); addProperty("createTime", "2026-01-05 10:00:00")
        })

        val centre = Robolectric.buildActivity(MessageSystemActivity::class.java).setup().get()
        waitUntil { centre.textView(title) != null }
        val list = centre.findViewById<RecyclerView>(R.id.rv)
        list.rowWith(title).performClick()

        val toDetail: Intent = shadowOf(centre).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, toDetail.component!!.className)
        waitUntil { Store.str(server.store().get("system_messages", Store.str(msg, "id")), "isRead") == "1" }
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, toDetail).setup().get()
        waitUntil { detail.textView("肺结节专病库本月随访报告已生成") != null }
    }
}
