/*
 * Checks three rules that the balance and package jobs depend on. A free tier is refused while a
 * paid package runs and granted once it has lapsed. The trial credit can be claimed only once per
 * team. An Alipay recharge leaves its order NOTPAY and the balance unchanged. ownTeam gives a test
 * a fresh logged-in account whose team is made through the app's createTeam call, so no other test
 * has touched it.
 */
package com.norlalor.account

import android.view.View
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.MyAccountActivity
import com.norlalor.api.TeamManager
import com.norlalor.api.pay.PackageService
import com.norlalor.api.user.UserService
import com.norlalor.app.pay.PackageBenefitActivity
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.PubDept
import com.norlalor.model.TeamTrialStatus
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.server.Store
import java.time.LocalDateTime

/** Rules the balance and package jobs rest on: the free tier, the trial credit, recharges that stay unpaid. */
class PackageRulesTest : AccountTest() {

    /** A new account with a team of its own, created through the app's call; returns the team doc. */
    private fun ownTeam(name: String): com.google.gson.JsonObject {
        // Logging in comes first because createTeam acts for the current user; the id it returns
        // is then used to read the team document from the store.
        loginAs(Store.str(newAccount(name), "userCode")!!)
        val team = await<AddTeamResponse> { UserService.createTeam("${name}的团队", it) } as AddTeamResponse
        return store.get("teams", team.id)
    }

    @Test
    fun theFreeTierIsOnlyGrantedWithoutARunningPaidPackage() {
        loginAsDoctor()
        // Team 100 still has a running PRO package, so the call returns the refusal text and the
        // package code stays PRO.
        assertEquals("当前套餐仍在有效期内，无需开通免费版", await<Any> { PackageService.wechatFreeOrder("FREE", "wxstandin", it) })
        assertEquals("PRO", Store.str(store.get("teams", "100"), "packageCode"))

        val team = ownTeam("褚到期")
        // Moving the package end into the past makes the same free-tier call succeed: the code
        // becomes FREE and the new end lies after now.
        team.addProperty("packageCode", "PRO")
        team.addProperty("packageEnd", "2020-01-01 00:00:00")
        await<Any> { PackageService.wechatFreeOrder("FREE", "wxstandin", it) }
        assertEquals("FREE", Store.str(team, "packageCode"))
        // The stored end has a space between date and time; it is replaced with T so
        // LocalDateTime.parse accepts the ISO form.
        assertTrue(LocalDateTime.parse(Store.str(team, "packageEnd")!!.replace(' ', 'T')).isAfter(LocalDateTime.now()))
    }

    @Test
    fun theTrialCreditIsClaimedOncePerTeam() {
        val team = ownTeam("卫试用")
        @Suppress("UNCHECKED_CAST")
        val depts = await<List<PubDept>> { UserService.fetchMyDeptList(it) } as List<PubDept>
        TeamManager.getInstance(RuntimeEnvironment.getApplication()).saveDistricts(depts)
        Robolectric.buildActivity(PackageBenefitActivity::class.java).setup().get().let { page ->
            waitUntil { page.findViewById<View>(R.id.btnTrialClaim).isShown }
            page.findViewById<View>(R.id.btnTrialClaim).performClick()
            // The claim counts as done only once the store holds a trial keyed by the team's id
            // and the claim button is no longer shown.
            waitUntil { store.get("trials", Store.str(team, "id")) != null && !page.findViewById<View>(R.id.btnTrialClaim).isShown }
        }
        // A second claim through the service gets the refusal text back instead of a
        // TeamTrialStatus.
        assertEquals("本团队已领取过试用金", await<TeamTrialStatus> { PackageService.claimTrial(it) })
    }

    @Test
    fun aRechargeStaysUnpaid() {
        loginAsDoctor()
        val balance = store.get("teams", "100").get("balance").asDouble
        val a = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        a.findViewById<View>(R.id.btn_amount_500).performClick()
        a.findViewById<View>(R.id.layout_alipay).performClick()
        a.findViewById<View>(R.id.btn_recharge_confirm).performClick()

        // The 500 button is expected to create an order of 50000 fen; amountFen is compared as the
        // string of a double, hence 50000.0.
        waitUntil { store.list("pay_orders") { Store.str(it, "kind") == "RECHARGE" && Store.str(it, "amountFen") == "50000.0" }.isNotEmpty() }
        // The confirm button becomes enabled again once the payment attempt ends; settle runs in
        // each poll, under a longer timeout of 30000.
        waitUntil(30000) { settle(); a.findViewById<View>(R.id.btn_recharge_confirm).isEnabled }
        val order = store.list("pay_orders") { Store.str(it, "kind") == "RECHARGE" }.last()
        assertEquals("NOTPAY", Store.str(order, "status"))
        // A delta of 0.0 means the balance must be exactly as it was.
        assertEquals(balance, store.get("teams", "100").get("balance").asDouble, 0.0)
    }
}
