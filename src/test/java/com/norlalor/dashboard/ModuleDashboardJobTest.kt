/*
 * Checks the module dashboard in two ways. The first test builds HomeActivity on tab 1 for three
 * stored patients and waits for the my-center card and the ring card. It then opens the gender pie
 * from the pinboard and checks the chart's centre text. The second test builds ChartActivity alone
 * and feeds its adapter two department rows to check the bar conversion. Every screen past the
 * first is built from the intent that the previous one started.
 */
package com.norlalor.dashboard

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.garrivel.aiyiyun.R
import com.norlalor.app.HomeActivity
import com.norlalor.app.clinicalDb.dashboard.fragment.ModuleDashboardFragment
import com.norlalor.app.clinicalDb.dashboard.adapter.ModuleDashboardAdapter
import com.norlalor.model.CircleStatisticsModel
import com.norlalor.model.SummaryBigStatisticModel
import com.norlalor.testing.StandInTest
import com.norlalor.app.clinicalDb.dashboard.activity.ChartActivity
import com.norlalor.adapter.ChartAdapter
import com.norlalor.model.ChartData
import com.github.mikephil.charting.charts.BarChart
import com.norlalor.model.ChartType
import com.norlalor.model.IndicatorResult
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.github.mikephil.charting.charts.PieChart
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The module dashboard (page 1 of the module home) counts the patients stored for the module. */
class ModuleDashboardJobTest : StandInTest() {

    @Test
    fun dashboardCountsTheModulesPatients() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "心衰专病库${System.nanoTime() % 100000}")
        // Two patients take the default department and the third is put in 201, which splits the
        // my-center count from the module total.
        newPatient(store, moduleId, "赵一") { addProperty("patientsSex", "1") }
        newPatient(store, moduleId, "钱二") { addProperty("patientsSex", "2") }
        newPatient(store, moduleId, "孙三", deptId = "201")

        // EXTRA_TAB_INDEX 1 opens HomeActivity on the dashboard page, not its first page.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra(HomeActivity.EXTRA_TAB_INDEX, 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        settle()
        val page = awaitValue { home.supportFragmentManager.fragments.filterIsInstance<ModuleDashboardFragment>().firstOrNull() }
        val rows = (page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ModuleDashboardAdapter)

        // "my center" is the doctor's department (200): 2 of the module's 3 patients
        val patients = home.getString(R.string.patients_2)
        // the ring and my-center chains rebuild the list each as it finishes, in either order
        waitUntil { settle(); rows.data.any { it is SummaryBigStatisticModel && it.title1 == patients } && rows.data.any { it is CircleStatisticsModel && it != CircleStatisticsModel() } }
        // The card is the one titled with the patients_2 string. value1 is the my-center count
        // over the module total, 2 of 3 here.
        val card = rows.data.filterIsInstance<SummaryBigStatisticModel>().first { it.title1 == patients }
        assertEquals("2/3", card.value1)
        assertEquals("+2", card.value2)
        // A default CircleStatisticsModel means the ring has not loaded, which is why the wait
        // above compares against it. The ring counts all three patients.
        assertEquals(3, rows.data.filterIsInstance<CircleStatisticsModel>().single().caseCount)

        // the pinboard's gender pie opens its chart, which draws the module's 3 patients
        waitUntil { settle(); rows.data.any { it is IndicatorResult && it.chartType == ChartType.PIE } }
        // Tapping the pie row starts ChartActivity, and the next line builds it from the intent
        // that the home screen recorded.
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).clickRow(rows.data.indexOfFirst { it is IndicatorResult && it.chartType == ChartType.PIE })
        val chart = Robolectric.buildActivity(ChartActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = chart.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { settle(); list.adapter?.itemCount == 1 }
        // The chart list holds one row, and its pie shows the module's patient count, 3, as centre
        // text.
        assertEquals("3", list.layoutFor(0).findViewById<PieChart>(R.id.pieChart).centerText.toString())
    }

    /**
     * Builds ChartActivity straight from an intent carrying only INDICATOR_CODE. It then waits for
     * the requests it sent, so a late reply cannot overwrite the rows set below.
     */
    @Test
    fun aChartOfDepartmentRowsDrawsABarPerDepartment() {
        loginAsDoctor()
        newModule(server.store(), "肾病专病库${System.nanoTime() % 100000}")
        val chart = Robolectric.buildActivity(ChartActivity::class.java, Intent().putExtra("INDICATOR_CODE", "dept.patients")).setup().get()
        awaitRequests()
        val list = chart.findViewById<RecyclerView>(R.id.recyclerView)
        // Each row maps a department name to its value under the key data, here 3.0 and 5.0.
        val rows = listOf(mapOf("dept" to "心内科", "data" to 3.0), mapOf("dept" to "肾内科", "data" to 5.0))
        (list.adapter as ChartAdapter).setList(listOf(IndicatorResult("dept.patients", title = "科室入组", chartData = ChartData(rows), chartType = ChartType.BAR)))
        val bars = list.layoutFor(0).findViewById<BarChart>(R.id.barChart).data?.dataSets?.single()
        // The chart must have one data set whose entries keep the row order, with y values 3f and
        // 5f.
        assertEquals(listOf(3f, 5f), bars?.let { b -> (0 until b.entryCount).map { b.getEntryForIndex(it).y } })
    }
}
