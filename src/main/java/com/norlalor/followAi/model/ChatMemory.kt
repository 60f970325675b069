/*
 * Holds one chat record read by Gson, where the same meaning can arrive under several alternative
 * field names and every field may be null. Computed properties pass these alternatives, in
 * priority order, to firstNonBlank to get one text, one time and one role. normalizedRole reduces
 * the raw role strings to the three companion constants, and isAgent, isFromServiceSide and
 * roleLabel are all derived from it.
 */
package com.norlalor.followAi.model

import com.norlalor.utils.AppStrings
import com.google.gson.annotations.SerializedName
import com.garrivel.aiyiyun.R
import java.util.Locale

data class ChatMemory(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("conversationId")
    val conversationId: String? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("sender")
    val sender: String? = null,
    @SerializedName("messageType")
    val messageType: String? = null,
    @SerializedName("messageTypeEnum")
    val messageTypeEnum: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("voiceText")
    val voiceText: String? = null,
    @SerializedName("fileKey")
    val fileKey: String? = null,
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("fileFormat")
    val fileFormat: String? = null,
    @SerializedName("fileSize")
    val fileSize: Long? = null,
    @SerializedName("turnNo")
    val turnNo: Int? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("time")
    val time: String? = null,
    @SerializedName("doctorId")
    val doctorId: String? = null,
    @SerializedName("doctorName")
    val doctorName: String? = null
) {
    val displayText: String
        get() = firstNonBlank(content, message, text, voiceText)

    val displayTime: String
        get() = firstNonBlank(createTime, time)

    /**
     * Matching uses Locale.ROOT so that lowercasing does not depend on the device language. For
     * example, a null role with sender "Assistant" becomes "assistant", which gives AGENT. Any
     * string not listed, including an empty one, gives PATIENT.
     */
    val normalizedRole: String
        get() = when (firstNonBlank(role, sender, messageType, messageTypeEnum).lowercase(Locale.ROOT)) {
            "ai", "bot", "agent", "assistant" -> ROLE_AGENT
            "doctor", "physician", "admin" -> ROLE_DOCTOR
            else -> ROLE_PATIENT
        }

    val isAgent: Boolean
        get() = normalizedRole == ROLE_AGENT

    /**
     * Both the doctor role and the agent role count as service side.
     */
    val isFromServiceSide: Boolean
        get() = normalizedRole != ROLE_PATIENT

    val roleLabel: String
        get() = when (normalizedRole) {
            ROLE_AGENT -> AppStrings.get(R.string.follow_ai)
            // A doctorName that is null or blank falls back to the generic doctor label.
            ROLE_DOCTOR -> doctorName.takeIf { !it.isNullOrBlank() } ?: AppStrings.get(R.string.follow_ai_role_doctor)
            else -> AppStrings.get(R.string.follow_ai_role_patient)
        }

    /**
     * A missing or blank type counts as text, and the comparison ignores case, so "TEXT" also
     * counts.
     */
    val isText: Boolean
        get() = type.isNullOrBlank() || type.equals("text", ignoreCase = true)

    /**
     * normalizedRole only ever returns these uppercase values, while the raw inputs are compared
     * in lowercase.
     */
    companion object {
        const val ROLE_PATIENT = "PATIENT"
        const val ROLE_DOCTOR = "DOCTOR"
        const val ROLE_AGENT = "AGENT"
    }
}
