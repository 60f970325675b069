/*
 * Builds the commit form of an AI task result. TaskResultCommit holds the same parts as TaskResult
 * under phase-oriented names, and its companion factories copy every part from an existing
 * TaskResult while letting callers swap in edited values. The page-specific overloads each replace
 * one part and delegate to the general factory, so the rest of the result passes through
 * unchanged. TaskResult's evaluations has no field here and is not carried over.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * AI任务结果内容
 */

data class TaskResultCommit(
    /**
     * AI识别的患者信息
     */
    var patientDemographics: PatientAI?,

    /**
     * AI推荐的首要诊断以及次要诊断
     */
    val firstDiagnosis: FirstDiagnosisInfo?,

    /**
     *  AI推荐治疗的包含辅助检查（EX、S、EE）、辅助检查解析（EXR）、评估（AE）、意见（D）结果信息
     */
    val yswsPhaseResults: YswsResult?,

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
    val operationPhaseResults: List<OperationWrapper>?,

    /**
     * 治疗方案环节生成的文字结果
     */
    val solutionPhaseResults: List<SolutionWrapper>?,

    /**
     * 检验检测
     */
    val examines: List<Examine>?,
    /**
     * 量表
     */
    val scales: List<Scale>?,
    /**
     * 体格检查/生命检查 item表中存在父级id
     */
    val advices: List<Advice>?
) : Serializable {
    companion object {
        /**
         * Each parameter defaults to the matching TaskResult field. An explicit null clears that
         * part rather than keeping it: for example, from(r, examines = null) yields a commit with
         * null examines and all of r's other parts.
         */
        fun from(
            taskResult: TaskResult,
            patientDemographics: PatientAI? = taskResult.patient,
            firstDiagnosisInfo: FirstDiagnosisInfo? = taskResult.firstDiagnosis,
            ysws: YswsResult? = taskResult.ysws,
            importantEvents: List<AiImportantEvent>? = taskResult.importantEvents,
            badEvents: List<AiBadEvent>? = taskResult.badEvents,
            operations: List<OperationWrapper>? = taskResult.operations,
            solutions: List<SolutionWrapper>? = taskResult.solutions,
            examines: List<Examine>? = taskResult.examines,
            scales: List<Scale>? = taskResult.scales,
            advices: List<Advice>? = taskResult.advices,
        ) = TaskResultCommit(
            patientDemographics,
            firstDiagnosisInfo,
            ysws,
            importantEvents,
            badEvents,
            operations,
            solutions,
            examines,
            scales,
            advices,
        )

        /** 诊断页：只替换首诊信息。 */
        fun from(existing: TaskResult, firstDiagnosisInfo: FirstDiagnosisInfo?): TaskResultCommit = from(taskResult = existing, firstDiagnosisInfo = firstDiagnosisInfo)

        /** 辅助检查页：只替换检查列表。 */
        @JvmName("fromExamines")
        fun from(raw: TaskResult, examines: List<Examine>?): TaskResultCommit = from(taskResult = raw, examines = examines)

        /** 手术表单页：只替换手术阶段结果。 */
        @JvmName("fromOperations")
        fun from(taskResult: TaskResult, viewValuesVersion: List<OperationWrapper>?): TaskResultCommit = from(taskResult = taskResult, operations = viewValuesVersion)
    }
}
