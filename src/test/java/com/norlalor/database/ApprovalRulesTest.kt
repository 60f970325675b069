/*
 * Checks the rules approvals rest on, using the server store and Robolectric screens. The first
 * test demotes the logged-in user to a non-admin role and expects the list to refuse an
 * EXPORT_AUTH to-do with a toast instead of opening it. The second rejects an export request with
 * a comment and checks that both the export record and the to-do get status 2. It then reopens the
 * screen from the same serialized to-do, which still says pending, and expects the screen to show
 * the stored rejection and hide its action bar.
 */
package com.norlalor.database

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.approval.ExportAuthActivity
import com.norlalor.model.PmTodo
import com.norlalor.model.Role
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules approvals rest on: admin-only to-do types, rejection with a comment, decided requests. */
class ApprovalRulesTest : StandInTest() {

    @Test
    fun adminOnlyToDoIsNotOpenedForANonAdmin() {
        val user = loginAsDoctor()
        // Saving a copy of the user with the "DOCTOR" role before the list is built means the
        // list's permission check sees a non-admin.
        ApplicationContext.prefsManager.saveUser(user.copy(role = Role("2", "医生", "DOCTOR")))
        val bizId = "exp-${System.nanoTime()}"
        pendingTodo(server.store(), "EXPORT_AUTH", bizId, "导出肺结节数据")

        val list = Robolectric.buildActivity(ApprovalListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        @Suppress("UNCHECKED_CAST")
        val rows = rv.adapter as BaseQuickAdapter<PmTodo, *>
        waitUntil { rows.data.any { it.businessId == bizId } }
        rv.clickRow(rows.data.indexOfFirst { it.businessId == bizId })

        // A null here means the click started no activity; the refusal is shown only as the toast
        // checked next.
        assertNull(shadowOf(list).nextStartedActivity)
        assertEquals(list.getString(R.string.approval_no_permission), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rejectedExportKeepsTheCommentAndOffersNoFurtherAction() {
        loginAsDoctor()
        val bizId = "exp-${System.nanoTime()}"
        val export = server.store().put("export_auths", JsonObject().apply {
            addProperty("id", bizId)
            addProperty("title", "导出随访数据")
            addProperty("applicantName", "李四")
            addProperty("moduleName", "肺结节专病库")
            addProperty("fields", "[\"性别\",\"吸烟史\"]")
            addProperty("reason", "课题统计")
            addProperty("status", 0)
        })
        val todoJson = pendingTodo(server.store(), "EXPORT_AUTH", bizId, "导出随访数据")
        // The intent is built once and copied for each launch, so both screens get the same stale
        // PmTodo with status 0.
        val intent = Intent(RuntimeEnvironment.getApplication(), ExportAuthActivity::class.java)
            .putExtra("PM", Gson().fromJson(todoJson, PmTodo::class.java))

        val detail = Robolectric.buildActivity(ExportAuthActivity::class.java, Intent(intent)).setup().get()
        // Rendered fields show the record has loaded, so the reject is not pressed on an empty
        // screen.
        waitUntil { detail.textView("性别、吸烟史") != null }
        detail.findViewById<View>(R.id.tv_reject).performClick()
        settle()
        detail.window.decorView.allViews().filterIsInstance<EditText>().first { it.id == R.id.ed_comment }.setText("范围过大")
        // Here first() is used, while the approval test uses last() with isShown.
        detail.window.decorView.allViews().first { it.id == R.id.btnOK }.performClick()

        // The record's status changes asynchronously, so the test waits for 2 and then reads the
        // comment saved with the rejection.
        waitUntil { export.get("status").asInt == 2 }
        assertEquals("范围过大", export.get("approveComment").asString)
        assertEquals(2, todoJson.get("status").asInt)
        waitUntil { detail.isFinishing }

        // Opened again from the same (stale) to-do, the screen follows the stored decision.
        val again = Robolectric.buildActivity(ExportAuthActivity::class.java, Intent(intent)).setup().get()
        // Seeing the comment means the screen read the stored decision rather than the to-do's
        // pending status.
        waitUntil { again.textView("范围过大") != null }
        assertEquals(View.GONE, again.findViewById<View>(R.id.bottom_bar).visibility)
        assertTrue(again.textView(again.getString(R.string.refused)) != null)
    }
}
