/*
 * Wraps a list of records with paging counts that default to zero.
 */
package com.norlalor.model

data class RecordResponse<T>(
    val records: List<T>,
    val total: Int = 0,
    val pages: Int = 0,
    val size: Int = 0,
    val current: Int = 0
)
