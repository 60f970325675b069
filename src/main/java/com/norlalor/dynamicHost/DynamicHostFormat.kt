/*
 * Turns dynamic host instances, product specs, metrics and raw backend strings into display text,
 * colour resources and flags. Status codes run through statusIntOf before being mapped, so a null
 * instance or a null status falls through to the unknown or muted branch. Spec and size text is
 * built from positive values only, and numbers are rendered with trimNumber. Time strings go
 * through parseTimeMs, whose millisecond result feeds formatDateTime, countdownText and isUrgent
 * after the caller subtracts the current time.
 */
package com.norlalor.dynamicHost

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostMetrics
import com.norlalor.dynamicHost.model.DynamicHostSpec
import com.norlalor.dynamicHost.model.DynamicHostStatus
import com.norlalor.utils.AppStrings
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.format.DateTimeUtils
import com.google.gson.Gson
import com.garrivel.aiyiyun.R

/**
 * 动态云主机模块的展示格式化工具：状态、规格文案、价格、时间与资源指标。
 * 时间解析的统一入口为 [parseTimeMs]；解析失败返回 null，由调用方自行兜底。
 */
object DynamicHostFormat {

    /** 状态文案的字符串资源 id。 */
    @StringRes
    fun statusTextRes(inst: DynamicHostInstance?): Int = when (statusIntOf(inst)) {
        // A null status code matches none of the branches, so a missing instance or status shows
        // the unknown text.
        0 -> R.string.dynamic_host_status_pending_create
        1 -> R.string.dynamic_host_status_creating
        2 -> R.string.dynamic_host_status_running
        3 -> R.string.dynamic_host_status_stopped
        4 -> R.string.dynamic_host_status_expiring
        5 -> R.string.dynamic_host_status_expired
        6 -> R.string.dynamic_host_status_error
        else -> R.string.dynamic_host_status_unknown
    }

    /** 状态色点/文字颜色的 color 资源 id。 */
    @ColorRes
    fun statusColorRes(inst: DynamicHostInstance?): Int = when (statusIntOf(inst)) {
        // Status 5 has no branch of its own, so it gets the muted colour, the same as unknown and
        // null statuses.
        2 -> R.color.dh_status_running
        0, 1 -> R.color.dh_status_pending
        3, 4 -> R.color.dh_status_warn
        6 -> R.color.dh_status_error
        else -> R.color.dh_status_muted
    }

    /** 实例为 null 或无 status 时返回 null。 */
    fun statusIntOf(inst: DynamicHostInstance?): Int? = inst?.status?.toInt()

    /** 可用状态判定：null 不视作可用。 */
    fun isUsableStatus(status: Int?): Boolean = status != null && status in DynamicHostStatus.USABLE

    /**
     * This delegates to isUsableStatus, so a null instance or a null status is never counted as
     * usable.
     */
    fun isUsableInstance(inst: DynamicHostInstance?): Boolean = isUsableStatus(statusIntOf(inst))

    /**
     * The null check comes before the comparison, so a missing status can never equal RUNNING.
     */
    fun isRunningInstance(inst: DynamicHostInstance?): Boolean {
        val s = statusIntOf(inst)
        return s != null && s == DynamicHostStatus.RUNNING
    }

    /** 主标题：gpuModel 非空 → 型号×卡数；否则 specCode / instanceType；都为空则用通用文案。 */
    fun gpuTitleOf(inst: DynamicHostInstance?): String {
        val gpuModel = inst?.gpuModel
        // A model of "A100" with a gpuCount of 2.0 gives "A100×2", and a null gpuCount gives
        // "A100×1". A blank model skips to the fallback chain, which passes over null values only.
        if (!gpuModel.isNullOrBlank()) return gpuModel + "×" + (inst?.gpuCount?.toInt() ?: 1)
        return inst?.specCode
            ?: inst?.instanceType
            ?: AppStrings.get(R.string.dynamic_host_display_gpu_instance)
    }

    /** 产品规格主标题：gpuModel × 卡数；否则 specName / specCode。 */
    fun gpuTitleOf(spec: DynamicHostSpec?): String {
        val gpuModel = spec?.gpuModel
        if (!gpuModel.isNullOrBlank()) return gpuModel + "×" + (spec?.gpuCount?.toInt() ?: 1)
        return spec?.specName
            ?: spec?.specCode
            ?: AppStrings.get(R.string.dynamic_host_display_gpu_instance)
    }

    /** 规格文案：CPU·内存GB·系统盘GB·数据盘GB（仅拼接大于 0 的项）。 */
    fun specTextOf(inst: DynamicHostInstance?): String = buildList {
        // Each part is added only when it is present and above zero. For example, vcpu 8.0,
        // memoryGb 32.0 and systemDiskGb 0.0 produce the core text for "8", then " · ", then "32
        // GB".
        inst?.vcpu?.takeIf { it > 0.0 }?.let { add(AppStrings.get(R.string.dynamic_host_display_core_fmt, trimNumber(it))) }
        inst?.memoryGb?.takeIf { it > 0.0 }?.let { add("${trimNumber(it)} GB") }
        inst?.systemDiskGb?.takeIf { it > 0.0 }?.let { add(AppStrings.get(R.string.dynamic_host_display_system_disk_fmt, trimNumber(it))) }
        inst?.dataDiskGb?.takeIf { it > 0.0 }?.let { add(AppStrings.get(R.string.dynamic_host_display_data_disk_fmt, trimNumber(it))) }
    }.joinToString(" · ")

    /** 规格详情行：CPU 与内存 / 系统盘·数据盘 / 带宽（只显示有值字段）。 */
    fun specDetailLines(spec: DynamicHostSpec?): List<String> {
        if (spec == null) return emptyList()
        val lines = mutableListOf<String>()
        // The line is built when either value is positive, and the missing side shows "?". For
        // example, vcpu 4.0 with a null memoryGb fills the format with "4" and "?".
        if ((spec.vcpu ?: 0.0) > 0.0 || (spec.memoryGb ?: 0.0) > 0.0) {
            val cpu = spec.vcpu?.takeIf { it > 0.0 }?.let { trimNumber(it) } ?: "?"
            val mem = spec.memoryGb?.takeIf { it > 0.0 }?.let { trimNumber(it) } ?: "?"
            lines.add(AppStrings.get(R.string.dynamic_host_display_memory_fmt, cpu, mem))
        }
        val disks = listOfNotNull(
            spec.systemDiskGb?.takeIf { it > 0.0 }
                ?.let { AppStrings.get(R.string.dynamic_host_display_system_disk_compact_fmt, trimNumber(it)) },
            spec.dataDiskGb?.takeIf { it > 0.0 }
                ?.let { AppStrings.get(R.string.dynamic_host_display_data_disk_compact_fmt, trimNumber(it)) },
        )
        // Both disk sizes share one line joined by " / ", and the line is left out when neither
        // size is positive.
        if (disks.isNotEmpty()) lines.add(disks.joinToString(" / "))
        spec.bandwidthMbps?.takeIf { it > 0.0 }?.let {
            lines.add(AppStrings.get(R.string.dynamic_host_display_bandwidth_fmt, trimNumber(it)))
        }
        // The list has at most three lines: CPU and memory, disks, and bandwidth. It is empty when
        // the spec is null or no field is positive.
        return lines
    }

    /** 价格：金额单位为元 → 算力券。 */
    fun priceText(amount: Double?): String =
        if (amount == null) "—" else MoneyFormat.creditsFromYuan(amount)

    /** 产品规格每小时售价：priceHour（元）按小时价格式输出。 */
    fun priceHourText(spec: DynamicHostSpec?): String =
        spec?.priceHour?.let {
            // A null spec or priceHour makes let return null, and orEmpty then turns that into an
            // empty string.
            AppStrings.get(R.string.dynamic_host_price_hour_fmt, MoneyFormat.amountFromYuan(it))
        }.orEmpty()

    /** 整数值去掉小数部分，其余原样输出。 */
    fun trimNumber(value: Double): String =
        if (value == value.toLong().toDouble()) value.toLong().toString() else value.toString()

    /**
     * This formats the same way as priceText: null shows "—" and any other value is converted from
     * yuan.
     */
    fun amountText(estimated: Double?): String =
        if (estimated == null) "—" else MoneyFormat.creditsFromYuan(estimated)

    /**
     * Modes other than "hour" and "fixed" are shown as their raw value, and a null mode gives an
     * empty string.
     */
    fun chargeModeText(mode: String?): String = when (mode) {
        "hour" -> AppStrings.get(R.string.dynamic_host_billing_hourly)
        "fixed" -> AppStrings.get(R.string.dynamic_host_billing_fixed)
        else -> mode.orEmpty()
    }

    /**
     * The value goes to MoneyFormat.credits, not creditsFromYuan, so it is not treated as a yuan
     * amount.
     */
    fun balanceText(cents: Double?): String =
        if (cents == null) "—" else MoneyFormat.credits(cents)

    /** 取第一个 IP；原始值可能为 JSON 对象 {IpAddress:[...]} 或 JSON 数组，否则原样返回。 */
    fun firstIpOf(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val ip = raw.trim()
        // The trimmed "[]" is caught before parsing, so an empty array never reaches Gson.
        if (ip.isEmpty() || ip == "[]") return ""
        // Only input starting with '{' or '[' is parsed as JSON, and any other text is returned
        // trimmed.
        return if (ip[0] != '{' && ip[0] != '[') {
            ip
        } else {
            try {
                val obj = Gson().fromJson(ip, Any::class.java)
                val list = when (obj) {
                    is Map<*, *> -> obj["IpAddress"]
                    is List<*> -> obj
                    else -> null
                }
                // An empty list, a missing IpAddress key or a non-list value gives "", and a parse
                // exception is caught and also gives "".
                if (list is List<*> && list.isNotEmpty()) list[0]?.toString().orEmpty() else ""
            } catch (_: Exception) {
                ""
            }
        }
    }

    /** 毫秒时间戳 → 短日期时间文案；null → 空串。 */
    fun formatDateTime(ms: Long?): String =
        if (ms == null) "" else DateTimeUtils.formatShortDateTime(ms)

    /** 优先 autoReleaseTime，否则回退 releaseTime / expireTime，解析为毫秒；不可解析 → null。 */
    fun parseReleaseTimeMs(inst: DynamicHostInstance?): Long? {
        // Only the first non-null field is parsed. An unparsable autoReleaseTime returns null, and
        // the other fields are not tried.
        val raw = inst?.autoReleaseTime ?: inst?.releaseTime ?: inst?.expireTime
        return parseTimeMs(raw)
    }

    /**
     * 统一时间解析入口：纯数字大于 1e12 视为毫秒直接使用，否则视为秒 ×1000；
     * 其余字符串交给 DateTimeUtils.parseFlexible。不可解析 → null（由调用方兜底）。
     */
    fun parseTimeMs(raw: String?): Long? {
        if (raw.isNullOrBlank()) return null
        val t = raw.trim()
        // 1_500_000_000 is at most 1e12, so it is treated as seconds and becomes
        // 1_500_000_000_000. A 13-digit value above 1e12 is used as milliseconds.
        t.toLongOrNull()?.let { return if (it > 1_000_000_000_000L) it else it * 1000L }
        return DateTimeUtils.parseFlexible(t)
    }

    /** 剩余时间倒计时：有天数时使用带天数的格式，否则 HH:mm:ss；≤0 → "00:00:00"。 */
    fun countdownText(remainingMs: Long): String {
        if (remainingMs <= 0) return "00:00:00"
        // The value is truncated to whole seconds, so anything under 1000 ms that is still
        // positive shows 00:00:00 through the HH:mm:ss branch.
        val totalSec = remainingMs / 1000
        val days = totalSec / 86400
        val h = (totalSec % 86400) / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        // For example, 90_061_000 ms is 90_061 s, which is 1 day, 1 h, 1 m and 1 s, so the days
        // format is used.
        return if (days > 0) {
            AppStrings.get(R.string.dynamic_host_countdown_days_fmt, days, h, m, s)
        } else {
            // String.format uses the default locale here.
            String.format("%02d:%02d:%02d", h, m, s)
        }
    }

    /** 资源指标行：标签、百分比（0–100）以及是否偏高。 */
    data class MetricRow(val label: String, val percent: Int?, val isHigh: Boolean)

    /** CPU 标签不翻译，内存/硬盘走字符串资源；百分比限制在 0–100，≥85 视为偏高。 */
    fun metricRows(metrics: DynamicHostMetrics?): List<MetricRow> {
        val items = listOf(
            Pair("CPU", metrics?.cpu?.usagePercent),
            Pair(
                AppStrings.get(R.string.dynamic_host_metric_memory),
                metrics?.memory?.usagePercent,
            ),
            Pair(
                AppStrings.get(R.string.dynamic_host_metric_disk),
                metrics?.disk?.usagePercent,
            ),
        )
        return items.map { (label, pct) ->
            val value = (pct?.coerceIn(0.0, 100.0)?.toInt())
            // A null percent is never high, and 85 itself counts as high.
            MetricRow(label = label, percent = value, isHigh = value != null && value >= 85)
        }
    }

    /** 紧急到期：1 <= remaining <= 1h（≤0 不算紧急）。 */
    fun isUrgent(remainingMs: Long): Boolean = remainingMs in 1..3_600_000
}
