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
): Serializable {
    /** 随访窗口下挂载的表单：行 uuid、表单、名称与排序（无阶段，formType 0）；isFinished 没有对应字段。 */
    constructor(eformUuid: String, formId: String, formName: String, isFinished: String, sortNo: Int) :
            this(id = eformUuid, formId = formId, formName = formName, opStage = "", showOrder = sortNo, formType = 0)
}
