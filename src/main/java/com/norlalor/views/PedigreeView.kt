/*
 * Draws a pedigree chart from a PedigreeDto on a pannable canvas. setPedigree stores the data and
 * selection, runs layoutNodes to turn generations into pixel centres in positions, then
 * invalidates. onDraw reads positions to draw mating lines, sibling bars and symbols, shifted by
 * the pan offset. onTouchEvent pans after a drag passes the touch slop; a release without a drag
 * is mapped back into layout space to find the tapped member.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.norlalor.model.PedigreeDto
import kotlin.math.abs

/**
 * 家系图：按代排布成员（男方框、女圆形、未知菱形；患病实心、已故斜线、先证者箭头），
 * 婚配横线与子代连线；拖动平移，点击成员回调其 id。
 */
class PedigreeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Symbol edge and column and row spacing, in dp scaled to pixels; each symbol is a size-wide
     * square around its centre.
     */
    private val size = 36 * density
    private val gapX = 64 * density
    private val gapY = 96 * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2 * density; color = Color.DKGRAY }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 12 * density; color = Color.DKGRAY }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3 * density; color = Color.parseColor("#2F6BFF") }

    private var pedigree: PedigreeDto? = null
    private var selectedId: String? = null
    /**
     * Member id to unpanned centre, rebuilt by every layoutNodes and shared by drawing and hit
     * testing.
     */
    private val positions = linkedMapOf<String, PointF>()
    private var offsetX = 0f
    private var offsetY = 0f
    private var onNodeClick: ((String) -> Unit)? = null

    fun setOnNodeClickListener(listener: (String) -> Unit) {
        onNodeClick = listener
    }

    fun setPedigree(dto: PedigreeDto, selectedId: String?, resetViewport: Boolean) {
        pedigree = dto
        this.selectedId = selectedId
        if (resetViewport) { offsetX = 0f; offsetY = 0f }
        layoutNodes(dto)
        invalidate()
    }

    /** 代数：子代 = 父母所在代 + 1；同代按出现顺序、婚配双方相邻排列。 */
    private fun layoutNodes(dto: PedigreeDto) {
        // Maps each child to the partners of its mating; an unknown matingId gives an empty list,
        // so that child counts as a founder.
        val parentsOf = dto.children.associate { link -> link.childId to dto.matings.firstOrNull { it.id == link.matingId }?.partners.orEmpty() }
        val generation = mutableMapOf<String, Int>()
        // Memoised recursion: no known parents means generation 0, otherwise one more than the
        // deepest parent. The depth check empties the parent list once the depth reaches the
        // member count, so a cycle in the links still ends.
        fun gen(id: String, depth: Int = 0): Int = generation[id] ?: run {
            val parents = parentsOf[id].orEmpty().filter { it in dto.individuals && depth < dto.individuals.size }
            (if (parents.isEmpty()) 0 else parents.maxOf { gen(it, depth + 1) } + 1).also { generation[id] = it }
        }
        dto.individuals.keys.forEach { gen(it) }
        // Partners share the deeper of their two generations, so a couple stands on one row.
        dto.matings.forEach { m -> val g = m.partners.mapNotNull { generation[it] }.maxOrNull() ?: return@forEach; m.partners.forEach { if (it in generation) generation[it] = g } }
        positions.clear()
        // Rows go in generation order; within a row members sort by the index of the first mating
        // listing them (stable sort), so partners stay together and unmated members go last.
        // Example: A and B in mating 0 and C in none give columns 0, 1, 2, so x = gapX, 2·gapX,
        // 3·gapX.
        generation.entries.groupBy({ it.value }, { it.key }).toSortedMap().forEach { (g, ids) ->
            val ordered = ids.sortedBy { id -> dto.matings.indexOfFirst { id in it.partners }.let { if (it < 0) Int.MAX_VALUE else it } }
            ordered.forEachIndexed { i, id ->
                val x = dto.individuals[id]?.xOverride?.toFloat() ?: i.toFloat()
                // y = gapY/2 + g·gapY puts generation 0 half a row below the top; xOverride, when
                // set, replaces the column index.
                positions[id] = PointF(gapX + x * gapX, gapY / 2 + g * gapY)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dto = pedigree ?: return
        canvas.save()
        canvas.translate(offsetX, offsetY)
        val half = size / 2
        dto.matings.forEach { m ->
            val pts = m.partners.mapNotNull { positions[it] }
            if (pts.size == 2) canvas.drawLine(pts[0].x, pts[0].y, pts[1].x, pts[1].y, linePaint)
            val kids = dto.children.filter { it.matingId == m.id }.mapNotNull { positions[it.childId] }
            if (pts.isEmpty() || kids.isEmpty()) return@forEach
            val midX = pts.map { it.x }.average().toFloat()
            val topY = pts.first().y
            // The sibling bar sits half a row above the highest child and spans from the couple's
            // midpoint to the outermost child, so the drop from the couple always meets it.
            val sibY = kids.minOf { it.y } - gapY / 2
            canvas.drawLine(midX, topY, midX, sibY, linePaint)
            canvas.drawLine(minOf(midX, kids.minOf { it.x }), sibY, maxOf(midX, kids.maxOf { it.x }), sibY, linePaint)
            kids.forEach { canvas.drawLine(it.x, sibY, it.x, it.y - half, linePaint) }
        }
        dto.individuals.values.forEach { p ->
            val c = positions[p.id] ?: return@forEach
            val r = RectF(c.x - half, c.y - half, c.x + half, c.y + half)
            // Affected members are filled dark, others white; the outline is then drawn over the
            // fill.
            fillPaint.color = if (p.affected == PedigreeDto.AFFECTED) Color.DKGRAY else Color.WHITE
            when (p.sex) {
                PedigreeDto.SEX_MALE -> { canvas.drawRect(r, fillPaint); canvas.drawRect(r, linePaint) }
                PedigreeDto.SEX_FEMALE -> { canvas.drawOval(r, fillPaint); canvas.drawOval(r, linePaint) }
                else -> {
                    val path = android.graphics.Path().apply { moveTo(c.x, r.top); lineTo(r.right, c.y); lineTo(c.x, r.bottom); lineTo(r.left, c.y); close() }
                    canvas.drawPath(path, fillPaint); canvas.drawPath(path, linePaint)
                }
            }
            // The deceased slash runs from lower left to upper right, overshooting the square by 6
            // dp at each end.
            if (p.deceased) canvas.drawLine(r.left - 6 * density, r.bottom + 6 * density, r.right + 6 * density, r.top - 6 * density, linePaint)
            if (p.proband) canvas.drawLine(r.left - 16 * density, r.bottom + 16 * density, r.left - 2 * density, r.bottom + 2 * density, linePaint)
            if (p.id == selectedId) canvas.drawRect(RectF(r.left - 5 * density, r.top - 5 * density, r.right + 5 * density, r.bottom + 5 * density), selectPaint)
            canvas.drawText(p.displayName(), c.x, r.bottom + 16 * density, textPaint)
        }
        canvas.restore()
    }

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y; lastX = event.x; lastY = event.y; dragging = false }
            MotionEvent.ACTION_MOVE -> {
                // A drag starts only when movement from the down point exceeds the system touch
                // slop, so small jitter still counts as a tap.
                if (!dragging && (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop)) dragging = true
                if (dragging) {
                    // Pans by the distance since the last handled point; on the first dragging
                    // move that point is still the down point, so the slop distance is applied
                    // too.
                    offsetX += event.x - lastX; offsetY += event.y - lastY
                    lastX = event.x; lastY = event.y
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> if (!dragging) {
                // Removes the pan so the tap can be compared with layout centres; a hit is within
                // half a symbol on both axes, and the first match in positions order wins.
                val x = event.x - offsetX
                val y = event.y - offsetY
                positions.entries.firstOrNull { abs(it.value.x - x) <= size / 2 && abs(it.value.y - y) <= size / 2 }?.let {
                    performClick()
                    onNodeClick?.invoke(it.key)
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
