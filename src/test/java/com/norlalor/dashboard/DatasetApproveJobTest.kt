/*
 * Stores one pending application (status "0") for a fresh module and opens the approval screen. It
 * taps the application's row and presses the visible save button. It then checks that the stored
 * row switches to status "1" with the approver's name and drops out of the pending list. Rows are
 * matched by the id that store.put assigned, not by position, so a reload that reorders the list
 * does not break the lookup.
 */
package com.norlalor.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.app.clinicalDb.dataAuth.approve.DatasetApproveActivity
import com.norlalor.app.clinicalDb.dataAuth.approve.DatasetApproveListAdapter
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Approve a pending dataset-sharing application of the module. */
class DatasetApproveJobTest : StandInTest() {

    @Test
    fun approvesAPendingApplication() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "肺癌专病库${System.nanoTime() % 100000}")
        val apply = store.put("dataset_applies", JsonObject().apply {
            addProperty("title", "肺癌随访数据共享申请"); addProperty("moduleId", moduleId); addProperty("moduleName", "肺癌专病库")
            addProperty("applicantId", "u-li"); addProperty("applicantName", "李研究员"); addProperty("applicantDeptId", "201")
            addProperty("applicantDeptName", "示范医院呼吸科"); addProperty("ownerId", "doctor"); addProperty("ownerName", "张医生")
            addProperty("applyTime", "2026-01-05 10:00:00"); addProperty("isAllUsage", false); addProperty("status", "0")
            addProperty("reason", "多中心回顾性研究"); addProperty("teamId", "100")
        })
        // The id is assigned by store.put and read once here, so rows can be matched after the
        // adapter reloads.
        val id = apply.get("id").asString

        val screen = Robolectric.buildActivity(DatasetApproveActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = rv.adapter as DatasetApproveListAdapter
        // The list loads asynchronously, so each poll settles queued work until the application
        // appears in the adapter's data.
        waitUntil { settle(); rows.data.any { it.id == id } }
        rv.clickRow(rows.data.indexOfFirst { it.id == id })

        // Takes the last view with the id btn_save that is shown, so hidden or earlier views
        // sharing that id are skipped.
        screen.window.decorView.allViews().last { it.id == R.id.btn_save && it.isShown }.performClick()
        // apply is the object that store.put returned. The approval is observed by re-reading its
        // status, so the assertion depends on the server updating that same stored object.
        waitUntil { settle(); apply.get("status").asString == "1" }
        assertEquals("张医生", apply.get("approverName").asString)
        // the pending tab reloads without it
        waitUntil { settle(); rows.data.none { it.id == id } }
    }
}
