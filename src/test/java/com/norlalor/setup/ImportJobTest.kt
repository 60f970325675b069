/*
 * Covers the import setup pages. A history table inside a zip becomes patients, and a document
 * archive becomes one record per folder. Both flows go through pickInSheet: wait for the job
 * list's first load, open the upload sheet, move to the pick step and answer the file picker with
 * a prepared file. Each flow then starts the job and checks the store and the detail screens. A
 * plain text file is refused at pick time, and starting without a file is refused too, leaving no
 * migration job stored.
 */
package com.norlalor.setup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.DocImportActivity
import com.norlalor.setupGuide.activity.DocImportDetailActivity
import com.norlalor.setupGuide.activity.HistoryImportActivity
import com.norlalor.setupGuide.activity.HistoryImportDetailActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Import historical table data and document archives from a zip, then read the job's detail. */
class ImportJobTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes each map entry as a zip entry, with its text encoded as UTF-8 bytes.
     */
    private fun zip(name: String, entries: Map<String, String>): File = File(app.cacheDir, name).apply {
        ZipOutputStream(outputStream()).use { z -> entries.forEach { (k, v) -> z.putNextEntry(ZipEntry(k)); z.write(v.toByteArray()); z.closeEntry() } }
    }

    /** Opens the upload sheet, goes to the pick step and answers the picker with [file]. */
    private fun pickInSheet(a: Activity, next: String, file: File) {
        awaitRequests() // the job list's first load; a reload asked for while it runs is skipped
        // tv_add opens the upload sheet, and the next button moves it to the pick step.
        a.findViewById<View>(R.id.tv_add).performClick()
        settle()
        a.clickText(next)
        a.window.decorView.findViewById<View>(R.id.row_file).performClick()
        // The file request is read from the started-for-result log and answered with RESULT_OK and
        // the file's Uri.
        val pick = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    @Test
    fun importsHistoryDataFromAZipAndShowsTheRecords() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "甲状腺专病库")
        // One header row and three data rows; the third row has an empty name.
        val file = zip("history.zip", mapOf("患者.csv" to "患者姓名,性别,手术日期\n张三,男,2026-01-12\n李四,女,2026-02-01\n,男,2026-03-01\n"))
        val a = Robolectric.buildActivity(HistoryImportActivity::class.java,
            Intent(app, HistoryImportActivity::class.java).putExtra("moduleId", moduleId)).setup().get()

        pickInSheet(a, a.getString(R.string.migration_next), file)
        a.clickText(a.getString(R.string.migration_start))
        val list = a.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.adapter!!.itemCount == 1 }
        // Only the two named rows become patients; the row without a name adds none.
        assertEquals(setOf("张三", "李四"), st.list("patients") { Store.str(it, "moduleId") == moduleId }.map { Store.str(it, "patientsName") }.toSet())

        list.layoutFor(0).findViewById<View>(R.id.tv_detail_full).performClick()
        // The detail screen is built from the intent started by the job row's full-detail button.
        val detail = Robolectric.buildActivity(HistoryImportDetailActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val records = detail.findViewById<RecyclerView>(R.id.rv_records)
        // The detail list holds 4 rows; row 0 shows the zip's name, and a skipped status appears
        // on the screen.
        waitUntil { records.adapter!!.itemCount == 4 }
        assertEquals("history.zip", records.layoutFor(0).findViewById<TextView>(R.id.tv_file_name).text.toString())
        assertNotNull(detail.shownText(detail.getString(R.string.migration_record_status_skipped)))
    }

    @Test
    fun importsADocumentArchiveOneRecordPerFolder() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        // Two folders: 王五_01 holds a PDF and a JPG, and 赵六_02 holds only a .md file.
        val file = zip("病历资料.zip", mapOf("王五_01/病理报告.pdf" to "%PDF-1.4", "王五_01/CT.jpg" to "jpg", "赵六_02/说明.md" to "none"))
        val a = Robolectric.buildActivity(DocImportActivity::class.java,
            Intent(app, DocImportActivity::class.java).putExtra("moduleId", moduleId)).setup().get()

        pickInSheet(a, a.getString(R.string.doc_next), file)
        a.clickText(a.getString(R.string.doc_start))
        val list = a.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("病历资料.zip", list.layoutFor(0).findViewById<TextView>(R.id.tv_file_name).text.toString())
        val job = st.list("doc_import_jobs") { Store.str(it, "moduleId") == moduleId }.single()
        // totalPatients counts folders, so two folders give 2.
        assertEquals("2", Store.str(job, "totalPatients"))

        val detail = Robolectric.buildActivity(DocImportDetailActivity::class.java,
            DocImportDetailActivity.intent(app, moduleId, Store.str(job, "jobId")!!)).setup().get()
        val records = detail.findViewById<RecyclerView>(R.id.rv_records)
        waitUntil { records.adapter!!.itemCount == 3 } // the header, then one row per folder
        // Row 2 is the second folder, 赵六_02, whose step reads skipped.
        val row = records.layoutFor(2)
        assertEquals("赵六_02", row.findViewById<TextView>(R.id.tv_folder).text.toString())
        assertEquals(detail.getString(R.string.doc_step_skipped), row.findViewById<TextView>(R.id.tv_step).text.toString())
    }

    @Test
    fun rejectsAFileThatIsNotATableOrZip() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "胃癌专病库")
        val file = File(app.cacheDir, "notes.txt").apply { writeText("张三") }
        val a = Robolectric.buildActivity(HistoryImportActivity::class.java,
            Intent(app, HistoryImportActivity::class.java).putExtra("moduleId", moduleId)).setup().get()

        pickInSheet(a, a.getString(R.string.migration_next), file)
        // A .txt file is refused as soon as it is picked.
        assertEquals(a.getString(R.string.doc_file_unsupported), ShadowToast.getTextOfLatestToast())
        a.clickText(a.getString(R.string.migration_start))
        // Since no file was accepted, starting shows the file-required toast and no migration job
        // is stored for the module.
        assertEquals(a.getString(R.string.migration_file_required), ShadowToast.getTextOfLatestToast())
        assertNull(server.store().list("migration_jobs") { Store.str(it, "moduleId") == moduleId }.firstOrNull())
    }
}
