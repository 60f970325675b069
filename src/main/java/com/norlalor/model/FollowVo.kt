/*
 * Holds one follow-up record as loosely typed, nullable fields, together with mutable list-UI
 * flags, and derives display values from it. The row key, title and date each fall back through
 * alternative fields. The visit status is chosen in a fixed order: the normalized API result, then
 * a recognised followStatus, then local overdue inference from the overdue flag or a passed plan
 * date.
 */
package com.norlalor.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fields typed Any? accept whatever shape the payload carries, so readers such as isOverdueFlag
 * must type-check them. The var flags are mutable UI state.
 */
data class FollowVo(
    val ageDays: Any? = null,
    val confirmOrderDate: String? = null,
    val contactPhone: String? = null,
    val deathDate: String? = null,
    val deptId: String? = null,
    val deptName: String? = null,
    val effectiveTime: Any? = null,
    val examineNames: String? = null,
    val fileNumber: String? = null,
    val followDate: String? = null,
    val followId: String? = null,
    val followStatus: String? = null,
    val followTitle: String? = null,
    val followType: String? = null,
    val isSucceed: String? = null,
    val incompleteReason: String? = null,
    val isDead: Any? = null,
    val lastFollowDate: String? = null,
    val lastFollowStage: String? = null,
    val lastNoticeDate: String? = null,
    val memo: String? = null,
    val moduleAlias: String? = null,
    val moduleId: String? = null,
    val moduleName: Any? = null,
    val noticeCount: Any? = null,
    val operationId: String? = null,
    val overdue: Any? = null,
    val patientID: String? = null,
    val patientIndex: String? = null,
    val patientName: String? = null,
    val patientPhone: String? = null,
    val patientSex: String? = null,
    val patientsAddress: String? = null,
    val patientsAge: String? = null,
    val patientsCertificate: String? = null,
    val planFollowDate: String? = null,
    val solutionId: String? = null,
    val solutionTime: String? = null,
    val studyDate: String? = null,
    val typeCategory: String? = null,
    val typeName: String? = null,

    var isSelect: Boolean? = false,
    var isExpand: Boolean = false,
    var isExpandAble: Boolean = false,
    var isSelectedAble: Boolean = false,
    var stages: List<Stage>? = null,


    val menuTitle: String? = null,
    val dataId: String? = null,
    val menuCode: String? = null,
    val dataPlanDate: String? = null,
    val planId: String? = null
): Serializable {

    // 获取唯一标识（优先使用 dataId，如果没有则使用 followId）
    val dataKey: String? get() {
        // Only null triggers the fallback, so a blank dataId is still returned as the key.
        return dataId ?: followId
    }

    // 获取展示标题（优先使用 menuTitle，如果没有则使用 followTitle 或 typeName）
    val rowTitle: String get() {
        // Blank titles are skipped, but typeName is returned even when it is blank.
        return menuTitle?.takeIf { it.isNotBlank() }
            ?: followTitle?.takeIf { it.isNotBlank() }
            ?: typeName
            ?: ""
    }

    // 获取展示日期（优先使用 followDate，如果没有则使用 dataPlanDate）
    fun getRowDate(): String? {
        return followDate?.takeIf { it.isNotBlank() } ?: dataPlanDate
    }

    /** 列表展示的「年月日」：取 [getRowDate] 的前 10 位 */
    val rowDateText: String get() {
        val raw = getRowDate()
        // For a "yyyy-MM-dd HH:mm:ss" timestamp this keeps the date part. Shorter strings are kept
        // whole.
        return raw?.take(10) ?: ""
    }

    /** 随访状态：优先使用接口字段归一化结果，其次使用 followStatus，否则按本地逾期推断 */
    val visitStatus: String get() {
        val normalized = FollowVisitStatusRules.normalizeFromApi(isSucceed, incompleteReason)
        if (normalized.isNotBlank()) return normalized
        // followStatus is used only when it appears in the rule's option list, so unknown values
        // fall through to inference.
        if (FollowVisitStatusRules.getOptions().contains(followStatus)) {
            return followStatus!!
        }
        // An overdue flag is ignored once the status is one of the two finished values.
        if (isOverdueFlag() && followStatus !in listOf("已完成", "已结束")) {
            return "逾期未完成"
        }
        if (followDate.isNullOrBlank() && isPlanDatePassed()) {
            return "逾期未完成"
        }
        return ""
    }

    private fun isPlanDatePassed(): Boolean {
        // Shorter values give false, so a malformed plan date never marks a record overdue.
        val planDate = dataPlanDate?.take(10)?.takeIf { it.length == 10 } ?: return false
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(Date())
        // Zero-padded yyyy-MM-dd strings sort chronologically, so string comparison works; today
        // uses the device's default time zone.
        return planDate < today
    }

    private fun isOverdueFlag(): Boolean {
        // An overdue value of 1.5 counts as 1, because toInt truncates it.
        return when (val v = overdue) {
            is Boolean -> v
            is String -> v.equals("true", ignoreCase = true) || v == "是" || v == "1"
            is Number -> v.toInt() == 1
            else -> false
        }
    }

    // 选择页按 Java 访问方法的写法读写这些标记
    @JvmName("expandAbleOf") fun isExpandAble() = isExpandAble
    @JvmName("selectedAbleOf") fun isSelectedAble() = isSelectedAble
    @JvmName("selectOf") fun isSelect() = isSelect
    @JvmName("expandAbleTo") fun setExpandAble(v: Boolean) { isExpandAble = v }
    @JvmName("selectedAbleTo") fun setSelectedAble(v: Boolean) { isSelectedAble = v }
    @JvmName("expandTo") fun setExpand(v: Boolean) { isExpand = v }
    @JvmName("selectTo") fun setSelect(v: Boolean?) { isSelect = v }
    @JvmName("stagesTo") fun setStages(v: List<Stage>?) { stages = v }
}
