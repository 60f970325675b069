/*
 * Formats AI task timestamps and attachment details for display, and resolves download paths to
 * absolute URLs. Timestamps are parsed by DateTimeUtils.parseFlexible and bucketed by elapsed
 * time: just now, minutes, hours, then a short date. fileMeta combines the formatted file size
 * with that relative time.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.norlalor.utils.FileUtils
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R

/**
 * AI 任务模块跨屏共用的纯格式化工具：相对时间、附件文件名/元信息、下载地址解析。
 *
 * 文件大小复用 [FileUtils.formatFileSize]，日期复用 [DateTimeUtils]。
 */
object AiTaskFormat {

    /**
     * 接口时间戳 → 相对时间。
     * 解析失败时原样返回，避免出现空白。
     */
    fun relativeTime(raw: String?): String {
        // A null raw value yields an empty string. An unparseable one is returned unchanged.
        val ms = parseTime(raw) ?: return raw ?: ""
        // A timestamp in the future gives a negative diff, which falls into the "just now" branch.
        val diff = System.currentTimeMillis() - ms
        val min = diff / 60_000L
        return when {
            min < 1 -> AppStrings.get(R.string.date_just_now)
            min < 60 -> AppStrings.quantity(R.plurals.date_minutes_ago, min.toInt(), min.toInt())
            // At this point at least 60 minutes have passed. For example, 150 minutes gives h = 2,
            // and anything from 24 hours on shows a short date instead.
            diff / 3_600_000L < 24 -> {
                val h = (diff / 3_600_000L).toInt()
                AppStrings.quantity(R.plurals.date_hours_ago, h, h)
            }
            else -> DateTimeUtils.formatShortDateTime(ms)
        }
    }

    private fun parseTime(raw: String?): Long? = DateTimeUtils.parseFlexible(raw)

    /** 展示用文件名：优先 baseName；空时返回本地化兜底。 */
    fun fileName(file: AiTaskAttachment?): String =
        file?.baseName?.takeIf { it.isNotBlank() }
            ?: AppStrings.get(R.string.ai_task_attachment_fallback)

    /** 附件元信息行：`大小 · 时间`，缺失项自动省略；全缺时为空串。 */
    fun fileMeta(file: AiTaskAttachment?): String {
        if (file == null) return ""
        val parts = ArrayList<String>(2)
        // A size of zero or below is left out, the same as a missing size.
        file.fileSize?.takeIf { it > 0 }?.let { parts.add(FileUtils.formatFileSize(it)) }
        file.createdAt?.takeIf { it.isNotBlank() }?.let { parts.add(relativeTime(it)) }
        return parts.joinToString(" · ")
    }

    /**
     * 解析可下载地址：相对路径补到 API 基地址所在域；
     * 已是 http(s) 绝对地址直接返回；null / 空串返回 null。
     */
    fun resolveDownloadUrl(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        if (raw.startsWith("http://", ignoreCase = true) ||
            raw.startsWith("https://", ignoreCase = true)
        ) {
            return raw
        }
        // A path without a leading slash gets one, so "files/a.pdf" becomes "/files/a.pdf" before
        // it is appended to the base.
        val path = if (raw.startsWith("/")) raw else "/$raw"
        // 基地址形如 https://host/api/v1，去掉 /v1 仅留主机与 api 前缀
        val base = "https://server.example/api/v1".removeSuffix("/v1")
        return base + path
    }
}
