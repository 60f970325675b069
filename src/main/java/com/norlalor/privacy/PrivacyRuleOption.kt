package com.norlalor.privacy

import androidx.annotation.StringRes

/** 单条脱敏规则的可选项：规则码 + 标签 + 示例。 */
data class PrivacyRuleOption(
    val code: String,
    @StringRes val labelRes: Int,
    @StringRes val sampleRes: Int,
)
