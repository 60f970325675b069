package com.norlalor.model.trial

import java.io.Serializable

/**
 * 试验信息数据模型
 */
data class TrialInfo(
    val id: String? = null,
    val trialType: String? = null,
    val trialClassification: String? = null,
    val trialNature: String? = null,
    val trialTitle: String? = null,
    val professionalTitle: String? = null,
    val schemeNumber: String? = null,
    val trialPhase: String? = null,


    val primaryObjective: String? = null,
    val secondaryObjective: String? = null,

    
    // 基础信息
    val indication: String? = null,
    val registrationNumber: String? = null,
    val icfVersion: String? = null,
    val recruitmentStatus: Int? = null,
    val trialStatusDisplay: String? = null,
    
    // 申办方信息
    val sponsor: String? = null,
    val sponsorContact: String? = null,
    val sponsorPhone: String? = null,
    val sponsorEmail: String? = null,
    val sponsorAddress: String? = null,
    val sponsorPostalCode: String? = null,
    val fundingSource: String? = null,
    
    // 研究者信息
    val principalInvestigator: String? = null,
    val principalInvestigatorPhone: String? = null,
    val principalInvestigatorEmail: String? = null,
    val piTitle: String? = null,
    val piSpecialty: String? = null,
    val leadInstitution: String? = null,
    val academicUnits: String? = null,
    val contactPerson: String? = null,
    val contactPhone: String? = null,
    val contactEmail: String? = null,
    
    // 设计信息
    val trialScope: String? = null,
    val randomization: String? = null,
    val groupRatio: String? = null,
    val groupCoefficient: String? = null,
    val designType: String? = null,
    val timeDesign: String? = null,
    val blinding: String? = null,

    // 终点与分配
    val primaryEndpoint: String? = null,
    val secondaryEndpoint: String? = null,
    val allocationRatio: String? = null,
    
    // 受试者信息
    val targetEnrollment: Int? = null,
    val purpose: String? = null,
    val ageMin: Any? = null,
    val ageMax: Any? = null,
    val genderRequirement: String? = null,
    val subjectType: String? = null,
    val bmiRange: String? = null,
    
    // 注册与时间信息
    val applicationNumber: String? = null,
    val applicationType: String? = null,
    val firstEnrollDate: String? = null,
    val terminationDate: String? = null,
    val firstPublicDate: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val firstEthicsDate: String? = null,
    val trialProtocolPath: String? = null,
    
    // 相关列表
    val groups: List<TrialGroup>? = null,
    val participantSites: List<ParticipantSite>? = null,
    val ethicsReviews: List<EthicsReview>? = null,
    val screenRequires: List<ScreenRequire>? = null,
    
    // 药物试验相关信息
    val drugGenericName: String? = null,
    val drugTradeName: String? = null,
    val drugDosageForm: String? = null,
    val drugRoute: String? = null,
    val drugSource: String? = null,
    val controlSetting: String? = null,
    val drugLogistics: String? = null,
    val drugType: String? = null,
    val drugAlias: String? = null,

    // 器械试验相关信息
    val deviceName: String? = null,
    val deviceType: String? = null,
    val deviceClass: String? = null,
    val deviceParams: String? = null,
    val deviceManual: String? = null,
    val deviceControl: String? = null,

    // 医疗技术试验相关信息
    val techName: String? = null,
    val techPrinciple: String? = null,
    val techValue: String? = null,
    val techSop: String? = null,
    val techSafety: String? = null,
    
    // 元数据
    val moduleId: String? = null,
    val isBelong: Boolean? = null,
    val isCenterAdmin: Boolean? = null,
    val ended: Boolean? = null,
    val creatorName: String? = null,
    val createTime: String? = null,
    val createBy: String? = null,
    val updateBy: String? = null,
    val updateTime: String? = null
) : Serializable
