/*
 * Draws an animated onboarding map as a custom view. Attaching to a window starts two animators:
 * one writes `enterProgress` and the other writes `twinkle`, and each update calls `invalidate()`.
 * Every `onDraw` recomputes the scale from the current width, then paints the stars, the dashed
 * connections, the center ring and the nodes in that order, so later layers cover earlier ones.
 * All draw helpers share one `paint` and one `textPaint`. Each helper sets the style, color and
 * alpha it needs and clears any shader, path effect or cap it sets, so the next helper does not
 * inherit them.
 */
package com.norlalor.setupGuide.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

import com.garrivel.aiyiyun.R

// 設定引導星圖：中心資料庫圓環、周圍模組節點與虛線連線，依設計尺寸 390×360 同比縮放。
// 出場動畫讓中心、核心節點、外圍節點依序淡入，背景星點以 0.45↔1.0 閃爍。
// 系統 animator_duration_scale 為 0 時直接顯示最終狀態；view detach 時停止動畫。
class ConfigStarMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 節點位置以比例表示：nx 對 view 寬、ny 對星圖高。
    private data class StarNode(
        val nx: Float,
        val ny: Float,
        val iconRes: Int,
        val label: String,
        val core: Boolean
    )

    /**
     * Only the width sets the scale: unit = width / 390, and the map height follows as 360 × unit.
     * The view height only decides the vertical offset.
     */
    private val designWidth = 390f
    private val designHeight = 360f

    private var showSolution = false

    // showSolution 為 true 時在第一個節點後插入方案節點。
    private var nodes: List<StarNode> = buildNodes()

    /**
     * Order matters because index 0 gets its own fade-in window. The optional solution node goes
     * in at index 1 as a core node. Without it the list has 3 core and 2 outer nodes; with it, 4
     * core and 2 outer. Labels are read from resources each time the list is built.
     */
    private fun buildNodes(): List<StarNode> {
        val list = mutableListOf(StarNode(0.236f, 0.233f, R.drawable.ic_settings_24, context.getString(R.string.module_setup_subtype), true))
        if (showSolution) list.add(StarNode(0.600f, 0.780f, R.drawable.ic_message_outline, context.getString(R.string.module_setup_solution), true))
        list += listOf(
            StarNode(0.759f, 0.294f, R.drawable.ic_file, context.getString(R.string.module_setup_eform), true),
            StarNode(0.190f, 0.744f, R.drawable.ic_clinic_schedule, context.getString(R.string.module_onboarding_node_follow), true),
            StarNode(0.805f, 0.717f, R.drawable.ic_chat, context.getString(R.string.module_onboarding_node_agent), false),
            StarNode(0.538f, 0.106f, R.drawable.ic_my_chart, context.getString(R.string.module_onboarding_node_efficacy), false)
        )
        return list
    }

    /**
     * Repeating the current value does nothing. A change rebuilds the nodes and redraws, but it
     * does not restart the entry animation.
     */
    fun setShowSolution(show: Boolean) {
        if (showSolution == show) return
        showSolution = show
        nodes = buildNodes()
        invalidate()
    }

    /**
     * Colors are resolved once, when the view is constructed.
     */
    private val teal = context.getColor(R.color.home_accent)
    private val tealBright = context.getColor(R.color.home_accent_bright)
    private val gold = context.getColor(R.color.home_gold)
    private val goldBright = context.getColor(R.color.home_gold_a)
    private val text1 = context.getColor(R.color.home_text_1)
    private val text3 = context.getColor(R.color.home_text_3)
    private val text4 = context.getColor(R.color.home_text_4)
    private val nodeBg = context.getColor(R.color.star_map_node_bg)
    private val nodeCoreBg = context.getColor(R.color.star_map_node_core_bg)
    private val centerBg = context.getColor(R.color.star_map_center_bg)
    private val nodeLine = context.getColor(R.color.star_map_node_line)
    private val centerLine = context.getColor(R.color.star_map_center_line)
    private val ringTrack = context.getColor(R.color.star_map_ring_track)

    /**
     * Shared by every draw helper, so each helper must reset what it changes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val linePath = Path()

    /**
     * Recomputed at the start of every `onDraw`; read by `x()` and `y()` and by all size
     * calculations.
     */
    private var unit = 1f
    private var mapHeight = 0f
    private var mapTop = 0f
    /**
     * enterProgress runs from 0 to 1 during the entry animation. twinkle stays between 0.45 and 1
     * and starts at 1.
     */
    private var enterProgress = 0f
    private var twinkle = 1f
    private var enterAnimator: ValueAnimator? = null
    private var twinkleAnimator: ValueAnimator? = null
    /**
     * Read lazily on the first attach, so a later change to the system setting is not seen by this
     * view.
     */
    private val animatorsEnabled: Boolean by lazy {
        Settings.Global.getFloat(
            context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        ) > 0f
    }

    init {
        // With a software layer, every frame of both animators is drawn on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The view draws only on the canvas, so this description is what accessibility services
        // read.
        contentDescription = context.getString(R.string.module_onboarding_title_database)
    }

    /**
     * Each attach starts the entry animation again from 0. When animations are off, the final
     * state is drawn once and no animator is created.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animatorsEnabled) {
            enterProgress = 1f
            twinkle = 1f
            invalidate()
            return
        }
        startEnterAnimation()
        startTwinkle()
    }

    /**
     * Nulling the fields after `cancel()` lets the next attach create fresh animators.
     */
    override fun onDetachedFromWindow() {
        enterAnimator?.cancel()
        twinkleAnimator?.cancel()
        enterAnimator = null
        twinkleAnimator = null
        super.onDetachedFromWindow()
    }

    private fun startEnterAnimation() {
        // The decelerate curve means enterProgress rises quickly at first. The thresholds in
        // `onDraw` therefore fall earlier than the same fraction of 900 ms.
        enterAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                enterProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun startTwinkle() {
        // With REVERSE mode, one full dim-and-brighten cycle takes 5200 ms, and it repeats until
        // the view is detached.
        twinkleAnimator = ValueAnimator.ofFloat(0.45f, 1f).apply {
            duration = 2600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addUpdateListener {
                twinkle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Example: width 780 and height 800 give unit 2, mapHeight 720 and mapTop 40. If the view is
     * shorter than the map, mapTop is negative.
     */
    private fun computeGeometry() {
        unit = width / designWidth
        mapHeight = designHeight * unit
        mapTop = (height - mapHeight) / 2f
    }

    private fun x(nx: Float) = nx * width
    /**
     * x spans the full view width, while y is placed within the centered map band.
     */
    private fun y(ny: Float) = mapTop + ny * mapHeight

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before layout, width is 0, which would make unit 0.
        if (width == 0 || height == 0) return
        computeGeometry()

        drawStars(canvas)
        drawConnections(canvas)

        // 分段時程：第一個核心節點、其餘核心節點、外圍節點依序淡入
        val firstNodeP = ((enterProgress - 0.15f) / 0.35f).coerceIn(0f, 1f)
        // Each group fades in over 0.35 of enterProgress. Example at 0.5: the first node is at 1,
        // the other core nodes at 0.514 and the outer nodes at 0.143. The groups finish at 0.5,
        // 0.67 and 0.8.
        val coreNodeP = ((enterProgress - 0.32f) / 0.35f).coerceIn(0f, 1f)
        val satNodeP = ((enterProgress - 0.45f) / 0.35f).coerceIn(0f, 1f)

        // Drawn after the connections so its fill hides where the lines start.
        drawCenter(canvas, enterProgress)
        for ((index, node) in nodes.withIndex()) {
            // Outer nodes are checked first, so a non-core node at index 0 would still use the
            // outer timing.
            val p = when {
                !node.core -> satNodeP
                index == 0 -> firstNodeP
                else -> coreNodeP
            }
            drawNode(canvas, node, p)
        }
    }

    /**
     * Star alpha is twinkle × 0.3 × 255, which swings between 34 and 76. Stars do not depend on
     * enterProgress. The color is looked up again for every star on every frame.
     */
    private fun drawStars(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        stars.forEach { (sx, sy, r) ->
            val color = ContextCompat.getColor(context, R.color.ds_chart_text)
            paint.color = ColorUtils.setAlphaComponent(color, (twinkle * 0.3f * 255).toInt())
            // Dividing by the design size and then mapping back gives x = sx × unit and y = mapTop
            // + sy × unit.
            canvas.drawCircle(x(sx / designWidth), y(sy / designHeight), r * unit, paint)
        }
    }

    private fun drawConnections(canvas: Canvas) {
        val cx = x(0.5f)
        val cy = y(178f / designHeight)
        // Lines fade in while enterProgress goes from 0.05 to 0.45. At full strength, core lines
        // are gold at alpha 140 and outer lines are teal at alpha 80.
        val p = ((enterProgress - 0.05f) / 0.4f).coerceIn(0f, 1f)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f * unit
        // Dashes are 3 units on and 5 off. The path effect is removed after the loop so later
        // strokes are solid.
        paint.pathEffect = DashPathEffect(floatArrayOf(3f * unit, 5f * unit), 0f)
        for (node in nodes) {
            linePath.reset()
            linePath.moveTo(cx, cy)
            linePath.lineTo(x(node.nx), y(node.ny))
            paint.color = if (node.core) {
                ColorUtils.setAlphaComponent(gold, (140 * p).toInt())
            } else {
                ColorUtils.setAlphaComponent(teal, (80 * p).toInt())
            }
            canvas.drawPath(linePath, paint)
        }
        paint.pathEffect = null
    }

    /**
     * The track ring is always drawn at full strength. Only the gold arc, the icon and the text
     * fade in with progress.
     */
    private fun drawCenter(canvas: Canvas, progress: Float) {
        val cx = x(0.5f)
        val cy = y(178f / designHeight)
        val ringRadius = 61f * unit
        // 軌道
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f * unit
        paint.color = ringTrack
        canvas.drawCircle(cx, cy, ringRadius, paint)
        // 進度弧
        paint.strokeWidth = 3f * unit
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = goldBright
        // Setting color also sets alpha, so alpha has to be applied after the color.
        paint.alpha = (255 * progress).toInt()
        val rect = RectF(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius)
        // The sweep starts at the top (-90°) and grows to 44° at progress 1. For example, progress
        // 0.5 gives a 22° sweep at alpha 127.
        canvas.drawArc(rect, -90f, 44f * progress, false, paint)
        paint.strokeCap = Paint.Cap.BUTT
        paint.alpha = 255

        // 中心圓底與外框
        paint.style = Paint.Style.FILL
        // The fill fades from teal at alpha 56 in the middle to centerBg at the 48-unit edge. The
        // shader is cleared afterward so the outline uses the plain color.
        paint.shader = RadialGradient(
            cx, cy, 48f * unit,
            ColorUtils.setAlphaComponent(teal, 56),
            centerBg, Shader.TileMode.CLAMP
        )
        canvas.drawCircle(cx, cy, 48f * unit, paint)
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f * unit
        paint.color = centerLine
        canvas.drawCircle(cx, cy, 48f * unit, paint)

        val alpha = (255 * progress).toInt()
        drawIcon(canvas, R.drawable.ic_home_database, cx, cy - 4f * unit, 28f * unit, text1, alpha)
        textPaint.textSize = 9f * unit
        textPaint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        textPaint.color = ColorUtils.setAlphaComponent(goldBright, alpha)
        // The text sits 42 units below the center, which is still inside the 48-unit circle.
        canvas.drawText("0%", cx, cy + 42f * unit, textPaint)
    }

    private fun drawNode(canvas: Canvas, node: StarNode, progress: Float) {
        // Nodes whose window has not started are skipped completely.
        if (progress <= 0f) return
        val cx = x(node.nx)
        val cy = y(node.ny)
        val baseR = (if (node.core) 26f else 21f) * unit
        // The radius grows from 86% to 100% of its base size. For a core node, that is 22.36 to 26
        // units.
        val r = baseR * (0.86f + 0.14f * progress)
        val alpha = (255 * progress).toInt()

        if (node.core) {
            paint.style = Paint.Style.FILL
            // The halo reaches 2.2 times the node radius. It fades from gold at alpha up to 56
            // (0.22 × 255) down to transparent.
            paint.shader = RadialGradient(
                cx, cy, 2.2f * r,
                ColorUtils.setAlphaComponent(gold, (0.22f * progress * 255).toInt()),
                Color.TRANSPARENT, Shader.TileMode.CLAMP
            )
            canvas.drawCircle(cx, cy, 2.2f * r, paint)
            paint.shader = null
        }

        paint.style = Paint.Style.FILL
        paint.color = if (node.core) nodeCoreBg else nodeBg
        // This replaces whatever alpha the background color had with the fade alpha. It is reset
        // to 255 afterward for the next draw.
        paint.alpha = alpha
        canvas.drawCircle(cx, cy, r, paint)
        paint.alpha = 255
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f * unit
        paint.color = if (node.core) {
            ColorUtils.setAlphaComponent(gold, (0.55f * progress * 255).toInt())
        } else {
            // The outer border keeps nodeLine's own alpha, scaled by progress.
            ColorUtils.setAlphaComponent(nodeLine, (Color.alpha(nodeLine) * progress).toInt())
        }
        canvas.drawCircle(cx, cy, r, paint)

        // 圖示著色後畫在節點圓心
        drawIcon(
            canvas, node.iconRes, cx, cy,
            (if (node.core) 18f else 15f) * unit,
            if (node.core) goldBright else text3, alpha
        )

        // labels
        textPaint.typeface = if (node.core) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textPaint.textSize = (if (node.core) 11.5f else 10.5f) * unit
        textPaint.color = ColorUtils.setAlphaComponent(if (node.core) text1 else text3, alpha)
        // The label baseline is 14 units below the bottom of the circle.
        canvas.drawText(node.label, cx, cy + r + 14f * unit, textPaint)

        if (node.core) {
            // The badge top is 22 units below the circle, 8 units under the label baseline.
            drawCoreBadge(canvas, cx, cy + r + 22f * unit, progress)
        }
    }

    /**
     * The pill is the text width plus 5 units on each side, and the text size plus 2 units above
     * and below. A corner radius of half the height gives it round ends. It overwrites the
     * typeface and size on `textPaint`, which is why `drawNode` sets them again for every node.
     */
    private fun drawCoreBadge(canvas: Canvas, cx: Float, top: Float, progress: Float) {
        val label = context.getString(R.string.module_onboarding_core)
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = 8.5f * unit
        val textWidth = textPaint.measureText(label)
        val padH = 5f * unit
        val padV = 2f * unit
        val height = textPaint.textSize + padV * 2
        val rect = RectF(cx - textWidth / 2f - padH, top, cx + textWidth / 2f + padH, top + height)
        paint.style = Paint.Style.FILL
        paint.color = ColorUtils.setAlphaComponent(gold, (0.12f * progress * 255).toInt())
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
        textPaint.color = ColorUtils.setAlphaComponent(goldBright, (255 * progress).toInt())
        // Subtracting half of (descent + ascent) centers the text glyphs vertically in the pill.
        val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(label, cx, baseline, textPaint)
    }

    private fun drawIcon(
        canvas: Canvas, iconRes: Int, cx: Float, cy: Float, size: Float, tint: Int, alpha: Int
    ) {
        // If the resource cannot be loaded, no icon is drawn. The drawable is loaded again on
        // every call.
        val drawable = AppCompatResources.getDrawable(context, iconRes) ?: return
        // `mutate()` keeps the tint and alpha from changing other drawables loaded from the same
        // resource.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, tint)
        wrapped.alpha = alpha
        val half = size / 2f
        // Bounds are cut to whole pixels, so the icon can be up to a pixel off the exact center.
        wrapped.setBounds((cx - half).toInt(), (cy - half).toInt(), (cx + half).toInt(), (cy + half).toInt())
        wrapped.draw(canvas)
    }

    private companion object {
        // 背景星點（設計座標 x, y 與半徑）
        val stars = listOf(
            Triple(28f, 160f, 1.4f), Triple(72f, 128f, 1.0f), Triple(120f, 172f, 1.2f),
            Triple(310f, 150f, 1.5f), Triple(350f, 190f, 1.0f), Triple(42f, 300f, 1.3f),
            Triple(330f, 315f, 1.1f), Triple(200f, 120f, 0.9f), Triple(250f, 145f, 1.3f),
            Triple(26f, 240f, 0.9f), Triple(360f, 250f, 1.2f), Triple(150f, 320f, 1.0f),
            Triple(285f, 330f, 0.9f), Triple(100f, 230f, 0.8f), Triple(230f, 200f, 1.1f),
            Triple(300f, 240f, 0.8f), Triple(60f, 355f, 1.2f), Triple(345f, 360f, 1.0f)
        )
    }
}
