/*
 * Records microphone audio into an AAC file in the app cache and reports its length in whole
 * seconds. startRecording creates the file and recorder and notes the start time. stopRecording
 * then finalizes the recording and returns the file, while cancelRecording discards it. All three
 * share the recorder field, which release clears.
 */
package com.norlalor.api.openim

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File
import java.io.IOException

/**
 * 录音器：录制 AAC 音频，返回文件与时长(秒)
 */
class VoiceRecorder(private val context: Context) {

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startTime: Long = 0

    /** 开始录音，返回是否成功启动 */
    fun startRecording(): Boolean {
        outputFile = File(context.cacheDir, "voice_${System.currentTimeMillis()}.aac")
        // Devices on API 31 and later use the context constructor, and older ones use the
        // deprecated no-argument one.
        recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }

        return try {
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(outputFile?.absolutePath)
                prepare()
                start()
            }
            startTime = System.currentTimeMillis()
            true
        } catch (e: IOException) {
            release()
            false
        } catch (e: RuntimeException) {
            release()
            false
        }
    }

    /** 停止录音，返回 (文件, 时长秒) */
    fun stopRecording(): Pair<File, Int>? {
        val duration = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        return try {
            recorder?.apply {
                stop()
                release()
            }
            recorder = null
            outputFile?.let { Pair(it, duration.coerceAtLeast(1)) }
        } catch (e: Exception) {
            release()
            null
        }
    }

    /** 取消录音，清理临时文件 */
    fun cancelRecording() {
        release()
        outputFile?.delete()
        // Clearing the field makes a later stopRecording return null instead of the deleted file.
        outputFile = null
    }

    private fun release() {
        // Exceptions from release are swallowed so the field is still nulled.
        try {
            recorder?.release()
        } catch (_: Exception) {}
        recorder = null
    }
}
