/*
 * Shows a four-step bottom sheet that collects a data access request and submits it through
 * DatasetService. Step 1 reads a title, reason and validity dates. Step 2 builds nested AND/OR
 * condition groups, which generateCondition turns into a query string. Step 3 loads a field tree
 * from DatasetService and records the checked nodes. Step 4 lets one file be picked and then
 * either uploads it or calls datasetApply directly. The public fields are filled step by step and
 * read together when datasetApply sends the request. Condition groups are tracked in
 * groupHierarchy, keyed by their LinearLayout, and all background work runs in popupScope, which
 * onDestroy cancels.
 */
package com.norlalor.views

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.AppContext
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.clinicalDb.dataAuth.views.TreeRecyclerViewAdapter
import com.norlalor.model.DataNodeRecord
import com.norlalor.model.Field
import com.norlalor.model.Group
import com.norlalor.model.LoadTreeRecord
import com.norlalor.model.SelectDataNode
import com.norlalor.model.SelectItemRecord
import com.norlalor.model.TreeItem
import com.norlalor.utils.FileUtils
import com.norlalor.utils.format.NumberFormatUtils
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 多级申请步骤弹窗
 */
class ApplyMultiStepPopup(
    context: Context,
    val selectedIds: List<String>,
    private val fileSelectedListener: OnFileSelectedListener? = null
) : BottomPopupView(context) {

    /**
     * When set, openFileSelector launches the chooser through it. When null, the picker falls back
     * to startActivityForResult with REQUEST_CODE_FILE_SELECT, and that result reaches the popup
     * only if it is passed to handleFileSelectionResult.
     */
    var fileSelectLauncher: ActivityResultLauncher<Intent>? = null
    // 业务参数
    var title: String? = null
    /**
     * Text of the start date view as captured when step 1 advances, in zero-padded year-month-day
     * form when it was picked through openCalender.
     */
    var validFrom: String? = null
    var validTo: String? = null
    var reason: String? = null
    /**
     * Set to true only by the select-all button of step 2, which also blanks googleQuery.
     */
    var isAllUsage: Boolean = false
    /**
     * Condition string produced by generateCondition when step 2 advances, or empty after
     * select-all. It is passed unchanged to datasetApply.
     */
    var googleQuery: String? = null
    /**
     * Passed to datasetApply with the other fields. This class reads it but never assigns it, so
     * it holds whatever was set on the popup from outside.
     */
    var filePath: String? = null
    /**
     * fullTitle strings of the checked tree leaves, recomputed by getSelectedTreeItems each time
     * step 3 advances.
     */
    var selectedItems: List<String> = emptyList()

    // 步骤容器和界面
    private lateinit var flStepContainer: FrameLayout
    /**
     * The four step views live together in the container, and switchToStep shows one of them by
     * toggling visibility.
     */
    private lateinit var layoutStep1: View
    private lateinit var layoutStep2: View
    private lateinit var layoutStep3: View
    private lateinit var layoutStep4: View

    // Step1 控件
    private lateinit var etTitle: EditText
    private lateinit var etReason: EditText
    private lateinit var tvStartDate: TextView
    private lateinit var tvEndDate: TextView
    private lateinit var btnNextStep1: ImageButton

    // Step2 控件
    private lateinit var btnPrevStep2: ImageButton
    private lateinit var btnSelectAll: ImageButton
    private lateinit var btnNextStep2: ImageButton
    /**
     * Hint shown while no condition or subgroup exists. addChildGroupLayout,
     * removeGroupWithChildren and updateGroupConditionsLayout toggle it using
     * groupSelConditionsCount and groupHierarchy.size.
     */
    private lateinit var etAddCondition: TextView
    private lateinit var layoutGroupContainer: LinearLayout
    /**
     * Number of conditions in the group most recently redrawn by updateGroupConditionsLayout, not
     * a total over all groups.
     */
    var groupSelConditionsCount: Int = 0

    // Step3 控件
    lateinit var treeAdapter: TreeRecyclerViewAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnPrevStep3: ImageButton
    private lateinit var btnNextStep3: ImageButton

    // Step4 控件
    private lateinit var btnPrevStep4: ImageButton
    private lateinit var btnSubmit: ImageButton
    private lateinit var layoutUploadArea: LinearLayout
    private lateinit var tvClickUpload: TextView
    private lateinit var layoutFileList: LinearLayout

    // 数据
    private val groupHierarchy = mutableMapOf<LinearLayout, GroupHierarchyData>()
    /**
     * Operator choices for number and date fields. The first entry is the default when a condition
     * has no selVal or one that is not in the list. The codes are the keys of the operator map in
     * generateCondition.
     */
    private val numberDateOperators = listOf(
        OperatorItem("GE", ">="),
        OperatorItem("LE", "<="),
        OperatorItem("GT", ">"),
        OperatorItem("LT", "<"),
        OperatorItem("EQ", context.getString(R.string.equals)),
        OperatorItem("NOTEQ", context.getString(R.string.not_equal))
    )
    /**
     * Operators for every other datatype; only the contains and equality forms are offered, with
     * no ordering comparisons.
     */
    private val otherOperators = listOf(
        OperatorItem("LIKE", context.getString(R.string.contains)),
        OperatorItem("NOTLIKE", context.getString(R.string.does_not_contain)),
        OperatorItem("EQ", context.getString(R.string.equals)),
        OperatorItem("NOTEQ", context.getString(R.string.not_equal))
    )
    /**
     * Copies of the nodes checked in the step 3 tree. Checking adds a copy, and unchecking removes
     * every entry with the same id, so the order follows the order of checking.
     */
    private val selectedTreeItems = mutableListOf<TreeItem>()
    /**
     * Files picked for step 4. The upload area refuses a new pick while this list holds anything,
     * and submit uses only element 0.
     */
    private val selectedFileList = mutableListOf<UploadFileInfo>()
    /**
     * Exposes a copy made by toList, so callers cannot change the popup's own list.
     */
    val selectedFiles: List<UploadFileInfo>
        get() = selectedFileList.toList()
    /**
     * Scope for the search, tree load, upload and apply jobs. Main is the default dispatcher, so
     * work not moved to IO runs on the UI thread. The SupervisorJob keeps one failed child from
     * cancelling the others.
     */
    internal val popupScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Group whose keyword field changed last. showMultiSelectDialog adds the chosen conditions to
     * this group.
     */
    private var currentSearchingGroup: LinearLayout? = null
    private var currentStep = 1
    /**
     * Search results for the current keyword. showMultiSelectDialog lists their fullTitle values
     * and maps a tapped position back into this list by index.
     */
    internal var conditionList = listOf<DataNodeRecord>()

    /** 分组层级数据模型类 */
    data class GroupHierarchyData(
        val parentGroup: LinearLayout?,
        val childGroups: MutableList<LinearLayout> = mutableListOf(),
        val conditionContainer: LinearLayout,
        val selectedConditions: MutableList<SelectDataNode> = mutableListOf()
    )

    /** 分组数据模型类 */
    data class GroupData(
        val logicType: String, // and/or
        val keyword: String,   // 搜索关键词
        val level: Int = 0,    // 层级（根分组：0）
        val conditions: List<SelectDataNode> = emptyList() // 选中的条件
    )

    /**
     * Callback contract the popup can receive in its constructor as fileSelectedListener, with one
     * event for a picked Uri and one for a refused permission.
     */
    interface OnFileSelectedListener {
        fun onFileSelected(uri: Uri)
        fun onPermissionDenied()
    }

    /**
     * BottomPopupView inflates this layout, which must contain the step container and the four
     * step views looked up in initStepContainer.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_apply_multi_step
    }

    /**
     * Runs once the layout is inflated. initStepContainer must come before switchToStep, because
     * it assigns the lateinit step views that switchToStep touches. Step 1 is then the only
     * visible step.
     */
    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false // 禁止弹窗随键盘上移
        // 步骤容器初始化
        initStepContainer()
        switchToStep(1)
        Timber.e("selectedIds:${selectedIds}")
    }

    /** 初始化多步骤容器 */
    private fun initStepContainer() {
        flStepContainer = findViewById(R.id.fl_step_container)
        layoutStep1 = findViewById(R.id.layout_step1)
        layoutStep2 = findViewById(R.id.layout_step2)
        layoutStep3 = findViewById(R.id.layout_step3)
        layoutStep4 = findViewById(R.id.layout_step4)

        // 初始化各步骤视图
        initStep1View(layoutStep1)
        initStep2View(layoutStep2)
        // Step 3 setup also starts the tree download, so the request goes out when the popup is
        // created, not when step 3 is first shown.
        initStep3View(layoutStep3)
        initStep4View(layoutStep4)
    }

    /** 切换步骤显示 */
    private fun switchToStep(step: Int) {
        // All four steps are hidden first, so at most one is visible; a step number outside 1..4
        // leaves none shown.
        currentStep = step
        layoutStep1.visibility = View.GONE
        layoutStep2.visibility = View.GONE
        layoutStep3.visibility = View.GONE
        layoutStep4.visibility = View.GONE

        when (step) {
            1 -> layoutStep1.visibility = View.VISIBLE
            2 -> layoutStep2.visibility = View.VISIBLE
            3 -> layoutStep3.visibility = View.VISIBLE
            4 -> layoutStep4.visibility = View.VISIBLE
        }
    }

    /** 步骤1初始化 */
    private fun initStep1View(stepView: View) {
        etTitle = stepView.findViewById(R.id.et_title)
        etReason = stepView.findViewById(R.id.et_reason)
        tvStartDate = stepView.findViewById(R.id.tv_start_date)
        tvEndDate = stepView.findViewById(R.id.tv_end_date)
        btnNextStep1 = stepView.findViewById(R.id.btn_next_step1)
        val btnClose = stepView.findViewById<ImageButton>(R.id.btnClose)

        // 关闭按钮
        btnClose.setOnClickListener { dismiss() }

        // 日期选择
        tvStartDate.setOnClickListener { openCalender(tvStartDate) }
        tvEndDate.setOnClickListener { openCalender(tvEndDate) }

        // 下一步按钮
        btnNextStep1.setOnClickListener {
            // Stores trimmed text in the public fields that datasetApply reads later. A date view
            // the user never touched contributes whatever text the layout gave it.
            title = etTitle.text.toString().trim()
            reason = etReason.text.toString().trim()
            validFrom = tvStartDate.text.toString().trim()
            validTo = tvEndDate.text.toString().trim()
            // t, s and e repeat the reads above only for the debug log.
            val t = etTitle.text.toString().trim()
            val s = tvStartDate.text.toString().trim()
            val e = tvEndDate.text.toString().trim()
            Timber.d("title=$t,start=$s,end=$e")
            switchToStep(2)
        }
    }

    /** 步骤2初始化 */
    private fun initStep2View(stepView: View) {
        btnPrevStep2 = stepView.findViewById(R.id.btn_prev_step2)
        btnSelectAll = stepView.findViewById(R.id.btn_select_all)
        btnNextStep2 = stepView.findViewById(R.id.btn_next_step2)
        layoutGroupContainer = stepView.findViewById(R.id.layout_group_container)
        etAddCondition = stepView.findViewById(R.id.et_add_condition)

        // 禁用横向滚动视图的焦点
        stepView.findViewById<HorizontalScrollView>(R.id.horizontal_scroll)?.apply {
            isFocusable = false
            isFocusableInTouchMode = false
        }

        // 初始化首个分组
        val rootGroup = stepView.findViewById<LinearLayout>(R.id.layout_logic_group)
        // The root group view and its condition container come from the step 2 layout rather than
        // being inflated. The root is registered with no parent, so getAllGroupData treats it as a
        // root.
        val conditionContainer =
            rootGroup.findViewById<LinearLayout>(R.id.layout_group_conditions)
        groupHierarchy[rootGroup] = GroupHierarchyData(
            parentGroup = null,
            conditionContainer = conditionContainer
        )
        // isRoot hides this group's delete icon, so the root group cannot be removed through the
        // UI.
        initGroupLogic(rootGroup, isRoot = true)

        // 按钮事件
        btnSelectAll.setOnClickListener {
            // Select-all skips condition building: googleQuery is blanked and the condition groups
            // are left as they are.
            isAllUsage = true
            googleQuery = ""
            switchToStep(3)
        }
        btnPrevStep2.setOnClickListener { switchToStep(1) }
        btnNextStep2.setOnClickListener {
            // The condition string is built once, at the moment of leaving step 2. Edits made
            // after coming back need another press of this button to be applied.
            googleQuery = generateCondition()
            Timber.d(googleQuery.toString())
            switchToStep(3)
        }
    }

    /** 步骤3初始化 */
    private fun initStep3View(stepView: View) {
        btnPrevStep3 = stepView.findViewById(R.id.btn_prev_step3)
        btnNextStep3 = stepView.findViewById(R.id.btn_next_step3)

        // 树形列表初始化
        recyclerView = stepView.findViewById(R.id.rv_tree_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter reports each change to a node's checked state. Checked nodes are stored as
        // copies, and unchecked ones are removed by id.
        treeAdapter = TreeRecyclerViewAdapter(context) { node, isChecked ->
            Timber.d("节点${node.title}选中状态：$isChecked")
            if (isChecked) {
                if (!selectedTreeItems.contains(node)) {
                    selectedTreeItems.add(node.copy())
                }
            } else {
                selectedTreeItems.removeIf { it.id == node.id }
            }
        }
        recyclerView.adapter = treeAdapter
        loadTreeData()

        // 按钮事件
        btnPrevStep3.setOnClickListener { switchToStep(2) }
        btnNextStep3.setOnClickListener {
            // Leaf titles are recomputed from selectedTreeItems each time step 3 is left.
            selectedItems = getSelectedTreeItems()
            Timber.d(selectedItems.toString())
            switchToStep(4)
        }
    }

    /** 步骤4初始化 */
    private fun initStep4View(stepView: View) {
        btnPrevStep4 = stepView.findViewById(R.id.btn_prev_step4)
        btnSubmit = stepView.findViewById(R.id.btn_submit)
        layoutUploadArea = stepView.findViewById(R.id.layout_upload_area)
        tvClickUpload = stepView.findViewById(R.id.tv_click_upload)

        // 文件列表容器
        layoutFileList = LinearLayout(context).apply {
            // The container is built in code and added after the upload area's own views.
            // generateViewId gives it an id that cannot clash with the layout's resource ids.
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins go through dp2px so the 10 dp spacing scales with screen density.
                topMargin = dp2px(10)
                leftMargin = dp2px(10)
                rightMargin = dp2px(10)
                bottomMargin = dp2px(10)
            }
            orientation = LinearLayout.VERTICAL
        }
        layoutUploadArea.addView(layoutFileList)

        // 上传区域点击
        layoutUploadArea.setOnClickListener {
            // Only one file is allowed at a time: the picker is not opened again until the listed
            // file is deleted.
            if (selectedFileList.isNotEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.only_one_file_allowed),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            openFileSelector()
        }

        // 按钮事件
        btnPrevStep4.setOnClickListener { switchToStep(3) }
        btnSubmit.setOnClickListener {
            // With a file present, submit goes through uploadFile using the file's absolutePath.
            // Without one, the request is sent directly.
            if (selectedFileList.isNotEmpty()) {
                val fileInfo = selectedFileList[0]
                uploadFile(fileInfo.absolutePath)
            } else {
                datasetApply()
            }
        }

        // Draws the empty state, so the click-to-upload hint is visible before any file is picked.
        updateFileListUI()
    }

    /** 初始化分组逻辑（layout_child_groups 不存在时创建并添加） */
    private fun initGroupLogic(
        groupLayout: LinearLayout,
        isRoot: Boolean = false
    ) {
        // Serves both the root and the inflated child groups, since both layouts are searched for
        // the same ids.
        val btnAnd = groupLayout.findViewById<Button>(R.id.btn_and)
        val btnOr = groupLayout.findViewById<Button>(R.id.btn_or)
        val btnAddGroup = groupLayout.findViewById<Button>(R.id.btn_add_group)
        val etKeyword = groupLayout.findViewById<EditText>(R.id.et_keyword)

        // 1. 尝试获取已有 layout_child_groups
        var layoutChildGroups = groupLayout.findViewById<LinearLayout>(R.id.layout_child_groups)

        // 2. 没有则创建
        if (layoutChildGroups == null) {
            // The new container gets the layout_child_groups id, so later lookups by the add
            // button and by removeGroupWithChildren find it.
            layoutChildGroups = LinearLayout(context).apply {
                id = R.id.layout_child_groups
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = dp2px(20) // 缩进标识层级
                    if (groupLayout.orientation == LinearLayout.HORIZONTAL) {
                        topMargin = dp2px(10) // 调和横向方向间距
                    }
                }
                orientation = LinearLayout.VERTICAL
                groupLayout.addView(this)
            }
        }

        // 删除图标处理
        val ivDeleteGroup = groupLayout.findViewById<ImageView>(R.id.iv_delete_group)
        if (ivDeleteGroup != null) {
            // Only non-root groups can be deleted; the icon stays gray until it is pressed.
            ivDeleteGroup.visibility = if (isRoot) View.GONE else View.VISIBLE
            setImageViewColorFilter(ivDeleteGroup, ContextCompat.getColor(context, R.color.gray_light))
            // 删除图标点击事件
            ivDeleteGroup.setOnClickListener { removeGroupWithChildren(groupLayout) }
            // 删除图标触摸事件（改变颜色）
            ivDeleteGroup.setOnTouchListener { view, event ->
                val iv = view as ImageView
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setImageViewColorFilter(iv, ContextCompat.getColor(context, R.color.white))
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        setImageViewColorFilter(iv, ContextCompat.getColor(context, R.color.gray_light))
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires after the color change.
                false
            }
        }

        // 默认AND按钮选中
        setButtonSelected(btnAnd, true)
        // AND starts selected. The choice is held only in each button's isSelected flag, which
        // traverseGroups reads to pick between and and or.
        setButtonSelected(btnOr, false)

        // AND/OR 按钮切换
        btnAnd.setOnClickListener {
            setButtonSelected(btnAnd, true)
            setButtonSelected(btnOr, false)
        }
        btnOr.setOnClickListener {
            setButtonSelected(btnAnd, false)
            setButtonSelected(btnOr, true)
        }

        // 添加子分组
        btnAddGroup.setOnClickListener {
            // 每次点击重新获取layout_child_groups
            val currentChildLayout =
                groupLayout.findViewById<LinearLayout>(R.id.layout_child_groups)
            // The container is looked up again on each click. The one found or created at setup is
            // the fallback when the lookup returns null.
            addChildGroupLayout(groupLayout, currentChildLayout ?: layoutChildGroups)
        }

        // 关键词搜索
        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every keyword change marks this group as the target for search results. A
                // non-blank keyword starts a new search, and a blank one clears the previous
                // results.
                val keyword = s.toString().trim()
                currentSearchingGroup = groupLayout
                if (keyword.isNotEmpty()) {
                    searchConditions(keyword)
                } else {
                    conditionList = emptyList()
                }
            }
        })
    }

    /** 添加子分组 */
    private fun addChildGroupLayout(
        parentGroup: LinearLayout,
        childGroupsLayout: LinearLayout?
    ) {
        // 校验子容器是否存在
        if (childGroupsLayout == null) {
            // Without a container the subgroup has nowhere to go, so the user gets a toast and
            // nothing is registered.
            Timber.e("子容器为空，无法添加子分组")
            Toast.makeText(
                context,
                context.getString(R.string.failed_create_subgroup_please),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // 加载子分组布局（inflate）
        val childGroupLayout = LayoutInflater.from(context).inflate(
            R.layout.layout_group_item,
            childGroupsLayout,
            false
        ) as LinearLayout

        // 初始化子分组层级数据
        val childConditionContainer =
            childGroupLayout.findViewById<LinearLayout>(R.id.layout_group_conditions)
        // The child is registered, with its parent, before initGroupLogic wires its buttons, so
        // its delete handler finds an entry from the start.
        groupHierarchy[childGroupLayout] = GroupHierarchyData(
            parentGroup = parentGroup,
            conditionContainer = childConditionContainer
        )
        // 初始化子分组逻辑
        initGroupLogic(childGroupLayout, isRoot = false)

        // 添加到子容器 + 更新父分组层级
        childGroupsLayout.addView(childGroupLayout)
        // Links the child into the parent's list. If the parent was never registered, a new entry
        // with no parent and an empty, detached container is created for it, and getAllGroupData
        // then treats that parent as a root.
        groupHierarchy[parentGroup]?.childGroups?.add(childGroupLayout)
            ?: run {
                groupHierarchy[parentGroup] = GroupHierarchyData(
                    parentGroup = null,
                    childGroups = mutableListOf(childGroupLayout),
                    conditionContainer = LinearLayout(context) // 空容器
                )
            }

        // 触发子分组显示逻辑
        if (groupSelConditionsCount > 0 || groupHierarchy.size > 1) {
            // The hint hides once any condition exists or there is more than one group. For
            // example, the root plus this new child gives size 2.
            etAddCondition.visibility = View.GONE
        }
    }

    /** 设置ImageView着色 */
    private fun setImageViewColorFilter(imageView: ImageView, colorResId: Int) {
        // Callers pass a color already resolved by ContextCompat.getColor. SRC_IN repaints the
        // icon's opaque pixels in that color.
        imageView.setColorFilter(
            PorterDuffColorFilter(colorResId, PorterDuff.Mode.SRC_IN)
        )
        imageView.invalidate()
    }

    /** 设置按钮选中样式 */
    private fun setButtonSelected(button: Button, selected: Boolean) {
        // 清除原有着色
        setBtnBack(button)
        // 设置选中/未选中样式
        if (selected) {
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_selected))
            button.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_unselected))
            button.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
        }
        // This flag, not the colors, is what traverseGroups reads when it turns btn_and's state
        // into and or or.
        button.isSelected = selected
    }

    private fun setBtnBack(view: View) {
        // A null tint list removes any tint the theme applies, so the drawable backgrounds set
        // next show unchanged.
        view.setBackgroundTintList(null)
    }

    /** 移除分组（递归删除子分组） */
    private fun removeGroupWithChildren(groupLayout: LinearLayout) {
        // A group that is not in the registry, including one already removed, is ignored.
        val hierarchyData = groupHierarchy[groupLayout] ?: return

        // 递归删除所有子分组（遍历副本，子分组删除时会修改该列表）
        hierarchyData.childGroups.toList().forEach { removeGroupWithChildren(it) }
        // 清空条件容器
        hierarchyData.conditionContainer.removeAllViews()
        // The conditions are dropped together with the group, so they no longer reach
        // generateCondition.
        hierarchyData.selectedConditions.clear()

        // 从父分组/界面移除
        if (hierarchyData.parentGroup != null) {
            // The parent's entry is written back, or replaced by an empty root-like entry if it
            // was missing. The view is then detached from the parent's child container.
            val parentData = groupHierarchy[hierarchyData.parentGroup]
            parentData?.childGroups?.remove(groupLayout)
            groupHierarchy[hierarchyData.parentGroup] =
                parentData
                    ?: GroupHierarchyData(parentGroup = null, conditionContainer = LinearLayout(context))
            hierarchyData.parentGroup.findViewById<LinearLayout>(R.id.layout_child_groups)
                ?.removeView(groupLayout)
        } else {
            // A group without a parent is removed from layoutGroupContainer directly.
            layoutGroupContainer.removeView(groupLayout)
        }

        // 从层级集合移除
        groupHierarchy.remove(groupLayout)

        // 触发添加条件显示
        if (groupSelConditionsCount == 0 && groupHierarchy.size <= 1) {
            // For example, deleting the only subgroup while the last redrawn group had no
            // conditions leaves size 1 and count 0, so the hint returns.
            etAddCondition.visibility = View.VISIBLE
        }
    }

    /** 打开日历选择日期 */
    fun openCalender(textView: TextView) {
        // The picker opens on today's date. DatePickerDialog months start at 0, hence the +1, so
        // the first month is written as 01 in the zero-padded year-month-day text.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            context,
            { _, selectedYear, selectedMonth, selectedDay ->
                val date = String.format("%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay)
                textView.text = date
                // Switches from the placeholder color to the primary text color once a date is
                // chosen.
                textView.setTextColor(ContextCompat.getColor(context, R.color.ds_text_primary))
            },
            year, month, day
        ).show()
    }

    /** 搜索条件 */
    private fun searchConditions(keyword: String) {
        // The search runs on the IO dispatcher inside popupScope, so it stops when the popup is
        // destroyed.
        popupScope.launch(Dispatchers.IO) { searchConditionsBlock(keyword, this@ApplyMultiStepPopup) }
    }

    /** 显示多选对话框 */
    internal fun showMultiSelectDialog() {
        // Returns quietly when no group has searched yet or when that group has been deleted
        // since.
        val searchingGroup = currentSearchingGroup ?: return
        val hierarchyData = groupHierarchy[searchingGroup] ?: return

        // Each item is a search result's fullTitle, with none pre-checked. The position the
        // listener receives maps back into conditionList.
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.eligibility))
            .setMultiChoiceItems(
                conditionList.map { it.fullTitle }.toTypedArray(),
                null
            ) { _, which, isAdded ->
                val selectedNode = conditionList[which]
                if (isAdded) {
                    // 避免重复选择
                    if (hierarchyData.selectedConditions.none { it.fullTitle == selectedNode.fullTitle }) {
                        // Duplicates are judged by fullTitle. A new condition copies the datatype
                        // and the non-null select items and leaves operator and value null.
                        // generateCondition reads a null operator as EQ and skips the condition
                        // until a value is entered.
                        hierarchyData.selectedConditions.add(SelectDataNode(selectedNode.fullTitle, selectedNode.datatype, selectedNode.selectItems?.filterNotNull()?.toMutableList(), null, null))
                    }
                } else {
                    // Unticking removes every condition in the group with that fullTitle.
                    hierarchyData.selectedConditions.removeIf { it.fullTitle == selectedNode.fullTitle }
                }
            }
            .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
                updateGroupConditionsLayout(searchingGroup)
            }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .create()
        dialog.show()
    }

    /** 更新分组条件布局（选中后刷新UI） */
    private fun updateGroupConditionsLayout(groupLayout: LinearLayout) {
        // The hint is shown first, then hidden again below when the group has conditions or more
        // than one group exists.
        etAddCondition.visibility = View.VISIBLE
        val groupData = groupHierarchy[groupLayout] ?: return
        val container = groupData.conditionContainer
        // Rows are rebuilt from scratch each time, which keeps every row's captured index equal to
        // its position in selectedConditions.
        container.removeAllViews()
        groupSelConditionsCount = groupData.selectedConditions.size

        // 刷新添加条件文本
        if (groupSelConditionsCount > 0 || groupHierarchy.size > 1) {
            etAddCondition.visibility = View.GONE
        }

        // dp转px
        val btnHeightPx = dp2px(30)
        val marginPx = dp2px(4)
        val paddingPx = dp2px(4)

        // 遍历选中的条件生成UI
        groupData.selectedConditions.forEachIndexed { index, node ->
            val itemLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, marginPx, 0, marginPx)
                gravity = Gravity.CENTER_VERTICAL
            }

            // 左侧字段布局
            val leftLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    btnHeightPx
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(paddingPx, 0, paddingPx, 0)
            }

            // 拆分字段标题
            val fullTitle = node.fullTitle
            // A fullTitle like a.b.c is split on dots into three chips; a null fullTitle gives no
            // parts and shows the no-fields label.
            val titleParts = fullTitle?.split(".") ?: emptyList()

            if (titleParts.isNotEmpty()) {
                titleParts.forEachIndexed { i, part ->
                    val partTV = TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            if (i > 0) marginStart = marginPx
                        }
                        text = part
                        textSize = 12f
                        setTextColor(ContextCompat.getColor(context, R.color.black))
                        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light))
                        setPadding(paddingPx, 0, paddingPx, 0)
                        gravity = Gravity.CENTER
                        // This rounded drawable, set last, replaces the plain background color set
                        // a few lines above.
                        background = ContextCompat.getDrawable(context, R.drawable.bg_gray_light_round)
                    }
                    leftLayout.addView(partTV)
                }
            } else {
                val emptyTV = TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    text = context.getString(R.string.no_fields)
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                    gravity = Gravity.CENTER
                }
                leftLayout.addView(emptyTV)
            }

            // 运算符选择框
            val operatorList = when (node.datatype) {
                "number", "date" -> numberDateOperators
                else -> otherOperators
            }
            // The spinner starts on the entry whose value equals selVal. A missing selVal, or one
            // absent from this list such as LIKE on a number field, falls back to index 0.
            var selectedIndex = 0
            node.selVal?.let { operatorValue ->
                selectedIndex = operatorList.indexOfFirst { it.value == operatorValue }
                if (selectedIndex == -1) selectedIndex = 0
            }
            val operatorSpinner = Spinner(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    btnHeightPx
                ).apply { marginStart = marginPx }
                adapter = OperatorSpinnerAdapter(
                    operatorList,
                    12f,
                    selectedIndex,
                    context,
                    R.layout.item_spinner_operator,
                    R.id.tv_operator
                )
                setSelection(selectedIndex)
                onItemSelectedListener = OperatorSelectedListener(
                    node,
                    operatorList,
                    this,
                    12f
                )
                setBackgroundResource(R.drawable.spinner_bg)
                gravity = Gravity.CENTER
                setPadding(paddingPx, 0, paddingPx, 0)
            }

            // 右侧输入框/下拉框
            val rightSelect: View = when {
                // The value editor is chosen in this order: non-empty select items win over
                // datatype, then date, then number, and every other case gets free text.
                !node.selectItems.isNullOrEmpty() -> createSelectItemSpinner(
                    node,
                    btnHeightPx,
                    marginPx,
                    paddingPx
                )
                node.datatype == "date" -> createDateTextView(
                    node,
                    btnHeightPx,
                    marginPx,
                    paddingPx
                )
                node.datatype == "number" -> createNumberEditText(
                    node,
                    btnHeightPx,
                    marginPx,
                    paddingPx
                )
                else -> createNormalEditText(node, btnHeightPx, marginPx, paddingPx)
            }

            // 删除按钮
            val deleteIcon = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    btnHeightPx,
                    btnHeightPx
                ).apply { marginStart = marginPx }
                setImageResource(R.drawable.ic_delete_black)
                setColorFilter(ContextCompat.getColor(context, R.color.black))
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setBackgroundResource(android.R.drawable.btn_default_small) // 系统默认点击效果

                // 点击事件
                setOnClickListener {
                    // index is the row's position at build time. The immediate removal and redraw
                    // keep positions in step for the next click.
                    groupData.selectedConditions.removeAt(index)
                    updateGroupConditionsLayout(groupLayout)
                }

                // 增强点击反馈
                isClickable = true
                isFocusable = true
            }

            // 组装条件布局
            itemLayout.addView(leftLayout)
            itemLayout.addView(operatorSpinner)
            itemLayout.addView(rightSelect)
            itemLayout.addView(deleteIcon)
            container.addView(itemLayout)
        }
    }

    /** 创建下拉框 */
    private fun createSelectItemSpinner(
        selectedCondition: SelectDataNode,
        btnHeightPx: Int,
        marginPx: Int,
        paddingPx: Int
    ): Spinner {
        // Items with a null title are shown as empty text. The titles stay in the same order as
        // selectItems, which the listener also receives.
        val selectItems = selectedCondition.selectItems ?: emptyList()
        val selectList = selectItems.map { it.title ?: "" }
        val adapter = ArrayAdapter(
            context,
            R.layout.item_spinner_operator,
            R.id.tv_operator,
            selectList
        )

        // 回显选中值
        var selectedIndex = 0
        // inputVal is matched against item titles, and an unknown or absent value selects the
        // first item.
        selectedCondition.inputVal?.let { title ->
            selectedIndex = selectItems.indexOfFirst { it.title == title }
            if (selectedIndex == -1) selectedIndex = 0
        }

        return Spinner(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnHeightPx
            ).apply { marginStart = marginPx }
            this.adapter = adapter
            setSelection(selectedIndex)
            setBackgroundResource(R.drawable.spinner_bg)
            gravity = Gravity.CENTER
            setPadding(paddingPx, 0, paddingPx, 0)

            // 选择切换逻辑
            onItemSelectedListener = SelectItemSelectedListener(
                selectedCondition,
                selectItems
            )
        }
    }

    /** 创建日期选择TextView */
    private fun createDateTextView(
        selectedCondition: SelectDataNode,
        btnHeightPx: Int,
        marginPx: Int,
        paddingPx: Int
    ): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnHeightPx
            ).apply { marginStart = marginPx }
            hint = context.getString(R.string.select_date)
            // Shows an existing inputVal, so a redraw keeps the chosen date.
            text = selectedCondition.inputVal ?: ""
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.ds_text_primary))
            setHintTextColor(ContextCompat.getColor(context, R.color.gray_light))
            setPadding(paddingPx, 0, paddingPx, 0)
            setBackgroundResource(R.drawable.edittext_bg)
            gravity = Gravity.CENTER
            isClickable = true // 确保可点击

            // 日期选择
            setOnClickListener {
                val cal = Calendar.getInstance()
                val year = cal.get(Calendar.YEAR)
                val month = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)

                DatePickerDialog(
                    context,
                    { _, y, m, d ->
                        val dateStr = String.format("%04d-%02d-%02d", y, m + 1, d)
                        text = dateStr
                        // The picked date is written both to the view and to the condition, which
                        // generateCondition later quotes as the value.
                        selectedCondition.inputVal = dateStr
                    },
                    year, month, day
                ).show()
            }
        }
    }

    /** 创建数字输入框 */
    private fun createNumberEditText(
        selectedCondition: SelectDataNode,
        btnHeightPx: Int,
        marginPx: Int,
        paddingPx: Int
    ): EditText {
        return EditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnHeightPx
            ).apply { marginStart = marginPx }
            hint = context.getString(R.string.enter_number)
            // Restores inputVal, so a redraw after another row's deletion keeps the typed value.
            setText(selectedCondition.inputVal ?: "")
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.ds_text_primary))
            setHintTextColor(ContextCompat.getColor(context, R.color.gray_light))
            setPadding(paddingPx, 0, paddingPx, 0)
            setBackgroundResource(R.drawable.edittext_bg)
            gravity = Gravity.CENTER
            // The keyboard allows decimals but no sign, and the filter below rejects a minus as
            // well.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            // 输入过滤：仅允许数字和一个小数点
            filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                if (source.isNotEmpty()) {
                    // Checks the first character of the inserted text. For example, with 1.5
                    // already present a typed dot is rejected, while a 7 passes.
                    val char = source[0]
                    if (!char.isDigit() && char != '.') return@InputFilter ""
                    if (char == '.' && dest.contains('.')) return@InputFilter ""
                }
                // Returning null keeps the input unchanged.
                null
            })
            addTextChangedListener(NumberInputWatcher(selectedCondition))
        }
    }

    /** 创建普通输入框 */
    private fun createNormalEditText(
        selectedCondition: SelectDataNode,
        btnHeightPx: Int,
        marginPx: Int,
        paddingPx: Int
    ): EditText {
        return EditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnHeightPx
            ).apply { marginStart = marginPx }
            hint = context.getString(R.string.enter_value)
            setText(selectedCondition.inputVal ?: "")
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.ds_text_primary))
            setHintTextColor(ContextCompat.getColor(context, R.color.gray_light))
            setPadding(paddingPx, 0, paddingPx, 0)
            setBackgroundResource(R.drawable.edittext_bg)
            gravity = Gravity.CENTER

            // 文本监听
            addTextChangedListener(NormalInputWatcher(selectedCondition))
        }
    }

    /** 获取所有选中的条件 */
    fun getAllSelectedConditions(): Map<LinearLayout, List<SelectDataNode>> {
        // Copies each group's list, so the snapshot does not follow later edits. The keys are
        // every registered group, the root included.
        return groupHierarchy.mapValues { it.value.selectedConditions.toList() }
    }

    /** 收集所有分组数据 */
    fun getAllGroupData(): List<GroupData> {
        val groupDataList = mutableListOf<GroupData>()
        // Roots are the entries with no parent. Each root is walked depth first, so the result
        // lists a group right before all of its descendants, which is the order generateCondition
        // relies on.
        val rootGroups = groupHierarchy.filter { it.value.parentGroup == null }

        // 遍历根分组
        rootGroups.keys.forEach { rootGroup ->
            traverseGroups(groupDataList, rootGroup)
        }

        Timber.d(groupDataList.toString())
        return groupDataList
    }

    /** 递归遍历分组 */
    private fun traverseGroups(result: MutableList<GroupData>, groupLayout: LinearLayout, level: Int = 0) {
        // 采集当前分组信息
        val logicType = when {
            // Gives and when btn_and is selected and or otherwise.
            groupLayout.findViewById<Button>(R.id.btn_and).isSelected -> "and"
            else -> "or"
        }
        val keyword = groupLayout.findViewById<EditText>(R.id.et_keyword).text.toString().trim()
        // The group's own live condition list is stored here, not a copy.
        val selectedConds = groupHierarchy[groupLayout]?.selectedConditions ?: emptyList()

        // 加入结果列表
        result.add(GroupData(logicType, keyword, level, selectedConds))

        // 递归遍历子分组（level+1 表示层级加深）
        val childGroups = groupHierarchy[groupLayout]?.childGroups ?: emptyList()
        // Children follow in the order they were added, each one level deeper. For example, root,
        // child A, grandchild A1 and child B give levels 0, 1, 2, 1.
        childGroups.forEach { traverseGroups(result, it, level + 1) }
    }

    /** 生成最终条件表达式 */
    fun generateCondition(): String {
        // 运算符映射
        val operatorMap = mapOf(
            "NOTLIKE" to ":-*",
            "NOTEQ" to ":-",
            "LIKE" to ":*",
            "GE" to ">=",
            "LE" to "<=",
            "GT" to ">",
            "LT" to "<",
            "EQ" to ":"
        )

        // 获取所有分组数据
        val groupDataList = getAllGroupData()
        // With no registered groups the result is an empty string.
        if (groupDataList.isEmpty()) return ""

        // 递归构建分组表达式（复用逻辑）
        fun buildGroupExpr(map: Map<String, String>, group: GroupData, allGroups: List<GroupData>): String {
            val groupExprList = mutableListOf<String>()
            val condExprList = mutableListOf<String>()

            // 构建当前分组的条件表达式
            group.conditions.forEach { cond ->
                val field = cond.fullTitle ?: return@forEach
                // A condition without a fullTitle or without an inputVal is skipped. A missing
                // operator counts as EQ, and an unknown code maps to a colon. For example, a.b
                // with GE and 5 gives a.b>='5', and NOTLIKE with x gives a.b:-*'x'.
                val selVal = cond.selVal ?: "EQ"
                val value = cond.inputVal ?: return@forEach
                val op = map[selVal] ?: ":"
                condExprList.add("$field$op'$value'")
            }

            // 拼接当前分组的条件
            if (condExprList.isNotEmpty()) {
                // For example, a:'1' and b:'2' in an or group give (a:'1' or b:'2'); a single
                // condition stays without brackets.
                val logic = if (group.logicType == "and") " and " else " or "
                val condStr = condExprList.joinToString(logic)
                // 只有多个条件时加括号
                groupExprList.add(if (condExprList.size > 1) "($condStr)" else condStr)
            }

            // 递归处理下一层级的分组（仅当前分组的直接子分组）
            val start = allGroups.indexOfFirst { it === group }
            // Direct children are the entries one level deeper that come after this group, with no
            // entry at the same or a shallower level in between. start is found by identity
            // because equal GroupData values can occur twice. With levels 0, 1, 2, 1, the root
            // gets both level-1 entries, and the level-2 entry goes only to the first.
            allGroups.filterIndexed { i, it ->
                it.level == group.level + 1 && i > start &&
                    allGroups.subList(start + 1, i).none { other -> other.level <= group.level }
            }
                .forEach { child ->
                    val childExpr = buildGroupExpr(map, child, allGroups)
                    // Children with nothing to contribute are dropped.
                    if (childExpr.isNotEmpty()) groupExprList.add(childExpr)
                }

            // 多个元素加括号
            return when {
                // A group's own conditions and its children are joined with and, whatever the
                // group's logic, and more than one part is bracketed.
                groupExprList.size > 1 -> "(" + groupExprList.joinToString(" and ") + ")"
                groupExprList.size == 1 -> groupExprList.joinToString(" and ")
                else -> ""
            }
        }

        // 构建最终表达式
        return groupDataList.filter { it.level == 0 }
            .map { buildGroupExpr(operatorMap, it, groupDataList) }
            .filter { it.isNotEmpty() }
            .let {
                // Roots are combined the same way: several non-empty roots are joined with and
                // inside brackets, one is returned bare, and none gives an empty string.
                when {
                    it.size > 1 -> "(" + it.joinToString(" and ") + ")"
                    it.size == 1 -> it.joinToString(" and ")
                    else -> ""
                }
            }
    }

    /** 搜索树形数据 */
    private fun searchTree() {
        // The fetch runs on IO with SearchTreeCallback. Only exceptions thrown by the call itself
        // reach the catch, and their handling is moved back to Main.
        popupScope.launch(Dispatchers.IO) {
            try {
                DatasetService.fetchLoadTreeList(AppContext.currentId, SearchTreeCallback(this@ApplyMultiStepPopup))
            } catch (e: Exception) {
                launch(Dispatchers.Main) { searchTreeErrorBlock(e, this@ApplyMultiStepPopup) }
            }
        }
    }

    /** 解析LoadTreeRecord转TreeItem */
    internal fun parseLoadTreeToTreeItemsFixed(loadTree: LoadTreeRecord): MutableList<TreeItem> {
        // Builds one level-0 root item for each child of loadTree.
        val rootItems = mutableListOf<TreeItem>()
        for (rootNode in loadTree.child) {
            val rootId = rootNode.id
            // A missing title falls back to a localized placeholder.
            val rootTitle = rootNode.data.title ?: context.getString(R.string.unknown_root_module)
            val rootBusinessType = rootNode.data.datatype
            val rootFullTitle = rootNode.data.fullTitle
            val rootItem = TreeItem(
                id = rootId,
                title = rootTitle,
                type = "root",
                businessType = rootBusinessType,
                level = 0,
                fullTitle = rootFullTitle
            )
            for (childNode in rootNode.child) {
                try {
                    // Children arrive as typed Group or Field objects or as raw maps, and each
                    // form goes through its own parser at level 1. At this level an unknown kind
                    // is only logged and dropped.
                    when (childNode) {
                        is Group -> rootItem.children.add(parseGroupNodeFixed(childNode, rootItem.level + 1))
                        is Field -> rootItem.children.add(createFieldTreeItem(childNode, rootItem.level + 1))
                        is Map<*, *> -> parseMapChildNode(childNode, rootItem.level + 1)?.let { rootItem.children.add(it) }
                        else -> Timber.w("根模块${rootNode.data.title}下发现未知子节点类型: ${childNode::class.java.name}")
                    }
                } catch (e: Exception) {
                    // A failing child is logged and left out; the root is still added with its
                    // other children.
                    Timber.e(e, "解析根模块${rootNode.data.title}的子节点失败：${e.message}")
                }
            }
            rootItems.add(rootItem)
        }
        return rootItems
    }

    /** 递归解析Group节点 */
    private fun parseGroupNodeFixed(groupNode: Group, currentLevel: Int): TreeItem {
        val groupId = groupNode.id
        val groupTitle = groupNode.data.title ?: context.getString(R.string.unknown_cohort)
        val groupBusinessType = groupNode.data.datatype
        val groupFullTitle = groupNode.data.fullTitle
        val groupName = groupNode.data.groupName
        val fieldName = groupNode.data.field

        // Group items keep groupName and field alongside the titles. Their children sit one level
        // deeper and are parsed recursively.
        val groupItem = TreeItem(
            id = groupId,
            title = groupTitle,
            type = "group",
            businessType = groupBusinessType,
            level = currentLevel,
            fullTitle = groupFullTitle,
            groupName = groupName,
            field = fieldName
        )

        for (child in groupNode.child) {
            try {
                when (child) {
                    is Group -> groupItem.children.add(parseGroupNodeFixed(child, currentLevel + 1))
                    is Field -> groupItem.children.add(createFieldTreeItem(child, currentLevel + 1))
                    is Map<*, *> -> parseMapChildNode(child, currentLevel + 1)?.let { groupItem.children.add(it) }
                    else -> {
                        Timber.w("分组${groupNode.data.title}下发现未知子节点类型: ${child::class.java.name}")
                        // Unknown child kinds still appear under a group, titled by their toString
                        // and marked unknown with a time-based id.
                        val fallbackTitle = child.toString().ifEmpty { context.getString(R.string.unknown_node) }
                        groupItem.children.add(
                            TreeItem(
                                id = "fallback_${System.currentTimeMillis()}",
                                title = fallbackTitle,
                                type = "unknown",
                                businessType = "unknown",
                                level = currentLevel + 1
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "解析分组${groupNode.data.title}的子节点失败：${e.message}")
            }
        }

        return groupItem
    }

    /** 解析Map格式的子节点 */
    private fun parseMapChildNode(childMap: Map<*, *>, currentLevel: Int): TreeItem? {
        return try {
            // A missing id is replaced by one built from the current time.
            val childId = childMap["id"]?.toString() ?: "unknown_${System.currentTimeMillis()}"
            // Index strings are read as numbers and truncated, so 3.0 and 3 both give 3; anything
            // unreadable gives 0.
            val childIndex = childMap["index"]?.toString()?.toDoubleOrNull()?.toInt()
                ?: childMap["index"]?.toString()?.toIntOrNull() ?: 0
            // Without a data map the node cannot be described, so null is returned and the caller
            // adds nothing.
            val childData = childMap["data"] as? Map<*, *> ?: return null

            // The datatype defaults to string.
            val childBusinessType = childData["datatype"]?.toString() ?: "string"
            val childTitle = childData["title"]?.toString() ?: context.getString(R.string.unknown_node)
            val childFullTitle = childData["fullTitle"]?.toString()
            val childGroupName = childData["groupName"]?.toString()
            val childField = childData["field"]?.toString()
            val businessTypeTitle = childData["businessTypeTitle"]?.toString()

            // A datatype of Group, in any letter case, marks a nested group. The map is rebuilt
            // into model objects and handed to parseGroupNodeFixed at the same level, so nested
            // maps are parsed recursively.
            if (childBusinessType.equals("Group", ignoreCase = true)) {
                val groupRecord = com.norlalor.model.GroupData(
                    datatype = childBusinessType,
                    fullTitle = childFullTitle ?: "",
                    group = childData["group"]?.toString() ?: "",
                    groupName = childGroupName ?: "",
                    id = childData["id"]?.toString() ?: childId,
                    index = childData["index"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0,
                    title = childTitle,
                    rootId = childData["rootId"]?.toString(),
                    field = childField
                )
                // Null list entries are dropped before the child list is handed to Group.
                val groupChildList = (childMap["child"] as? List<*>)?.filterNotNull() ?: emptyList<Any>()
                val groupNode = Group(
                    data = groupRecord,
                    index = childIndex,
                    id = childId,
                    child = groupChildList
                )
                return parseGroupNodeFixed(groupNode, currentLevel)
            } else {
                // Select items are read from the map as id and title pairs, with empty strings for
                // missing values.
                val childSelectItems = mutableListOf<SelectItemRecord>()
                (childData["selectItems"] as? List<*>)?.forEach { item ->
                    if (item is Map<*, *>) {
                        val itemId = item["id"]?.toString() ?: ""
                        val itemTitle = item["title"]?.toString() ?: ""
                        childSelectItems.add(SelectItemRecord(id = itemId, title = itemTitle))
                    }
                }
                return TreeItem(
                    id = childId,
                    title = childTitle,
                    type = "field",
                    businessType = childBusinessType,
                    level = currentLevel,
                    fullTitle = childFullTitle,
                    groupName = childGroupName,
                    field = childField,
                    businessTypeTitle = businessTypeTitle
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "解析Map格式子节点失败：${e.message}")
            null
        }
    }

    /** 创建字段节点 */
    private fun createFieldTreeItem(fieldNode: Field, currentLevel: Int): TreeItem {
        val fieldId = fieldNode.id
        val fieldTitle = fieldNode.data.title ?: context.getString(R.string.unrecognized_field)
        // The datatype defaults to string, as in parseMapChildNode.
        val fieldBusinessType = fieldNode.data.datatype ?: "string"
        val fieldFullTitle = fieldNode.data.fullTitle
        val groupName = fieldNode.data.groupName
        val field = fieldNode.data.field
        val businessTypeTitle = fieldNode.data.businessTypeTitle

        return TreeItem(
            id = fieldId,
            title = fieldTitle,
            type = "field",
            businessType = fieldBusinessType,
            level = currentLevel,
            fullTitle = fieldFullTitle,
            groupName = groupName,
            field = field,
            businessTypeTitle = businessTypeTitle
        )
    }

    /** 加载树形数据 */
    private fun loadTreeData() {
        searchTree()
    }

    /** 提交申请 */
    internal fun datasetApply() {
        // Sends all the collected fields on IO. Exceptions thrown by the call itself go to
        // datasetApplyErrorBlock on Main, and the callback object receives the rest.
        popupScope.launch(Dispatchers.IO) {
            try {
                DatasetService.datasetApply(
                    AppContext.currentModuleId, AppContext.currentName, selectedIds, selectedItems,
                    filePath, googleQuery, "", isAllUsage, reason, title,
                    validFrom, validTo, DatasetApplyCallback(this@ApplyMultiStepPopup)
                )
            } catch (e: Exception) {
                launch(Dispatchers.Main) { datasetApplyErrorBlock(e, this@ApplyMultiStepPopup) }
            }
        }
    }

    /** 上传文件 */
    private fun uploadFile(path: String) {
        // Runs uploadFileBlock on IO within popupScope. path is the local absolute path taken from
        // the picked file.
        popupScope.launch(Dispatchers.IO) { uploadFileBlock(path, this@ApplyMultiStepPopup) }
    }

    /** 获取选中的树形节点 fullTitle */
    fun getSelectedTreeItems(): List<String> {
        val selectedList = mutableListOf<String>()

        // 递归遍历树形数据，仅提取type为"field"的节点fullTitle
        fun collectLeafFullTitle(list: MutableList<String>, nodes: List<TreeItem>) {
            // Walks selectedTreeItems depth first and keeps only field nodes that have no children
            // and a non-empty fullTitle. A checked group therefore contributes the fullTitle of
            // every field leaf below it, but not its own.
            for (node in nodes) {
                // 仅拿type为"field"的叶子节点
                if (node.type == "field" && node.children.isEmpty() && !node.fullTitle.isNullOrEmpty()) {
                    list.add(node.fullTitle!!)
                }
                // 递归遍历子节点
                if (node.children.isNotEmpty()) {
                    collectLeafFullTitle(list, node.children)
                }
            }
        }

        collectLeafFullTitle(selectedList, selectedTreeItems)
        return selectedList
    }

    /** 打开文件选择器 */
    private fun openFileSelector() {
        // Asks for any openable file type and allows several picks at once.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // 优先用回调launcher
        fileSelectLauncher?.let {
            it.launch(Intent.createChooser(intent, context.getString(R.string.select_files)))
        } ?: run {
            // 降级：startActivityForResult
            if (context is Activity) {
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, context.getString(R.string.select_files)),
                    REQUEST_CODE_FILE_SELECT
                )
            } else {
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start the chooser.
                // startActivity delivers no result, so handleFileSelectionResult is not reached on
                // this path.
                context.startActivity(
                    Intent.createChooser(intent, context.getString(R.string.select_files))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }

    /** 处理文件选择结果 */
    fun handleFileSelectionResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is meant for the startActivityForResult fallback, whose result arrives in the host
        // Activity's onActivityResult. Only this request code with RESULT_OK is handled, and a
        // null Intent or Uri is ignored. Several files picked at once come in the clip data.
        if (requestCode == REQUEST_CODE_FILE_SELECT && resultCode == Activity.RESULT_OK) {
            val clip = data?.clipData
            if (clip != null) (0 until clip.itemCount).forEach { handleSelectedFile(clip.getItemAt(it).uri) }
            else data?.data?.let { handleSelectedFile(it) }
        }
    }

    /** 处理选中文件 */
    private fun handleSelectedFile(uri: Uri) {
        try {
            // getFileInfoFromUri returns null on failure, and then nothing is added.
            val fileInfo = getFileInfoFromUri(uri)
            fileInfo?.let {
                // 避免重复文件
                if (selectedFileList.none { item -> item.fileUri == uri }) {
                    // A Uri already in the list is ignored, so picking the same file twice adds it
                    // only once.
                    selectedFileList.add(it)
                    updateFileListUI()
                    Toast.makeText(
                        context,
                        context.getString(R.string.toast_file_selected, it.fileName),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "处理文件失败：${e.message}")
            Toast.makeText(context, context.getString(R.string.toast_file_select_failed_colon, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    /** 从Uri获取文件信息 */
    private fun getFileInfoFromUri(uri: Uri): UploadFileInfo? {
        return try {
            val resolver = context.contentResolver
            // A missing name falls back to a label built with the current time.
            val fileName = getFileNameFromUri(uri)
                ?: context.getString(R.string.unknown_file_fallback, System.currentTimeMillis().toString())
            // The size comes from the descriptor's statSize and is 0 when no descriptor opens; use
            // closes the descriptor.
            val fileSize = resolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L
            // The MIME type defaults to application/octet-stream when the resolver has none.
            val fileType = resolver.getType(uri) ?: "application/octet-stream"
            // Both path fields fall back to the Uri string when no path can be found.
            val filePath = getFilePathFromUri(uri) ?: uri.toString()
            val absolutePath = getFileAbsolutePathFromUri(uri) ?: uri.toString()

            UploadFileInfo(fileName, filePath, fileSize, fileType, uri, absolutePath)
        } catch (e: Exception) {
            Timber.e(e, "获取文件信息失败：${e.message}")
            null
        }
    }

    /** 从Uri获取文件名 */
    private fun getFileNameFromUri(uri: Uri): String? {
        return uri.scheme?.let { scheme ->
            when (scheme) {
                "content" -> {
                    // For content Uris, the DISPLAY_NAME column of the first row is read, and an
                    // empty cursor or a missing column gives null. file Uris use the last path
                    // segment, and any other scheme returns null.
                    val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
                    cursor?.use { c ->
                        val indexName = if (c.moveToFirst()) c.getColumnIndex(OpenableColumns.DISPLAY_NAME) else -1
                        indexName.takeIf { it != -1 }?.let { c.getString(it) }
                    }
                }
                "file" -> File(uri.path ?: "").name
                else -> null
            }
        }
    }

    /** 从Uri获取文件路径 */
    private fun getFilePathFromUri(uri: Uri): String? {
        return try {
            uri.scheme?.let { scheme ->
                when (scheme) {
                    "file" -> uri.path
                    "content" -> {
                        // Reads the MediaStore DATA column. getColumnIndexOrThrow throws when the
                        // provider lacks that column, and the catch turns this into null.
                        val projection = arrayOf(MediaStore.Images.Media.DATA)
                        val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
                        cursor?.use { c ->
                            if (c.moveToFirst()) {
                                val column = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                c.getString(column)
                            } else null
                        }
                    }
                    else -> null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "获取文件路径失败：${e.message}")
            null
        }
    }

    /** 从Uri获取文件绝对路径 */
    private fun getFileAbsolutePathFromUri(uri: Uri): String? {
        return try {
            // First tries a direct Uri-to-File conversion. If that gives no existing file,
            // copyUriToLocalFile is tried and the path of the file it returns is used. The result
            // is null when both give nothing or throw.
            val file = FileUtils.uriToFile(context, uri)
            if (file != null && file.exists()) {
                Timber.d("文件路径转换成功")
                file.absolutePath
            } else {
                FileUtils.copyUriToLocalFile(context, uri)?.let {
                    Timber.d("备用方案文件路径转换成功")
                    it.absolutePath
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "获取文件路径失败：${e.message}")
            null
        }
    }

    /** 刷新文件列表UI */
    private fun updateFileListUI() {
        // The list is rebuilt from scratch on every change, so each row's captured index matches
        // its place in selectedFileList.
        layoutFileList.removeAllViews()
        if (selectedFileList.isEmpty()) {
            tvClickUpload.visibility = View.VISIBLE
            return
        }

        tvClickUpload.visibility = View.GONE
        selectedFileList.forEachIndexed { index, fileInfo ->
            val itemLayout = LayoutInflater.from(context).inflate(R.layout.item_selected_file, null) as LinearLayout
            val tvFileName = itemLayout.findViewById<TextView>(R.id.tv_file_name)
            val tvFileSize = itemLayout.findViewById<TextView>(R.id.tv_file_size)
            val ivDelete = itemLayout.findViewById<ImageView>(R.id.iv_delete_file)

            tvFileName.text = fileInfo.fileName
            tvFileSize.text = formatFileSize(fileInfo.fileSize)
            ivDelete.setOnClickListener {
                // Removing the only file empties the list, which lets the upload area open the
                // picker again.
                selectedFileList.removeAt(index)
                updateFileListUI()
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_file_removed, fileInfo.fileName),
                    Toast.LENGTH_SHORT
                ).show()
            }

            layoutFileList.addView(itemLayout)
        }
    }

    /** 格式化文件大小 */
    private fun formatFileSize(fileSize: Long): String {
        return NumberFormatUtils.formatFileSize(fileSize)
    }

    /** dp转px */
    private fun dp2px(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 4 dp at density
        // 2.625 gives 10.5 + 0.5 = 11.0, so 11 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        /**
         * Request code shared by the startActivityForResult fallback and
         * handleFileSelectionResult.
         */
        const val REQUEST_CODE_FILE_SELECT = 1001
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the search, tree, upload and apply jobs still running in it,
        // along with their Main-thread follow-ups. The lists are cleared after that.
        popupScope.cancel()
        selectedFileList.clear()
        groupHierarchy.clear()
        selectedTreeItems.clear()
    }
}
