/*
 * Draws counts as a treemap and lets the user pick one tile by touch. Items are sorted largest
 * first, and splitRectangles carves each one's share off the longer side of the remaining area.
 * onDraw and findAndSelectItem each rebuild that layout from data and the current size, pairing
 * rectangle i with sorted item i. A press selects the tile under the finger, and the release shows
 * a popup for it at the press point and notifies the listener.
 */
package com.norlalor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R
import java.util.ArrayDeque

class TreemapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    private var data: List<TreemapItem>? = null

    /**
     * Tiles take colours by index modulo five, so the sixth tile reuses the first tile's colour.
     */
    private val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.blue_500),
        ContextCompat.getColor(context, R.color.green_500), ContextCompat.getColor(
            context,
            R.color.red_700
        ), ContextCompat.getColor(context, R.color.primary_variant),
        ContextCompat.getColor(context, R.color.yellow_500)
    )

    private val paint = Paint().apply { isAntiAlias = true }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = 25f
        color = Color.WHITE
    }

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = Color.LTGRAY
    }

    /**
     * Compared with a tile's width times height in pixels. At density 2 the default is 40000, so a
     * 200 by 200 tile gets no text, because the test is strictly greater.
     */
    private var minAreaToShowText = 20000f * resources.displayMetrics.density

    fun setMinAreaToShowText(area: Float) {
        minAreaToShowText = area * resources.displayMetrics.density
        invalidate()
    }

    fun setData(items: List<TreemapItem>) {
        data = items
        invalidate()
    }

    private var onItemClickedListener: ((TreemapItem) -> Unit)? = null
    fun setOnItemClickedListener(listener: (TreemapItem) -> Unit) {
        onItemClickedListener = listener
    }

    /**
     * Set by findAndSelectItem on a press, then read by onDraw for the outline and by ACTION_UP
     * for the popup and callback.
     */
    private var currentSelected: TreemapItem? = null

    private var touchX: Float = 0f
    private var touchY: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // A null list, an empty list or a zero total draws nothing, which also keeps the share
        // ratios from dividing by zero.
        val items = data ?: return
        if (items.isEmpty()) return

        val total = items.sumOf { it.count }
        if (total == 0) return

        // findAndSelectItem repeats this sort. sortedByDescending is stable, so ties keep their
        // order and both places pair the same rectangle with the same item.
        val sorted = items.sortedByDescending { it.count }
        val rects = splitRectangles(sorted, width, height, total)

        for ((index, rect) in rects.withIndex()) {
            val item = sorted[index]
            paint.color = colors[index % colors.size]
            canvas.drawRect(rect, paint)
            canvas.drawRect(rect, borderPaint)

            if (currentSelected == item) {
                // 绘制选中框
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 4f
                paint.color = Color.YELLOW
                canvas.drawRect(rect.left - 2f, rect.top - 2f, rect.right + 2f, rect.bottom + 2f, paint)
                // The paint is shared with the tile fills, so it must go back to FILL or the next
                // tiles would be drawn as outlines.
                paint.style = Paint.Style.FILL
            }

            if (rect.width() * rect.height() > minAreaToShowText) {
                val label = item.name
                val value = item.count.toString()

                val fm = textPaint.fontMetrics
                val lineHeight = fm.descent - fm.ascent
                val verticalMargin = 2f
                // With verticalMargin 2 the offset is one full line height. The first line's top
                // sits at centerY minus lineHeight and the second line ends at centerY plus
                // lineHeight, so the two lines are centred vertically. Ascent is negative, hence
                // its subtraction.
                val baseline = rect.centerY() - (lineHeight * verticalMargin / 2f) - fm.ascent

                val labelWidth = textPaint.measureText(label)
                canvas.drawText(label, rect.centerX() - labelWidth / 2f, baseline, textPaint)

                val valueWidth = textPaint.measureText(value)
                canvas.drawText(value, rect.centerX() - valueWidth / 2f, baseline + lineHeight, textPaint)
            }
        }
    }

    /**
     * Each step gives the first item the fraction count over the node's total along its longer
     * side and pushes the leftover strip for the rest. For 1000 by 500 with counts 50, 30 and 20,
     * the first tile spans x 0 to 500 and the second gets 30/50 of the remaining 500, x 500 to
     * 800. The last item fills x 800 to 1000.
     */
    private fun splitRectangles(
        data: List<TreemapItem>, width: Int, height: Int, total: Int
    ): List<RectF> {
        val rects = mutableListOf<RectF>()
        if (data.isEmpty() || total == 0) return rects

        // 使用栈模拟递归
        val stack = ArrayDeque<LayoutNode>()
        // Each pop pushes at most one node, so the stack never holds more than one entry.
        stack.addLast(LayoutNode(data, 0f, 0f, width.toFloat(), height.toFloat()))

        while (stack.isNotEmpty()) {
            val node = stack.removeLast()
            val items = node.items
            if (items.isEmpty()) continue

            // A lone item takes the whole remaining strip, absorbing any float rounding from
            // earlier slices.
            if (items.size == 1) {
                rects.add(RectF(node.x, node.y, node.x + node.w, node.y + node.h))
                continue
            }

            val rectTotal = items.sumOf { it.count }.toFloat()
            val horizontal = node.w >= node.h
            val ratio = items[0].count / rectTotal

            if (horizontal) {
                val dw = ratio * node.w
                rects.add(RectF(node.x, node.y, node.x + dw, node.y + node.h))
                // If the first item takes the full width, which happens when the rest all count
                // zero, nothing is pushed and those items get no rectangle.
                if (dw < node.w) {
                    stack.addLast(
                        LayoutNode(
                            items.drop(1),
                            node.x + dw,
                            node.y,
                            node.w - dw,
                            node.h
                        )
                    )
                }
            } else {
                val dh = ratio * node.h
                rects.add(RectF(node.x, node.y, node.x + node.w, node.y + dh))
                if (dh < node.h) {
                    stack.addLast(
                        LayoutNode(
                            items.drop(1),
                            node.x,
                            node.y + dh,
                            node.w,
                            node.h - dh
                        )
                    )
                }
            }
        }

        return rects
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 手指按下 获取当前触摸数据
                touchX = event.x
                touchY = event.y
                findAndSelectItem(touchX, touchY)
                return true // 表示事件已被处理，后续可接收 MOVE 和 UP
            }

            MotionEvent.ACTION_UP -> {
                // 手指松开 显示提示并回调点击
                currentSelected?.let {
                    // The release does no new hit test, so the tile chosen at the press is
                    // reported even if the finger moved off it.
                    showTooltip(it)
                    onItemClickedListener?.invoke(it)
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Rebuilds the layout as onDraw does and selects the first rectangle holding the point. A miss
     * or a zero total clears the selection, while null data leaves it unchanged.
     */
    private fun findAndSelectItem(x: Float, y: Float) {
        val items = data ?: return
        val width = width
        val height = height

        val total = items.sumOf { it.count }
        if (total == 0) {
            currentSelected = null
            invalidate()
            return
        }

        val sorted = items.sortedByDescending { it.count }
        val rects = splitRectangles(sorted, width, height, total)

        // RectF.contains includes the left and top edges but excludes the right and bottom, so a
        // point on a shared edge goes to the tile to the right or below.
        for ((i, rect) in rects.withIndex()) {
            if (rect.contains(x, y)) {
                currentSelected = sorted[i]
                invalidate()
                return
            }
        }

        currentSelected = null
        invalidate()
    }

    private fun showTooltip(item: TreemapItem) {
        // 构建 PopupWindow
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without a parent and measured with the screen size as the limit,
        // so the popup can be sized to its content.
        val view = inflater.inflate(R.layout.popup_dept_info, null)
        view.findViewById<TextView>(R.id.tvName).text = item.name
        view.findViewById<TextView>(R.id.tvCount).text = item.count.toString()
        // 测量大小
        view.measure(
            MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(resources.displayMetrics.heightPixels, MeasureSpec.AT_MOST))
        // 创建 PopupWindow
        val popup = PopupWindow(
            view,
            view.measuredWidth,
            view.measuredHeight
        )
        popup.isFocusable = false // 不获得焦点，避免阻断点击事件
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 获取自身在屏幕中的位置
        val locations = IntArray(2)
        getLocationOnScreen(locations)

        // 计算在屏幕中的坐标
        val screenX = locations[0] + touchX.toInt()
        val screenY = locations[1] + touchY.toInt()

        // 控制图窗口不要越界
        val metrics = resources.displayMetrics
        // Only the right and bottom edges are clamped. A press at x 1030 on a 1080 px screen with
        // a 300 px popup moves the popup to x 780.
        val adjustedX = screenX.coerceAtMost(metrics.widthPixels - view.measuredWidth)
        val adjustedY = screenY.coerceAtMost(metrics.heightPixels - view.measuredHeight)

        // 在触摸位置显示
        popup.showAtLocation(this, Gravity.NO_GRAVITY, adjustedX, adjustedY)
    }

    /**
     * One pending strip of the layout: the items still to place and the region, in view pixels,
     * that they share.
     */
    private data class LayoutNode(
        val items: List<TreemapItem>,
        val x: Float,
        val y: Float,
        val w: Float,
        val h: Float
    )
}
