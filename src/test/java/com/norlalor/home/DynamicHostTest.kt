/*
 * Each test creates a fresh team with a package and balance through loginNewTeam, then buys hours
 * through the list screen's purchase popup. It then checks the server store's instances, orders,
 * team balance and ledger. The helpers filter collections by the team id, so each test sees only
 * its own rows. Stored status 2 is checked after a purchase or a start, and status 3 after a stop.
 */
package com.norlalor.home

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.dynamicHost.DynamicHostDetailActivity
import com.norlalor.dynamicHost.DynamicHostListActivity
import com.norlalor.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import standin.server.Store

/** Buying and running dynamic compute hosts, and the server rules they rest on. */
class DynamicHostTest : HomeTest() {

    /**
     * Rows without a teamId give null here and drop out instead of throwing.
     */
    private fun instances(user: User): List<JsonObject> =
        store().list("dynamichost_instances") { it.get("teamId")?.asString == user.teamId }

    private fun orders(user: User): List<JsonObject> =
        store().list("dynamichost_orders") { it.get("teamId")?.asString == user.teamId }

    /** Opens the list, buys [hours] hours of the first spec through the purchase popup. */
    private fun buy(hours: Int): DynamicHostListActivity {
        // Opens the list and taps buy, then waits for the popup's specs to load. It sets the hours
        // and waits for a price, then submits. It returns without waiting for the order's outcome.
        val list = Robolectric.buildActivity(DynamicHostListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.btn_buy).performClick()
        waitUntil { (list.findViewById<ViewGroup>(R.id.container_specs)?.childCount ?: 0) > 0 }
        list.findViewById<EditText>(R.id.et_hours).setText(hours.toString())
        // A "." in the price text is taken as the sign that the price for the entered hours has
        // been computed.
        waitUntil { list.findViewById<TextView>(R.id.tv_price).text.contains(".") }
        list.findViewById<View>(R.id.btn_submit).performClick()
        return list
    }

    @Test
    fun buyingWithEnoughBalanceShowsTheRunningInstance() {
        val user = loginNewTeam("ENTERPRISE", 10000.0)
        val list = buy(3)
        val rv = list.findViewById<RecyclerView>(R.id.rv_instances)
        // The list shows the one instance the paid order created.
        waitUntil { rv.adapter?.itemCount == 1 }

        val inst = instances(user).single()
        // 2 is the stored status of a running instance.
        assertEquals(2, inst.get("status").asInt)
        val order = orders(user).single()
        assertEquals("PAID", order.get("payStatus").asString)
        // The first listed spec (A10, 12.5 yuan per hour) for 3 hours is taken from the team's balance, kept in fen.
        assertEquals(10000.0 - 1250 * 3, store().get("teams", user.teamId).get("balance").asDouble, 0.001)
        // The ledger row tied to the order id holds the charge as a negative amount: 1250 × 3 =
        // 3750.
        assertEquals(-3750.0, store().list("ledger") { it.get("bizId")?.asString == order.get("id").asString }.single().get("amount").asDouble, 0.001)
    }

    @Test
    fun orderBeyondTheBalanceStaysUnpaidAndCreatesNoInstance() {
        // 2000 covers less than 1250 × 4 = 5000, so the order must be refused for balance.
        val user = loginNewTeam("ENTERPRISE", 2000.0)
        buy(4)
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("余额不足") == true }

        assertEquals("UNPAID", orders(user).single().get("payStatus").asString)
        assertTrue(instances(user).isEmpty())
        // The refused order leaves the balance untouched.
        assertEquals(2000.0, store().get("teams", user.teamId).get("balance").asDouble, 0.001)
    }

    @Test
    fun stopThenStartIsStoredOnTheInstance() {
        val user = loginNewTeam("ENTERPRISE", 10000.0)
        val list = buy(1)
        waitUntil { instances(user).isNotEmpty() }
        // The created instance's id is what the detail screen takes as its "instanceId" extra.
        val id = instances(user).single().get("id").asString

        val detail = Robolectric.buildActivity(DynamicHostDetailActivity::class.java,
            android.content.Intent().putExtra("instanceId", id)).setup().get()
        waitUntil { detail.findViewById<View>(R.id.btn_stop).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.btn_stop).performClick()
        // The stop asks for confirmation first.
        val confirm = detail.findViewById<ViewGroup>(android.R.id.content)
        waitUntil { findText(confirm, "确定") != null }
        findText(confirm, "确定")!!.performClick()
        // The stop is stored as status "3"; Store.str reads it as text.
        waitUntil { Store.str(store().get("dynamichost_instances", id), "status") == "3" }
        // The start button is waited for, because it only shows once the stop has reached the
        // screen.
        waitUntil { detail.findViewById<View>(R.id.btn_start).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.btn_start).performClick()
        waitUntil { Store.str(store().get("dynamichost_instances", id), "status") == "2" }
        // The list activity was started by buy and is closed here.
        list.finish()
    }

    @Test
    fun packageWithoutGpuFeatureListsHostsButRefusesAnOrder() {
        val user = loginNewTeam("PRO", 10000.0)
        // One hour is well within the balance, so the refusal can only come from the PRO package.
        buy(1)
        // The purchase popup shows the server's 426 message.
        waitUntil { ShadowToast.showedToast("当前套餐不包含该功能，请升级套餐") }
        assertTrue(orders(user).isEmpty())
        assertEquals(10000.0, store().get("teams", user.teamId).get("balance").asDouble, 0.001)
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text exactly.
     * isShown skips hidden views, and the result is null when none match.
     */
    private fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
