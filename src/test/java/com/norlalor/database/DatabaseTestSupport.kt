package com.norlalor.database

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.time.Duration

/** Runs due main-thread work, frames included. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** All views under [root], depth first. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** The shown TextView whose text is exactly [text], searched in the activity window (popups included). */
fun Activity.textView(text: String): TextView? =
    window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.text?.toString() == text && it.isShown }

/** Clicks the view showing [text], or its nearest ancestor that listens for clicks (a list row). */
fun Activity.clickText(text: String) {
    settle()
    var v: View = textView(text) ?: throw AssertionError("no view with text $text")
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
    settle()
}

/** Lays the list out and clicks the row at [position]. */
fun RecyclerView.clickRow(position: Int) {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView.performClick()
    settle()
}

/** A pending approval to-do of the seed team (100), addressed to the seed doctor's department (200). */
fun pendingTodo(store: Store, type: String, businessId: String, title: String, moduleId: String? = null): JsonObject =
    store.put("pm_todos", JsonObject().apply {
        addProperty("businessId", businessId)
        addProperty("todoType", type)
        addProperty("title", title)
        addProperty("summary", "申请说明：$title")
        addProperty("applicantId", "applicant-$businessId")
        addProperty("applicantName", "李四")
        addProperty("applicantDeptName", "示范医院呼吸科")
        addProperty("applyTime", "2026-01-05 10:00:00")
        addProperty("moduleId", moduleId)
        addProperty("moduleName", "肺结节专病库")
        addProperty("targetDeptId", "200")
        addProperty("teamId", "100")
        addProperty("status", 0)
    })
