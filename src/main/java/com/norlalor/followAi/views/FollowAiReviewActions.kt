/*
 * Runs the doctor's approve or reject step for an AI assessment. confirm and deny first require a
 * logged-in user code, then show an XPopup dialog. confirm submits APPROVE with no opinion, while
 * deny requires a non-blank trimmed reason and submits REJECT with it. submit validates the
 * assessment id and doctor id again and picks a patient index. It then calls
 * FollowAiService.reviewAssessment and posts the result handling to the main looper. A success
 * toast and onSubmitted follow only on success; a failure shows the server message or a generic
 * text.
 */
package com.norlalor.followAi.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.api.user.PrefsManager
import com.norlalor.followAi.model.FollowAssessment
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * AI 评估待医生确认时的「确认 / 驳回」共用流程（含驳回理由输入与提交）。
 */
object FollowAiReviewActions {

    private const val ACTION_APPROVE = "APPROVE"
    private const val ACTION_REJECT = "REJECT"

    /**
     * onSubmitted runs only after the service reports success. The cancel button's handler is
     * empty, so cancelling submits nothing and calls nothing.
     */
    fun confirm(
        context: Context,
        assessment: FollowAssessment,
        patientIndexFallback: String? = null,
        onSubmitted: () -> Unit
    ) {
        if (!checkDoctor(context)) {
            return
        }
        XPopup.Builder(context)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                context.getString(R.string.follow_ai_confirm_title),
                assessment.confirmMessage,
                context.getString(R.string.cancel),
                context.getString(R.string.follow_ai_confirm),
                { submit(context, assessment, ACTION_APPROVE, null, patientIndexFallback, onSubmitted) },
                { },
                false
            )
            .show()
    }

    fun deny(
        context: Context,
        assessment: FollowAssessment,
        patientIndexFallback: String? = null,
        onSubmitted: () -> Unit
    ) {
        if (!checkDoctor(context)) {
            return
        }
        XPopup.Builder(context)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asInputConfirm(
                context.getString(R.string.follow_ai_deny_title),
                assessment.confirmMessage,
                "",
                context.getString(R.string.follow_ai_deny_hint)
            ) { inputValue ->
                val reason = inputValue.trim()
                // An empty or whitespace-only reason shows a toast and returns from the lambda
                // without calling submit.
                if (reason.isEmpty()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.follow_ai_deny_reason_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@asInputConfirm
                }
                submit(context, assessment, ACTION_REJECT, reason, patientIndexFallback, onSubmitted)
            }
            .show()
    }

    private fun submit(
        context: Context,
        assessment: FollowAssessment,
        action: String,
        opinion: String?,
        patientIndexFallback: String?,
        onSubmitted: () -> Unit
    ) {
        val assessmentId = assessment.resolvedId
        // The assessment id is only checked here, after the doctor has pressed confirm, so a
        // missing id shows up as a toast at that point.
        if (assessmentId.isNullOrBlank()) {
            toast(context, context.getString(R.string.follow_ai_review_missing_assessment))
            return
        }
        // The doctor id is read again at submit time rather than reused from checkDoctor.
        val confirmedByDoctorId = currentDoctorId(context)
        if (confirmedByDoctorId.isBlank()) {
            toast(context, context.getString(R.string.follow_ai_review_missing_doctor))
            return
        }
        // The assessment's own non-blank patientIndex wins. The fallback is used only when that is
        // null or blank, and if both are blank, null is sent.
        val patientIndexValue = assessment.patientIndex?.takeIf { it.isNotBlank() }
            ?: patientIndexFallback?.takeIf { it.isNotBlank() }
        FollowAiService.reviewAssessment(
            assessmentId = assessmentId,
            confirmedByDoctorId = confirmedByDoctorId,
            patientIndex = patientIndexValue,
            action = action,
            opinion = opinion,
            callback = object : ApiCallback<Boolean> {
                // The Boolean payload is not inspected: any onSuccess call, including one with
                // false or null, shows the success toast and calls onSubmitted.
                override fun onSuccess(data: Boolean?) {
                    // Posting to the main looper makes the toast and onSubmitted run on the UI
                    // thread, whatever thread delivers the callback.
                    runOnMain {
                        toast(
                            context,
                            context.getString(
                                if (action == ACTION_APPROVE) {
                                    R.string.follow_ai_review_approved
                                } else {
                                    R.string.follow_ai_review_rejected
                                }
                            )
                        )
                        onSubmitted.invoke()
                    }
                }

                override fun onFailure(error: String) {
                    runOnMain {
                        // A blank error string is replaced by the generic failure text, so the
                        // user always sees a message.
                        val msg = error.ifBlank {
                            context.getString(R.string.follow_ai_review_failed)
                        }
                        toast(context, msg)
                    }
                }
            }
        )
    }

    /**
     * Shows the missing-doctor toast itself when returning false, so callers only need to return.
     */
    private fun checkDoctor(context: Context): Boolean {
        if (currentDoctorId(context).isNotBlank()) {
            return true
        }
        toast(context, context.getString(R.string.follow_ai_review_missing_doctor))
        return false
    }

    private fun currentDoctorId(context: Context): String {
        // A missing user or a null userCode gives an empty string, which every caller treats as no
        // doctor.
        return PrefsManager.getInstance(context).getUser()?.userCode.orEmpty()
    }

    private fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Blank messages are skipped silently.
     */
    private fun toast(context: Context, message: String) {
        if (message.isBlank()) {
            return
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
