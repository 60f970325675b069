/*
 * Covers buying from the dataset catalogue with a team balance, and a search race. The purchase
 * test seeds a priced dataset, searches for it in DatasetActivity, opens its detail from the
 * captured intent, and pays through the pay sheet. It then checks the stored transaction, the team
 * balance, the detail screen's state and result, and the row under My datasets. Both tests wait
 * for the EntitlementCache refresh first, so screens start with entitlements loaded. The second
 * test searches before the first page has arrived and expects only the match to remain.
 */
package com.norlalor.dataset

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonArray
import com.norlalor.activity.system.MyActivity
import com.norlalor.app.dataset.DatasetActivity
import com.norlalor.app.dataset.DatasetDetailActivity
import com.norlalor.app.dataset.MyDatasetActivity
import com.norlalor.home.HomeTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Find a dataset in the catalogue, buy it from the account balance, and see it under my datasets. */
class DatasetJobTest : HomeTest() {

    @Test
    fun buysADatasetFromTheBalanceAndListsItAsMine() {
        // The team starts with a balance of 10000.0; the price of 3000 is taken from it below.
        val user = loginNewTeam("ENTERPRISE", 10000.0)
        var ready = false
        EntitlementCache.refresh(true) { ready = true }
        waitUntil { ready }
        val title = "心衰再住院队列${store().newId()}"
        // Prices are stored as strings in hundredths: "3000" is shown as "30.00" in the button
        // text checked below.
        val ds = store().put("dataset_catalog", doc("title" to title, "domain" to "cardiology", "price" to "3000", "dataTotal" to "5200", "isPublic" to 0)
            .apply { add("categories", JsonArray().apply { add("clinical") }) })

        val list = Robolectric.buildActivity(DatasetActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for the first page here keeps this test's search from racing it; the second test
        // covers that race.
        waitUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        list.findViewById<EditText>(R.id.etKeyword).setText(title)
        list.findViewById<View>(R.id.btnSearch).performClick()
        // The check waits for both the count and the title, because the old page could briefly
        // still have one row.
        waitUntil { rv.adapter?.itemCount == 1 && rv.layoutFor(0).findViewById<TextView>(R.id.tvTitle).text.toString() == title }
        rv.clickRow(0)

        val detail = Robolectric.buildActivity(DatasetDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val buy = detail.findViewById<TextView>(R.id.btnVisit)
        assertEquals(detail.getString(R.string.dataset_buy_cta, "30.00"), buy.text.toString())
        buy.performClick()
        // Pressing buy opens a pay sheet; btnPay exists only once it is shown, hence the null-safe
        // check.
        waitUntil { detail.findViewById<View>(R.id.btnPay)?.isShown == true }
        detail.findViewById<View>(R.id.btnPay).performClick()
        // The access hint appearing marks the payment as done on screen.
        waitUntil { detail.findViewById<TextView>(R.id.tvAccessHint).isShown }

        val tx = store().list("dataset_transactions") { Store.str(it, "datasetId") == ds.get("id").asString }.single()
        assertEquals("1", Store.str(tx, "status"))
        // 10000.0 - 3000 = 7000.0: the balance is charged the stored price, not the displayed
        // 30.00.
        assertEquals(7000.0, store().get("teams", user.teamId).get("balance").asDouble, 0.001)
        assertEquals(View.GONE, buy.visibility)
        // The detail sets RESULT_OK after a purchase, so a caller can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        val my = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        my.clickText(my.getString(R.string.my_dataset))
        // My datasets is reached through the intent that the My screen's entry started.
        val mine = Robolectric.buildActivity(MyDatasetActivity::class.java, shadowOf(my).nextStartedActivity).setup().get()
        val mrv = mine.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { mrv.adapter?.itemCount == 1 }
        val row = mrv.layoutFor(0)
        assertEquals(title, row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(mine.getString(R.string.my_dataset_grant_valid), row.findViewById<TextView>(R.id.tvGrantStatus).text.toString())
        // The paid amount shows in the same hundredths format as the buy button.
        assertEquals(mine.getString(R.string.my_dataset_paid, "30.00"), row.findViewById<TextView>(R.id.tvAmount).text.toString())
    }

    @Test
    fun aSearchMadeWhileTheFirstPageLoadsShowsOnlyItsMatches() {
        // A zero balance is enough here because both seeded datasets are free and public.
        loginNewTeam("ENTERPRISE", 0.0)
        var ready = false
        EntitlementCache.refresh(true) { ready = true }
        waitUntil { ready }
        val title = "肺结节随访队列${store().newId()}"
        store().put("dataset_catalog", doc("title" to title, "domain" to "oncology", "price" to "0", "isPublic" to 1))
        store().put("dataset_catalog", doc("title" to "其他队列${store().newId()}", "domain" to "oncology", "price" to "0", "isPublic" to 1))

        val list = Robolectric.buildActivity(DatasetActivity::class.java).setup().get()
        // the first page is still in flight when the keyword is searched
        list.findViewById<EditText>(R.id.etKeyword).setText(title)
        list.findViewById<View>(R.id.btnSearch).performClick()
        // awaitRequests drains both requests, so a late first page would have replaced the results
        // by now if the screen let it.
        awaitRequests()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, rv.adapter?.itemCount)
        assertEquals(title, rv.layoutFor(0).findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
