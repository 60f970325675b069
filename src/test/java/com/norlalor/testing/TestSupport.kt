package com.norlalor.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norlalor.AppContext
import com.norlalor.model.PubOperationModule
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.time.Duration
import java.time.LocalDate

/** Runs due main-thread work, frames and delays up to [ms] included. */
fun settle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** This view and all views under it, depth first. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** The shown TextView whose text is exactly [text], popups included. */
fun Activity.textView(text: String): TextView? =
    window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString() == text }

/** The shown TextView whose text contains [text], popups included. */
fun Activity.shownText(text: String): TextView? =
    window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString()?.contains(text) == true }

/** Clicks the shown view whose text is [text], or its nearest ancestor that listens for clicks. */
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
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView.performClick()
    settle()
}

/** Lays the list out and returns the row view at [position]. */
fun RecyclerView.layoutFor(position: Int): View {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView
}

/** A module of the seed team (100) of [moduleType] (0 surgery / follow-up filling, 1 disease database), made current. */
fun newModule(store: Store, title: String, moduleType: Int = 1, isQueue: Int = 0): String {
    val m = store.put("modules", JsonObject().apply {
        addProperty("moduleTitle", title); addProperty("moduleType", moduleType); addProperty("isQueue", isQueue)
        addProperty("status", 1); addProperty("teamId", "100"); addProperty("showOrder", 0)
    })
    val id = m.get("id").asString
    AppContext.currentModuleInfo = PubOperationModule(id, title, null, 0, null, moduleType, isQueue)
    return id
}

/**
 * A patient of [moduleId], registered today in department [deptId], as the add-patient call stores it.
 * The row is whole before it is stored: server threads may read it at once.
 */
fun newPatient(store: Store, moduleId: String, name: String, deptId: String = "200", extra: JsonObject.() -> Unit = {}): JsonObject =
    store.put("patients", JsonObject().apply {
        val id = store.newId()
        addProperty("id", id)
        for (k in listOf("patientIndex", "patientsIndex", "recordId", "uuid")) addProperty(k, id)
        addProperty("moduleId", moduleId); addProperty("patientsName", name); addProperty("teamId", "100")
        addProperty("deptId", deptId); addProperty("deptName", "示范医院呼吸科"); addProperty("createDate", "${LocalDate.now()} 09:00:00")
        extra()
    })
