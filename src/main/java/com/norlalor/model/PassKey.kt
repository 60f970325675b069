/*
 * Holds one passkey record linking a user and device to a public key, plus optional audit details.
 */
package com.norlalor.model

/**
 * Only id, userId and username are required, and equality compares every field.
 */
data class PassKey(
    val id: String,
    val userId: String,
    val username: String,
    val deptId: String? = null,
    val deptName: String? = null,
    val deviceName: String? = null,
    val publicKey: String? = null,
    val os: String? = null,
    val browser: String? = null,
    val ip: String? = null,
    val applyTime: String? = null,
    val status: Int? = null,
    val auditTime: String? = null,
    val auditUserName: String? = null
)
