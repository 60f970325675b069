/*
 * Checks the entitlement, balance and formatting helpers against team 100 in the server's store.
 * Fields are changed on the stored team and restored in finally blocks, so later tests see the
 * seed values. refreshBenefit forces EntitlementCache to fetch and waits for its callback.
 * PackageGate answers from that cache, so a feature is granted only after a refresh.
 */
package com.norlalor.utils

import android.app.Activity
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.norlalor.testing.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Rules the jobs rest on: package entitlements, the balance guard, money and date display. */
class SharedRulesTest : StandInTest() {
    /**
     * Fetched from the store again on each access.
     */
    private val team get() = server.store().get("teams", "100")

    @Before
    fun login() {
        loginAsDoctor()
    }

    private fun refreshBenefit() {
        var done = false
        EntitlementCache.refresh(force = true) { done = true }
        waitUntil { done }
    }

    @Test
    fun aFeatureIsUsableOnlyWhileThePackageListsItAndRuns() {
        // Nothing is granted before the benefit has been fetched.
        assertFalse(PackageGate.canUse("MENU_TRIAL"))
        refreshBenefit()
        assertTrue(PackageGate.canUse("MENU_TRIAL"))
        assertFalse(PackageGate.canUse("CAP_AI_GPU")) // not in the PRO package
        assertFalse(PackageGate.canUse(null))
        assertFalse(EntitlementCache.isLocked)

        val end = team.get("packageEnd").asString
        try {
            // A past end date makes the package locked while it still lists the feature, so canUse
            // needs both the listing and a running package.
            team.addProperty("packageEnd", "2020-01-01 00:00:00")
            refreshBenefit()
            assertTrue(EntitlementCache.isLocked)
            assertTrue(EntitlementCache.hasFeature("MENU_TRIAL"))
            assertFalse(PackageGate.canUse("MENU_TRIAL"))
        } finally {
            team.addProperty("packageEnd", end)
        }
        // Invalidating drops the fetched benefit, so the lock clears and nothing is granted until
        // the next refresh.
        EntitlementCache.invalidate()
        assertFalse(EntitlementCache.isLocked)
        assertFalse(PackageGate.canUse("MENU_TRIAL"))
    }

    @Test
    fun theBalanceGuardRunsTheActionOnlyWithABalance() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var runs = 0
        // With the seeded balance, the action runs once.
        BalanceGuard.checkAndRecharge(activity) { runs++ }
        waitUntil { runs == 1 }

        val balance = team.get("balance").asDouble
        // the team's trial credit already claimed, so no trial is offered in place of a recharge
        val added = server.store().get("trials", "100") == null
        if (added) server.store().put("trials", com.google.gson.JsonObject().apply { addProperty("id", "100"); addProperty("expireAt", "2020-01-01 00:00:00") })
        TrialClaimCache.invalidate()
        try {
            team.addProperty("balance", 0.0)
            BalanceGuard.checkAndRecharge(activity) { runs++ }
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals("余额不足", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_balance_title).text.toString())
            // runs is still 1: at zero balance the guard shows the 余额不足 dialog instead of running
            // the action.
            assertEquals(1, runs)
        } finally {
            team.addProperty("balance", balance)
            if (added) server.store().delete("trials", "100")
        }
    }

    @Test
    fun moneyAndDatesShowAsThePagesWriteThem() {
        // The amounts are divided by 100: 12345.0 shows as 123.45, and 5.0 credits as 0.05元.
        // 200.00 is the lowest amount not counted as below the minimum.
        assertEquals("123.45", MoneyFormat.amount(12345.0))
        assertEquals("0.05元", MoneyFormat.credits(5.0))
        assertTrue(RechargeRules.isBelowMin(java.math.BigDecimal("199.99")))
        assertFalse(RechargeRules.isBelowMin(java.math.BigDecimal("200.00")))

        refreshBenefit()
        val benefit = EntitlementCache.getCurrent()!!
        assertEquals("2035-01-01", benefit.endDateLabel)
        assertEquals("专业版", benefit.displayName)
        // The server counts whole days left from now to the seed's end.
        val left = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDateTime.now(), java.time.LocalDateTime.of(2035, 1, 1, 0, 0))
        // A tolerance of one day covers the two counts being taken at different moments.
        assertEquals(left.toDouble(), benefit.remainDays.toDouble(), 1.0)
    }
}
