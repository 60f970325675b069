/*
 * Holds the dot-separated combo keys for patient demographic and diagnosis fields, plus two
 * lookups from form field names to those keys. It also keeps a shared in-memory cache of option
 * lists indexed by combo key, read directly or through a field name.
 */
package com.norlalor.api.combo

/**
 * ComboBox UID 常量及运行时缓存
 */
object ComboUID {
    const val EDUCATION = "患者.人口学信息.文化程度"
    const val LIFE_STYLE = "患者.人口学信息.不良嗜好"
    const val ENVIRONMENTAL_EXPOSURE = "患者.人口学信息.环境暴露"
    const val OCCUPATION_TYPE = "患者.人口学信息.职业性质"
    const val OCCUPATION = "患者.人口学信息.职业"
    const val INSURANCE_TYPE = "患者.人口学信息.医保类型"
    const val MARITAL_STATUS = "患者.人口学信息.婚姻状况"
    /**
     * Neither field map references this key, so it can only be reached through getCached.
     */
    const val DIAGNOSIS_METHOD = "患者.诊断.确诊方式"

    /** 字段key → ComboUID 映射 */
    val DEMOGRAPHIC_FIELD_MAP = mapOf(
        "eduLevel" to EDUCATION,
        "lifeStyle" to LIFE_STYLE,
        "environmentalExposure" to ENVIRONMENTAL_EXPOSURE,
        "occupationType" to OCCUPATION_TYPE,
        "occupation" to OCCUPATION,
        "insuranceType" to INSURANCE_TYPE,
        "maritalStatus" to MARITAL_STATUS
    )

    /** PatientInfo字段key → ComboUID 映射 */
    val PATIENT_INFO_FIELD_MAP = mapOf(
        "marry" to MARITAL_STATUS,
        "eduLevel" to EDUCATION,
        "lifeStyle" to LIFE_STYLE,
        "environmentalExposure" to ENVIRONMENTAL_EXPOSURE,
        "occupationType" to OCCUPATION_TYPE,
        "patientsOccupation" to OCCUPATION,
        "insuranceMedicalType" to INSURANCE_TYPE
    )

    /** 全局选项缓存 */
    val optionsCache = mutableMapOf<String, List<String>>()

    /** 根据 ComboUID 获取缓存选项 */
    fun getCached(comboUID: String): List<String>? = optionsCache[comboUID]

    /** 根据字段key获取缓存选项（通过fieldMap映射），默认使用DEMOGRAPHIC_FIELD_MAP */
    fun getCachedByField(fieldKey: String, fieldMap: Map<String, String> = DEMOGRAPHIC_FIELD_MAP): List<String>? {
        // An unmapped field returns null, just as an uncached one does. For example, "marry"
        // resolves only through PATIENT_INFO_FIELD_MAP, so under the default map it yields null.
        val comboUID = fieldMap[fieldKey] ?: return null
        return optionsCache[comboUID]
    }
}
