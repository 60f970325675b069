/*
 * Custom View that draws a grid heatmap. Each distinct xLabel becomes a column and each distinct
 * yLabel a row, and each cell is filled with a green-to-red colour scaled by its value relative to
 * the largest value. setData derives the label lists and the maximum, then invalidates. onDraw
 * recomputes the layout from the current size on every draw and places each cell by looking up its
 * labels. Values are printed inside cells only when the cells are large enough, and axis labels
 * longer than four characters are cut to four characters plus two dots.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R
import kotlin.math.min

/**
 * 热力图 View
 *
 * 颜色: 绿色 → 红色 渐变
 */
class HeatmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var cells: List<HeatmapCell> = emptyList()
    private var xLabels: List<String> = emptyList()
    private var yLabels: List<String> = emptyList()
    /**
     * Largest cell value, used as the divisor for colour intensity.
     */
    private var maxValue: Float = 0f

    // 画笔
    private val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val axisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        textPaint.apply {
            color = ContextCompat.getColor(context, R.color.ds_chart_text)
            textSize = 32f
            textAlign = Paint.Align.CENTER
        }
        axisTextPaint.apply {
            color = ContextCompat.getColor(context, R.color.ds_chart_text)
            textSize = 28f
            textAlign = Paint.Align.CENTER
        }
        borderPaint.apply {
            color = ContextCompat.getColor(context, R.color.ds_chart_grid)
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
    }

    fun setData(cells: List<HeatmapCell>) {
        this.cells = cells
        // Columns keep the order in which each xLabel first appears in the input.
        xLabels = cells.map { it.xLabel }.distinct()
        // Reversed because row index 0 is drawn at the top, so the first-seen yLabel ends up in
        // the bottom row.
        yLabels = cells.map { it.yLabel }.distinct().reversed()
        // Empty input falls back to 1. If all values are zero or negative, the maximum is 0 or
        // less, and onDraw then gives every cell zero intensity.
        maxValue = cells.maxOfOrNull { it.value } ?: 1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cells.isEmpty() || xLabels.isEmpty() || yLabels.isEmpty()) return

        val paddingLeft = 80f    // Y轴标签宽度
        val paddingBottom = 60f  // X轴标签高度
        val padding = 10f
        // Width left for cells after the outer padding on both sides and the Y-label column: a
        // 1000 px wide view leaves 1000 - 20 - 80 = 900 px.
        val cellAreaWidth = width - padding * 2 - paddingLeft
        val cellAreaHeight = height - padding * 2 - paddingBottom

        // With 900 px and 6 columns, each cell is 150 px wide; maxOf keeps the divisor at least 1.
        val cellWidth = cellAreaWidth / maxOf(xLabels.size, 1)
        val cellHeight = cellAreaHeight / maxOf(yLabels.size, 1)

        // 绘制每个 cell
        for (cell in cells) {
            // Both label lists are built from these same cells in setData, so each lookup finds a
            // match; the skip below only guards against them diverging.
            val xIdx = xLabels.indexOf(cell.xLabel)
            val yIdx = yLabels.indexOf(cell.yLabel)
            if (xIdx < 0 || yIdx < 0) continue

            val left = paddingLeft + xIdx * cellWidth
            // Rows start below a top gap of twice the padding (20 px), while columns start at
            // paddingLeft with no extra outer padding.
            val top = padding * 2 + yIdx * cellHeight
            val right = left + cellWidth
            val bottom = top + cellHeight

            // 颜色
            val intensity = if (maxValue > 0f) cell.value / maxValue else 0f
            cellPaint.color = getHeatColor(intensity)

            canvas.drawRect(left, top, right, bottom, cellPaint)
            canvas.drawRect(left, top, right, bottom, borderPaint)

            // cell 内的值
            if (cellWidth > 60f && cellHeight > 40f) {
                // Text size is a third of the smaller cell side, capped at 32: a 150 x 90 cell
                // gives 30.
                textPaint.textSize = min(32f, min(cellWidth / 3, cellHeight / 3))
                // Subtracting half of descent plus ascent centres the glyphs vertically on the
                // cell's middle.
                val textY = top + cellHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2
                // Whole numbers print without decimals (12.0 shows 12); other values print with
                // one decimal (12.34 shows 12.3).
                val displayVal = if (cell.value % 1 == 0f) {
                    cell.value.toInt().toString()
                } else {
                    String.format("%.1f", cell.value)
                }
                canvas.drawText(displayVal, left + cellWidth / 2, textY, textPaint)
            }
        }

        // X 轴标签
        for ((idx, label) in xLabels.withIndex()) {
            val x = paddingLeft + idx * cellWidth + cellWidth / 2
            // The baseline sits 40 px into the 60 px bottom band: a 600 px tall view gives y =
            // 580.
            val y = height - paddingBottom + 40f
            // Label size shrinks with column width: 40 px columns give 20 px text.
            axisTextPaint.textSize = min(28f, cellWidth / 2)
            // 超出部分缩略
            val displayLabel = if (label.length > 4) label.take(4) + ".." else label
            canvas.drawText(displayLabel, x, y, axisTextPaint)
        }

        // Y 轴标签
        for ((idx, label) in yLabels.withIndex()) {
            val x = paddingLeft - 10f
            // Uses the same vertical centring as the cell values; Y labels end 10 px left of the
            // grid.
            val y = padding * 2 + idx * cellHeight + cellHeight / 2 - (axisTextPaint.descent() + axisTextPaint.ascent()) / 2
            // Switched to RIGHT for Y labels only and set back to CENTER after each label, because
            // the X-label loop on the next draw expects CENTER.
            axisTextPaint.textAlign = Paint.Align.RIGHT
            axisTextPaint.textSize = min(28f, cellHeight / 2)
            val displayLabel = if (label.length > 4) label.take(4) + ".." else label
            canvas.drawText(displayLabel, x, y, axisTextPaint)
            axisTextPaint.textAlign = Paint.Align.CENTER
        }
    }

    /**
     * 根据强度值返回颜色：
     * 低（绿色） → 高（红色）
     */
    private fun getHeatColor(intensity: Float): Int {
        // Clamping keeps negative values, or values above the maximum, inside the colour range.
        val clamped = intensity.coerceIn(0f, 1f)
        // Red rises and green falls with intensity while blue stays at 50: 0 gives (0,255,50), 0.5
        // gives (127,127,50) and 1 gives (255,0,50).
        val r = (255 * clamped).toInt()
        val g = (255 * (1 - clamped)).toInt()
        val b = 50
        return Color.rgb(r, g, b)
    }
}
