/*
 * Holds one patient's follow-up entry: identity and phone, module, follow-up plan and window, and
 * the item's type, date and status.
 */
package com.norlalor.model

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields, even none; only age and windowEffectiveTime are Int, and the rest are String.
 */
data class PatientToFollow(
    val patientsIndex: String? = null,      // 病人ID
    val patientsName: String? = null,       // 病人姓名
    val patientsID: String? = null,         // 病人编号
    val empi: String? = null,
    val patientsPhone: String? = null,      // 病人手机号
    val age: Int? = null,                   // 年龄
    val moduleId: String? = null,           // 病人所在模块
    val moduleTitle: String? = null,        // 模块名称
    val followPlanId: String? = null,       // 随访计划ID
    val windowId: String? = null,           // 窗口期ID
    val windowTitle: String? = null,        // 窗口期名称
    val followType: String? = null,         // 随访类型
    val followItem: String? = null,         // 随访事项描述
    val windowFollowDate: String? = null,   // 随访日期
    val windowEffectiveTime: Int? = null,   // 窗口生效时间
    val followStatus: String? = null        // 随访状态
)
