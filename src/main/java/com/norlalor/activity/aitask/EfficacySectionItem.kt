package com.norlalor.activity.aitask

/**
 * 列表条目
 * - [EfficacySectionItem]：分段标题
 * - [EfficacyPlanItem]：单条任务计划
 */
data class EfficacySectionItem(val count: Int)
