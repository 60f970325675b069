package com.norlalor.model

import java.io.Serializable

// 操作表单数据类
data class OperationForm(
    val id: String,
    val formId: String,
    val formName: String,
    val formDataId: String? = null,
    val examineTypeCode: String? = null,
    val opStage: String,
    val showOrder: Int? = null,
    val completion: Int? = null,
    val notnullCompletion: Any? = null,
    val effectiveCompletion: Any? = null,
    val isRequired: Any? = null,
    val formType: Int,
    val formTypeCode: String? = null,
    val isContinuous: Int? = null,
    var isSelect:Boolean? = false
): Serializable
