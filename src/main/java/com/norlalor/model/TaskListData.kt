/*
 * Serializable holder for one page of AITask records with their paging counters.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Every field is nullable, and only records has a default (null).
 */
data class TaskListData(
    val records: List<AITask>? = null,
    val total: Long?,
    val size: Int?,
    val current: Int?,
    val pages: Int?
): Serializable
