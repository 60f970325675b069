package com.norlalor.model

import java.io.Serializable

/**
 * 健康档案
 */
data class CDADocument(

    val documentId: String? = null,

    /**
     * 档案数据的模块标识
     */
    val moduleId: String? = null,

    /**
     * 患者索引记录的业务主键
     */
    val patientIndex: String? = null,

    /**
     * 记录该档案在当前模块下的所有档案数据
     */
    val originData: OriginDataItem? = null,

    /**
     * 诊断标题
     */
    val documentTitle: String? = null,

    /**
     *创建时间
     */
    val createTime: String? = null
): Serializable
