package com.norlalor.model

import java.io.Serializable

/**
 * 文档 ID 与分阶段表单结果
 */
data class YswsResult(
    val documentIds: List<String>?,
    val forms: List<YswsPhaseResult>?
) : Serializable
