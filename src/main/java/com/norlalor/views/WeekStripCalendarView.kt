/*
 * Shows a horizontally paged date strip in which each page holds 14 consecutive days in two rows
 * of seven, and lets the user pick an inclusive start and end date. Pages are counted from
 * basePageStart, and pageStartForPage and pageOf convert between page index and date. The adapter
 * styles each cell from the shared start and end fields. Clicks go through onDayClick, which
 * alternates between picking one day and extending to a second, then rebinds every cell and
 * reports the range. setRange replaces the range from code without reporting it.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemWeekStripDayBinding
import com.garrivel.aiyiyun.databinding.ViewWeekStripCalendarBinding

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * 首页展开日历：两行日期 + ViewPager2 分页，支持选择起止日期；翻页动画由 ViewPager2 提供。
 */
class WeekStripCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewWeekStripCalendarBinding =
        ViewWeekStripCalendarBinding.inflate(LayoutInflater.from(context), this, true)
    private val dayAdapter = WeekDayAdapter()
    /** 锚点页内首日（与 [pageOf] 一致，按自然日分页，与星期几无关）。 */
    private val basePageStart = LocalDate.now().minusDays(14_000L)

    private var start: LocalDate = LocalDate.now()
    private var end: LocalDate = start
    /** 已选第一天后，下一次点击为「结束日」选择模式 */
    private var pickingSecond: Boolean = false

    var onRangeChange: ((start: LocalDate, end: LocalDate) -> Unit)? = null
    @JvmName("putOnRangeChange") fun setOnRangeChange(listener: (start: LocalDate, end: LocalDate) -> Unit) { onRangeChange = listener }

    init {
        orientation = VERTICAL
        binding.vpWeeks.adapter = dayAdapter
        binding.vpWeeks.setCurrentItem(CENTER_PAGE, false)
        binding.vpWeeks.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Rebinds every cell after a page change, posted so it runs after the current
                // callback returns rather than inside it.
                binding.vpWeeks.post { refreshCells() }
            }
        })
    }

    fun setRange(start: LocalDate, end: LocalDate, scrollToSelection: Boolean = true) {
        this.start = start
        // An end before start collapses to a one-day range at start; onRangeChange is not invoked
        // from here.
        this.end = if (end.isBefore(start)) start else end
        pickingSecond = false
        refreshCells()
        if (scrollToSelection) {
            scrollTo(this.start)
        }
    }

    private fun onDayClick(day: LocalDate) {
        // Second click: start and end still both equal the first day, so min and max give the span
        // between both clicks in either order, e.g. first the 10th then the 5th yields 5th to
        // 10th.
        if (pickingSecond) {
            this.start = minOf(this.start, day)
            this.end = maxOf(this.end, day)
            pickingSecond = false
        } else {
            this.start = day
            this.end = day
            pickingSecond = true
        }
        refreshCells()
        onRangeChange?.invoke(this.start, this.end)
    }

    private fun refreshCells() {
        dayAdapter.notifyDataSetChanged()
    }

    private fun scrollTo(day: LocalDate) {
        // Dates beyond the page range are clamped to the first or last page.
        val page = pageOf(day).coerceIn(0, PAGE_COUNT - 1)
        if (binding.vpWeeks.currentItem == page) {
            return
        }
        if (binding.vpWeeks.isLaidOut) {
            binding.vpWeeks.setCurrentItem(page, false)
            return
        }
        // 尚未完成布局时，等布局完成后再切页
        if (binding.vpWeeks.isLaidOut && !binding.vpWeeks.isLayoutRequested) {
            binding.vpWeeks.setCurrentItem(page, false)
        } else {
            // Before first layout, a one-shot listener removes itself on the next layout change
            // and then jumps to the page without animation.
            binding.vpWeeks.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.vpWeeks.setCurrentItem(page, false)
                }
            })
        }
    }

    private fun pageStartForPage(pageIndex: Int): LocalDate =
        basePageStart.plusDays(pageIndex.toLong() * DAYS_PER_PAGE)

    private fun pageOf(day: LocalDate): Int {
        val d = ChronoUnit.DAYS.between(basePageStart, day)
        // floorDiv keeps dates before basePageStart on negative pages instead of rounding toward
        // zero, e.g. 15 days after the base gives page 1 and one day before gives -1.
        return Math.floorDiv(d, DAYS_PER_PAGE.toLong()).toInt()
    }

    private inner class WeekDayAdapter : RecyclerView.Adapter<WeekDayAdapter.Holder>() {

        inner class Holder(
            val page: LinearLayout,
            val cells: List<ItemWeekStripDayBinding>
        ) : RecyclerView.ViewHolder(page)

        override fun getItemCount(): Int = PAGE_COUNT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val dens = parent.resources.displayMetrics.density
            val page = LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = VERTICAL
            }
            val cells = ArrayList<ItemWeekStripDayBinding>(DAYS_PER_PAGE)
            // Two rows of COLUMN_COUNT cells give DAYS_PER_PAGE cells, and onBindViewHolder shows
            // day pageStart + i in cell i.
            for (r in 0 until 2) {
                val row = LinearLayout(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (58 * dens).toInt()
                    )
                    orientation = HORIZONTAL
                }
                page.addView(row)
                repeat(COLUMN_COUNT) {
                    val b = ItemWeekStripDayBinding.inflate(
                        LayoutInflater.from(parent.context),
                        row,
                        true
                    )
                    cells.add(b)
                }
            }
            return Holder(page, cells)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val pageStart = pageStartForPage(position)
            holder.cells.forEachIndexed { i, cellBinding ->
                bindCell(cellBinding, pageStart.plusDays(i.toLong()))
            }
        }

        private fun bindCell(cell: ItemWeekStripDayBinding, date: LocalDate) {
            val c: Context = cell.root.context
            val today = LocalDate.now()
            // The range is inclusive at both ends, and endpoint styling below takes priority over
            // in-range styling.
            val inRange = !date.isBefore(start) && !date.isAfter(end)
            val isEndpoint = date == start || date == end
            // dayOfWeek.value runs from 1 (Monday) to 7 (Sunday), so Monday maps to index 0.
            // Columns are not tied to weekdays because a page can start on any day.
            cell.tvWeek.text = c.getString(WEEK_LABEL_RES[date.dayOfWeek.value - 1])
            cell.tvDay.text = date.dayOfMonth.toString()

            // Resource 0 clears the background, so a recycled cell loses styling from an earlier
            // range.
            cell.llDayBox.setBackgroundResource(
                when {
                    isEndpoint -> R.drawable.bg_week_day_selected
                    inRange -> R.drawable.bg_week_day_in_range
                    else -> 0
                }
            )

            cell.tvWeek.setTextColor(
                ContextCompat.getColor(
                    c,
                    if (isEndpoint) R.color.ayy_main_dark_text_color else R.color.home_text_2
                )
            )
            cell.tvDay.setTextColor(
                ContextCompat.getColor(
                    c,
                    when {
                        isEndpoint -> R.color.ayy_main_dark_text_color
                        date == today -> R.color.home_accent
                        else -> R.color.home_text_1
                    }
                )
            )
            cell.tvDay.setTypeface(null, if (isEndpoint || date == today) Typeface.BOLD else Typeface.NORMAL)

            // Each bind replaces the listener, so a recycled cell reports the date it now shows.
            cell.root.setOnClickListener { onDayClick(date) }
        }
    }

    companion object {
        private const val PAGE_COUNT = 2001
        /**
         * Equals 14,000 / DAYS_PER_PAGE, so with basePageStart 14,000 days back this page starts
         * on today's date. Pages 0 to PAGE_COUNT - 1 then reach about 14,000 days on each side.
         */
        private const val CENTER_PAGE = 1000
        private const val DAYS_PER_PAGE = 14
        private const val COLUMN_COUNT = 7

        private val WEEK_LABEL_RES = intArrayOf(
            R.string.hb_weekday_1,
            R.string.hb_weekday_2,
            R.string.hb_weekday_3,
            R.string.hb_weekday_4,
            R.string.hb_weekday_5,
            R.string.hb_weekday_6,
            R.string.hb_weekday_7
        )
    }
}
