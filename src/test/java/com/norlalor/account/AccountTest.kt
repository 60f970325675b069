package com.norlalor.account

import android.app.Activity
import android.view.View
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.model.User
import com.norlalor.testing.StandInTest
import com.norlalor.testing.settle
import standin.server.Store

/** Shared steps of the account and team tests. */
abstract class AccountTest : StandInTest() {
    val store: Store get() = server.store()

    /** An 11-digit mobile number no account uses yet. */
    fun newPhone(): String = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** The SMS code the server stored for [phone] (it prints it instead of sending it). */
    fun smsCode(phone: String): String {
        waitUntil(30000) { store.get("sms_codes", phone) != null }
        return Store.str(store.get("sms_codes", phone), "code")!!
    }

    /** Puts an account into the server (password "pw123456"), optionally a member of a team/dept. */
    fun newAccount(name: String, phone: String? = newPhone(), teamId: String? = null, deptId: String? = null, role: String = "member"): JsonObject {
        val u = JsonObject().apply {
            addProperty("userCode", "t${System.nanoTime()}")
            addProperty("password", md5("pw123456"))
            addProperty("phone", phone)
            addProperty("name", name)
            addProperty("type", "doctor")
        }
        store.put("users", u)
        if (teamId != null) store.put("members", JsonObject().apply {
            addProperty("userCode", Store.str(u, "userCode"))
            addProperty("teamId", teamId)
            addProperty("deptId", deptId)
            addProperty("roleCode", role)
        })
        return u
    }

    /** Logs the app in with an account's code and password, through the app's login call. */
    fun loginAs(userCode: String, password: String = "pw123456"): User {
        var result: Any? = null
        UserService.login(userCode, md5(password), object : ApiCallback<User> {
            override fun onSuccess(data: User?) { result = data }
            override fun onFailure(error: String) { result = error }
        })
        waitUntil { result != null }
        val user = result as? User ?: throw AssertionError("login failed: $result")
        ApplicationContext.prefsManager.saveUser(user)
        return user
    }

    /** Runs [call] with a callback and waits for its outcome: the data on success, else the error text. */
    fun <T> await(call: (ApiCallback<T>) -> Unit): Any? {
        var done = false
        var out: Any? = null
        call(object : ApiCallback<T> {
            override fun onSuccess(data: T?) { out = data; done = true }
            override fun onFailure(error: String) { out = error; done = true }
        })
        waitUntil { done }
        return out
    }

    /** Lays an activity's window out so list rows exist. */
    fun Activity.layOut() {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 6000)
        settle()
    }
}
