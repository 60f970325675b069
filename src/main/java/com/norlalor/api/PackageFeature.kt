/*
 * Collects the capability codes as compile-time string constants, each value spelled exactly like
 * its constant name and grouped by prefix: MENU_ for menu entries, CAP_ for capabilities and ORG_
 * for organization actions. Because they are const val, they can serve as when branch labels and
 * annotation arguments, and codes are compared by plain string equality, so two constants with
 * equal values could not be told apart.
 */
package com.norlalor.api

/**
 * 包能力 code 常量。
 */
object PackageFeature {

    // ---- 菜单资源 ----
    const val MENU_IMAGING = "MENU_IMAGING"
    /**
     * Editing one of these values changes the code itself, not only the Kotlin name, because each
     * value repeats its name.
     */
    const val MENU_QUEUE = "MENU_QUEUE"
    /**
     * MENU_TRIAL and MENU_FOLLOW have no CAP_ counterparts in this object.
     */
    const val MENU_TRIAL = "MENU_TRIAL"
    const val MENU_FOLLOW = "MENU_FOLLOW"
    /**
     * MENU_AI_LAB is separate from the CAP_AI_ codes below, which each keep their own distinct
     * values.
     */
    const val MENU_AI_LAB = "MENU_AI_LAB"
    const val MENU_LITERATURE = "MENU_LITERATURE"
    const val MENU_DATASET = "MENU_DATASET"

    /** 应用广场入口。 */
    const val MENU_APP_PLAZA = "MENU_APP_PLAZA"

    /** AI 编程。 */
    const val CAP_AI_PROJECT = "CAP_AI_PROJECT"

    /** 队列总览。 */
    const val CAP_QUEUE_DASHBOARD = "CAP_QUEUE_DASHBOARD"

    /** 队列患者。 */
    const val CAP_QUEUE_PATIENT = "CAP_QUEUE_PATIENT"

    /** 影像队列。 */
    const val CAP_QUEUE_IMAGE = "CAP_QUEUE_IMAGE"

    /** 影像队列「影像上传」。 */
    const val CAP_QUEUE_IMAGE_UPLOAD = "CAP_QUEUE_IMAGE_UPLOAD"

    /** AI 建模。 */
    const val CAP_AI_MODEL = "CAP_AI_MODEL"

    /** AI 影像。 */
    const val CAP_AI_IMAGING = "CAP_AI_IMAGING"

    /** AI 创建应用。 */
    const val CAP_AI_APP_CREATE = "CAP_AI_APP_CREATE"

    /** AI 公共 GPU。 */
    const val CAP_AI_GPU = "CAP_AI_GPU"

    /** 文献订阅。 */
    const val CAP_LITERATURE_SUBSCRIBE = "CAP_LITERATURE_SUBSCRIBE"

    // ---- 能力权限 ----
    const val CAP_QUEUE_ANALYSIS = "CAP_QUEUE_ANALYSIS"
    /** 质控。 */
    const val CAP_QUEUE_QC = "CAP_QUEUE_QC"
    /** 统计推断。 */
    const val CAP_QUEUE_STAT_INFER = "CAP_QUEUE_STAT_INFER"
    /** 描述统计。 */
    const val CAP_QUEUE_STAT_DESC = "CAP_QUEUE_STAT_DESC"
    /** 多中心。 */
    const val CAP_QUEUE_MULTI_CENTER = "CAP_QUEUE_MULTI_CENTER"
    /** 多项目。 */
    const val CAP_QUEUE_MULTI_PROJECT = "CAP_QUEUE_MULTI_PROJECT"
    /** 导出。 */
    const val CAP_QUEUE_EXPORT = "CAP_QUEUE_EXPORT"
    /** 导出审批。 */
    const val CAP_QUEUE_EXPORT_APPROVAL = "CAP_QUEUE_EXPORT_APPROVAL"

    /** HIS 接入。 */
    const val CAP_QUEUE_HIS = "CAP_QUEUE_HIS"

    /** 搜索。 */
    const val CAP_QUEUE_SEARCH = "CAP_QUEUE_SEARCH"

    /** 标注。 */
    const val CAP_QUEUE_ANNOTATION = "CAP_QUEUE_ANNOTATION"

    /** 金标准。 */
    const val CAP_QUEUE_GOLD_STANDARD = "CAP_QUEUE_GOLD_STANDARD"

    /** 知识图谱。 */
    const val CAP_QUEUE_KG = "CAP_QUEUE_KG"

    /** CRF。 */
    const val CAP_QUEUE_CRF = "CAP_QUEUE_CRF"

    // ---- 数据集 ----
    const val CAP_DATASET_PUBLISH = "CAP_DATASET_PUBLISH"     // 发布
    const val CAP_DATASET_TRADE = "CAP_DATASET_TRADE"         // 交易
    /**
     * The three dataset codes use the CAP_DATASET_ prefix rather than CAP_QUEUE_, unlike most
     * capability codes above.
     */
    const val CAP_DATASET_DOWNLOAD = "CAP_DATASET_DOWNLOAD"   // 下载

    // ---- 生物标本库 ----
    const val CAP_QUEUE_BIOSPECIMEN = "CAP_QUEUE_BIOSPECIMEN"

    // ---- 组织（团队 / 部门 / 成员）----
    /** 创建团队。 */
    const val ORG_TEAM_CREATE = "ORG_TEAM_CREATE"

    /** 创建部门。 */
    const val ORG_DEPT_CREATE = "ORG_DEPT_CREATE"

    /** 邀请成员。 */
    const val ORG_MEMBER_INVITE = "ORG_MEMBER_INVITE"

    // ---- 组织接入 ----
    const val ORG_ACCESS = "ORG_ACCESS"

    // ---- 安全 ----
    const val CAP_SECURITY = "CAP_SECURITY"

    /** 终端授权。 */
    const val CAP_TERMINAL_AUTH = "CAP_TERMINAL_AUTH"

    // ---- MCP ----
    const val CAP_MCP = "CAP_MCP"
}
