/*
 * Lets the user pick which parts of a patient's record to pass on to the AI prompt screen.
 * onCreate reads the DiseaseRecord extra, sets up the list and starts three requests for forms,
 * treatments and follow-ups; each marks itself complete on success or failure, and only the third
 * completion triggers the document-category request, which attaches treatment and follow-up data
 * to matching categories. loadCdaData flattens categories, business items and stages into the
 * adapter list, reapplying expand and select flags from two key-indexed maps that the click
 * handlers toggle. The Next tab turns the selections into CDAAction objects and opens
 * AIPromptActivity.
 */
package com.norlalor.activity.aitask

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.api.solution.SolutionService
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDAAction
import com.norlalor.model.CdaActionSelectModel
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.FollowVo
import com.norlalor.model.OperationForm
import com.norlalor.model.Section
import com.norlalor.model.Solution
import com.norlalor.model.Stage
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.views.FlexibleFloatingTabBar
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityProjectSelectBinding
import java.io.Serializable

class ProjectSelectActivity : BaseActivity() {

    private lateinit var binding: ActivityProjectSelectBinding
    private lateinit var adapter: SelectAdapter

    /**
     * Set once in onCreate; every request reads its moduleId or patientsIndex from it.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Categories as last prepared by requestCdaCategory; the source for both loadCdaData and
     * generateCDAActions.
     */
    private var cdaList: ArrayList<CdaActionSelectModel> = arrayListOf()

    private var eFormList: ArrayList<OperationForm> = arrayListOf()
    /**
     * Replaced when the treatment request returns data, and later split into the treatment and
     * procedure categories by isOperationDetail.
     */
    private var treatmentList: ArrayList<Solution> = arrayListOf()
    private var followList: ArrayList<FollowVo> = arrayListOf()

    // 请求完成度管理
    private var completedRequestCount = 0
    /**
     * completedRequestCount is compared for equality with this value, so it has to match the
     * number of requests that call markRequestCompleted.
     */
    private val totalRequestCount = 3  // 3个请求：szeFormList, treatmentList, followList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProjectSelectBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // API 33 and above use the typed overload, older versions the deprecated one; either way
        // the result is cast to DiseaseRecord, and if the extra is missing or of another type
        // onCreate returns before the list, tab bar or requests are set up.
        patientRecord = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }) as? DiseaseRecord) ?: return

        adapter = SelectAdapter()

        binding.navigationBar.tvTitle.text = getString(R.string.link_form)

        binding.rv.layoutManager = LinearLayoutManager(this@ProjectSelectActivity)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))

        adapter.setOnItemClickListener { adapter, view, position ->
        }
        binding.navigationBar.ivEdit.visibility = View.GONE

        val tabs = listOf(
            FlexibleFloatingTabBar.TabItem(getString(R.string.next), R.drawable.ic_float_next)
        )
        binding.floatingTabBar.setTabs(tabs, 0)
        // The single Next tab ignores the position; each tap rebuilds the actions from the current
        // selection and opens AIPromptActivity.
        binding.floatingTabBar.setOnTabSelectedListener { position ->
            val actionList = generateCDAActions()
            val intent = Intent(this, AIPromptActivity::class.java).apply {
                putExtra("PATIENT_RECORD", patientRecord)
                // CDA_ACTIONS is attached only when something was selected, so the next screen
                // gets no extra rather than an empty list.
                if (actionList.isNotEmpty()) {
                    putExtra("CDA_ACTIONS", actionList as Serializable)
                }
            }
            startActivity(intent)

        }

        // These three requests run independently and may finish in any order; the category request
        // waits for all of them through markRequestCompleted.
        requestSZEForm()
        requestTreatmentList()
        requestPatientFollowRecordList()
    }

    /**
     * 所有请求完成后的回调
     */
    private fun onAllRequestsCompleted() {
        // Equality rather than a range check means the category request fires once, on exactly the
        // third completion.
        if (completedRequestCount == totalRequestCount) {
            requestCdaCategory()
        }
    }

    /**
     * 请求CDA
     */
    private fun requestCdaCategory() {

        // The treatment and follow-up lists must already be loaded here, because the treatment,
        // procedure and visit-detail categories copy from them.
        CdaService.fetchDocumentActionList(patientRecord.moduleId, object : ApiCallback<List<CdaActionSelectModel>> {
            override fun onSuccess(data: List<CdaActionSelectModel>?) {
                // A null body leaves cdaList and the adapter unchanged.
                if (data == null) return
                data.forEach { cdaModel ->
                    cdaModel.stages?.forEach { stage ->
                        stage.parentCdaCode = cdaModel.code
                    }

                    // Category behaviour is chosen by comparing the server title to localized
                    // string resources; titles matching none of them keep their expand and select
                    // flags unchanged here.
                    when (cdaModel.title) {
                        getString(R.string.demographic_data) -> {
                            // Demographic data has no children and is picked by tapping the
                            // category itself.
                            cdaModel.setExpandAble(false)
                            cdaModel.setSelectedAble(true)
                        }
                        getString(R.string.diagnosis_2) -> {
                            // Diagnosis stages are chosen one by one, so all start unselected and
                            // the category itself only expands.
                            cdaModel.setExpandAble(true)
                            cdaModel.setSelectedAble(false)
                            cdaModel.stages?.onEach { it.setSelect(false) }
                        }
                        getString(R.string.treatment) -> {
                            val mBusinessList = treatmentList.filter { !it.isOperationDetail() }
                            cdaModel.businessList = mBusinessList
                            mBusinessList.forEach { b -> b.setStages(cdaModel.stages?.map { it.copy(parentCdaCode = getKeyForItem(b)) }) }
                            // Every business item in this category is given its own copies of the
                            // category's stages, keyed under the item, so a stage selected under one
                            // item is not selected under the others.
                            mBusinessList.forEach {
                                it.setExpandAble(!cdaModel.stages.isNullOrEmpty())
                                it.setSelectedAble(false)
                            }

                            // With no business items the category acts as a stage list or a leaf:
                            // 0 solutions and 3 stages make it expandable but not selectable,
                            // while 0 solutions and no stages make it selectable only. With any
                            // business items it only expands.
                            cdaModel.setExpandAble(if (mBusinessList.isEmpty()) {
                                !cdaModel.stages.isNullOrEmpty()
                            } else true)
                            cdaModel.setSelectedAble(if (mBusinessList.isEmpty()) {
                                cdaModel.stages.isNullOrEmpty()
                            } else false)
                        }
                        getString(R.string.procedure) -> {
                            // Procedures take the Solution entries flagged as operation details,
                            // the complement of the treatment category, with the same stage
                            // copying and flag rules.
                            val mBusinessList = treatmentList.filter { it.isOperationDetail() }
                            cdaModel.businessList = mBusinessList
                            mBusinessList.forEach { b -> b.setStages(cdaModel.stages?.map { it.copy(parentCdaCode = getKeyForItem(b)) }) }
                            mBusinessList.forEach {
                                it.setExpandAble(!cdaModel.stages.isNullOrEmpty())
                                it.setSelectedAble(false)
                            }

                            cdaModel.setExpandAble(if (mBusinessList.isEmpty()) {
                                !cdaModel.stages.isNullOrEmpty()
                            } else true)
                            cdaModel.setSelectedAble(if (mBusinessList.isEmpty()) {
                                cdaModel.stages.isNullOrEmpty()
                            } else false)
                        }
                        getString(R.string.visit_details) -> {
                            // Every follow-up record becomes a business item of the visit-details
                            // category and gets its own stage copies keyed under it.
                            cdaModel.businessList = followList
                            followList.forEach { f -> f.setStages(cdaModel.stages?.map { it.copy(parentCdaCode = getKeyForItem(f)) }) }
                            followList.forEach {
                                it.setExpandAble(!cdaModel.stages.isNullOrEmpty())
                                it.setSelectedAble(false)
                            }

                            cdaModel.setExpandAble(if (followList.isEmpty()) {
                                !cdaModel.stages.isNullOrEmpty()
                            } else true)
                            cdaModel.setSelectedAble(if (followList.isEmpty()) {
                                cdaModel.stages.isNullOrEmpty()
                            } else false)
                        }
                    }
                }

                // cdaList is replaced only after every model is prepared, so loadCdaData sees
                // complete data.
                cdaList.clear()
                cdaList.addAll(data)
                loadCdaData()
            }

            // A failed category request only shows a toast; the list keeps its previous contents.
            override fun onFailure(errorMessage: String) {
                runOnUiThread {
                    Toast.makeText(this@ProjectSelectActivity, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Expand and select state keyed by getKeyForItem and kept apart from the model objects, so
     * loadCdaData can reapply it on every rebuild; a missing key means collapsed and unselected.
     */
    var expandStates = mutableMapOf<String, Boolean>()
    var selectedStates = mutableMapOf<String, Boolean>()
    private val sections = mutableListOf<Section>()

    /**
     * Rebuilds the flat list: each category, then if expanded either its business items, each
     * followed by its stages when that item is expanded, or its own stages when it has no business
     * items. An expanded treatment category with two solutions, the first expanded with three
     * stages, yields 1 + 1 + 3 + 1 = 6 rows.
     */
    fun loadCdaData(){
        val finalItems = mutableListOf<Any>()

        cdaList.forEach { cda ->
            val cdaKey = getKeyForItem(cda)
            val isExpand = expandStates[cdaKey] ?: false
            cda.setExpand(isExpand)
            val isSelect = selectedStates[cdaKey] ?: false
            cda.setSelect(isSelect)

            finalItems.add(cda)

            if (isExpand) {
                // 判断业务列表或 Stage 列表
                val businessList = cda.businessList
                val stages = cda.stages

                // A non-empty business list takes priority, so the category's own stages are not
                // listed directly when business items exist; they appear only through each item's
                // copies.
                if (!businessList.isNullOrEmpty()) {
                    businessList.forEach { business ->
                        val businessKey = getKeyForItem(business)

                        when (business) {
                            is Solution -> {
                                business.setExpand(expandStates[businessKey] ?: false)
                                val isSelect = selectedStates[businessKey] ?: false
                                business.setSelect(isSelect)

                                finalItems.add(business)

                                // 判断是否有子元素
                                val childStages = business.stages
                                if (business.isExpand) {
                                    if (!childStages.isNullOrEmpty()) {
                                        childStages.forEach { stage ->
                                            val stageKey = getKeyForItem(stage)
                                            val isSelect = selectedStates[stageKey] ?: false
                                            stage.setSelect(isSelect)
                                            finalItems.add(stage)
                                        }
                                    }
                                }
                            }
                            is FollowVo -> {
                                business.setExpand(expandStates[businessKey] ?: false)
                                val isSelect = selectedStates[businessKey] ?: false
                                business.setSelect(isSelect)

                                finalItems.add(business)

                                // 判断是否有子元素
                                val childStages = business.stages
                                if (business.isExpand) {
                                    if (!childStages.isNullOrEmpty()) {
                                        childStages.forEach { stage ->
                                            val stageKey = getKeyForItem(stage)
                                            val isSelect = selectedStates[stageKey] ?: false
                                            stage.setSelect(isSelect)
                                            finalItems.add(stage)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Business items of any other type are listed without expand or
                                // stage handling.
                                finalItems.add(business)
                            }
                        }
                    }
                } else if (!stages.isNullOrEmpty()) {
                    // 如果没有业务列表，直接展开 Stage
                    stages.forEach { stage ->
                        val stageKey = getKeyForItem(stage)
                        val isSelect = selectedStates[stageKey] ?: false
                        stage.setSelect(isSelect)
                        finalItems.add(stage)
                    }
                }
            }
        }

        // 更新 Adapter
        runOnUiThread {
            adapter.setList(finalItems)
        }
    }

    /**
     * Expanding takes precedence: a tap on a category that can expand never toggles its selection,
     * and a category that can do neither ignores the tap.
     */
    fun onCdaItemClick(cdaModel: CdaActionSelectModel) {
        val cdaKey = getKeyForItem(cdaModel)

        if (cdaModel.isExpandAble()){
            val isExpand = !cdaModel.isExpand()
            cdaModel.setExpand(isExpand)  // 更新 UI 层
            expandStates[cdaKey] = isExpand   // 保存到 Map
            loadCdaData()
        } else if (cdaModel.isSelectedAble()){
            val isSelect = !(cdaModel.isSelect() ?: false)
            cdaModel.setSelect(isSelect)  // 更新 UI 层
            selectedStates[cdaKey] = isSelect   // 保存到 Map
            loadCdaData()
        }
    }

    /**
     * Stages are always toggled; their key includes parentCdaCode, so the same stage copied under
     * two business items keeps separate selection state.
     */
    fun onStageItemClick(stage: Stage) {
        // 切换选中状态
        val stageKey = getKeyForItem(stage)
        val isSelect = !(stage.isSelect() ?: false)
        stage.setSelect(isSelect)  // 更新 UI 层
        selectedStates[stageKey] = isSelect   // 保存到 Map
        loadCdaData()
    }

    /**
     * Same rule as onCdaItemClick: an expandable item toggles expansion, otherwise a selectable
     * one toggles selection, and each change triggers a full rebuild.
     */
    fun onTreatmentItemClick(treatment: Solution) {
        // 切换展开或选中状态
        val treatmentKey = getKeyForItem(treatment)
        if (treatment.isExpandAble()){
            val isExpand = !treatment.isExpand
            treatment.setExpand(isExpand)  // 更新 UI 层
            expandStates[treatmentKey] = isExpand   // 保存到 Map
            loadCdaData()
        } else if (treatment.isSelectedAble()){
            val isSelect = !(treatment.isSelect() ?: false)
            treatment.setSelect(isSelect)  // 更新 UI 层
            selectedStates[treatmentKey] = isSelect   // 保存到 Map
            loadCdaData()
        }
    }

    /**
     * Follows the same expand-before-select rule as onTreatmentItemClick, keyed by the follow-up's
     * own key.
     */
    fun onFollowItemClick(follow: FollowVo) {
        // 切换展开或选中状态
        val followKey = getKeyForItem(follow)
        if (follow.isExpandAble()){
            val isExpand = !follow.isExpand
            follow.setExpand(isExpand)  // 更新 UI 层
            expandStates[followKey] = isExpand   // 保存到 Map
            loadCdaData()
        } else if (follow.isSelectedAble()){
            val isSelect = !(follow.isSelect() ?: false)
            follow.setSelect(isSelect)  // 更新 UI 层
            selectedStates[followKey] = isSelect   // 保存到 Map
            loadCdaData()
        }
    }

    /**
     * 请求当前诊疗方案
     */
    private fun requestSZEForm() {
        EFormService.fetchEFormParent(patientRecord.moduleId,
            "YSWS",
            object : ApiCallback<List<OperationForm>> {
                override fun onSuccess(data: List<OperationForm>?) {
                    data?.let {
                        eFormList.clear()
                        eFormList.addAll(it)
                    }
                    markRequestCompleted()  // 标记完成
                }
                override fun onFailure(errorMessage: String) {
                    markRequestCompleted()  // 无论成功失败都标记完成
                }
            }
        )
    }

    /**
     * 请求诊疗列表
     */
    private fun requestTreatmentList() {
        SolutionService.fetchPatientTreatmentList(patientRecord.moduleId,
            patientRecord.patientsIndex,
            object : ApiCallback<List<Solution>> {
                override fun onSuccess(data: List<Solution>?) {
                    data?.let {
                        // A null body keeps the previous list; a non-null body replaces the
                        // reference rather than copying into it.
                        treatmentList = it as ArrayList<Solution>
                    }
                    markRequestCompleted()  // 标记完成
                }
                override fun onFailure(errorMessage: String) {
                    markRequestCompleted()  // 无论成功失败都标记完成
                }
            }
        )
    }

    /**
     * 获取患者随访记录列表数据
     */
    private fun requestPatientFollowRecordList() {
        FollowService.fetchPatientFollowRecordList(patientRecord.moduleId,
            patientRecord.patientsIndex,
            object : ApiCallback<List<FollowVo>> {
                override fun onSuccess(data: List<FollowVo>?) {
                    data?.let {
                        followList = it as ArrayList<FollowVo>
                    }
                    markRequestCompleted()  // 标记完成
                }
                override fun onFailure(errorMessage: String) {
                    markRequestCompleted()  // 无论成功失败都标记完成
                }
            }
        )
    }

    /**
     * 标记一个请求完成，并检查是否所有请求都已完成
     */
    private fun markRequestCompleted() {
        completedRequestCount++
        onAllRequestsCompleted()
    }

    /**
     * 从 cdaList 中生成 CDAAction 列表
     * 仅收集所有 isSelect 为 true 的对象
     */
    fun generateCDAActions(): List<CDAAction> {
        // Reads the select flags on the model objects, which the click handlers and loadCdaData
        // keep in step with selectedStates.
        val list = mutableListOf<CDAAction>()
        for (cda in cdaList) {
            when (cda.title) {

                // Demographic data yields one patient action, only when the category itself is
                // selected.
                getString(R.string.demographic_data) -> {
                    if (cda.isSelect == true) {
                        val action = CDAAction("patient")
                        list.add(action)
                    }
                }
                // Diagnosis yields at most one action carrying the codes of all selected stages;
                // with none selected no action is added.
                getString(R.string.diagnosis_2) -> {
                    val selectedDiagnosisIds = cda.stages.orEmpty()
                        .filter { it.isSelect == true }
                        .map { it.code }
                    if (selectedDiagnosisIds.isNotEmpty()) {
                        val diagnosisAction = CDAAction(
                            "diagnosis",
                            codeIds = selectedDiagnosisIds
                        )
                        list.add(diagnosisAction)
                    }
                }
                getString(R.string.treatment),
                getString(R.string.procedure) -> {
                    // Each Solution with at least one selected stage becomes its own action, an
                    // operation action carrying getOperationIdOrUuid or a solution action carrying
                    // the solution id; solutions with nothing selected add nothing.
                    val filteredSolutions = cda.businessList.orEmpty().filterIsInstance<Solution>()

                    filteredSolutions.forEach { solution ->
                        // 对每个 Solution，收集其 stages 中被选中的项
                        val selectedCodeIds = solution.stages.orEmpty()
                            .filter { it.isSelect == true }
                            .map { it.code }

                        if (selectedCodeIds.isNotEmpty()) {
                            val solutionAction = CDAAction(
                                if (solution.isOperationDetail()) "operation" else "solution",
                                codeIds = selectedCodeIds
                            )
                            if (solution.isOperationDetail()) solutionAction.operationId = solution.getOperationIdOrUuid()
                            else solutionAction.solutionId = solution.id

                            list.add(solutionAction)
                        }
                    }
                }
                // Each follow-up with selected stages becomes a follow action whose collect key is
                // dataKey, or menuCode when dataKey is null.
                getString(R.string.visit_details) -> {
                    cda.businessList?.filterIsInstance<FollowVo>()?.forEach { follow ->
                        // 收集该随访项中所有被选中的 stage
                        val selectedStageIds = follow.stages.orEmpty()
                            .filter { it.isSelect == true }
                            .map { it.code }

                        if (selectedStageIds.isNotEmpty()) {
                            list.add(
                                CDAAction(
                                    "follow",
                                    collectDataKey = follow.dataKey ?: follow.menuCode,
                                    codeIds = selectedStageIds
                                )
                            )
                        }
                    }
                }
                else -> {
                    if (cda.isSelect == true) {
                    }
                }
            }
        }
        return list
    }

}

/**
 * Builds the state-map key from each type's identifying fields. A stage copied under a solution
 * with id 7 has parentCdaCode TREATMENT_7 and so gets STAGE_TREATMENT_7_ followed by its code and
 * title; a stage with no parent uses unknown there. Other types fall back to their identity hash,
 * which matches only for the same object instance.
 */
fun getKeyForItem(item: Any): String = when (item) {
    is CdaActionSelectModel -> "CDA_${item.code}_${item.title}"
    is Stage -> "STAGE_${item.parentCdaCode ?: "unknown"}_${item.code}_${item.title}"
    is OperationForm -> "EFORM_${item.id}"
    is Solution -> "TREATMENT_${item.id}"
    is FollowVo -> "FOLLOW_${item.dataKey ?: item.menuCode ?: item.rowTitle}"
    else -> "UNKNOWN_${System.identityHashCode(item)}" // 避免空key
}


/**
 * Multiplies by the display density and truncates toward zero: 10 dp at density 2.75 gives 27.5,
 * which becomes 27.
 */
internal fun convertDpToPx(dp: Float, context: Context): Int =
    (dp * context.resources.displayMetrics.density).toInt()
