package com.norlalor.setupGuide.model

/** stageResults 中 operations / solutions 的一个阶段分组。 */
data class CrfStageGroup(
    val stageName: String? = null,
    val stageCode: String? = null,
    val forms: List<CrfForm> = emptyList(),
)
