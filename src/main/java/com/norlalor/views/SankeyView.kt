/*
 * Draws a two-column flow diagram from source/target/value rows. setData builds links and per-node
 * totals, and onDraw puts source nodes on the left and target nodes on the right, on one shared
 * height scale. Links are filled ribbons between the inner bar edges. They are drawn first, then
 * the total of all link values at the centre, then the node bars over the ribbon ends.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R

class SankeyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val nodePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linkPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linkTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var nodes: List<SankeyNode> = emptyList()
    private var links: List<SankeyLink> = emptyList()

    private val nodeColors = listOf(
        Color.parseColor("#2196F3"),
        Color.parseColor("#4CAF50"),
        Color.parseColor("#FF9800"),
        Color.parseColor("#9C27B0"),
        Color.parseColor("#F44336"),
        Color.parseColor("#00BCD4"),
        Color.parseColor("#FFEB3B"),
        Color.parseColor("#795548")
    )

    /**
     * Half-transparent (alpha 0x80) versions of nodeColors in the same order, picked by link index
     * rather than by node.
     */
    private val linkColors = listOf(
        Color.parseColor("#802196F3"),
        Color.parseColor("#804CAF50"),
        Color.parseColor("#80FF9800"),
        Color.parseColor("#809C27B0"),
        Color.parseColor("#80F44336"),
        Color.parseColor("#8000BCD4"),
        Color.parseColor("#80FFEB3B"),
        Color.parseColor("#80795548")
    )

    init {
        textPaint.color = ContextCompat.getColor(context, R.color.ds_chart_text)
        // This size is overwritten for each node in drawNodes; the other two text paints get their
        // sizes only at draw time.
        textPaint.textSize = 72f
        textPaint.textAlign = Paint.Align.CENTER

        centerTextPaint.color = ContextCompat.getColor(context, R.color.ds_chart_text)
        centerTextPaint.textAlign = Paint.Align.CENTER

        linkTextPaint.color = ContextCompat.getColor(context, R.color.ds_chart_text)
        linkTextPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * A row is skipped unless "source" and "target" are Strings and "value" is a positive number.
     * A node's value sums every link touching it in either direction: rows A→B 10 and A→C 5 give
     * A=15, B=10, C=5. Nodes are then ordered largest first, and each call replaces all earlier
     * data.
     */
    fun setData(dataList: List<Map<String, Any?>>) {
        val linksList = mutableListOf<SankeyLink>()
        val nodeMap = mutableMapOf<String, Float>()

        dataList.forEach { item ->
            val source = item["source"] as? String ?: return@forEach
            val target = item["target"] as? String ?: return@forEach
            val value = (item["value"] as? Number)?.toFloat() ?: 0f
            if (value > 0) {
                linksList.add(SankeyLink(source, target, value))
                nodeMap[source] = (nodeMap[source] ?: 0f) + value
                nodeMap[target] = (nodeMap[target] ?: 0f) + value
            }
        }

        links = linksList
        nodes = nodeMap.map { SankeyNode(id = it.key, name = it.key, value = it.value) }
            .sortedByDescending { it.value }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (nodes.isEmpty() || links.isEmpty()) return

        val leftX = 40f
        val rightX = width - 40f
        val topY = 40f
        val bottomY = height - 40f
        // Bars are 60px wide, so with leftX 40 the left bar spans x 40..100, which matches the
        // fixed ribbon edges in drawLinks.
        val nodeWidth = 40f * 1.5f

        // A node that is both a source and a target appears in both columns, with its full two-way
        // value in each.
        val leftNodes = nodes.filter { node -> links.any { it.source == node.id } }
        val rightNodes = nodes.filter { node -> links.any { it.target == node.id } }

        val maxLeftTotal = leftNodes.sumOf { it.value.toDouble() }.toFloat()
        val maxRightTotal = rightNodes.sumOf { it.value.toDouble() }.toFloat()
        val maxTotal = maxOf(maxLeftTotal, maxRightTotal)
        if (maxTotal <= 0) return

        val totalHeight = bottomY - topY
        // Scales the larger column sum to the drawable height; the 16px gaps and the 20px minimum
        // bar height come on top of this scale.
        val heightFactor = totalHeight / maxTotal

        val leftPositions = calculateNodePositions(leftNodes, topY, heightFactor, nodeWidth)
        val rightPositions = calculateNodePositions(rightNodes, topY, heightFactor, nodeWidth)

        drawLinks(canvas, leftPositions, rightPositions)
        drawCenterText(canvas)
        drawNodes(canvas, leftPositions, leftX + nodeWidth / 2f)
        drawNodes(canvas, rightPositions, rightX - nodeWidth / 2f)
    }

    /**
     * Stacks bars from the top in list order. Each rect is centred on x=0 and is shifted sideways
     * later by drawNodes.
     */
    private fun calculateNodePositions(
        nodeList: List<SankeyNode>,
        startY: Float,
        heightFactor: Float,
        nodeWidth: Float
    ): List<Pair<SankeyNode, RectF>> {
        var currentY = startY
        return nodeList.map { node ->
            val height = (node.value * heightFactor).coerceAtLeast(20f)
            val rect = RectF(-nodeWidth / 2f, currentY, nodeWidth / 2f, currentY + height)
            currentY += height + 16f
            node to rect
        }
    }

    private fun drawLinks(
        canvas: Canvas,
        leftPositions: List<Pair<SankeyNode, RectF>>,
        rightPositions: List<Pair<SankeyNode, RectF>>
    ) {
        links.forEachIndexed { index, link ->
            val leftNode = leftPositions.find { it.first.id == link.source }
            val rightNode = rightPositions.find { it.first.id == link.target }
            if (leftNode != null && rightNode != null) {
                val leftRect = leftNode.second
                val rightRect = rightNode.second

                val leftY = leftRect.centerY()
                val rightY = rightRect.centerY()
                // 40 + 30 + 30 is the margin plus the bar width, so ribbons run from the left
                // bar's right edge to the right bar's left edge.
                val leftXEdge = 40f + 30f + 30f
                val rightXEdge = width - 40f - 30f - 30f

                val maxNodeValue = maxOf(leftNode.first.value, rightNode.first.value)
                val maxNodeHeight = minOf(leftRect.height(), rightRect.height())
                // Thickness is the link's share of the larger endpoint value times the shorter
                // bar, with a 4px floor. For example, link 10 between nodes of 15 and 10 with a
                // 90px shorter bar gives 10/15*90 = 60px.
                val strokeWidth = (link.value / maxNodeValue * maxNodeHeight).coerceAtLeast(4f)

                val path = Path()
                // Each ribbon is centred on both bars' vertical centres, so several links from one
                // node overlap there instead of stacking.
                path.moveTo(leftXEdge, leftY - strokeWidth / 2f)
                val controlX = (rightXEdge + leftXEdge) / 2f
                path.cubicTo(controlX, leftY - strokeWidth / 2f, controlX, rightY - strokeWidth / 2f,
                    rightXEdge, rightY - strokeWidth / 2f)
                path.lineTo(rightXEdge, rightY + strokeWidth / 2f)
                path.cubicTo(controlX, rightY + strokeWidth / 2f, controlX, leftY + strokeWidth / 2f,
                    leftXEdge, leftY + strokeWidth / 2f)
                path.close()

                linkPaint.color = linkColors[index % linkColors.size]
                linkPaint.style = Paint.Style.FILL
                canvas.drawPath(path, linkPaint)

                val textX = controlX
                val textY = (leftY + rightY) / 2f
                // Only ribbons at least 24px thick get a label, sized min(40, thickness). Values
                // of 1 or more are truncated to whole numbers; smaller ones are printed as floats.
                if (strokeWidth >= 24f) {
                    linkTextPaint.textSize = 40f.coerceAtMost(strokeWidth)
                    // Ascent is negative, so this lowers the baseline by half the glyph height and
                    // centres the text on textY.
                    val textOffset = -(linkTextPaint.descent() + linkTextPaint.ascent()) / 2f
                    canvas.drawText(
                        if (link.value >= 1) link.value.toInt().toString() else link.value.toString(),
                        textX, textY + textOffset, linkTextPaint)
                }
            }
        }
    }

    private fun drawCenterText(canvas: Canvas) {
        if (nodes.isEmpty() || links.isEmpty()) return
        // Sum of all link values, truncated when shown; links 10 and 5 print "15".
        val total = links.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0) return

        val centerX = width / 2f
        val centerY = height / 2f
        centerTextPaint.textSize = 96f
        val totalStr = total.toInt().toString()
        val textHeight = centerTextPaint.descent() + centerTextPaint.ascent()
        canvas.drawText(totalStr, centerX, centerY - textHeight / 2, centerTextPaint)
    }

    private fun drawNodes(canvas: Canvas, positions: List<Pair<SankeyNode, RectF>>, centerX: Float) {
        positions.forEachIndexed { index, (node, rect) ->
            nodePaint.color = nodeColors[index % nodeColors.size]
            nodePaint.style = Paint.Style.FILL

            val newRect = RectF(rect.left + centerX, rect.top, rect.right + centerX, rect.bottom)
            canvas.drawRoundRect(newRect, 8f, 8f, nodePaint)

            textPaint.color = ContextCompat.getColor(context, R.color.ds_chart_text)
            // Half the bar height, clamped to 40..72px, so bars shorter than 80px still get 40px
            // text.
            val textSize = 72f.coerceAtMost(rect.height() / 2f).coerceAtLeast(40f)
            textPaint.textSize = textSize
            val textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f
            // Names longer than four characters are cut to four plus "..", e.g. "Salary" becomes
            // "Sala..".
            val text = if (node.name.length > 4) node.name.take(4) + ".." else node.name
            canvas.drawText(text, newRect.centerX(), newRect.centerY() + textOffset, textPaint)
        }
    }
}
