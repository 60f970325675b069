/*
 * Holds one serializable opinion record tied to a solution, operation and window, with its
 * evaluation standard, timing, memo and record details.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so any subset can be built by name.
 */
data class OpinionInfo(
    val id:String?=null,
    val solutionId: String? = null,
    val operationId: String? = null,
    val windowId: String? = null,
    val windowTitle : String? = null,
    val evaluationStandard : String? = null,
    val opinionTime : String? = null,
    val ote : String? = null,
    val memo : String? = null,
    val recordCode : String? = null,
    val recordName : String? = null,
    val recordDate :String? = null
) : Serializable
