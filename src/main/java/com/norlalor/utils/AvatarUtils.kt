package com.norlalor.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * 文字头像：无图片时用名称文字 + 色块生成头像。
 */
object AvatarUtils {

    private val COLORS = intArrayOf(
        0xFF2F6BFF.toInt(), 0xFF61AED8.toInt(), 0xFF61D8BA.toInt(), 0xFF85D861.toInt(),
        0xFFD8C661.toInt(), 0xFFE38A5B.toInt(), 0xFF9B7BEA.toInt(), 0xFFE06C8C.toInt(),
    )

    /** 人员头像：圆形色块 + 名称首字，颜色随名称固定 */
    fun setupTextAvatar(imageView: ImageView, name: String?) {
        val text = name?.trim().orEmpty()
        imageView.setImageDrawable(TextAvatarDrawable(text.take(1), colorOf(text), round = true))
    }

    /** 模块头像：圆角方块 + 名称前两个字 */
    fun setupModuleTextAvatar(imageView: ImageView, name: String?) {
        val text = name?.trim().orEmpty()
        imageView.setImageDrawable(TextAvatarDrawable(text.take(2), colorOf(text), round = false))
    }

    /** 部门头像：圆形品牌色 + 名称首两位字母 */
    fun setupDeptAvatar(imageView: ImageView, initials: String?) {
        imageView.setImageDrawable(TextAvatarDrawable(initials?.trim().orEmpty().take(2).uppercase(), COLORS[0], round = true))
    }

    /** 区级头像：蓝色渐变圆角方块 + 名称首字 */
    fun setupDeptBlueGradientAvatar(imageView: ImageView, name: String?) {
        imageView.setImageDrawable(
            TextAvatarDrawable(name?.trim().orEmpty().take(1), COLORS[0], round = false, gradientEnd = 0xFF5B8CFF.toInt())
        )
    }

    private fun colorOf(text: String): Int = COLORS[(text.hashCode() and Int.MAX_VALUE) % COLORS.size]

    private class TextAvatarDrawable(
        private val text: String,
        private val color: Int,
        private val round: Boolean,
        private val gradientEnd: Int? = null,
    ) : Drawable() {
        private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = this@TextAvatarDrawable.color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = 0xFFFFFFFF.toInt()
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        private val rect = RectF()

        override fun draw(canvas: Canvas) {
            val b = bounds
            if (b.isEmpty) return
            rect.set(b)
            val size = minOf(b.width(), b.height()).toFloat()
            gradientEnd?.let {
                bgPaint.shader = LinearGradient(rect.left, rect.top, rect.right, rect.bottom, color, it, Shader.TileMode.CLAMP)
            }
            if (round) canvas.drawOval(rect, bgPaint) else canvas.drawRoundRect(rect, size / 5, size / 5, bgPaint)
            if (text.isEmpty()) return
            textPaint.textSize = size * if (text.length > 1) 0.36f else 0.45f
            val y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, rect.centerX(), y, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            bgPaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            bgPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
