package com.norlalor.model

/**
 * 将Operation对象转换成DiseaseRecord对象的扩展函数
 * 复制对应的字段，其余字段使用默认值，最后对空字段进行填充
 * 
 * @receiver Operation - 操作记录对象
 * @return DiseaseRecord - 疾病表单对象
 */
fun Operation.toDiseaseRecord(): DiseaseRecord {
    // A null uuid yields an empty dataId instead of failing, and a null completion stays null
    // rather than becoming text.
    val record = DiseaseRecord(
        dataId = this.uuid ?: "",  // uuid -> dataId，如果为null则使用空字符串
        status = this.status,
        moduleId = this.moduleId,
        subjectCode = "",  // Operation没有该字段，默认为空字符串
        jsonRecord = null,  // Operation没有提供，保持null
        deptName = this.deptName,
        completion = this.completion?.toString()  // 完成度转为字符串
    ).apply {
        // 复制患者信息字段
        patientsIndex = this@toDiseaseRecord.patientsIndex
        patientsName = this@toDiseaseRecord.patientsName
        patientsID = this@toDiseaseRecord.patientsID
        patientsSex = this@toDiseaseRecord.patientsSex
        patientsAge = this@toDiseaseRecord.patientsAge
    }
    
    // Called after apply, so the copied patient fields are filled too.
    record.fixNullFields()  // 将null值转换为合适的默认值
    
    return record
}
