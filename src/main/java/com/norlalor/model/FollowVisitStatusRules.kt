/*
 * Converts follow-up status between the API's "是"/"否" flag and four status labels, and blanks
 * payload fields that the chosen status makes irrelevant before saving; isDeadText turns
 * boolean-like values into the same "是"/"否" text.
 */
package com.norlalor.model

object FollowVisitStatusRules {
    const val COMPLETED = "完成随访"
    const val NOT_CHECK = "本次不复查"
    const val LOST = "失访"
    const val OVERDUE = "逾期未完成"

    val options = listOf(COMPLETED, NOT_CHECK, LOST, OVERDUE)
    @JvmName("optionsOf") fun getOptions(): List<String> = options

    /**
     * ("否", LOST) yields LOST and ("否", any other reason) yields OVERDUE; unknown values pass
     * through unchanged, and null becomes empty.
     */
    fun normalizeFromApi(isSucceed: String?, incompleteReason: String?): String = when (isSucceed) {
        "是" -> COMPLETED
        NOT_CHECK, LOST, OVERDUE -> isSucceed.orEmpty()
        "否" -> if (incompleteReason == LOST) LOST else OVERDUE
        else -> isSucceed.orEmpty()
    }

    /**
     * Mutates the payload in place; death fields are cleared if status isn't COMPLETED or isDead
     * isn't "是", so step order doesn't change the result.
     */
    fun normalizeForSave(payload: FollowVisitStatusPayload) {
        payload.incompleteReason = ""
        if (payload.isSucceed != COMPLETED) {
            payload.isDead = ""
            payload.deathDate = null
            payload.causeOfDeath = null
            payload.recurrenceMetastasis = ""
            payload.recurrenceSite = null
            payload.placementDate = null
            payload.reoperation = null
        }
        if (payload.isSucceed == OVERDUE) {
            payload.followDate = null
            payload.followType = ""
        }
        if (payload.isDead != "是") {
            payload.deathDate = null
            payload.causeOfDeath = null
        }
        if (payload.recurrenceMetastasis.isNullOrEmpty()) {
            payload.recurrenceSite = null
            payload.placementDate = null
        }
    }

    /**
     * Strings are compared case-insensitively, so "TRUE" gives "是"; other strings pass through
     * unchanged, and any other type gives null.
     */
    fun isDeadText(value: Any?): String? = when (value) {
        is Boolean -> if (value) "是" else "否"
        is String -> when (value.lowercase()) {
            "true" -> "是"
            "false" -> "否"
            else -> value
        }
        else -> null
    }
}
