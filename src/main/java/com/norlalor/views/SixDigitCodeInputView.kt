/*
 * Builds a row of six single-digit number boxes with spacers between them, moving focus forward as
 * digits arrive and back on backspace. Every text change and every IME next/done action runs
 * handleInput. That method moves focus on when a box holds one character, then joins all six
 * boxes. When the joined code reaches six characters, the listener from setOnCompletedListener
 * receives it. This can happen more than once, for example when a digit is cleared and retyped
 * after all boxes are full.
 */
package com.norlalor.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R

/**
 * 6位验证码输入框
 */
class SixDigitCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the six boxes in display order. The key and text handlers find neighbours here by
     * index, so boxes[i] must be box i.
     */
    private val boxes = mutableListOf<EditText>()
    private var onCompletedListener: ((String) -> Unit)? = null

    /**
     * Children alternate between box and spacer, 11 views in all, so child indexes do not match
     * box indexes; use boxes instead.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // 创建6个输入框
        for (i in 0 until 6) {
            val editText = EditText(context).apply {
                // 设置背景
                setBackgroundResource(R.drawable.bg_code_box)
                
                // 设置样式
                setTextColor(ContextCompat.getColor(context, R.color.ayy_main_dark_text_color))
                textSize = 20f
                gravity = Gravity.CENTER

                // 每个框只允许输入一个字符
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                
                // 设置输入类型
                inputType = android.text.InputType.TYPE_CLASS_NUMBER
                imeOptions = EditorInfo.IME_ACTION_NEXT
                
                // 设置焦点处理
                isFocusable = true
                isFocusableInTouchMode = true
                
                // 设置最小宽高
                minimumWidth = dpToPx(48)
                minimumHeight = dpToPx(56)
                
                // 设置键盘点击监听
                setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                        // 如果当前输入框为空，则返回上一个框并清空
                        if (text.isNullOrBlank() && i > 0) {
                            // Backspace in an empty box steps back one box and clears it. Box 0
                            // has no previous box. Only this case consumes the DEL key-down; in a
                            // filled box it goes on to erase the digit.
                            boxes[i - 1].requestFocus()
                            // Clearing the previous box runs its watcher with empty text: focus
                            // does not move and the joined code is shorter than 6, so no callback
                            // fires.
                            boxes[i - 1].setText("")
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
                
                // 键盘的下一项/完成动作时处理输入
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_NEXT || 
                        actionId == EditorInfo.IME_ACTION_DONE) {
                        handleInput(this, i)
                        true
                    } else {
                        false
                    }
                }
                
                // 文本变化监听
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Plain this here would be the TextWatcher; this@apply is the EditText
                        // being watched.
                        handleInput(this@apply, i)
                    }
                })
            }
            
            boxes.add(editText)
            addView(editText)
            
            // 添加间隔
            if (i < 5) {
                val space = View(context).apply {
                    // The spacer is 8dp wide and has zero height. It only adds horizontal gap
                    // between boxes.
                    layoutParams = LayoutParams(dpToPx(8), 0)
                }
                addView(space)
            }
        }
        
        // 自动聚焦到第一个输入框
        post {
            // Posting defers the focus request until after construction, when the view can take
            // focus.
            boxes[0].requestFocus()
        }
    }

    private fun handleInput(editText: EditText, index: Int) {
        val text = editText.text.toString()
        
        // 移动光标到下一个框
        if (text.length == 1 && index < 5) {
            boxes[index + 1].requestFocus()
        }
        
        // 收集完整代码
        val code = boxes.joinToString("") { it.text.toString() }
        // Each box holds at most one character, so length 6 means all six are filled. For example,
        // five digits and one empty box give "12345" and no callback.
        if (code.length == 6) {
            onCompletedListener?.invoke(code)
        }
    }

    fun setOnCompletedListener(listener: (String) -> Unit) {
        onCompletedListener = listener
    }

    private fun dpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // The result is truncated. For example, 8dp at density 2.625 is 21.0, which gives 21px.
        return (dp * density).toInt()
    }
}
