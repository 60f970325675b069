/*
 * Shows a press-and-hold popup that turns speech into text through VoiceToTextHelper. Pressing the
 * record button starts recognition, and releasing or cancelling the touch stops it. The helper's
 * callbacks then update the icon and hint. The isListening flag is shared between the touch
 * handlers and the callbacks. A non-blank result goes to onTextRecognized before the popup
 * dismisses itself, and the helper lives from onCreate until onDismiss destroys it.
 */
package com.norlalor.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norlalor.api.openim.VoiceToTextHelper
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class VoiceToTextPopup(context: Context, private val onTextRecognized: (String) -> Unit) :
    CenterPopupView(context) {

    private lateinit var iconView: ImageView
    private lateinit var hintView: TextView
    private var helper: VoiceToTextHelper? = null
    /**
     * True from a successful start until onError or onResults; it blocks a second start and keeps
     * stopListening from reaching an idle helper.
     */
    private var isListening = false

    override fun getImplLayoutId(): Int = R.layout.popup_voice_to_text

    override fun onCreate() {
        super.onCreate()
        iconView = findViewById(R.id.iv_record_icon)
        hintView = findViewById(R.id.tv_record_hint)
        helper = VoiceToTextHelper(context)

        val pressView: View = findViewById(R.id.btn_record)
        // Returning true consumes ACTION_DOWN, so this view keeps receiving the later UP or CANCEL
        // that ends recording.
        pressView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startListening()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopListening()
            }
            true
        }
    }

    private fun startListening() {
        if (isListening) return
        // A null helper also counts as unavailable, so only the hint changes and the popup stays
        // open.
        if (helper?.isAvailable() != true) {
            hintView.setText(R.string.voice_to_text_not_available)
            return
        }
        isListening = true
        iconView.setImageResource(R.drawable.ic_voice_right)
        hintView.setText(R.string.voice_to_text_listening)
        helper?.startListening(object : VoiceToTextHelper.Callback {
            override fun onReadyForSpeech() {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onEndOfSpeech() {
                hintView.setText(R.string.voice_to_text_recognizing)
            }
            // Errors reset the flag and icon but leave the popup open, so another press can retry.
            override fun onError(errorCode: Int, errorMessage: String) {
                isListening = false
                iconView.setImageResource(R.drawable.ic_voice_left)
                hintView.text = context.getString(R.string.voice_to_text_failed, errorMessage)
            }
            override fun onResults(text: String) {
                isListening = false
                iconView.setImageResource(R.drawable.ic_voice_left)
                if (text.isNotBlank()) {
                    onTextRecognized(text)
                }
                dismiss()
            }
        })
    }

    private fun stopListening() {
        if (isListening) {
            helper?.stopListening()
        }
    }

    override fun onDismiss() {
        helper?.destroy()
        helper = null
        super.onDismiss()
    }
}
