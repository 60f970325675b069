package com.norlalor.account

import android.view.View
import com.garrivel.aiyiyun.R
import com.norlalor.app.pay.PackageBenefitActivity
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** Renewing the team's package by Alipay ends unpaid, and the package stays as it was. */
class PackageJobTest : AccountTest() {

    @Test
    fun renewingByAlipayEndsUnpaidAndThePackageStays() {
        loginAsDoctor()
        val team = store.get("teams", "100")
        val end = Store.str(team, "packageEnd")
        val a = Robolectric.buildActivity(PackageBenefitActivity::class.java).setup().get()
        val renew = a.getString(R.string.pkg_action_renew)
        waitUntil { a.layOut(); a.textView(renew) != null }
        a.clickText(renew)
        a.findViewById<View>(R.id.rowAlipay).performClick()
        a.findViewById<View>(R.id.btnPay).performClick()

        // the team's Alipay recharges are orders too, and the server names the package after storing the order
        val orders = { store.list("pay_orders") { Store.str(it, "teamId") == "100" && Store.str(it, "channel") == "alipay" && Store.str(it, "packageCode") != null } }
        waitUntil { orders().isNotEmpty() }
        val order = orders().last()
        assertEquals("PRO", Store.str(order, "packageCode"))
        // the Alipay app is not on this device: the pay button comes back, nothing is paid
        waitUntil(30000) { settle(); a.findViewById<View>(R.id.btnPay)?.isEnabled == true }
        assertEquals("NOTPAY", Store.str(order, "status"))
        assertEquals("PRO", Store.str(team, "packageCode"))
        assertEquals(end, Store.str(team, "packageEnd"))
    }
}
