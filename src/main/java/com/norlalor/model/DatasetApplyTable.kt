/*
 * Holds one dataset usage application as a mutable record: applicant and department, target module
 * and owner, request details, patient counts and review outcome.
 */
package com.norlalor.model

/**
 * equals, hashCode, copy and toString use every constructor property; since all are var, changing
 * one after storing the object in a hash-based collection breaks lookups.
 */
data class DatasetApplyTable(

    //申请人部门
    var applicantDeptId:String,
    var applicantDeptName:String,
    //申请人
    var applicantId: String,
    var applicantName:String,

    //申请时间
    var applyTime: String,

    //审核意见、审核时间和审核人
    var approveComment: String?,
    var approveTime: String?,
    var approverId: String?,
    var approverName: String?,
    var femaleCount: String?,
    //申请使用字段
    var fields: String?,

    //申请文件
    var filePath: String?,
    var googleQuery: String?,

    //申请编号
    var id:String?,
    var isAllUsage: Boolean,
    var maleCount: Int?,
    var moduleId: String,
    var moduleName: String,

    //拥有者
    var ownerId:String,
    var ownerName:String,
    var patientCount: Int?,
    //申请理由
    var reason: String?,
    //审批状态
    var status: String?,
    //申请标题
    var title: String?,
    //更新时间
    var updatedTime: String?,

    //申请开放时间
    var validFrom:String?,
    var validTo: String?

)
