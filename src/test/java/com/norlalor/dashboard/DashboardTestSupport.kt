package com.norlalor.dashboard

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.testing.StandInTest
import com.norlalor.model.PubOperationModule
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.time.Duration
import java.time.LocalDate

/** Runs due main-thread work, frames and short delays included. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** The shown TextView whose text is exactly [text], popups included. */
fun Activity.shownText(text: String): TextView? =
    window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString() == text }

/** Lays the list out and clicks the row at [position]. */
fun RecyclerView.clickRow(position: Int) {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView.performClick()
    settle()
}

/** A disease database of the seed team (100), made the app's current module. */
fun newModule(store: Store, title: String): String {
    val m = store.put("modules", JsonObject().apply {
        addProperty("moduleTitle", title); addProperty("moduleType", 1); addProperty("isQueue", 0)
        addProperty("status", 1); addProperty("teamId", "100"); addProperty("showOrder", 0)
    })
    val id = m.get("id").asString
    AppContext.currentModuleInfo = PubOperationModule(id, title, null, 0, null, 1, 0)
    return id
}

/** A patient of [moduleId], registered today in department [deptId]. */
fun newPatient(store: Store, moduleId: String, name: String, deptId: String = "200", extra: JsonObject.() -> Unit = {}): JsonObject =
    store.put("patients", JsonObject().apply {
        addProperty("moduleId", moduleId); addProperty("patientsName", name); addProperty("deptId", deptId)
        addProperty("teamId", "100"); addProperty("createDate", "${LocalDate.now()} 09:00:00")
        extra()
    }).also { it.addProperty("patientIndex", it.get("id").asString); it.addProperty("patientsIndex", it.get("id").asString) }

/** A follow-up task for the doctor, as the follow-up engine would store it. */
fun doctorTask(store: Store, moduleId: String, patient: JsonObject, conversationId: String, extra: JsonObject.() -> Unit = {}): JsonObject =
    store.put("follow_tasks", JsonObject().apply {
        addProperty("executor", "DOCTOR"); addProperty("status", "PENDING"); addProperty("taskType", "CONVERSATION")
        addProperty("title", "回复患者咨询"); addProperty("moduleId", moduleId); addProperty("teamId", "100")
        addProperty("patientIndex", patient.get("patientIndex").asString); addProperty("patientName", patient.get("patientsName").asString)
        addProperty("conversationId", conversationId); addProperty("dueDate", "${LocalDate.now().plusDays(1)} 18:00:00")
        extra()
    }).also { it.addProperty("taskId", it.get("id").asString) }

/** A patient's own message in a follow-up conversation. */
fun patientSays(store: Store, conversationId: String, text: String) {
    store.put("follow_conversations", JsonObject().apply {
        addProperty("conversationId", conversationId); addProperty("role", "PATIENT"); addProperty("content", text)
        addProperty("turnNo", 1); addProperty("createTime", "${LocalDate.now()} 08:00:00")
    })
}

/** Calls one of the app's services and waits for its answer: the data, or an AssertionError with the server's message. */
fun <T> StandInTest.call(request: (ApiCallback<T>) -> Unit): Result<T?> {
    var out: Result<T?>? = null
    request(object : ApiCallback<T> {
        override fun onSuccess(data: T?) { out = Result.success(data) }
        override fun onFailure(error: String) { out = Result.failure(AssertionError(error)) }
    })
    waitUntil { out != null }
    return out!!
}

/** Waits, running main-thread work, until [get] yields a value. */
fun <T : Any> StandInTest.awaitValue(get: () -> T?): T {
    var v: T? = null
    waitUntil { settle(); v = get(); v != null }
    return v!!
}
