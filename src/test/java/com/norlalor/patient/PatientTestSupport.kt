package com.norlalor.patient

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlalor.AppContext
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.PubOperationModule
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.time.Duration

/** Runs due main-thread work, frames and delays up to [ms] included. */
fun settle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** The shown TextView whose text contains [text], popups included. */
fun Activity.shownText(text: String): TextView? =
    window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString()?.contains(text) == true }

/** Lays the list out and clicks the row at [position]. */
fun RecyclerView.clickRow(position: Int) {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView.performClick()
    settle()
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

/** A patient of [moduleId] as the add-patient call stores it. */
fun newPatient(store: Store, moduleId: String, name: String, extra: JsonObject.() -> Unit = {}): JsonObject =
    store.put("patients", JsonObject().apply {
        addProperty("moduleId", moduleId); addProperty("patientsName", name); addProperty("teamId", "100")
        addProperty("deptName", "示范医院呼吸科"); extra()
    }).also {
        for (k in listOf("patientIndex", "patientsIndex", "recordId", "uuid")) it.addProperty(k, it.get("id").asString)
    }

/** The record the patient list hands to the patient screens. */
fun JsonObject.toRecord(): DiseaseRecord = Gson().fromJson(this, DiseaseRecord::class.java)

/** An intent for [cls] carrying [record] as PATIENT_RECORD. */
fun recordIntent(cls: Class<*>, record: DiseaseRecord): Intent =
    Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).putExtra("PATIENT_RECORD", record)

/** Lays the list out and returns the row view at [position]. */
fun RecyclerView.layoutFor(position: Int): View {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView
}

/** Clicks the shown view whose text is [text], or its nearest ancestor that listens for clicks. */
fun Activity.clickText(text: String) {
    settle()
    var v: View = window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString() == text }
        ?: throw AssertionError("no view with text $text")
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
    settle()
}

/** Types [value] into the form row of [list] whose title (tv_name) is [title]. */
fun RecyclerView.typeInRow(title: String, value: String) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    val row = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { r -> r.findViewById<TextView>(com.garrivel.aiyiyun.R.id.tv_name)?.text?.toString() == title }
        ?: throw AssertionError("no row $title")
    row.findViewById<android.widget.EditText>(com.garrivel.aiyiyun.R.id.tv_content).setText(value)
    settle()
}

/** Taps the choice row (radio / date picker rows open on the touch's release) of [list] whose title is [title]. */
fun RecyclerView.chooseInRow(title: String) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    val row = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { r -> r.findViewById<TextView>(com.garrivel.aiyiyun.R.id.tv_name)?.text?.toString() == title }
        ?: throw AssertionError("no row $title")
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
    settle()
}
