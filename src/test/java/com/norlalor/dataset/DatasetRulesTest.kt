/*
 * Checks that a balance below the price refuses a dataset purchase, both in the app and on the
 * server. The app path opens the detail for a 3000-priced dataset with a team balance of 1000.0.
 * Pressing pay must show the low-balance dialog and create no transaction. The server path calls
 * DatasetService directly, creating an order and then paying it. It expects the order to stay at
 * status "0" and the balance to stay at 1000.0.
 */
package com.norlalor.dataset

import android.view.View
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.dataset.DatasetDetailActivity
import com.norlalor.home.HomeTest
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetTransaction
import com.norlalor.utils.EntitlementCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.server.Store

/** A balance short of the price refuses the purchase: the app sends to recharge, and the server keeps the order unpaid. */
class DatasetRulesTest : HomeTest() {

    @Test
    fun aShortBalanceRefusesThePurchase() {
        val user = loginNewTeam("ENTERPRISE", 1000.0)
        var ready = false
        EntitlementCache.refresh(true) { ready = true }
        waitUntil { ready }
        val id = store().put("dataset_catalog", doc("title" to "卒中康复数据${store().newId()}", "price" to "3000", "isPublic" to 0)).get("id").asString
        // A lambda, so each call queries the store again rather than reusing a snapshot.
        val txs = { store().list("dataset_transactions") { Store.str(it, "datasetId") == id } }

        val detail = Robolectric.buildActivity(DatasetDetailActivity::class.java,
            DatasetDetailActivity.makeIntent(RuntimeEnvironment.getApplication(), DatasetCatalog(id = id, price = "3000"))).setup().get()
        detail.findViewById<View>(R.id.btnVisit).performClick()
        waitUntil { detail.findViewById<View>(R.id.btnPay)?.isShown == true }
        detail.findViewById<View>(R.id.btnPay).performClick()
        val low = detail.getString(R.string.dataset_purchase_balance_low)
        // The dialog is polled via ShadowDialog because it is not part of the activity's own
        // views.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_balance_message)?.text?.toString() == low }
        // The app refuses before creating an order, so no transaction exists yet.
        assertTrue(txs().isEmpty())

        var out: Any? = null
        DatasetService.createDatasetTransaction(id, 1, object : ApiCallback<DatasetTransaction> {
            override fun onSuccess(data: DatasetTransaction?) {
                // Payment is requested only inside the creation callback, using the new order's
                // id.
                DatasetService.payDatasetTransaction(data!!.id!!, object : ApiCallback<DatasetTransaction> {
                    override fun onSuccess(data: DatasetTransaction?) { out = data }
                    // Either outcome sets out, so the wait ends whether the payment is accepted or
                    // refused; the store checks below decide the result.
                    override fun onFailure(error: String) { out = error }
                })
            }
            override fun onFailure(error: String) { out = error }
        })
        waitUntil { out != null }
        assertEquals("0", Store.str(txs().single(), "status"))
        // 1000.0 is below 3000, so nothing was deducted.
        assertEquals(1000.0, store().get("teams", user.teamId).get("balance").asDouble, 0.001)
    }
}
