package com.norlalor.model

import java.io.Serializable

/**
 * MDT申请单。
 */
data class MDTApplicationForm(
    /** 申请单 UUID */
    val uuid: String? = null,
    /** 住院号 */
    val patientIndex: String? = null,
    /** 姓名 */
    val patientsName: String? = null,
    /** MDT模块Id */
    val moduleId: String? = null,
    /** MDT模块名称 */
    val moduleTitle: String? = null,
    /** 申请科室Id */
    val deptId: String? = null,
    /** 申请科室名称 */
    val deptName: String? = null,
    /** 授权码 */
    val authCode: String? = null,
    /** 会诊开始时间 */
    val startDate: String? = null,
    /** 会诊结束时间 */
    val endDate: String? = null,
    /** 会诊原因 */
    val reason: String? = null,
    /** 创建人Id */
    val creatorId: String? = null,
    /** 创建人名称 */
    val creatorName: String? = null,
    /** 创建时间 */
    val createAt: String? = null
) : Serializable
