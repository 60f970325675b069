package com.norlalor.setupGuide.model

/**
 * 知识库模型
 */

data class GuideKnowledge(
    val uuid: String? = "",
    val name: String? = "",
    val describeInfo: String? = "",
    val docs: Int? = null,
    val tokens: Int? = null,
    val pdfs: Int? = null,
    val type: Int? = null
)
