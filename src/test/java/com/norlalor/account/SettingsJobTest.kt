/*
 * Covers two settings jobs. One changes the password with an SMS code sent to the account's stored
 * phone, polls until the stored password equals md5 of the new one, and then logs in with it. The
 * other switches the language through chooseLanguage and reads the change-password hint in English
 * and then back in Chinese.
 */
package com.norlalor.account

import android.app.LocaleManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.SettingsActivity
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.server.Store

/** Change the password in settings with an SMS code; choose the language. */
class SettingsJobTest : AccountTest() {

    @Test
    fun changesThePasswordWithAnSmsCode() {
        val account = newAccount("孙设置")
        val code = Store.str(account, "userCode")!!
        loginAs(code)
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.row_change_password).performClick()
        // settle lets the change-password view appear before its send-code button and fields are
        // looked up.
        settle()
        a.findViewById<View>(R.id.tvSendCode).performClick()
        a.findViewById<EditText>(R.id.etCode).setText(smsCode(Store.str(account, "phone")!!))
        a.findViewById<EditText>(R.id.etNewPassword).setText("newpass789")
        a.findViewById<EditText>(R.id.etConfirmPassword).setText("newpass789")
        a.findViewById<View>(R.id.btnSubmit).performClick()

        // The store keeps the md5 of the password, so the poll compares against md5 of the new
        // text.
        waitUntil { Store.str(account, "password") == md5("newpass789") }
        assertEquals(code, loginAs(code, "newpass789").userCode)
    }

    @Test
    fun choosingEnglishShowsTheScreensInEnglish() {
        val account = newAccount("孙语言")
        loginAs(Store.str(account, "userCode")!!)

        // Index 2 is expected to store en-US and index 1 zh-CN, as the following waits check.
        val english = chooseLanguage(2)
        waitUntil { Store.str(account, "locale") == "en-US" }
        // The hint is passed as the assertion message, so a failure shows the text that was
        // actually displayed.
        assertTrue(english, english.startsWith("The code will be sent to "))

        val chinese = chooseLanguage(1)
        waitUntil { Store.str(account, "locale") == "zh-CN" }
        assertTrue(chinese, chinese.startsWith("验证码将发送至"))
    }

    /**
     * Picks option [index] in the settings language picker, applies the app's locale as Android does
     * (Robolectric's LocaleManager only stores it), and returns the change-password hint of a new settings screen.
     */
    private fun chooseLanguage(index: Int): String {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.row_language).performClick()
        settle()
        // The picker is taken as the latest AlertDialog; performItemClick with the index as both
        // position and id selects that row.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list, index, index.toLong())
        settle()
        val locale = a.getSystemService(LocaleManager::class.java).applicationLocales[0]
        // A qualifier such as +en-rUS changes Robolectric's resource configuration, so settings
        // screen b, built after this, loads its strings for that locale.
        RuntimeEnvironment.setQualifiers("+${locale.language}-r${locale.country}")
        val b = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        b.findViewById<View>(R.id.row_change_password).performClick()
        settle()
        return b.findViewById<TextView>(R.id.tvPhoneHint).text.toString()
    }
}
