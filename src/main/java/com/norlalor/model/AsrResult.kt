package com.norlalor.model

/**
 * ASR 识别结果（语音转文字）。
 */
data class AsrResult(
    // 转写文本
    val transcript: String? = null,
    // 音频时长（秒）
    val durationSeconds: Double? = null
)
