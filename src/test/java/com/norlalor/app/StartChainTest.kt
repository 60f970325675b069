/*
 * Checks the start and login paths under Robolectric: the splash leads to MainActivity, which
 * starts login and finishes when no user is stored. A password login stores the user and opens a
 * MainActivity whose start loads raise no toast. A wrong password shows the server's message and
 * stays on the screen. A WeChat login event posted on the EventBus logs in the user seeded with
 * that code. Every test starts logged out through the @Before hook.
 */
package com.norlalor.app

import android.content.Intent
import android.os.Looper
import com.garrivel.aiyiyun.databinding.ActivityAyyLoginBinding
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.model.MessageEvent
import com.norlalor.testing.StandInTest
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The launcher reaches the login screen, and a login reaches the home shell. */
class StartChainTest : StandInTest() {

    /** PrefsManager is a process singleton that outlives each test's Application: start logged out. */
    @Before
    fun loggedOut() = ApplicationContext.prefsManager.logout()

    /**
     * The private binding is read by reflection so that tests can fill in and click the generated
     * views directly.
     */
    private fun loginScreen(): Pair<AyyLoginActivity, ActivityAyyLoginBinding> {
        val activity = Robolectric.buildActivity(AyyLoginActivity::class.java).setup().get()
        val field = AyyLoginActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }
        return activity to field.get(activity) as ActivityAyyLoginBinding
    }

    @Test
    fun launchWithoutUserOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's start of MainActivity shows up only after the main looper has been advanced
        // 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        assertEquals(AyyLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // MainActivity finishes itself after it starts the login screen.
        assertTrue(main.isFinishing)
    }

    @Test
    fun passwordLoginOpensHome() {
        val (activity, b) = loginScreen()
        b.usernameInput.setText("doctor")
        b.passwordInput.setText("doctor123")
        b.agreementCheckBox.isChecked = true
        b.loginButton.performClick()
        var started: Intent? = null
        // The login request completes asynchronously, so the lambda polls and stores the first
        // recorded start.
        waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started!!.component?.className)
        assertEquals("doctor", ApplicationContext.prefsManager.user?.userCode)

        // The toast count is taken before MainActivity is built, so only toasts from its start
        // loads can change it.
        val toasts = ShadowToast.shownToastCount()
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        assertTrue(!main.isFinishing)
        // The home's start loads (the host list among them) are open to the seed team's 专业版: nothing is refused.
        awaitRequests()
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun wrongPasswordShowsServerErrorAndStays() {
        val (activity, b) = loginScreen()
        b.usernameInput.setText("doctor")
        b.passwordInput.setText("wrong-password")
        b.agreementCheckBox.isChecked = true
        b.loginButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号或密码错误"))
        // Returns null because no screen was started after the failed login.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(ApplicationContext.prefsManager.user)
    }

    @Test
    fun wechatLoginWithoutNicknameKeepsThePhone() {
        // nanoTime-based codes keep the seeded user and its WeChat code unique within the shared
        // store.
        val wxCode = "wx${System.nanoTime()}"
        server.store().put("users", JsonObject().apply {
            addProperty("userCode", "w${System.nanoTime()}"); addProperty("name", "微信医生"); addProperty("type", "doctor")
            addProperty("phone", "13912345678"); addProperty("wechatCode", wxCode)
        })
        val (activity, _) = loginScreen()
        // Posting the success event directly stands in for the WeChat callback, and the login
        // screen handles it the same way.
        EventBus.getDefault().post(MessageEvent("WECHAT_LOGIN_SUCCESS", wxCode))
        // The screen finishing marks the end of the WeChat login flow.
        waitUntil { activity.isFinishing }
        // The seeded user has no nickname, yet its phone number is still what the stored user
        // carries.
        assertEquals("13912345678", ApplicationContext.prefsManager.user?.phone)
    }
}
