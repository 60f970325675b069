/*
 * Finds the first knowledge base whose name equals kbName and reports its uuid. A null list, no
 * match or a blank uuid reports the create-failed string, and upstream errors pass through
 * unchanged.
 */
package com.norlalor.api.kb

import com.norlalor.api.ApiCallback
import com.norlalor.setupGuide.model.GuideKnowledge
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 查 KB 列表后按名定位或失败 */
class GuideKbLookupCallback(
    private val callback: ApiCallback<String>,
    private val kbName: String,
) : ApiCallback<List<GuideKnowledge>> {
    override fun onSuccess(list: List<GuideKnowledge>?) {
        val uuid = list?.firstOrNull { it.name == kbName }?.uuid.orEmpty()
        if (uuid.isBlank()) callback.onFailure(AppStrings.get(R.string.guide_kb_create_failed))
        else callback.onSuccess(uuid)
    }

    override fun onFailure(error: String) { callback.onFailure(error) }
}
