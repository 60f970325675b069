/*
 * Caches the non-null comboValue texts of a response under its combo id in ComboUID.optionsCache;
 * a null response caches an empty list, and a failure only logs.
 */
package com.norlalor.activity.aitask

import com.norlalor.api.ApiCallback
import com.norlalor.api.combo.ComboUID
import com.norlalor.model.ViewCombo

import timber.log.Timber

class FetchComboOptionsCallback(
    private val comboUID: String
) : ApiCallback<List<ViewCombo>> {
    override fun onSuccess(data: List<ViewCombo>?) {
        val optionsList = data?.mapNotNull { it.comboValue } ?: emptyList()
        ComboUID.optionsCache[comboUID] = optionsList
    }

    override fun onFailure(error: String) {
        Timber.w("获取下拉选项失败: $error")
    }
}
