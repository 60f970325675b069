/*
 * Fetches the session list through AIService in open(), turns each raw map into a SessionInfo and
 * posts the result back to the view, where group() sorts it and splits it into header and session
 * rows for HomeHistoryAdapter. open() and its callbacks share a sequence counter so that only the
 * newest request updates the view. The top-level helpers below turn a session's timestamp strings
 * into epoch milliseconds, calendar-day gaps and relative age text, and build the row title.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.ai.AIService
import com.norlalor.model.SessionInfo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ViewHomeHistoryBinding
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * 侧滑面板中的「历史对话」页：拉取 AI 会话列表，按今天 / 昨天 / 近 7 天 / 更早分组显示，
 * 当前会话高亮；点选会话交给宿主打开，返回键回到菜单页。
 */
class HomeHistoryPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeHistoryBinding.inflate(LayoutInflater.from(context), this, true)
    private var onSelectSession: ((String) -> Unit)? = null
    /**
     * The lambda reads onSelectSession when a row is clicked, so a listener set after construction
     * still takes effect; if none is set, the click is ignored.
     */
    private val adapter = HomeHistoryAdapter { onSelectSession?.invoke(it.key) }
    /** 每次 open 递增，丢弃过期请求的结果 */
    private var loadSeq = 0

    init {
        binding.rvHistory.layoutManager = LinearLayoutManager(context)
        binding.rvHistory.adapter = adapter
    }

    fun setOnBack(listener: () -> Unit) {
        binding.ivHistoryBack.setOnClickListener { listener() }
    }

    fun setOnSelectSession(listener: (String) -> Unit) {
        onSelectSession = listener
    }

    /** 打开（或刷新）历史页，activeKey 为当前会话 */
    fun open(activeKey: String) {
        adapter.activeKey = activeKey
        // Each open() gets its own number, and the callbacks compare it with loadSeq. If open() is
        // called twice and the first reply arrives last, that reply is dropped.
        val seq = ++loadSeq
        binding.pbHistory.visibility = VISIBLE
        binding.tvHistoryEmpty.visibility = GONE
        AIService.getSessions(object : ApiCallback<List<Map<String, Any?>>> {
            override fun onSuccess(data: List<Map<String, Any?>>?) {
                // A null list is treated as empty. messageCount is read as a Double, so a whole
                // number delivered as another type becomes 0. Entries with a blank key are removed
                // because the key is what the click listener hands back.
                val sessions = (data ?: emptyList()).map { map ->
                    SessionInfo(
                        key = map["key"] as? String ?: "",
                        label = map["label"] as? String ?: "",
                        patientIndex = map["patientIndex"] as? String,
                        createTime = map["created"] as? String ?: map["createTime"] as? String,
                        messageCount = (map["messageCount"] as? Double)?.toInt() ?: 0,
                        updatedAt = map["updatedAt"] as? String ?: map["createdAt"] as? String,
                    )
                }.filter { it.key.isNotBlank() }
                // post moves the update onto the view's thread, and the seq check then throws away
                // a stale result.
                post { if (seq == loadSeq) show(sessions, null) }
            }

            override fun onFailure(error: String) {
                post { if (seq == loadSeq) show(emptyList(), error) }
            }
        })
    }

    private fun show(sessions: List<SessionInfo>, error: String?) {
        binding.pbHistory.visibility = GONE
        adapter.setList(group(sessions))
        // The empty text shows only when there are no rows. On failure it carries the error
        // message; otherwise it carries the default empty-history string.
        binding.tvHistoryEmpty.visibility = if (sessions.isEmpty()) VISIBLE else GONE
        binding.tvHistoryEmpty.text = error ?: context.getString(R.string.home_history_empty)
    }

    /** 按最近时间倒序，再按相差天数落入第一个 max 不小于它的分组；无时间的归入「更早」 */
    private fun group(sessions: List<SessionInfo>): List<Any> {
        val now = System.currentTimeMillis()
        val zone = java.time.ZoneId.systemDefault()
        // Sessions with no parsable time sort as Long.MIN_VALUE, so they fall to the end in
        // descending order.
        val sorted = sessions.sortedByDescending { parseTime(it.timeRaw()) ?: Long.MIN_VALUE }
        // groupBy keeps the sorted order inside each bucket, so every group stays newest-first.
        val byGroup = sorted.groupBy { s ->
            val days = parseTime(s.timeRaw())?.let { diffDays(it, now, zone) } ?: Int.MAX_VALUE
            // Sessions are bucketed by the first group whose max is at least the day gap. A gap of
            // 3 fails today (0) and yesterday (1), then lands in week (7). A missing time gives
            // Int.MAX_VALUE and only matches earlier. A future time gives a negative gap and lands
            // in today.
            GROUPS.first { days <= it.max }
        }
        val out = mutableListOf<Any>()
        // Groups are emitted in GROUPS order, and a header is added only for groups that have
        // sessions.
        GROUPS.forEach { g ->
            val list = byGroup[g] ?: return@forEach
            out.add(HistoryGroupHeader(context.getString(g.labelRes)))
            out.addAll(list)
        }
        return out
    }

    private companion object {
        /**
         * The max values must rise and the last must be Int.MAX_VALUE, otherwise first() in
         * group() can throw.
         */
        val GROUPS = listOf(
            HistoryGroup("today", R.string.home_history_today, 0),
            HistoryGroup("yesterday", R.string.yesterday, 1),
            HistoryGroup("week", R.string.home_history_week, 7),
            HistoryGroup("earlier", R.string.home_history_earlier, Int.MAX_VALUE),
        )
    }
}

@JvmName("sessionListTitle")
internal fun listTitle(session: SessionInfo): String = session.listTitle()

@JvmName("sessionMetaText")
internal fun metaText(session: SessionInfo, context: Context): String = session.metaText(context)

// ── 一条会话在列表中显示的名称：取 label；label 为空时取 key 尾段；全空给默认 ──
internal fun SessionInfo.listTitle(): String {
    if (label.isNotBlank()) return label
    if (key.isBlank()) return AppStrings.get(R.string.i18n_new_conversation)
    // For a key such as "agent:main:abc" the title is "abc". A key ending in ":" has a blank tail,
    // so the whole key is used instead.
    val tail = key.split(":").lastOrNull()?.takeIf { it.isNotBlank() } ?: key
    // 过长的名称截断并加省略号
    return if (tail.length > 48) tail.take(45) + "…" else tail
}

// ── 会话的附加信息：消息数 + 相对时间 ──
internal fun SessionInfo.metaText(context: Context): String {
    val count = context.getString(R.string.super_agent_message_count, messageCount)
    val ago = agoText(parseTime(timeRaw()), System.currentTimeMillis())
    return if (ago.isEmpty()) count else "$count · $ago"
}

// ── 会话的时间原始值：优先 updatedAt，其次 createTime ──
internal fun SessionInfo.timeRaw(): String? =
    updatedAt?.takeIf { it.isNotBlank() } ?: createTime?.takeIf { it.isNotBlank() }

// ── 相对时间文本（分钟 / 小时 / 天） ──
private fun agoText(millis: Long?, now: Long): String {
    if (millis == null) return ""
    // A time later than now is clamped to zero minutes rather than shown as negative.
    val minutes = (now - millis).coerceAtLeast(0L) / 60000
    // Anything under a minute still reads "1m ago". For example, 150 minutes gives "2h ago" and
    // 3000 minutes gives "2d ago".
    if (minutes < 1L) return "1m ago"
    if (minutes < 60L) return "${minutes}m ago"
    val hours = minutes / 60
    if (hours < 24L) return "${hours}h ago"
    return "${hours / 24}d ago"
}

// ── 工具：把时间值/字符串转成 epoch millis（解析失败返回 null） ───────────
internal fun parseTime(raw: String?): Long? {
    if (raw.isNullOrBlank()) return null
    // Replacing a space with 'T' lets a value with a space between date and time parse as ISO.
    val s = raw.trim().replace(' ', 'T')
    return try {
        OffsetDateTime.parse(s).toInstant().toEpochMilli()
    } catch (e: Exception) {
        try {
            // Text without an offset is read as local time in the device's default zone.
            LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        } catch (e: Exception) {
            // As a last resort, the text is treated as a number and returned as is. Anything else
            // yields null.
            s.toLongOrNull()
        }
    }
}

// ── 两个时间点在指定时区下相差的自然日数 ──
internal fun diffDays(millis: Long, nowMillis: Long, zone: ZoneId): Int {
    val date = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
    val today = Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
    // The gap counts calendar dates, not elapsed 24-hour periods. Two minutes apart across
    // midnight counts as 1, and a future time gives a negative result.
    return ChronoUnit.DAYS.between(date, today).toInt()
}
