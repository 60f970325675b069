/*
 * Builds a two-column dashboard list for the current health record and fills it from three
 * independent network chains. Each chain first asks HealthDbService for indicator codes, then
 * requests statistics for those codes, and stores the result in fields: circleModel for the ring,
 * myCenterCardList for the department summary, and the two pinboard lists for cards and charts.
 * The pendingRequests counter tracks statistic calls in flight. Each time it returns to zero,
 * checkLoad rebuilds the whole adapter list from those fields on the UI thread. A first list is
 * shown before any response arrives, and tapping a chart item or the view-all button opens another
 * activity.
 */
package com.norlalor.app.clinicalDb.dashboard.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.healthDb.HealthDbService
import com.norlalor.app.clinicalDb.dashboard.activity.ChartActivity
import com.norlalor.app.clinicalDb.dashboard.activity.IndicatorCategoryActivity
import com.norlalor.app.clinicalDb.dashboard.adapter.ModuleDashboardAdapter
import com.norlalor.base.BaseFragment
import com.norlalor.model.ChartType
import com.norlalor.model.CircleStatisticsModel
import com.norlalor.model.HomeItem
import com.norlalor.model.IndicatorResult
import com.norlalor.model.KpiCardModel
import com.norlalor.model.PinboardCardList
import com.norlalor.model.StatisticsInfo
import com.norlalor.model.SummaryBigStatisticModel
import com.norlalor.model.ViewAllCategoriesItem
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentModuleIndexBinding

/**
 * All loaded data lives in fields, so loadData can run any number of times and always renders the
 * latest state.
 */
class ModuleDashboardFragment : BaseFragment() {

    private var _binding: FragmentModuleIndexBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in setupRecyclerView, which must run before loadData or any callback touches the
     * adapter.
     */
    private lateinit var adapter: ModuleDashboardAdapter

    /**
     * Raised by one when a statistic request is about to start and lowered by one when it ends, on
     * success or failure. The first call of a chain does not count, so the value can reach zero
     * while another chain is still resolving its codes. In that case the list is rebuilt once per
     * return to zero, each time with whatever has arrived.
     */
    private var pendingRequests = 0

    /**
     * Replaced, not mutated, on each ring response with a body; the default instance is shown
     * until then.
     */
    private var circleModel = CircleStatisticsModel()
    /**
     * Holds four cards in a fixed order after a successful response; while empty, the whole
     * section is left out of the list.
     */
    private val myCenterCardList = mutableListOf<KpiCardModel>()
    /**
     * Overview cards from the pinboard response, sorted by PINBOARD_CARD_ORDER; rendered together
     * as one PinboardCardList row.
     */
    private val pinboardCardList = mutableListOf<KpiCardModel>()
    /**
     * Pinboard indicators that are not overview cards but carry chart data; each becomes its own
     * half-width grid cell.
     */
    private val pinboardChartList = mutableListOf<IndicatorResult>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentModuleIndexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because loadData and the click handlers use the adapter created here.
        setupRecyclerView()
        // Renders the starting list with no loaded data: the default ring, the view-all item and
        // the footer.
        loadData()

        // The three chains run concurrently and may complete in any order; each writes only its
        // own fields.
        requestDataRing()

        requestMyCenter()
        requestPinboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not held; the fragment itself
        // may outlive it.
        _binding = null
    }

    private fun setupRecyclerView() {
        adapter = ModuleDashboardAdapter()
        // Two spans per row: a span size of 2 fills a row, and 1 takes half of it.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Every section type spans the full width. Anything else, in practice the
                // IndicatorResult chart items, takes one span, so charts sit two per row.
                val item = adapter.getItem(position)
                return when (item) {
                    is CircleStatisticsModel -> 2
                    is HomeItem.UserSegment -> 2
                    is HomeItem.TitleItem -> 2
                    is SummaryBigStatisticModel -> 2
                    is PinboardCardList -> 2
                    is HomeItem.FootItem -> 2
                    is ViewAllCategoriesItem -> 2
                    else -> 1
                }
            }
        }
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter

        // Only IndicatorResult items react to a row tap; they open the chart screen keyed by their
        // indicator code.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            when (item) {
                is IndicatorResult -> {
                    val intent = Intent(requireContext(), ChartActivity::class.java).apply {
                        putExtra("INDICATOR_CODE", item.indicatorCode)
                    }
                    startActivity(intent)
                }
            }
        }
        // Child clicks are filtered by view id, so only the view-all button in
        // ViewAllCategoriesItem acts.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btnViewAll) {
                openCategoryList()
            }
        }
    }


    /**
     * Rebuilds the full list from the current fields and hands it to the adapter, replacing what
     * was shown. The ring always comes first, and the view-all item and footer always come last.
     */
    private fun loadData() {
        val list = mutableListOf<Any>()

        list.add(circleModel)

        if (myCenterCardList.isNotEmpty()) {
            list.add(HomeItem.TitleItem(getString(R.string.my_center)))
            // Rows needed for two cards per row, rounded up: 4 cards give 2 rows, 3 cards also
            // give 2.
            val totalRows = (myCenterCardList.size + 1) / 2

            // Walks the cards in pairs. With 4 cards, startIndex 0 is row 0 (isLeftCardMargin
            // true) and startIndex 2 is row 1, where 2 / 2 == 2 - 1 makes isRightCardMargin true.
            for (startIndex in 0 until myCenterCardList.size step 2) {
                val leftItem = myCenterCardList[startIndex]
                // With an odd count the last row has no partner; its second title and value become
                // empty strings.
                val rightItem = myCenterCardList.getOrNull(startIndex + 1)
                list.add(
                    SummaryBigStatisticModel(
                        title1 = leftItem.title,
                        value1 = leftItem.value,
                        title2 = rightItem?.title ?: "",
                        value2 = rightItem?.value ?: "",
                        isLeftCardMargin = startIndex == 0,
                        isRightCardMargin = startIndex / 2 == totalRows - 1,
                        isTitleSingleRow = totalRows == 1
                    )
                )
            }
        }

        // The Pinboard header appears only when either cards or charts exist.
        if (pinboardCardList.isNotEmpty() || pinboardChartList.isNotEmpty()) {
            list.add(HomeItem.TitleItem("Pinboard"))

            if (pinboardCardList.isNotEmpty()) {
                list.add(PinboardCardList(pinboardCardList))
            }

            if (pinboardChartList.isNotEmpty()) {
                list.addAll(pinboardChartList)
            }
        }

        // Appended unconditionally, so the view-all button is present even before any data loads.
        list.add(ViewAllCategoriesItem())
        list.add(HomeItem.FootItem)

        // Runs on every checkLoad that reaches zero, so the adapter content is replaced several
        // times during one load.
        adapter.setList(list)
    }

    /**
     * Starts the ring chain: fetch the "app" indicator codes, then their statistics.
     */
    private fun requestDataRing() {
        val healthId = AppContext.currentId
        HealthDbService.fetchIndicatorCount(healthId, indicatorCategory = "app", object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                // Joins the codes as one comma-separated string, e.g. ["a","b"] becomes "a,b"; a
                // null list becomes an empty string.
                val indicatorCodes = data?.joinToString(",") ?: ""
                // Counted before the statistic call starts, so checkLoad cannot see zero while it
                // is pending.
                pendingRequests++
                requestDataRingStatistic(indicatorCodes)
            }

            // A failed code lookup still runs the statistic request, with an empty code string.
            override fun onFailure(error: String) {
                pendingRequests++
                requestDataRingStatistic("")
            }
        })
    }

    private fun requestDataRingStatistic(indicatorCodes : String) {

        HealthDbService.fetchStatisticChatCountJson(
            healthId = AppContext.currentId,
            categoryCodes = indicatorCodes,
            null,
            callback = object : ApiCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                    // A null body leaves the previous circleModel in place, but the counter is
                    // still lowered below.
                    if (data != null) {
                        val statisticsInfo = StatisticsInfo.fromJson(data.asJsonObject)

                        // Each count prefers indicatorNumberValue and otherwise reads a key from
                        // the first dataList entry when that entry is a map. For example, a null
                        // number with a first entry of {"finished": 12} gives followFinished = 12.
                        // A non-numeric or missing value leaves the field null.
                        circleModel = CircleStatisticsModel().apply {
                            val followFinishCode = "module.follow.finish.count"
                            val followFinishResult = statisticsInfo.get(followFinishCode)
                            followFinished = followFinishResult?.indicatorNumberValue?.toInt()
                                ?: (followFinishResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("finished")?.let { (it as? Number)?.toInt() }

                            val followPlanCode = "module.follow.plan.count"
                            val followPlanResult = statisticsInfo.get(followPlanCode)
                            followTotal = followPlanResult?.indicatorNumberValue?.toInt()
                                ?: (followPlanResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("total")?.let { (it as? Number)?.toInt() }

                            val casesTotalCode = "module.cases.total"
                            val casesTotalResult = statisticsInfo.get(casesTotalCode)
                            caseCount = casesTotalResult?.indicatorNumberValue?.toInt()
                                ?: (casesTotalResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("count")?.let { (it as? Number)?.toInt() }

                            // caseTotal has no number fallback; it comes only from the "total" key
                            // of the first dataList entry.
                            caseTotal = (casesTotalResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("total")?.let { (it as? Number)?.toInt() }
                            val complateRateCode = "module.complete.count"
                            val complateResult = statisticsInfo.get(complateRateCode)
                            // Read as a Float from "notNullCompletion", so fractional percentages
                            // are kept here, unlike the Int counts above.
                            completeRate = (complateResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("notNullCompletion")?.let { (it as? Number)?.toFloat() }
                        }
                    }
                    // Lowered on both paths, so the counter reaches zero however the request ends.
                    pendingRequests--
                    checkLoad()
                }

                override fun onFailure(error: String) {
                    pendingRequests--
                    checkLoad()
                }
            }
        )
    }

    /**
     * Second chain: the same "app" code lookup as the ring, followed by a department-scoped
     * statistics call.
     */
    private fun requestMyCenter() {
        val healthId = AppContext.currentId
        HealthDbService.fetchIndicatorCount(healthId,indicatorCategory = "app", object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                val indicatorCodes = data?.joinToString(",") ?: ""
                pendingRequests++
                requestMyCenterStatistic(indicatorCodes)
            }

            override fun onFailure(error: String) {
                pendingRequests++
                requestMyCenterStatistic("")
            }
        })
    }

    private fun requestMyCenterStatistic(indicatorCodes: String) {
        // A missing user gives a null deptCode, which is passed on as is.
        val deptCode = ApplicationContext.prefsManager.user?.deptId
        HealthDbService.fetchStatisticChatCountJson(
            healthId = AppContext.currentId,
            categoryCodes = indicatorCodes,
            null,
            deptCode = deptCode,
            callback = object :ApiCallback<JsonElement>{
                override fun onSuccess(data: JsonElement?) {
                    // isAdded is required because getString below needs the fragment attached to a
                    // context.
                    if(data != null && isAdded){
                        val statisticsInfo = StatisticsInfo.fromJson(data.asJsonObject)

                        // Cleared only when a new body arrives; otherwise the previous four cards
                        // stay.
                        myCenterCardList.clear()

                        val casesTotalCode = "module.cases.total"
                        val casesTotalResult = statisticsInfo.get(casesTotalCode)
                        // Same fallback as the ring. With count 30 and total 50 the card reads
                        // "30/50"; without a total it reads "30"; with neither it reads "0".
                        val patCount = casesTotalResult?.indicatorNumberValue?.toInt()
                            ?: (casesTotalResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("count")?.let { (it as? Number)?.toInt() }
                        val patTotal = (casesTotalResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("total")?.let { (it as? Number)?.toInt() }
                        myCenterCardList.add(
                            KpiCardModel(
                                indicatorCode = casesTotalCode,
                                title = getString(R.string.patients_2),
                                value = if (patTotal != null) "${patCount ?: 0}/$patTotal" else (patCount ?: 0).toString()
                            )
                        )

                        val monthAddNumCode = "module.month.add.num"
                        val monthAddNumResult = statisticsInfo.get(monthAddNumCode)
                        // Uses the number as text, then the raw indicatorValue, then "0"; the card
                        // prefixes it with "+".
                        val monthAddNum = monthAddNumResult?.indicatorNumberValue?.toString()
                            ?: monthAddNumResult?.indicatorValue
                            ?: "0"
                        myCenterCardList.add(
                            KpiCardModel(
                                indicatorCode = monthAddNumCode,
                                title = getString(R.string.str_new_patients),
                                value = "+$monthAddNum"
                            )
                        )

                        val followFinishCode = "module.follow.finish.count"
                        val followFinishResult = statisticsInfo.get(followFinishCode)
                        // Finished and planned visits come from two separate indicators; each
                        // missing side shows 0, e.g. "7/0".
                        val finished = followFinishResult?.indicatorNumberValue?.toInt()
                            ?: (followFinishResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("finished")?.let { (it as? Number)?.toInt() }
                        val followPlanCode = "module.follow.plan.count"
                        val followPlanResult = statisticsInfo.get(followPlanCode)
                        val total = followPlanResult?.indicatorNumberValue?.toInt()
                            ?: (followPlanResult?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("total")?.let { (it as? Number)?.toInt() }
                        myCenterCardList.add(
                            KpiCardModel(
                                indicatorCode = followFinishCode,
                                title = getString(R.string.visit),
                                value = "${finished ?: 0}/${total ?: 0}"
                            )
                        )


                        val complateRateCode = "module.complete.count"
                        val dqcResult = statisticsInfo.get(complateRateCode)
                        // Takes the first dataList entry of the first indicator in this order that
                        // has one. The fallback triggers only when an indicator or its first entry
                        // is missing, not when that entry lacks notNullCompletion.
                        val notNullCompletion = dqcResult?.chartData?.dataList?.firstOrNull()
                            ?: statisticsInfo.get("module.complete.rate")?.chartData?.dataList?.firstOrNull()
                            ?: statisticsInfo.get("queue.complete.rate")?.chartData?.dataList?.firstOrNull()
                        // A null rate shows "0%". Since rate is a Float, 87.5 shows "87.5%" and 90
                        // shows "90.0%".
                        val rate = (notNullCompletion as? Map<*, *>)?.get("notNullCompletion")?.let { (it as? Number)?.toFloat() }
                        myCenterCardList.add(
                            KpiCardModel(
                                indicatorCode = complateRateCode,
                                title = getString(R.string.crf_comp),
                                value = "${rate ?: 0}%"
                            )
                        )
                    }
                    pendingRequests--
                    checkLoad()
                }

                override fun onFailure(error: String) {
                    pendingRequests--
                    checkLoad()
                }
            }
        )
    }

    private fun requestPinboard() {
        val healthId = AppContext.currentId
        // Third chain: uses the "total" category instead of "app".
        HealthDbService.fetchIndicatorCount(healthId,indicatorCategory = "total", object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                val indicatorCodes = data?.joinToString(",") ?: ""
                pendingRequests++
                requestPinboardStatistic(indicatorCodes)
            }

            override fun onFailure(error: String) {
                pendingRequests++
                requestPinboardStatistic("")
            }
        })
    }


    private fun requestPinboardStatistic(indicatorCodes: String) {
        HealthDbService.fetchStatisticChatCountJson(
            healthId = AppContext.currentId,
            categoryCodes = indicatorCodes,
            null,
            callback = object :ApiCallback<JsonElement>{
                override fun onSuccess(data: JsonElement?) {
                    // A null body leaves both pinboard lists unchanged.
                    if(data != null){
                        val gson = Gson()
                        val statisticsList = mutableListOf<IndicatorResult>()

                        // Only a JSON object body is parsed; any other shape yields an empty list,
                        // and both pinboard lists are still cleared below.
                        when {
                            data.isJsonObject -> {
                                val jsonObj = data.asJsonObject
                                // Each top-level entry that is an object with an "indicatorCode"
                                // field becomes one IndicatorResult; other entries are skipped.
                                jsonObj.entrySet().forEach { (_, value) ->
                                    if (value is JsonObject && value.has("indicatorCode")) {
                                        val indicatorResult = gson.fromJson(value, IndicatorResult::class.java)
                                        statisticsList.add(indicatorResult)
                                    }
                                }
                            }
                        }


                        // Both lists are rebuilt from scratch, so indicators that disappear from
                        // the response also disappear from the screen.
                        pinboardCardList.clear()
                        pinboardChartList.clear()

                        statisticsList.forEach { indicatorResult ->
                            when (indicatorResult.chartType) {
                                ChartType.OVERVIEW_CARD -> {
                                    // Same text fallback as the monthly count: number, then raw
                                    // value, then "0".
                                    val value = indicatorResult.indicatorNumberValue?.toString()
                                        ?: indicatorResult.indicatorValue
                                        ?: "0"
                                    
                                    // Uses only the first compare entry, preferring its diff text
                                    // over its numeric diff.
                                    var diff = indicatorResult.compare?.firstOrNull()?.diff 
                                        ?: indicatorResult.compare?.firstOrNull()?.diffNumberValue?.toString()
                                    
                                    var diffValue: String? = null
                                    if(diff != null){
                                        // Formats the difference into a localized string; with no
                                        // difference the card carries a null diffValue.
                                        diffValue = AppStrings.get(R.string.i18n_new_this_month,diff)
                                    }

                                    // The title falls back from title to indicatorName to the code
                                    // itself. The unit and color come from the code, and every
                                    // card shares one icon.
                                    pinboardCardList.add(
                                        KpiCardModel(
                                            indicatorCode = indicatorResult.indicatorCode,
                                            title = indicatorResult.title ?: indicatorResult.indicatorName ?: indicatorResult.indicatorCode,
                                            value = value,
                                            unit = getPinboardCardUnit(indicatorResult.indicatorCode),
                                            diffValue = diffValue,
                                            iconResId = R.drawable.ic_settings_24,
                                            iconColor = getPinboardCardColor(indicatorResult.indicatorCode)
                                        )
                                    )
                                }
                                else -> {
                                    // Non-card indicators without chartData are dropped, since
                                    // there is nothing to draw.
                                    if (indicatorResult.chartData != null) {
                                        pinboardChartList.add(indicatorResult)
                                    }
                                }
                            }
                        }

                        // Orders cards by their position in PINBOARD_CARD_ORDER, with unknown
                        // codes last. For example, [x, module.file.count, module.patient.count]
                        // becomes [module.patient.count, module.file.count, x].
                        pinboardCardList.sortWith(Comparator { card1, card2 ->
                            val index1 = PINBOARD_CARD_ORDER.indexOf(card1.indicatorCode)
                            val index2 = PINBOARD_CARD_ORDER.indexOf(card2.indicatorCode)

                            when {
                                // Two unknown codes compare equal; the sort is stable, so they
                                // keep their response order.
                                index1 == -1 && index2 == -1 -> 0
                                index1 == -1 -> 1
                                index2 == -1 -> -1
                                else -> index1.compareTo(index2)
                            }
                        })
                    }
                    // Lowered only after both lists are rebuilt and sorted, so a rebuild triggered
                    // here sees the finished lists.
                    pendingRequests--
                    checkLoad()
                }

                override fun onFailure(error: String) {
                    pendingRequests--
                    checkLoad()
                }
            }
        )
    }

    private fun openCategoryList() {
        val intent = Intent(requireContext(), IndicatorCategoryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Rebuilds the list once no counted statistic request is pending. isAdded is checked first
     * because requireActivity throws when the fragment is detached.
     */
    private fun checkLoad() {
        if (pendingRequests == 0 && isAdded) {
            requireActivity().runOnUiThread {
                // Checked again because the fragment can detach between posting the block and
                // running it.
                if (isAdded) loadData()
            }
        }
    }

    companion object {
        /**
         * Display order for pinboard cards; codes not listed sort after these.
         */
        private val PINBOARD_CARD_ORDER = listOf(
            "module.patient.count",
            "module.dept.count",
            "module.patient.consent.count",
            "module.solution.count",
            "module.operation.count",
            "module.follow.count",
            "module.cda.document.count",
            "module.file.count",
            "module.complete.count",
        )
        
        /**
         * Unit text shown next to a pinboard card value: localized strings for most codes, literal
         * "B" and "%" for two, and an empty string for any unknown code.
         */
        private fun getPinboardCardUnit(indicatorCode: String): String {
            return when (indicatorCode) {
                "module.dept.count" -> AppStrings.get(R.string.i18n_depts)
                "module.operation.count" -> AppStrings.get(R.string.i18n_units)
                "module.solution.count" -> AppStrings.get(R.string.i18n_times)
                "module.cda.document.count" -> AppStrings.get(R.string.docs)
                "module.patient.count" -> AppStrings.get(R.string.target_assign_unit)
                "module.file.count" -> "B"
                "module.patient.consent.count" -> AppStrings.get(R.string.docs)
                "module.complete.count" -> "%"
                "module.follow.count" -> AppStrings.get(R.string.i18n_times)
                else -> ""
            }
        }
        
        /**
         * Icon tint per pinboard code; unknown codes get the same color as module.dept.count.
         */
        private fun getPinboardCardColor(indicatorCode: String): Int {
            return when (indicatorCode) {
                "module.dept.count" -> android.graphics.Color.parseColor("#2196F3")
                "module.operation.count" -> android.graphics.Color.parseColor("#F44336")
                "module.solution.count" -> android.graphics.Color.parseColor("#9C27B0")
                "module.cda.document.count" -> android.graphics.Color.parseColor("#795548")
                "module.patient.count" -> android.graphics.Color.parseColor("#4CAF50")
                "module.file.count" -> android.graphics.Color.parseColor("#607D8B")
                "module.patient.consent.count" -> android.graphics.Color.parseColor("#FF9800")
                "module.complete.count" -> android.graphics.Color.parseColor("#E91E63")
                "module.follow.count" -> android.graphics.Color.parseColor("#00BCD4")
                else -> android.graphics.Color.parseColor("#2196F3")
            }
        }
    }
}
