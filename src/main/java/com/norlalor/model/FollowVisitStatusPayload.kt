/*
 * Holds one follow-up visit status record for Gson, with every field nullable and mutable;
 * incompleteReason starts as an empty string, the rest as null.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the SerializedName keys, so placementDate travels as recurrenceDate and menuCode as
 * followWindowId.
 */
data class FollowVisitStatusPayload(
    // 随访唯一标识
    @SerializedName("uuid") var dataKey: String? = null,
    // 是否成功
    var isSucceed: String? = null,
    // 死亡信息
    var deathDate: String? = null,
    @SerializedName("deathCause") var causeOfDeath: String? = null,
    var isDead: String? = null,
    // 中止原因
    var incompleteReason: String? = "",
    // 随访日期
    var followDate: String? = null,
    var followType : String? = null,
    // 复发或转移
    var recurrenceMetastasis: String? = null,
    var recurrenceSite: String? = null,
    @SerializedName("recurrenceDate") var placementDate: String? = null,
    // 再次手术
    var reoperation: Any? = null,
    @SerializedName("followWindowId") var menuCode: String? = null,
    var planId: String? = null,
)
