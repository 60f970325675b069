package com.norlalor.setup

import android.app.Activity
import android.view.View
import com.norlalor.testing.allViews
import com.norlalor.testing.settle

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
