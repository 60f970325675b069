package com.norlalor.setup

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.SeatManageActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** Open a call-centre seat for a member of my department, then close it; configure the department's access. */
class SeatJobTest : StandInTest() {

    @Test
    fun opensThenClosesASeat() {
        loginAsDoctor()
        val st = server.store()
        val a = Robolectric.buildActivity(SeatManageActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_seats)
        val mine = { (0 until rv.adapter!!.itemCount).firstOrNull { rv.layoutFor(it).findViewById<TextView>(R.id.tv_name).text == "张医生" } }
        waitUntil { mine() != null }
        val status = { rv.layoutFor(mine()!!).findViewById<TextView>(R.id.tv_status).text.toString() }
        assertEquals(a.getString(R.string.seat_status_none), status())

        rv.layoutFor(mine()!!).findViewById<TextView>(R.id.tv_open).performClick()
        settle()
        a.tap(R.id.btnOK) // the default mode ON_SITE takes no phone
        waitUntil { status() == a.getString(R.string.seat_status_enabled) }
        val seat = st.list("call_seats") { Store.str(it, "userId") == "doctor" }.single()
        assertEquals("ON_SITE", Store.str(seat, "workMode"))

        rv.layoutFor(mine()!!).findViewById<TextView>(R.id.tv_close).performClick()
        settle()
        a.clickText(a.getString(R.string.ok))
        waitUntil { status() == a.getString(R.string.seat_status_disabled) }
        assertEquals("DISABLED", Store.str(st.get("call_seats", seat.get("id").asString), "status"))

        // the department's access config: a role and the seeded voice skill group
        a.findViewById<View>(R.id.card_config).performClick()
        awaitRequests() // the popup's stored config, loaded alongside, would reset a choice made before it
        waitUntil { a.tap(R.id.row_role); a.textView("普通坐席") != null }
        a.clickText("普通坐席")
        waitUntil { a.textView("随访外呼") != null }
        a.clickText("随访外呼")
        a.tap(R.id.btnOK)
        waitUntil { a.findViewById<TextView>(R.id.tv_config_value).text == "普通坐席" }
    }
}
