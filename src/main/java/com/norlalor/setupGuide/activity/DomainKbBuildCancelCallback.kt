/*
 * Handles the server's reply to a domain knowledge-base cancel request, posting all work onto the
 * activity's main handler. On success it clears cancelling, logs a cancel-requested warning and
 * polls once. On failure it treats a task-already-finished message as settled and polls; any other
 * error is shown.
 */
package com.norlalor.setupGuide.activity

import com.norlalor.api.ApiCallback
import com.garrivel.aiyiyun.R

class DomainKbBuildCancelCallback(
    private val activity: DomainKbBuildActivity,
) : ApiCallback<Any?> {

    override fun onSuccess(data: Any?) {
        activity.mainHandler.post {
            activity.cancelling = false
            activity.pushLog(activity.getString(R.string.domain_kb_cancel_requested), "is-warn")
            activity.renderAll()
            // Polls without the spinner, and touch keeps scheduling further polls while the run is
            // live.
            activity.touch(false)
        }
    }

    override fun onFailure(error: String) {
        activity.mainHandler.post {
            activity.cancelling = false

            val msg = error
            val done = DomainKbBuildActivity.CANCEL_DONE_RE.containsMatchIn(msg)

            if (done) {
                activity.touch(false)
            } else {
                activity.triggerError = msg
                activity.renderAll()
                activity.toast(msg)
            }
        }
    }
}
