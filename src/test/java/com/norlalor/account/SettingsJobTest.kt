package com.norlalor.account

import android.view.View
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.SettingsActivity
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.Store

/** Job 5: change the password in settings with an SMS code. */
class SettingsJobTest : AccountTest() {

    @Test
    fun changesThePasswordWithAnSmsCode() {
        val account = newAccount("孙设置")
        val code = Store.str(account, "userCode")!!
        loginAs(code)
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.row_change_password).performClick()
        settle()
        a.findViewById<View>(R.id.tvSendCode).performClick()
        a.findViewById<EditText>(R.id.etCode).setText(smsCode(Store.str(account, "phone")!!))
        a.findViewById<EditText>(R.id.etNewPassword).setText("newpass789")
        a.findViewById<EditText>(R.id.etConfirmPassword).setText("newpass789")
        a.findViewById<View>(R.id.btnSubmit).performClick()

        waitUntil { Store.str(account, "password") == md5("newpass789") }
        assertEquals(code, loginAs(code, "newpass789").userCode)
    }
}
