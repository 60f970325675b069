package com.norlalor.model

import java.io.Serializable

/**
 * Java serialization of this object also writes every drug and procedure, so those element types
 * must be serializable too.
 */
data class Advice(
    val sourceDocumentId: String?, // 来源文档ID
    val sourceDocumentType: String?, // 来源文档类型
    val documentTitle: String?, // 文档标题
    val adviceType: String?, // 医嘱类型
    val orderTime: String?, // 下医嘱时间
    val startTime: String?, // 开始执行时间
    val stopTime: String?, // 停止执行时间
    val orderingDepartment: String?, // 开医嘱科室
    val orderingDoctor: String?, // 开医嘱医生
    val adviceContent: String?, // 医嘱内容
    val drugs: List<DrugInAdvice>?, // 药品列表
    val procedures: List<ProcedureInAdvice>? // 检查列表
) : Serializable
