package com.norlalor.home

import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.model.User
import com.norlalor.testing.StandInTest

/** Base of the home-area tests: adds test input to the stand-in server's store. */
abstract class HomeTest : StandInTest() {

    fun store() = server.store()

    fun doc(vararg fields: Pair<String, Any?>): JsonObject = JsonObject().apply {
        for ((k, v) in fields) when (v) {
            null -> add(k, null)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            else -> addProperty(k, v.toString())
        }
    }

    /**
     * Creates a team of its own (package [packageCode], account [balance]) with one doctor ([roleCode]) on
     * the server, and logs that doctor in through the app's own UserService.
     */
    fun loginNewTeam(packageCode: String, balance: Double, roleCode: String = "admin"): User {
        val st = store()
        val n = st.newId()
        st.put("teams", doc("id" to "t$n", "teamName" to "测试团队$n", "packageCode" to packageCode,
            "packageStart" to "2025-01-01 00:00:00", "packageEnd" to "2035-01-01 00:00:00", "balance" to balance))
        st.put("depts", doc("id" to "d$n", "name" to "测试科室$n", "teamId" to "t$n"))
        st.put("members", doc("userCode" to "u$n", "teamId" to "t$n", "deptId" to "d$n", "roleCode" to roleCode))
        st.put("users", doc("userCode" to "u$n", "password" to md5("pw$n"), "phone" to "1390000$n".take(11),
            "name" to "测试医生$n", "type" to "doctor", "teamId" to "t$n", "deptId" to "d$n"))
        var result: Any? = null
        UserService.login("u$n", md5("pw$n"), object : ApiCallback<User> {
            override fun onSuccess(data: User?) { result = data }
            override fun onFailure(error: String) { result = error }
        })
        waitUntil { result != null }
        val user = result as? User ?: throw AssertionError("login failed: $result")
        ApplicationContext.prefsManager.saveUser(user)
        return user
    }
}
