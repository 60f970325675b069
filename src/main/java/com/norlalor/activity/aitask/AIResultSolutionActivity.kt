/*
 * Shows one AI-extracted solution from a task as five editable input rows and saves edits back
 * into the task result. onCreate reads the task, the solution and its linked documents from the
 * intent extras and keeps a copy of the solution as a baseline. It then builds the rows through
 * loadData. Each edit from the adapter goes through onFieldChanged, which rewrites the matching
 * field of solution and compares it with the baseline to swap the back button for the save and
 * cancel buttons. Cancel restores the baseline, while save sends the updated solutions list to the
 * server and, on success, makes the saved solution the new baseline.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.activity.cda.ViewCDADocumentOriginPdfActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.AIValue
import com.norlalor.model.AiSolution
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultSolutionActivity : BaseActivity() {
    /**
     * Maps each solution field key to its localized row title; built lazily so getString runs on
     * first use rather than at construction.
     */
    private val fieldTitleMap by lazy {
        mapOf(
            "name" to getString(R.string.plan_name),
            "categoryName" to getString(R.string.plan_category),
            "typeName" to getString(R.string.plan_type),
            "startTime" to getString(R.string.ai_start),
            "endTime" to getString(R.string.ai_end_time)
        )
    }
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: BaselineAdapter
    /**
     * Documents linked to the solution; a source click looks up a row's sourceDocumentId here by
     * documentId. Empty when the extra is missing or is not a list.
     */
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    /**
     * Recreated on every loadData call, so reloading after cancel replaces the rows instead of
     * appending to them.
     */
    private lateinit var eFormList: ArrayList<Any>
    private lateinit var taskData: TaskData
    /**
     * Working copy, replaced with a new copy on each edit; originalSolution below is the baseline
     * it is compared against, set in onCreate and after each successful save.
     */
    private lateinit var solution: AiSolution
    private var isDataModified = false
    private lateinit var originalSolution: AiSolution

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 获取传递过来的 TaskData 和 Solution 对象
        val taskDataExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        }
        
        if (taskDataExtra != null) {
            taskData = taskDataExtra
        } else {
            // Without task data the activity keeps the empty inflated layout, and the adapter and
            // other lateinit fields stay unset. The same holds below when the solution extra is
            // absent.
            return
        }
        
        val solutionExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SOLUTION", Serializable::class.java) as? AiSolution
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SOLUTION") as? AiSolution
        }
        
        if (solutionExtra != null) {
            solution = solutionExtra
            
            // 获取 DocumentLinkResult 列表
            documentLinkResultList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("UNCHECKED_CAST")
                intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult> ?: emptyList()
            } else {
                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult> ?: emptyList()
            }
            
            // 初始化原始solution用于取消操作
            originalSolution = solution.copy()

            // The adapter reports each edit as a key and a new value; onFieldChanged applies it to
            // solution.
            adapter = BaselineAdapter { fieldKey, newValue ->
                onFieldChanged(fieldKey, newValue)
            }

            // 设置点击监听器
            adapter.setSourceClickListener(object : BaselineAdapter.OnSourceClickListener {
                override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
                    // 查找对应的 DocumentLinkResult
                    val documentLinkResult = documentLinkResultList.find { it.documentId == sourceDocumentId }

                    if (documentLinkResult != null) {
                        val intent = Intent(
                            this@AIResultSolutionActivity,
                            ViewCDADocumentOriginPdfActivity::class.java
                        ).apply {
                            putExtra("AI_DOC", documentLinkResult)
                        }
                        startActivity(intent)
                    } else {
                        // 如果没有找到文档，显示提示信息
                        Toast.makeText(this@AIResultSolutionActivity, getString(R.string.source_documents_not_found), Toast.LENGTH_SHORT).show()
                    }
                }
            })

            binding.rv.layoutManager = LinearLayoutManager(this)
            binding.rv.adapter = adapter

            // Runs after the adapter is attached to the RecyclerView, so setList in loadData fills
            // the visible list.
            setupNavigationBar()
            loadData()
            setupNav()
        }
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // With no selected district the subtitle gets null and shows no text.
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName

        // 设置HeaderView标题和内容
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.treatment)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }


    private fun loadData() {
        eFormList = ArrayList()

        // 构建数据列表
        val data = mutableListOf<Any>()

        // Read in this fixed order; a null AIValue produces a row with an empty value and empty
        // source.
        val fieldValues = listOf<AIValue?>(
            solution.name,
            solution.categoryName,
            solution.typeName,
            solution.startTime,
            solution.endTime
        )

        // Must stay in the same order as fieldValues; the two lists are paired by index.
        val keys = listOf("name", "categoryName", "typeName", "startTime", "endTime")

        for ((index, item) in fieldValues.withIndex()) {
            val fieldKey = keys[index]
            // 使用映射表获取标题
            val fieldTitle = fieldTitleMap[fieldKey] ?: fieldKey
            val fieldName = CommonUtils.camelToLowerUnderscore(fieldKey)
            // The icon is looked up by a name derived from the field key with
            // CommonUtils.camelToLowerUnderscore.
            val icon = HealthIconMatcher.getIconResourceId(this, fieldName)

            val value = item?.value ?: ""
            // Stored as the row's sourceDocumentId, which onSourceClick compares against
            // documentId, so a row opens a document only when its source text equals a linked
            // document's id.
            val sourceText = item?.sourceText ?: ""
            val confidanceMap = item?.confidence

            data.add(
                EfUiElementWithData(
                    type = "input",
                    title = fieldTitle, // 使用映射后的标题
                    value = value,
                    icon = icon,
                    sourceDocumentId = sourceText,
                    confidenceMap = confidanceMap
                )
            )
        }

        // Rows are built before their place in the list is known, so each one is copied with the
        // position flags withPositionFlags passes in. The cast holds because only
        // EfUiElementWithData rows are added above.
        val items = data.withPositionFlags { item, isFirst, isLast, isTop, isBottom ->
            (item as EfUiElementWithData).copy(
                isFirst = isFirst,
                isLast = isLast,
                isFirstSection = isTop,
                isLastSection = isBottom
            )
        }

        eFormList.addAll(items)

        adapter.setList(eFormList)
    }

    private fun setupNavigationBar() {
        // 设置导航栏按钮
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE

        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // A null key is ignored; a null value is applied as an empty string.
        if (fieldKey == null) return

        // 更新对应的AiSolution字段
        updateSolutionByFieldKey(fieldKey, newValue ?: "")
        
        // 检查数据是否被修改
        checkIfDataModified()
    }

    /**
     * Branches compare against the localized titles, not the keys in fieldTitleMap, so only a
     * string equal to one of the five titles changes solution; anything else leaves it as is.
     */
    private fun updateSolutionByFieldKey(fieldTitle: String, value: String) {
        when (fieldTitle) {
            getString(R.string.plan_name) -> { // 预案名称
                solution = solution.copy(name = createOrCopy(solution.name, value))
            }
            getString(R.string.plan_category) -> { // 预案分类
                solution = solution.copy(categoryName = createOrCopy(solution.categoryName, value))
            }
            getString(R.string.plan_type) -> { // 预案类型
                solution = solution.copy(typeName = createOrCopy(solution.typeName, value))
            }
            getString(R.string.ai_start) -> { // 开始时间
                solution = solution.copy(startTime = createOrCopy(solution.startTime, value))
            }
            getString(R.string.ai_end_time) -> { // 结束时间
                solution = solution.copy(endTime = createOrCopy(solution.endTime, value))
            }
        }
    }

    private fun createOrCopy(field: AIValue?, newValue: String): AIValue {
        // An existing AIValue keeps its other properties and changes only value; a missing one
        // becomes a new AIValue with only the value set.
        return if (field != null) field.copy(value = newValue) else AIValue(null, newValue, null, null)
    }

    private fun checkIfDataModified() {
        // 检查数据是否被修改
        val isModified = !isSolutionEqual(originalSolution, solution)
        isDataModified = isModified
        updateNavigationButtons(isModified)
    }
    
    /**
     * Only the value strings count, so confidence or source changes are ignored. Editing a name
     * from "A" to "B" marks the data modified, and editing it back to "A" clears the flag. A field
     * that was null and is edited to "" compares null with "" and counts as modified.
     */
    private fun isSolutionEqual(a: AiSolution, b: AiSolution): Boolean {
        // 比较所有字段是否相等
        return a.name?.value == b.name?.value &&
               a.categoryName?.value == b.categoryName?.value &&
               a.typeName?.value == b.typeName?.value &&
               a.startTime?.value == b.startTime?.value &&
               a.endTime?.value == b.endTime?.value
    }
    
    /**
     * ivEdit acts as the save button here and is shown, together with cancel, only while the data
     * differs from the baseline.
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        // 根据数据是否被修改更新导航栏按钮状态
        if (isModified) {
            // 数据被修改，显示保存和取消按钮，隐藏返回按钮
            binding.navigationBar.ivEdit.visibility = View.VISIBLE
            binding.navigationBar.ivBack.visibility = View.GONE
            binding.navigationBar.ivCancel.visibility = View.VISIBLE
        } else {
            // 数据未被修改，隐藏保存和取消按钮，显示返回按钮
            binding.navigationBar.ivEdit.visibility = View.GONE
            binding.navigationBar.ivBack.visibility = View.VISIBLE
            binding.navigationBar.ivCancel.visibility = View.GONE
        }
    }
    
    override fun onCancelButtonClick(view: View?) {
        super.onCancelButtonClick(view)
        // 取消操作，恢复到原始数据
        solution = originalSolution.copy()
        loadData() // 重新加载数据
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View?) {
        super.onEditButtonClick(view)
        
        // Without a task result nothing is sent and no message is shown.
        val taskResult = taskData.taskResult ?: return
        
        // 更新 solutions 列表中的 solution
        val updatedSolutions = taskResult.solutions?.map { wrapper ->
            if (wrapper.solution?.solutionId == solution.solutionId) {
                wrapper.copy(solution = solution)
            } else {
                wrapper
            }
        }
        
        // 使用 from 方法保存任务结果
        val saveData = TaskResultCommit.from(taskResult, solutions = updatedSolutions)
        
        // Falls back to AppContext.getCurrentId() when the task has no module id.
        val moduleId = taskData.moduleId ?: AppContext.getCurrentId()
        // Captured now so the baseline becomes exactly what was sent, even if the user edits again
        // before the callback. checkIfDataModified then reflects any such later edits.
        val savedSolution = solution
        CdaService.taskResultSave(
            moduleId,
            taskData.id,
            saveData,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // UI work is posted with runOnUiThread, so the callback may arrive on any
                    // thread.
                    runOnUiThread {
                        Toast.makeText(this@AIResultSolutionActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                        // 更新原始solution为已保存的solution，重新判断修改标志
                        originalSolution = savedSolution.copy()
                        checkIfDataModified()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // On failure the baseline and buttons stay as they are, so the edits
                        // remain and saving can be retried.
                        Toast.makeText(this@AIResultSolutionActivity, getString(R.string.toast_save_failed_space, error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
    
    // Helper method to get sourceDocumentId by field title
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // 根据字段标题找到对应的字段键
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key
        
        return when (fieldKey) {
            "name" -> solution.name?.sourceDocumentId
            "categoryName" -> solution.categoryName?.sourceDocumentId
            "typeName" -> solution.typeName?.sourceDocumentId
            "startTime" -> solution.startTime?.sourceDocumentId
            "endTime" -> solution.endTime?.sourceDocumentId
            else -> null
        }
    }
}
