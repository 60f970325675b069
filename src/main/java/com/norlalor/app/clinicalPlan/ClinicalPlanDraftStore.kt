/*
 * Keeps in-progress clinical plan drafts as JSON in private SharedPreferences, one entry per
 * module and patient index, plus a separately stored module id. save copies a ClinicalPlanDraft
 * into a StoredDraft stamped with the current time. load reverses that copy and rejects entries
 * that fail to parse, carry another version or are more than a day old, deleting the old ones. One
 * shared Gson instance handles both directions.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.content.SharedPreferences
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanTask
import com.google.gson.Gson

object ClinicalPlanDraftStore {
    private const val PREFS = "clinical_plan"
    private const val KEY_DRAFT_PREFIX = "draft:"
    private const val KEY_MODULE = "module_id"
    private val gson = Gson()

    private fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    private fun key(moduleId: String, patientIndex: String): String {
        // For example, module "m1" and patient index "3" give the key "draft:m1:3".
        return "$KEY_DRAFT_PREFIX$moduleId:$patientIndex"
    }

    fun save(context: Context, moduleId: String, patientIndex: String, draft: ClinicalPlanDraft) {
        // Blank ids skip the save without any signal, which matches load and clear treating blank
        // ids as absent.
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        val stored = StoredDraft(
            step = draft.step,
            mode = draft.mode,
            inputText = draft.inputText,
            form = draft.form,
            patientText = draft.patientText,
            patientTextTouched = draft.patientTextTouched,
            lastGeneratedSignature = draft.lastGeneratedSignature,
            requestId = draft.requestId,
            requestSignature = draft.requestSignature,
            doctorText = draft.doctorText,
            warnings = draft.warnings,
            taskPreview = draft.taskPreview,
            conversationUnavailable = draft.conversationUnavailable,
            updatedAt = System.currentTimeMillis()
        )
        // Serialization or editor failures are swallowed, so a failed save leaves any earlier
        // entry in place; apply writes in the background.
        runCatching {
            prefs(context).edit().putString(key(moduleId, patientIndex), gson.toJson(stored)).apply()
        }
    }

    fun load(context: Context, moduleId: String, patientIndex: String): ClinicalPlanDraft? {
        if (moduleId.isBlank() || patientIndex.isBlank()) return null
        val raw = prefs(context).getString(key(moduleId, patientIndex), null) ?: return null
        val stored = runCatching { gson.fromJson(raw, StoredDraft::class.java) }.getOrNull() ?: return null
        // Entries with any version other than 1, or with a timestamp that is not positive, are
        // treated as no draft but are left stored.
        if (stored.version != 1 || stored.updatedAt <= 0L) return null
        // This is 86,400,000 ms. A draft saved 25 hours ago exceeds it and is removed. A timestamp
        // in the future gives a negative age and passes.
        val maxAge = 24 * 60 * 60 * 1000L
        if (System.currentTimeMillis() - stored.updatedAt > maxAge) {
            clear(context, moduleId, patientIndex)
            return null
        }
        return ClinicalPlanDraft(
            step = stored.step,
            mode = stored.mode,
            inputText = stored.inputText,
            form = stored.form,
            patientText = stored.patientText,
            patientTextTouched = stored.patientTextTouched,
            lastGeneratedSignature = stored.lastGeneratedSignature,
            requestId = stored.requestId,
            requestSignature = stored.requestSignature,
            doctorText = stored.doctorText,
            warnings = stored.warnings,
            taskPreview = stored.taskPreview,
            conversationUnavailable = stored.conversationUnavailable
        )
    }

    /**
     * Unlike load, this skips the blank-id, version and age checks. It returns 0 when the entry is
     * missing or unparseable.
     */
    fun updatedAt(context: Context, moduleId: String, patientIndex: String): Long {
        val raw = prefs(context).getString(key(moduleId, patientIndex), null) ?: return 0L
        return runCatching { gson.fromJson(raw, StoredDraft::class.java)?.updatedAt ?: 0L }.getOrDefault(0L)
    }

    fun clear(context: Context, moduleId: String, patientIndex: String) {
        if (moduleId.isBlank() || patientIndex.isBlank()) return
        prefs(context).edit().remove(key(moduleId, patientIndex)).apply()
    }

    fun saveModuleId(context: Context, moduleId: String) {
        prefs(context).edit().putString(KEY_MODULE, moduleId).apply()
    }

    fun loadModuleId(context: Context): String? {
        // A stored blank id reads back as null, the same as no id.
        return prefs(context).getString(KEY_MODULE, null)?.takeIf { it.isNotBlank() }
    }

    /**
     * The default values are the ones used when a field is absent from the stored JSON. version is
     * never set from a draft, so every save writes 1.
     */
    private data class StoredDraft(
        val version: Int = 1,
        val step: Int = 0,
        val mode: String = "ai",
        val inputText: String = "",
        val form: ClinicalPlanForm = ClinicalPlanForm(),
        val patientText: String = "",
        val patientTextTouched: Boolean = false,
        val lastGeneratedSignature: String = "",
        val requestId: String = "",
        val requestSignature: String = "",
        val doctorText: String = "",
        val warnings: List<String> = emptyList(),
        val taskPreview: List<ClinicalPlanTask> = emptyList(),
        val conversationUnavailable: Boolean = false,
        val updatedAt: Long = 0L
    )
}
