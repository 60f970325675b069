/*
 * Maps domain knowledge type codes to localized names through AppStrings.
 */
package com.norlalor.setupGuide.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 领域知识类型展示名（与 @string/domain_kb_type_* 一致） */
object DomainKbTypeLabels {
    private val MAP = mapOf(
        "RISK_MODEL" to R.string.domain_kb_type_risk_model,
        "SCALE" to R.string.domain_kb_type_scale,
        "REGIMEN" to R.string.domain_kb_type_regimen,
        "TERM" to R.string.domain_kb_type_term,
        "NURSING" to R.string.domain_kb_type_nursing,
    )

    /**
     * Unknown keys are returned unchanged, so new server types still display as their raw code.
     */
    fun label(key: String): String =
        MAP[key]?.let { AppStrings.get(it) } ?: key
}
