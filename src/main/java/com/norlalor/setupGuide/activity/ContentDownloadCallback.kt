/*
 * Decodes the downloaded body bytes as UTF-8 and hands the text to the activity's finishLoading on
 * the UI thread. On failure it finishes with empty text and shows a long toast.
 */
package com.norlalor.setupGuide.activity

import android.widget.Toast
import com.norlalor.api.ApiCallback

import kotlin.text.Charsets

/** 下载正文 .md 的回调：字节解码成 UTF-8 字符串后再交给 Activity 渲染 */
class ContentDownloadCallback(
    private val activity: SopDetailActivity
) : ApiCallback<ByteArray> {
    override fun onSuccess(data: ByteArray?) {
        // A null payload becomes an empty string, so the empty placeholder is shown.
        val text = data?.toString(Charsets.UTF_8).orEmpty()
        activity.runOnUiThread { activity.finishLoading(text) }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.finishLoading("")
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }
    }
}
