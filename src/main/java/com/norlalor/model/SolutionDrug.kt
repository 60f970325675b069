package com.norlalor.model

import java.io.Serializable

/**
 * All fields are nullable, so missing values pass through; dose is numeric, but duration and times
 * stay raw strings.
 */
data class SolutionDrug(
    val id: String?,//处方明细-Id
    val solutionId: String?,//诊疗方案Id
    val disposeId: String?,//处置Id
    val disposeName: String?,//处置名称
    val pubdrugIndex: String?,//标准用药名称-编码
    val drugName: String?,//药物名称
    val dose: Double?,//剂量
    val doseUnit: String?,//剂量单位
    val frequency: String?,//用法
    val duration: String?,//用药天数
    val doctorId: String?,//开方医生Id
    val doctorName: String?,//开方医生
    val disposeTime: String?,//开方时间
    val stopMedicationDate: String?,//停药时间
) : Serializable
