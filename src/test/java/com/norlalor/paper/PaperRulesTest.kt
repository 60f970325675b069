/*
 * Checks three rules behind the literature screens, each on its own screen. The topic picker must
 * resolve a partly unchecked parent. The subscription list must refuse a new subscription at the
 * limit of twenty. An unknown PMID must show the not-found text. The limit test seeds twenty
 * subscriptions in the store and deletes them in finally, so later tests find the store as before.
 */
package com.norlalor.paper

import android.content.Intent
import android.view.View
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.app.paper.PaperDetailActivity
import com.norlalor.app.paper.subscription.SubscriptionListActivity
import com.norlalor.app.paper.subscription.TopicPickerActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the literature jobs rest on: topic coverage in the picker, the subscription limit, an unknown PMID. */
class PaperRulesTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun uncheckingATopicUnderACheckedParentKeepsItsSiblings() {
        openLiteratureHome()
        val picker = pickTopics(TopicPickerActivity.intent(app, emptyList())) { rv ->
            rv.layoutFor(0).findViewById<View>(R.id.flCheckTouch).performClick() // 心血管疾病
            // Clicking the row itself, not its check area, opens the topic, so row 0 then shows
            // its first child.
            rv.clickRow(0) // open it
            rv.layoutFor(0).findViewById<View>(R.id.flCheckTouch).performClick() // 心力衰竭 off
        }
        // Checking the parent and then unchecking one child leaves the remaining children's IDs,
        // in order, instead of the parent's ID or nothing.
        assertEquals(listOf("T12", "T13", "T14"), shadowOf(picker).resultIntent.getStringArrayListExtra(TopicPickerActivity.EXTRA_RESULT_IDS))
    }

    @Test
    fun aTwentyFirstSubscriptionIsRefused() {
        openLiteratureHome()
        val st = server.store()
        val added = (1..20).map { i -> st.put("pubmed_subscriptions", JsonObject().apply {
            addProperty("subName", "订阅$i"); addProperty("ownerId", "doctor"); addProperty("status", 0) }) }
        try {
            val list = Robolectric.buildActivity(SubscriptionListActivity::class.java).setup().get()
            waitUntil { list.shownText("订阅20") != null }
            list.findViewById<View>(R.id.btnNew).performClick()
            settle()
            assertNotNull(list.shownText(list.getString(R.string.paper_sub_limit_fmt, 20)))
            // No edit screen is started while the limit message shows.
            assertNull(shadowOf(list).nextStartedActivity)
        } finally {
            added.forEach { st.delete("pubmed_subscriptions", it.get("id").asString) }
        }
    }

    @Test
    fun anUnknownPmidShowsNotFound() {
        loginAsDoctor()
        val detail = Robolectric.buildActivity(PaperDetailActivity::class.java,
            Intent(app, PaperDetailActivity::class.java).putExtra("extra_pmid", "1")).setup().get()
        waitUntil { detail.shownText(detail.getString(R.string.paper_not_found)) != null }
    }
}
