/*
 * Turns Paper data into display strings. It localises article-type keys through a fixed table,
 * joins author lists in full or shortened form, and builds the journal/year line and the
 * identifier line. Every builder skips null or blank parts and joins the rest with a separator, so
 * a paper missing all of them yields an empty string.
 */
package com.norlalor.app.paper

import android.content.Context
import com.norlalor.model.Paper
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

object PaperDisplay {

    private const val MAX_BRIEF_AUTHORS = 3

    // ── 文章类型 → 本地化标签资源 ID ────────────
    private val ARTICLE_TYPE_LABELS: Map<String, Int> = mapOf(
        "research-article"    to R.string.paper_type_research_article,
        "review-article"      to R.string.paper_type_review_article,
        "case-report"         to R.string.paper_type_case_report,
        "brief-report"        to R.string.paper_type_brief_report,
        "rapid-communication" to R.string.paper_type_rapid_communication,
        "letter"              to R.string.paper_type_letter,
        "editorial"           to R.string.paper_type_editorial,
        "commentary"          to R.string.paper_type_commentary,
        "correction"          to R.string.paper_type_correction,
        "retraction"          to R.string.paper_type_retraction,
        "protocol"            to R.string.paper_type_protocol,
        "news"                to R.string.paper_type_news,
        "obituary"            to R.string.paper_type_obituary,
        "book-review"         to R.string.paper_type_book_review
    )

    /** 将文章类型键转为本地化标签；未知类型原样返回 */
    fun articleTypeLabel(type: String?): String {
        if (type.isNullOrBlank()) return ""
        val res = ARTICLE_TYPE_LABELS[type]
        // If AppStrings returns null for a known type, the raw key is shown instead.
        return if (res != null) AppStrings.get(res) ?: type else type
    }

    /** 所有已知文章类型键 */
    val articleTypeKeys: List<String> get() = ARTICLE_TYPE_LABELS.keys.toList()

    /** 作者全文（分号+空格分隔） */
    fun authorsText(authors: List<String>?): String = (authors ?: emptyList()).joinToString("; ")

    /** 作者缩略显示（前 N 作者 + 空格 + 作者总数提示） */
    fun authorsBriefText(context: Context, authors: List<String>?): String {
        val list = authors ?: emptyList()
        if (list.isEmpty()) return ""
        // Up to three authors are shown in full. With five, the result is the first three, then a
        // space, then the "more" string formatted with 5, the total count rather than the
        // remainder.
        if (list.size <= MAX_BRIEF_AUTHORS) return list.joinToString("; ")
        val head = list.take(MAX_BRIEF_AUTHORS).joinToString("; ")
        return head + " " + context.getString(R.string.paper_authors_more, list.size)
    }

    /** 期刊 + 发表年份 */
    fun metaText(paper: Paper): String {
        val parts = listOf(
            paper.journal?.takeIf { it.isNotBlank() },
            paper.pubYear?.toString()
        ).filterNotNull()
        return parts.joinToString(" · ")
    }

    /** ID 行：仅展示 PMID/PMCID/DOI */
    fun idsText(paper: Paper): String {
        val parts = listOf(
            paper.pmid?.takeIf { it.isNotBlank() }?.let { "PMID: $it" },
            paper.pmcid?.takeIf { it.isNotBlank() }?.let { "PMCID: $it" },
            paper.doi?.takeIf { it.isNotBlank() }?.let { "DOI: $it" }
        )
        return parts.filterNotNull().joinToString(" · ")
    }
}
