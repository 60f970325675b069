/*
 * Centre popup that collects free-text feedback, laid out according to a FeedbackType. The type
 * sets the title and decides whether the message and the return button show. Send and return both
 * read the trimmed input, dismiss the popup, then pass the text to onSubmitClick or onRetryClick.
 * Send starts disabled, and a watcher enables it only while the input is non-empty.
 */
package com.norlalor.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class TaskFeedbackPopup(
    context: Context,
    private val type: FeedbackType = FeedbackType.UNLIKE,
    private val hint: String = context.getString(R.string.enter),
    private val message: String = context.getString(R.string.this_conversation_will_be)
) : CenterPopupView(context) {

    /**
     * These lazy lookups first run in onCreate, after the layout from getImplLayoutId is in place.
     * Each view is then found once and reused.
     */
    private val btnClose: ImageButton by lazy { findViewById(R.id.btnClose) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    private val etInput: EditText by lazy { findViewById(R.id.etInput) }
    private val tvMessage: TextView by lazy { findViewById(R.id.tvMessage) }
    private val btnSend: Button by lazy { findViewById(R.id.btnSend) }
    private val btnReturn: Button by lazy { findViewById(R.id.btnReturn) }

    var onSubmitClick: ((String) -> Unit)? = null
    var onRetryClick: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_task_feedback
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.hasShadowBg = true

        // 设置输入框内容
        etInput.hint = hint
        tvMessage.text = message

        // Only RETURN hides the message and shows the return button. UNLIKE and FEEDBACK differ
        // only in their title.
        when (type) {
            FeedbackType.UNLIKE -> {
                tvTitle.text = context.getString(R.string.share_feedback)
                btnReturn.visibility = GONE
                btnSend.visibility = VISIBLE
            }

            FeedbackType.FEEDBACK -> {
                tvTitle.text = context.getString(R.string.feedback)
                btnReturn.visibility = GONE
                btnSend.visibility = VISIBLE
            }

            FeedbackType.RETURN -> {
                tvTitle.text = context.getString(R.string.feedback_retry)
                tvMessage.visibility = GONE
                btnReturn.visibility = VISIBLE
                btnSend.visibility = VISIBLE
            }
        }

        // 设置关闭按钮点击事件
        btnClose.setOnClickListener { dismiss() }

        // 设置提交按钮点击事件
        btnSend.setOnClickListener {
            // Trimming runs after the enable check, which does not trim. So input of only spaces
            // enables send yet delivers "", while "  ok " delivers "ok".
            val inputText = etInput.text.toString().trim()
            // The callback runs after dismiss is requested, so it cannot rely on the popup still
            // being shown.
            dismiss()
            onSubmitClick?.invoke(inputText)
        }
        
        // 设置退回按钮点击事件
        btnReturn.setOnClickListener {
            val inputText = etInput.text.toString().trim()
            dismiss()
            onRetryClick?.invoke(inputText)
        }

        // 设置输入框文本变化监听
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 只有当输入框有内容时才启用按钮
                btnSend.isEnabled = !s.isNullOrEmpty()
            }
        })

        // 初始时禁用确定按钮
        btnSend.isEnabled = false
    }

    // 设置输入框的文本内容
    fun setInputText(text: String) {
        // setText goes through the watcher, so prefilled non-empty text enables send.
        etInput.setText(text)
        // Places the cursor after the last character so the user can keep typing.
        etInput.setSelection(text.length)
    }
}
