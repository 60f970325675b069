package com.norlalor.model

import java.io.Serializable

// ==================== 首次诊断信息 ====================
data class FirstDiagnosisInfo(
    val firstDiagnosisDate: AIValue?,
    val firstDiagnosisHospital: AIValue?,
    val firstDiagnosisMethod: AIValue?,
    val firstDiagnosisAge: AIValue?,
    val primaryDiagnosis: AIValue?,
    val firstDiseaseType: AIValue?,
    val firstClinicalStage: AIValue?,
    val firstPathologicalStage: AIValue?,
    val icdCode: AIValue? = null
) : Serializable
