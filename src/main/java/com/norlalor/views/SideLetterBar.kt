/*
 * Draws a vertical strip of labels in equal-height rows and reports the label under the finger as
 * the user touches or drags along it. onDraw derives the row height from the view height and label
 * count, and onTouchEvent divides the touch y by that height, so touches pass through until a draw
 * has set it. The touched row uses the highlight paint until the finger lifts or the gesture is
 * cancelled.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SideLetterBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textAlign = Paint.Align.CENTER
    }

    private val selectedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2CAFFF")
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    /**
     * Renaming the JVM setter avoids a clash with setLetters; each assignment re-lays out and
     * redraws.
     */
    @set:JvmName("assignLetters")
    var letters: List<String> = DEFAULT_LETTERS
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * A value of -1 means no row is highlighted.
     */
    private var selectedIndex = -1
    private var letterHeight = 0f
    private var onLetterChangedListener: ((String) -> Unit)? = null

    fun setLetters(letters: List<String>) { this.letters = letters }
    fun setOnLetterChangedListener(listener: (String) -> Unit) { onLetterChangedListener = listener }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return

        val centerX = width / 2f
        letterHeight = height.toFloat() / letters.size
        // A 540px view with 27 labels gives 20px rows and an 11px font, kept between 10 and 40.
        val fontSize = (letterHeight * 0.55f).coerceIn(10f, 40f)
        textPaint.textSize = fontSize
        selectedTextPaint.textSize = fontSize

        letters.forEachIndexed { index, letter ->
            val paint = if (index == selectedIndex) selectedTextPaint else textPaint
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs in
            // the row; both paints share one size.
            val baseline = index * letterHeight + letterHeight / 2f -
                    (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(letter, centerX, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty() || letterHeight <= 0) return super.onTouchEvent(event)

        val y = event.y
        // With 20px rows, y 95 maps to row 4; touches above or below the strip clamp to the first
        // or last row.
        val index = (y / letterHeight).toInt().coerceIn(0, letters.size - 1)

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The listener fires only when the row changes, so dragging within one row reports
                // once.
                if (index != selectedIndex) {
                    selectedIndex = index
                    invalidate()
                    onLetterChangedListener?.invoke(letters[index])
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                invalidate()
            }
        }
        // Consuming every event keeps MOVE and UP arriving here.
        return true
    }

    companion object {
        private val DEFAULT_LETTERS = listOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
        )
    }
}
