/*
 * Describes one login option by code and type, with enabled and primary flags.
 */
package com.norlalor.model

data class LoginMethod(
    val loginCode: String,
    val loginType: String,
    val isEnabled: Boolean,
    val isPrimary: Boolean
)
