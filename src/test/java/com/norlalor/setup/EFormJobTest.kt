/*
 * Seeds a library form with one field and a VISIT follow-up window, then works through two
 * screens. First it opens the form in the designer from the library, adds an input field and
 * saves. Then, from the follow-up scope screen, it mounts the form through the library in pick
 * mode and feeds the picker's result back. The checks are the stored element titles in order, the
 * mounted row shown in the scope list, and a single follow_window_forms link joining the window's
 * uuid to the form's id.
 */
package com.norlalor.setup

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norlalor.setupGuide.activity.EFormLibraryActivity
import com.norlalor.setupGuide.activity.EFormScopeActivity
import com.norlalor.setupGuide.activity.FormDesignerActivity
import com.norlalor.setupGuide.adapter.EformRow
import com.norlalor.setupGuide.adapter.EformSectionAdapter
import com.norlalor.setupGuide.fragment.EFormManageFragment
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import standin.server.Store

/** Add a field to a library form in the designer, then mount the form on a follow-up window. */
class EFormJobTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun designsAFormAndMountsItOnAWindow() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺结节专病库")
        // The seeded form has one input, 身高, at the top level (parentId -1).
        val form = st.put("eforms", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("name", "基线资料表")
            add("elements", JsonArray().apply { add(JsonObject().apply { addProperty("id", "e1"); addProperty("title", "身高"); addProperty("type", "input"); addProperty("parentId", "-1") }) })
        })
        // Takes the id the store assigned and also sets it as formId on the returned object.
        val formId = form.get("id").asString.also { form.addProperty("formId", it) }
        // The window's uuid is w-<moduleId>, which the final check expects as windowId.
        st.put("follow_windows", JsonObject().apply {
            addProperty("moduleId", moduleId); addProperty("uuid", "w-$moduleId"); addProperty("windowTitle", "术后1个月"); addProperty("activityCategory", "VISIT")
        })

        val library = Robolectric.buildActivity(EFormLibraryActivity::class.java, Intent(app, EFormLibraryActivity::class.java).putExtra("moduleId", moduleId)).setup().get()
        val rows = library.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { rows.adapter!!.itemCount == 1 }
        rows.layoutFor(0).findViewById<TextView>(R.id.tv_design).performClick()
        // The designer is built from the intent the library row's design button started.
        val designer = Robolectric.buildActivity(FormDesignerActivity::class.java, shadowOf(library).nextStartedActivity).setup().get()
        waitUntil { designer.findViewById<RecyclerView>(R.id.rv_fields).adapter!!.itemCount == 1 }
        awaitRequests() // the form's name comes from a library lookup of its own; a save before it sends none
        // Adds a field through the add-field dialog: input type, title 体重, confirmed with btnOK.
        designer.tap(R.id.tv_add_field)
        designer.clickText(designer.getString(R.string.field_type_input))
        designer.shown<EditText>(R.id.ed_title).setText("体重")
        designer.tap(R.id.btnOK)
        // iv_edit saves the form; the designer finishes once the save returns.
        designer.findViewById<android.view.View>(R.id.iv_edit).performClick()
        waitUntil { designer.isFinishing }
        val saved = st.get("eforms", formId)
        // The new field is appended after the existing one, so the titles read 身高 then 体重.
        assertEquals(listOf("身高", "体重"), saved.getAsJsonArray("elements").map { Store.str(it.asJsonObject, "title") })

        val scope = Robolectric.buildActivity(EFormScopeActivity::class.java,
            Intent(app, EFormScopeActivity::class.java).putExtra("moduleId", moduleId).putExtra("scope", EFormManageFragment.SCOPE_FOLLOW)).setup().get()
        // Started activities are logged app-wide: pop past the designer start until the picker's.
        var started: ShadowActivity.IntentForResult? = null
        // Each round taps mount and pops one logged start, stopping at the first one flagged
        // pickMode.
        waitUntil { scope.findViewById<android.view.View>(R.id.btn_mount).performClick(); started = shadowOf(scope).nextStartedActivityForResult; started?.intent?.getBooleanExtra("pickMode", false) == true }
        val pick = started!!
        val picker = Robolectric.buildActivity(EFormLibraryActivity::class.java, pick.intent).setup().get()
        val pickRows = picker.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { pickRows.adapter!!.itemCount == 1 }
        pickRows.layoutFor(0).performClick()
        // The picker's result intent is handed back to the scope screen as a RESULT_OK answer to
        // its own request.
        shadowOf(scope).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val mounted = scope.findViewById<RecyclerView>(R.id.rv_list).adapter as EformSectionAdapter
        // The scope list shows the form by its library name once the mount is done.
        waitUntil { mounted.data.any { it is EformRow.Form && it.form.displayName == "基线资料表" } }
        // single() requires exactly one link record for the module.
        val row = st.list("follow_window_forms") { Store.str(it, "moduleId") == moduleId }.single()
        assertEquals("w-$moduleId", Store.str(row, "windowId"))
        assertEquals(formId, Store.str(row, "formId"))
    }
}
