/*
 * Caches the option texts for a combo id, then opens the combo input dialog for the given element
 * with those options on the activity's UI thread. A null response still opens the dialog, with an
 * empty list. A failure leaves the cache untouched and shows a short toast with the error.
 */
package com.norlalor.activity.aitask

import android.widget.Toast

import com.norlalor.api.ApiCallback
import com.norlalor.api.combo.ComboUID
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.ViewCombo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

import timber.log.Timber

class ShowComboChoiceDialogCallback(
    private val comboUID: String,
    private val activity: AIResultDemographyActivity,
    private val item: EfUiElementWithData
    ) : ApiCallback<List<ViewCombo>> {

    override fun onSuccess(data: List<ViewCombo>?) {
        val optionsList = data?.mapNotNull { it.comboValue } ?: emptyList()
        // 缓存选项
        ComboUID.optionsCache[comboUID] = optionsList

        // 显示输入对话框
        activity.runOnUiThread {
            activity.showComboInputDialog(item, optionsList)
        }
    }

    override fun onFailure(error: String) {
        Timber.w("获取下拉选项失败: $error")
        activity.runOnUiThread {
            Toast.makeText(activity, AppStrings.get(R.string.i18n_failed_to_get_options, error), Toast.LENGTH_SHORT).show()
        }
    }
}
