/*
 * Accepts any user-preference response and ignores both outcomes.
 */
package com.norlalor.api.i18n

import com.norlalor.api.ApiCallback

class UpdateUserPreferenceCallback : ApiCallback<Any> {
    override fun onSuccess(data: Any?) {
    }
    override fun onFailure(error: String) {
    }
}
