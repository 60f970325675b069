package com.norlalor.model

import java.io.Serializable

/**
 * 模块数据模型
 * @property saveMaskRules 脱敏规则/保存规则
 * @property exportMaskRules 脱敏规则/导出规则
 */
data class PubOperationModule(
    val id: String, /*模块编号*/
    val moduleTitle: String, /*模块主题*/
    val moduleEnglish: String?, /*模块英文标题*/
    val showOrder: Int?, /*显示顺序*/
    val moduleIcon: String?, /*模块图标*/
    val moduleType: Int, /*攻略类型*/
    val isQueue: Int, /*是否作为队列任务*/
    val randomization: String? = null, /*模块随机化*/
    val securityLevel: Int? = null, /*安全级别*/
    val moduleTypeName: String? = null, /*攻略类型名称*/
    val groupName: String? = null, /*攻略所属分组*/
    val groupRatio: String? = null, /*分组比例*/
    val groupCoefficient: String? = null, /*分组系数*/
    val about: String? = null, /*说明*/
    val isPublic: Int? = null, /*是否公开*/
    val isInformedConsent: Int? = null, /*是否知情同意*/
    val independent: Int? = null,
    val queueType: String? = null, /*队列类型*/

    val queueAuthType: Int? = null, /*队列授权类型*/
    val queueModuleId: String? = null, //关联队列模块编号
    val saveMaskRules: String? = null, /*保存规则*/
    val exportMaskRules: String? = null, /*导出规则*/
    var isFirst : Boolean = false,   //是否为第一个
    var isLast : Boolean = false,    //是否为最后一个
    var isMiddle: Boolean = false,   //是否为中间
    var isSingle: Boolean = false,  //是否为单独

) : Serializable
