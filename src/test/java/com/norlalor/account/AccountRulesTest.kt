/*
 * Robolectric tests that drive the register and settings screens and then check what the server
 * store holds. Each test builds its activity, clicks views directly and uses waitUntil for the
 * asynchronous answers. Account creation and login come from the AccountTest helpers.
 */
package com.norlalor.account

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.SettingsActivity
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.app.login.activity.RegisterActivity
import com.norlalor.base.WebviewActivity
import com.norlalor.testing.clickText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import standin.server.Users

/** Rules the register and settings jobs rest on: SMS codes, language, account deletion, legal pages. */
class AccountRulesTest : AccountTest() {

    @Test
    fun registrationNeedsTheCodeSentToThatPhone() {
        // A number that is already registered must give the failure toast and leave no stored
        // code.
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // a registered number gets no code
        a.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        a.findViewById<View>(R.id.tvSendCode).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.register_send_code_failed, "该手机号已注册") }
        assertNull(store.get("sms_codes", "13800000001"))

        val phone = newPhone()
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        a.findViewById<View>(R.id.tvSendCode).performClick()
        // Makes a six-digit code that always differs from the real one: add one, wrap at a
        // million, left-pad with zeros. Example: 999999 becomes 000000.
        val wrong = ((smsCode(phone).toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        a.findViewById<EditText>(R.id.etCode).setText(wrong)
        a.findViewById<EditText>(R.id.etRealName).setText("陈错码")
        a.findViewById<View>(R.id.tvRegister).performClick()
        // the "code sent" toast may land after this one, so any shown toast counts
        waitUntil { ShadowToast.showedToast(a.getString(R.string.register_failed, "验证码错误或已过期")) }
        // the test ends only once the code request is answered too, so its toast lands in this test
        waitUntil { ShadowToast.showedToast(a.getString(R.string.register_code_sent)) }
        // After the rejected attempt the register button must be enabled again, and no user may
        // exist for the number.
        assertTrue(a.findViewById<View>(R.id.tvRegister).isEnabled)
        assertNull(Users.byPhone(store, phone))
    }

    @Test
    fun theChosenLanguageIsKeptOnTheServer() {
        val account = newAccount("蒋语言")
        loginAs(Store.str(account, "userCode")!!)
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Opens the language dialog and clicks row i through its list view, as a tap would.
        fun choose(i: Int) {
            a.findViewById<View>(R.id.row_language).performClick()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        }
        // The third entry must make the server store en-US for this account.
        choose(2)
        waitUntil { Store.str(account, "locale") == "en-US" }
        // back to "follow the system", which clears the server's preference too
        choose(0)
        waitUntil { Store.str(account, "locale") == null }
    }

    @Test
    fun deletingTheAccountRemovesItAndReturnsToLogin() {
        val account = newAccount("韩注销")
        loginAs(Store.str(account, "userCode")!!)
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Confirming deletion must finish the activity, remove the user by code and start the
        // login screen next.
        a.findViewById<View>(R.id.row_delete_account).performClick()
        a.clickText(a.getString(R.string.common_confirm))
        waitUntil { a.isFinishing }
        assertNull(Users.byCode(store, Store.str(account, "userCode")))
        assertEquals(AyyLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun legalPagesOpenInTheInAppBrowser() {
        loginAsDoctor()
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The privacy row's intent is replayed into a real WebviewActivity so that the loaded URL
        // and the toolbar title can be read.
        a.findViewById<View>(R.id.row_privacy_policy).performClick()
        val web = Robolectric.buildActivity(WebviewActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("https://home.example/legal/privacy.html", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(a.getString(R.string.privacy_policy_2), web.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
