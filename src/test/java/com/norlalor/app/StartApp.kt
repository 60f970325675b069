package com.norlalor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import com.garrivel.aiyiyun.R
import com.norlalor.testing.StandInTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: runs the launcher activity under Robolectric against the stand-in
 * server on 127.0.0.1, logs in with the seed account and prints each screen that opens.
 * Not part of the normal test run (surefire excludes it).
 */
class StartApp : StandInTest() {

    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        println("screen opened: ${cls.simpleName}")
        return activity
    }

    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        waitUntil(20000) { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun start() {
        println("stand-in server at ${server.baseUrl()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen opened: SplashActivity")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val main = open(next(splash))
        val login = open(next(main))
        login.findViewById<EditText>(R.id.usernameInput).setText(System.getProperty("user.code", "doctor"))
        login.findViewById<EditText>(R.id.passwordInput).setText(System.getProperty("user.password", "doctor123"))
        login.findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        login.findViewById<android.view.View>(R.id.loginButton).performClick()
        open(next(login))
    }
}
