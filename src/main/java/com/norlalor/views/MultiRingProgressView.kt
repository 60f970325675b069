/*
 * Draws concentric progress rings, outermost first. Each ring is a faint full-circle track, a
 * progress arc starting at 12 o'clock, and an icon placed at the top of the ring's outer edge.
 * setRings stores the configs and forces onSizeChanged to recompute the center and outer radius.
 * onDraw then derives each ring's radius from that outer radius and the ring's index. Icon bitmaps
 * are rendered from drawables once and cached by resource id.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class MultiRingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 单个进度环配置
     * @param progress 进度 0f~1f
     * @param iconResId 图标资源
     * @param color 颜色
     * @param strokeWidth 线宽
     * @param trackColor 轨道颜色（null则使用color的半透明）
     * @param trackAlpha 轨道透明度
     */
    data class RingConfig(
        val color: Int,
        val progress: Float,
        val iconResId: Int,
        val strokeWidth: Float = 48f,
        val trackColor: Int? = null,
        val trackAlpha: Float = 0.2f,
        val iconSize: Float = 48f,
        val startAngle: Float = 0f
    )

    // 存储所有进度环配置
    private var ringConfigs: List<RingConfig> = emptyList()

    // 画笔
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        /**
         * This width is only an initial value. drawTrack and drawProgress overwrite the width and
         * color for every ring, because both paints are shared by all rings.
         */
        strokeWidth = 48f
    }

    private val trackPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 48f
    }

    // 视图尺寸
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Radius of the outermost ring. It is only assigned in onSizeChanged, which is why setRings
     * calls that method directly.
     */
    private var baseRadius = 0f

    // Bitmap缓存
    private val bitmapCache = mutableMapOf<Int, Bitmap?>()

    init {
        // 使用软件绘制层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * 设置所有进度环配置
     */
    fun setRings(rings: List<RingConfig>) {
        ringConfigs = rings
        // baseRadius is computed in onSizeChanged, so it is recomputed here for the new rings
        // when the view already has a size.
        if (width > 0 && height > 0) onSizeChanged(width, height, width, height)
        requestLayout()
        invalidate()
    }

    /**
     * With a 400x400 view and a largest stroke of 48, the base radius is 200 - 24 - 16 = 160. The
     * result is never allowed below 20.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f

        // 计算基础半径（最外层环的半径）
        if (ringConfigs.isNotEmpty()) {
            // 找到最大的线宽用于计算半径
            val maxStrokeWidth = ringConfigs.maxOf { it.strokeWidth }
            // 基础半径 = 视图尺寸的一半 - 最大线宽的一半 - 内边距
            baseRadius = (Math.min(w, h) / 2f - maxStrokeWidth / 2f - 16f).coerceAtLeast(20f)
        } else {
            baseRadius = Math.min(w, h) / 2f * 0.7f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With no configs nothing is drawn, so the 0.7 fallback radius from onSizeChanged is not
        // used by any drawing.
        if (ringConfigs.isEmpty()) return

        // Each ring sits one stroke plus this gap inside the previous one. For example, ring index
        // 1 with stroke 48 gets 160 - 1 × (48 + 6) = 106. The step uses the current ring's own
        // stroke width.
        val gapBetweenRings = 6f  // 环与环之间的间隔

        // 绘制所有环
        ringConfigs.forEachIndexed { index, config ->
            // 计算当前环的半径（从外圈到内圈递减，每个环都比前一个短）
            val radius = baseRadius - index * (config.strokeWidth + gapBetweenRings)

            // 绘制轨道
            drawTrack(canvas, config, radius, config.strokeWidth)

            // 绘制进度
            drawProgress(canvas, config, radius, config.strokeWidth)

            // 绘制图标（起始角度 -90°，即12点钟方向）
            drawIcon(canvas, config.iconResId, radius, config.strokeWidth, -90f)
        }
    }

    /**
     * 绘制轨道（底色环）
     */
    private fun drawTrack(canvas: Canvas, config: RingConfig, radius: Float, strokeWidth: Float) {
        trackPaint.apply {
            this.strokeWidth = strokeWidth
            // Without an explicit trackColor, the ring color's alpha is scaled. For example, an
            // opaque color (255) with trackAlpha 0.2 gives alpha 51. The result is clamped to
            // 0..255.
            color = config.trackColor ?: ColorUtils.setAlphaComponent(
                config.color,
                ((Color.alpha(config.color) * config.trackAlpha).toInt()).coerceIn(0, 255)
            )
        }

        // A full circle is drawn under the progress arc, so the unfilled part of the ring shows as
        // the track.
        canvas.drawCircle(centerX, centerY, radius, trackPaint)
    }

    /**
     * 绘制进度弧
     */
    private fun drawProgress(canvas: Canvas, config: RingConfig, radius: Float, strokeWidth: Float) {
        progressPaint.apply {
            this.strokeWidth = strokeWidth
            color = config.color
        }

        // 顺时针扫过 progress * 360°
        val startAngle = -90f  // 12点钟方向开始
        // For example, progress 0.25 sweeps 90°, from 12 o'clock to 3 o'clock.
        val sweepAngle = config.progress * 360f  // 顺时针扫过

        canvas.drawArc(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
            startAngle,
            sweepAngle,
            false,
            progressPaint
        )
    }

    /**
     * 绘制图标（按指定角度）
     */
    private fun drawIcon(canvas: Canvas, iconResId: Int, radius: Float, strokeWidth: Float, angle: Float) {
        // Without a drawable for the id, the icon is skipped and the ring is still drawn.
        val bitmap = getIconBitmap(iconResId) ?: return

        val angleRad = Math.toRadians(angle.toDouble())

        // 图标位置：圆环外侧（半径 + 线宽/2）
        val iconRadius = radius + strokeWidth / 2f
        // Every caller passes -90°, where cos is 0 and sin is -1. That puts the icon at (centerX,
        // centerY - iconRadius), directly above the center on the ring's outer edge.
        val iconX = centerX + iconRadius * cos(angleRad).toFloat()
        val iconY = centerY + iconRadius * sin(angleRad).toFloat()

        // 居中偏移
        val offsetX = bitmap.width * 0.5f / 2f
        // Each offset is a quarter of the bitmap's size, not half. For example, a 48 px icon is
        // shifted by 12 px.
        val offsetY = bitmap.height * 0.5f / 2f

        // x轴左移5dp，y轴下移5dp
        val density = context.resources.displayMetrics.density
        val adjustedX = iconX + (-5f * density)
        // The shift is 5 dp converted to pixels. For example, at density 2 the icon moves 10 px
        // left and 10 px down.
        val adjustedY = iconY + (5f * density)

        val paint = Paint().apply { isAntiAlias = true }

        canvas.drawBitmap(
            bitmap,
            adjustedX - offsetX,
            adjustedY - offsetY,
            paint
        )
    }

    /**
     * 获取图标Bitmap（带缓存）
     */
    private fun getIconBitmap(resId: Int): Bitmap? {
        // The cache is keyed by resource id. When no drawable is found, the return leaves
        // getIconBitmap before getOrPut stores anything, so the lookup is retried on the next
        // draw.
        return bitmapCache.getOrPut(resId) {
            val drawable = ContextCompat.getDrawable(context, resId) ?: return null
            createBitmapFromDrawable(drawable)
        }
    }

    /**
     * 将Drawable转换为Bitmap
     */
    private fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        // The bitmap takes the drawable's intrinsic size. The drawable's bounds are then set to
        // cover the whole bitmap, so it renders at that size unscaled.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * 角度转弧度
     */
    private fun Float.toRadians(): Float {
        return this * PI.toFloat() / 180f
    }
}
