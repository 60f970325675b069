/*
 * One entry: id, business type, amount, resulting balance and creation time.
 */
package com.norlalor.model

data class AccountRecord(
    val id: String? = null,
    val bizType: String? = null,
    val amount: Double = 0.0,
    val balanceAfter: Double = 0.0,
    val createdAt: String? = null
)
