/*
 * Stores one scale record dated today and one indicator result linked to it by scaleDataId, then
 * opens the scale record list. The list sits two fragments deep: a FollowUpHostFragment in the
 * activity and a ScaleRecordListFragment in that host's child fragment manager. The record's row
 * is found by uuid and tapped. The detail screen built from the started intent must show the
 * score, the grade and the formatted result line.
 */
package com.norlalor.dashboard

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.scale.FollowUpHostFragment
import com.norlalor.activity.scale.ScaleDataAdapter
import com.norlalor.activity.scale.ScaleRecordDetailActivity
import com.norlalor.activity.scale.ScaleRecordListActivity
import com.norlalor.activity.scale.ScaleRecordListFragment
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Today's scale records are listed and one opens its detail with score, grade and results. */
class ScaleRecordJobTest : StandInTest() {

    @Test
    fun scaleRecordOpensItsDetail() {
        loginAsDoctor()
        val store = server.store()
        val uuid = "sd-${System.nanoTime()}"
        // recordedTime uses today's date with a fixed time, matching the today's-records listing
        // that this test opens.
        store.put("scale_data", JsonObject().apply {
            addProperty("uuid", uuid); addProperty("scaleName", "焦虑自评量表"); addProperty("totalScore", "52")
            addProperty("resultGrade", "轻度焦虑"); addProperty("patientIndex", "p-$uuid"); addProperty("relationType", "self")
            addProperty("recordedTime", "${LocalDate.now()} 10:20:00"); addProperty("teamId", "100")
        })
        // scaleDataId equals the record's uuid, which links this result to the record's detail.
        store.put("scale_results", JsonObject().apply {
            addProperty("scaleDataId", uuid); addProperty("indicatorName", "标准分"); addProperty("valueNumeric", "65")
            addProperty("unit", "分"); addProperty("interpretation", "轻度")
        })

        val screen = Robolectric.buildActivity(ScaleRecordListActivity::class.java).setup().get()
        settle()
        // awaitValue is applied twice because the inner list fragment exists only after the host
        // fragment has been attached.
        val host = awaitValue { screen.supportFragmentManager.fragments.filterIsInstance<FollowUpHostFragment>().firstOrNull() }
        val page = awaitValue { host.childFragmentManager.fragments.filterIsInstance<ScaleRecordListFragment>().firstOrNull() }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.rv)
        val rows = rv.adapter as ScaleDataAdapter
        waitUntil { settle(); rows.data.any { it.uuid == uuid } }
        rv.clickRow(rows.data.indexOfFirst { it.uuid == uuid })

        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ScaleRecordDetailActivity::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(ScaleRecordDetailActivity::class.java, started).setup().get()
        val total = detail.findViewById<TextView>(R.id.tv_total_score)
        // The total is compared with the formatted scale_total_score_prefix string filled with 52,
        // so the wait ends only once the detail has loaded.
        waitUntil { settle(); total.text.toString() == detail.getString(R.string.scale_total_score_prefix, "52") }
        assertEquals(detail.getString(R.string.scale_grade_prefix, "轻度焦虑"), detail.findViewById<TextView>(R.id.tv_grade_badge).text.toString())
        // The expected text joins indicatorName, valueNumeric, unit and interpretation from the
        // stored result.
        assertNotNull(detail.textView("标准分：65 分，轻度"))
    }
}
