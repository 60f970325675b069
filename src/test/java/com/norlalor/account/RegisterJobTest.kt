/*
 * Registers an account through the registration screen. It uses a fresh phone, the SMS code read
 * after the send-code click, and the name, employer and email fields. It then checks the success
 * toast and that the account stored under that phone carries the entered name and employer.
 */
package com.norlalor.account

import android.view.View
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.app.login.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import standin.server.Users

/** Register a new account by phone with the SMS code. */
class RegisterJobTest : AccountTest() {

    @Test
    fun registersANewAccountByPhone() {
        val phone = newPhone()
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        a.findViewById<View>(R.id.tvSendCode).performClick()
        a.findViewById<EditText>(R.id.etCode).setText(smsCode(phone))
        a.findViewById<EditText>(R.id.etRealName).setText("王注册")
        a.findViewById<EditText>(R.id.etEmployer).setText("示范医院")
        a.findViewById<EditText>(R.id.etEmail).setText("wang@example.com")
        a.findViewById<View>(R.id.tvRegister).performClick()

        // The screen finishing marks the end of registration; the store is read only after that.
        waitUntil { a.isFinishing }
        // the "code sent" toast may land after this one
        assertTrue(ShadowToast.showedToast(a.getString(R.string.register_success)))
        val user = Users.byPhone(store, phone)
        assertEquals("王注册", Store.str(user, "name"))
        assertEquals("示范医院", Store.str(user, "employer"))
    }
}
