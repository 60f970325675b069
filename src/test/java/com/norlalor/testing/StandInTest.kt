package com.norlalor.testing

import android.os.Looper
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.api.user.UserService
import com.norlalor.model.User
import com.norlalor.utils.SessionCacheCleaner
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.keystore.AndroidKeyStore
import standin.server.StandInServer
import java.math.BigInteger
import java.security.MessageDigest
import java.security.Security

/** Base of the Robolectric tests that talk to the stand-in server from stubs/server. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {
    companion object {
        lateinit var server: StandInServer

        /**
         * Starts the server once per sandbox and points the app's server setting at it; puts in the device's
         * keystore (a JVM-wide provider, so one from an earlier sandbox is replaced).
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (!::server.isInitialized) {
                server = StandInServer.start(0)
                System.setProperty("app.server.url", server.baseUrl())
                Security.removeProvider("AndroidKeyStore")
                Security.addProvider(AndroidKeyStore())
            }
        }
    }

    /**
     * Each test is a new start of the app, but the app's session caches are process-wide objects that
     * outlive it (a package-benefit load cut off by the end of a test stays "loading" for good):
     * clear them as the app does when a session ends.
     */
    @Before
    fun clearSessionCaches() = SessionCacheCleaner.clearAll(RuntimeEnvironment.getApplication())

    /**
     * A request still in flight when a test ends would answer into the next test's start (on a main
     * looper whose app is gone): cancel them and let their callbacks run while this app still stands.
     */
    @After
    fun dropRequests() {
        OkHttpManager.getInstance().okHttpClient.dispatcher.cancelAll()
        awaitRequests()
    }

    /** Idles the main looper until the app has no request in flight and their answers have run. */
    fun awaitRequests() {
        val dispatcher = OkHttpManager.getInstance().okHttpClient.dispatcher
        waitUntil { dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [cond] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs} ms")
            Thread.sleep(20)
        }
    }

    fun md5(s: String): String =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    /** Logs in as the seed user through the app's own service and stores the user as the app does. */
    fun loginAsDoctor(): User {
        var result: Any? = null
        UserService.login("doctor", md5("doctor123"), object : ApiCallback<User> {
            override fun onSuccess(data: User?) { result = data }
            override fun onFailure(error: String) { result = error }
        })
        waitUntil { result != null }
        val user = result as? User ?: throw AssertionError("login failed: $result")
        ApplicationContext.prefsManager.saveUser(user)
        return user
    }
}
