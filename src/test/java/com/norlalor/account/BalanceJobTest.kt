/*
 * Robolectric tests for the account pages: balance and monthly spending, the paged ledger, the
 * recharge amount check and the usage charts. Expected figures come from the server store after
 * charges are seeded through AccountRoutes.consume, so they follow whatever the store holds. Some
 * tests hold the main thread back with awaitAnswersPosted, so network answers are posted but not
 * yet run, then check that nothing changed early.
 */
package com.norlalor.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.github.mikephil.charting.charts.BarChart
import com.norlalor.activity.system.FlowListActivity
import com.norlalor.activity.system.MyAccountActivity
import com.norlalor.activity.system.MyActivity
import com.norlalor.activity.system.UsageInfoActivity
import com.norlalor.api.OkHttpManager
import com.norlalor.app.MainActivity
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import com.norlalor.utils.MoneyFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.AccountRoutes
import standin.server.Store
import java.time.LocalDate

/** My profile → my account shows the balance, this month's spending and the ledger. */
class BalanceJobTest : AccountTest() {

    @Test
    fun showsBalanceMonthlySpendingAndFlow() {
        loginAsDoctor()
        // Seeds two charges for team 100 so that the balance and this month's spending are not
        // zero.
        AccountRoutes.consume(store, "100", "TOKENS", 120_000.0, 350.0, null)
        AccountRoutes.consume(store, "100", "STORAGE", 2.0 * 1024 * 1024 * 1024, 150.0, null)
        val balance = store.get("teams", "100").get("balance").asDouble
        // The yyyy-MM prefix of today's ISO date, matched against the ledger's createdAt strings.
        val month = LocalDate.now().toString().substring(0, 7)
        val ledger = store.list("ledger") { Store.str(it, "teamId") == "100" }
        // Only this month's TOKENS, STORAGE and TRAFFIC rows count; their amounts are stored
        // negative, so they are negated before summing.
        val spent = ledger.filter { Store.str(it, "createdAt")!!.startsWith(month) && Store.str(it, "bizType") in setOf("TOKENS", "STORAGE", "TRAFFIC") }
            .sumOf { -it.get("amount").asDouble }

        val my = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        my.clickText(my.getString(R.string.my_account))
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, shadowOf(my).nextStartedActivity).setup().get()
        val stats = account.findViewById<LinearLayout>(R.id.layout_stat)
        // The first stat card must show the balance and the second the spending, both formatted
        // with MoneyFormat.amount.
        waitUntil { stats.getChildAt(0).findViewById<TextView>(R.id.tv_value).text.toString() == MoneyFormat.amount(balance) }
        waitUntil { stats.getChildAt(1).findViewById<TextView>(R.id.tv_value).text.toString() == MoneyFormat.amount(spent) }

        account.clickText(account.getString(R.string.my_flow))
        val flow = Robolectric.buildActivity(FlowListActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        // The first page holds at most 20 rows, and the footer says there is no more only when the
        // whole ledger fits. Example: 25 rows show 20 and the load-more text.
        waitUntil { flow.findViewById<RecyclerView>(R.id.rv_flow).adapter?.itemCount == minOf(ledger.size, 20) }
        assertEquals(flow.getString(R.string.my_flow_no_more).takeIf { ledger.size <= 20 } ?: flow.getString(R.string.my_flow_load_more),
            flow.findViewById<TextView>(R.id.tv_footer).text.toString())
    }

    @Test
    fun aCustomAmountOfOnlyAPointAsksForAnAmount() {
        loginAsDoctor()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        // A lone decimal point is no amount, so confirm must show the choose-amount toast at once.
        account.findViewById<EditText>(R.id.et_custom_amount).setText(".")
        account.findViewById<View>(R.id.btn_recharge_confirm).performClick()
        assertEquals(account.getString(R.string.recharge_choose_amount), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDrawersRechargeAsksForAnAmountWhenTheCustomOneIsOnlyAPoint() {
        loginAsDoctor()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnRecharge).performClick()
        // settle lets the drawer and the payment choice finish their pending work before the next
        // click.
        settle(500)
        main.findViewById<View>(R.id.layout_wechat).performClick()
        settle(500)
        main.findViewById<EditText>(R.id.et_custom_amount).setText(".")
        main.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(main.getString(R.string.recharge_choose_amount), ShadowToast.getTextOfLatestToast())
    }

    /** Waits until the app has no request in flight without running the main thread, so their answers stay posted. */
    private fun awaitAnswersPosted() {
        // Checks every 20 ms and gives up after 15 seconds even if calls are still running.
        val dispatcher = OkHttpManager.getInstance().okHttpClient.dispatcher
        val end = System.currentTimeMillis() + 15000
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun theFlowListsRowsChangeOnlyOnTheMainThread() {
        loginAsDoctor()
        // Adds 21 rows so the ledger exceeds one 20-row page whatever else it already holds.
        repeat(21) { AccountRoutes.consume(store, "100", "TRAFFIC", 1.0, 1.0, null) }
        val flow = Robolectric.buildActivity(FlowListActivity::class.java).setup().get()
        val rows = flow.findViewById<RecyclerView>(R.id.rv_flow).adapter!!
        waitUntil { rows.itemCount == 20 }
        flow.findViewById<View>(R.id.tv_footer).performClick()
        awaitAnswersPosted()
        // page 2 has come in, but the list it feeds must not grow before the main thread tells the view
        assertEquals(20, rows.itemCount)
        // Once the main thread runs again, the second page must arrive.
        waitUntil { rows.itemCount > 20 }
    }

    /** The usage page after this month's usage has come in, with its monthly-usage card (the first). */
    private fun usagePage(): Pair<UsageInfoActivity, View> {
        // One TOKENS charge gives this month usage, so the first card's chart gets data.
        loginAsDoctor()
        AccountRoutes.consume(store, "100", "TOKENS", 1000.0, 250.0, null)
        val usage = Robolectric.buildActivity(UsageInfoActivity::class.java).setup().get()
        val card = usage.findViewById<ViewGroup>(R.id.chart_container).getChildAt(0)
        waitUntil { card.findViewById<BarChart>(R.id.bar_chart).data != null }
        awaitRequests()
        return usage to card
    }

    @Test
    fun lastMonthsLateAnswerIsNotShownUnderThisMonth() {
        val (usage, card) = usagePage()
        val total = card.findViewById<TextView>(R.id.tv_summary_value)
        val thisMonth = total.text.toString()
        val shown = mutableListOf<String>()
        // Records every text the monthly total takes from here on.
        total.doAfterTextChanged { shown += it.toString() }
        // Moving to last month and back before its answers run means those late answers must be
        // dropped, not shown.
        usage.findViewById<View>(R.id.btn_prev).performClick()
        awaitAnswersPosted()
        // last month's answers are run only after the user is back on this month
        usage.findViewById<View>(R.id.btn_next).performClick()
        awaitRequests()
        // Coming back rewrites this month's total once; any value from last month would add a
        // second entry.
        assertEquals(listOf(thisMonth), shown)
    }

    @Test
    fun aMonthWithoutUsageClearsTheBarsOfTheMonthBefore() {
        val (usage, card) = usagePage()
        // A previous month without seeded usage must leave the chart empty instead of keeping this
        // month's bars.
        usage.findViewById<View>(R.id.btn_prev).performClick()
        awaitRequests()
        assertNull(card.findViewById<BarChart>(R.id.bar_chart).data)
    }

    @Test
    fun aDaysUsageBarsStandSideBySide() {
        val (usage, card) = usagePage()
        val sets = card.findViewById<BarChart>(R.id.bar_chart).data.dataSets
        // Each data set's first entry must have its own x, so the sets stand side by side: three
        // on the first card and two on the fourth.
        assertEquals(3, sets.map { it.getEntryForIndex(0).x }.distinct().size)
        val tokens = usage.findViewById<ViewGroup>(R.id.chart_container).getChildAt(3).findViewById<BarChart>(R.id.bar_chart).data.dataSets
        assertEquals(2, tokens.map { it.getEntryForIndex(0).x }.distinct().size)
    }
}
