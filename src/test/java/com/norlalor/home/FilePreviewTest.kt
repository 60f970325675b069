/*
 * Each test saves a file into the server store with FileRoutes.saveFile, or serves one from
 * another host. It then opens FilePreviewActivity with that path as "file_path" plus a download
 * module id, and checks the outcome. Outcomes covered are markdown rendered, an image load ending,
 * a TIFF refused with a toast, a Word file handed to another app, and a 404 toast. The loading
 * indicator turning GONE is the sign that a load has ended, whether or not it succeeded.
 */
package com.norlalor.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.garrivel.aiyiyun.R
import com.norlalor.activity.FilePreviewActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import standin.server.FileRoutes
import java.net.InetSocketAddress

/** Previewing files the server holds, and the hand-over of office files to other apps. */
class FilePreviewTest : HomeTest() {

    /**
     * MIME type the hand-over intent must carry; the registered viewer's filter accepts exactly
     * this type.
     */
    private val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    /**
     * moduleId defaults to "m7"; files saved under "ai" are opened with "" instead.
     */
    private fun open(path: String, moduleId: String = "m7"): FilePreviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity::class.java)
            .putExtra("file_path", path)
            .putExtra("download_module_id", moduleId)
        return Robolectric.buildActivity(FilePreviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun markdownFromTheDownloadCentreIsRendered() {
        loginAsDoctor()
        val key = FileRoutes.saveFile(store(), "temp", "summary.md",
            "# 随访总结\n\n本周新增 **3** 例患者。".toByteArray(), store().get("users", "1"))
        val activity = open(key)
        val content = activity.findViewById<TextView>(R.id.tvMarkdownContent)
        waitUntil { content.text.contains("本周新增") }
        // The heading marker is stripped, so the rendered text starts with the heading words.
        assertTrue(content.text.toString().startsWith("随访总结"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingIndicator).visibility)
    }

    @Test
    fun aFileOnAnotherHostIsFetchedWithoutTheSessionToken() {
        loginAsDoctor()
        // Starts non-null, so assertNull shows the request arrived with no iv_token header;
        // getFirst gives null for a missing header.
        var token: String? = "none asked yet"
        // Port 0 lets the system pick a free port, read back through other.address.port.
        val other = HttpServer.create(InetSocketAddress(0), 0)
        other.createContext("/") { ex ->
            token = ex.requestHeaders.getFirst("iv_token")
            val b = "# 外院报告".toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        other.start()
        try {
            val content = open("http://localhost:${other.address.port}/report.md").findViewById<TextView>(R.id.tvMarkdownContent)
            waitUntil { content.text.contains("外院报告") }
            assertNull(token)
        } finally {
            // Runs in finally, so the server is stopped even when a wait or an assertion fails.
            other.stop(0)
        }
    }

    @Test
    fun aiOutputImageIsShown() {
        loginAsDoctor()
        val key = FileRoutes.saveFile(store(), "ai", "chart.png", byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47), null)
        val activity = open(key, moduleId = "")
        // Only checks that the image load ends.
        waitUntil { activity.findViewById<View>(R.id.loadingIndicator).visibility == View.GONE }
    }

    @Test
    fun tiffTheDeviceCannotDecodeSaysItIsNotSupported() {
        loginAsDoctor()
        // a device's decoder reads no TIFF at all; here the bytes are ones the test decoder cannot read either
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val key = FileRoutes.saveFile(store(), "ai", "scan.tif", byteArrayOf(1, 2, 3, 4), null)
        val activity = open(key, moduleId = "")
        waitUntil { activity.findViewById<View>(R.id.loadingIndicator).visibility == View.GONE }
        assertEquals(activity.getString(R.string.super_agent_file_type_not_supported), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wordFileIsHandedToAnotherApp() {
        loginAsDoctor()
        // An office app that opens Word documents is installed.
        val app = RuntimeEnvironment.getApplication()
        val viewer = ComponentName("com.example.office", "com.example.office.DocViewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        // A VIEW filter for content URIs of DOCX type, so resolving the hand-over intent finds the
        // viewer.
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("content")
            addDataType(DOCX)
        })
        val key = FileRoutes.saveFile(store(), "temp", "plan.docx", byteArrayOf(0x50, 0x4B, 3, 4, 9, 9), null)
        val activity = open(key)
        var view: Intent? = null
        // The hand-over is started only after the download, so it is polled.
        waitUntil { view = shadowOf(activity).nextStartedActivity; view != null }
        assertEquals(Intent.ACTION_VIEW, view!!.action)
        assertEquals(DOCX, view!!.type)
        // The content URI ends with the saved file name.
        assertTrue(view!!.data.toString().endsWith("plan.docx"))
    }

    @Test
    fun missingFileReportsTheFailure() {
        loginAsDoctor()
        // Nothing was saved at this path, so the server answers 404 and the toast must carry that
        // code.
        val activity = open("temp/none/不存在.md")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingIndicator).visibility)
    }
}
