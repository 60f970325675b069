package com.norlalor.model

import java.io.Serializable

/**
 * AI任务结果
 */
data class TaskResult(
    /**
     * AI识别的患者信息
     */
    var patient: PatientAI?,
    /**
     * AI推荐的首要诊断以及次要诊断
     */
    val firstDiagnosis: FirstDiagnosisInfo?,
    /**
     *  AI推荐治疗的包含辅助检查（EX、S、EE）、辅助检查解析（EXR）、评估（AE）、意见（D）结果信息
     */
    val ysws: YswsResult?,
    /**
     *  AI推荐治疗过程中遇到的重要事件-包含院外/入院前/围手术期/手术前/手术后/出院后
     */
    val importantEvents: List<AiImportantEvent>?,
    /**
     *  AI推荐治疗过程中遇到的不良事件
     */
    val badEvents: List<AiBadEvent>?,
    /**
     * 手术环节生成的文字结果
     */
    val operations: List<OperationWrapper>?,
    /**
     * 治疗方案环节生成的文字结果
     */
    val solutions: List<SolutionWrapper>?,
    /**
     * 检验检测
     */
    val examines: List<Examine>?,
    /**
     * 体格检查/生命检查 item表中存在父级id
     */
    val advices: List<Advice>?,
    /**
     * 量表
     */
    val scales: List<Scale>?,
    /**
     * 评估
     */
    val evaluations: List<EvaluationAI>? = null,
) : Serializable
