/*
 * Holds one surgery record, made mostly of optional strings with only moduleId required, on top of
 * the patient fields it inherits from Patient, and turns it into a DiseaseRecord. Because
 * Operation is a data class, its generated equals, hashCode and copy use only the constructor
 * properties, not the inherited patient fields. The conversion first builds the record from a few
 * mapped properties. It then copies the five patient fields inside apply and runs fixNullFields
 * last, so that step also sees the copied patient values.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * 手术数据对象
 */
data class Operation(
    val uuid: String? = null,
    val moduleId: String,
    val hisNo: String? = null,
    val status: String? = null,
    val studyDuration: Int? = null,
    val postOperativeSurvivalTime: Int? = null,
    val note: String? = null,
    val hospital: String? = null,
    val deptId: String? = null,
    val deptName: String? = null,
    val insuranceType: String? = null,
    val admissionCost: String? = null,
    val admissionDate: String? = null,
    val dischargeDate: String? = null,
    val preoperativeDiagnosis: String? = null,
    val postoperativeDiagnosis: String? = null,
    val clinicalSymptoms: String? = null,
    val complication: String? = null,
    val examineNames: String? = null,
    val isFirstOperation: String? = null,
    val reOperationReason: String? = null,
    val examineType: String? = null,
    val operativePosition: String? = null,
    val anesthesiaMethod: String? = null,
    val operationLevel: String? = null,
    val classification: String? = null,
    val cutType: String? = null,
    val isPlan: String? = null,
    val regSource: String? = null,
    val informedTime: String? = null,
    val agreementUrl: String? = null,
    val completion: Int? = null,
    val basicCompletion: Int? = null,
    val examineDoctorId: String? = null,
    val examineDoctor: String? = null,
    val anesthesiaDoctorIds: String? = null,
    val anesthesiaDoctors: String? = null,
    val studyDate: String? = null,
    val studyStartDate: String? = null,   // 开始时间
    val studyEndDate: String? = null,   // 结束时间
    val recordName: String? = null,   // 结果评估人员
    val recordCode: String? = null,   // 结果评估人员 唯一code
    val recordDate: String? = null,   // 最终检查结果记录时间
    val examineNameList: List<String>? = null,   // 手术名称集合
    val anesthesiaNameList: List<String>? = null,   // 手麻师集合
    val msg: String? = null,
    ) : Patient(), Serializable { }

/**
 * 将Operation对象转换成DiseaseRecord对象的扩展函数
 * 复制对应的字段，其余字段使用默认值，最后对空字段进行填充
 * 
 * @receiver Operation - 操作记录对象
 * @return DiseaseRecord - 疾病表单对象
 */
fun Operation.toDiseaseRecord(): DiseaseRecord {
    // A null uuid yields an empty record uuid instead of failing, and a null completion stays null
    // rather than becoming text.
    val record = DiseaseRecord(
        uuid = this.uuid ?: "",  // uuid -> uuid，如果为null则使用空字符串
        status = this.status,
        moduleId = this.moduleId,
        subjectCode = "",  // Operation没有该字段，默认为空字符串
        jsonRecord = null,  // Operation没有提供，保持null
        deptName = this.deptName,
        completion = this.completion?.toString()  // 完成度转为字符串
    ).apply {
        // 复制患者信息字段
        patientsIndex = this@toDiseaseRecord.patientsIndex
        // Inside apply the bare `this` is the DiseaseRecord, so the labelled receiver is needed
        // here. Without it, `patientsName = patientsName` would assign the record's own field to
        // itself, and the Operation's patient data would be lost.
        patientsName = this@toDiseaseRecord.patientsName
        patientsID = this@toDiseaseRecord.patientsID
        patientsSex = this@toDiseaseRecord.patientsSex
        patientsAge = this@toDiseaseRecord.patientsAge
    }
    
    // This runs only after the patient fields are copied, so a null patientsName coming from the
    // Operation is covered by the same pass.
    record.fixNullFields()  // 将null值转换为合适的默认值
    
    // The returned object is the same instance that apply and fixNullFields changed in place.
    return record
}
