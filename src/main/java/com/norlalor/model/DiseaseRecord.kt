/*
 * Holds one disease-archive record as a serializable Patient subtype, with the patient's module,
 * queue, diagnosis, consent and creator details. fixNullFields fills the key identifiers in a set
 * order: moduleId first, then uuid, which may fall back to moduleId, then patientsIndex, which may
 * fall back to uuid. effectiveModuleId reads the same module-then-queue fallback without changing
 * any field.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * 疾病档案聚合模型
 */
data class DiseaseRecord(
    /** 疾病档案记录 UUID，必须有值（缺省时由 fixNullFields 补齐） */
    var uuid: String = "",

    /** 档案状态字典码 */
    var status: String? = null,

    /** 模块ID，必须有值 */
    var moduleId: String = "",

    /** 模块标题，必须有值（缺省时由 fixNullFields 补齐） */
    var moduleTitle: String = "",

    /** 档案队列ID */
    var queueId: String? = null,

    /** 发病年龄 */
    var onsetAge: String? = null,

    /** 科室来源ID */
    var deptId: String? = null,

    /** 科室来源名称 */
    var deptName: String? = null,

    /** 档案完成度 */
    var completion: String? = null,

    /** 队列关联集合 */
    var patientQueueList: List<PatientQueue>? = null,

    /** 标签集合 */
    var patientTagList: List<PubTag>? = null,

    /** 初诊时间 */
    var firstDiagnosisDate: String? = null,

    /** 初诊单位等级 */
    var firstDiagnosisLevel: String? = null,

    /** 初诊单位类型 */
    var firstDiagnosisType: String? = null,

    /** 诊断依据 */
    var diagnosisMethod: String? = null,

    /** 主要诊断 */
    var primaryDiagnosis: String? = null,

    /** 临床分期 */
    var clinicalStage: String? = null,

    /** 病理分期 */
    var pathologicalStage: String? = null,

    /** 首诊单位 */
    var initialHospital: String? = null,

    /** 知情同意书 URL */
    var agreementUrl: String? = null,

    /** 签署知情同意书日期 */
    var informedTime: String? = null,

    /** 最近一次诊疗日期 */
    var lastSolutionTime: String? = null,

    /** 最近一次方案/诊疗名称 */
    var lastSolutionName: String? = null,

    /** 病程 */
    var lifetime: Int? = null,

    /** 档案创建时间 */
    var createDate: String? = null,

    /** 创建人ID */
    var creatorId: String? = null,

    /** 创建人姓名 */
    var creatorName: String? = null,

    var subjectCode: String? = null,
    var jsonRecord: String? = null,
    /** 组长 / 组名 / 家庭医生ID */
    var groupLeader: String? = null,
    var groupName: String? = null,
    var familyDoctorID: String? = null,
    var cdaType: String? = null,
) : Patient(), Serializable {

    /**
     * 健壮性修复：保证关键字段不为空。
     */
    fun fixNullFields() {
        // Runs first so that the uuid fallback below can use the repaired moduleId.
        if (moduleId.isNullOrBlank()) {
            // When queueId is null, moduleId stays as an empty string.
            moduleId = queueId ?: ""
        }
        if (uuid.isNullOrBlank()) {
            // Example: uuid "", patientsIndex "" and moduleId "m1" give uuid "m1"; a non-blank
            // patientsIndex is used before moduleId.
            uuid = patientsIndex.ifBlank { moduleId }
        }
        if (moduleTitle.isNullOrBlank()) {
            // A whitespace-only title becomes an empty string.
            moduleTitle = ""
        }
        if (patientsIndex.isNullOrBlank()) {
            // Runs after uuid is repaired, so a blank patientsIndex ends up equal to the record's
            // uuid.
            patientsIndex = uuid
        }
    }

    /**
     * 健壮的模块（疾病队列）ID获取方法。
     */
    fun effectiveModuleId(): String {
        // Only reads the fields; unlike fixNullFields, it never writes the fallback back into
        // moduleId.
        if (!moduleId.isNullOrBlank()) return moduleId
        // Returns an empty string when both moduleId and queueId are missing.
        return queueId ?: ""
    }
}
