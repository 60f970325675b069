/*
 * Takes the API result carrying an IM token, saves the user with that token, then starts the
 * OpenIMManager.login step.
 */
package com.norlalor.api.openim

import android.app.Application

import com.norlalor.api.ApiCallback
import com.norlalor.api.user.PrefsManager
import com.norlalor.model.User

internal class ImLoginCallback(
    private val user: User,
    private val application: Application,
    private val callback: OpenIMManager.OpenIMCallback<Unit>?
) : ApiCallback<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(o: Any?) {
        // At runtime the cast checks only for Map, not the key and value types; null passes
        // through.
        onSuccess(o as Map<String, String>?)
    }

    fun onSuccess(data: Map<String, String>?) {
        val token = data?.get("imToken")
        // A null map, a missing "imToken" key or a blank value all take the error branch.
        if (!token.isNullOrBlank()) {
            val updatedUser = user.copy(imToken = token)
            // The user is saved before login starts, so the stored token stays even if login later
            // fails.
            PrefsManager.getInstance(application).saveUser(updatedUser)
            OpenIMManager.login(updatedUser.userCode, token, callback)
        } else {
            callback?.onError(1503, "empty im token")
        }
    }

    override fun onFailure(error: String) {
        // API failures use the same code, 1503, as an empty token.
        callback?.onError(1503, error)
    }
}
