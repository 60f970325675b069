/*
 * Binds a mixed list of section titles and chart indicators into a RecyclerView, picking a layout
 * per item and filling it with an MPAndroidChart bar, pie or line chart, a China map, a treemap, a
 * Sankey view or a heatmap. getItemViewType maps each item to a TYPE_ constant, and
 * onCreateDefViewHolder inflates the matching layout. convert then casts the item back and calls
 * the matching bind method. Each chart binder reads loosely typed rows from chartData.dataList as
 * maps, tolerating alternative keys and numeric types, then draws the chart and hands label/value
 * pairs to populateTable, which rebuilds the text table under the chart.
 */
package com.norlalor.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.AreaChartItem
import com.norlalor.model.ChartType
import com.norlalor.model.DeptChartData
import com.norlalor.model.IndicatorResult
import com.norlalor.model.MainSmallTitleModel
import com.norlalor.model.MonthChartItem
import com.norlalor.model.MonthDataItem
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.view.TreemapItem
import com.norlalor.view.TreemapView
import com.norlalor.views.HeatmapCell
import com.norlalor.views.HeatmapView
import com.norlalor.views.SankeyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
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
import com.wxy.chinamapview.view.ChinaMapView
import timber.log.Timber

/**
 * ChartAdapter - 图表适配器
 * 用于多种图表及指标模型的展示
 * 
 * 说明：
 * - IndicatorResult: 图表数据（各种统计图）
 * - MainSmallTitleModel: 小标题（用于区分不同检查类型）
 */
class ChartAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_main_user_info)
{

    /**
     * View-type codes shared by getItemViewType, onCreateDefViewHolder and convert. The three must
     * stay in step: a code with no layout branch throws, and a code with no convert branch leaves
     * the holder unbound.
     */
    companion object
    {
        /** 柱状图类型 - 用于展示各类统计数据 */
        const val TYPE_BAR_CHART = 1

        /** 饼状图类型 - 用于展示占比数据 */
        const val TYPE_PIE_CHART = 2

        /** 地图图表类型 - 用于展示地域分布数据 */
        const val TYPE_MAP_CHART = 3

        /** 折线图类型 - 用于展示趋势数据 */
        const val TYPE_LINE_CHART = 4

        /** 科室统计图表类型 - 使用Treemap展示科室占比 */
        const val TYPE_TREEMAP_CHART = 5

        /** 桑基图类型 - 用于展示流向关系数据 */
        const val TYPE_SANKEY_CHART = 6

        /** 生存曲线类型 - 用于展示生存曲线数据 */
        const val TYPE_SURVIVAL_CURVE = 7

        /** 热力图类型 - 用于展示两个维度的分布（如科室*性别） */
        const val TYPE_HEATMAP = 8

        /** 小标题类型 - 用于区分不同检查类型 */
        const val TYPE_SMALL_TITLE = 9
    }

    /**
     * Resolves the chart text color from the given view's context on every call. Binders therefore
     * pass whichever view they have at hand (chart, title or table container), and the color
     * follows that context's resources.
     */
    private fun chartTextColor(view: View): Int =
        ContextCompat.getColor(view.context, R.color.ds_chart_text)

    /**
     * Each view type gets its own layout. The chart layouts must contain the ids the binders look
     * up, including tvChartTitle and llTableContainer, which populateTable reads.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
    {
        // 根据 viewType 加载不同的布局
        val layoutRes = when (viewType)
        {
            TYPE_BAR_CHART -> R.layout.item_month_chart  // 柱状图使用支持多月份的布局
            TYPE_PIE_CHART -> R.layout.item_pie_chart
            TYPE_MAP_CHART -> R.layout.item_area_chart
            TYPE_LINE_CHART -> R.layout.item_line_chart
            TYPE_TREEMAP_CHART -> R.layout.item_treemap_chart
            TYPE_SANKEY_CHART -> R.layout.item_sankey_chart
            TYPE_SURVIVAL_CURVE -> R.layout.item_survival_curve_chart
            TYPE_HEATMAP -> R.layout.item_heatmap_chart
            TYPE_SMALL_TITLE -> R.layout.item_dark_small_title
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        // RecyclerView stores viewType as the holder's itemViewType, and convert switches on it,
        // so the layout chosen here and the binder chosen there always match.
        return createBaseViewHolder(parent, layoutRes)
    }

    /**
     * Any item that is neither a MainSmallTitleModel nor an IndicatorResult yields -1, which
     * onCreateDefViewHolder rejects with IllegalArgumentException. The list must therefore hold
     * only those two types.
     */
    override fun getItemViewType(position: Int): Int
    {
        val item = getItem(position)
        return when
        {
            // 小标题类型 - 用于区分不同检查类型
            item is MainSmallTitleModel -> TYPE_SMALL_TITLE

            // 图表类型 - 根据指标数据类型返回不同的图表类型常量
            item is IndicatorResult -> getChartViewType(item)

            else -> -1
        }
    }
    
    /**
     * 根据指标数据类型获取对应的图表类型常量
     * 
     * @param indicatorData 指标数据对象
     * @return 图表类型常量
     */
    private fun getChartViewType(indicatorData: IndicatorResult): Int
    {
        // Chart types without a dedicated branch fall back to TYPE_BAR_CHART, where bindBarChart
        // picks the bar variant from the shape of the data.
        return when (indicatorData.chartType)
        {
            ChartType.BAR -> TYPE_BAR_CHART              // 柱状图
            ChartType.PIE -> TYPE_PIE_CHART               // 饼状图
            ChartType.MAP -> TYPE_MAP_CHART               // 地图图表
            ChartType.LINE -> TYPE_LINE_CHART             // 折线图
            ChartType.TREEMAP -> TYPE_TREEMAP_CHART       // 科室统计图表
            ChartType.SANKEY -> TYPE_SANKEY_CHART         // 桑基图
            ChartType.SURVIVAL_CURVE -> TYPE_SURVIVAL_CURVE  // 生存曲线图
            ChartType.HEATMAP -> TYPE_HEATMAP               // 热力图（科室 x 性别）
            else ->
            {
                // 默认作为柱状图处理
                TYPE_BAR_CHART
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any)
    {
        // The casts rely on getItemViewType having produced this type from the same item.
        // TYPE_SMALL_TITLE is the only type whose item is not an IndicatorResult.
        when (holder.itemViewType)
        {
            TYPE_BAR_CHART -> bindBarChart(holder, item as IndicatorResult)
            TYPE_PIE_CHART -> bindPieChart(holder, item as IndicatorResult)
            TYPE_MAP_CHART -> bindAreaChart(holder, item as IndicatorResult)
            TYPE_LINE_CHART -> bindLineChart(holder, item as IndicatorResult)
            TYPE_TREEMAP_CHART -> bindDeptChart(holder, item as IndicatorResult)
            TYPE_SANKEY_CHART -> bindSankeyChart(holder, item as IndicatorResult)
            TYPE_SURVIVAL_CURVE -> bindSurvivalCurveChart(holder, item as IndicatorResult)
            TYPE_HEATMAP -> bindHeatmapChart(holder, item as IndicatorResult)
            TYPE_SMALL_TITLE -> bindSmallTitleInfo(holder, item as MainSmallTitleModel)
        }
    }

    /**
     * 绑定小标题
     */
    private fun bindSmallTitleInfo(holder: BaseViewHolder, model: MainSmallTitleModel)
    {
        // Title rows show only the model's name; they have no chart and no table.
        holder.setText(R.id.tv_name, model.name)
    }

    /**
     * 绑定柱状图 - 处理不同的柱状图子类型
     */
    private fun bindBarChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // 首项不是 Map 时不绑定
        val firstItem = indicatorData.chartData?.dataList?.firstOrNull() as? Map<*, *> ?: return

        // 根据数据结构判断柱状图类型
        when
        {
            // 科室统计：包含 dept 和 data 字段
            firstItem.containsKey("dept") && firstItem.containsKey("data") -> bindSimpleDeptBarChart(holder, indicatorData)

            // 月份统计：包含 year 和 data 字段
            firstItem.containsKey("year") && firstItem.containsKey("data") -> bindMonthChart(holder, indicatorData)
            
            // 普通柱状图：包含 title/count 字段（类似饼状图的结构）
            else -> bindGenericBarChart(holder, indicatorData)
        }
    }

    /**
     * 绑定队列科室状态柱状图
     * 使用 CommonUtils.MULTICOLOR_PALETTE 作为柱子颜色
     */
    private fun bindSimpleDeptBarChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // Rows come from parseQueueDeptStatusData, which reads title/count or dept/data keys. A
        // return inside the let below exits this whole method, because let is inline.
        val barChart = holder.getView<BarChart>(R.id.barChart)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            // 解析数据列表
            val deptData = parseQueueDeptStatusData(chartData)
            
            // 无数据时直接返回
            if (deptData.isEmpty()) return
            
            
            // 构建柱状图条目
            val barEntries = ArrayList<BarEntry>()
            val xAxisLabels = ArrayList<String>()
            val colorList = ArrayList<Int>()
            // Colors cycle through the palette by bar index, so once there are more bars than
            // palette entries the colors repeat from the first one.
            val palette = CommonUtils.MULTICOLOR_PALETTE

            // Each bar sits at its list index on the x-axis (0, 1, 2, ...).
            // configureGenericBarChartAppearance assumes this unit for granularity and label
            // count.
            deptData.forEachIndexed { index, data ->
                barEntries.add(BarEntry(index.toFloat(), data.count.toFloat()))
                xAxisLabels.add(data.dept)
                colorList.add(palette[index % palette.size])
            }

            // 创建数据集
            val dataSet = BarDataSet(barEntries, indicatorData.title ?: "")
            dataSet.colors = colorList
            dataSet.valueTextColor = chartTextColor(barChart)
            dataSet.valueTextSize = 6f
            // 数值显示为整数
            dataSet.valueFormatter = object : ValueFormatter()
            {
                // Bar values are truncated toward zero for display, e.g. 12.9 shows as 12; counts
                // parsed here are already whole numbers.
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }

            // 创建柱状图数据
            val barData = BarData(dataSet)
            // Bars take half of each one-unit slot, leaving equal gaps between neighbours.
            barData.barWidth = 0.5f

            // The data must be attached before configureGenericBarChartAppearance runs, because
            // that method reads barChart.data to find the tallest bar for the y-axis range.
            barChart.data = barData

            // 配置图表样式
            configureGenericBarChartAppearance(barChart, xAxisLabels)

            // 动画
            barChart.animateY(1000)

            barChart.invalidate()

            // 更新表格
            val kvList = deptData.map { it.dept to it.count.toString() }
            // The table lists the same rows as the bars, in the same order, with counts as plain
            // integers.
            populateTable(holder, kvList)
        }
    }

    /**
     * 解析队列科室状态数据
     * 从后台返回的数据格式：[{"title":"科室名","count":数量}, ...] 或 [{"dept":"科室名","data":数量}, ...]
     */
    private fun parseQueueDeptStatusData(chartData: com.norlalor.model.ChartData): List<DeptChartData>
    {
        // Builds DeptChartData from rows shaped like {"title":..., "count":...} or {"dept":...,
        // "data":...}. Non-map rows and rows with no title or dept are skipped, and a missing or
        // non-numeric count becomes 0.
        val result = mutableListOf<DeptChartData>()
        try
        {
            val dataList = chartData.dataList
            dataList.forEach { item ->
                if (item is Map<*, *>)
                {
                    val title = item["title"] as? String ?: item["dept"] as? String ?: ""
                    // 兼容 Double 和 Int 类型的反序列化结果
                    val count = (item["count"] as? Number ?: item["data"] as? Number)?.toInt() ?: 0
                    
                    if (title.isNotEmpty())
                    {
                        result.add(DeptChartData(count, title))
                    }
                }
            }
        }
        catch (e: Exception)
        {
            // An exception while walking the list is logged, and the rows parsed so far are still
            // returned. Callers get a partial or empty list rather than a crash.
            Timber.e(e, "Exception")
            Timber.e("解析队列科室状态数据失败: ${e.message}")
        }
        return result
    }

    /**
     * 绑定普通柱状图（类似饼状图的数据结构）
     * 数据格式：[{"title":"办卡","count":318}, {"title":"购卡","count":182}, ...]
     */
    private fun bindGenericBarChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // Non-map rows are skipped but still consume an index. X positions and palette colors
        // therefore follow a row's place in dataList, not its place among the drawn bars.
        val barChart = holder.getView<BarChart>(R.id.barChart)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            // 直接使用 dataList，无需转换为 MonthChartItem
            val dataList = chartData.dataList
            // This return and the one after the loop exit bindGenericBarChart itself (let is
            // inline). When no usable row exists, no chart data or table is set.
            if (dataList.isNullOrEmpty()) return
            
            // 提取数据并准备图表
            val barEntries = ArrayList<BarEntry>()
            val xAxisLabels = ArrayList<String>() // X轴标签
            val colorList = ArrayList<Int>()
            val palette = CommonUtils.MULTICOLOR_PALETTE

            // The label falls back title -> year -> x, and the value falls back count -> y. Only
            // String labels and Number values are accepted, so a numeric year or a string count
            // becomes "" or 0. Example: {"x":"A","y":5} gives label A and height 5.
            dataList.forEachIndexed { index, item ->
                if (item is Map<*, *>)
                {
                    // 兼容多种字段名：title, year, x
                    val title = item["title"] as? String 
                        ?: item["year"] as? String 
                        ?: item["x"] as? String 
                        ?: ""
                    
                    // 兼容多种字段名：count, y
                    val count = (item["count"] as? Number)?.toFloat() 
                        ?: (item["y"] as? Number)?.toFloat() 
                        ?: 0f
                    
                    barEntries.add(BarEntry(index.toFloat(), count))
                    xAxisLabels.add(title)
                    colorList.add(palette[index % palette.size])
                }
            }

            // 无数据时直接返回
            if (barEntries.isEmpty()) return
            

            // 准备表格数据
            val kvList = xAxisLabels.zip(barEntries.map { entry -> entry.y.toInt().toString() })

            // The table pairs were built from the same entries, so the values are the bar heights
            // truncated to integers. xAxisLabels and barEntries grow together, so the zip drops
            // nothing.
            val dataSet = BarDataSet(barEntries, indicatorData.title ?: "")
            dataSet.colors = colorList
            dataSet.valueTextColor = chartTextColor(barChart)
            dataSet.valueTextSize = 6f
            // 使用自定义格式化器显示整数
            dataSet.valueFormatter = object : ValueFormatter()
            {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }

            // 创建柱状图数据
            val barData = BarData(dataSet)
            // Same half-slot bar width as the dept bar chart.
            barData.barWidth = 0.5f

            // Set before styling, because the y-axis range is derived from barChart.data.
            barChart.data = barData

            // 配置图表样式
            configureGenericBarChartAppearance(barChart, xAxisLabels)

            // 动画
            barChart.animateY(1000)

            barChart.invalidate()

            // 更新表格
            populateTable(holder, kvList)
        }
    }

    /**
     * 配置普通柱状图样式（用于 bindGenericBarChart 和 bindSimpleDeptBarChart）
     */
    private fun configureGenericBarChartAppearance(barChart: BarChart, xAxisLabels: List<String>)
    {
        // 描述
        barChart.description.isEnabled = false

        // 图例
        barChart.legend.isEnabled = false

        // X轴配置
        val xAxis = barChart.xAxis
        // Axis text is small (6f) and pushed down by yOffset; setExtraBottomOffset below reserves
        // room for it.
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 with one label per bar keeps ticks on whole positions, matching the bar
        // indices.
        xAxis.granularity = 1f
        xAxis.labelCount = xAxisLabels.size
        xAxis.textSize = 6f
        xAxis.yOffset = 10f
        // 使用自定义格式化器，确保不显示小数
        xAxis.valueFormatter = object : ValueFormatter()
        {
            // The x formatter prints the position number itself, so axis labels read 0, 1, 2, and
            // the label strings appear only in the table beneath the chart.
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }

        // Y轴动态范围配置
        val maxValue = xAxisLabels.indices.maxOfOrNull {
            // Scans the first data set entry by entry for the tallest bar. This needs
            // barChart.data already set, with at least as many entries as xAxisLabels; both
            // callers build the two lists together.
            barChart.data?.getDataSetByIndex(0)?.getEntryForIndex(it)?.y ?: 0f
        } ?: 0f
        // Y range rule: if the tallest bar is 8 or less, the top is fixed at 8; anything higher
        // gets 2 units of headroom. Example: max 15 gives 17, max 8 gives 8, and no bars gives 8.
        val yAxisMax = if (maxValue <= 8f) 8f else maxValue + 2f

        val axisLeft = barChart.axisLeft
        axisLeft.axisMinimum = 0f
        axisLeft.axisMaximum = yAxisMax
        // Ticks step by 2 once the top passes 10, otherwise by 1. Example: top 17 uses steps of 2,
        // top 8 steps of 1.
        axisLeft.granularity = if (yAxisMax > 10f) 2f else 1f
        axisLeft.setDrawGridLines(true)
        axisLeft.textSize = 10f
        axisLeft.textColor = chartTextColor(barChart)
        axisLeft.valueFormatter = object : ValueFormatter()
        {
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }

        // 右Y轴禁用
        barChart.axisRight.isEnabled = false

        // Values are drawn above each bar, which is why the axis top gets headroom and the chart
        // an extra top offset.
        barChart.setDrawValueAboveBar(true)

        // 交互配置
        barChart.setPinchZoom(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        barChart.setExtraTopOffset(10f)
        barChart.setExtraBottomOffset(20f)
        // Scaling and dragging are off, so the fixed axis range set above is always what is shown.
        barChart.setScaleEnabled(false)
        barChart.setDragEnabled(false)
        // setFitBars pads the x range by half a bar width on each side, so the outer bars are not
        // cut at the edges.
        barChart.setFitBars(true)
    }

    /**
     * 绑定饼状图 - 使用 MPAndroidChart 的 PieChart 组件
     * 数据字段：title/x 为名称，count/y 为数量
     */
    private fun bindPieChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // 1. 设置标题
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        // 2. 获取 PieChart
        val pieChart = holder.getView<PieChart>(R.id.pieChart)

        // 3. 解析数据
        val chartData = indicatorData.chartData ?: return
        // A null chartData or dataList returns before the pie or the table is touched.
        val dataList = chartData.dataList ?: return

        // 4. 提取数据并计算总数（使用自定义标签）
        val pieEntries = ArrayList<PieEntry>()
        // Per-row counts are kept only to sum them for the center text.
        val rowCounts = mutableListOf<Int>()
        
        // 使用预定义的颜色数组
        val colors = listOf(
            Color.parseColor("#FF6384"),  // 红色
            Color.parseColor("#36A2EB"),  // 蓝色
            Color.parseColor("#FFCE56"),  // 黄色
            Color.parseColor("#4BC0C0"),  // 青色
            Color.parseColor("#9966FF"),  // 紫色
            Color.parseColor("#FF9F40"),  // 橙色
            Color.parseColor("#E7E9ED")   // 灰色
        )
        // Colors follow the row's index in dataList and cycle every seven rows, so skipped non-map
        // rows still advance the color.
        val colorList = ArrayList<Int>()
        
        // The label falls back title -> x, and the count falls back count -> y; numeric counts are
        // truncated to Int.
        dataList.forEachIndexed { index, item ->
            if (item is Map<*, *>)
            {
                // 兼容多种字段名：title/x
                val title = item["title"] as? String 
                    ?: item["x"] as? String 
                    ?: ""
                
                // 兼容多种字段名：count/y，兼容 Double 和 Int 类型
                val count = (item["count"] as? Number)?.toInt() 
                    ?: (item["y"] as? Number)?.toInt() 
                    ?: 0
                
                rowCounts.add(count)
                
                // 自定义显示格式：标题(数字)
                val customLabel = "$title($count)"
                // The entry label carries the value: title A with count 3 becomes "A(3)". The
                // ValueFormatter below draws this label in place of the number.
                pieEntries.add(PieEntry(count.toFloat(), customLabel))
                
                // 设置颜色
                colorList.add(colors[index % colors.size])
            }
        }
        
        // 计算总和
        val total = rowCounts.sum()
        
        // 无数据时显示一个占位扇区
        if (pieEntries.isEmpty())
        {
            // With no map rows, a single gray slice of weight 1 with an empty label keeps the ring
            // visible. The total stays 0, so the center shows 0.
            pieEntries.add(PieEntry(1f, ""))
            colorList.add(Color.LTGRAY)
        }

        // 5. 配置数据集
        val dataSet = PieDataSet(pieEntries, "")
        dataSet.colors = colorList
        dataSet.sliceSpace = 2f  // 扇区间隙
        dataSet.selectionShift = 5f  // 选中时的偏移距离
        dataSet.valueTextSize = 10f
        // Value text color is resolved through the title view's context; any view of the same
        // holder gives the same result.
        dataSet.valueTextColor = chartTextColor(tvChartTitle)
        
        // 使用自定义 ValueFormatter 来显示标签
        dataSet.valueFormatter = object : ValueFormatter()
        {
            // getPieLabel returns the entry's own "title(count)" label, and an empty string when
            // the entry is null.
            override fun getPieLabel(value: Float, pieEntry: PieEntry?): String = pieEntry?.label ?: ""
        }

        // 6. 创建 PieData 并设置到图表
        val pieData = PieData(dataSet)
        pieChart.data = pieData

        // 7. 配置图表样式
        // 描述
        pieChart.description.isEnabled = false

        // 中心文字（显示总数）
        pieChart.setDrawCenterText(true)
        // 使用 SpannableStringBuilder 设置数字的大小、粗细和颜色
        val totalText = total.toString()
        // The three spans below all cover the whole total string: they enlarge it 1.3x, make it
        // bold and color it.
        val spannable = SpannableStringBuilder(totalText)
        // 放大数字
        spannable.setSpan(
            RelativeSizeSpan(1.3f), // 放大1.3倍
            0,
            totalText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置数字加粗显示
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            totalText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(chartTextColor(tvChartTitle)),
            0,
            totalText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        pieChart.centerText = spannable
        // setCenterTextColor and setCenterTextSize style the center text as a whole; the spans
        // above apply on top within the string.
        pieChart.setCenterTextColor(chartTextColor(tvChartTitle))
        pieChart.setCenterTextSize(13f)

        // 图例
        pieChart.legend.isEnabled = false  // 不显示图例，因为标签已经包含了信息

        // 饼图样式
        pieChart.isDrawHoleEnabled = true  // 启用中心空洞
        // Hole radius 60 and translucent circle 65 are percentages of the pie radius, so the
        // slices form a ring 40% of the radius thick.
        pieChart.holeRadius = 60f  // 中心空洞大小
        pieChart.transparentCircleRadius = 65f  // 透明圆圈半径
        pieChart.setHoleColor(Color.TRANSPARENT)  // 空洞颜色
        pieChart.setTransparentCircleAlpha(110)  // 透明圆圈透明度
        pieChart.setTransparentCircleColor(ContextCompat.getColor(pieChart.context, R.color.ds_bg_card))  // 透明圆圈颜色，与卡片背景颜色相同
        pieChart.setMinOffset(10f)  // 最小偏移

        // 标签 - 不绘制扇区标签
        pieChart.setDrawEntryLabels(false)

        // 8. 配置交互
        pieChart.isRotationEnabled = false  // 禁用旋转
        // Percent mode stays off so the formatter receives raw counts; the label shown comes from
        // the entry anyway.
        pieChart.setUsePercentValues(false)  // 不使用百分比，使用自定义标签

        // 9. 动画
        pieChart.animateY(800)

        // 10. 刷新图表
        pieChart.invalidate()

        // 11. 更新表格
        val kvList = mutableListOf<Pair<String, String>>()
        // The table is rebuilt from dataList with the same key fallbacks. Unlike the slices, it
        // omits rows with an empty title.
        dataList.forEach { item ->
            if (item is Map<*, *>)
            {
                val title = item["title"] as? String 
                    ?: item["x"] as? String 
                    ?: ""
                val count = (item["count"] as? Number)?.toInt() 
                    ?: (item["y"] as? Number)?.toInt() 
                    ?: 0
                
                if (title.isNotEmpty())
                {
                    kvList.add(title to count.toString())
                }
            }
        }
        // With no titled rows the list is empty, and populateTable hides the table.
        populateTable(holder, kvList)
    }

    /**
     * 绑定地区分布图（中国地图）
     */
    private fun bindAreaChart(holder: BaseViewHolder, data: IndicatorResult)
    {
        // Map colors, the province list and the table all derive from the same parsed,
        // count-sorted areaData.
        val chinaMapView = holder.getView<ChinaMapView>(R.id.map)
        val llProvinceList = holder.getView<LinearLayout>(R.id.llProvinceList)
        // The title falls back title -> indicatorName -> the regional_distribution string.
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        
        // 设置标题：如果没有 title 则使用 indicatorName 或默认文案
        tvChartTitle.text = data.title 
            ?: data.indicatorName 
            ?: context.getString(R.string.regional_distribution)
        
        // 清空省份列表
        llProvinceList.removeAllViews()
        
        // 解析地市数据
        val areaData = parseAreaChartData(data)
        
        // 设置地图颜色（紫色）
        setAreaMapColors(chinaMapView, areaData)
        
        // 显示省份列表
        displayProvinceList(llProvinceList, areaData)
        
        // 设置地图配置
        chinaMapView.setEnableScroll(false)
        
        // 刷新地图
        chinaMapView.notifyDataChanged()

        // 更新表格
        val kvList = areaData.map { it.title to it.num.toString() }
        // Table rows use each area's title and num, largest count first.
        populateTable(holder, kvList)
    }
    
    /**
     * 解析地市图表数据
     * 注意：返回的数据已按人数从大到小排序
     */
    private fun parseAreaChartData(data: IndicatorResult): List<AreaChartItem>
    {
        // Each map row becomes an AreaChartItem from code, num and title. The second argument is
        // always an empty list here; a missing num becomes 0 and a missing title an empty string.
        val areaData = mutableListOf<AreaChartItem>()
        try
        {
            data.chartData?.dataList?.forEach { item ->
                if (item is Map<*, *>)
                {
                    val areaItem = AreaChartItem(
                        item["code"] as? String,
                        emptyList(), // 简化解析
                        (item["num"] as? Number)?.toInt() ?: 0,
                        item["title"] as? String ?: ""
                    )
                    areaData.add(areaItem)
                }
            }
        }
        catch (e: Exception)
        {
            // A failure mid-list is logged, and the items already parsed are still sorted and
            // returned.
            Timber.e(e, "Exception")
            Timber.e("解析地区数据失败: ${e.message}")
        }
        // ✅ 按人数从大到小排序
        return areaData.sortedByDescending { it.num }
    }
    
    /**
     * 设置地图颜色
     * 使用工具类 CommonUtils 的匹配方法
     */
    private fun setAreaMapColors(
        mapView: ChinaMapView,
        areaData: List<AreaChartItem>
    )
    {
        // Colors are reset before matching because the map view may have been painted by an
        // earlier bind of a recycled holder.
        val chinaMapModel = mapView.chinaMapModel
        
        // 1. 设置所有省份为默认颜色
        chinaMapModel.provincesList.forEach { province ->
            province.setColor(Color.WHITE)
        }
        
        // 2. 为有数据的省份设置颜色（通过工具类匹配）
        chinaMapModel.provincesList.forEach { province ->
            areaData.forEach { area ->
                val isMatch = CommonUtils.isProvinceMatch(province.name, area.title)
                // Every province is compared with every area, so a province is painted if any area
                // title matches it. The work grows with provinces × areas.
                if (isMatch)
                {
                    // 设置紫色
                    province.setColor(Color.parseColor("#673AB7"))
                }
            }
        }
    }
    
    /**
     * 显示省份列表
     */
    private fun displayProvinceList(
        container: LinearLayout,
        areaData: List<AreaChartItem>
    )
    {
        // Rows are added to a container the caller has just emptied, and each row except the last
        // is followed by a 1dp divider.
        val context = container.context
        
        // 按人数从大到小排序
        val sortedAreaData = areaData.sortedByDescending { it.num }
        
        sortedAreaData.forEach { area ->
            // 创建省份列表项
            val provinceItem = createProvinceItemView(context, area)
            
            // 添加到容器
            container.addView(provinceItem)
            
            // 添加分隔线（最后一项除外）
            if (sortedAreaData.indexOf(area) < sortedAreaData.size - 1)
            {
                // The divider has no background set, so it acts as a 1dp spacer between rows.
                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        CommonUtils.dipToPx(context, 1f)
                    )
                }
                container.addView(divider)
            }
        }
    }
    
    /**
     * 创建省份列表项视图
     */
    private fun createProvinceItemView(
        context: android.content.Context,
        areaItem: AreaChartItem
    ): LinearLayout
    {
        val itemView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_VERTICAL
        }
        
        // 省份名称：显示为 "省份: 人数"
        val tvProvinceName = TextView(context).apply {
            // Text reads "title: num", e.g. an area with 42 people shows its title followed by ":
            // 42". The color comes from ds_chart_text, like the charts.
            text = "${areaItem.title}: ${areaItem.num}"
            textSize = 12f
            setTextColor(ContextCompat.getColor(
                context,
                R.color.ds_chart_text
            ))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 宽度自适应内容
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = CommonUtils.dipToPx(context, 8f)  // 省份名称之间的间距
            }
        }
        
        itemView.addView(tvProvinceName)
        
        return itemView
    }

    /**
     * 绑定科室统计图（Treemap）
     * 数据格式：[{"dept":"科室名","count":数量}, ...]
     */
    private fun bindDeptChart(holder: BaseViewHolder, item: IndicatorResult)
    {
        // Rows are read as {dept, count}. Unlike the table-only parsers, rows with an empty dept
        // are kept, and a missing count becomes 0.
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        val treemapView = holder.getView<TreemapView>(R.id.treemapView)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = item.title ?: item.indicatorName

        val deptData = mutableListOf<DeptChartData>()
        item.chartData?.dataList?.forEach { data ->
            if (data is Map<*, *>)
            {
                val count = (data["count"] as? Number)?.toInt() ?: 0
                val dept = data["dept"] as? String ?: ""
                deptData.add(DeptChartData(count, dept))
            }
        }

        // 无数据时直接返回
        if (deptData.isEmpty()) return

        // Each department becomes a TreemapItem named by dept and weighted by count; clicks go to
        // an empty listener.
        val treemapItems = deptData.map { TreemapItem(it.dept, it.count) }
        treemapView.setData(treemapItems)
        treemapView.setMinAreaToShowText(10000f)
        // 点击不做处理
        treemapView.setOnItemClickedListener { }

        // 更新表格
        val kvList = deptData.map { it.dept to it.count.toString() }
        populateTable(holder, kvList)
    }

    /**
     * 绑定折线图
     */
    private fun bindLineChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // The title falls back to indicatorName when title is null. When chartData is null,
        // nothing else is bound.
        val lineChart = holder.getView<LineChart>(R.id.lineChart)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            // 判断数据结构类型：
            // 1. 普通折线图: dataList 是 [{ "y": 900, "x": "2023" }, ...]
            // 2. 月份折线图: dataList 是 [{ "year": "2025", "data": [{ "month": 1, "count": 111 }, ...] }, ...]
            val firstItem = chartData.dataList.firstOrNull() as? Map<*, *>
            // The variant is picked from the first row only: a map with both year and data keys
            // selects the per-year monthly lines, and anything else the single generic line.
            val hasYearAndData = firstItem?.containsKey("year") == true && firstItem.containsKey("data")
            
            if (hasYearAndData)
            {
                // 月份折线图：显示不同年份的12个月数据，每个年份一条线
                bindMonthLineChart(holder, lineChart, chartData)
            }
            else
            {
                // 普通折线图：显示X轴和Y轴数据
                bindGenericLineChart(holder, lineChart, chartData)
            }
        }
    }

    /**
     * 绑定普通折线图
     * 数据格式：[{"y": 900, "x": "2023"}, ...]
     */
    private fun bindGenericLineChart(holder: BaseViewHolder, lineChart: LineChart, chartData: com.norlalor.model.ChartData)
    {
        // Entries are placed at their row index and labelled by x, year or month when that value
        // is a String; y comes from y or count. Example: [{x:"2023",y:900}] gives one point at (0,
        // 900) labelled 2023.
        val lineEntries = ArrayList<Entry>()
        val xAxisLabels = ArrayList<String>()
        
        chartData.dataList.forEachIndexed { index, item ->
            if (item is Map<*, *>)
            {
                // 兼容多种字段名：y/count
                val yValue = (item["y"] as? Number)?.toFloat() 
                    ?: (item["count"] as? Number)?.toFloat() 
                    ?: 0f
                
                // 兼容多种字段名：x/year/month
                val xLabel = item["x"] as? String 
                    ?: item["year"] as? String 
                    ?: item["month"] as? String 
                    ?: ""
                
                lineEntries.add(Entry(index.toFloat(), yValue))
                xAxisLabels.add(xLabel)
            }
        }

        // 无数据时直接返回
        if (lineEntries.isEmpty()) return
        
        // The data-set label is empty because the legend is hidden for a single line.
        val dataSet = LineDataSet(lineEntries, "")
        dataSet.color = Color.parseColor("#2196F3")  // 蓝色
        dataSet.setCircleColor(Color.parseColor("#2196F3"))
        dataSet.circleRadius = 3f
        dataSet.lineWidth = 2f
        dataSet.valueTextColor = chartTextColor(lineChart)
        dataSet.valueTextSize = 10f
        // The area under the line is filled with a translucent version of the line color.
        dataSet.setDrawFilled(true)
        dataSet.fillColor = Color.parseColor("#332196F3")  // 半透明填充区域
        // 使用自定义格式化器，确保不显示小数
        dataSet.valueFormatter = object : ValueFormatter()
        {
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }
        
        // 创建 LineData
        val lineData = LineData(dataSet)
        lineChart.data = lineData
        
        // 配置图表样式
        configureGenericLineChartAppearance(lineChart, xAxisLabels)
        
        // 图例不显示（单一图例）
        lineChart.legend.isEnabled = false
        
        // 动画
        lineChart.animateY(1000)
        
        // 刷新图表
        lineChart.invalidate()

        // 更新表格
        val values = lineEntries.map { e -> e.y.toInt().toString() }
        // Table rows pair each x label with its y value truncated to an integer.
        populateTable(holder, xAxisLabels.zip(values))
    }

    /**
     * 绑定月份折线图
     * 数据格式：[{"year": "2025", "data": [{"month": 1, "count": 111}, ...]}, ...]
     * 效果：显示12个月的时间点，每个年份一条线，不同颜色区分
     */
    private fun bindMonthLineChart(holder: BaseViewHolder, lineChart: LineChart, chartData: com.norlalor.model.ChartData)
    {
        // Builds one LineDataSet per year. The palette color is chosen by the row's index in
        // dataList, so a skipped row still shifts the colors of later years.
        val dataSets = ArrayList<LineDataSet>()
        val palette = CommonUtils.MULTICOLOR_PALETTE

        // 处理每个年份的数据
        chartData.dataList.forEachIndexed { yearIndex, item ->
            if (item is Map<*, *>)
            {
                val yearName = item["year"] as? String ?: ""
                val monthDataList = item["data"] as? List<*>
                
                // 转换月份数据为 Entry 列表
                val entries = ArrayList<Entry>()
                monthDataList?.forEach { monthItem ->
                    if (monthItem is Map<*, *>)
                    {
                        // Months outside 1..12 are dropped from the line. Month m lands at x = m -
                        // 1, e.g. March at 2, matching the twelve labels passed to the axis.
                        val month = (monthItem["month"] as? Number)?.toInt() ?: 0
                        val count = (monthItem["count"] as? Number)?.toInt() ?: 0
                        
                        // 确保月份在 1-12 范围内
                        if (month in 1..12)
                        {
                            // X轴索引从0开始（1月=0, 2月=1, ...12月=11）
                            entries.add(Entry((month - 1).toFloat(), count.toFloat()))
                        }
                    }
                }
                
                // 如果有数据，创建 LineDataSet
                if (entries.isNotEmpty() && yearName.isNotEmpty())
                {
                    // Years with no valid month or an empty year name produce no line and no
                    // legend entry.
                    val dataSet = LineDataSet(entries, yearName)
                    val color = palette[yearIndex % palette.size]
                    dataSet.color = color
                    dataSet.setCircleColor(color)
                    dataSet.circleRadius = 3f
                    dataSet.lineWidth = 2f
                    dataSet.valueTextColor = chartTextColor(lineChart)
                    dataSet.valueTextSize = 6f
                    dataSet.setDrawFilled(false)  // 多年份对比时不填充
                    // 使用自定义格式化器，确保不显示小数
                    dataSet.valueFormatter = object : ValueFormatter()
                    {
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                    dataSets.add(dataSet)
                }
            }
        }
        
        // 无数据时直接返回
        if (dataSets.isEmpty()) return
        
        // 创建 LineData 并设置到图表
        @Suppress("UNCHECKED_CAST")
        val lineData = LineData(dataSets as List<ILineDataSet>)
        lineChart.data = lineData
        
        // 配置图表样式
        val monthLabels = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
        // The fixed labels "1".."12" are indexed by x position, so x 0 shows "1" and x 11 shows
        // "12".
        configureGenericLineChartAppearance(lineChart, monthLabels)
        
        // 显示图例（多个年份需要）
        lineChart.legend.isEnabled = true
        // The legend is turned on here because each line is a year; bindGenericLineChart turns it
        // off for the single-line case.
        lineChart.legend.textColor = chartTextColor(lineChart)
        lineChart.legend.textSize = 10f
        
        // 动画
        lineChart.animateY(1000)
        
        // 刷新图表
        lineChart.invalidate()

        // The table sums every count of each year, including months outside 1..12 that the line
        // skips; e.g. counts 111, 120 and 90 total 321. Years with an empty name are left out.
        val kvList = mutableListOf<Pair<String, String>>()
        chartData.dataList.forEach { item ->
            if (item is Map<*, *>)
            {
                val year = item["year"] as? String ?: ""
                val monthDataList = item["data"] as? List<*>

                var yearTotal = 0
                monthDataList?.forEach { monthItem ->
                    if (monthItem is Map<*, *>)
                    {
                        val count = (monthItem["count"] as? Number)?.toInt() ?: 0
                        yearTotal += count
                    }
                }

                if (year.isNotEmpty())
                {
                    // The row label is the i18n_ string resource formatted with the year.
                    kvList.add(AppStrings.get(R.string.i18n_, year) to yearTotal.toString())
                }
            }
        }
        populateTable(holder, kvList)
    }

    /**
     * 配置普通折线图样式
     */
    private fun configureGenericLineChartAppearance(lineChart: LineChart, xAxisLabels: List<String>)
    {
        // 描述
        lineChart.description.isEnabled = false

        // X轴配置
        val xAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps ticks on whole positions, so each tick maps to one label index.
        xAxis.granularity = 1f
        xAxis.textSize = 10f
        xAxis.textColor = chartTextColor(lineChart)
        // 使用安全的格式化器，避免 IndexOutOfBoundsException
        xAxis.valueFormatter = object : ValueFormatter()
        {
            // Labels are looked up by x position. Positions past the end of the list, or negative
            // ones, give an empty label instead of throwing.
            override fun getFormattedValue(value: Float): String = xAxisLabels.getOrNull(value.toInt()) ?: ""
        }

        // Y轴配置
        val leftAxis = lineChart.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = chartTextColor(lineChart)
        // 使用自定义格式化器，确保不显示小数
        leftAxis.valueFormatter = object : ValueFormatter()
        {
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }
        
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false

        // 交互配置
        lineChart.setPinchZoom(false)
        // Scaling and dragging are disabled, so the whole series is always shown at once.
        lineChart.setScaleEnabled(false)
        lineChart.setDragEnabled(false)
        lineChart.setExtraTopOffset(10f)
        lineChart.setExtraBottomOffset(10f)
    }

    /**
     * 绑定桑基图
     */
    private fun bindSankeyChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // Rows are normalised to maps with String source/target and a Float value. Rows with an
        // empty endpoint or a value of 0 or below are dropped before they reach the view.
        val sankeyView = holder.getView<SankeyView>(R.id.sankeyView)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            // 解析数据，构建桑基图需要的数据结构
            val rawData = chartData.dataList
                .filterIsInstance<Map<*, *>>()
                .map { item ->
                    mapOf(
                        "source" to ((item["source"] as? String) ?: ""),
                        "target" to ((item["target"] as? String) ?: ""),
                        "value" to ((item["value"] as? Number)?.toFloat() ?: 0f)
                    )
                }
                .filter { it["source"] != "" && it["target"] != "" && (it["value"] as Float) > 0 }

            sankeyView.setData(rawData)

            // 更新表格
            val kvList = rawData.map { row ->
                val label = "${row["source"]} → ${row["target"]}"
                // Each row was built with a Float value above, so this cast matches. The label
                // joins source and target with an arrow; a value of 3.7 shows as 3.
                label to (row["value"] as Float).toInt().toString()
            }
            populateTable(holder, kvList)

        } ?: run {
            // Without chartData the view gets an empty list, and the table is not touched on this
            // path.
            sankeyView.setData(emptyList())
        }
    }

    /**
     * 绑定生存曲线图
     */
    private fun bindSurvivalCurveChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // Survival values come from the first row's detail list and x labels from chartData.xData,
        // matched by index. Nothing is drawn unless both are lists.
        val lineChart = holder.getView<LineChart>(R.id.survivalCurveChart)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        // 设置标题：如果没有 title 则使用 indicatorName
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        indicatorData.chartData?.let { chartData ->
            // 解析数据：dataList 包含 detail 数组（生存率），xData 包含时间轴标签
            val firstItem = chartData.dataList.firstOrNull() as? Map<*, *>
            val detailValues = firstItem?.get("detail") as? List<*>
            val xAxisLabels = chartData.xData

            if (detailValues != null && xAxisLabels != null)
            {
                // 构建Y轴数据（生存率值）
                val lineEntries = ArrayList<Entry>()
                val xLabels = ArrayList<String>()
                
                // String values are parsed as floats, and anything unparseable or non-numeric
                // becomes 0. A missing label becomes an empty string. Example: detail ["1", 0.85]
                // with xData [0, 6] gives points (0, 1.0) and (1, 0.85) labelled 0 and 6.
                detailValues.forEachIndexed { index, value ->
                    val yValue = when (value)
                    {
                        // 处理字符串类型：将字符串转换为浮点数
                        is String -> value.toFloatOrNull() ?: 0f
                        // 处理数字类型：直接转换
                        is Number -> value.toFloat()
                        // 处理其他类型：转换为0
                        else -> 0f
                    }
                    
                    // 获取对应的X轴标签
                    val label = xAxisLabels.getOrNull(index)?.toString() ?: ""
                    lineEntries.add(Entry(index.toFloat(), yValue))
                    xLabels.add(label)
                }

                // 无数据时直接返回
                if (lineEntries.isEmpty()) return

                val dataSet = LineDataSet(lineEntries, indicatorData.title ?: "")
                dataSet.color = Color.parseColor("#2196F3") // 蓝色
                dataSet.setCircleColor(Color.parseColor("#2196F3"))
                dataSet.circleRadius = 3f
                dataSet.lineWidth = 2f
                dataSet.valueTextColor = chartTextColor(tvChartTitle)
                dataSet.valueTextSize = 8f
                dataSet.setDrawFilled(true)
                dataSet.fillColor = Color.parseColor("#332196F3")

                // 设置数值格式：保留两位小数
                dataSet.valueFormatter = object : ValueFormatter()
                {
                    // Point values show two decimals, e.g. 0.8532 as 0.85, using the default
                    // locale's number format.
                    override fun getFormattedValue(value: Float): String = String.format("%.2f", value)
                }

                val lineData = LineData(dataSet)
                lineChart.data = lineData
                
                // 配置图表样式
                lineChart.description.isEnabled = false
                lineChart.legend.isEnabled = false

                // X轴配置
                val xAxis = lineChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.granularity = 1f
                xAxis.textSize = 10f
                xAxis.textColor = chartTextColor(tvChartTitle)
                // 使用自定义格式化器显示时间轴标签
                xAxis.valueFormatter = object : ValueFormatter()
                {
                    // Axis labels come from xLabels by integer position and are empty when out of
                    // range.
                    override fun getFormattedValue(value: Float): String = xLabels.getOrNull(value.toInt()) ?: ""
                }

                // Y轴配置
                val leftAxis = lineChart.axisLeft
                leftAxis.setDrawGridLines(true)
                leftAxis.textColor = chartTextColor(tvChartTitle)
                leftAxis.axisMinimum = 0f
                leftAxis.axisMaximum = 1.2f  // 生存率通常在0-1之间，设置最大值为1.2
                leftAxis.valueFormatter = object : ValueFormatter()
                {
                    // Axis ticks show one decimal.
                    override fun getFormattedValue(value: Float): String = String.format("%.1f", value)
                }

                val rightAxis = lineChart.axisRight
                rightAxis.isEnabled = false

                // 交互配置
                lineChart.setPinchZoom(false)
                lineChart.setScaleEnabled(false)
                lineChart.setDragEnabled(false)
                lineChart.setExtraTopOffset(10f)
                lineChart.setExtraBottomOffset(10f)
                lineChart.animateY(1000)

                // 刷新图表
                lineChart.invalidate()

                // 更新表格
                val values = lineEntries.map { e -> String.format("%.2f", e.y) }
                // Table rows pair each time label with its survival value at two decimals.
                populateTable(holder, xLabels.zip(values))
            }
        }
    }

    /**
     * 绑定热力图（科室 x 性别）
     */
    private fun bindHeatmapChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // Each row yields one or two cells. With a y label (ote, else y) it gives one cell holding
        // count. Otherwise, if the male or female count is above 0, it gives one male and one
        // female cell. Otherwise it gives one cell with an empty y label.
        val heatmapView = holder.getView<HeatmapView>(R.id.heatmapView)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        tvChartTitle.text = indicatorData.title ?: indicatorData.indicatorName

        // A null chartData returns before the view or the table is touched.
        val chartData = indicatorData.chartData ?: return
        val dataList = chartData.dataList

        val cells = mutableListOf<HeatmapCell>()
        dataList.forEach { item ->
            if (item is Map<*, *>)
            {
                val xRaw = item["title"] as? String ?: item["x"] as? String ?: ""
                val ote = item["ote"] as? String ?: item["y"] as? String ?: ""
                val count = (item["count"] as? Number)?.toInt() ?: 0
                val maleCount = (item["mCount"] as? Number)?.toInt() ?: 0
                val femaleCount = (item["wCount"] as? Number)?.toInt() ?: 0

                if (ote.isNotEmpty())
                {
                    // 有纵坐标标签时，直接按对应值填格子
                    cells.add(HeatmapCell(xRaw, ote, count))
                }
                else if (maleCount > 0 || femaleCount > 0)
                {
                    // 仅有男/女数量：拆成 科室 x 男、科室 x 女 两格
                    cells.add(HeatmapCell(xRaw, AppStrings.get(R.string.gender_male), maleCount))
                    // Example: {title:"A", mCount:3, wCount:0} with no ote gives cells A/male 3
                    // and A/female 0; both are kept even when one is zero.
                    cells.add(HeatmapCell(xRaw, AppStrings.get(R.string.gender_female), femaleCount))
                }
                else
                {
                    cells.add(HeatmapCell(xRaw, "", count))
                }
            }
        }

        heatmapView.setData(cells)

        val kvList = cells.map { cell ->
            val label = "${cell.xLabel} / ${cell.yLabel}"
            // Table labels read "x / y", with the cell value converted to Int.
            label to cell.value.toInt().toString()
        }
        populateTable(holder, kvList)
    }

    /**
     * 绑定月度统计图
     */
    private fun bindMonthChart(holder: BaseViewHolder, indicatorData: IndicatorResult)
    {
        // The title falls back title -> indicatorName -> the monthly_stats string. The chart and
        // the table are set only when parsing yields at least one year.
        val barChart = holder.getView<BarChart>(R.id.barChart)
        val tvChartTitle = holder.getView<TextView>(R.id.tvChartTitle)
        
        // 设置标题：如果没有 title 则使用 indicatorName 或默认文案
        tvChartTitle.text = indicatorData.title 
            ?: indicatorData.indicatorName 
            ?: context.getString(R.string.monthly_stats)

        indicatorData.chartData?.let { chartData ->
            // 直接使用 indicatorData 进行解析
            val monthChartDataList = parseMonthChartData(indicatorData)
            if (monthChartDataList.isNotEmpty())
            {
                setupMonthBarChart(barChart, monthChartDataList)
                
                // 更新表格
                val kvList = mutableListOf<Pair<String, String>>()
                // Table rows follow parse order, one per year and month, each labelled by the
                // i18n__2 string formatted with the year and month. The chart, by contrast, sorts
                // the years.
                monthChartDataList.forEach { item ->
                    item.data.forEach { monthData ->
                        val label = AppStrings.get(R.string.i18n__2,item.year, monthData.month)
                        kvList.add(label to monthData.count.toString())
                    }
                }
                populateTable(holder, kvList)
            }
        }
    }
    
    /**
     * 解析月度图表数据
     */
    private fun parseMonthChartData(indicatorData: IndicatorResult): List<MonthChartItem>
    {
        // Builds one MonthChartItem per row that has a non-empty year and at least one month map.
        // A missing month or count becomes 0, and months are sorted ascending.
        val monthChartItems = mutableListOf<MonthChartItem>()
        try {

            indicatorData.chartData?.dataList?.forEach { item ->
                if (item is Map<*, *>)
                {
                    val year = item["year"] as? String ?: ""
                    val dataList = item["data"] as? List<*>
                    
                    val monthDataList = mutableListOf<MonthDataItem>()
                    dataList?.forEach { dataItem ->
                        if (dataItem is Map<*, *>)
                        {
                            val month = (dataItem["month"] as? Number)?.toInt() ?: 0
                            val count = (dataItem["count"] as? Number)?.toInt() ?: 0
                            monthDataList.add(MonthDataItem(month, count))
                        }
                    }
                    
                    // ✅ 确保 MonthDataItem 按月份从小到大排序
                    val sortedMonthDataList = monthDataList.sortedBy { it.month }
                    
                    if (year.isNotEmpty() && sortedMonthDataList.isNotEmpty())
                    {
                        monthChartItems.add(MonthChartItem(sortedMonthDataList, year))
                    }
                }
            }

        }
        catch (e: Exception)
        {
            // A failure is logged, and the years parsed so far are returned.
            Timber.e(e, "Exception")
        }
        return monthChartItems
    }
    
    /**
     * 设置月度柱状图
     */

    private fun setupMonthBarChart(barChart: BarChart, monthChartItems: List<MonthChartItem>)
    {
        // Besides repeating the caller's check, this guard keeps maxOf below from throwing on an
        // empty list.
        if (monthChartItems.isEmpty()) return

        // 获取参与对比的年份数量和最大月份数
        val maxMonths = monthChartItems.maxOf { item -> item.data.maxOf { it.month } }
        // maxMonths is the highest month number any year has, not the number of month entries;
        // yearsCount drives the legend orientation and the end of the x-axis.
        val yearsCount = monthChartItems.size

        // 配置分组柱状图
        val dataSets = ArrayList<IBarDataSet>()

        // 每个年份的颜色（蓝色、绿色、橙色等对比色）
        val colors = listOf(
            Color.parseColor("#2196F3"),  // 蓝色
            Color.parseColor("#4CAF50"),  // 绿色
            Color.parseColor("#FF9800"),  // 橙色
            Color.parseColor("#9C27B0"),  // 紫色
            Color.parseColor("#F44336"),  // 红色
            Color.parseColor("#673AB7"),  // 深紫色
            Color.parseColor("#3F51B5"),  // 靛蓝色
            Color.parseColor("#2196F3"),  // 浅蓝色
            Color.parseColor("#03A9F4"),  // 天蓝色
            Color.parseColor("#00BCD4"),  // 青色
            Color.parseColor("#009688"),  // 蓝绿色
            Color.parseColor("#4CAF50")   // 浅绿色
        )

        // 按年份从小到大排序
        val sortedMonthChartItems = monthChartItems.sortedBy { it.year }

        // Years are sorted as strings, so the earliest year's bar comes first in each group, e.g.
        // "2024" before "2025".
        sortedMonthChartItems.forEachIndexed { yearIndex, yearData ->
            // 创建每个年份的数据集
            val barEntries = ArrayList<BarEntry>()

            // 为每个月份添加数据
            yearData.data.forEach { monthData ->
                // 计算分组位置：月份索引 + 年份偏移
                val monthIndex = monthData.month - 1  // 1月 -> 0
                // Bars of one month are staggered 0.3 apart per year: March (index 2) sits at 2.0
                // for the first year and 2.3 for the second. With bars 0.2 wide, this leaves a 0.1
                // gap inside each group.
                val groupPosition = monthIndex + yearIndex * 0.3f

                barEntries.add(BarEntry(groupPosition, monthData.count.toFloat()))
            }

            val dataSet = BarDataSet(barEntries, yearData.year)
            // Years beyond the twelve listed colors are drawn gray.
            dataSet.color = if (yearIndex < colors.size) colors[yearIndex] else Color.GRAY
            // 文本颜色
            dataSet.valueTextColor = chartTextColor(barChart)
            // 采用更小字体显示
            dataSet.valueTextSize = 6f
            // 使用自定义格式化器，确保不显示小数
            dataSet.valueFormatter = object : ValueFormatter()
            {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }

            dataSets.add(dataSet)
        }

        // 创建分组柱状图数据
        val barData = BarData(dataSets)

        // 设置分组柱状图样式
        val barWidth = 0.2f  // 每个柱子的宽度
        // Bars are 0.2 wide and stay at the positions computed above; no later call regroups them.
        barData.barWidth = barWidth
        // Data is set before configureChartAppearance, which reads it back to size the y-axis.
        barChart.data = barData

        // 设置分组标签显示
        if (monthChartItems.size > 1)
        {
            // 设置X轴最小值为 -0.5，确保第一个分组的柱子完全显示
            barChart.xAxis.axisMinimum = -0.5f
            // 设置X轴最大值，为柱子添加间隙
            // 最后一个月的位置 = (maxMonths - 1)
            // 最后一个年份的偏移 = (yearsCount - 1) * 0.3f
            // 左右各添加 0.5 个单位的间隙
            val lastMonthPosition = (maxMonths - 1).toFloat()
            // Example: 2 years with 12 months each gives an axis from -0.5 to 11 + 0.3 + 0.5 =
            // 11.8.
            val lastYearOffset = (yearsCount - 1) * 0.3f
            barChart.xAxis.axisMaximum = lastMonthPosition + lastYearOffset + 0.5f  // 使用 0.5f 间隙，让第一个和最后一个柱子与轴之间有间隙
        }
        else
        {
            // 单个年份时，确保第一个柱子完全显示
            barChart.xAxis.axisMinimum = -0.5f
            // Example: one year with 12 months gives -0.5 to 11.5, half a unit of room beside each
            // end bar.
            barChart.xAxis.axisMaximum = (maxMonths - 1).toFloat() + 0.5f
        }

        // 配置图表样式
        configureChartAppearance(barChart, yearsCount, maxMonths)

        barChart.invalidate()
    }
    
    /**
     * 配置图表样式
     */
    private fun configureChartAppearance(
        barChart: BarChart,
        yearsCount: Int,
        maxMonths: Int
    )
    {
        // 描述 - 隐藏右下角默认文字
        barChart.description.isEnabled = false

        // 图例 - 支持多年份对比时显示
        val legend = barChart.legend
        // 垂直居上
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        // 水平居右
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        // 超过2个年份时垂直排列，否则水平排列
        legend.orientation = if (yearsCount > 2)
            // With three or more years the legend stacks vertically; one or two years lay out in a
            // row.
            Legend.LegendOrientation.VERTICAL
        else
            Legend.LegendOrientation.HORIZONTAL
        // 不在图表内部
        legend.setDrawInside(false)
        // 文字颜色
        legend.textColor = chartTextColor(barChart)
        // 调小字体让年份更小
        legend.textSize = 10f
        // 增加y轴偏移量
        legend.yOffset = 10f
        legend.xOffset = 10f


        // X轴配置
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        // One label per month slot; with granularity 1 the labels sit on whole positions.
        xAxis.labelCount = maxMonths
        // 采用更小字体显示
        xAxis.textSize = 6f

        // 使用自定义格式化器，确保不显示小数（索引 0 对应 1 月）
        xAxis.valueFormatter = object : ValueFormatter()
        {
            // The position is truncated and then shifted by one, so 2.0 and 2.3 both print 3,
            // naming the month of the group.
            override fun getFormattedValue(value: Float): String = (value.toInt() + 1).toString()
        }

        // 增加y轴偏移量
        xAxis.yOffset = 8f

        // Y轴配置
        // 计算 Y 轴最大值
        val originalMax = calculateMaxValue(barChart.data)

        // 最大值不超过 8 时使用默认值 8
        val yAxisMax = if (originalMax <= 8f) 8f else originalMax + 2f

        // The y range follows the same rule as the single-series bar charts: a max of 8 or less
        // gives 8, otherwise max + 2. Example: 23 gives 25, with ticks every 2.
        val leftAxis = barChart.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = yAxisMax
        // 根据最大值调整间隔
        leftAxis.granularity = if (yAxisMax > 10f) 2f else 1f
        leftAxis.setDrawGridLines(true)
        leftAxis.textSize = 10f
        // 文字颜色
        leftAxis.textColor = chartTextColor(barChart)
        // 使用自定义格式化器，确保不显示小数
        leftAxis.valueFormatter = object : ValueFormatter()
        {
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }

        // 右Y轴禁用
        barChart.axisRight.isEnabled = false

        // 在柱子上方显示数值
        barChart.setDrawValueAboveBar(true)

        // 禁用双指缩放，不绘制阴影和网格背景
        barChart.setPinchZoom(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)

        barChart.setExtraTopOffset(10f)
        barChart.setExtraBottomOffset(10f)

        // 添加动画
       barChart.animateY(1000)
    }

    /**
     * 将图表数据写入 llTableContainer 表格；无数据时隐藏容器
     */
    private fun populateTable(holder: BaseViewHolder, rows: List<Pair<String, String>>)
    {
        // Every call rebuilds the table from scratch. Old rows are removed first, so rows from an
        // earlier item on a recycled holder are gone.
        val container = holder.getView<LinearLayout>(R.id.llTableContainer)
        container.removeAllViews()
        if (rows.isEmpty())
        {
            container.visibility = View.GONE
            return
        }
        // Visibility is restored because an earlier empty bind may have hidden the container.
        container.visibility = View.VISIBLE
        rows.forEach { (name, value) ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Each row gets 6dp of padding above and below.
                setPadding(
                    0,
                    CommonUtils.dipToPx(this.context, 6f),
                    0,
                    CommonUtils.dipToPx(this.context, 6f)
                )
            }

            val tvName = TextView(context).apply {
                text = name
                textSize = 12f
                setTextColor(chartTextColor(container))
                // Zero width with weight 1 lets the name take all the space the value does not
                // need, pushing the value to the end of the row.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }

            val tvValue = TextView(context).apply {
                text = value
                textSize = 12f
                setTextColor(chartTextColor(container))
                textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }

            row.addView(tvName)
            row.addView(tvValue)

            container.addView(row)

            // 纯色分隔线
            val divider = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                setBackgroundColor(Color.parseColor("#1AFFFFFF"))
            }
            // A 1px divider follows every row, including the last.
            container.addView(divider)
        }
    }

    /**
     * 计算 BarData 中所有数据点的最大值
     */
    private fun calculateMaxValue(barData: BarData?): Float
    {
        // A null BarData returns 8, which the caller's rule turns into an axis top of 8.
        if (barData == null) return 8f

        // Starting at 0 means empty or all-negative data also returns 0, and so an axis top of 8.
        var maxValue = 0f
        // Scans every entry of every year's data set, so the tallest bar of any year sets the
        // shared y-axis.
        for (dataSet in barData.dataSets)
        {
            for (i in 0 until dataSet.entryCount)
            {
                val entry = dataSet.getEntryForIndex(i)
                if (entry.y > maxValue)
                {
                    maxValue = entry.y
                }
            }
        }
        return maxValue
    }
}
