/*
 * Holds one operation record as a serializable data class, with most fields as nullable AIValue
 * wrappers plus device and medication lists. Java serialization of an instance succeeds only if
 * AIValue and the list element types are serializable too.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * isExpand is the only mutable property and defaults to true, yet it is a constructor property, so
 * equals, hashCode and copy include it: two records with identical data but different expansion
 * states are unequal.
 */
data class AiOperation(
    /**手术ID    */
    val operationId: String?,
    /**检查医生    */
    val examineDoctor: AIValue?,
    /**检查项目名称    */
    val examineNames: AIValue?,
    /**检查时间    */
    val studyDate: AIValue?,
    /**麻醉医生    */
    val anesthesiaDoctors: AIValue?,
    /**麻醉方式    */
    val anesthesiaMethod: AIValue?,
    /**体位       */
    val operativePosition: AIValue?,
    /**手术前诊断    */
    val preoperativeDiagnosis: AIValue?,
    /**临床症状    */
    val clinicalSymptoms: AIValue?,
    /**是否第一台次手术    */
    val isFirstOperation: AIValue?,
    /**再次手术原因    */
    val reOperationReason: AIValue?,
    /**入院时间    */
    val admissionDate: AIValue?,
    /**出院时间    */
    val dischargeDate: AIValue?,
    /**手术后诊断    */
    val postoperativeDiagnosis: AIValue?,
    /**术式名称    */
    val operationType: AIValue?,
    /**手术类别    */
    val operationCategory: AIValue?,
    /**切口    */
    val incisionType: AIValue?,
    /**手术时长    */
    val duration: AIValue?,
    /**失血量    */
    val bloodLoss: AIValue?,
    /**输血    */
    val transfusion: AIValue?,
    /**并发症    */
    val complications: AIValue?,
    val devices: List<AiOperationDevice>?,
    val medications: List<AiOperationMedication>?,
    val clinicDiagnose: AIValue?,
    var isExpand: Boolean = true
) : Serializable
