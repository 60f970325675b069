/*
 * Handles the result of a WeChat unbind request for DatabaseFragment. On success it clears the
 * stored user's wechatBind value, and in both outcomes it shows a toast on the UI thread through
 * the fragment.
 */
package com.norlalor.fragment

import android.widget.Toast

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

class UnbindWechatCallback(
    private val fragment: DatabaseFragment,
) : ApiCallback<Any> {
    override fun onSuccess(data: Any?) {
        val pm = ApplicationContext.getPrefsManager()
        pm.user?.let { pm.saveUser(it.copy(wechatBind = null)) }
        // requireActivity throws if the fragment is no longer attached when the result arrives.
        fragment.requireActivity().runOnUiThread {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.unbind_wechat_success), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(error: String) {
        fragment.requireActivity().runOnUiThread {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.unbind_wechat_failed, error), Toast.LENGTH_SHORT).show()
        }
    }
}
