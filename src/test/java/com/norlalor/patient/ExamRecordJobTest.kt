/*
 * Holds two tests over the lab-record and CDA lists, both of which expect a year header row before
 * the records. The first stores one LABORATORY examination with a single item and opens the
 * category list. It clicks the record row, checks which detail activity starts, and waits for the
 * item's title there. It then stores a CDA document and checks that the list for the matching
 * category shows its title. The second stores two records on one day at different times and checks
 * that the first one shows its month and day.
 */
package com.norlalor.patient

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norlalor.activity.cda.ExamRecordListActivity
import com.norlalor.activity.patient.ExaminationRecordDetailActivity
import com.norlalor.activity.patient.PatientExamRecordListActivity
import com.norlalor.model.CDACategory
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Open the patient's lab records, grouped by year, and read the items of one record; list a CDA category's documents. */
class ExamRecordJobTest : StandInTest() {

    @Test
    fun opensALabRecordAndReadsItsItems() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "赵六")
        // categoryCode matches the CATEGORY extra passed to the list, and moduleId and
        // patientIndex tie the record to this patient, so the list holds a header and this one
        // record.
        st.put("examinations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("categoryCode", "LABORATORY"); addProperty("examineTypeCode", "BLOOD"); addProperty("examineType", "血常规")
            addProperty("examineDate", "2025-12-20"); addProperty("recordDate", "2025-12-20 08:00:00")
            add("items", JsonArray().apply { add(JsonObject().apply { addProperty("itemTitle", "白细胞计数"); addProperty("itemValue", "6.2") }) })
        })
        val list = Robolectric.buildActivity(PatientExamRecordListActivity::class.java,
            recordIntent(PatientExamRecordListActivity::class.java, patient.toRecord()).putExtra("CATEGORY", "LABORATORY")).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // Each poll runs pending work first, so the adapter can pick up the loaded data before the
        // count is checked.
        waitUntil { settle(); rv.adapter?.itemCount == 2 } // the 2025 header, then the record
        // Row 1, because row 0 is the year header.
        rv.clickRow(1)

        val next = shadowOf(list).nextStartedActivity
        // The destination class is checked before the activity is built, so a wrong destination
        // fails as a class-name mismatch rather than a later missing view.
        assertEquals(ExaminationRecordDetailActivity::class.java.name, next.component?.className)
        val detail = Robolectric.buildActivity(ExaminationRecordDetailActivity::class.java, next).setup().get()
        waitUntil { settle(); detail.shownText("白细胞计数") != null }

        st.put("cda_documents", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("categoryCode", "LAB_REPORT"); addProperty("documentTitle", "血常规检验报告"); addProperty("documentTime", "2025-12-20")
        })
        // The category is built straight from JSON; its categoryCode equals the document's
        // LAB_REPORT, which the expected count of two rows relies on.
        val category = Gson().fromJson("""{"id":"c1","categoryName":"检验报告","categoryCode":"LAB_REPORT"}""", CDACategory::class.java)
        val cda = Robolectric.buildActivity(ExamRecordListActivity::class.java,
            recordIntent(ExamRecordListActivity::class.java, patient.toRecord()).putExtra("CATEGORY", category)).setup().get()
        val docs = cda.findViewById<RecyclerView>(R.id.rv)
        waitUntil { settle(); docs.adapter?.itemCount == 2 } // the 2025 header, then the document
        // layoutFor(1) is the document row after the header, and its tv_name must carry the stored
        // documentTitle.
        assertEquals("血常规检验报告", docs.layoutFor(1).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun showsTheDayOnTheFirstRecordOfAYear() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺癌专病库")
        val patient = newPatient(st, moduleId, "钱七")
        // The two records share a day and differ only in time, so both fall under one year header
        // with the same month and day.
        for (time in listOf("08:00:00", "10:00:00")) st.put("examinations", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("patientIndex", patient.get("patientIndex").asString)
            addProperty("categoryCode", "LABORATORY"); addProperty("examineTypeCode", "BLOOD"); addProperty("examineType", "血常规")
            addProperty("recordDate", "2025-12-20 $time")
        })
        val list = Robolectric.buildActivity(PatientExamRecordListActivity::class.java,
            recordIntent(PatientExamRecordListActivity::class.java, patient.toRecord()).putExtra("CATEGORY", "LABORATORY")).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        waitUntil { settle(); rv.adapter?.itemCount == 3 } // the 2025 header, then both records
        val first = rv.layoutFor(1).findViewById<TextView>(R.id.tv_time)
        // Visibility and text are paired into one assertion so a failure reports both; the time
        // view holds only month and day, without the year.
        assertEquals(View.VISIBLE to "12-20", first.visibility to first.text.toString())
    }
}
