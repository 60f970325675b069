package com.norlalor.utils

import java.io.Serializable

/** AI 文本字段：value 为取出的文本，rawJson 为原始 JSON */
data class AiTextField(
    val value: String?,
    val rawJson: String?
) : Serializable
