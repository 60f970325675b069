/*
 * Shows one month's usage as four chart cards and lets the user step between months. onCreate
 * builds the cards once and calls loadData, which sends four separate PayService requests for the
 * selected month. Each successful reply moves to the UI thread, checks that its month is still
 * selected, then writes the card's summary text and passes the daily list to a card-specific
 * renderer. The renderers build the MPAndroidChart datasets and hand them to setupBarChart or
 * setupLineChart. Those share labelInterval for thinning axis labels, and every card uses monthDay
 * for its labels.
 */
package com.norlalor.activity.system

import android.graphics.Color
import android.os.Bundle
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PayService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.CapacityData
import com.norlalor.model.CapacityDay
import com.norlalor.model.ConsumptionDay
import com.norlalor.model.MonthlyConsumptionData
import com.norlalor.model.TokensCapacityData
import com.norlalor.model.TokensDay
import com.norlalor.utils.AppStrings
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.format.NumberFormatUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityUsageInfoBinding
import com.garrivel.aiyiyun.databinding.ItemUsageChartCardBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Usage info page for the selected month, shown as 4 chart cards:
 *  - Monthly usage: bar chart
 *  - Storage capacity: line chart
 *  - Traffic capacity: line chart
 *  - Token usage: bar chart
 *
 * Uses MPAndroidChart bar/line charts.
 */
class UsageInfoActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityUsageInfoBinding
    /**
     * Kept in "yyyy-MM" with Locale.US so changeMonth can read the year from characters 0–3 and
     * the month from characters 5–6 using fixed substring positions.
     */
    private var selectedMonth: String = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())

    /**
     * These bindings are assigned in onCreate before loadData runs, and every response callback
     * reads them, so loadData must not be called before they exist.
     */
    private lateinit var monthlyCard: ItemUsageChartCardBinding
    private lateinit var storageCard: ItemUsageChartCardBinding
    private lateinit var trafficCard: ItemUsageChartCardBinding
    private lateinit var tokensCard: ItemUsageChartCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsageInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.my_usage_info)

        // ===== Month Navigator =====
        binding.tvMonth.text = selectedMonth
        // Each tap moves exactly one month and starts a fresh load of all four cards.
        binding.btnPrev.setOnClickListener { changeMonth(-1) }
        binding.btnNext.setOnClickListener { changeMonth(1) }

        // ===== Dynamically create 4 chart cards =====
        monthlyCard = ItemUsageChartCardBinding.inflate(layoutInflater, binding.chartContainer, false)
        monthlyCard.tvCardTitle.text = getString(R.string.my_monthly_usage)
        monthlyCard.tvSummaryLabel.text = getString(R.string.my_consumption_amount)
        // The order of the addView calls sets the order of the cards in the container: monthly,
        // storage, traffic, tokens.
        binding.chartContainer.addView(monthlyCard.root)

        storageCard = ItemUsageChartCardBinding.inflate(layoutInflater, binding.chartContainer, false)
        storageCard.tvCardTitle.text = getString(R.string.my_storage_capacity)
        // This card and the two below use the title string as the summary label as well.
        storageCard.tvSummaryLabel.text = getString(R.string.my_storage_capacity)
        binding.chartContainer.addView(storageCard.root)

        trafficCard = ItemUsageChartCardBinding.inflate(layoutInflater, binding.chartContainer, false)
        trafficCard.tvCardTitle.text = getString(R.string.my_traffic_capacity)
        trafficCard.tvSummaryLabel.text = getString(R.string.my_traffic_capacity)
        binding.chartContainer.addView(trafficCard.root)

        tokensCard = ItemUsageChartCardBinding.inflate(layoutInflater, binding.chartContainer, false)
        tokensCard.tvCardTitle.text = getString(R.string.my_token_usage)
        tokensCard.tvSummaryLabel.text = getString(R.string.my_token_usage)
        binding.chartContainer.addView(tokensCard.root)

        // This runs only after all four cards are created, because the callbacks write straight
        // into them.
        loadData()
    }

    /**
     * Parses the current selection, shifts it by delta months using Calendar, and stores the
     * result back in the same "yyyy-MM" form before reloading.
     */
    private fun changeMonth(delta: Int) {
        val cal = Calendar.getInstance()
        val y = selectedMonth.substring(0, 4).toInt()
        val m = selectedMonth.substring(5, 7).toInt()
        // The day is fixed at 1 so adding a month cannot spill into the following month, and
        // Calendar months are zero-based, hence m - 1. Month 12 with delta 1 becomes index 11 plus
        // 1, which rolls over to January of the next year.
        cal.set(y, m - 1, 1); cal.add(Calendar.MONTH, delta)
        selectedMonth = SimpleDateFormat("yyyy-MM", Locale.US).format(cal.time)
        binding.tvMonth.text = selectedMonth
        loadData()
    }

    private fun loadData() {
        // A response is drawn only while its month is still the selected one, so a late answer
        // for a month the user has already left does not overwrite the newer month's cards.
        val month = selectedMonth
        // The four requests are independent and can finish in any order, and each one updates only
        // its own card.
        PayService.fetchMonthlyConsumption(month, object : ApiCallback<MonthlyConsumptionData> {
            override fun onSuccess(data: MonthlyConsumptionData?) {
                // A null body ends the callback before any view is touched.
                data ?: return
                // The summary is the sum of the three components, computed here rather than read
                // from the response.
                val total = data.storage + data.traffic + data.tokens
                runOnUiThread {
                    if (month != selectedMonth) return@runOnUiThread
                    monthlyCard.tvSummaryValue.text = formatMoney(total)
                    renderUsageBarChart(monthlyCard, data.daily)
                }
            }
            // A failure is ignored, so the card keeps whatever it showed before.
            override fun onFailure(error: String) {}
        })

        PayService.fetchStorageCapacity(month, object : ApiCallback<CapacityData> {
            override fun onSuccess(data: CapacityData?) {
                data ?: return
                runOnUiThread {
                    if (month != selectedMonth) return@runOnUiThread
                    storageCard.tvSummaryValue.text = formatCapacity(data.total, data.unit)
                    // A null unit is passed as an empty string, so the axis labels show bare
                    // numbers.
                    renderCapacityLineChart(storageCard, data.daily, data.unit ?: "")
                }
            }
            override fun onFailure(error: String) {}
        })

        PayService.fetchTrafficCapacity(month, object : ApiCallback<CapacityData> {
            override fun onSuccess(data: CapacityData?) {
                data ?: return
                runOnUiThread {
                    if (month != selectedMonth) return@runOnUiThread
                    trafficCard.tvSummaryValue.text = formatCapacity(data.total, data.unit)
                    renderCapacityLineChart(trafficCard, data.daily, data.unit ?: "")
                }
            }
            override fun onFailure(error: String) {}
        })

        PayService.fetchTokensCapacity(month, object : ApiCallback<TokensCapacityData> {
            override fun onSuccess(data: TokensCapacityData?) {
                data ?: return
                runOnUiThread {
                    if (month != selectedMonth) return@runOnUiThread
                    // formatNumber drops the fractional part of the total.
                    tokensCard.tvSummaryValue.text = formatNumber(data.total)
                    renderTokensBarChart(tokensCard, data.daily)
                }
            }
            override fun onFailure(error: String) {}
        })
    }

    // ~~~~~~~~~~~~~~~ Chart rendering ~~~~~~~~~~~~~~~

    private fun renderUsageBarChart(card: ItemUsageChartCardBinding, daily: List<ConsumptionDay>) {
        // An empty list clears the chart, so no bars of the month shown before stay under the new
        // month's total.
        if (daily.isEmpty()) { card.barChart.clear(); return }
        // Makes the chart visible again, since an earlier empty response only cleared it.
        card.barChart.visibility = android.view.View.VISIBLE
        val labels = daily.map { monthDay(it.date) }

        // Local holder tying each series' legend name and colour to the ConsumptionDay field it
        // plots.
        data class Series(val name: String, val color: String, val key: (ConsumptionDay) -> Double)
        val series = listOf(
            Series(AppStrings.get(R.string.i18n_storage), "#ffd666") { it.storage },
            Series(AppStrings.get(R.string.i18n_traffic), "#ffb020") { it.traffic },
            Series(AppStrings.get(R.string.i18n_token_usage), "#ff8c00") { it.tokens },
        )

        // A day's three bars stand side by side, 0.25 wide at 0.25 left of, on and 0.25 right of
        // the day's index, so no series hides another.
        val dataSets = series.mapIndexed { k, s ->
            val entries = daily.mapIndexed { i, d -> BarEntry(i + (k - 1) * 0.25f, (s.key(d) / 100.0).toFloat()) }
            BarDataSet(entries, s.name).apply { color = Color.parseColor(s.color); setDrawValues(false) }
        }
        // A bar width of 0.25 matches the 0.25 offsets. At day index 3 the bars cover about
        // 2.625–2.875, 2.875–3.125 and 3.125–3.375, so they touch without overlapping.
        card.barChart.data = BarData(dataSets).apply { barWidth = 0.25f }
        setupBarChart(card.barChart, labels)
    }

    private fun renderCapacityLineChart(card: ItemUsageChartCardBinding, daily: List<CapacityDay>, unit: String) {
        if (daily.isEmpty()) { card.lineChart.clear(); return }
        card.lineChart.visibility = android.view.View.VISIBLE
        val labels = daily.map { monthDay(it.date) }
        // The x value is the list position, not the day of the month, so a missing day closes up
        // rather than leaving a gap.
        val entries = daily.mapIndexed { i, d -> Entry(i.toFloat(), d.value.toFloat()) }
        val dataSet = LineDataSet(entries, "").apply {
            color = Color.parseColor("#409EFF")
            setCircleColor(Color.parseColor("#409EFF"))
            circleRadius = 3f; lineWidth = 2f
            setDrawFilled(true); fillColor = Color.parseColor("#33409EFF"); setDrawValues(false); setDrawCircles(false)
        }
        card.lineChart.data = LineData(dataSet)
        setupLineChart(card.lineChart, labels, unit)
    }

    private fun renderTokensBarChart(card: ItemUsageChartCardBinding, daily: List<TokensDay>) {
        if (daily.isEmpty()) { card.barChart.clear(); return }
        card.barChart.visibility = android.view.View.VISIBLE
        val labels = daily.map { monthDay(it.date) }
        // Prompt and completion bars stand side by side, 0.2 either side of the day's index.
        val promptEntries = daily.mapIndexed { i, d -> BarEntry(i - 0.2f, d.prompt.toFloat()) }
        val completionEntries = daily.mapIndexed { i, d -> BarEntry(i + 0.2f, d.completion.toFloat()) }
        val promptSet = BarDataSet(promptEntries, "Prompt").apply { color = Color.parseColor("#b3d8ff"); setDrawValues(false) }
        val completionSet = BarDataSet(completionEntries, "Completion").apply { color = Color.parseColor("#409eff"); setDrawValues(false) }
        // A width of 0.4 with centres at i−0.2 and i+0.2 gives spans [i−0.4, i] and [i, i+0.4], so
        // the pair meets exactly at the day's index.
        card.barChart.data = BarData(promptSet, completionSet).apply { barWidth = 0.4f }
        setupBarChart(card.barChart, labels)
    }

    /**
     * Applied after every render, so all chart settings are re-set each time new data arrives.
     */
    private fun setupBarChart(chart: BarChart, labels: List<String>) {
        chart.description.isEnabled = false
        chart.setDrawValueAboveBar(false)
        chart.setPinchZoom(false); chart.setScaleEnabled(false); chart.setDragEnabled(false)
        // Lets the x range extend so the outer half-widths of the first and last bars are not cut
        // off.
        chart.setFitBars(true)

        // Legend at the top right, outside the chart
        chart.legend.apply {
            isEnabled = true
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            textColor = ContextCompat.getColor(this@UsageInfoActivity, R.color.ds_chart_text)
            textSize = 10f
            yOffset = 10f
        }

        // Label interval: thin out x-axis labels when there are more than 12 / 20 days
        val interval = labelInterval(labels.size)

        chart.xAxis.apply {
            // A granularity of 1 keeps axis labels at whole-number positions, which are the day
            // indices the formatter looks up.
            position = XAxis.XAxisPosition.BOTTOM; setDrawGridLines(false); granularity = 1f
            textColor = ContextCompat.getColor(this@UsageInfoActivity, R.color.ds_chart_text); textSize = 9f
            setAvoidFirstLastClipping(true)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val index = value.toInt()
                    // Positions outside the label list, and indices the interval skips, get an
                    // empty label. With 25 days the interval is 4, so only indices 0, 4, 8, …, 24
                    // are labelled.
                    return if (index in labels.indices && index % interval == 0) labels[index] else ""
                }
            }
        }
        chart.axisLeft.apply {
            // The y axis always starts at zero, so bars are measured from a common base.
            axisMinimum = 0f; granularity = 1f
            textColor = ContextCompat.getColor(this@UsageInfoActivity, R.color.ds_chart_text); textSize = 10f
            valueFormatter = object : ValueFormatter() {
                // Tick values are truncated to integers, so a fractional tick such as 2.5 reads as
                // 2.
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }
        chart.axisRight.isEnabled = false
        chart.setExtraBottomOffset(12f)
        // Starts a 500 ms vertical animation. invalidate then asks for a redraw with the new data
        // and settings.
        chart.animateY(500)
        chart.invalidate()
    }

    /**
     * Configures the line charts the same way as setupBarChart, but hides the legend and adds the
     * unit to the y-axis labels.
     */
    private fun setupLineChart(chart: LineChart, labels: List<String>, unit: String) {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setPinchZoom(false); chart.setScaleEnabled(false); chart.setDragEnabled(false)
        val interval = labelInterval(labels.size)
        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM; setDrawGridLines(false); granularity = 1f
            textColor = ContextCompat.getColor(this@UsageInfoActivity, R.color.ds_chart_text); textSize = 9f
            setAvoidFirstLastClipping(true)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val index = value.toInt()
                    return if (index in labels.indices && index % interval == 0) labels[index] else ""
                }
            }
        }
        chart.axisLeft.apply {
            axisMinimum = 0f; granularity = 1f
            textColor = ContextCompat.getColor(this@UsageInfoActivity, R.color.ds_chart_text); textSize = 10f
            valueFormatter = object : com.github.mikephil.charting.formatter.ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The unit is appended only when it is not blank, matching formatCapacity's
                    // rule for the summary text.
                    val num = trimNumber(value.toDouble()); return if (unit.isNotBlank()) "$num $unit" else num
                }
            }
        }
        chart.axisRight.isEnabled = false
        chart.setExtraBottomOffset(12f)
        chart.animateY(500)
        chart.invalidate()
    }

    // ~~~~~~~~~~~~~~~ Utilities ~~~~~~~~~~~~~~~

    private fun monthDay(date: String?): String {
        // A null or blank date gives an empty label instead of failing.
        if (date.isNullOrBlank()) return ""
        val parts = date.split("-")
        // Needs at least three dash-separated parts. toInt drops leading zeros, so a month part
        // "03" and day part "07" become "3-7", and a non-numeric part makes toInt throw.
        return if (parts.size >= 3) "${parts[1].toInt()}-${parts[2].toInt()}" else ""
    }

    private fun formatMoney(cents: Double): String = MoneyFormat.credits(cents)

    /**
     * Formats with no forced fraction digits and at most three. An empty formatter result is
     * replaced by "0".
     */
    private fun trimNumber(n: Double): String = NumberFormatUtils.formatNumber(n, minimumFractionDigits = 0, maximumFractionDigits = 3).ifEmpty { "0" }

    private fun formatCapacity(value: Double, unit: String?): String {
        val number = trimNumber(value); val u = unit ?: ""
        // Applies the same blank-unit rule as the line chart's y-axis labels.
        return if (u.isNotBlank()) "$number $u" else number
    }

    /**
     * toLong truncates toward zero, and %,d with Locale.US groups digits with commas, so 1234567.9
     * becomes "1,234,567".
     */
    private fun formatNumber(n: Double): String = String.format(Locale.US, "%,d", n.toLong())

    /**
     * The interval grows with the number of days: 31 days gives 4, 15 gives 2, and 12 or fewer
     * gives 1, so every day is labelled.
     */
    private fun labelInterval(count: Int) = when {
        count > 20 -> 4; count > 12 -> 2; else -> 1
    }
}
