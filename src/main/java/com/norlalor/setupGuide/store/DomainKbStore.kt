/*
 * Keeps one task record and one log list for each user and module as Gson JSON in a private
 * SharedPreferences file. writeCurrent reads the stored task and lays a patch over it field by
 * field, so null fields in the patch keep the stored values. The read methods return null or an
 * empty list when nothing is stored or the JSON does not parse. Every public method does nothing
 * when moduleId is blank.
 */
package com.norlalor.setupGuide.store

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

object DomainKbStore {
    private const val PREFS_NAME = "domainkb_build"
    private const val KEY_PREFIX = "domainkb_task_"
    private val gson = Gson()

    // 日志条数上限（超出从头部丢弃）；text/detail 字段单条截断上限
    const val LOG_LIMIT = 200
    const val LOG_TEXT_LIMIT = 500

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A null or blank userCode falls back to "anonymous", so userCode null with moduleId "m1"
     * gives the key "domainkb_task_anonymous_m1".
     */
    private fun scope(userCode: String?, moduleId: String): String =
        KEY_PREFIX + (userCode?.takeIf { it.isNotBlank() } ?: "anonymous") + "_" + moduleId

    fun readCurrent(context: Context, userCode: String?, moduleId: String): LocalTask? {
        if (moduleId.isBlank()) return null
        val json = prefs(context).getString(scope(userCode, moduleId), null) ?: return null
        // Malformed JSON returns null instead of throwing.
        return runCatching { gson.fromJson(json, LocalTask::class.java) }.getOrNull()
    }

    fun writeCurrent(
        context: Context,
        userCode: String?,
        moduleId: String,
        patch: LocalTask
    ): LocalTask? {
        if (moduleId.isBlank()) return null
        val existing = readCurrent(context, userCode, moduleId)
        // Because each field is merged with ?:, writeCurrent can never reset a stored field to
        // null; only clearCurrent drops the whole record.
        val merged = LocalTask(
            sessionId = patch.sessionId ?: existing?.sessionId,
            conversationId = patch.conversationId ?: existing?.conversationId,
            startedAt = patch.startedAt ?: existing?.startedAt,
            finishedAt = patch.finishedAt ?: existing?.finishedAt,
            status = patch.status ?: existing?.status,
            phase = patch.phase ?: existing?.phase,
            userPrompt = patch.userPrompt ?: existing?.userPrompt
        )
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs(context).edit().putString(scope(userCode, moduleId), gson.toJson(merged)).apply()
        return merged
    }

    fun clearCurrent(context: Context, userCode: String?, moduleId: String) {
        if (moduleId.isBlank()) return
        // Removes only the task record; the log list under the "_logs" key stays.
        prefs(context).edit().remove(scope(userCode, moduleId)).apply()
    }

    /** 读取本任务的日志列表（无记录→空列表）。 */
    fun readLogs(context: Context, userCode: String?, moduleId: String): List<LogLine> {
        if (moduleId.isBlank()) return emptyList()
        val json = prefs(context).getString(logsKey(userCode, moduleId), null) ?: return emptyList()
        return runCatching {
            val type = object : TypeToken<List<LogLine>>() {}.type
            // Gson can return null for the JSON text "null", so null becomes an empty list.
            gson.fromJson<List<LogLine>>(json, type) ?: emptyList()
        }.getOrDefault(emptyList())
    }

    /**
     * 写入本任务的日志列表。自动截断：条数最多 [LOG_LIMIT]（保留最新的）、
     * 每条 text/detail 最多 [LOG_TEXT_LIMIT] 字。
     */
    fun writeLogs(context: Context, userCode: String?, moduleId: String, logs: List<LogLine>) {
        if (moduleId.isBlank()) return
        val capped = logs.takeLast(LOG_LIMIT).map { line ->
            line.copy(
                text = line.text.take(LOG_TEXT_LIMIT),
                detail = line.detail.take(LOG_TEXT_LIMIT)
            )
        }
        prefs(context).edit().putString(logsKey(userCode, moduleId), gson.toJson(capped)).apply()
    }

    /**
     * The suffix keeps the log list apart from the task record under the same scope.
     */
    private fun logsKey(userCode: String?, moduleId: String): String =
        scope(userCode, moduleId) + "_logs"

    data class LocalTask(
        @SerializedName("sessionId") val sessionId: String? = null,
        @SerializedName("conversationId") val conversationId: String? = null,
        @SerializedName("startedAt") val startedAt: Long? = null,
        @SerializedName("finishedAt") val finishedAt: Long? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("phase") val phase: String? = null,
        @SerializedName("userPrompt") val userPrompt: String? = null
    )

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson can
     * fill in fields that are missing.
     */
    data class LogLine(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("time") val time: String = "",
        @SerializedName("cls") val cls: String = "",
        @SerializedName("text") val text: String = "",
        @SerializedName("detail") val detail: String = ""
    )
}
