/*
 * Handles the result of loading the options for one combo field. On success it caches the non-null
 * comboValue strings under comboUID and opens the input dialog for item on the UI thread. On
 * failure it logs the error and shows a toast.
 */
package com.norlalor.activity.aitask

import android.util.Log
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.combo.ComboUID
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.ViewCombo

class ComboChoiceCallback(
    private val comboUID: String,
    private val activity: AIResultDemographyActivity,
    private val item: EfUiElementWithData
) : ApiCallback<List<ViewCombo>> {
    override fun onSuccess(data: List<ViewCombo>?) {
        // Example: three combos, one with a null comboValue, give two options. A null response
        // gives an empty list, which is still cached and shown.
        val options = data?.mapNotNull { it.comboValue } ?: emptyList()
        ComboUID.optionsCache.put(comboUID, options)
        activity.runOnUiThread {
            activity.showComboInputDialog(item, options)
        }
    }

    override fun onFailure(error: String) {
        Log.w("AIResultDemography", "获取下拉选项失败: $error")
        activity.runOnUiThread {
            Toast.makeText(activity, "获取选项失败: $error", Toast.LENGTH_SHORT).show()
        }
    }
}
