/*
 * Handles the speech-recognition reply for a finished WAV recording. Each outcome deletes the
 * recorded file first, then posts UI work to the fragment. That work is skipped if the fragment's
 * binding is already gone. A non-empty transcript puts the fragment into the editing phase and
 * opens the transcript panel. An empty transcript, a failure or a login timeout returns voice
 * input to idle.
 */
package com.norlalor.app.home

import com.norlalor.api.ApiCallback
import com.norlalor.app.home.voice.WavVoiceRecorder
import com.norlalor.model.AsrResult
import com.garrivel.aiyiyun.R

/** 停录后的 ASR 回调：识别结果进入转写面板待编辑 */
private class FinishVoiceRecordingCallback(
    private val result: WavVoiceRecorder.Result,
    private val fragment: HomeAssistantFragment
) : ApiCallback<AsrResult> {
    override fun onSuccess(data: AsrResult?) {
        result.file.delete()
        val text = data?.transcript?.trim().orEmpty()
        // If the server reports no duration, the recorder's own length is used instead, so 2500 ms
        // becomes 2.5 seconds.
        val durationSec = data?.durationSeconds ?: (result.durationMs / 1000.0)
        fragment.runOnUi {
            // A null binding means the view was destroyed while the request was in flight, so no
            // view may be touched.
            if (fragment._binding == null) return@runOnUi
            if (text.isEmpty()) {
                fragment.resetVoiceToIdle()
                fragment.showVoiceToast(R.string.home_voice_empty)
                return@runOnUi
            }
            fragment.voicePhase = HomeAssistantFragment.VoicePhase.EDITING
            fragment.voicePanel?.hide()
            fragment.refreshVoiceControls()
            fragment.showTranscriptPanel(text, durationSec)
        }
    }

    override fun onFailure(error: String) {
        result.file.delete()
        fragment.runOnUi {
            if (fragment._binding == null) return@runOnUi
            fragment.resetVoiceToIdle()
            fragment.showVoiceToast(R.string.home_voice_failed)
        }
    }

    /**
     * Unlike a failure, a login timeout returns to idle without showing a toast.
     */
    override fun onLoginTimeout() {
        result.file.delete()
        fragment.runOnUi {
            if (fragment._binding == null) return@runOnUi
            fragment.resetVoiceToIdle()
        }
    }
}
