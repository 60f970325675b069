/*
 * Drives the phone-binding screen for an account known only by a WeChat code. The account goes
 * straight into the store, and the app's WeChat login call turns it into a User that is saved in
 * prefs before the screen opens. The screen is then filled and confirmed. Afterwards three places
 * must agree: the activity's result, the stored account found by its userCode, and the user cached
 * in prefsManager.
 */
package com.norlalor.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.api.user.UserService
import com.norlalor.app.login.activity.BindPhoneActivity
import com.norlalor.model.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import standin.server.Users

/** Bind a phone number after a first (WeChat) login. */
class BindPhoneJobTest : AccountTest() {

    @Test
    fun bindsAPhoneAfterAWechatLogin() {
        // an account known only by its WeChat binding, logged in through the app's WeChat login call
        val wxCode = "wx${System.nanoTime()}"
        // The account is stored without a phone property, so the phone checks at the end can only
        // pass through the binding screen; the nanoTime suffixes keep its user code and WeChat
        // code distinct from earlier runs.
        val account = store.put("users", JsonObject().apply {
            addProperty("userCode", "w${System.nanoTime()}")
            addProperty("name", "微信用户")
            addProperty("type", "doctor")
            addProperty("wechatCode", wxCode)
        })
        val user = await<User> { UserService.loginWechat(wxCode, "wxappid", it) } as User
        ApplicationContext.prefsManager.saveUser(user)

        val phone = newPhone()
        val a = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        a.findViewById<View>(R.id.btnSendCode).performClick()
        // The code is read back only after the send-code click, which comes first so that a code
        // exists for this phone.
        a.findViewById<EditText>(R.id.etCode).setText(smsCode(phone))
        a.findViewById<EditText>(R.id.etName).setText("赵绑定")
        a.findViewById<View>(R.id.btnConfirm).performClick()

        waitUntil { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val stored = Users.byCode(store, Store.str(account, "userCode"))
        assertEquals(phone, Store.str(stored, "phone"))
        assertEquals("赵绑定", Store.str(stored, "name"))
        assertEquals(phone, ApplicationContext.prefsManager.user?.phone)
    }
}
