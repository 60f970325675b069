package com.norlalor.model

// --- 患者信息模型数据类 ---
data class SessionPatient(
    val patientsIndex: String? = null, val patientsName: String? = null, val patientsID: String? = null,
    val patientsAge: String? = null, val gender: String? = null
)
