package com.norlalor.setup

import android.app.Activity
import android.view.View
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.settle
import com.norlalor.utils.EntitlementCache
import standin.server.Store

/** The last shown view with [id], popups included. */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.shown(id: Int): T =
    (window.decorView.allViews().lastOrNull { it.id == id && it.isShown } ?: throw AssertionError("no shown view ${resources.getResourceEntryName(id)}")) as T

/** Clicks the last shown view with [id]. */
fun Activity.tap(id: Int) {
    settle()
    shown<View>(id).performClick()
    settle()
}

/** Runs [block] with the seed team on the ENTERPRISE package and its entitlements loaded, then puts its package back. */
fun StandInTest.onEnterprisePackage(block: () -> Unit) {
    val team = StandInTest.server.store().get("teams", "100")
    val pkg = Store.str(team, "packageCode")
    team.addProperty("packageCode", "ENTERPRISE")
    try {
        var loaded = false
        EntitlementCache.invalidate()
        EntitlementCache.refresh(true) { loaded = true }
        waitUntil { loaded }
        block()
    } finally {
        team.addProperty("packageCode", pkg)
        EntitlementCache.invalidate()
    }
}
