package com.norlalor.model

/**
 * Holds a list of account records and a total, defaulting to empty and zero.
 */
data class AccountDetailData(
    val records: List<AccountRecord> = emptyList(),
    val total: Long = 0
)
