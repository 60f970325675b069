/*
 * Every field is nullable and has no default, so each must be passed explicitly.
 */
package com.norlalor.model

data class PubUserClinicSchedule(
        val userId: String?,  // 用户id
        val clinicTime: String?,  // 医生的门诊周期
        val clinicLocation: String?  // 门诊地点
)
