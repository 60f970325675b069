package com.norlalor.app.home.views

import android.content.Context
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupVoiceTranscriptBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import java.util.Locale

/**
 * Bottom-slide popup that shows a voice transcript.
 *
 * Displays the transcript in an editable text box so the user can fix any
 * recognition errors before sending. Backed by XPopup with auto-focus on the
 * EditText for an immediate keyboard.
 */
class VoiceTranscriptPopup(
    context: Context,
    private val transcript: String,
    private val durationSeconds: Double,
    private val onSend: (String) -> Unit,
    private val onClosed: () -> Unit
) : BottomPopupView(context) {

    private lateinit var binding: PopupVoiceTranscriptBinding

    override fun getImplLayoutId(): Int = R.layout.popup_voice_transcript

    override fun onCreate() {
        super.onCreate()
        binding = PopupVoiceTranscriptBinding.bind(popupImplView)

        // Cap the edit box at a fraction of screen height so long transcripts
        // never push the Cancel/Send row off the visible area.
        clampEditHeight()

        binding.tvDuration.text = context.getString(
            R.string.home_voice_panel_duration,
            String.format(Locale.US, "%.0f", durationSeconds)
        )
        binding.etTranscript.setText(transcript)
        // Puts the caret after the last character so the user can keep typing. Null text falls
        // back to position 0.
        binding.etTranscript.setSelection(binding.etTranscript.text?.length ?: 0)

        binding.btnCancel.setOnClickListener { dismiss() }
        // Send does not dismiss the popup. The callback gets trimmed text, which may be empty.
        binding.btnSend.setOnClickListener {
            onSend(currentText())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, Cancel included, after the superclass teardown.
        onClosed()
    }

    /** Convenience accessor for the in-progress (possibly edited) transcript. */
    fun currentText(): String = binding.etTranscript.text?.toString()?.trim().orEmpty()

    private fun clampEditHeight() {
        val metrics = resources.displayMetrics
        val screenH = metrics.heightPixels
        // Reserve room for header + buttons + popup chrome (~152dp).
        val reservedDp = 152f
        // Budget is 52% of screen height in dp minus the reserved 152dp. For example, 2400px at
        // density 3 gives 416 - 152 = 264dp, clamped to 120dp (360px).
        val budgetDp = (screenH * 0.52f / metrics.density) - reservedDp
        // The 60dp floor keeps a usable box on short screens where the budget goes small or
        // negative.
        val clampedDp = budgetDp.coerceIn(60f, 120f)
        binding.etTranscript.maxHeight = (clampedDp * metrics.density).toInt()
    }

    companion object {
        /**
         * Builds and shows the popup, returning the shown instance.
         */
        fun show(
            context: Context,
            transcript: String,
            durationSeconds: Double,
            onSend: (String) -> Unit,
            onClosed: () -> Unit
        ): VoiceTranscriptPopup {
            val popup = VoiceTranscriptPopup(context, transcript, durationSeconds, onSend, onClosed)
            XPopup.Builder(context)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .animationDuration(220)
                .asCustom(popup)
                .show()
            // Calling currentText() before onCreate has bound the views throws, because binding is
            // lateinit.
            return popup
        }
    }
}
