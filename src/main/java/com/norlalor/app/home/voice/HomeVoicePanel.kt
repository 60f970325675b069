package com.norlalor.app.home.voice

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R

/**
 * HomeVoicePanel
 *
 * Renders the voice recording overlay. The panel has three stages:
 *
 * 1. RECORDING (`showRecording`)  — capsule with mic, level bars and timer.
 *    When the cancel gesture is armed (`setCancelArmed`), the capsule,
 *    mic, bars and labels switch to the cancel colors.
 * 2. TRANSCRIBING (`showTranscribing`) — mic, bars and timer are replaced by
 *    a progress indicator and a transcribing label.
 * 3. HIDDEN (`hide`)               — panel is hidden and reset to its
 *    recording-stage default.
 *
 * The class holds no domain logic: it just exposes imperative
 * `showX` / `setX` methods and stays a thin renderer.
 */
class HomeVoicePanel(private val root: View) {

    private val capsule: View = root.findViewById(R.id.voiceCapsule)
    private val mic: ImageView = root.findViewById(R.id.ivCapsuleMic)
    private val progress: View = root.findViewById(R.id.progressVoice)
    private val bars: View = root.findViewById(R.id.voiceBars)
    private val timer: TextView = root.findViewById(R.id.tvVoiceTimer)
    private val hint: TextView = root.findViewById(R.id.tvVoiceHint)
    private val barList: List<View> = listOf(
        root.findViewById(R.id.bar1),
        root.findViewById(R.id.bar2),
        root.findViewById(R.id.bar3),
        root.findViewById(R.id.bar4),
        root.findViewById(R.id.bar5)
    )

    private var armed = false

    private fun color(res: Int): Int = ContextCompat.getColor(root.context, res)

    fun showRecording() {
        // Timer visibility is not set here. It relies on hide() having restored it after
        // showTranscribing().
        root.visibility = View.VISIBLE
        mic.visibility = View.VISIBLE
        bars.visibility = View.VISIBLE
        progress.visibility = View.GONE
        // This also resets the hint text, the hint color and the capsule background from any
        // earlier armed state.
        setCancelArmed(false)
        timer.text = TIMER_ZERO
        timer.setTextColor(color(R.color.home_text_1))
        hint.setText(R.string.home_voice_slide_hint)
        setLevel(0f)
    }

    /** level is clamped to 0..1 and mapped onto the bar height scale */
    fun setLevel(level: Float) {
        // Maps 0..1 onto a 0.22..1.0 scale so silent bars stay visible. For example, level 0.5
        // gives 0.61. Every bar gets the same height.
        val norm = (level.coerceIn(0f, 1f) * 0.78f + 0.22f)
        for (bar in barList) {
            bar.scaleY = norm
        }
    }

    fun setTimer(text: String, warn: Boolean, leftSec: Int) {
        timer.text = text
        timer.setTextColor(color(if (armed) R.color.home_dot else if (warn) R.color.home_gold else R.color.home_text_1))
        // While cancel is armed, the remaining-time hint is held back so the release-to-cancel
        // text stays on screen.
        if (warn && !armed) {
            hint.text = root.context.getString(R.string.home_voice_timer_remaining, leftSec)
        }
    }

    fun setCancelArmed(arm: Boolean) {
        armed = arm
        val tint = color(if (arm) R.color.home_dot else R.color.home_accent_bright)
        capsule.setBackgroundResource(
            if (arm) R.drawable.bg_voice_capsule_cancel else R.drawable.bg_voice_capsule
        )
        mic.setColorFilter(tint)
        barList.forEach { it.backgroundTintList = ColorStateList.valueOf(tint) }
        timer.setTextColor(color(if (arm) R.color.home_dot else R.color.home_text_1))
        hint.setText(if (arm) R.string.home_release_to_cancel else R.string.home_voice_slide_hint)
        hint.setTextColor(color(if (arm) R.color.home_dot else R.color.home_text_2))
    }

    /**
     * Swap the capsule to its transcribing state — mic icon, level bars and
     * timer are hidden, the progress indicator is shown, and the hint
     * shows the transcribing label.
     */
    fun showTranscribing() {
        root.visibility = View.VISIBLE
        mic.visibility = View.GONE
        bars.visibility = View.GONE
        progress.visibility = View.VISIBLE
        timer.visibility = View.GONE
        hint.setText(R.string.home_voice_transcribing)
        hint.setTextColor(color(R.color.home_text_2))
    }

    /**
     * Toggle whether the panel intercepts touches.
     */
    fun setBlocking(block: Boolean) {
        // A clickable root consumes touches, so views under the overlay do not receive them during
        // transcribing.
        root.isClickable = block
        root.isFocusable = block
    }

    fun hide() {
        root.visibility = View.GONE
        setBlocking(false)
        // Restore the recording-stage visibility flags for the next reuse,
        // so the panel doesn't flash a stale spinner the next time it opens.
        mic.visibility = View.VISIBLE
        bars.visibility = View.VISIBLE
        progress.visibility = View.GONE
        timer.visibility = View.VISIBLE
        timer.text = TIMER_ZERO
        // This also restores the default hint text and colors, so the next showRecording starts
        // unarmed.
        setCancelArmed(false)
    }

    companion object {
        private const val TIMER_ZERO = "00:00"
    }
}
