package com.norlalor.model

import com.norlalor.utils.AiTextAdapter
import com.norlalor.utils.AiTextField
import com.norlalor.utils.JsonRawAdapter
import com.google.gson.annotations.JsonAdapter

import java.io.Serializable

// 顶级：evaluation
data class EvaluationAI(
    val evaluationStandard: AIValue? = null,
    val evaluationDate: AIValue? = null,
    val overallResponse: AIValue? = null,
    val windowCode: String? = null,
    @JsonAdapter(AiTextAdapter::class) val windowTitle: AiTextField? = null,
    @JsonAdapter(AiTextAdapter::class) val windowName: AiTextField? = null,
    val stages: List<StageAI>? = null,
    val remarks: AIValue? = null,
    @JsonAdapter(JsonRawAdapter::class) val jsonData: String? = null,
    val documentIds: List<String>? = null
) : Serializable
