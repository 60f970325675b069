/*
 * Shows a centred popup with a press-and-hold button that records voice. Pressing creates a new
 * VoiceRecorder and starts it. Releasing or cancelling the touch stops it, hands the file and
 * duration to onRecordFinished, and closes the popup. The isRecording flag keeps start and stop
 * paired, and onDismiss discards a recording that is still running.
 */
package com.norlalor.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norlalor.api.openim.VoiceRecorder
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

import java.io.File

/**
 * 语音录制弹窗
 * 按住录音，松开发送
 */
class VoiceRecordPopup(
    context: Context,
    private val onRecordFinished: (File, Int) -> Unit  // (音频文件, 时长)
) : CenterPopupView(context) {

    private var recorder: VoiceRecorder? = null
    private var isRecording = false

    private lateinit var iconView: ImageView
    private lateinit var hintView: TextView

    override fun getImplLayoutId(): Int = R.layout.popup_voice_record

    override fun onCreate() {
        super.onCreate()

        iconView = findViewById<ImageView>(R.id.iv_record_icon)
        hintView = findViewById<TextView>(R.id.tv_record_hint)

        // 按钮触摸事件 - 按下开始录音，松开或取消时结束录制
        findViewById<View>(R.id.btn_record).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecord()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    stopRecord()
                }
            }
            // Returning true consumes the gesture, so the later UP or CANCEL events reach this
            // listener.
            true
        }
    }

    private fun startRecord() {
        // A repeated press while already recording is ignored.
        if (isRecording) return

        recorder = VoiceRecorder(context)
        // On failure isRecording stays false, so the following release is ignored by stopRecord
        // and the popup stays open showing the failure hint.
        if (recorder!!.startRecording()) {
            isRecording = true
            iconView.setImageResource(R.drawable.ic_voice_right)
            hintView.text = AppStrings.get(R.string.voice_release_to_finish)
        } else {
            hintView.text = AppStrings.get(R.string.voice_record_failed)
        }
    }

    private fun stopRecord() {
        if (!isRecording) return
        // The flag is cleared first so that the dismiss call below does not also cancel the
        // recording in onDismiss.
        isRecording = false

        val result = recorder?.stopRecording()
        recorder = null
        iconView.setImageResource(R.drawable.ic_voice_left)
        hintView.text = AppStrings.get(R.string.voice_hold_to_talk)

        // Durations below 1 are dropped without calling back. For example, a duration of 0 skips
        // onRecordFinished, but the popup still closes.
        if (result != null && result.second >= 1) {
            onRecordFinished(result.first, result.second)
        }
        dismiss()
    }

    override fun onDismiss() {
        // This runs only when the popup closes while the button is still held, and it cancels the
        // recording instead of delivering it.
        if (isRecording) {
            recorder?.cancelRecording()
            recorder = null
            isRecording = false
        }
        super.onDismiss()
    }
}
