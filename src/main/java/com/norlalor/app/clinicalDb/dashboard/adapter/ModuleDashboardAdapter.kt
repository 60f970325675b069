/*
 * Binds a mixed list of dashboard rows (ring statistics, summary rows, KPI cards, pinboard
 * carousels, section titles and indicator charts) into one RecyclerView through a single
 * BaseQuickAdapter. getItemViewType picks a view type from each item's runtime class, and for
 * IndicatorResult items it also uses the chart type. onCreateDefViewHolder turns that view type
 * into a layout, and convert sends the holder to a bind method for that class. Chart bind methods
 * read loosely typed maps from chartData.dataList, build MPAndroidChart or custom-view data, and
 * fill two headline slots through setKeyMetrics, usually with the two largest values. The bind
 * methods share no state between rows, so each bind must set every view it depends on.
 */
package com.norlalor.app.clinicalDb.dashboard.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.ApplicationContext
import com.norlalor.model.AreaChartItem
import com.norlalor.model.ChartData
import com.norlalor.model.ChartType
import com.norlalor.model.CircleStatisticsModel
import com.norlalor.model.DeptChartData
import com.norlalor.model.HomeItem
import com.norlalor.model.IndicatorResult
import com.norlalor.model.KpiCardModel
import com.norlalor.model.MonthChartItem
import com.norlalor.model.MonthDataItem
import com.norlalor.model.PinboardCardList
import com.norlalor.model.SummaryBigStatisticModel
import com.norlalor.model.ViewAllCategoriesItem
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.ViewUtils
import com.norlalor.view.TreemapItem
import com.norlalor.view.TreemapView
import com.norlalor.views.HeatmapCell
import com.norlalor.views.HeatmapView
import com.norlalor.views.MultiRingProgressView
import com.norlalor.views.SankeyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.garrivel.aiyiyun.R
import com.wxy.chinamapview.model.ChinaMapModel
import com.wxy.chinamapview.view.ChinaMapView
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import timber.log.Timber

/**
 * Some view types are the small constants below, and others are layout resource ids returned
 * straight from getItemViewType. The default layout passed to the superclass is only used where
 * onCreateDefViewHolder does not replace it.
 */
class ModuleDashboardAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_main_user_info) {

    /**
     * Registers btnViewAll for the library's child-click callback. The "view all" row is handled
     * entirely by that callback, so convert binds nothing for it.
     */
    init {
        addChildClickViewIds(R.id.btnViewAll)
    }

    /**
     * These constants must stay distinct from the layout ids that getItemViewType also returns as
     * view types. A clash would let onCreateDefViewHolder map a chart or card row to one of these
     * layouts.
     */
    companion object {
        const val TYPE_RING = 0               // 圆环统计
        const val TYPE_STATISTIC_OVERVIEW = 1 // 统计概览
        const val TYPE_SEGMENT = 2            // 普通分段
        const val TYPE_RV_FOOT = 3            // RV 底部
        const val TYPE_TITLE = 4              // 标题文本
        const val TYPE_PINBOARD = 5           // 看板卡片内横向滑动容器
        const val TYPE_VIEW_ALL = 10          // 查看全部分类
    }

    /**
     * Resolves the themed chart text color from the given view's context, so every chart, axis,
     * label and center text follows the current resource configuration.
     */
    private fun chartTextColor(v: View): Int =
        ContextCompat.getColor(v.context, R.color.ds_chart_text)

    /**
     * Maps a view type to a layout. Any value that is not one of the constants is already a layout
     * id, such as item_overview_card or a chart layout from getChartLayoutRes, and is inflated as
     * it stands.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            TYPE_RING -> R.layout.item_ring_data
            TYPE_STATISTIC_OVERVIEW -> R.layout.item_statistic_overview
            TYPE_SEGMENT -> R.layout.item_normal_segment
            TYPE_RV_FOOT -> R.layout.item_rv_foot
            TYPE_TITLE -> R.layout.item_dashboard_section_title
            TYPE_PINBOARD -> R.layout.item_pinboard_container
            TYPE_VIEW_ALL -> R.layout.item_view_all_categories
            else -> viewType
        }
        return createBaseViewHolder(parent, layoutId)
    }

    /**
     * Items are matched by class in this order. IndicatorResult rows get a layout id per chart
     * type, so two charts of different types never share a recycled holder with the wrong child
     * views.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is CircleStatisticsModel -> TYPE_RING
            is SummaryBigStatisticModel -> TYPE_STATISTIC_OVERVIEW
            is PinboardCardList -> TYPE_PINBOARD
            is KpiCardModel -> R.layout.item_overview_card
            is HomeItem.UserSegment -> TYPE_SEGMENT
            is HomeItem.TitleItem -> TYPE_TITLE
            is HomeItem.FootItem -> TYPE_RV_FOOT
            is ViewAllCategoriesItem -> TYPE_VIEW_ALL
            is IndicatorResult -> getChartLayoutRes(item)
            else -> super.getItemViewType(position)
        }
    }

    /**
     * An unlisted chart type falls back to the small bar layout. bindChart binds nothing for such
     * a type, so that row keeps its inflated defaults.
     */
    private fun getChartLayoutRes(indicatorData: IndicatorResult): Int {
        return when (indicatorData.chartType) {
            ChartType.BAR -> R.layout.item_month_chart_small
            ChartType.PIE -> R.layout.item_pie_chart_small
            ChartType.MAP -> R.layout.item_area_chart_small
            ChartType.LINE -> R.layout.item_line_chart_small
            ChartType.TREEMAP -> R.layout.item_treemap_chart_small
            ChartType.SANKEY -> R.layout.item_sankey_chart_small
            ChartType.HEATMAP -> R.layout.item_heatmap_chart_small
            ChartType.SURVIVAL_CURVE -> R.layout.item_survival_curve_chart_small
            else -> R.layout.item_month_chart_small
        }
    }

    /**
     * Dispatches on the same classes as getItemViewType. UserSegment and FootItem rows have no
     * branch here and show their layouts as inflated.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is CircleStatisticsModel -> bindRingInfo(holder, item)
            is SummaryBigStatisticModel -> bindStatisticInfo(holder, item)
            is KpiCardModel -> bindOverviewCard(holder, item)
            is HomeItem.TitleItem -> holder.setText(R.id.tv_name, item.title)
            is PinboardCardList -> bindPinboardCards(holder, item)
            is ViewAllCategoriesItem -> Unit
            is IndicatorResult -> bindChart(holder, item)
        }
    }

    /**
     * Each bind creates a new horizontal layout manager and a new PinboardCardAdapter, so a
     * recycled holder never shows cards from the row it showed before.
     */
    private fun bindPinboardCards(holder: BaseViewHolder, item: PinboardCardList) {
        val recyclerView = holder.getView(R.id.rvPinboard) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val pinboardAdapter = PinboardCardAdapter()
        recyclerView.adapter = pinboardAdapter
        pinboardAdapter.setList(item.cards)
    }

    /**
     * Each optional field is either shown with its value or hidden. Both branches are needed
     * because a recycled holder may still show the unit, sub value or icon of an earlier card.
     */
    private fun bindOverviewCard(holder: BaseViewHolder, model: KpiCardModel) {
        holder.setText(R.id.tvTitle, model.title)
            .setText(R.id.tvValue, model.value)

        model.unit?.let {
            holder.setText(R.id.tvUnit, it).setGone(R.id.tvUnit, false)
        } ?: holder.setGone(R.id.tvUnit, true)
        model.subValue?.let {
            holder.setText(R.id.tvSubValue, it).setGone(R.id.tvSubValue, false)
        } ?: holder.setGone(R.id.tvSubValue, true)

        model.iconResId?.let { holder.setImageResource(R.id.ivIcon, it).setGone(R.id.ivIcon, false) } ?: holder.setGone(
            R.id.ivIcon, true
        )
    }

    private fun bindChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        when (indicatorData.chartType) {
            ChartType.BAR -> bindBarChart(holder, indicatorData)
            ChartType.PIE -> bindPieChart(holder, indicatorData)
            ChartType.MAP -> bindAreaChart(holder, indicatorData)
            ChartType.LINE -> bindLineChart(holder, indicatorData)
            ChartType.TREEMAP -> bindGenericTreemap(holder, indicatorData)
            ChartType.HEATMAP -> bindHeatmapChart(holder, indicatorData)
            ChartType.SANKEY -> bindSankeyChart(holder, indicatorData)
            ChartType.SURVIVAL_CURVE -> bindSurvivalCurveChart(holder, indicatorData)
            else -> {}
        }
    }

    /**
     * Fills the two headline label/value pairs from the first two list entries and blanks any slot
     * with no entry. Callers sort by value in descending order first, so the slots normally show
     * the largest and second-largest values.
     */
    private fun setKeyMetrics(holder: BaseViewHolder, metrics: List<Pair<String, Int>>) {
        holder.setText(R.id.tvChartSubTitle, metrics.getOrNull(0)?.first ?: "")
            .setText(R.id.tvChartValueTitle, metrics.getOrNull(0)?.second?.toString() ?: "")
            .setText(R.id.tvChartSubSecondTitle, metrics.getOrNull(1)?.first ?: "")
            .setText(R.id.tvChartValueSecondTitle, metrics.getOrNull(1)?.second?.toString() ?: "")
    }

    /**
     * Chooses the bar variant by the keys of the first map only. "dept" plus "data" gives the
     * department chart, "year" plus "data" gives the grouped monthly chart, and anything else
     * gives the generic bar chart. The method returns without binding if the list is missing or
     * its first element is not a map.
     */
    private fun bindBarChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val dataList = indicatorData.chartData?.dataList ?: return
        val firstItem = dataList.firstOrNull() as? Map<*, *> ?: return

        when {
            firstItem.containsKey("dept") && firstItem.containsKey("data") -> {
                bindDeptChart(holder, indicatorData)
            }

            firstItem.containsKey("year") && firstItem.containsKey("data") -> {
                bindMonthChart(holder, indicatorData)
            }

            else -> {
                bindGenericBarChart(holder, indicatorData)
            }
        }
    }

    /**
     * Draws one bar per map entry at x = index. Non-map entries are skipped, but the index still
     * advances, so they leave gaps in x and in palette order.
     */
    private fun bindGenericBarChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val barChart = holder.getView(R.id.barChart) as BarChart
        (holder.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title

        val dataList = indicatorData.chartData?.dataList
        if (dataList.isNullOrEmpty()) return

        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()
        val colors = ArrayList<Int>()
        val palette = CommonUtils.MULTICOLOR_PALETTE

        dataList.forEachIndexed { index, item ->
            val map = item as? Map<*, *> ?: return@forEachIndexed
            // The label falls back through "title", "year" and "x", and the value through "count"
            // and "y". A value that is missing or not a number becomes 0 rather than dropping the
            // bar.
            val label = (map["title"] as? String) ?: (map["year"] as? String) ?: (map["x"] as? String) ?: ""
            val value = (map["count"] as? Number)?.toFloat()
                ?: (map["y"] as? Number)?.toFloat()
                ?: 0f
            entries.add(BarEntry(index.toFloat(), value))
            labels.add(label)
            // Colors cycle through the shared palette by index. With a palette of n colors, bar n
            // uses the same color as bar 0.
            colors.add(palette[index % palette.size])
        }

        if (entries.isEmpty()) return

        val dataSet = BarDataSet(entries, indicatorData.title ?: "").apply {
            this.colors = colors
            valueTextColor = chartTextColor(barChart)
            valueTextSize = 6f
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }
        // The chart data must be assigned before configureGenericBarChartAppearance, because that
        // method reads the entries back from barChart.data to size the y axis.
        barChart.data = BarData(dataSet).apply { barWidth = 0.5f }
        configureGenericBarChartAppearance(barChart, labels)
        barChart.animateY(1000)
        barChart.invalidate()

        // Pairs each bar's label with its truncated value and sorts descending, so the headline
        // slots show the two tallest bars, not the first two in the list.
        val keyMetrics = entries.mapIndexed { index, entry ->
            labels.getOrNull(index).orEmpty() to entry.y.toInt()
        }.sortedByDescending { it.second }
        setKeyMetrics(holder, keyMetrics)
    }

    /**
     * Sets up a bar chart with a single data set. The x axis formatter returns an empty string, so
     * bars carry no x labels and are read through the headline metrics and value labels.
     */
    private fun configureGenericBarChartAppearance(barChart: BarChart, labels: List<String>) {
        barChart.description.isEnabled = false
        barChart.legend.isEnabled = false
        barChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            labelCount = labels.size
            textSize = 6f
            yOffset = 10f
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = ""
            }
        }
        // Reads the y of the entry at each label index from the first data set. This assumes the
        // data set has at least as many entries as there are labels, which holds for both callers
        // because they build them together.
        val maxValue = labels.indices
            .map { index -> barChart.data?.getDataSetByIndex(0)?.getEntryForIndex(index)?.y ?: 0f }
            .maxOrNull() ?: 0f
        // The y axis is never shorter than 8 and gets 2 units of headroom above larger maxima. For
        // example, a maximum of 15 gives an axis of 17 with step 2, and a maximum of 5 gives 8
        // with step 1.
        val axisMax = if (maxValue > 8f) maxValue + 2f else 8f

        barChart.axisLeft.apply {
            axisMinimum = 0f
            axisMaximum = axisMax
            granularity = if (axisMax > 10f) 2f else 1f
            setDrawGridLines(true)
            textSize = 10f
            textColor = chartTextColor(barChart)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }
        barChart.axisRight.isEnabled = false
        barChart.apply {
            setDrawValueAboveBar(true)
            setPinchZoom(false)
            setDrawBarShadow(false)
            setDrawGridBackground(false)
            setExtraTopOffset(10f)
            setExtraBottomOffset(20f)
            setScaleEnabled(false)
            setDragEnabled(false)
            setFitBars(true)
        }
    }

    /**
     * Draws a donut of map entries with the total in its center. Entries that are not maps are
     * skipped, but colors still follow each entry's position in the original list.
     */
    private fun bindPieChart(helper: BaseViewHolder, indicatorData: IndicatorResult) {
        val title = helper.getView<TextView>(R.id.tvChartTitle)
        title.text = indicatorData.title
        val pieChart = helper.getView<PieChart>(R.id.pieChart)

        val dataList = indicatorData.chartData?.dataList ?: return
        val entries = ArrayList<PieEntry>()
        val colors = listOf(
            Color.parseColor("#FF6384"),
            Color.parseColor("#36A2EB"),
            Color.parseColor("#FFCE56"),
            Color.parseColor("#4BC0C0"),
            Color.parseColor("#9966FF"),
            Color.parseColor("#FF9F40"),
            Color.parseColor("#E7E9ED")
        )
        val colorList = ArrayList<Int>()
        val keyList = ArrayList<String>()
        val valueList = ArrayList<Int>()
        dataList.forEachIndexed { index, item ->
            val key: String
            val value:Int
            if (item is Map<*, *>) {
                // The key falls back from "title" to "x", and the value from "count" to "y",
                // truncated to Int. Each slice label embeds its value, e.g. key "A" with count 12
                // gives "A(12)".
                key = (item["title"] as? String) ?: (item["x"] as? String) ?: ""
                value = (item["count"] as? Number)?.toInt()
                    ?: (item["y"] as? Number)?.toInt()
                    ?: 0
                entries.add(
                    PieEntry(
                        value.toFloat(),
                        "${key}(${value})"
                    )
                )
                colorList.add(colors[index % colors.size])
                keyList.add(key)
                valueList.add(value)
            }
        }
        // The total is summed before any placeholder is added, so an empty data list shows a
        // center of 0 rather than the placeholder's weight.
        var tatalCount = 0
        entries.forEach { entry ->
            tatalCount += entry.value.toInt()
        }
        // With no real entries, one gray slice of weight 1 is added so the donut still draws a
        // full ring instead of an empty chart.
        if(entries.isEmpty()) {
            entries.add(PieEntry(1f, ""))
            colorList.add(Color.LTGRAY)
        }
        val dataSet = PieDataSet(entries, "").apply {
            this.colors = colorList
            sliceSpace = 2f
            selectionShift = 5f
            valueTextSize = 10f
            valueTextColor = chartTextColor(title)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }
        pieChart.data = PieData(dataSet)
        configureGenericPieChartAppearance(pieChart, tatalCount)
        // keyList and valueList are filled in the same loop, so each index pairs a key with its
        // own value. The pairs are sorted in descending order for the headline slots.
        val datas = ArrayList<Pair<String, Int>>()
        keyList.forEachIndexed { index, key ->
            datas.add(key to (valueList.getOrNull(index) ?: 0))
        }
        val keyMetrics = datas.sortedByDescending { it.second }
        setKeyMetrics(helper, keyMetrics)
    }

    /**
     * Applies the center total and donut styling. Entry labels and percentage values are turned
     * off, so slices show raw integer values only.
     */
    private fun configureGenericPieChartAppearance(pieChart: PieChart, tatalCount: Int) {
        pieChart.description.isEnabled = false
        pieChart.setDrawCenterText(true)

        // All three spans cover the whole total string, so the entire number is enlarged by 1.3,
        // bold and in the chart text color.
        SpannableStringBuilder(tatalCount.toString()).run {
            setSpan(
                RelativeSizeSpan(1.3f),
                0,
                tatalCount.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                tatalCount.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(chartTextColor(pieChart)),
                0,
                tatalCount.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            pieChart.centerText = this
        }
        pieChart.apply {
            setCenterTextColor(chartTextColor(pieChart))
            setCenterTextSize(13f)
        }
        pieChart.legend.apply {
            isEnabled = false
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
            textSize = 12f
            textColor = chartTextColor(pieChart)
            formSize = 12f
            form = Legend.LegendForm.CIRCLE
            formLineWidth = 0f
            xEntrySpace = 5f
            yEntrySpace = 0f
            xOffset = 10f
            yOffset = 0f
        }
        pieChart.apply {
            setDrawHoleEnabled(true)
            // The hole radius is smaller than the transparent circle radius, so a thin translucent
            // ring in the card background color shows between the slices and the hole.
            holeRadius = 60f
            transparentCircleRadius = 65f
            setHoleColor(Color.TRANSPARENT)
            setTransparentCircleAlpha(110)
            setTransparentCircleColor(ContextCompat.getColor(context, R.color.ds_bg_card))
        }
        pieChart.apply {
            minOffset = 10f
            setDrawEntryLabels(false)
            setRotationEnabled(false)
            setUsePercentValues(false)
        }
        pieChart.animateY(800)
        pieChart.invalidate()
    }

    /**
     * A summary row is either a title row or a two-column value row. Both branches set the
     * visibility of both containers, so a recycled holder never shows both.
     */
    private fun bindStatisticInfo(helper: BaseViewHolder, model: SummaryBigStatisticModel) {
        if (model.isTitle) {
            helper.setText(R.id.tv_name, model.title)
            (helper.getView(R.id.ly_title) as ViewGroup).visibility = View.VISIBLE
            (helper.getView(R.id.ly_statistic) as ViewGroup).visibility = View.GONE
        } else {
            (helper.getView(R.id.ly_title) as ViewGroup).visibility = View.GONE
            (helper.getView(R.id.ly_statistic) as ViewGroup).visibility = View.VISIBLE
            helper.setText(R.id.left_title, model.title1)
            helper.setText(R.id.left_value, model.value1)
            helper.setText(R.id.right_title, model.title2)
            helper.setText(R.id.right_value, model.value2)
        }

        val context = helper.itemView.context
        // The position flags go to ViewUtils, which picks the rounded background shape, so
        // consecutive summary rows can be drawn as one grouped card.
        ViewUtils.setRoundedBackground(
            helper.itemView,
            model.isFirst,
            model.isLast,
            model.isSingle,
            model.isMiddle,
            ContextCompat.getColor(context, R.color.ds_dashboard_card_bg),
            ContextCompat.getColor(context, R.color.ds_dashboard_card_stroke)
        )
    }

    /**
     * Builds three progress rings for cases, completeness and follow-up. Each rate starts at 1.0,
     * and a computed ratio replaces it only when it lies strictly between 0 and 1.
     */
    private fun bindRingInfo(helper: BaseViewHolder, circleItem: CircleStatisticsModel) {
        val context = helper.itemView.context

        var caseRate = 1.0
        if (circleItem.caseCount != null && circleItem.caseTotal != null && circleItem.caseTotal!! > 0) {
            // Example: 37 cases of 120 gives 0.3083, and rint(30.83) / 100 gives 0.31. A ratio of
            // exactly 0, or of 1 or more, keeps the default 1.0.
            val fillingRate = circleItem.caseCount!! / circleItem.caseTotal!!.toDouble()
            if (fillingRate > 0.0 && fillingRate < 1.0) {
                caseRate = (Math.rint(fillingRate * 100) / 100)
            }
        }

        var followRate = 1.0
        if (circleItem.followFinished != null && circleItem.followTotal != null && circleItem.followTotal!! > 0) {
            val fillingRate = circleItem.followFinished!! / circleItem.followTotal!!.toDouble()
            if (fillingRate > 0.0 && fillingRate < 1.0) {
                followRate = (Math.rint(fillingRate * 100) / 100)
            }
        }

        // completeRate is taken as a percentage and divided by 100 for the ring, so 85 gives 0.85.
        // A null or non-positive rate keeps 1.0.
        var integrityRate = 1f
        if (circleItem.completeRate != null && circleItem.completeRate!! > 0) {
            integrityRate = circleItem.completeRate!! / 100
        }

        // Shows "count/total" when a total exists, else only the count. A missing count prints as
        // "0".
        val activityValueText =
            if (circleItem.caseTotal != null) {
                "${circleItem.caseCount ?: "0"}/${circleItem.caseTotal}"
            } else {
                "${circleItem.caseCount ?: "0"}"
            }

        // The activity unit is always hidden, because the value text already carries the count and
        // total.
        helper.setGone(R.id.tv_activity_unit, true)
        helper.setText(R.id.tv_activity_value, activityValueText)
            .setText(
                R.id.tv_stand_value,
                "${circleItem.followFinished ?: "0"}/${circleItem.followTotal ?: "0"}"
            )
            .setText(
                R.id.tv_complete_value,
                "${circleItem.completeRate ?: "0"}"
            )

        // The rings are listed in the order cases, integrity, follow-up. That order is what the
        // ring view receives, while each ring's text value is bound separately above.
        val rings = listOf(
            MultiRingProgressView.RingConfig(
                color = ContextCompat.getColor(context, R.color.dashboard_ring_case),
                progress = caseRate.toFloat(),
                iconResId = R.drawable.ic_case_circle,
                iconSize = 48f,
                startAngle = 0.2f
            ),
            MultiRingProgressView.RingConfig(
                color = ContextCompat.getColor(context, R.color.dashboard_ring_integrity),
                progress = integrityRate,
                iconResId = R.drawable.ic_full_circle,
                iconSize = 48f,
                startAngle = 0.2f
            ),
            MultiRingProgressView.RingConfig(
                color = ContextCompat.getColor(context, R.color.dashboard_ring_follow),
                progress = followRate.toFloat(),
                iconResId = R.drawable.ic_follow_circle,
                iconSize = 48f,
                startAngle = 0.2f
            )
        )
        val ringProgressView = helper.getView<MultiRingProgressView>(R.id.ringProgress)
        ringProgressView.setRings(rings)
    }

    /**
     * Binds the year-by-month grouped bar chart and fills the headline slots from the current and
     * previous calendar month. Each slot gets a "+" or "-" suffix compared with the same month one
     * year earlier.
     */
    private fun bindMonthChart(helper: BaseViewHolder, indicatorData: IndicatorResult) {
        val barChart = helper.getView(R.id.barChart) as BarChart
        (helper.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title
        if (indicatorData.chartData == null) return

        val monthChartItems = parseMonthChartData(indicatorData)
        val comparisonResult = getRecentTwoMonthsComparison(monthChartItems)

        var monthLabel1 = ""
        var monthLabel2 = ""
        var valueLabel1 = ""
        var valueLabel2 = ""

        // Results come back sorted by count, largest first, so slot one may hold the previous
        // month. For example, a current month of 12 against 9 a year earlier shows "12+".
        comparisonResult.getOrNull(0)?.let { result ->
            monthLabel1 = "${result.month}${context.getString(R.string.month)}"
            valueLabel1 = "${result.currentCount}"
            if (result.change == ChangeType.INCREASED) valueLabel1 += "+"
            if (result.change == ChangeType.DECREASED) valueLabel1 += "-"
        }

        comparisonResult.getOrNull(1)?.let { result ->
            monthLabel2 = "${result.month}${context.getString(R.string.month)}"
            valueLabel2 = "${result.currentCount}"
            if (result.change == ChangeType.INCREASED) valueLabel2 += "+"
            if (result.change == ChangeType.DECREASED) valueLabel2 += "-"
        }

        helper.setText(R.id.tvChartSubTitle, monthLabel1)
            .setText(R.id.tvChartSubSecondTitle, monthLabel2)
            .setText(R.id.tvChartValueTitle, valueLabel1)
            .setText(R.id.tvChartValueSecondTitle, valueLabel2)

        if (monthChartItems.isNotEmpty()) {
            setupMonthBarChart(barChart, monthChartItems)
        }
    }

    /**
     * Turns each {"year", "data": [{"month", "count"}]} map into a MonthChartItem with months in
     * ascending order. A missing month or count becomes 0, and years with an empty name or no
     * month maps are dropped.
     */
    private fun parseMonthChartData(indicatorData: IndicatorResult): List<MonthChartItem> {
        val items = ArrayList<MonthChartItem>()
        try {
            val rawDataList = indicatorData.chartData?.dataList ?: return items
            rawDataList.forEach { item ->
                val yearItem = item as? Map<*, *> ?: return@forEach
                val year = yearItem["year"] as? String ?: ""
                val dataList = yearItem["data"] as? List<*> ?: emptyList<Any>()

                val monthDataItems = ArrayList<MonthDataItem>()
                dataList.forEach { monthItem ->
                    val monthMap = monthItem as? Map<*, *> ?: return@forEach
                    val month = (monthMap["month"] as? Number)?.toInt() ?: 0
                    val count = (monthMap["count"] as? Number)?.toInt() ?: 0
                    monthDataItems.add(MonthDataItem(month, count))
                }

                val sortedItem = monthDataItems.sortedBy { it.month }
                if (year.isNotEmpty() && sortedItem.isNotEmpty()) {
                    items.add(MonthChartItem(sortedItem, year))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception")
        }
        return items
    }

    /**
     * Draws one bar data set per year and places bars of the same month side by side by shifting
     * each year's x by 0.3.
     */
    private fun setupMonthBarChart(
        chart: BarChart,
        monthChartItems: List<MonthChartItem>
    ) {
        if (monthChartItems.isEmpty()) return

        // Every parsed year holds at least one month, so maxOf is safe here. The fallback of 12
        // applies only if the list is empty, which the guard above already excludes.
        val maxMonths = monthChartItems.maxOfOrNull { item -> item.data.maxOf { it.month } } ?: 12
        val yearCount = monthChartItems.size
        val barDataSets = ArrayList<IBarDataSet>()

        val yearColors = listOf(
            Color.parseColor("#2196F3"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#FF9800"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#F44336"),
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"),
            Color.parseColor("#4CAF50")
        )

        // Years are sorted as strings, so for four-digit years the oldest comes first and takes
        // palette slot 0. Years past the palette length are drawn gray.
        monthChartItems.sortedBy { it.year }
            .forEachIndexed { yearIndex, item ->
                val entries = ArrayList<BarEntry>().apply {
                    item.data.forEach { monthData ->
                        val x = (monthData.month - 1) + yearIndex * 0.3f
                        add(BarEntry(x, monthData.count.toFloat()))
                    }
                }
                val dataSet = BarDataSet(entries, item.year).apply {
                    color = if (yearIndex in yearColors.indices) {
                        yearColors[yearIndex]
                    } else {
                        Color.GRAY
                    }
                    valueTextColor = chartTextColor(chart)
                    valueTextSize = 6f
                    valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                }
                barDataSets.add(dataSet)
            }

        val barData = BarData(barDataSets).apply {
            barWidth = 0.2f
        }
        chart.data = barData

        chart.xAxis.axisMinimum = -0.5f
        // Pads half a slot on each side plus the widest year offset. For 12 months and 3 years the
        // axis spans -0.5 to 12.1. maxMonths is the highest month number of any year.
        chart.xAxis.axisMaximum = (maxMonths - 0.5f) + (yearCount - 1) * 0.3f

        configureChartAppearance(chart,monthChartItems.size, maxMonths)
        chart.invalidate()
    }

    /**
     * Styles the grouped monthly chart. count is the number of years and only decides the legend
     * orientation: more than two years are listed vertically.
     */
    private fun configureChartAppearance(
        chart: BarChart,
        count: Int,
        maxMonths: Int
    ) {
        chart.description.isEnabled = false

        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = if (count > 2) Legend.LegendOrientation.VERTICAL else Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            textColor = chartTextColor(chart)
            textSize = 10f
            yOffset = 10f
            xOffset = 10f
        }

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            labelCount = maxMonths
            textSize = 6f
            // 柱子的 x 为 (月份 - 1) 加年份偏移，取整后还原月份
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = (value.toInt() + 1).toString()
            }
            yOffset = 8f
        }

        // The y range uses the same rule as the generic bar chart: at least 8, else the maximum
        // plus 2.
        val maxValue = calculateMaxValue(chart.data)
        val axisMax = if (maxValue > 8f) maxValue + 2f else 8f
        chart.axisLeft.apply {
            axisMinimum = 0f
            axisMaximum = axisMax
            granularity = if (axisMax > 10f) 2f else 1f
            setDrawGridLines(true)
            textSize = 10f
            textColor = chartTextColor(chart)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        chart.axisRight.isEnabled = false

        chart.apply {
            setDrawValueAboveBar(true)
            setPinchZoom(false)
            setDrawBarShadow(false)
            setDrawGridBackground(false)
            setExtraTopOffset(10f)
            setExtraBottomOffset(10f)
            animateY(1000)
        }
    }

    /**
     * Highlights every province named in the data on the China map, and uses the two largest
     * counts as the headline metrics. The title falls back to the indicator name.
     */
    private fun bindAreaChart(helper: BaseViewHolder, data: IndicatorResult) {
        val map = helper.getView<ChinaMapView>(R.id.map)
        val llProvinceList = helper.getView<LinearLayout>(R.id.llProvinceList)
        val tvChartTitle = helper.getView<TextView>(R.id.tvChartTitle)
        tvChartTitle.text = data.title ?: data.indicatorName
        llProvinceList.removeAllViews()

        val areaData = parseAreaChartData(data)
        val keyMetrics = areaData.map { it.title to it.num }
        setKeyMetrics(helper, keyMetrics)
        setAreaMapColors(map, areaData)
        map.setEnableScroll(false)
        map.notifyDataChanged()
    }

    /**
     * Reads "code", "title" and "num" from each map, with a missing num as 0, and returns the
     * items sorted by num in descending order. setKeyMetrics therefore gets the two largest areas.
     */
    private fun parseAreaChartData(data: IndicatorResult): List<AreaChartItem> {
        val areaItems = ArrayList<AreaChartItem>()
        try {
            data.chartData?.dataList?.forEach { mapItem ->
                    val map = mapItem as? Map<*, *> ?: return@forEach
                    val code = map["code"] as? String
                    val title = (map["title"] as? String) ?: ""
                    val num = (map["num"] as? Number)?.toInt() ?: 0

                    areaItems.add(AreaChartItem(code, emptyList(), num, title))
                }
        } catch (e: Exception) {
            Timber.e(e, "Exception")
            Timber.e("解析地区数据失败: ${e.message}")
        }
        return areaItems.sortedByDescending { it.num }
    }

    /**
     * All provinces are reset to white first, because the map model belongs to the view and would
     * otherwise keep highlights from an earlier bind of a recycled holder.
     */
    private fun setAreaMapColors(map: ChinaMapView, areaData: List<AreaChartItem>) {
        val chinaMapModel: ChinaMapModel = map.getChinaMapModel()
        for (mapModel in chinaMapModel.provincesList) {
            mapModel.setColor(Color.WHITE)
        }

        for (mapModel in chinaMapModel.provincesList) {
            areaData.forEach { areaItem ->
                if (CommonUtils.isProvinceMatch(mapModel.getName(), areaItem.title)) {
                    mapModel.setColor(Color.parseColor("#673AB7"))
                }
            }
        }
    }

    /**
     * Draws one bar per department in parse order, while the headline slots use a separately
     * sorted list. The chart is left unchanged when no department parses.
     */
    private fun bindDeptChart(helper: BaseViewHolder, indicatorData: IndicatorResult) {
        val barChart = helper.getView(R.id.barChart) as BarChart
        val tvChartTitle = helper.getView(R.id.tvChartTitle) as TextView
        val legendLayout = helper.getView(R.id.llLegend) as LinearLayout
        legendLayout.visibility = View.GONE
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            val deptData = parseDeptData(chartData)
            if (deptData.isNotEmpty()) {
                val datas = deptData.map { it.dept to it.count }.sortedByDescending { it.second }
                    .toMutableList()
                val deptLabel =
                    ApplicationContext.getPrefsManager().user?.department.orEmpty()
                // If the user's department ranks third or lower, it is moved to the second
                // headline slot. For example, [A 40, B 30, C 20, D 10] with department D becomes
                // [A, D, B, C]. A rank of first or second is left as it is.
                val matchedIndex = datas.indexOfFirst { it.first == deptLabel }
                // 当前用户所在科室排在第二位展示
                if (matchedIndex > 1) {
                    datas.add(1, datas.removeAt(matchedIndex))
                }
                setKeyMetrics(helper, datas)
                val entries = ArrayList<BarEntry>()
                val labels = ArrayList<String>()
                val colors = ArrayList<Int>()
                val palette = CommonUtils.MULTICOLOR_PALETTE

                deptData.forEachIndexed { index, item ->
                    entries.add(BarEntry(index.toFloat(), item.count.toFloat()))
                    labels.add(item.dept)
                    colors.add(palette[index % palette.size])
                }

                val dataSet = BarDataSet(entries, indicatorData.title ?: "").apply {
                    this.colors = colors
                    valueTextColor = chartTextColor(barChart)
                    valueTextSize = 6f
                    valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                }

                val barData = BarData(dataSet).apply {
                    barWidth = 0.5f
                }

                barChart.data = barData
                configureGenericBarChartAppearance(barChart, labels)
                barChart.animateY(1000)
                barChart.invalidate()
            }
        }
    }

    /**
     * Builds DeptChartData from each map. A count that is missing or not a number becomes 0, while
     * the entry itself is kept as long as it has a name.
     */
    private fun parseDeptData(chartData: ChartData): List<DeptChartData> {
        val deptDataList = ArrayList<DeptChartData>()
        try {
            val dataList = chartData?.dataList ?: return deptDataList

            dataList.forEach { item ->
                val map = item as? Map<*, *> ?: return@forEach
                val deptName = (map["title"] as? String) ?: (map["dept"] as? String) ?: ""
                val count = ((map["count"] as? Number) ?: (map["data"] as? Number))?.toInt() ?: 0
                // Entries with no title or dept are dropped. The name comes from "title", else
                // "dept"; the count from "count", else "data".
                if (deptName.isNotEmpty()) deptDataList.add(DeptChartData(count, deptName))
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception")
            Timber.e("解析队列科室状态数据失败: ${e.message}")
        }
        return deptDataList
    }

    /**
     * Returns the largest y across all data sets, floored at 0. Null data gives 8, while data with
     * no entries gives 0, and the caller's axis rule raises both to 8.
     */
    private fun calculateMaxValue(barData: BarData?): Float {
        if (barData == null) return 8f
        return barData.dataSets.flatMap { dataSet ->
            (0 until dataSet.entryCount).map { dataSet.getEntryForIndex(it).y }
        }.maxOfOrNull { it }?.coerceAtLeast(0f) ?: 0f
    }

    /**
     * Finds the counts for the current and previous calendar months and compares each with the
     * same month of the year before. A month missing from the data is left out, so zero, one or
     * two results come back.
     */
    private fun getRecentTwoMonthsComparison(monthChartItems: List<MonthChartItem>): List<MonthComparisonResult> {
        // Keys are (year string, month). If the same pair appears twice, the later count replaces
        // the earlier one.
        val dataMap = LinkedHashMap<Pair<String, Int>, Int>()

        monthChartItems.forEach { chartItem ->
            chartItem.data.forEach { monthData ->
                dataMap[chartItem.year to monthData.month] = monthData.count
            }
        }

        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR).toString()
        val currentMonth = calendar.get(Calendar.MONTH) + 1

        // Stepping the calendar back one month crosses the year boundary. In January of year Y,
        // the previous month is December of Y - 1.
        calendar.add(Calendar.MONTH, -1)
        val previousYear = calendar.get(Calendar.YEAR).toString()
        val previousMonth = calendar.get(Calendar.MONTH) + 1

        val monthsToCheck = listOf(
            currentYear to currentMonth,
            previousYear to previousMonth
        )

        val results = ArrayList<MonthComparisonResult>()

        monthsToCheck.forEach { (year, month) ->
            val count = dataMap[year to month] ?: return@forEach

            // The year string must parse as an Int here, since the current year is always numeric.
            // A month with no entry for the year before is marked NO_LAST_YEAR_DATA and gets no
            // suffix.
            val lastYearCount = dataMap[(year.toInt() - 1).toString() to month]

            val changeType = when {
                lastYearCount == null -> ChangeType.NO_LAST_YEAR_DATA
                lastYearCount < count -> ChangeType.INCREASED
                lastYearCount > count -> ChangeType.DECREASED
                else -> ChangeType.NO_CHANGE
            }

            results.add(
                MonthComparisonResult(
                    year = year,
                    month = month,
                    currentCount = count,
                    lastYearCount = lastYearCount,
                    change = changeType
                )
            )
        }

        // Sorted by current count, not by date, which decides which month fills the first headline
        // slot.
        return results.sortedByDescending { it.currentCount }
    }

    /**
     * Passes every map with a positive count and a name to the treemap view. The name falls back
     * through "title", "dept" and "province", and the same items, sorted by count, fill the
     * headline slots.
     */
    private fun bindGenericTreemap(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val treemapView = holder.getView(R.id.treemapView) as TreemapView
        (holder.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title

        val chartData = indicatorData.chartData
        val dataList = chartData?.dataList ?: emptyList()
        val treemapItems: List<TreemapItem> = if (chartData != null && dataList != null) dataList.mapNotNull { item ->
            val map = item as? Map<*, *> ?: return@mapNotNull null
            val count = (map["count"] as? Number)?.toInt() ?: 0
            val name = (map["title"] as? String) ?: (map["dept"] as? String)
            ?: (map["province"] as? String) ?: ""

            if (count > 0 && name.isNotEmpty()) {
                TreemapItem(name, count)
            } else {
                null
            }
        } else emptyList()

        treemapView.setData(treemapItems)
        treemapView.setMinAreaToShowText(10000f)
        val keyMetrics = treemapItems.map { it.name to it.count }.sortedByDescending { it.second }
        setKeyMetrics(holder, keyMetrics)
    }

    /**
     * Picks the per-year monthly line chart when the first map has "year" and "data", and
     * otherwise the single-series line chart. A missing chartData leaves only the title bound.
     */
    private fun bindLineChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val lineChart = holder.getView(R.id.lineChart) as LineChart
        (holder.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title

        val chartData = indicatorData.chartData ?: return
        val firstItem = chartData.dataList.firstOrNull() as? Map<*, *>

        when {
            firstItem?.containsKey("year") == true && firstItem.containsKey("data") -> {
                bindMonthLineChart(holder, lineChart, chartData)
            }

            else -> {
                bindGenericLineChart(holder, lineChart, chartData)
            }
        }
    }

    /**
     * Plots one point per map at x = index. Unlike the bar chart, it reads "y" before "count" and
     * labels points from "x", "year" or a string "month".
     */
    private fun bindGenericLineChart(
        holder: BaseViewHolder,
        lineChart: LineChart,
        chartData: ChartData
    ) {
        val entries = ArrayList<Entry>()
        val labels = ArrayList<String>()

        chartData.dataList.forEachIndexed { index, item ->
            val map = item as? Map<*, *> ?: return@forEachIndexed
            val value = (map["y"] as? Number)?.toFloat()
                ?: (map["count"] as? Number)?.toFloat()
                ?: 0f
            val label = (map["x"] as? String)
                ?: (map["year"] as? String)
                ?: (map["month"] as? String)
                ?: ""
            entries.add(Entry(index.toFloat(), value))
            labels.add(label)
        }

        if (entries.isEmpty()) return

        val keyMetrics = entries.mapIndexed { index, entry ->
            labels.getOrNull(index).orEmpty() to entry.y.toInt()
        }.sortedByDescending { it.second }

        setKeyMetrics(holder, keyMetrics)

        val dataSet = LineDataSet(entries, "").apply {
            color = Color.parseColor("#2196F3")
            setCircleColor(Color.parseColor("#2196F3"))
            circleRadius = 3f
            lineWidth = 2f
            valueTextColor = chartTextColor(lineChart)
            valueTextSize = 10f
            setDrawFilled(true)
            fillColor = Color.parseColor("#332196F3")
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        lineChart.data = LineData(dataSet)
        configureGenericLineChartAppearance(lineChart, labels)
        lineChart.legend.isEnabled = false
        lineChart.animateY(1000)
        lineChart.invalidate()
    }

    /**
     * Draws one line per year, with month m at x = m - 1 and x labels "1" to "12". A year's color
     * comes from its position in the raw list, so skipped entries still use up a palette slot.
     */
    private fun bindMonthLineChart(
        holder: BaseViewHolder,
        lineChart: LineChart,
        chartData: ChartData
    ) {
        val dataSets = ArrayList<ILineDataSet>()
        val keyMetricCandidates = ArrayList<Pair<String, Int>>()
        val colors = CommonUtils.MULTICOLOR_PALETTE

        chartData.dataList.forEachIndexed { yearIndex, item ->
            val yearItem = item as? Map<*, *> ?: return@forEachIndexed
            val yearStr = yearItem["year"] as? String ?: ""
            val dataList = yearItem["data"] as? List<*>

            val entries = ArrayList<Entry>()
            dataList?.forEach { monthItem ->
                val monthMap = monthItem as? Map<*, *> ?: return@forEach
                val month = (monthMap["month"] as? Number)?.toInt() ?: 0
                val count = (monthMap["count"] as? Number)?.toInt() ?: 0
                // Months outside 1..12 are left off the line but still become headline candidates,
                // labeled "year-month" such as "2023-13".
                if (month in 1..12) {
                    entries.add(Entry((month - 1).toFloat(), count.toFloat()))
                }
                keyMetricCandidates.add("${yearStr}-${month}" to count)
            }

            if (entries.isNotEmpty() && yearStr.isNotEmpty()) {
                val dataSet = LineDataSet(entries, yearStr).apply {
                    val color = colors[yearIndex % colors.size]
                    this.color = color
                    setCircleColor(color)
                    circleRadius = 3f
                    lineWidth = 2f
                    valueTextColor = chartTextColor(lineChart)
                    valueTextSize = 6f
                    setDrawFilled(false)
                    valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                }
                dataSets.add(dataSet)
            }
        }

        if (dataSets.isEmpty()) return

        setKeyMetrics(
            holder,
            keyMetricCandidates.sortedByDescending { it.second }
        )

        lineChart.data = LineData(dataSets)
        configureGenericLineChartAppearance(lineChart, listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"))
        lineChart.legend.apply {
            isEnabled = true
            textColor = chartTextColor(lineChart)
            textSize = 10f
        }
        lineChart.animateY(1000)
        lineChart.invalidate()
    }

    /**
     * The x formatter looks up labels by truncated x, so x = 3.0 shows labels[3]. Positions past
     * the list show an empty string.
     */
    private fun configureGenericLineChartAppearance(lineChart: LineChart, labels: List<String>) {
        lineChart.description.isEnabled = false
        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            textSize = 10f
            textColor = chartTextColor(lineChart)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String =
                    labels.getOrNull(value.toInt()) ?: ""
            }
        }
        lineChart.axisLeft.apply {
            setDrawGridLines(true)
            textColor = chartTextColor(lineChart)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }
        lineChart.axisRight.isEnabled = false
        lineChart.setPinchZoom(false)
        lineChart.setScaleEnabled(false)
        lineChart.setDragEnabled(false)
        lineChart.setExtraTopOffset(10f)
        lineChart.setExtraBottomOffset(10f)
    }

    /**
     * Plots the "detail" list of the first map against xData labels by index. Strings are parsed
     * as floats, and values that are not numeric become 0.
     */
    private fun bindSurvivalCurveChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val lineChart = holder.getView(R.id.survivalCurveChart) as LineChart
        (holder.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title

        val chartData = indicatorData.chartData ?: return
        val map = chartData.dataList.firstOrNull() as? Map<*, *> ?: return
        val detail = map["detail"] as? List<*> ?: return

        val xData = chartData.xData ?: return

        val entries = ArrayList<Entry>()
        val labels = ArrayList<String>()
        detail.forEachIndexed { index, item ->
            val value = when (item) {
                is String -> item.toFloatOrNull() ?: 0f
                is Number -> item.toFloat()
                else -> 0f
            }
            val label = xData.getOrNull(index)?.toString().orEmpty()
            entries.add(Entry(index.toFloat(), value))
            labels.add(label)
        }

        if (entries.isEmpty()) return

        // Headline values are the proportions times 100, truncated, so 0.856 shows as 85.
        val datas: ArrayList<Pair<String, Int>> = ArrayList()
        entries.forEachIndexed { index, entry ->
            datas.add((labels.getOrNull(index) ?: "") to (entry.y * 100).toInt())
        }
        setKeyMetrics(holder, datas.sortedByDescending { it.second })

        val dataSet = LineDataSet(entries, indicatorData.title ?: "").apply {
            color = Color.parseColor("#2196F3")
            setCircleColor(Color.parseColor("#2196F3"))
            circleRadius = 3f
            lineWidth = 2f
            valueTextColor = chartTextColor(lineChart)
            valueTextSize = 8f
            setDrawFilled(true)
            fillColor = Color.parseColor("#332196F3")
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = String.format("%.2f", value)
            }
        }

        lineChart.data = LineData(dataSet)
        lineChart.description.isEnabled = false
        lineChart.legend.isEnabled = false

        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            textSize = 8f
            textColor = chartTextColor(lineChart)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String =
                    labels.getOrNull(value.toInt()) ?: ""
            }
        }

        // The y axis is fixed from 0 to 1.2 and labeled as percentages, so 0.6 reads "60%".
        lineChart.axisLeft.apply {
            setDrawGridLines(true)
            textColor = chartTextColor(lineChart)
            axisMinimum = 0f
            axisMaximum = 1.2f
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = "${(value * 100).toInt()}%"
            }
        }

        lineChart.axisRight.isEnabled = false
        lineChart.setPinchZoom(false)
        lineChart.setScaleEnabled(false)
        lineChart.setDragEnabled(false)
        lineChart.setExtraTopOffset(10f)
        lineChart.setExtraBottomOffset(10f)
        lineChart.animateY(1000)
        lineChart.invalidate()
    }

    /**
     * Builds heatmap cells from "title" or "x" as the column and "ote" or "y" as the row. A map
     * with no row but with gender counts becomes two cells, male and female.
     */
    private fun bindHeatmapChart(holder: BaseViewHolder, indicatorData: IndicatorResult) {
        val heatmapView = holder.getView(R.id.heatmapView) as HeatmapView
        (holder.getView(R.id.tvChartTitle) as TextView).text = indicatorData.title

        val dataList = indicatorData.chartData?.dataList ?: return

        val cells = ArrayList<HeatmapCell>()
        val keyMetricLabels = ArrayList<String>()
        val keyMetricValues = ArrayList<Int>()

        dataList.forEach { item ->
            val map = item as? Map<*, *> ?: return@forEach
            val x = (map["title"] as? String) ?: (map["x"] as? String) ?: ""
            val y = (map["ote"] as? String) ?: (map["y"] as? String) ?: ""
            val count = (map["count"] as? Number)?.toInt() ?: 0
            val manCount = (map["mCount"] as? Number)?.toInt() ?: 0
            val womanCount = (map["wCount"] as? Number)?.toInt() ?: 0

            if (y.isNotEmpty()) {
                cells.add(HeatmapCell(x, y, count))
            } else if (manCount > 0 || womanCount > 0) {
                cells.add(
                    HeatmapCell(
                        x,
                        AppStrings.get(R.string.gender_male),
                        manCount
                    )
                )
                cells.add(
                    HeatmapCell(
                        x,
                        AppStrings.get(R.string.gender_female),
                        womanCount
                    )
                )
            } else {
                // A map with no row and no gender counts still yields one cell with an empty row
                // name, so it is kept on the heatmap.
                cells.add(HeatmapCell(x, "", count))
            }
            // Headline metrics use the map's "count" even when gender cells were produced, so they
            // can differ from the values drawn.
            keyMetricLabels.add(x)
            keyMetricValues.add(count)
        }

        heatmapView.setData(cells)

        val keyMetrics = keyMetricLabels.mapIndexed { index, label ->
            label to (keyMetricValues.getOrNull(index) ?: 0)
        }.sortedByDescending { it.second }
        setKeyMetrics(holder, keyMetrics)
    }

    /**
     * Keeps only links with a non-empty source, a non-empty target and a positive value. A missing
     * chartData clears the view with an empty list, so a recycled holder does not keep old links.
     */
    private fun bindSankeyChart(helper: BaseViewHolder, indicatorData: IndicatorResult) {
        val sankeyView = helper.getView<SankeyView>(R.id.sankeyView)
        (helper.getView<TextView>(R.id.tvChartTitle)).text = indicatorData.title

        indicatorData.chartData?.let { chartData ->
            val sankeyDataList = chartData.dataList.filterIsInstance<Map<String, Any>>().mapNotNull {
                val source = it["source"] as? String ?: ""
                val target = it["target"] as? String ?: ""
                val value = (it["value"] as? Number)?.toFloat() ?: 0f

                mapOf(
                    "source" to source,
                    "target" to target,
                    "value" to value
                )
            }.filter {
                val source = it["source"] as String
                val target = it["target"] as String
                val value = it["value"] as Float

                source.isNotEmpty() && target.isNotEmpty() && value > 0
            }
            sankeyView.setData(sankeyDataList)
        } ?: sankeyView.setData(emptyList())
    }
}
