/*
 * Shows one treatment solution of a patient as a grouped list. onCreate reads a DiseaseRecord and
 * a Solution from the intent extras and binds the RecyclerView. setupNav then fills the navigation
 * bar and header, and loadData builds the rows: a banner title, the initial diagnosis, the
 * treatment cycle and, for known statuses, a status row. Each non-banner row gets an icon looked
 * up through solutionIconQueryMap, and processEFormList stamps group-position flags on the rows
 * before the adapter receives them.
 */
package com.norlalor.activity.patient

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.PatientDetailModel
import com.norlalor.model.Solution
import com.norlalor.utils.AppStrings
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

class PatientSolutionBaseActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding

    private lateinit var patientRecord: DiseaseRecord
    private lateinit var treatmentInfo: Solution
    private lateinit var adapter: PatientDetailAdapter

    // 图标查询映射表：条目显示名 -> 图标查询键
    private val solutionIconQueryMap by lazy {
        mapOf(
            AppStrings.get(R.string.i18n_initial_diagnosis) to "first_diagnosis_date",
            AppStrings.get(R.string.i18n_treatment_cycle) to "treatment_cycle",
            AppStrings.get(R.string.i18n_protocol_status) to "solution_status"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present with these types; a missing extra gives null, and the
        // non-null cast then throws.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        treatmentInfo = intent.getSerializableExtra("TREATMENT") as Solution

        adapter = PatientDetailAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        setupNav()
        loadData()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = AppStrings.get(R.string.solution_overview_title)

        binding.headerView.root.visibility = View.VISIBLE
        // Joins the plan name (or typeName when treatmentPlan is null) with the first 10
        // characters of solutionTime and drops null or blank parts. For example, a null
        // treatmentPlan, typeName "X" and a null solutionTime give "X".
        binding.headerView.tvTitle.text = listOf(
            treatmentInfo.treatmentPlan ?: treatmentInfo.typeName,
            treatmentInfo.solutionTime?.take(10)
        ).filter { !it.isNullOrBlank() }.joinToString(" ")

        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        val dataList = mutableListOf<PatientDetailModel>()
        // The banner comes first, so processEFormList treats every row after it as one group.
        dataList.add(PatientDetailModel(isBannerTitle = true, modelName = treatmentInfo.typeName))

        dataList.add(
            PatientDetailModel(
                modelName = AppStrings.get(R.string.i18n_initial_diagnosis),
                subTitle = treatmentInfo.firstDiagnosisDate?.substringBefore(" ")
            )
        )

        // 治疗周期：起止日期都有时按模板格式化，只有一个时直接显示
        val startDate = treatmentInfo.solutionTime?.take(10)
        val endDate = treatmentInfo.solutionFinishTime?.take(10)
        // Both blank gives an empty subtitle, and a single non-blank date is shown alone.
        // endDate!! cannot meet null here, because a blank endDate together with a blank startDate
        // was already caught by the first branch.
        val cycleString = when {
            startDate.isNullOrBlank() && endDate.isNullOrBlank() -> ""
            startDate.isNullOrBlank() -> endDate!!
            endDate.isNullOrBlank() -> startDate
            else -> AppStrings.get(R.string.i18n_date_range_fmt, startDate, endDate)
        }

        dataList.add(
            PatientDetailModel(
                modelName = AppStrings.get(R.string.i18n_treatment_cycle),
                subTitle = cycleString
            )
        )

        // 方案状态
        when (treatmentInfo.status) {
            "ABORT" -> dataList.add(
                PatientDetailModel(
                    modelName = AppStrings.get(R.string.i18n_protocol_status),
                    subTitle = AppStrings.get(R.string.i18n_terminated)
                )
            )
            "CONTINUE" -> dataList.add(
                PatientDetailModel(
                    modelName = AppStrings.get(R.string.i18n_protocol_status),
                    subTitle = AppStrings.get(R.string.i18n_continue)
                )
            )
            "FINISH" -> dataList.add(
                PatientDetailModel(
                    modelName = AppStrings.get(R.string.i18n_protocol_status),
                    subTitle = AppStrings.get(R.string.i18n_ended)
                )
            )
        }

        // Banner rows skip the icon lookup. The other rows are copied with the resolved icon, and
        // resolveDynamicIcon receives the row's current iconRes along with the key.
        val iconDataList = dataList.map { item ->
            if (!item.isBannerTitle) {
                val queryKey = solutionIconQueryMap[item.modelName] ?: item.modelName
                item.copy(iconRes = resolveDynamicIcon(this, queryKey, item.iconRes))
            } else {
                item
            }
        }

        val finalDataList = processEFormList(ArrayList(iconDataList))

        // loadData runs from onCreate on the main thread, where runOnUiThread runs the block at
        // once.
        runOnUiThread {
            adapter.setList(finalDataList)
        }
    }

    // =============== 数据清洗与预处理 ===============

    fun processEFormList(eFormList: ArrayList<PatientDetailModel>): ArrayList<PatientDetailModel> {
        // Splits the input at banner rows, passes each run of non-banner rows through
        // withPositionFlags and keeps the input order in the result.
        val result = ArrayList<PatientDetailModel>()
        val tempGroup = ArrayList<PatientDetailModel>()

        // 遍历数组，进行分组和预处理
        eFormList.forEach {
            // A banner first flushes the pending group, then is added unflagged, so each group
            // stays between its banners.
            if (it.isBannerTitle) {
                if (tempGroup.isNotEmpty()) {
                    val groupProcessed = withPositionFlags(tempGroup) { item, isFirst, isLast, isSingle, isOnly ->
                        item.copy(
                            isFirstInGroup = isFirst,
                            isLastInGroup = isLast,
                            isSingleInGroup = isSingle,
                            isTheOnlyItem = isOnly
                        )
                    }

                    result.addAll(groupProcessed)
                    // Cleared so the next group starts empty.
                    tempGroup.clear()
                }
                result.add(it)
            } else {
                tempGroup.add(it)
            }
        }

        // 处理最后一组残留数据
        if (tempGroup.isNotEmpty()) {
            // Flushes rows after the last banner. With loadData's list, the banner is added first
            // and the 3 or 4 following rows are flagged here as one group.
            val groupProcessed = withPositionFlags(tempGroup) { item, isFirst, isLast, isSingle, isOnly ->
                item.copy(
                    isFirstInGroup = isFirst,
                    isLastInGroup = isLast,
                    isSingleInGroup = isSingle,
                    isTheOnlyItem = isOnly
                )
            }
            result.addAll(groupProcessed)
        }
        return result
    }
}
