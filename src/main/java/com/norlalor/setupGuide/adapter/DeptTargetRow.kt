/*
 * Wraps one DeptTargetInfo with mutable position flags that DeptTargetAdapter reads when binding.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.DeptTargetInfo

data class DeptTargetRow(
    val info: DeptTargetInfo,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false
)
