/*
 * Shows one scale from an AI task result as an editable list and saves edits back through the task
 * result save call. onCreate reads the task and the scale from the intent and keeps a deep copy as
 * the baseline. loadData then builds the rows: four base fields, a banner, a header marker, and
 * the scale items ordered by showOrder. The adapter reports each edit to onFieldChanged, which
 * swaps in an updated copy of the scale and compares it with the baseline to show save and cancel
 * in place of back. Cancel restores the baseline; a successful save makes the saved scale the new
 * baseline.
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
import com.norlalor.model.Scale
import com.norlalor.model.ScaleItem
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultScaleActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var scale: Scale
    private lateinit var originalScale: Scale
    /**
     * Position of this scale in the task result's scales list. When it stays -1, saving replaces
     * no entry.
     */
    private var scaleIndex = -1
    /**
     * Holds three kinds of row: EfUiElementWithData for the base fields and the banner, the
     * "SCALE_HEADER" string, and ScaleItem objects.
     */
    private lateinit var eFormList: ArrayList<Any>
    private lateinit var adapter: BaselineAdapter
    /**
     * True while the edited scale differs from originalScale according to isScaleEqual.
     */
    private var isDataModified = false

    // 字段名到显示标题的映射
    private val fieldTitleMap by lazy {
        // The four entries match the four base rows built in loadData, and updateScaleItem uses
        // the map's size to find where item rows start, so adding a base field means keeping both
        // in step.
        mapOf(
            "scaleType" to getString(R.string.scale_english_name),
            "scaleName" to getString(R.string.scale_chinese_name),
            "scaleDate" to getString(R.string.assessment_time),
            "score" to getString(R.string.scale_total_score)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If either extra is missing or has the wrong type, onCreate returns before the list is
        // set up.
        taskData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA")
        } as? TaskData ?: return

        scale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SCALE", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SCALE")
        } as? Scale ?: return

        // The baseline holds its own copied items. isScaleEqual compares against it, and cancel
        // restores it.
        originalScale = deepCopyScale(scale)
        // indexOf matches by equals and finds the first equal scale. A null taskResult or null
        // scales list gives -1.
        scaleIndex = taskData.taskResult?.scales?.indexOf(scale) ?: -1

        adapter = BaselineAdapter(
            onValueChanged = { fieldKey, newValue ->
                onFieldChanged(fieldKey, newValue)
            }
        )
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        setupNavigationBar()
        loadData()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.scale)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun loadData() {
        // While this flag is set, onFieldChanged ignores callbacks, so values written into inputs
        // during binding are not taken as edits.
        adapter.isInitializing = true

        eFormList = ArrayList()

        // 基础字段：根据 scale 构造 EfUiElementWithData 列表
        val baseValues = arrayOf(
            scale.scaleType,
            scale.scaleName,
            scale.scaleDate,
            scale.score
        )
        val baseTitles = listOf<String>(
            "scaleType",
            "scaleName",
            "scaleDate",
            "score"
        )

        // Null values are shown as empty strings. For example, a null score gives an empty input
        // under the total score title.
        val baseList = baseValues.indices.map { index ->
            val value = baseValues[index] ?: ""
            val fieldType = baseTitles[index]

            // 显示标题取映射值，没有映射时用字段名
            val title = fieldTitleMap[fieldType] ?: fieldType
            val iconResId = HealthIconMatcher.getIconResourceId(this, fieldType)
            EfUiElementWithData(
                title = title,
                efType = "input",
                icon = iconResId,
                scaleValue = value
            )
        }.withPositionFlags { q, isFirst, isLast, isSingle, isMiddle ->
            q.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }
        eFormList.addAll(baseList)

        // 分隔行
        eFormList.add(
            EfUiElementWithData(
                title = getString(R.string.scale_items),
                efType = "bannerTitle"
            )
        )
        // 标题行
        eFormList.add("SCALE_HEADER")

        // 量表项（可编辑）
        val itemList = scale.items?.values?.sortedBy { it.showOrder ?: Int.MAX_VALUE }?.toMutableList() ?: mutableListOf()
        adapter.editableScaleItems = itemList
        eFormList.addAll(itemList)

        // Four base rows: scaleType, scaleName, scaleDate and score.
        adapter.baseFieldCount = baseList.size
        adapter.setList(eFormList)

        // The flag is cleared in a later main-thread message rather than right away, so bindings
        // triggered within this call still see it set.
        binding.rv.post {
            adapter.isInitializing = false
        }
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // Edits reported during initialization, or without a key, are dropped.
        if (adapter.isInitializing || fieldKey == null) return
        // 量表项字段：格式 SCALE|position|fieldName
        if (fieldKey.startsWith("SCALE|")) {
            val parts = fieldKey.split("|")
            // Keys with any other number of parts fall through and are tried as base field titles.
            if (parts.size == 3) {
                // A non-numeric position drops the edit without rechecking for changes.
                val position = parts[1].toIntOrNull() ?: return
                val field = parts[2]
                updateScaleItem(position, field, newValue ?: "")
                checkIfDataModified()
                return
            }
        }

        // Other keys are the base row titles and are matched against the same strings that
        // fieldTitleMap shows.
        updateScaleByFieldKey(fieldKey, newValue ?: "")
        checkIfDataModified()
    }

    private fun updateScaleItem(position: Int, field: String, value: String) {
        // With four base rows plus the banner and header, the offset is 6. Adapter position 6 is
        // the first item and position 8 the third; out-of-range positions change nothing.
        val baseFieldCount = fieldTitleMap.size + 2 // 2 for the banner title and SCALE_HEADER rows
        val itemIndex = position - baseFieldCount
        val items = getMutableItems()
        if (itemIndex in items.indices) {
            val item = items[itemIndex]
            // An unknown field leaves the item as it is. A non-numeric upDown becomes -1, abnormal
            // becomes 0 and valueType becomes null.
            val updatedItem = when (field) {
                "title" -> item.copy(title = value)
                "value" -> item.copy(value = value)
                "unit" -> item.copy(unit = value)
                "reference" -> item.copy(reference = value)
                "upDown" -> item.copy(upDown = value.toIntOrNull() ?: -1)
                "abnormal" -> item.copy(abnormal = value.toIntOrNull() ?: 0)
                "code" -> item.copy(code = value)
                "orgValue" -> item.copy(orgValue = value)
                "valueType" -> item.copy(valueType = value.toIntOrNull())
                else -> item
            }
            // items holds the same objects as scale.items, so the identity check below finds the
            // map entry for this row.
            items[itemIndex] = updatedItem
            // Rebuilds the map with every item under its own key, in the same order, so items
            // sharing a title are all kept and editing a title leaves the key as it was.
            val newItems = scale.items.orEmpty().mapValues { if (it.value === item) updatedItem else it.value }.toMutableMap()
            scale = scale.copy(items = newItems)
            // Keeps the adapter's list in the same sorted order with the updated item.
            adapter.editableScaleItems = items
        }
    }

    private fun getMutableItems(): MutableList<ScaleItem> {
        // Sorted as loadData shows them, so a row position picks the item shown in that row.
        return scale.items?.values?.sortedBy { it.showOrder ?: Int.MAX_VALUE }?.toMutableList() ?: mutableListOf()
    }

    private fun updateScaleByFieldKey(fieldKey: String, value: String) {
        // A key matching none of the four titles leaves scale unchanged.
        when (fieldKey) {
            getString(R.string.scale_english_name) -> scale = scale.copy(scaleType = value)
            getString(R.string.scale_chinese_name) -> scale = scale.copy(scaleName = value)
            getString(R.string.assessment_time) -> scale = scale.copy(scaleDate = value)
            getString(R.string.scale_total_score) -> scale = scale.copy(score = value)
        }
    }

    private fun checkIfDataModified() {
        isDataModified = !isScaleEqual(originalScale, scale)
        updateNavigationButtons(isDataModified)
    }

    private fun isScaleEqual(a: Scale, b: Scale): Boolean {
        if (a.scaleType != b.scaleType ||
            a.scaleName != b.scaleName ||
            a.scaleDate != b.scaleDate ||
            a.score != b.score) return false

        // Items are compared pairwise in map order. A null map and an empty map both count as no
        // items, so deepCopyScale turning null into an empty map is not seen as a change.
        val aItems = a.items?.values?.toList() ?: emptyList()
        val bItems = b.items?.values?.toList() ?: emptyList()
        if (aItems.size != bItems.size) return false

        for ((itemA, itemB) in aItems.zip(bItems)) {
            if (itemA.title != itemB.title ||
                itemA.code != itemB.code ||
                itemA.value != itemB.value ||
                itemA.unit != itemB.unit ||
                itemA.reference != itemB.reference ||
                itemA.upDown != itemB.upDown ||
                itemA.abnormal != itemB.abnormal ||
                itemA.valueType != itemB.valueType) {
                return false
            }
        }
        return true
    }

    private fun updateNavigationButtons(isModified: Boolean) {
        // A changed scale shows save (edit) and cancel and hides back; an unchanged one shows only
        // back.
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

    override fun onCancelButtonClick(view: View?) {
        super.onCancelButtonClick(view)
        // The restored scale is a fresh copy, so later edits never share item objects with the
        // baseline. loadData then rebuilds every row with initialization suppression on.
        scale = deepCopyScale(originalScale)
        loadData()
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)
        // Without a taskResult nothing is sent and the buttons stay as they are.
        val taskResult = taskData.taskResult ?: return
        // Only the scale at the position of the edited one is replaced; a null scales list stays
        // null.
        val newScales = taskResult.scales?.mapIndexed { index, it ->
            if (index == scaleIndex) scale else it
        }
        val fullCommit = TaskResultCommit.from(
            taskResult,
            scales = newScales
        )
        // Falls back to AppContext.getCurrentId() when the task has no moduleId.
        val moduleId = taskData.moduleId ?: AppContext.getCurrentId()

        // Captured now, so the baseline set on success is the scale that was sent, not one edited
        // while the request was pending.
        val savedScale = scale
        CdaService.taskResultSave(
            moduleId = moduleId,
            taskId = taskData.id,
            taskResultCommit = fullCommit,
            callback = object : ApiCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    // The callback is posted to the UI thread because it touches views and
                    // activity state.
                    runOnUiThread {
                        Toast.makeText(this@AIResultScaleActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                        // After a successful save the saved scale becomes the new baseline; edits
                        // made while the request was pending keep the buttons shown.
                        originalScale = savedScale.copy()
                        checkIfDataModified()
                    }
                }

                override fun onFailure(message: String) {
                    runOnUiThread {
                        // On failure the baseline is kept, so the save and cancel buttons stay
                        // shown.
                        Toast.makeText(this@AIResultScaleActivity, getString(R.string.toast_save_failed_space, message), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * Copies every item into a new map with the same keys and order. A null items map becomes an
     * empty mutable map.
     */
    private fun deepCopyScale(scale: Scale): Scale {
        val items = scale.items
        if (items != null) {
            val newMap = items.mapValues { it.value.copy() }.toMutableMap()
            return scale.copy(items = newMap)
        }
        return scale.copy(items = mutableMapOf<String, ScaleItem>())
    }

}
