/*
 * Shows one drug disposal of a treatment as an editable form list and saves it. onCreate reads the
 * patient record, disposal, title and treatment from the intent and keeps a copy of the disposal
 * as the baseline. loadData then builds the rows: two date fields, a banner, then the drug
 * entries. Each edit from the adapter goes through onFieldChanged, which swaps currentDisposeItem
 * for an updated copy and compares it with the baseline to toggle the save and cancel buttons.
 * Cancel restores the baseline and rebuilds the rows, and a successful save makes the current data
 * the new baseline.
 */
package com.norlalor.activity.patient

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Solution
import com.norlalor.model.SolutionDispose
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

/**
 * 患者疗案药物处置详情页面（Drug Therapy 处置详情）
 * 
 * 功能：
 * - 展示并编辑单条药物处置的基本信息与药品列表
 * - 使用项目内 Baseline/Form 组件体系（BaselineAdapter + 多类型 ViewHolder）
 */
class PatientSolutionDrugsActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter
    /**
     * Rebuilt from scratch by every loadData call; updateDrugItemAt relies on drug rows starting
     * at position 3 of this list.
     */
    private lateinit var eFormList: ArrayList<Any>

    // 当前编辑的数据
    private lateinit var currentDisposeItem: SolutionDispose
    /**
     * Baseline for change detection, set in onCreate and replaced only after a successful save.
     */
    private lateinit var originalDisposeItem: SolutionDispose
    private lateinit var patientRecord: DiseaseRecord

    // 是否已修改
    private var isDataModified = false
    /** 由 CRAB_TITLE 传入的标题 */
    private lateinit var crabTitle: String

    // 所属疗案（由 TREATMENT 传入）
    private var treatment: Solution? = null

    // 字段标题映射
    private val fieldTitleMap by lazy {
        // Keys absent from this map fall back to the raw key as the row title in loadData.
        mapOf(
            "disposeTime" to AppStrings.get(R.string.dialog_new_system_treatment_start_time),
            "stopMedicationDate" to AppStrings.get(R.string.i18n_end_time)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化 ViewBinding
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递的数据
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        currentDisposeItem = intent.getSerializableExtra("disposeItem") as SolutionDispose
        crabTitle = intent.getStringExtra("CRAB_TITLE") ?: ""
        treatment = intent.getSerializableExtra("TREATMENT") as? Solution

        // 复制原始数据用于比较
        originalDisposeItem = currentDisposeItem.copy()

        // 初始化适配器
        adapter = BaselineAdapter { fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }

        // 设置 RecyclerView
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        FormPageScrollHelper.attach(
            binding.rv,
            binding.headerView.root,
            adapter,
            binding.navigationBar.root
        )

        // 设置导航栏
        setupNavigationBar()
        // 加载数据
        loadData()
    }

    /**
     * Builds rows in a fixed order: disposeTime, stopMedicationDate, the drug banner, then each
     * drug. Changing this order or count breaks the index offset in updateDrugItemAt.
     */
    private fun loadData() {
        eFormList = ArrayList()

        // 1. 处置基本信息字段
        val fields = listOf(
            Pair(currentDisposeItem.disposeTime, "disposeTime"),
            Pair(currentDisposeItem.stopMedicationDate, "stopMedicationDate")
        )

        // Each date becomes an input row whose icon is looked up from the underscore form of its
        // key; a null date is shown as an empty string.
        val basicInfoItems = fields.map { (value, fieldKey) ->
                val title = fieldTitleMap[fieldKey] ?: fieldKey
                val fieldCode = CommonUtils.camelToLowerUnderscore(fieldKey)
                val iconResId = HealthIconMatcher.getIconResourceId(this@PatientSolutionDrugsActivity, fieldCode)
                EfUiElementWithData(
                    elementTitle = title,
                    elementMode = "input",
                    elementData = "",
                    ef_element_def_order = null,
                    iconResId = iconResId,
                    currentValue = value ?: ""
                )
            }.withPositionFlags { item, isFirst, isLast, isOnly, isMiddle ->
                item.copy(isFirst = isFirst, isLast = isLast, isOnly = isOnly, isMiddle = isMiddle)
            }
        // The position flags set on these two rows come only from their place within the date
        // group, not within the whole list.
        eFormList.addAll(basicInfoItems)

        // 2. 添加"药物信息"横幅
        val drugBanner = EfUiElementWithData(
            elementTitle = AppStrings.get(R.string.i18n_drug_information),
            elementMode = "bannerTitle"
        )
        eFormList.add(drugBanner)

        // 3. 药品列表
        val drugs = currentDisposeItem.drugs ?: emptyList()
        // Drug objects are added as rows themselves, so the adapter renders them by type; a null
        // drug list adds no rows after the banner.
        eFormList.addAll(drugs)

        // 设置数据到适配器
        adapter.setList(eFormList)
    }

    /**
     * Runs after binding is set and the intent extras are read, since it uses patientRecord and
     * treatment.
     */
    private fun setupNavigationBar() {
        // 初次进入只显示返回，编辑与取消按钮在有修改时显示
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE

        // 主标题：患者姓名；副标题：药物处置信息
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = AppStrings.get(R.string.drug_therapy_title)

        // 头部视图：标题为疗案类型名+时间，隐藏内容行
        binding.headerView.root.visibility = View.VISIBLE
        // The header shows the treatment type name directly followed by its time, with no
        // separator.
        binding.headerView.tvTitle.text = treatment!!.typeName + treatment!!.solutionTime
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * 字段分发：药品字段以 "DRUG_ITEM|索引|字段" 形式传入，其余为处置基本信息字段
     */
    private fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // A null newValue is treated as an empty string below, so clearing a field and a null
        // value behave the same.
        if (fieldKey == null) return

        if (fieldKey.startsWith("DRUG_ITEM|")) {
            val parts = fieldKey.split("|")
            if (parts.size == 3) {
                // For example "DRUG_ITEM|4|dose" splits into three parts and calls
                // updateDrugItemAt(4, "dose", value). A non-numeric index returns here without
                // rechecking modification, and any other part count falls through with no change.
                val globalIndex = parts[1].toIntOrNull() ?: return
                val field = parts[2]
                updateDrugItemAt(globalIndex, field, newValue ?: "")
            }
        } else {
            // 处置基本信息字段（disposeTime / stopMedicationDate）
            updateDisposeItemByFieldKey(fieldKey, newValue ?: "")
        }

        // Runs after every accepted key, so the buttons always reflect the latest comparison with
        // the baseline.
        checkIfDataModified()
    }

    private fun updateDisposeItemByFieldKey(fieldKey: String, value: String) {
        // 处置基本信息字段
        when (fieldKey) {
            // The key is matched against the localized titles, not against "disposeTime" or
            // "stopMedicationDate". Any key matching neither leaves the item unchanged, and an
            // empty value is stored as null.
            AppStrings.get(R.string.dialog_new_system_treatment_start_time) -> 
                currentDisposeItem = currentDisposeItem.copy(disposeTime = value.ifEmpty { null })
            AppStrings.get(R.string.i18n_end_time) -> 
                currentDisposeItem = currentDisposeItem.copy(stopMedicationDate = value.ifEmpty { null })
        }
    }

    /**
     * Maps a list position to a drug index by subtracting the three rows before the drugs; for
     * example, position 4 updates drugs[1].
     */
    private fun updateDrugItemAt(globalIndex: Int, field: String, value: String) {
        // 计算在 eFormList 中的索引：基本信息2项 + 药物信息横幅1项 = 3项后开始是药品列表
        val drugIndexInList = globalIndex - 3
        
        // toMutableList builds a new list, so the baseline's drug list is never mutated through
        // the shared copy.
        val drugs = currentDisposeItem.drugs?.toMutableList() ?: return
        // Out-of-range indexes, such as 2 (the banner) or anything past the last drug, are
        // ignored.
        if (drugIndexInList < 0 || drugIndexInList >= drugs.size) return

        val drug = drugs[drugIndexInList]
        // An unparsable dose such as "abc" becomes null, while "2.5" becomes 2.5; unknown field
        // names return the drug unchanged.
        val updatedDrug = when (field) {
            "drugName" -> drug.copy(drugName = value)
            "dose" -> drug.copy(dose = value.toDoubleOrNull())
            "doseUnit" -> drug.copy(doseUnit = value)
            "frequency" -> drug.copy(frequency = value)
            "duration" -> drug.copy(duration = value)
            else -> drug
        }
        
        drugs[drugIndexInList] = updatedDrug
        currentDisposeItem = currentDisposeItem.copy(drugs = drugs)
    }

    /**
     * 检查数据是否已修改（仅控制编辑 / 关闭按钮显隐）
     */
    private fun checkIfDataModified() {
        // Only visibility depends on this flag; nothing else reads isDataModified.
        isDataModified = !isDisposeItemEqual(originalDisposeItem, currentDisposeItem)
        updateNavigationButtons(isDataModified)
    }

    /**
     * 比较两个处置对象是否相等
     */
    private fun isDisposeItemEqual(a: SolutionDispose, b: SolutionDispose): Boolean {
        // Equality covers only the two dates and five drug fields, so changes to any other
        // property are not counted as modifications.
        if (a.disposeTime != b.disposeTime ||
            a.stopMedicationDate != b.stopMedicationDate) {
            return false
        }

        // 比较药品列表
        val drugsA = a.drugs ?: emptyList()
        val drugsB = b.drugs ?: emptyList()

        // A null list and an empty list compare as equal, because both are normalised to empty
        // above.
        if (drugsA.size != drugsB.size) return false

        for (i in drugsA.indices) {
            val drugA = drugsA[i]
            val drugB = drugsB[i]
            // Drugs are compared position by position, so a reordered but otherwise identical list
            // counts as modified.
            if (drugA.drugName != drugB.drugName ||
                drugA.dose != drugB.dose ||
                drugA.doseUnit != drugB.doseUnit ||
                drugA.frequency != drugB.frequency ||
                drugA.duration != drugB.duration) {
                return false
            }
        }

        return true
    }

    /**
     * 根据是否修改更新导航按钮
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        // While modified, the edit and cancel buttons replace back, so the user must save or
        // cancel before leaving through the bar.
        if (isModified) {
            binding.navigationBar.ivEdit.visibility = View.VISIBLE
            binding.navigationBar.ivBack.visibility = View.GONE
            binding.navigationBar.ivCancel.visibility = View.VISIBLE
        } else {
            binding.navigationBar.ivEdit.visibility = View.GONE
            binding.navigationBar.ivBack.visibility = View.VISIBLE
            binding.navigationBar.ivCancel.visibility = View.GONE
        }
    }

    /**
     * The reset must precede loadData, because loadData rebuilds the rows from currentDisposeItem.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // 重置为原始数据
        currentDisposeItem = originalDisposeItem.copy()
        loadData() // 重新加载数据
        isDataModified = false
        updateNavigationButtons(false)
    }

    /**
     * Sends the whole current disposal for the patient's module. The baseline is updated only in
     * onSuccess, so after a failure the buttons stay in modified state.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)

        // 保存当前处置数据
        PatientCenterService.savePatientEForm(
            patientRecord.moduleId,
            "",
            "",
            "",
            "no",
            null,
            currentDisposeItem,
            callback = object :
                ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // runOnUiThread makes the Toast and the view changes run on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread {
                        Toast.makeText(
                            this@PatientSolutionDrugsActivity,
                            AppStrings.get(R.string.save_success),
                            Toast.LENGTH_SHORT
                        ).show()

                        // 更新原始数据为当前数据
                        originalDisposeItem = currentDisposeItem.copy()

                        // The rows are not rebuilt, since they already show the saved values.
                        isDataModified = false
                        updateNavigationButtons(false)
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // The error text from the service is shown as it is.
                        Toast.makeText(this@PatientSolutionDrugsActivity, error, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        )
    }

    /**
     * 获取编辑后的处置对象（供外部保存时使用）
     */
    fun getEditedDisposeItem(): SolutionDispose {
        // Returns the live current object, reflecting all edits made so far, saved or not.
        return currentDisposeItem
    }
}
