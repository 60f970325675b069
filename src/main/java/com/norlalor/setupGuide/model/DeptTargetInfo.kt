/*
 * Holds a department's id, name, count and target, each nullable and defaulting to an empty string
 * or zero.
 */
package com.norlalor.setupGuide.model

data class DeptTargetInfo(
    val deptId: String? = "",
    val deptName: String? = "",
    val count: Int? = 0,
    val target: Int? = 0
)
