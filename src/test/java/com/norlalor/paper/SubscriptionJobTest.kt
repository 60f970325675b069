/*
 * Follows a subscription from creation to reading. The home's my-subscriptions entry leads to the
 * list and the edit screen, whose direction row starts the topic picker for a result. Each
 * activity here is built separately, so the picker's result intent is handed back by hand with
 * receiveResult. Saving must then leave a store record whose topicIds holds only T41. The two
 * top-level helpers set up the literature home and drive the picker for this and other test
 * classes.
 */
package com.norlalor.paper

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.PaperHomeActivity
import com.norlalor.app.paper.subscription.DigestDetailActivity
import com.norlalor.app.paper.subscription.SubscriptionDigestListActivity
import com.norlalor.app.paper.subscription.SubscriptionEditActivity
import com.norlalor.app.paper.subscription.SubscriptionListActivity
import com.norlalor.app.paper.subscription.TopicPickerActivity
import com.norlalor.model.PubMedTopicNode
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.shownText
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Subscribe to a topic from the literature home, then read the digest pushed for it. */
class SubscriptionJobTest : StandInTest() {

    @Test
    fun subscribesToATopicAndReadsItsDigest() {
        val home = openLiteratureHome()
        home.findViewById<View>(R.id.llMySubscription).performClick()
        val list = Robolectric.buildActivity(SubscriptionListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        list.findViewById<View>(R.id.btnNew).performClick()
        val edit = Robolectric.buildActivity(SubscriptionEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.etName).setText("卒中随访")
        edit.findViewById<View>(R.id.llDirection).performClick()

        val pick = shadowOf(edit).nextStartedActivityForResult
        // Row 3 is clicked first, then row 0 of what the list shows next; the picker's result must
        // hold T41 alone.
        val picker = pickTopics(pick.intent) { rv -> rv.clickRow(3); rv.clickRow(0) } // 神经系统疾病 > 脑卒中
        assertEquals(listOf("T41"), shadowOf(picker).resultIntent.getStringArrayListExtra(TopicPickerActivity.EXTRA_RESULT_IDS))
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        edit.findViewById<View>(R.id.btnSave).performClick()
        // Saving reaches the server asynchronously, so the test waits for the record by name
        // before reading it with single().
        waitUntil { server.store().list("pubmed_subscriptions") { Store.str(it, "subName") == "卒中随访" }.isNotEmpty() }
        val sub = server.store().list("pubmed_subscriptions") { Store.str(it, "subName") == "卒中随访" }.single()
        // topicIds is compared through its serialized JSON text, so order and element type both
        // count.
        assertEquals("[\"T41\"]", sub.get("topicIds").toString())

        home.findViewById<View>(R.id.btnSubscription).performClick()
        val digests = Robolectric.buildActivity(SubscriptionDigestListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = digests.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { digests.shownText("卒中随访") != null }
        rows.clickRow(0)
        val digest = Robolectric.buildActivity(DigestDetailActivity::class.java, shadowOf(digests).nextStartedActivity).setup().get()
        // Both seed papers indexed under Stroke, with their Chinese titles.
        val papers = digest.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { papers.adapter?.itemCount == 2 }
        // Laying out up to position 1 makes both papers' rows exist as views before their titles
        // are looked up.
        papers.layoutFor(1)
        assertNotNull(digest.shownText("卒中后血压与复发"))
        assertNotNull(digest.shownText("区域卒中网络重构后急性缺血性卒中的溶栓时间"))
    }
}

/** Logs in, loads the team's entitlements and the topic tree, and opens the literature home. */
fun StandInTest.openLiteratureHome(): PaperHomeActivity {
    loginAsDoctor()
    // Each of the two loads increments ready once from its callback, so ready == 2 means both have
    // answered; a failed topic load ends the test with an AssertionError.
    var ready = 0
    // The cache is invalidated before the forced refresh, so the entitlements come from the server
    // for the doctor who just logged in.
    EntitlementCache.invalidate()
    EntitlementCache.refresh(true) { ready++ }
    SubscriptionService.loadTopics(true, object : ApiCallback<List<PubMedTopicNode>> {
        override fun onSuccess(data: List<PubMedTopicNode>?) { ready++ }
        override fun onFailure(error: String) = throw AssertionError(error)
    })
    waitUntil { ready == 2 }
    return Robolectric.buildActivity(PaperHomeActivity::class.java).setup().get()
}

/** Opens the topic picker on [intent], runs [clicks] on its list once loaded and confirms. */
fun StandInTest.pickTopics(intent: android.content.Intent, clicks: (RecyclerView) -> Unit): TopicPickerActivity {
    val picker = Robolectric.buildActivity(TopicPickerActivity::class.java, intent).setup().get()
    val rv = picker.findViewById<RecyclerView>(R.id.recyclerView)
    // The clicks run only after the tree has rows, so the row positions they use point at topics.
    waitUntil { (rv.adapter?.itemCount ?: 0) > 0 }
    clicks(rv)
    // Callers read the picker's answer through shadowOf(picker).resultIntent after confirm.
    picker.findViewById<View>(R.id.btnConfirm).performClick()
    return picker
}
