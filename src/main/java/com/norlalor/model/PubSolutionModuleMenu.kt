package com.norlalor.model

import java.io.Serializable

/**
 * 诊疗方案模块菜单项。
 */
data class PubSolutionModuleMenu(
    /** 模块所属方案类型 */
    val menuType: String,
    /** 所属模块的操作阶段 */
    val opStage: String?,
    /** 菜单标题 */
    val menuTitle: String,
    /** 菜单英文标题 */
    val englishTitle: String? = null,
    /** 菜单标识码 */
    val menuCode: String,
    /** 所属模块id */
    val moduleId: String?,
    /** 跳转表单ID */
    val formId: String?,
    /** 是否可以导入表单列表显示 */
    val showImportBar: Int,
    /** 展示顺序 */
    val showOrder: Int,
    /** 图标路径 */
    val iconURL: String,
    /** 完成数 */
    val completion: Int?,
    /** 必填项完成数 */
    val notnullCompletion: Int?,
    /** 跳转网页链接 */
    val url: String? = null,
    /** 点击状态图标路径 */
    val clickIconUrl: String? = null,
    /** 菜单对应的患者数据ID */
    val dataId: String? = null,
    /** 是否通用型数据 1是 0不是 */
    val isUniversal: Int? = null,
    /** 计划填写时间 */
    val dataPlanDate:String? = null,
    /** 子模块列表 */
    val subMenus: List<PubSolutionModuleMenu>? = null,
    /** 客户端是否已完成 **/
    val finished:Boolean = false
) : Serializable
