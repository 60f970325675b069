/*
 * Holds one patient's record as received from the backend, with demographic, contact, region,
 * visit, death, insurance and history fields. Almost every field is a mutable nullable String,
 * dates included, so values are stored as sent and nothing is parsed or checked here. Only
 * patientsCompletion, age and ageDays are numbers. Implementing Serializable lets a whole record
 * be written out and restored by Java serialization.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * uses it, and any JSON key that is absent keeps its default. For the index, Gson accepts either
 * "patientsIndex" or "patientIndex". Because Gson sets fields by reflection, a JSON null can still
 * reach patientsIndex despite its non-null type.
 */
open class Patient(
    /** 患者索引。后端字段：patientsIndex/patientIndex */
    @SerializedName(value = "patientsIndex", alternate = ["patientIndex"])
    var patientsIndex: String = "",

    /** 姓名 */
    var patientsName: String? = null,

    /** 患者ID */
    var patientsID: String? = null,

    /** eMPI */
    var empi: String? = null,

    var empiCode: String? = null,

    /** 登记信息 */
    var registerId: String? = null,
    var registerName: String? = null,
    var registerTime: String? = null,

    /** 中心信息 */
    var centerId: String? = null,
    var centerName: String? = null,

    /** 就诊/死亡/医保 */
    var lastVisitTime: String? = null,
    var vitalStatus: String? = null,
    var insuranceMedicalType: String? = null,
    var isDead: String? = null,
    var deathDate: String? = null,
    var deathCause: String? = null,

    /** 证件类型 */
    var idType: String? = null,

    /** 常用人口学/专病信息 */
    var patientsSex: String? = null,
    var patientsDOB: String? = null,
    var patientsHeight: String? = null,
    var patientsWeight: String? = null,
    var patientsBmi: String? = null,
    var patientsBsa: String? = null,
    var patientsOccupation: String? = null,
    var occupationType: String? = null,
    var environmentalExposure: String? = null,
    var eduLevel: String? = null,
    var ethnicity: String? = null,
    var marry: String? = null,
    var aboBlood: String? = null,
    var rhBlood: String? = null,
    var lifeStyle: String? = null,
    var patientsPhone: String? = null,
    var patientsPostcode: String? = null,
    var patientsAddress: String? = null,
    var patientsComments: String? = null,
    var contactName: String? = null,
    var contactPhone: String? = null,
    var contactRelationship: String? = null,

    /** 行政区划名称/代码 */
    var nation: String? = null,

    var province: String? = null,
    var provinceCode: String? = null,
    var city: String? = null,
    var cityCode: String? = null,
    var county: String? = null,
    var countyCode: String? = null,

    /** 现居行政区划 */
    var resideProvince: String? = null,
    var resideCity: String? = null,
    var resideCounty: String? = null,
    var resideAddress: String? = null,

    var lastUpdate: String? = null,

    /** 既往史/手术史 */
    var pastHistory: String? = null,
    var operationHistory: String? = null,

    /** 年龄字段 */
    var patientsAge: String? = null,
    var patientsCompletion: Int? = null,
    var age: Int? = null,
    var ageDays: Int? = null
) : Serializable
