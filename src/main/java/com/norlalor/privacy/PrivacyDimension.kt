package com.norlalor.privacy

import androidx.annotation.StringRes

/** 单个脱敏维度的配置：标签、说明、默认规则码、导出规则码、可选规则列表。 */
data class PrivacyDimension(
    val key: String,
    @StringRes val labelRes: Int,
    @StringRes val descRes: Int,
    val defaultRule: String,
    val exportRule: String,
    val options: List<PrivacyRuleOption>,
    val exportOnly: Boolean = false,
) {
    /** 根据规则码查找选项。 */
    fun option(code: String?): PrivacyRuleOption? = options.firstOrNull { it.code == code }
}
