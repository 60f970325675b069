/*
 * Drives photo capture from start to finish under Robolectric: the capture home, the scan screen,
 * the media picker's camera, the classification prompt and the SSE chat log, and then checks the
 * task that the server stores. Each screen is built by hand from the intent the previous one
 * started, read through shadowOf. That makes the order of clicks and waits matter, because a
 * screen's next intent exists only after its asynchronous work has landed. The page file is
 * written into the app's pictures folder before the scan screen opens, so the camera step has a
 * page to pick up.
 */
package com.norlalor.aitask

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.garrivel.aiyiyun.R
import com.norlalor.activity.aitask.AIPromptActivity
import com.norlalor.activity.aitask.AIScanActivity
import com.norlalor.activity.aitask.AITaskResultMenuActivity
import com.norlalor.activity.aitask.PhotoCaptureHomeActivity
import com.norlalor.activity.aitask.SseChatActivity
import com.norlalor.activity.aitask.SseLogDetailActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.utils.AIConsentManager
import com.priromex.multimedia.settings.MediaPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.File

/** Shoot a page with the camera stand-in, let AI classify it, run the extraction and follow its SSE log. */
class CaptureJobTest : StandInTest() {

    @Test
    fun capturesAPageAndFollowsTheExtraction() {
        loginAsDoctor()
        val st = server.store()
        val app = RuntimeEnvironment.getApplication()
        // The module id is used later to pick out the one task this run created among all stored
        // tasks.
        val moduleId = newModule(st, "高血压专病库")
        // Consent is recorded before any AI screen is built, so every screen starts with it
        // already given.
        AIConsentManager.agree(app)
        // The stand-in camera copies the pictures it finds in the album folder.
        File(app.filesDir, "pictures").apply { mkdirs() }.resolve("page.jpg")
            .writeBytes(jpegWithText("出院记录 姓名：王小明 性别：男 诊断：高血压 示范医院 2024-03-05"))

        // PATIENT_RECORD carries the DiseaseRecord made by record(), which ties the capture to the
        // new module and to a patient index of "P-" plus the name.
        val home = Robolectric.buildActivity(PhotoCaptureHomeActivity::class.java,
            Intent(app, PhotoCaptureHomeActivity::class.java).putExtra("PATIENT_RECORD", record(moduleId, "王小明"))).setup().get()
        // btnStart only records a start of the scan screen; open() then builds that screen from
        // the recorded intent.
        home.findViewById<View>(R.id.btnStart).performClick()
        val scan = open(shadowOf(home).nextStartedActivity) as AIScanActivity
        // Lets the scan screen's posted startup work run before the test polls for the picker
        // request.
        settle(400)

        // The scan screen opens the camera by itself (Robolectric lists every start, the newest first).
        waitUntil { shadowOf(scan).peekNextStartedActivityForResult()?.intent?.component?.className == MediaPickerActivity::class.java.name }
        // Unlike peek, this call consumes the request, and its intent is kept so the picker's
        // result can be routed back to the same request.
        val pick = shadowOf(scan).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        // The picker's buttons are collected once: the one labelled Camera is clicked first, then
        // the last one in view-tree order finishes the pick.
        val buttons = camera.window.decorView.allViews().filterIsInstance<Button>()
        buttons.first { it.text == "Camera" }.performClick()
        buttons.last().performClick()
        // The picker's result code and data are handed back to the scan screen by hand as the
        // result of the original request.
        shadowOf(scan).receiveResult(pick.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        // Upload, merge into one PDF and create the task; then the classification screen opens.
        waitUntil(30000) { shadowOf(scan).peekNextStartedActivity()?.component?.className == AIPromptActivity::class.java.name }
        val prompt = open(shadowOf(scan).nextStartedActivity)
        settle(250) // the classify request goes out 200 ms after the SSE connection
        // The summary section becomes visible once the classification answer has arrived, so the
        // title and card are read only after that.
        waitUntil { prompt.findViewById<View>(R.id.summarySection).isShown }
        assertEquals(prompt.getString(R.string.ai_prompt_ready_title), prompt.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        // texts() reads only shown TextViews, so a hidden view in the card cannot pass this check.
        assertTrue(prompt.findViewById<View>(R.id.summaryCard).texts().any { it.contains("病历记录") })

        prompt.findViewById<View>(R.id.btnStart).performClick()
        waitUntil { shadowOf(prompt).peekNextStartedActivity()?.component?.className == SseChatActivity::class.java.name }
        val chat = open(shadowOf(prompt).nextStartedActivity) as SseChatActivity
        val log = chat.findViewById<LinearLayout>(R.id.logContainer)
        // A log line that starts with 已完成 marks the finished run, and only then is the stored task
        // checked.
        waitUntil { log.texts().any { it.startsWith("已完成") } }
        // single() fails if the run left no task in this module or more than one.
        val task = st.list("cda_tasks") { Store.str(it, "moduleId") == moduleId }.single()
        assertEquals("COMPLETED", Store.str(task, "status"))
        assertEquals("高血压", task.getAsJsonObject("taskResult").getAsJsonObject("firstDiagnosis")
            .getAsJsonObject("primaryDiagnosis").get("value").asString)
        // After completion the chat screen has started the result menu, which is the next recorded
        // start.
        assertEquals(AITaskResultMenuActivity::class.java.name, shadowOf(chat).nextStartedActivity.component?.className)

        chat.findViewById<View>(R.id.tvLogMore).performClick()
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(SseLogDetailActivity::class.java.name, detail.component?.className)
        // The detail screen gets the log lines so far as a list extra, and the finished line must
        // be among them.
        assertTrue((detail.getSerializableExtra("INITIAL_LOG_LINES") as List<*>).any { it.toString().startsWith("已完成") })
    }
}
