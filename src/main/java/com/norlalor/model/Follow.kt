/*
 * Models one follow-up record in which every field is nullable and defaults to null, so any subset
 * of values can be supplied by name. Being a data class, it gets equals, hashCode, copy and
 * toString over all constructor properties, and Serializable allows Java serialization. Only
 * followType, isSucceed and followDate are var.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Serializing succeeds only if the objects stored in followMapValues, isDead and reoperation are
 * themselves serializable. Changing a var field changes hashCode, so a record should not be
 * mutated while it is a key in a hash collection.
 */
data class Follow(
    val uuid: String? = null,
    val patientIndex: String? = null,
    val operationId: String? = null,
    val moduleId: String? = null,
    val moduleTitle: String? = null,
    val deptId: String? = null,
    val deptName: String? = null,
    val solutionId: String? = null,
    val queueId: String? = null,
    val followTitle: String? = null,
    val followWindowId: String? = null,
    val effectiveTime: Long? = null,
    val planFollowDate: String? = null,
    val orderType: String? = null,
    val orderDate: String? = null,
    val confirmOrderDate: String? = null,
    var followType: String? = null,//随访形式编码
    var isSucceed: String? = null,//随访是否成功
    var followDate: String? = null,//随访日期
    val incompleteReason: String? = null,//随访失败原因
    val status: String? = null,
    val isDead: Any? = null,
    val deathDate: String? = null,
    val recordDate: String? = null,
    val recordCode: String? = null,
    val recordName: String? = null,
    val memo: String? = null,
    val lastNoticeDate: String? = null,
    val noticeCount: Int? = null,
    val completion: String? = null,
    val notnullCompletion: String? = null,
    val fillFormDate: String? = null,
    val followMapValues: Map<String, Any>? = null,
    val deathCause: String? = null,
    val recurrenceMetastasis: String? = null,
    val recurrenceSite: String? = null,
    val recurrenceDate: String? = null,
    val reoperation: Any? = null
) : Serializable
