package com.norlalor.model

import java.io.Serializable

/**
 * isSelect is nullable, so callers must handle null as well as false.
 */
data class Stage(val code: String, val title: String, var parentCdaCode: String? = null, var isSelect: Boolean? = false): Serializable
