package com.norlalor.model.trial

import java.io.Serializable

/**
 * 试验成员的分页数据。
 * 含有 records(成员) 和 total(总数)。
 */
data class TrialMemberPageData(
    val records: List<TrialMember>? = null,
    val total: Long? = null,
) : Serializable
