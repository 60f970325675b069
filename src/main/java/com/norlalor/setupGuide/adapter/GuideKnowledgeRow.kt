/*
 * Wraps a GuideKnowledge item with mutable flags that mark where the row sits within its group of
 * rows.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.GuideKnowledge

data class GuideKnowledgeRow(
    val knowledge: GuideKnowledge,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false
)
