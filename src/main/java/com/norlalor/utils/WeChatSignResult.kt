/*
 * Same shape as the payment result: integer error code, success flag and optional memo, with
 * equality generated from all three.
 */
package com.norlalor.utils

data class WeChatSignResult(
    val errCode: Int,
    val success: Boolean,
    val memo: String? = null
)
