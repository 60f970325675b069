package com.norlalor.aitask

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlalor.model.DiseaseRecord
import com.norlalor.testing.allViews
import org.robolectric.Robolectric
import standin.server.Store
import java.io.ByteArrayOutputStream

/** The texts of the shown TextViews of this view tree. */
fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Builds and shows the activity an intent names. */
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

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
