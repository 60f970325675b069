/*
 * Flat immutable record of identifiers, scoring results, timing and device details, each an
 * optional string defaulting to null.
 */
package com.norlalor.model

/**
 * Defaults let callers set any subset by named arguments; scores, times and duration stay strings,
 * so arithmetic needs parsing, and the generated equals compares every field.
 */
data class ScaleData(
    val uuid: String? = null,
    val patientIndex: String? = null,
    val moduleId: String? = null,
    val deptId: String? = null,
    val scaleId: String? = null,
    val scaleCode: String? = null,
    val scaleVersion: String? = null,
    val scaleName: String? = null,
    val followId: String? = null,
    val windowId: String? = null,
    val totalScore: String? = null,
    val resultGrade: String? = null,
    val conclusion: String? = null,
    val analysis: String? = null,
    val reporter: String? = null,
    val relationType: String? = null,
    val recordedTime: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val duration: String? = null,
    val deviceId: String? = null,
    val deviceType: String? = null,
    val answerFileUrl: String? = null,
    val createTime: String? = null
)
