package com.norlalor.aitask

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlalor.AppContext
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.PubOperationModule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.ByteArrayOutputStream
import java.time.Duration

/** Runs due main-thread work, short delays included. */
fun settle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** The texts of the shown TextViews of this view tree. */
fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Builds and shows the activity an intent names. */
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

/** Lays the list out and clicks the row at [position]. */
fun RecyclerView.clickRow(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    (findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView.performClick()
    settle()
}

/** A disease module of the seed team, made current. */
fun newModule(st: Store, title: String): String {
    val m = st.put("modules", JsonObject().apply {
        addProperty("moduleTitle", title); addProperty("moduleType", 1); addProperty("isQueue", 0)
        addProperty("status", 1); addProperty("teamId", "100")
    })
    AppContext.currentModuleInfo = PubOperationModule(m.get("id").asString, title, null, 0, null, 1, 0)
    return m.get("id").asString
}

fun record(moduleId: String, name: String) = DiseaseRecord(moduleId = moduleId).apply {
    patientsIndex = "P-$name"
    patientsName = name
}

/** A white page as JPEG, with [text] after its end marker, as a scanner app may leave it. */
fun jpegWithText(text: String): ByteArray {
    val out = ByteArrayOutputStream()
    Bitmap.createBitmap(1240, 1754, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        .compress(Bitmap.CompressFormat.JPEG, 90, out)
    out.write(text.toByteArray())
    return out.toByteArray()
}

/** A finished extraction task of [moduleId] as the stand-in server keeps it. */
fun completedTask(st: Store, moduleId: String, title: String, status: String = "COMPLETED"): JsonObject =
    st.put("cda_tasks", JsonParser.parseString("""{"moduleId":"$moduleId","patientIndex":"P-$title","title":"$title",
        "sessionId":"s-$title","status":"$status","teamId":"100","creatorId":"doctor","createTime":"2026-03-05 09:00:00",
        "totalDocuments":1,"completeDocuments":1,"failedDocuments":0,"runMode":"manual",
        "taskResult":{"patient":{"patientsSex":{"sourceDocumentId":"d-$title","value":"男","sourceText":"性别：男","confidence":0.9}},
          "firstDiagnosis":{"primaryDiagnosis":{"sourceDocumentId":"d-$title","value":"高血压","sourceText":"诊断：高血压","confidence":0.9}},
          "importantEvents":[],"badEvents":[],"operations":[],"solutions":[],"examines":[],"advices":[],"scales":[]}}""").asJsonObject)
        .also { it.addProperty("taskId", it.get("id").asString) }
