package com.norlalor.model

/**
 * EF 表单数据
 */
data class EfFormData(
    /** 数据ID */
    val id: String? = null,
    /** 患者索引 */
    val patientIndex: String? = null,
    /** 操作ID */
    val operationId: String? = null,
    /** 表单ID */
    val formId: String? = null,
    /** 表单名称 */
    val formName: String? = null,
    /** 数据序号 */
    val dataOrder: Int? = null,
    /** 关联业务数据ID */
    val relateBusinessId: String? = null,
    /** 关联业务数据类型 */
    val relateBusinessDataType: String? = null,
    /** 关联业务数据编码 */
    val relateBusinessDataCode: String? = null,
    /** 检查ID */
    val examinationId: String? = null,
    /** 检查类型代码 */
    val examineTypeCode: String? = null,
    /** 表单别名 */
    val formAlias: String? = null,
    /** 完成度 */
    val completion: Int? = null,
    /** 非空完成度 */
    val notnullCompletion: Int? = null,
    /** 有效完成度 */
    val effectiveCompletion: Int? = null,
    /** 创建人ID */
    val creatorId: String? = null,
    /** 创建人姓名 */
    val creatorName: String? = null,
    /** 创建时间 */
    val createDate: String? = null
)
