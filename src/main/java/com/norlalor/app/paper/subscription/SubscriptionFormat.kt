/*
 * Turns a PubMedSubscription into the text, drawables and colors shown on subscription cards, and
 * counts nodes in the topic tree for selection. Stored JSON string arrays are decoded by jsonList,
 * which excludeTerms and scopeText build on. pushSummary picks a template by push mode and fills
 * it from hourText, weekdayName and langLabel. The three status helpers test a failed last run
 * before the enabled flag, so a failed run shows the warning style even when the subscription is
 * disabled. The tree helpers recurse over childList, and nothing here holds state between calls.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import com.norlalor.model.PubMedSubscription
import com.norlalor.model.PubMedTopicNode
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import org.json.JSONArray
import java.util.Locale

object SubscriptionFormat {
    const val MODE_OFF = "OFF"
    const val MODE_DAILY = "DAILY"
    const val MODE_WEEKLY = "WEEKLY"
    const val MODE_MONTHLY = "MONTHLY"
    const val LANG_ZH = "ZH"
    const val LANG_SOURCE = "SOURCE"
    const val STATUS_OK = "OK"
    const val STATUS_FAILED = "FAILED"

    const val MAX_PER_USER = 20
    const val MAX_TOPIC = 50
    const val WIDE_TOTAL = 5000

    /** 解析 JSON 字符串数组（跳过空白项）；解析失败返回空列表。 */
    fun jsonList(raw: String?): List<String> {
        if (raw.isNullOrBlank()) return emptyList()
        // Input that is not a JSON array throws and yields an empty list, and blank entries are
        // dropped, so callers never see empty terms.
        return try {
            val arr = JSONArray(raw)
            val out = mutableListOf<String>()
            for (i in 0 until arr.length()) {
                val s = arr.optString(i)
                if (s.isNotBlank()) out.add(s)
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun excludeTerms(sub: PubMedSubscription): List<String> = jsonList(sub.excludeTermsJson)

    fun excludeTypes(sub: PubMedSubscription): List<String> = jsonList(sub.excludeTypesJson)

    /**
     * A null hour falls back to 8, giving "08:00", and 14 gives "14:00"; Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    fun hourText(hour: Int?): String = String.format(Locale.US, "%1\$02d:00", hour ?: 8)

    fun langLabel(context: Context, sub: PubMedSubscription): String =
        if (sub.pushLanguage == LANG_SOURCE) {
            context.getString(R.string.paper_sub_lang_source)
        } else {
            context.getString(R.string.paper_sub_lang_zh)
        }

    /** 订阅卡规则摘要：含节律、推送时、语言。 */
    fun pushSummary(context: Context, sub: PubMedSubscription): String {
        val hour = hourText(sub.pushHour)
        // Only OFF, DAILY and MONTHLY are matched explicitly, so WEEKLY, null or any unknown mode
        // all get the weekly summary. Monthly shows day 1 when pushDay is null.
        return when (sub.pushMode) {
            MODE_OFF -> context.getString(R.string.paper_sub_mode_off)
            MODE_DAILY -> context.getString(R.string.paper_sub_summary_daily, hour, langLabel(context, sub))
            MODE_MONTHLY -> context.getString(
                R.string.paper_sub_summary_monthly, sub.pushDay ?: 1, hour, langLabel(context, sub)
            )
            else -> context.getString(
                R.string.paper_sub_summary_weekly,
                weekdayName(context, sub.pushWeekday),
                hour,
                langLabel(context, sub)
            )
        }
    }

    /** 订阅卡筛选范围摘要：起始年限与排除词拼接；都为空返回空串。 */
    fun scopeText(context: Context, sub: PubMedSubscription): String {
        val parts = mutableListOf<String>()
        // Each part is added only when present, so yearFrom 2020 plus two terms gives two parts
        // joined by the join string, and neither gives "".
        sub.yearFrom?.let { parts.add(context.getString(R.string.paper_sub_scope_year_fmt, it)) }
        val terms = excludeTerms(sub)
        if (terms.isNotEmpty()) {
            parts.add(context.getString(R.string.paper_sub_scope_exclude_fmt, terms.joinToString("、")))
        }
        return parts.joinToString(context.getString(R.string.paper_sub_scope_join))
    }

    /** 下次推送摘要；OFF 或无 nextRunTime 时返回空串。 */
    fun nextText(context: Context, sub: PubMedSubscription): String {
        if (sub.pushMode == MODE_OFF) return ""
        val short = shortDate(sub.nextRunTime)
        // shortDate returns "" only for a null or blank time, so an unparseable time is still
        // shown as its raw text.
        if (short.isBlank()) return ""
        return context.getString(R.string.paper_sub_next_fmt, short)
    }

    fun weekdayName(context: Context, weekday: Int?): String {
        val names = context.resources.getStringArray(R.array.paper_weekday_names)
        // The weekday is 1-based and null counts as 1. Out-of-range values are clamped: 0 maps to
        // the first name, and 9 with seven names maps to the last.
        return names[((weekday ?: 1) - 1).coerceIn(0, names.size - 1)]
    }

    fun statusLabel(context: Context, sub: PubMedSubscription): String = when {
        // The failure check comes first, so it outranks the enabled flag.
        sub.lastRunStatus == STATUS_FAILED -> context.getString(R.string.paper_sub_status_warn)
        !sub.enabled -> context.getString(R.string.paper_sub_status_off)
        else -> context.getString(R.string.paper_sub_status_on)
    }

    fun statusBackground(sub: PubMedSubscription): Int = when {
        sub.lastRunStatus == STATUS_FAILED -> R.drawable.bg_paper_status_warn
        !sub.enabled -> R.drawable.bg_paper_status_off
        else -> R.drawable.bg_paper_status
    }

    fun statusTextColor(sub: PubMedSubscription): Int = when {
        sub.lastRunStatus == STATUS_FAILED -> R.color.home_ctx_danger
        !sub.enabled -> R.color.home_text_3
        else -> R.color.home_accent
    }

    fun failText(sub: PubMedSubscription): String? =
        if (sub.lastRunStatus == STATUS_FAILED) sub.lastRunMsg else null

    /** 卡片 / 详情：时间转短格式；解析失败返回原文。 */
    fun shortDate(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val time = DateTimeUtils.parseFlexible(raw) ?: return raw
        return DateTimeUtils.formatShortDateTime(time)
    }

    /** 递归拍平成 topicId → 节点 Map（含自身）。 */
    fun flatten(tree: List<PubMedTopicNode>): LinkedHashMap<String, PubMedTopicNode> {
        val map = linkedMapOf<String, PubMedTopicNode>()
        fun walk(nodes: List<PubMedTopicNode>) {
            nodes.forEach { node ->
                node.topicId?.let { map[it] = node }
                walk(node.childList)
            }
        }
        walk(tree)
        return map
    }

    /** 节点自身 + 全部后代的节点数。 */
    fun subtreeSize(node: PubMedTopicNode): Int =
        1 + node.childList.sumOf { subtreeSize(it) }

    /** 用户在子树中已勾选的节点数，祖先勾选视作覆盖。 */
    fun coveredCount(node: PubMedTopicNode, checked: Set<String>, ancestorChecked: Boolean = false): Int {
        // Once a node counts as covered, that is passed down, so a checked parent with two
        // unchecked leaf children counts 3.
        val self = ancestorChecked || node.topicId?.let { it in checked } == true
        return (if (self) 1 else 0) +
            node.childList.sumOf { coveredCount(it, checked, self) }
    }
}
