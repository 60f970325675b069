/*
 * Drives the privacy configuration screen for a fresh module from start to finish. It waits for
 * the screen to enable saving, then picks a masking option for the first rule row through that
 * row's dialog and saves. Last, it reads the module's saveMaskRules field from the server store to
 * check that the choice was stored.
 */
package com.norlalor.setup

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.garrivel.aiyiyun.R
import com.norlalor.setupGuide.activity.PrivacyConfigActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.server.Store

/** Change how patient names are stored and save the module's de-identification rules. */
class PrivacyJobTest : StandInTest() {

    @Test
    fun savesTheChosenNameRule() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "结直肠癌专病库")
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyConfigActivity::class.java)
            .putExtra("moduleId", moduleId).putExtra("isQueue", 0)
        val a = Robolectric.buildActivity(PrivacyConfigActivity::class.java, intent).setup().get()
        val save = a.findViewById<View>(R.id.tv_save)
        // Nothing is chosen until the save view is enabled, so the choice is made on the screen's
        // loaded state.
        waitUntil { save.isEnabled }

        a.findViewById<LinearLayout>(R.id.ll_privacy_rows).getChildAt(0).performClick() // patient name
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 2 serves as both the clicked view position and the row id, and the stored value
        // expected for it is PINYIN_INITIALS.
        dialog.listView.performItemClick(null, 2, 2L) // pinyin initials
        settle()
        save.performClick()
        waitUntil { a.isFinishing }
        // The stored rules text also serves as the failure message, so a failing run shows what
        // was actually saved.
        val rules = Store.str(st.get("modules", moduleId), "saveMaskRules").orEmpty()
        assertTrue(rules, rules.contains("PINYIN_INITIALS"))
    }
}
