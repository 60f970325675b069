/*
 * Handles the server reply after clarification answers are sent from SuperAgentFragment. On
 * success it may append a summary of the answers to the chat as a user message. On failure it
 * reopens the clarification card, may clear the waiting state, and shows a toast. Both paths
 * switch to the UI thread before touching the fragment's adapter or views.
 */
package com.norlalor.fragment

import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.model.ChatMessage
import com.norlalor.model.ClarifyAnswer
import com.garrivel.aiyiyun.R

internal class SubmitClarifyToServerCallback(
    private val echoSummary: Boolean,
    private val answers: List<ClarifyAnswer>,
    private val fragment: SuperAgentFragment,
    private val card: ChatMessage.ClarificationMessage?,
    private val wasWaiting: Boolean,
) : ApiCallback<Any?> {
    override fun onSuccess(data: Any?) {
        if (!echoSummary) return
        // Each answer line shows its selected options joined by the separator string. If there are
        // no options, or they join to an empty string, it shows the free text instead, or an empty
        // string.
        val content =
            answers.joinToString("\n") { a ->
                fragment.getString(
                    R.string.super_agent_clarify_answer_format,
                    a.questionId,
                    a.selectedOption?.joinToString(
                        fragment.getString(R.string.super_agent_clarify_summary_separator),
                    )?.takeIf { it.isNotEmpty() }
                        ?: a.freeText.orEmpty(),
                )
            }
        fragment.requireActivity().runOnUiThread {
            fragment.adapter.addData(
                ChatMessage.UserMessage(
                    fragment.getString(R.string.super_agent_clarify_submitted_content) + "\n" + content,
                ),
            )
        }
    }

    override fun onFailure(error: String) {
        fragment.requireActivity().runOnUiThread {
            card?.isSubmitted = false
            if (card != null) fragment.adapter.refreshClarification(card)
            // The send state is released only when the fragment was not already waiting at submit
            // time, so an earlier wait stays untouched.
            if (!wasWaiting) {
                fragment.waiting = false
                fragment.updateSendButtonState()
            }
            Toast
                .makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.super_agent_submit_failed, error),
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }
}
