package com.norlalor.activity.aitask

import com.norlalor.model.EvaluationRef

/**
 * 列表条目
 * - [EfficacySectionItem]：分段标题
 * - [EfficacyPlanItem]：单条任务计划
 */
data class EfficacyPlanItem(val ref: EvaluationRef)
