/*
 * Copies each user edit of a field into its EfUiElementWithData and reports it. It reports first
 * to the hosting activity, when the adapter's context is one of two patient activities, and then
 * to the adapter's onFieldChanged under the item's title, with an empty title if that is null.
 */
package com.norlalor.adapter

import android.text.Editable
import android.text.TextWatcher
import com.norlalor.activity.patient.PatientDetailFollowChildActivity
import com.norlalor.activity.patient.PatientEFormChildActivity
import com.norlalor.model.EfUiElementWithData

/**
 * EForm文本监听器
 */
class EFormTextWatcher(
    private val item: EfUiElementWithData,
    private val adapter: BaselineAdapter
) : TextWatcher {
    /**
     * Setting this to true makes the next afterTextChanged clear it and return, so one text change
     * neither updates the item nor fires any callback.
     */
    var isProgrammaticChange = false

    override fun afterTextChanged(s: Editable?) {
        if (isProgrammaticChange) {
            isProgrammaticChange = false
            return
        }
        val content = s?.toString() ?: ""
        item.value = content

        // 触发回调
        if (adapter.context is PatientEFormChildActivity) {
            (adapter.context as PatientEFormChildActivity).onFieldChanged(item.id, item.title, content)
        }
        if (adapter.context is PatientDetailFollowChildActivity) {
            (adapter.context as PatientDetailFollowChildActivity).onFieldChanged(item.id, item.title, content)
        }
        // 通用onFieldChanged回调
        adapter.onFieldChanged?.invoke(item.title ?: "", content)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
