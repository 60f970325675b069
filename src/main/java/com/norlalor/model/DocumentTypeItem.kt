/*
 * Describes one Serializable document type entry by module, stage, file and display order, with
 * position flags that can be changed later.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * All six position flags default to false, so a newly built item marks no position.
 */
data class DocumentTypeItem(
    val id: String?,
    val moduleId: String?,
    val documentType: String? = "",
    val stageType: String?,
    val stageName: String?,
    val fileName: String?,
    val showOrder: Int?,
    val needful: Int?,
    val count: Int?,
    val deptId: String?,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false,
    var isFirstOfTwo: Boolean = false,
    var isLastOfTwo: Boolean = false,
):Serializable
