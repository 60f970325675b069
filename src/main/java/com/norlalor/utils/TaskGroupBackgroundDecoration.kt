/*
 * Draws a rounded, outlined card behind each group of adjacent RecyclerView items and adds bottom
 * space after each group's last item. Groups come from groupProvider as adapter-position ranges
 * and are reread on every draw and offset pass, so the caller can change them without recreating
 * the decoration; the ranges must match positions the adapter currently shows.
 */
package com.norlalor.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TaskGroupBackgroundDecoration(
    private val groupProvider: () -> List<IntRange>,
    bgColor: Int,
    lineColor: Int,
    private val radiusDp: Float = 16f,
    private val strokeWidthDp: Float = 1f,
    private val bottomPaddingDp: Int = 12
) : RecyclerView.ItemDecoration() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = bgColor
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = lineColor
    }

    private val rectF = RectF()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val groups = groupProvider()
        if (groups.isEmpty()) return

        val density = parent.resources.displayMetrics.density
        val radius = radiusDp * density
        val bottomPadding = bottomPaddingDp * density
        val strokeWidth = strokeWidthDp * density
        strokePaint.strokeWidth = strokeWidth
        // Insetting by half the stroke keeps the outline inside the parent's bounds; e.g. 1dp at
        // density 2 is 2px wide, so the inset is 1px.
        val inset = strokeWidth / 2f

        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()

        for (group in groups) {
            val top = parent.findViewHolderForAdapterPosition(group.first)?.itemView
            val bottom = parent.findViewHolderForAdapterPosition(group.last)?.itemView
            if (top == null && bottom == null) continue

            // When a group's first item is scrolled off, the top edge is pushed a full parent
            // height above the view so the rounded corners stay hidden; the bottom edge works
            // likewise.
            val expandedTop = top?.let { it.top.toFloat() } ?: -parent.height.toFloat()
            val expandedBottom = bottom?.let { it.bottom.toFloat() + bottomPadding } ?: parent.height * 2f
            rectF.set(left + inset, expandedTop + inset, right - inset, expandedBottom - inset)

            c.drawRoundRect(rectF, radius, radius, fillPaint)
            c.drawRoundRect(rectF, radius, radius, strokePaint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val groups = groupProvider()
        if (groups.isEmpty()) return
        for (group in groups) {
            if (group.last == position) {
                // Uses the same bottomPaddingDp as onDraw, so the card's extra bottom matches this
                // gap: 12dp at density 2 gives 24px.
                outRect.bottom = (bottomPaddingDp * parent.resources.displayMetrics.density).toInt()
                return
            }
        }
    }
}
