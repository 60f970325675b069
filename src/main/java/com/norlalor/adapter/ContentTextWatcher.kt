package com.norlalor.adapter

import android.text.Editable
import android.text.TextWatcher
import com.norlalor.activity.aitask.AIResultDemographyActivity
import com.norlalor.activity.patient.PatientDemographicInfoActivity
import com.norlalor.activity.patient.PatientDetailFollowChildActivity
import com.norlalor.activity.patient.PatientDiseaseRecordFirstDiagnosisActivity
import com.norlalor.model.BaselineItem

/**
 * 基础信息文本监听器
 */
class ContentTextWatcher(
    private val item: BaselineItem,
    private val adapter: BaselineAdapter
) : TextWatcher {
    var isProgrammaticChange = false  // 标记是否是程序修改，避免循环

    override fun afterTextChanged(s: Editable?) {
        // Skips exactly one change and then resets, so the flag must be set again before each
        // setText from code.
        if (isProgrammaticChange) {
            isProgrammaticChange = false
            return
        }
        val content = s?.toString() ?: ""
        // item.content is written before any host callback runs.
        item.content = content

        // 触发回调
        if (adapter.context is PatientDemographicInfoActivity) {
            (adapter.context as PatientDemographicInfoActivity).onFieldChanged(item.fieldKey, content)
        }
        // These are independent checks. There is no adapter.onFieldChanged call here, so a host
        // that is not one of these activities only gets the item update.
        if (adapter.context is PatientDiseaseRecordFirstDiagnosisActivity) {
            (adapter.context as PatientDiseaseRecordFirstDiagnosisActivity).onFieldChanged(item.fieldKey, content)
        }
        if (adapter.context is PatientDetailFollowChildActivity) {
            (adapter.context as PatientDetailFollowChildActivity).onFieldChanged(null, item.fieldKey, content)
        }
        if (adapter.context is AIResultDemographyActivity) {
            (adapter.context as AIResultDemographyActivity).onFieldChanged(item.fieldKey, content)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
