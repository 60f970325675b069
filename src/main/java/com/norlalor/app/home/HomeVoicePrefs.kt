/*
 * Stores the home input mode as a single boolean preference, where true means voice and an unset
 * value reads as false, meaning text.
 */
package com.norlalor.app.home

import android.content.Context
import com.norlalor.utils.SharedPreferencesUtil

/** 首页输入区语音/文本偏好（无 userId 隔离） */
object HomeVoicePrefs {

    private const val KEY_VOICE_MODE = "home_input_voice_mode"

    private fun prefs(context: Context) = SharedPreferencesUtil.getInstance(context)

    fun isVoiceMode(context: Context): Boolean = prefs(context).get(KEY_VOICE_MODE, false)

    fun setVoiceMode(context: Context, voice: Boolean) {
        prefs(context).put(KEY_VOICE_MODE, voice)
    }
}
