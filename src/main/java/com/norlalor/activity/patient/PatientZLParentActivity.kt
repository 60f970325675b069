/*
 * Drives a patient's treatment-plan drill-down screen. One activity class serves five list levels,
 * and onCreate picks the level from the intent extras it receives. Each level loads its rows
 * through a service callback, keeps the raw results in fields, and maps them into
 * PatientDetailModel rows for the shared adapter. The single click listener tests the same fields
 * in a similar order, maps the tapped row back to the stored raw item, and either opens another
 * screen or starts a new instance of this activity with extras that select a deeper level.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.solution.SolutionService
import com.norlalor.api.study.StudyService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Operation
import com.norlalor.model.OperationForm
import com.norlalor.model.PatientDetailModel
import com.norlalor.model.PubSolutionModuleMenu
import com.norlalor.model.Solution
import com.norlalor.model.SolutionDispose
import com.norlalor.model.StageGroup
import com.norlalor.utils.AppStrings
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.format.DataLabel
import com.norlalor.utils.format.NumberFormatUtils
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientSzParentBinding
import timber.log.Timber

class PatientZLParentActivity : BaseActivity() {
    /**
     * Bound in onCreate before anything else touches the views, so every later view access relies
     * on that first step.
     */
    private lateinit var binding: ActivityPatientSzParentBinding

    /**
     * Plans loaded by requestTreatmentList, already stripped of entries with a blank id; clicks at
     * the top level look up the tapped plan here by id.
     */
    private var treatmentList: ArrayList<Solution>? = null
    /**
     * Plan chosen at the previous level; it is null only on the top-level plan list. Several click
     * branches use !! on it, because they are reached only when it has been set.
     */
    var treatment: Solution? = null
    lateinit var adapter: PatientDetailAdapter
    /**
     * Forms passed in through EFORM_LIST. When present, this instance shows them as the
     * second-to-last form level and marks isSecond.
     */
    private var eFormSecondList: ArrayList<OperationForm>? = null
    /**
     * Set only in the EFORM_LIST mode; it makes the click listener read eFormList by row position
     * and skip every other branch.
     */
    private var isSecond: Boolean = false
    /**
     * Rows of the top-level plan list. requestOperationDetail patches one entry by id and
     * republishes the list; the dispose loader uses its own local list with the same name instead.
     */
    var itemsList: MutableList<PatientDetailModel> = mutableListOf()
    /**
     * Raw dispose items in adapter order. The intervention-list click indexes this by row
     * position, which works because each dispose item produces exactly one row.
     */
    private var disposeItemList: List<SolutionDispose> = emptyList()
    /**
     * Menus of the current plan with blank titles removed. Menu clicks match rows to entries by
     * title, not position, because the loaders also drop some menus from the displayed rows.
     */
    private var treatmentMenuItemList: ArrayList<PubSolutionModuleMenu>? = null
    /**
     * Menu passed in as TREATMENT_ITEM_MENU; when set without SHOW_TYPE or EFORM_LIST, the screen
     * lists the parent forms of its stage.
     */
    private var treatmentMenuItem: PubSolutionModuleMenu? = null
    private var stageGroup: StageGroup? = null
    private var stageGroupSS: StageGroup? = null
    /**
     * Forms the current rows were built from, whether passed in or fetched; the form-level clicks
     * index this by position.
     */
    var eFormList: ArrayList<OperationForm>? = null
    lateinit var patientRecord: DiseaseRecord
    /**
     * Last opStage of a clicked operation menu. It is forwarded as TYPE so the next level can pass
     * it on to the form child screen.
     */
    var typeStage: String = ""
    private var solutionID: String? = ""
    private var showType: String? = ""
    private var menuTitle: String? = ""
    /**
     * Breadcrumb text forwarded to child screens as CRAB_TITLE; it is built in onCreate for the
     * intervention, EFORM_LIST and menu-item modes.
     */
    private var crabTitle = ""
    /**
     * Plan heading (title plus date part) shown in the header and forwarded as HEAD_TITLE.
     */
    private var headTitle = ""

    /**
     * Reset when the plan list arrives; nothing else in this class reads or changes it.
     */
    private var requestCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientSzParentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent Data
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        // The optional extras use safe casts, so a missing extra leaves its field null and changes
        // which branch of the mode chain below runs; PATIENT_RECORD uses a plain cast and must
        // always be supplied.
        stageGroup = intent.getSerializableExtra("STAGE") as? StageGroup
        stageGroupSS = intent.getSerializableExtra("STAGE_SS") as? StageGroup
        treatment = intent.getSerializableExtra("TREATMENT") as? Solution
        eFormSecondList = intent.getSerializableExtra("EFORM_LIST") as? ArrayList<OperationForm>
        treatmentMenuItem = intent.getSerializableExtra("TREATMENT_ITEM_MENU") as? PubSolutionModuleMenu
        solutionID = intent.getStringExtra("SOLUTION_ID")
        showType = intent.getStringExtra("SHOW_TYPE")
        menuTitle = intent.getStringExtra("MENU_TITLE")
        //隐藏floatingTabBar
        binding.floatingTabBar.visibility = View.GONE
        // The nav bar title is the patient's name, and the subtitle names the current level
        // through navPageName, which reads the extras loaded just above.
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = navPageName()

        adapter = PatientDetailAdapter()
        binding.rvSz.layoutManager = LinearLayoutManager(this)
        binding.rvSz.adapter = adapter
        // Adds extra space below the last row (argument 100) so the final item is not flush with
        // the screen bottom.
        binding.rvSz.addItemDecoration(LastItemBottomSpaceDecoration(100))

        adapter.setOnItemClickListener { _, _, p ->
            Timber.d("p + $p")
            // Only the non-form branches read this model, comparing its id or modelName with the
            // stored raw items.
            val model = adapter.getItem(p) as PatientDetailModel

            // The click checks follow roughly the order of the modes chosen in onCreate below, so
            // the same fields decide both what was loaded and how a tap is handled.
            if (isSecond) {
                // 倒数第二层级的表单列表，点击进入最终表格
                eFormList?.getOrNull(p)?.let { item ->
                    val intent = Intent(this, PatientEFormChildActivity::class.java).apply {
                        putExtra("PATIENT_RECORD", patientRecord)
                        // TYPE and OPERATION_ID are copied from this activity's own intent; the
                        // operation-menu form fetch below put them there when it opened this
                        // instance.
                        putExtra("TYPE", this@PatientZLParentActivity.intent.getStringExtra("TYPE"))
                        putExtra("OPERATION_ID", this@PatientZLParentActivity.intent.getStringExtra("OPERATION_ID"))
                        putExtra("E_FORM_PARENT", item)
                        putExtra("CRAB_TITLE", crabTitle)
                        putExtra("HEAD_TITLE", headTitle)
                    }
                    startActivity(intent)
                    // If p has no matching form, the let body is skipped and the listener simply
                    // ends without any action.
                    return@setOnItemClickListener
                }
            } else {

                // Any non-blank SHOW_TYPE other than the intervention value leads to no action on
                // click.
                if (!showType.isNullOrBlank()) {
                    if (showType == "治疗干预列表") {

                        // Dispose rows are chosen by position; the "药物治疗" dispose type opens the
                        // drug screen, and any other type opens the form child screen.
                        disposeItemList.getOrNull(p)?.let { item ->
                            if (item.disposeType == "药物治疗") {
                                val intent = Intent(this, PatientSolutionDrugsActivity::class.java).apply {
                                    putExtra("SOLUTION_ID", treatment?.id ?: "")
                                    putExtra("PATIENT_RECORD", patientRecord)
                                    putExtra("CRAB_TITLE", crabTitle)
                                    putExtra("disposeItem", item)
                                    putExtra("TREATMENT", treatment)
                                }
                                startActivity(intent)
                            } else { // 非药物治疗的处置项进入表单页
                                val intent = Intent(this, PatientEFormChildActivity::class.java).apply {
                                    putExtra("SOLUTION_ID", treatment?.id ?: "")
                                    putExtra("PATIENT_RECORD", patientRecord)
                                    putExtra("disposeItem", item)
                                    putExtra("CRAB_TITLE", crabTitle)
                                    putExtra("HEAD_TITLE", headTitle)
                                }
                                startActivity(intent)
                            }
                            return@setOnItemClickListener
                        }
                        // Returns whether or not a dispose item exists at p, so intervention rows
                        // never fall into the branches below.
                        return@setOnItemClickListener
                    }
                } else {
                    // Top-level plan list: the tapped row's id finds the plan, and a new instance
                    // of this activity receives it as TREATMENT, which puts that instance in menu
                    // mode.
                    if (treatment == null && treatmentMenuItem == null) {
                        // 治疗方案列表点击 进入治疗方案明细
                        treatmentList?.find { it.id == model.id }?.let { s ->
                            Intent(this, PatientZLParentActivity::class.java).apply {
                                putExtra("PATIENT_RECORD", patientRecord)
                                putExtra("TREATMENT", s)
                            }.also { intent -> startActivity(intent) }
                        }

                    } else if (treatment != null && !treatmentMenuItemList.isNullOrEmpty()) {
                        // 治疗方案菜单目录的点击跳转处理
                        val item = treatmentMenuItemList?.find { it.menuTitle == model.modelName }
                        // No action follows when no stored menu has a title equal to the row's
                        // modelName.
                        item?.let { m ->
                            if (treatment!!.isOperationDetail) {
                                // Stored before the when so the form fetch and the TYPE extra
                                // below both use this menu's stage; a null opStage becomes the
                                // empty string.
                                typeStage = m.opStage ?: ""
                                // Fixed titles are handled first; the else branch then tries
                                // efficacy, medication and follow-up matches in that order and
                                // falls back to fetching the menu's forms.
                                when (m.menuTitle) {
                                    "手术信息" -> requestOperationDetail(treatment!!.operationIdOrUuid, treatment!!, true)
                                    "手术耗材" -> Intent(this, PatientEquipmentListActivity::class.java).apply {
                                        putExtra("PATIENT_RECORD", patientRecord)
                                        putExtra("TREATMENT", treatment)
                                    }.also { intent -> startActivity(intent) }

                                    "实验室检查" -> Intent(this, PatientExamRecordListActivity::class.java).apply {
                                        putExtra("PATIENT_RECORD", patientRecord)
                                        putExtra("TREATMENT", treatment)
                                        putExtra("CATEGORY", "LABORATORY")
                                    }.also { intent -> startActivity(intent) }

                                    "影像报告" -> Intent(this, PatientExamRecordListActivity::class.java).apply {
                                        putExtra("PATIENT_RECORD", patientRecord)
                                        putExtra("TREATMENT", treatment)
                                        putExtra("CATEGORY", "IMAGING")
                                    }.also { intent -> startActivity(intent) }
                                    else -> {
                                        if (isEfficacyMenuItem(m)) {
                                            openEfficacyPage(treatment)
                                            // return@let ends the menu handling at this point, so
                                            // each later check runs only when the earlier ones did
                                            // not match.
                                            return@let
                                        }
                                        if (isOperationMedicationMenuItem(m)) {
                                            Intent(this, PatientOperationMedicationActivity::class.java).apply {
                                                putExtra("PATIENT_RECORD", patientRecord)
                                                putExtra("TREATMENT", treatment)
                                            }.also { intent -> startActivity(intent) }
                                            return@let
                                        }
                                        // Any title containing "随访" opens the follow-up screen
                                        // keyed by the operation id or uuid.
                                        if (m.menuTitle.orEmpty().contains("随访")) {
                                            Intent(this, PatientDetailFollowParentActivity::class.java).apply {
                                                putExtra("PATIENT_RECORD", patientRecord)
                                                putExtra("OPERATION_ID", treatment?.operationIdOrUuid)
                                            }.also { intent -> startActivity(intent) }
                                            return@let
                                        }
                                        // Fetches the forms for this operation, stage and menu
                                        // type; on success it starts a new instance with
                                        // EFORM_LIST, which opens in the isSecond mode, while a
                                        // failure or null data opens nothing.
                                        EFormService.fetchOperationEForm(
                                            patientRecord.moduleId,
                                            treatment!!.operationIdOrUuid,
                                            typeStage,
                                            m.menuType,
                                            object : ApiCallback<List<OperationForm>> {
                                                override fun onSuccess(data: List<OperationForm>?) {
                                                    data?.let {
                                                        // Stored on this instance as well as sent in the
                                                        // intent; the new instance reads the list from
                                                        // EFORM_LIST, not from this field.
                                                        eFormList = it as ArrayList<OperationForm>
                                                        Intent(this@PatientZLParentActivity, PatientZLParentActivity::class.java).apply {
                                                            putExtra("PATIENT_RECORD", patientRecord)
                                                            putExtra("EFORM_LIST", eFormList)
                                                            putExtra("TREATMENT", treatment)
                                                            putExtra("MENU_TITLE", menuDisplayTitle(m))
                                                            putExtra("TYPE", typeStage)
                                                            putExtra("OPERATION_ID", treatment!!.operationIdOrUuid)
                                                        }.also { nextIntent -> startActivity(nextIntent) }
                                                    }
                                                }

                                                override fun onFailure(error: String) {
                                                }
                                            }
                                        )
                                    }
                                }
                            } else {
                                // Non-operation plans: rows are matched by fixed names first, then
                                // by title substrings, and a menuType of "moduleForm" opens the
                                // form level.
                                if (model.modelName == "方案概览") {
                                    Intent(this, PatientSolutionBaseActivity::class.java).apply {
                                        putExtra("PATIENT_RECORD", patientRecord)
                                        putExtra("TREATMENT", treatment)
                                    }.also { intent -> startActivity(intent) }
                                } else if (model.modelName=="治疗干预"){
                                    // The new instance gets SHOW_TYPE set to the intervention
                                    // value, so its onCreate loads the plan's dispose list.
                                    Intent(this,PatientZLParentActivity::class.java).apply {
                                        putExtra("PATIENT_RECORD", patientRecord)
                                        putExtra("TREATMENT_ITEM_MENU",m)
                                        putExtra("TREATMENT", treatment)
                                        putExtra("SHOW_TYPE","治疗干预列表")
                                    }.also { intent -> startActivity(intent) }
                                } else {
                                    if (isEfficacyMenuItem(m)) {
                                        openEfficacyPage(treatment)
                                    } else if (m.menuTitle.orEmpty().contains("实验室检查") || m.menuTitle.orEmpty().contains("检查检验")) {
                                        Intent(this, PatientExamRecordListActivity::class.java).apply {
                                            putExtra("PATIENT_RECORD", patientRecord)
                                            putExtra("TREATMENT", treatment)
                                            putExtra("CATEGORY", "LABORATORY")
                                        }.also { intent -> startActivity(intent) }
                                    } else if (m.menuTitle.orEmpty().contains("影像")) {
                                        Intent(this, PatientExamRecordListActivity::class.java).apply {
                                            putExtra("PATIENT_RECORD", patientRecord)
                                            putExtra("TREATMENT", treatment)
                                            putExtra("CATEGORY", "IMAGING")
                                        }.also { intent -> startActivity(intent) }
                                    } else if (m.menuType == "moduleForm") {
                                        // TREATMENT_ITEM_MENU without SHOW_TYPE makes the new
                                        // instance take the menu-item mode and call
                                        // requestEFormParent.
                                        Intent(this, PatientZLParentActivity::class.java).apply {
                                            putExtra("PATIENT_RECORD", patientRecord)
                                            putExtra("TREATMENT_ITEM_MENU", m)
                                            putExtra("TREATMENT", treatment)
                                            putExtra("SOLUTION_ID", treatment?.id ?: "")
                                        }.also { intent -> startActivity(intent) }
                                    }
                                }
                            }
                        }

                    } else if (treatmentMenuItem != null && !eFormList.isNullOrEmpty()) {
                        // Menu-item mode: forms are indexed by row position, which matches because
                        // loadEFormParentData builds exactly one row per form, in order.
                        eFormList?.getOrNull(p)?.let { item ->
                            val intent = Intent(this, PatientEFormChildActivity::class.java).apply {
                                putExtra("SOLUTION_ID", solutionID)
                                putExtra("PATIENT_RECORD", patientRecord)
                                putExtra("E_FORM_PARENT", item)
                                putExtra("CRAB_TITLE", crabTitle)
                                putExtra("HEAD_TITLE", headTitle)
                            }
                            startActivity(intent)
                            return@setOnItemClickListener
                        }
                        return@setOnItemClickListener
                    }
                }
            }
        }

        // 治疗干预列表
        if (showType != null && showType!!.isNotBlank() && showType == "治疗干预列表") {

            crabTitle = planDisplayTitle(treatment)
            headTitle = planDisplayHeading(treatment)
            // The plan title is passed into the intervention string resource to form the
            // breadcrumb.
            crabTitle = AppStrings.get(R.string.i18n_treatment_intervention,crabTitle)

            binding.headerView.tvTitle.text = headTitle
            binding.headerView.tvContent.visibility = View.GONE

            // Without a plan, the header is set but nothing is requested and the list stays empty.
            treatment?.let {
                requestSolutionDisposeList(it)
            }
        }
        // 手术类型，eFormSecondList 手术信息
        else if (eFormSecondList != null) {

            crabTitle = planDisplayTitle(treatment)
            headTitle = planDisplayHeading(treatment)
            // Breadcrumb is the plan title and the menu title joined by ">".
            crabTitle = crabTitle + ">" + menuTitle

            binding.headerView.tvTitle.text = headTitle
            binding.headerView.tvContent.visibility = View.GONE

            // 倒数第三层中归属于 手术 的 eform 的 倒数第二层级 选择
            isSecond = true
            eFormList = eFormSecondList
            // The forms are already in the intent, so this mode renders them at once without a
            // network call.
            loadEFormParentData()
        } else  if (treatment == null && treatmentMenuItem == null) {
            // 治疗方案列表
            binding.headerView.tvTitle.text = if (AppContext.currentModuleInfo?.moduleType == 0) getString(R.string.procedure_2) else getString(R.string.follow_treatment_plan)
            // The header title depends on the current module's moduleType: 0 uses the procedure
            // label, and any other value, or no module, uses the follow-up plan label.
            binding.headerView.tvContent.text = getString(R.string.treatment_plan_guide)

            // 获取治疗方案列表
            requestTreatmentList()

        }
        // 治疗方案 命令信息
        else if (treatment != null && treatmentMenuItem == null) {
            // 治疗方案 Group

            headTitle = planDisplayHeading(treatment)
            // The plan-menu level shows only the heading; the breadcrumb is left empty at this
            // level.
            binding.headerView.tvTitle.text = headTitle
            binding.headerView.tvContent.visibility = View.GONE
            // 获取 治疗 - 命令 -- treatmentItem.isOperationDetail(手术开启的命令) true ，否则 false
            requestTreatmentItemMenuList()

        } else if (treatmentMenuItem != null) {
            // 命令信息中归属于 命令 的 eform 的 倒数第二层级 选择
            crabTitle = planDisplayTitle(treatment)
            headTitle = planDisplayHeading(treatment)
            // Breadcrumb is the plan title plus the menu's localized title, so deeper form screens
            // show the whole path.
            crabTitle = crabTitle + ">" + menuDisplayTitle(treatmentMenuItem!!)
            binding.headerView.tvTitle.text = headTitle
            binding.headerView.tvContent.visibility = View.GONE

            // Loads the menu's forms and shows them; clicks are then handled by the
            // treatmentMenuItem branch of the listener.
            requestEFormParent()
        }
    }

    private fun menuDisplayTitle(item: PubSolutionModuleMenu): String {
        // DataLabel.of picks between the English and the default menu title; rows keep menuTitle
        // as modelName for matching and show this as displayTitle.
        return DataLabel.of(this, item.englishTitle, item.menuTitle)
    }

    /**
     * Falls back in order through examineNames, treatmentPlan and typeName, skipping blank values,
     * then uses the procedure label; a null plan gives an empty string.
     */
    private fun planDisplayTitle(item: Solution?): String {
        return item?.let {
            it.examineNames?.takeIf { value -> value.isNotBlank() }
                ?: it.treatmentPlan?.takeIf { value -> value.isNotBlank() }
                ?: it.typeName?.takeIf { value -> value.isNotBlank() }
                ?: getString(R.string.procedure_2)
        }.orEmpty()
    }

    /**
     * Joins the title and the first ten characters of solutionTime with a space, dropping blanks;
     * with no time the result is the title alone with no trailing space.
     */
    private fun planDisplayHeading(item: Solution?): String {
        val title = planDisplayTitle(item)
        val date = item?.solutionTime?.take(10).orEmpty()
        return listOf(title, date)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }

    /**
     * The subtitle comes from, in priority order, the intervention label, then MENU_TITLE, then
     * the menu item's display title, then a procedure or follow-up label chosen by module type or
     * by isOperationDetail.
     */
    private fun navPageName(): String {
        return if (!showType.isNullOrBlank()) {
            AppStrings.get(R.string.i18n_treatment_intervention_2)
        } else if (!menuTitle.isNullOrBlank()) {
            menuTitle.orEmpty()
        } else {
            val treatmentMenuItemTitle = treatmentMenuItem?.let { menuDisplayTitle(it) }.orEmpty()
            if (treatmentMenuItemTitle.isNotBlank()) treatmentMenuItemTitle else {
                if (treatment == null) {
                    if (AppContext.currentModuleInfo?.moduleType == 0) getString(R.string.procedure_2) else getString(R.string.follow_treatment_plan)
                } else {
                    if (treatment!!.isOperationDetail) getString(R.string.procedure_2) else getString(R.string.follow_treatment_plan)
                }
            }
        }
    }

    private fun requestTreatmentList() {
        // Uses patientsIndex, else uuid; when both are blank or null the method returns and the
        // list stays empty.
        val patientsIndex = patientRecord.patientsIndex?.takeIf { it.isNotBlank() }
            ?: patientRecord.uuid?.takeIf { it.isNotBlank() }
            ?: return

        SolutionService.fetchPatientTreatmentList(
            patientRecord.moduleId,
            patientsIndex,
            object : ApiCallback<List<Solution>> {
            override fun onSuccess(data: List<Solution>?) {
                data?.let {
                    requestCount = 0
                    // Plans without an id are dropped here, so the id lookup on click cannot hit a
                    // blank id.
                    treatmentList = ArrayList(it.filter { item -> !item.id.isNullOrBlank() })
                    // Each row shows the plan or type name with the date part of solutionTime;
                    // examineNames goes in rightText only when it is non-blank and differs from
                    // that title, so the same text is not shown twice.
                    itemsList = treatmentList.orEmpty().map { treatmentInfo ->
                        val title = treatmentInfo.treatmentPlan
                            ?.takeIf { value -> value.isNotBlank() }
                            ?: treatmentInfo.typeName?.takeIf { value -> value.isNotBlank() }
                            ?: getString(R.string.procedure_2)
                        PatientDetailModel(
                            title,
                            treatmentInfo.solutionTime?.take(10).orEmpty(),
                            showDivider = true,
                            id = treatmentInfo.id,
                            rightText = treatmentInfo.examineNames.takeIf { value ->
                                !value.isNullOrBlank() && value != title
                            }.orEmpty()
                        )
                    }.map { item ->
                        item.copy(iconRes = resolveDynamicIcon(this@PatientZLParentActivity, item.modelName, item.iconRes))
                    }.withPositionFlags { item, isFirst, isLast, isInCard, showTopDivider ->
                        item.copy(
                            isFirstInCard = isFirst,
                            isLastInCard = isLast,
                            isFirstCard = isInCard,
                            showTopDivider = showTopDivider
                        )
                    }.toMutableList()
                    // The adapter update is posted with runOnUiThread so it runs on the main
                    // thread whichever thread the callback arrives on.
                    runOnUiThread { adapter.setList(itemsList) }
                }
            }
            override fun onFailure(error: String) {
            }
        })
    }

    private fun requestSolutionDisposeList(item: Solution) {
        // A plan without an id makes no request.
        val solutionId = item.id?.takeIf { it.isNotBlank() } ?: return

        SolutionService.fetchSolutionDisposeList(
            solutionId,
            patientRecord.moduleId,
            object : ApiCallback<List<SolutionDispose>> {
            override fun onSuccess(data: List<SolutionDispose>?) {
                data?.let { disposeList ->
                    disposeItemList = disposeList
                    // This local list shadows the itemsList field, so the top-level row list is
                    // left untouched.
                    var itemsList = mutableListOf<PatientDetailModel>()
                    disposeList.forEach { dispose ->
                        val itemDate = if (!dispose.disposeTime.isNullOrEmpty()) dispose.disposeTime else dispose.stopMedicationDate

                        itemsList.add(
                            PatientDetailModel(
                                modelName = dispose.disposeType,
                                desc = itemDate?.substringBefore(" ") ?: "",
                                showDivider = true
                            )
                        )
                        // Icons and position flags are applied to the rows collected so far, and
                        // the result is posted to the adapter inside the loop.
                        itemsList = itemsList.map { item ->
                            item.copy(iconRes = resolveDynamicIcon(this@PatientZLParentActivity, item.modelName, item.iconRes))
                        }.withPositionFlags { item, isFirst, isLast, isInCard, showTopDivider ->
                            item.copy(isFirstInCard       = isFirst,   isLastInCard  = isLast,
                                isFirstCard        = isInCard,  showTopDivider     = showTopDivider)
                        }.toMutableList()
                        runOnUiThread {
                            adapter.setList(itemsList)
                        }
                    }
                }
            }

            override fun onFailure(error: String) {
                Timber.e("Failed to fetch Dispose List: $error")
            }
        })
    }

    /**
     * isJump true opens the operation base screen with the fetched Operation; false or null
     * instead copies its examineNames into the plan row with the same id, and does nothing if
     * there is no such row.
     */
    private fun requestOperationDetail(operationId: String, treatmentInfo: Solution, isJump: Boolean? = false) {
        StudyService.fetchOperationDetail(
            patientRecord.moduleId,
            operationId,
            object : ApiCallback<Operation> {
                override fun onSuccess(data: Operation?) {
                    if (isJump == true) {
                        Intent(this@PatientZLParentActivity, PatientOperationBaseActivity::class.java).apply {
                            putExtra("OPERATION_ITEM", data)
                            putExtra("PATIENT_RECORD", patientRecord)
                            putExtra("TREATMENT", treatmentInfo)
                        }.also { intentTemp -> startActivity(intentTemp) }
                    } else {
                        data?.examineNames?.let { name ->
                            val index = itemsList.indexOfFirst { it.id == treatmentInfo.id }
                            if (index != -1) {
                                itemsList[index] = itemsList[index].copy(rightText = name)
                                runOnUiThread { adapter.setList(itemsList) }
                            }
                        }
                    }
                }

                override fun onFailure(error: String) {
                    Timber.e("Failed to fetch operation detail: $error")
                }
            }
        )
    }

    private fun requestEFormParent() {
        // Needs both a menu item and a non-blank opStage; otherwise no forms load. The local
        // typeStage shadows the field, which keeps its value.
        val item = treatmentMenuItem ?: return
        val typeStage = item.opStage?.takeIf { it.isNotBlank() } ?: return

        EFormService.fetchEFormParent(
            patientRecord.moduleId,
            typeStage,
            object : ApiCallback<List<OperationForm>> {
            override fun onSuccess(data: List<OperationForm>?) {
                data?.let {
                    // Stored so the row builder and the later position-based clicks read the same
                    // list.
                    eFormList = it as ArrayList<OperationForm>
                    loadEFormParentData()
                }
            }
            override fun onFailure(error: String) {
            }
        })
    }

    private fun requestTreatmentItemMenuList() {
        val item = treatment ?: return

        // Operation plans load study menus keyed by the operation id or uuid; other plans load
        // solution menus keyed by the plan id, and a blank id ends the call.
        if (item.isOperationDetail) {
            StudyService.fetchStudyMenuList(
                patientRecord.moduleId,
                item.operationIdOrUuid,
                object : ApiCallback<List<PubSolutionModuleMenu>> {
                    override fun onSuccess(data: List<PubSolutionModuleMenu>?) {
                        data?.let {
                            // Menus with a blank title are removed before rendering, since clicks
                            // find menus by title.
                            treatmentMenuItemList = ArrayList(it.filter { menu -> !menu.menuTitle.isNullOrBlank() })
                            loadOperationMenuData()
                        }
                    }

                    override fun onFailure(error: String) {
                    }
                })
            return
        }

        val solutionId = item.id?.takeIf { it.isNotBlank() } ?: return

        SolutionService.fetchPatientTreatmentMenuList(
            patientRecord.moduleId,
            solutionId,
            object : ApiCallback<List<PubSolutionModuleMenu>> {
            override fun onSuccess(data: List<PubSolutionModuleMenu>?) {
                data?.let {
                    treatmentMenuItemList = ArrayList(it.filter { menu -> !menu.menuTitle.isNullOrBlank() })
                    loadSolutionMenuData()
                }
            }

            override fun onFailure(error: String) {
            }
        })
    }

    /**
     * True for a matching opStage, one of several menuCode values, a "PG" stage whose code or
     * title matches, or one of two exact titles; a null menu is false.
     */
    private fun isEfficacyMenuItem(menu: PubSolutionModuleMenu?): Boolean {
        if (menu == null) return false
        val title = menu.menuTitle.orEmpty()
        val code = menu.menuCode.orEmpty()
        return menu.opStage == "LXPG" ||
            code == "postTreatment" ||
            code == "efficacy" ||
            code == "Efficacy" ||
            code == "LXPG" ||
            (menu.opStage == "PG" && (code == "postTreatment" || title.contains("疗效评"))) ||
            title == "疗效评价" ||
            title == "疗效评估"
    }

    /**
     * Matches the "Medicate" code or either of two exact titles.
     */
    private fun isOperationMedicationMenuItem(menu: PubSolutionModuleMenu): Boolean {
        val title = menu.menuTitle.orEmpty()
        return menu.menuCode == "Medicate" || title == "术中用药" || title == "用药记录"
    }

    /**
     * Both the operation and solution menu branches open the same opinion list for the given plan.
     */
    private fun openEfficacyPage(treatment: Solution?) {
        Intent(this, PatientOpinionListActivity::class.java).apply {
            putExtra("PATIENT_RECORD", patientRecord)
            putExtra("TREATMENT", treatment)
        }.also { intent ->
            startActivity(intent)
        }
    }

    private fun loadOperationMenuData() {
        val menuList = treatmentMenuItemList ?: return

        val items = menuList.map { menu ->
            val completionPercent = menu.completion ?: 0
            val desc = if (completionPercent > 0) {
                NumberFormatUtils.formatPercent(completionPercent / 100.0, fractionDigits = 0)
            } else {
                ""
            }
            // The "术中信息" menu gets no row; its entry stays in treatmentMenuItemList, which is why
            // clicks match by title, not position.
            if (menu.menuTitle != "术中信息") PatientDetailModel(menu.menuTitle, desc, showDivider = true, displayTitle = menuDisplayTitle(menu)) else null
        }.filterNotNull().map { item ->
            item.copy(iconRes = resolveDynamicIcon(this@PatientZLParentActivity, item.modelName, item.iconRes))
        }.withPositionFlags { item, isFirst, isLast, isInCard, showTopDivider ->
            item.copy(isFirstInCard = isFirst, isLastInCard=isLast, isFirstCard = isInCard, showTopDivider = showTopDivider)
        }

        runOnUiThread { adapter.setList(items) }
    }

    private fun loadSolutionMenuData() {
        val items = treatmentMenuItemList?.map { menu ->
            val completionPercent = menu.completion ?: 0
            val desc = if (completionPercent > 0) {
                NumberFormatUtils.formatPercent(completionPercent / 100.0, fractionDigits = 0)
            } else {
                ""
            }
            // Solution menus also drop the "follow" code, so the solution list shows no follow-up
            // row.
            if (menu.menuTitle != "术中信息" && menu.menuCode != "follow") {
                PatientDetailModel(menu.menuTitle, desc, showDivider = true, displayTitle = menuDisplayTitle(menu))
            } else {
                null
            }
        }?.filterNotNull().orEmpty().map { item ->
            item.copy(iconRes = resolveDynamicIcon(this@PatientZLParentActivity, item.modelName, item.iconRes))
        }.withPositionFlags { item, isFirst, isLast, isInCard, showTopDivider ->
            item.copy(isFirstInCard = isFirst, isLastInCard=isLast, isFirstCard = isInCard, showTopDivider = showTopDivider)
        }

        runOnUiThread { adapter.setList(items) }
    }

    private fun loadEFormParentData() {
        // Callers set eFormList before calling this, either from EFORM_LIST in onCreate or from
        // the parent-form fetch.
        val eForm = eFormList!!

        val items = eForm.map { item ->
            val completionPercent = item.completion ?: 0
            val desc = if (completionPercent > 0) {
                NumberFormatUtils.formatPercent(completionPercent / 100.0, fractionDigits = 0)
            } else {
                ""
            }

            // One row per form, in list order, so a row position maps straight to the same index
            // in eFormList on click.
            PatientDetailModel(item.formName, desc, showDivider = true)
        }.map { item ->
            item.copy(iconRes = resolveDynamicIcon(this@PatientZLParentActivity, item.modelName, item.iconRes))
        }.withPositionFlags { item, isFirst, isLast, isInCard, showTopDivider ->
            item.copy(isFirstInCard = isFirst, isLastInCard=isLast, isFirstCard = isInCard, showTopDivider = showTopDivider)
        }

        runOnUiThread { adapter.setList(items) }
    }

}
