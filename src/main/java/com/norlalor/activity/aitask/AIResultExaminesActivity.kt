/*
 * Shows one Examine from a TaskData as an editable list and saves the edits back into the task
 * result. loadData builds the rows: eight base fields as inputs, a section banner, then the
 * Examine's items sorted by showOrder. The adapter reports each edit to onFieldChanged, which
 * rebuilds `examine` as a new copy. It then compares that copy with a deep copy taken in onCreate
 * and swaps the back button for edit and cancel buttons. Cancel restores that copy and reloads the
 * list. Edit writes `examine` into the task result at examineIndex and sends it through
 * CdaService; on success it becomes the new baseline.
 */
package com.norlalor.activity.aitask

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Examine
import com.norlalor.model.ExamineItemAI
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable
import java.util.UUID

class AIResultExaminesActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var examine: Examine
    /**
     * Position of `examine` inside taskData.taskResult.examines, or -1 when it is not there;
     * onEditButtonClick uses it to pick which entry to replace.
     */
    private var examineIndex = -1
    private lateinit var adapter: BaselineAdapter
    /**
     * Rows handed to the adapter: base field rows, then one banner row, then the ExamineItemAI
     * objects themselves.
     */
    private lateinit var eFormList: ArrayList<Any>

    // 深拷贝用于检测数据是否被修改
    private lateinit var originalExamine: Examine

    /**
     * Updated only through checkIfDataModified and onCancelButtonClick.
     */
    private var isDataModified = false

    // 字段映射标题
    private val fieldTitleMap by lazy {
        // Its eight entries give the row titles in loadData. Its size also sets the row offset in
        // updateExamineItem, so a new base field has to be added here and in loadData's key list
        // together. It is lazy because getString needs the activity's resources.
        mapOf(
            "examType" to getString(R.string.exam_type),
            "examName" to getString(R.string.exam_name),
            "examDate" to getString(R.string.exam_date),
            "sampleType" to getString(R.string.sample_type),
            "bodyPart" to getString(R.string.site_1),
            "device" to getString(R.string.device),
            "imagingFindings" to getString(R.string.impression),
            "imagingConclusion" to getString(R.string.imaging_conclusion)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递的数据
        val taskDataExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA")
        }
        // If the extra is missing or is not a TaskData, onCreate stops here and the list and
        // adapter are never set up; the same happens for EXAMINE below.
        taskData = taskDataExtra as? TaskData ?: return
        val examineExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXAMINE", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXAMINE")
        }
        examine = examineExtra as? Examine ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.lab_results)

        // 深拷贝原始数据
        originalExamine = deepCopyExamine(examine)
        // indexOf compares with equals, so the deserialized Examine is found by value. If it is
        // not found, or examines is null, the index stays -1 and a save leaves every examine
        // unchanged.
        examineIndex = taskData.taskResult?.examines?.indexOf(examine) ?: -1

        // 初始化适配器
        adapter = BaselineAdapter { key, value -> onFieldChanged(key, value) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        setupNavigationBar()
        loadData()
        // Runs after the R.string.lab_results title was set above, so the nav title ends up as
        // taskData.title.
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text =
            TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.lab_results)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        // 在开始初始化adapter
        adapter.isInitializing = true

        // 创建列表
        eFormList = ArrayList()

        // 基础字段：key 与对应的值
        val keysWithValues = listOf(
            "examType" to examine.examType,
            "examName" to examine.examName,
            "examDate" to examine.examDate,
            "sampleType" to examine.sampleType,
            "bodyPart" to examine.bodyPart,
            "device" to examine.device,
            "imagingFindings" to examine.imagingFindings,
            "imagingConclusion" to examine.imagingConclusion
        )
// 保持原顺序
        val baseItems = keysWithValues.map { (fieldKey, value) ->
            val title = fieldTitleMap[fieldKey] ?: fieldKey
            // The icon is looked up by the field key, not by the localized title.
            val icon = HealthIconMatcher.getIconResourceId(this, fieldKey)
            EfUiElementWithData(
                uiTitle = title,
                efType = "input",
                efInput = value ?: "",  // null 填为空字符串
                uiIconResId = icon
            )
        }.withPositionFlags { item, isFirst, isLast, isOnly, isMiddle ->
            item.copy(isFirst = isFirst, isLast = isLast, isOnly = isOnly, isMiddle = isMiddle)
        }
        // Base rows take positions 0 to 7, so the banner is at 8 and the first item row is at 9.
        eFormList.addAll(baseItems)

        // 添加分隔标题
        eFormList.add(
            EfUiElementWithData(
                uiTitle = getString(R.string.exam_items),
                efType = "bannerTitle",
            )
        )

        // 从map取出检验项目，排序列表
        val rawItems = examine.items?.values
            ?.sortedBy { it.showOrder ?: Int.MAX_VALUE }
            ?.toMutableList() ?: mutableListOf()

        // 设置适配器内部的editableExamineItems
        adapter.setEditableExamineItems(rawItems)

        // 添加检验项目
        eFormList.addAll(rawItems)
        // Equals fieldTitleMap.size while both hold the same eight keys.
        adapter.baseFieldCount = baseItems.size

        // 调用setList
        adapter.setList(eFormList)

        // 在列表提交后结束初始化
        binding.rv.post {
            // post runs this after the work already queued on the view, so change events fired
            // while the new list is bound are ignored by onFieldChanged.
            adapter.isInitializing = false
        }
    }

    private fun setupNavigationBar() {
        // Starts in the unmodified state: only back is shown, as updateNavigationButtons(false)
        // would set it.
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /** 输入变化回调 */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // 初始化期间忽略所有变化事件
        if (adapter.isInitializing) return
        if (fieldKey == null) return

        // Item keys have the form EXAM|position|field. A key with a non-numeric position is
        // dropped. A key that does not split into exactly three parts falls through to base-field
        // handling.
        if (fieldKey.startsWith("EXAM|")) {
            val segs = fieldKey.split("|")
            if (segs.size == 3) {
                val position = segs[1].toIntOrNull()
                val field = segs[2]
                if (position != null) {
                    // A null value is treated as an empty string, which for upDown or abnormal
                    // falls back to that field's default number.
                    updateExamineItem(position, field, newValue ?: "")
                    checkIfDataModified()
                }
                return
            }
        }

        updateExamineByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    /**
     * Example: position 10 gives 10 - (8 + 1) = 1, the second item by showOrder. Positions 0 to 8
     * give negative indexes and are ignored.
     */
    private fun updateExamineItem(index: Int, field: String, value: String) {
        // index 是 adapter 里的 position
        // 需要减去基础字段数量才能映射到实际的 items 列表位置
        val actualIndex = index - (fieldTitleMap.size + 1) // +1 是因为有‘检验项目’标题栏。
        val entries = examine.items?.entries
            ?.sortedBy { it.value.showOrder ?: Int.MAX_VALUE } ?: emptyList()
        val items = entries.map { it.value }.toMutableList()

        if (actualIndex in items.indices) {
            var item = items[actualIndex]
            // Unparsable numbers become -1 for upDown and 0 for abnormal. An unknown field name
            // keeps the item as it was.
            item = when (field) {
                "title" -> item.copy(title = value)
                "code" -> item.copy(code = value)
                "value" -> item.copy(value = value)
                "unit" -> item.copy(unit = value)
                "reference" -> item.copy(reference = value)
                "upDown" -> item.copy(upDown = value.toIntOrNull() ?: -1)
                "abnormal" -> item.copy(abnormal = value.toIntOrNull() ?: 0)
                else -> item
            }
            items[actualIndex] = item

            // 关键：把修改同步回 examine
            val newMap = examine.items?.toMutableMap() ?: mutableMapOf()
            // Replacing an existing key keeps its place in the copied map, so later sorts and
            // comparisons keep the same order.
            newMap[entries[actualIndex].key] = item
            // A new map and a new Examine are built instead of changing the old ones, so
            // originalExamine keeps its own items.
            examine = examine.copy(items = newMap)

            // 同步更新adapter的数据源
            adapter.setEditableExamineItems(items)
        }
    }

    private fun getMutableItems(): MutableList<ExamineItemAI> {
        return examine.items?.values?.toMutableList() ?: mutableListOf()
    }

    /** 被编辑字段映射到Examine模型 */
    private fun updateExamineByFieldKey(fieldKey: String, value: String) {
        // The key is matched against the same localized titles that loadData gave the rows. An
        // unmatched key leaves `examine` as it is.
        examine = when (fieldKey) {
            getString(R.string.exam_type) -> examine.copy(examType = value)
            getString(R.string.exam_name) -> examine.copy(examName = value)
            getString(R.string.exam_date) -> examine.copy(examDate = value)
            getString(R.string.sample_type) -> examine.copy(sampleType = value)
            getString(R.string.site_1) -> examine.copy(bodyPart = value)
            getString(R.string.device) -> examine.copy(device = value)
            getString(R.string.impression) -> examine.copy(imagingFindings = value)
            getString(R.string.imaging_conclusion) -> examine.copy(imagingConclusion = value)
            else -> examine
        }
    }

    /** 检查当前数据是否被修改 */
    private fun checkIfDataModified() {
        isDataModified = !isExamineEqual(originalExamine, examine)
        updateNavigationButtons(isDataModified)
    }

    /** 比较两个Examine对象 */
    private fun isExamineEqual(a: Examine, b: Examine): Boolean {
        // Compares only the displayed fields. Any difference, including an empty string against
        // null, counts as a change.
        if (a.examType != b.examType ||
            a.examName != b.examName ||
            a.examDate != b.examDate ||
            a.sampleType != b.sampleType ||
            a.bodyPart != b.bodyPart ||
            a.device != b.device ||
            a.imagingFindings != b.imagingFindings ||
            a.imagingConclusion != b.imagingConclusion
        ) {
            return false
        }

        // 比较 items 列表
        val aItems = a.items?.values?.toList() ?: emptyList()
        val bItems = b.items?.values?.toList() ?: emptyList()
        if (aItems.size != bItems.size) return false

        // Items are paired in map order, not by key or showOrder. This works because edits keep
        // every key in its place. showOrder is not compared.
        for ((ai, bi) in aItems.zip(bItems)) {
            if (ai.title != bi.title ||
                ai.code != bi.code ||
                ai.value != bi.value ||
                ai.unit != bi.unit ||
                ai.reference != bi.reference ||
                ai.upDown != bi.upDown ||
                ai.abnormal != bi.abnormal
            ) {
                return false
            }
        }
        return true
    }

    /** 更新导航栏按钮状态 */
    private fun updateNavigationButtons(isModified: Boolean) {
        // While edits are pending, back is hidden, so the user has to save or cancel.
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

    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // 恢复到修改前的原始值
        examine = deepCopyExamine(originalExamine)
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // 创建保存用的数据模型和回调处理
        val currentTaskResult = taskData.taskResult ?: return
        // 使用当前修改后的 examine 对象替换掉列表中同一位置原来的 examine
        val updatedExamines = currentTaskResult.examines?.mapIndexed { index, oldExamine ->
            if (index == examineIndex) {
                examine  // 替换成修改后的示例
            } else {
                oldExamine
            }
        }

        val taskResultForCommit = TaskResultCommit.from(
            raw = currentTaskResult,
            examines = updatedExamines  // 使用更新后的列表
        )

        // Falls back to AppContext.currentId when the task has no module id.
        val moduleId = taskData.moduleId ?: AppContext.currentId
        // Captured now, so the baseline set on success is what was sent, even if more edits happen
        // before the reply.
        val savedExamine = examine
        CdaService.taskResultSave(moduleId, taskData.id, taskResultForCommit, object: ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                // UI work in both callbacks is posted to the main thread, because Toasts and view
                // changes must run there.
                runOnUiThread {
                    Toast.makeText(this@AIResultExaminesActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                    // 更新原始数据以反映新的保存状态
                    originalExamine = savedExamine.copy()
                    // Buttons return to the unmodified state unless edits were made while the save
                    // was in progress.
                    checkIfDataModified()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@AIResultExaminesActivity, getString(R.string.toast_save_failed_space, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /** 深拷贝 Examine 对象 */
    private fun deepCopyExamine(ex: Examine): Examine {
        // Each item is copied into a new mutable map, so the two Examines share no map or item
        // objects.
        val copyItems = ex.items?.mapValues { it.value.copy() }?.toMutableMap() ?: mutableMapOf()

        return ex.copy(items = copyItems)
    }
}
