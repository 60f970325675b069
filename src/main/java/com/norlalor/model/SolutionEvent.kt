package com.norlalor.model

import java.io.Serializable

/**
 * isSelected is mutable and part of equals and hashCode, so toggling it changes equality.
 */
data class SolutionEvent(
    val disposeId: String?,//开方条目Id
    val startDate: AIValue?,//起始时间
    val endDate: AIValue?,//结束时间 (选填，没有的时候为null)
    val disposeType: AIValue?,//处置类型
    val detail: AIValue?,//处置描述
    val stopReason: AIValue?,//停止原因
    val documentIds: List<String>?,//文档Id列表
    val drugs: List<AiDrug>?,//处置药物列表
    var isSelected: Boolean? = false,//是否被选中

    ) : Serializable
