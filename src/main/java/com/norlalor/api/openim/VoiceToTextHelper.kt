/*
 * Wraps the platform SpeechRecognizer to turn one spoken utterance into text and relay its events
 * to a caller-supplied Callback. startListening tears down any earlier recognizer and creates a
 * fresh one. Its listener forwards ready, speech-start, level, result, error and end events, and
 * it starts free-form recognition for a single final result. stopListening asks the recognizer to
 * finish, while destroy cancels and releases it and drops the callback, after which startListening
 * can be called again. Error codes are turned into localized messages before they reach the
 * callback.
 */
package com.norlalor.api.openim

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.garrivel.aiyiyun.R

class VoiceToTextHelper(context: Context) {

    interface Callback {
        fun onReadyForSpeech()
        fun onBeginningOfSpeech()
        fun onRmsChanged(rmsdB: Float)
        fun onResults(text: String)
        fun onError(errorCode: Int, errorMessage: String)
        fun onEndOfSpeech()
    }

    /**
     * Only the application context is kept, so the helper does not hold onto an Activity passed
     * in.
     */
    private val appContext = context.applicationContext
    private var speechRecognizer: SpeechRecognizer? = null
    private var callback: Callback? = null

    fun isAvailable(): Boolean = SpeechRecognizer.isRecognitionAvailable(appContext)

    fun startListening(callback: Callback) {
        // Any earlier session is stopped and destroyed first, so at most one recognizer is held at
        // a time.
        stopListening()
        destroy()
        this.callback = callback
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext).apply {
            // 将识别器事件转发给调用方
            setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {
                    callback.onReadyForSpeech()
                }

                override fun onBeginningOfSpeech() {
                    callback.onBeginningOfSpeech()
                }

                override fun onRmsChanged(rmsdB: Float) {
                    callback.onRmsChanged(rmsdB)
                }

                override fun onBufferReceived(buffer: ByteArray?) {}

                override fun onEndOfSpeech() {
                    callback.onEndOfSpeech()
                }

                override fun onError(error: Int) {
                    callback.onError(error, errorMessage(error))
                }

                override fun onResults(results: Bundle?) {
                    // Only the first candidate is used. A missing bundle or empty list yields an
                    // empty string, which is still delivered through onResults.
                    val text = results
                        ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        ?.firstOrNull()
                        .orEmpty()
                    callback.onResults(text)
                }

                // Partial results are ignored, which matches EXTRA_PARTIAL_RESULTS being false in
                // the intent below.
                override fun onPartialResults(partialResults: Bundle?) {}

                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }
        // Free-form language model, no partial results and at most one candidate, which is why
        // onResults reads only the first entry.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        }
        speechRecognizer?.startListening(intent)
    }

    fun stopListening() {
        // Exceptions from the recognizer are swallowed, so stop and destroy can be called in any
        // state, including before startListening.
        try {
            speechRecognizer?.stopListening()
        } catch (_: Exception) {
        }
    }

    fun destroy() {
        try {
            speechRecognizer?.cancel()
            speechRecognizer?.destroy()
        } catch (_: Exception) {
        }
        // Cleared after the try, so the references are dropped even if cancel or destroy throws.
        speechRecognizer = null
        callback = null
    }

    private fun errorMessage(errorCode: Int): String {
        // Known SpeechRecognizer codes map to specific strings, and any other code falls back to a
        // format string that includes the numeric code.
        return when (errorCode) {
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> appContext.getString(R.string.voice_to_text_error_network_timeout)
            SpeechRecognizer.ERROR_NETWORK -> appContext.getString(R.string.voice_to_text_error_network)
            SpeechRecognizer.ERROR_AUDIO -> appContext.getString(R.string.voice_to_text_error_audio)
            SpeechRecognizer.ERROR_SERVER -> appContext.getString(R.string.voice_to_text_error_server)
            SpeechRecognizer.ERROR_CLIENT -> appContext.getString(R.string.voice_to_text_error_client)
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> appContext.getString(R.string.voice_to_text_error_speech_timeout)
            SpeechRecognizer.ERROR_NO_MATCH -> appContext.getString(R.string.voice_to_text_error_no_match)
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> appContext.getString(R.string.voice_to_text_error_busy)
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> appContext.getString(R.string.voice_to_text_error_permission)
            else -> appContext.getString(R.string.voice_to_text_error_failed_fmt, errorCode)
        }
    }
}
