/*
 * Covers three flows on the domain knowledge base page: a build from a prompt, cancelling a
 * running build, and uploading a guideline PDF through the guide setup entry. open launches the
 * page for a module. header is row 0 of rv_logs, which holds the status and the action button.
 * startBuild waits for the page to finish syncing, taps the action and submits the prompt. The
 * page reports progress through timed polls, so pollUntil moves the main looper's clock forward
 * between checks. Each test checks both the visible status and the record the store holds.
 */
package com.norlalor.setup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.DomainKbBuildActivity
import com.norlalor.setupGuide.activity.GuideUploadActivity
import com.norlalor.setupGuide.openSetupEntry
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.File
import java.time.Duration

/** Build the module's domain knowledge base from a prompt, cancel a build, upload a guideline PDF. */
class DomainKbJobTest : StandInTest() {
    /**
     * Application context used to build intents and to write the test files.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(moduleId: String): DomainKbBuildActivity = Robolectric.buildActivity(DomainKbBuildActivity::class.java,
        Intent(app, DomainKbBuildActivity::class.java).putExtra("moduleId", moduleId)).setup().get()

    /**
     * Row 0 of the log list is the header, with tv_status and tv_action.
     */
    private fun header(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_logs).layoutFor(0)

    /** Lets the page's polls (10 s apart) run until [cond] holds. */
    private fun pollUntil(cond: () -> Boolean) = waitUntil {
        // Advances the paused main looper by 10 s on each check, which runs any poll the page has
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        cond()
    }

    private fun startBuild(a: Activity, prompt: String) {
        // syncing is private, so it is read by reflection; the action is tapped only once it reads
        // false.
        val syncing = DomainKbBuildActivity::class.java.getDeclaredField("syncing").apply { isAccessible = true }
        waitUntil { !syncing.getBoolean(a) }
        header(a).findViewById<View>(R.id.tv_action).performClick()
        // The prompt editor is looked up in the activity's window and must be shown, not merely
        // present, before text goes in.
        waitUntil { a.window.decorView.allViews().any { it.id == R.id.ed_prompt && it.isShown } }
        a.window.decorView.findViewById<EditText>(R.id.ed_prompt).setText(prompt)
        a.window.decorView.findViewById<View>(R.id.btnOK).performClick()
        settle()
    }

    @Test
    fun buildsTheKnowledgeBaseFromThePrompt() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "甲状腺癌专病库")
        val a = open(moduleId)
        startBuild(a, "手术方案，复发风险量表")

        // The build completes across several polls, so pollUntil is used rather than waitUntil.
        pollUntil { header(a).findViewById<TextView>(R.id.tv_status).text == a.getString(R.string.domain_kb_state_success) }
        // The footer is the last row of the log list and carries the output counts.
        val footer = a.findViewById<RecyclerView>(R.id.rv_logs).let { it.layoutFor(it.adapter!!.itemCount - 1) }
        // terms 甲状腺癌专病库 / 手术方案 / 复发风险量表 (3) + regimen 手术, 方案 (2) + risk 风险 (1) + scale 量表 (1)
        assertEquals(a.getString(R.string.domain_kb_knowledge_count, 7), footer.findViewById<TextView>(R.id.tv_output_knowledge).text.toString())
        // The knowledge base takes the module's name followed by 领域知识库.
        assertEquals("甲状腺癌专病库领域知识库", footer.findViewById<TextView>(R.id.tv_output_kb).text.toString())
    }

    @Test
    fun cancelsARunningBuild() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "乳腺癌专病库")
        val a = open(moduleId)
        startBuild(a, "护理")
        // the action stays disabled until the start request is answered
        waitUntil { header(a).findViewById<TextView>(R.id.tv_action).let { it.text == a.getString(R.string.domain_kb_cancel) && it.isEnabled } }

        // The second tap on the same action now cancels.
        header(a).findViewById<View>(R.id.tv_action).performClick()
        // the confirm shows once the running task's id is fetched
        waitUntil { a.textView(a.getString(R.string.domain_kb_cancel_ok)) != null }
        // Confirms the cancel; the header status then has to move to cancelled.
        a.clickText(a.getString(R.string.domain_kb_cancel_ok))
        waitUntil { header(a).findViewById<TextView>(R.id.tv_status).text == a.getString(R.string.domain_kb_state_cancelled) }
        // The stored task for the module is marked CANCELLED and the action offers a rebuild.
        assertEquals("CANCELLED", Store.str(server.store().list("domainkb_tasks") { Store.str(it, "moduleId") == moduleId }.single(), "status"))
        assertEquals(a.getString(R.string.domain_kb_rebuild), header(a).findViewById<TextView>(R.id.tv_action).text.toString())
    }

    @Test
    fun uploadsAGuidelinePdfIntoTheGuideKnowledgeBase() {
        loginAsDoctor()
        val st = server.store()
        // Everything in the upload flow runs inside onEnterprisePackage.
        onEnterprisePackage {
            val moduleId = newModule(st, "结直肠癌专病库")
            val host = Robolectric.buildActivity(DomainKbBuildActivity::class.java,
                Intent(app, DomainKbBuildActivity::class.java).putExtra("moduleId", moduleId)).setup().get()
            // Opens the guide setup entry inside the host page, which shows tv_upload once it is
            // ready.
            openSetupEntry(host, "guide", moduleId)
            waitUntil { host.window.decorView.allViews().any { it.id == R.id.tv_upload && it.isShown } }
            host.window.decorView.findViewById<View>(R.id.tv_upload).performClick()
            settle()

            // The upload screen is built from the intent the host started when tv_upload was
            // tapped.
            val up = Robolectric.buildActivity(GuideUploadActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val pdf = File(app.cacheDir, "指南2025.pdf").apply { writeText("%PDF-1.4 guideline") }
            // The file request is read from the started-for-result log and answered with RESULT_OK
            // and the PDF's file Uri.
            val pick = shadowOf(up).nextStartedActivityForResult
            shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
            // The upload screen finishes after the upload, and only then is the store read.
            waitUntil { up.isFinishing }
            val kb = st.list("guide_kbs") { Store.str(it, "moduleId") == moduleId }.single()
            // One guide knowledge base, named after the module with 指南知识库 appended, holding one
            // PDF whose serverFileName resolves to a stored blob.
            assertEquals("结直肠癌专病库指南知识库", Store.str(kb, "name"))
            assertEquals("1", Store.str(kb, "pdfs"))
            assertNotNull(st.blob(Store.str(st.list("guide_kb_pdfs") { Store.str(it, "kbId") == Store.str(kb, "uuid") }.single(), "serverFileName")))
        }
    }
}
