/*
 * Holds the fixed Chinese option lists used by trial forms and turns stored values into display
 * text. The plain lists hold raw values that double as keys of a private map from value to string
 * resource. optionLabel looks a value up in that map, resolves it through AppStrings, and falls
 * back to the value itself. The site-role and ethics lists pair a stored code with a Chinese
 * value, so their label functions go from code to value to localized text. Recruitment status is
 * stored as an index into its list, and isRecruitmentClosed also relies on that index.
 */
package com.norlalor.utils

import com.norlalor.model.trial.TrialInfo
import com.garrivel.aiyiyun.R

object TrialConstants {
    /**
     * Each value in these lists is both what gets stored and a key in OPTION_LABEL_RES, so editing
     * a string here without editing the map leaves it shown untranslated.
     */
    val TRIAL_CLASSIFICATION_OPTIONS = listOf(
        "药物临床试验",
        "医疗器械临床试验",
        "生物医学新技术临床研究"
    )

    val TRIAL_NATURE_OPTIONS = listOf(
        "干预性试验",
        "观察性研究",
        "其他"
    )

    val DRUG_TRIAL_PHASE_OPTIONS = listOf(
        "I期",
        "II期",
        "III期",
        "IV期"
    )

    val DEVICE_TRIAL_PHASE_OPTIONS = listOf(
        "探索性研究",
        "确证性研究",
        "前市场研究",
        "上市后研究"
    )

    val RANDOMIZATION_OPTIONS = listOf("区组随机化", "连续入组")

    val BLINDING_OPTIONS = listOf("开放性", "单盲", "双盲")

    val TRIAL_SCOPE_OPTIONS = listOf("单中心研究", "多中心研究")

    val DESIGN_TYPE_OPTIONS = listOf("单组", "多组")

    val TIME_DESIGN_OPTIONS = listOf("前瞻性", "回顾性")

    val CONTROL_SETTING_OPTIONS = listOf("安慰剂", "阳性对照", "无对照")

    val DEVICE_TYPE_OPTIONS = listOf(
        "通用医疗器械",
        "体外诊断设备（IVD）"
    )

    val DEVICE_CLASS_OPTIONS = listOf("I类", "II类", "III类")

    /**
     * Order matters: status is kept as an index into this list, read by recruitmentStatusLabel and
     * by the checks for 3 and 4 in isRecruitmentClosed.
     */
    val RECRUITMENT_STATUS_OPTIONS = listOf(
        "未开始",
        "进行中",
        "暂停",
        "已完成",
        "已结束"
    )

    /**
     * The first element is the stored code and the second is the Chinese value that serves as the
     * label lookup key.
     */
    val SITE_ROLE_OPTIONS: List<Pair<String, String>> = listOf(
        "SPONSOR" to "申办中心",
        "LEAD" to "牵头中心",
        "PARTICIPANT" to "参与中心"
    )

    val ETHICS_REVIEW_RESULT_OPTIONS: List<Pair<String, String>> = listOf(
        "AGREE" to "同意",
        "REJECT" to "驳回"
    )

    const val TRIAL_TYPE_IIT = "IIT"
    const val TRIAL_TYPE_IST = "IST"

    /**
     * Any other input, including null, yields an empty string.
     */
    fun trialTypeLabel(value: String?): String = when (value) {
        TRIAL_TYPE_IIT -> "IIT"
        TRIAL_TYPE_IST -> "IST"
        else -> ""
    }

    fun siteRoleLabel(value: String?): String {
        // A known code such as "LEAD" maps to "牵头中心" and then to its resource text; an unknown
        // code is returned as is, and null becomes "-".
        return SITE_ROLE_OPTIONS.find { it.first == value }?.let { optionLabel(it.second) } ?: (value ?: "-")
    }

    fun ethicsResultLabel(value: String?): String {
        return ETHICS_REVIEW_RESULT_OPTIONS.find { it.first == value }?.let { optionLabel(it.second) } ?: (value ?: "-")
    }

    private val OPTION_LABEL_RES = mapOf(
        "药物临床试验" to R.string.trial_opt_drug,
        "医疗器械临床试验" to R.string.trial_opt_device,
        "生物医学新技术临床研究" to R.string.trial_opt_new_tech,
        "干预性试验" to R.string.trial_opt_interventional,
        "观察性研究" to R.string.trial_opt_observational,
        "其他" to R.string.trial_opt_other,
        "I期" to R.string.trial_opt_phase_i,
        "II期" to R.string.trial_opt_phase_ii,
        "III期" to R.string.trial_opt_phase_iii,
        "IV期" to R.string.trial_opt_phase_iv,
        "探索性研究" to R.string.trial_opt_exploratory,
        "确证性研究" to R.string.trial_opt_confirmatory,
        "前市场研究" to R.string.trial_opt_pre_market,
        "上市后研究" to R.string.trial_opt_post_market,
        "区组随机化" to R.string.trial_opt_block_random,
        "连续入组" to R.string.trial_opt_consecutive,
        "开放性" to R.string.trial_opt_open_label,
        "单盲" to R.string.trial_opt_single_blind,
        "双盲" to R.string.trial_opt_double_blind,
        "单中心研究" to R.string.trial_opt_single_center,
        "多中心研究" to R.string.trial_opt_multi_center,
        "单组" to R.string.trial_opt_single_arm,
        "多组" to R.string.trial_opt_multi_arm,
        "前瞻性" to R.string.trial_opt_prospective,
        "回顾性" to R.string.trial_opt_retrospective,
        "安慰剂" to R.string.trial_opt_placebo,
        "阳性对照" to R.string.trial_opt_positive_control,
        "无对照" to R.string.trial_opt_no_control,
        "通用医疗器械" to R.string.trial_opt_device_general,
        "体外诊断设备（IVD）" to R.string.trial_opt_device_ivd,
        "I类" to R.string.trial_opt_class_i,
        "II类" to R.string.trial_opt_class_ii,
        "III类" to R.string.trial_opt_class_iii,
        "未开始" to R.string.trial_opt_status_not_started,
        "进行中" to R.string.trial_opt_status_ongoing,
        "暂停" to R.string.trial_opt_status_paused,
        "已完成" to R.string.trial_opt_status_completed,
        "已结束" to R.string.trial_opt_status_ended,
        "申办中心" to R.string.trial_opt_site_sponsor,
        "牵头中心" to R.string.trial_opt_site_lead,
        "参与中心" to R.string.trial_opt_site_participant,
        "同意" to R.string.trial_opt_ethics_agree,
        "驳回" to R.string.trial_opt_ethics_reject
    )

    fun optionLabel(value: String?): String {
        // Null becomes an empty string, while blank strings are returned unchanged without a
        // lookup.
        if (value.isNullOrBlank()) return value ?: ""
        // Values with no map entry, such as free text, are shown exactly as given.
        return OPTION_LABEL_RES[value]?.let { AppStrings.get(it) } ?: value
    }

    fun optionsPairs(options: List<String>): List<Pair<String, String>> =
        options.map { it to optionLabel(it) }

    /**
     * Non-numeric input gives "". A value like 2.7 truncates to 2 and yields the label of "暂停". An
     * out-of-range index such as 9 or -1 makes getOrNull return null, which optionLabel turns into
     * "".
     */
    fun recruitmentStatusLabel(v: Any?): String =
        (v as? Number)?.toInt()?.let { RECRUITMENT_STATUS_OPTIONS.getOrNull(it).let(::optionLabel) } ?: ""

    /**
     * A null item counts as open, and ended == true closes it whatever the status. A null status
     * also counts as open.
     */
    fun isRecruitmentClosed(item: TrialInfo?): Boolean {
        if (item == null) return false
        if (item.ended == true) return true
        // Status indices 3 and 4 are "已完成" and "已结束"
        return item.recruitmentStatus?.let { it == 3 || it == 4 } ?: false
    }
}
