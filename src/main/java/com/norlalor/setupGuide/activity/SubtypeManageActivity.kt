/*
 * Manages the subtype groups of one module: it fetches the module's subtype tree, flattens it into
 * indented rows for SubtypeTreeAdapter, and lets the user add, delete and reorder top-level
 * entries. The shared `roots` list holds the last fetched top-level nodes, and render, moveRoot,
 * nextOrder and hideInlineEditor all read it. Every write calls loadData afterwards, and loadData
 * also runs on each onResume. In quick-config mode, five blank input rows replace the single
 * inline editor. Next saves the filled rows one request at a time and then opens the following
 * setup screen.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.QuickConfigFlow
import com.norlalor.setupGuide.adapter.SubtypeRow
import com.norlalor.setupGuide.adapter.SubtypeTreeAdapter
import com.norlalor.setupGuide.model.SubtypeNode
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySubtypeManageBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 亚型分组管理
 */
class SubtypeManageActivity : AyyBaseActivity() {
    private lateinit var binding: ActivitySubtypeManageBinding
    private lateinit var adapter: SubtypeTreeAdapter
    private var moduleId: String = ""
    /**
     * Set once by goToNextStep. It stops a second navigation and turns later quick submits into
     * no-ops.
     */
    private var navigating = false
    private var quickConfig = false
    private var quickModuleType = 1
    private var quickIsQueue = 0
    /**
     * True while a saveQuickRows chain is in flight. It blocks a second submit from the Next
     * button or the Done key.
     */
    private var quickSubmitting = false
    /**
     * Each quick input row paired with its EditText, in display order. It is filled only in quick
     * mode.
     */
    private val quickRows = mutableListOf<Pair<View, EditText>>()
    /**
     * Initialised only by setupQuickRows, so it must not be touched in normal mode.
     */
    private lateinit var quickRowsContainer: LinearLayout

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        /**
         * Number of blank rows offered in quick mode.
         */
        private const val QUICK_ROW_COUNT = 5

        /**
         * A null quickModuleType leaves the quick flow off. Otherwise the intent goes to
         * QuickConfigFlow.enable, and onCreate reads the values back through QuickConfigFlow's
         * isEnabled, moduleType and isQueue.
         */
        fun start(
            context: Context,
            moduleId: String,
            quickModuleType: Int? = null,
            quickIsQueue: Int = 0
        ) {
            context.startActivity(Intent(context, SubtypeManageActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                quickModuleType?.let { QuickConfigFlow.enable(this, it, quickIsQueue) }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubtypeManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        quickConfig = QuickConfigFlow.isEnabled(intent)
        quickModuleType = QuickConfigFlow.moduleType(intent)
        quickIsQueue = QuickConfigFlow.isQueue(intent)
        // With a blank module id, finish is passed as the tip's callback, and setup below still
        // runs.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_subtype)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.llNavAction.visibility = View.GONE

        // 0=上移 1=下移 2=删除
        adapter = SubtypeTreeAdapter { action, node, _ ->
            when (action) {
                SubtypeTreeAdapter.ACTION_UP -> moveRoot(node, -1)
                SubtypeTreeAdapter.ACTION_DOWN -> moveRoot(node, 1)
                SubtypeTreeAdapter.ACTION_DELETE -> confirmDelete(node)
            }
        }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        // Quick mode swaps the add button for Next plus the preset rows. Normal mode hides the
        // step chip and Next and uses the single inline editor.
        if (quickConfig) {
            setupQuickRows()
            setupQuickConfig()
        } else {
            binding.stepChip.visibility = View.GONE
            binding.tvNext.visibility = View.GONE
            setupInlineEditor()
            binding.tvAdd.setOnClickListener { showInlineEditor() }
        }
    }

    private fun setupQuickConfig() {
        // This screen is always step 1. For example, it shows 1 of 4 when a solution step follows,
        // else 1 of 3.
        val steps = if (QuickConfigFlow.needsSolutionStep(quickModuleType)) 4 else 3
        binding.tvStep.text = getString(R.string.quick_upload_step_fmt, 1, steps)
        binding.tvAdd.visibility = View.GONE
        binding.tvNext.visibility = View.VISIBLE
        binding.tvNext.setOnClickListener { submitQuickAndNext() }
    }

    private fun setupQuickRows() {
        // The container becomes an adapter footer inside the RecyclerView, so it needs
        // RecyclerView layout params.
        quickRowsContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        adapter.addFooterView(quickRowsContainer)
        repeat(QUICK_ROW_COUNT) { index ->
            val row = layoutInflater.inflate(R.layout.item_subtype_inline_add, quickRowsContainer, false)
            // Per-row save is hidden because all rows are saved together through Next.
            row.findViewById<View>(R.id.tv_inline_save).visibility = View.GONE
            val input = row.findViewById<EditText>(R.id.ed_inline_name)
            val last = index == QUICK_ROW_COUNT - 1
            // Earlier rows use Next to move focus. Only the last row's Done key submits.
            input.imeOptions = if (last) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
            input.setOnEditorActionListener { _, actionId, _ ->
                if (last && actionId == EditorInfo.IME_ACTION_DONE) { submitQuickAndNext(); true } else false
            }
            // Cancel clears and hides a row. Hidden rows are skipped by the pending filter in
            // submitQuickAndNext.
            row.findViewById<View>(R.id.tv_inline_cancel).setOnClickListener {
                input.setText(""); row.visibility = View.GONE
            }
            // On focus, the list scrolls to its last item, which is this footer, after a 250 ms
            // delay.
            input.setOnFocusChangeListener { _, focused ->
                if (focused) binding.rvList.postDelayed({
                    binding.rvList.scrollToPosition(adapter.itemCount - 1)
                }, 250)
            }
            quickRows.add(row to input)
            quickRowsContainer.addView(row)
        }
    }

    private fun submitQuickAndNext() {
        if (quickSubmitting || navigating) return
        // Only visible rows with non-blank text are saved. For example, "A", "", "  " and a hidden
        // "B" yield just "A".
        val pending = quickRows.filter { (row, input) ->
            row.visibility == View.VISIBLE && input.text.toString().trim().isNotEmpty()
        }
        // With nothing typed, the flow moves straight to the next step.
        if (pending.isEmpty()) { goToNextStep(); return }
        quickSubmitting = true
        setQuickActionEnabled(false)
        // New rows take consecutive orders from here. For example, if the highest existing order
        // is 3, three rows get 4, 5 and 6.
        val start = nextOrder()
        saveQuickRows(pending, start, 0)
    }

    /**
     * Saves rows strictly one after another. Each request is sent only after the previous one
     * succeeds, on the UI thread. Once index passes the last row, the button is re-enabled and the
     * flow moves on.
     */
    private fun saveQuickRows(rows: List<Pair<View, EditText>>, start: Int, index: Int) {
        if (index >= rows.size) {
            quickSubmitting = false
            setQuickActionEnabled(true)
            toast(getString(R.string.save_success))
            goToNextStep()
            return
        }
        val name = rows[index].second.text.toString().trim()
        PatientCenterService.addDiseaseSubtype(moduleId, name, start + index, "",
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) { runOnUiThread { saveQuickRows(rows, start, index + 1) } }
                // Rows before index were already saved, so they are cleared and hidden to keep a
                // retry from re-adding them. The failed row and later rows stay. For example, if
                // the second of three fails, only the first is hidden, and loadData shows it in
                // the list.
                override fun onFailure(errorMsg: String) {
                    runOnUiThread {
                        quickSubmitting = false
                        setQuickActionEnabled(true)
                        toast(errorMsg)
                        for (i in 0 until index) { rows[i].second.setText(""); rows[i].first.visibility = View.GONE }
                        loadData()
                    }
                }
            })
    }

    private fun setQuickActionEnabled(enabled: Boolean) {
        binding.tvNext.isEnabled = enabled
        binding.tvNext.alpha = if (enabled) 1f else 0.5f
    }

    private fun goToNextStep() {
        // The flag is set before starting the next activity, so repeated triggers do nothing.
        if (navigating) return
        navigating = true
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        // The next screen is the solution step when QuickConfigFlow.needsSolutionStep says so,
        // else the follow-up window screen. This one then finishes.
        if (QuickConfigFlow.needsSolutionStep(quickModuleType)) {
            SolutionManageActivity.start(this, moduleId, quickModuleType, quickIsQueue)
        } else {
            FollowUpWindowActivity.start(this, moduleId, "VISIT", quickModuleType, quickIsQueue)
        }
        finish()
    }

    /**
     * These inline-editor fields are set only in normal mode, by setupInlineEditor.
     */
    private lateinit var inlineRow: View
    private lateinit var edInlineName: EditText
    private lateinit var tvInlineSave: View
    /**
     * True while the inline row is shown. render keeps the empty label hidden meanwhile.
     */
    private var inlineEditing = false
    private var inlineSubmitting = false

    private fun setupInlineEditor() {
        // Inflated against rvList for layout params but not attached. It is added as the adapter
        // footer below.
        inlineRow = layoutInflater.inflate(R.layout.item_subtype_inline_add, binding.rvList, false)
        inlineRow.visibility = View.GONE
        edInlineName = inlineRow.findViewById(R.id.ed_inline_name)
        tvInlineSave = inlineRow.findViewById(R.id.tv_inline_save)
        tvInlineSave.setOnClickListener { submitInline() }
        inlineRow.findViewById<View>(R.id.tv_inline_cancel).setOnClickListener { hideInlineEditor() }
        edInlineName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) { submitInline(); true } else false
        }
        adapter.addFooterView(inlineRow)
    }

    private fun showInlineEditor() {
        // Only the first show changes visibility. Later taps just refocus the field.
        if (!inlineEditing) {
            inlineEditing = true
            inlineRow.visibility = View.VISIBLE
            binding.tvEmpty.visibility = View.GONE
        }
        edInlineName.requestFocus()
        edInlineName.setSelection(edInlineName.text.length)
        // Posted so it runs after layout. It scrolls to the footer, asks for the keyboard, and
        // scrolls again 250 ms later.
        binding.rvList.post {
            binding.rvList.scrollToPosition(adapter.itemCount - 1)
            (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(edInlineName, InputMethodManager.SHOW_IMPLICIT)
            binding.rvList.postDelayed({
                binding.rvList.scrollToPosition(adapter.itemCount - 1)
            }, 250)
        }
    }

    private fun hideInlineEditor() {
        inlineEditing = false
        inlineRow.visibility = View.GONE
        edInlineName.setText("")
        edInlineName.clearFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(edInlineName.windowToken, 0)
        // The empty label comes back only if there are no roots.
        binding.tvEmpty.visibility = if (roots.isEmpty()) View.VISIBLE else View.GONE
    }

    /** 提交当前行；成功回调 onSaved，并清空/刷新列表 */
    private fun submitInline(onSaved: (() -> Unit)? = null) {
        val name = edInlineName.text.toString().trim()
        // An empty name is rejected with a toast before the in-flight check.
        if (name.isEmpty()) { toast(getString(R.string.subtype_name_required)); return }
        if (inlineSubmitting) return
        inlineSubmitting = true
        setSaveEnabled(false)
        // The new subtype is placed after the highest existing order.
        PatientCenterService.addDiseaseSubtype(moduleId, name, nextOrder(), "",
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        inlineSubmitting = false
                        setSaveEnabled(true)
                        toast(getString(R.string.save_success))
                        // 保存完直接收起输入行
                        hideInlineEditor()
                        loadData()
                        onSaved?.invoke()
                    }
                }
                override fun onFailure(errorMsg: String) {
                    runOnUiThread {
                        inlineSubmitting = false
                        setSaveEnabled(true)
                        toast(errorMsg)
                    }
                }
            })
    }

    private fun setSaveEnabled(enabled: Boolean) {
        tvInlineSave.isEnabled = enabled
        tvInlineSave.alpha = if (enabled) 1f else 0.5f
    }

    override fun onResume() {
        super.onResume()
        // This also covers the first display, so onCreate makes no fetch of its own.
        loadData()
    }

    /**
     * Top-level nodes from the last fetch, in the order received. moveRoot swaps entries here
     * before saving.
     */
    private val roots = mutableListOf<SubtypeNode>()
    /**
     * In quick mode, the list auto-scrolls to the input rows after the first load only.
     */
    private var quickScrolled = false

    private fun loadData() {
        PatientCenterService.fetchDiseaseSubtypeTree(moduleId, object : ApiCallback<List<SubtypeNode>> {
            override fun onSuccess(data: List<SubtypeNode>?) {
                roots.clear()
                // A null response is treated as an empty tree.
                roots.addAll(data ?: emptyList())
                runOnUiThread { render(); if (quickConfig && !quickScrolled) {
                    quickScrolled = true
                    binding.rvList.post { binding.rvList.scrollToPosition(adapter.itemCount - 1) }
                } }
            }
            override fun onFailure(errorMsg: String) {
                runOnUiThread { toast(errorMsg) }
            }
        })
    }

    /** 平铺为带 indent 的行，并回填每行位置标志 */
    private fun render() {
        // Depth-first walk: each node is followed by its descendants with a deeper level.
        // withPositionFlags then supplies the flags copied into each row.
        val rows = mutableListOf<SubtypeRow>()
        roots.forEach { addRow(rows, it, 0) }
        val withFlags = rows.withPositionFlags { r, isFirst, isLast, isMiddle, isSingle ->
            r.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
        }
        adapter.setList(withFlags)
        // The empty label shows only with no roots, no open inline editor and no quick mode.
        binding.tvEmpty.visibility = if (roots.isEmpty() && !inlineEditing && !quickConfig) View.VISIBLE else View.GONE
    }

    private fun addRow(rows: MutableList<SubtypeRow>, node: SubtypeNode, level: Int) {
        // The third argument marks level-0 rows. `children` is used when present, else `child`.
        rows.add(SubtypeRow(node, level, level == 0))
        (node.children ?: node.child)?.forEach { addRow(rows, it, level + 1) }
    }

    /**
     * The title is empty and cancel does nothing. Confirming runs doDelete.
     */
    private fun confirmDelete(node: SubtypeNode) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm("", getString(R.string.subtype_delete_confirm),
                getString(R.string.cancel), getString(R.string.ok),
                { doDelete(node) },
                { },
                false
            ).show()
    }

    private fun doDelete(node: SubtypeNode) {
        // A missing uuid is sent as an empty string.
        PatientCenterService.deleteDiseaseSubtype(moduleId, node.uuid ?: "",
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread { toast(getString(R.string.save_success)); loadData() }
                }
                override fun onFailure(errorMsg: String) {
                    runOnUiThread { toast(errorMsg) }
                }
            })
    }

    /** 同级（根节点）移动，-1=上移 1=下移 */
    private fun moveRoot(node: SubtypeNode, dir: Int) {
        // Only top-level nodes are found, so a child node gives -1 and nothing happens. Moving the
        // first up or the last down is out of range and also ignored. For example, down on B in
        // [A, B, C] gives [A, C, B].
        val idx = roots.indexOfFirst { it.uuid == node.uuid }
        val target = idx + dir
        if (idx < 0 || target !in roots.indices) return
        val tmp = roots[idx]; roots[idx] = roots[target]; roots[target] = tmp
        saveOrder()
    }

    private fun saveOrder() {
        // Sends one request per root with showOrder = position + 1, so orders run 1..n. The list
        // reloads once every request has answered.
        var remaining = roots.size
        roots.forEachIndexed { index, node ->
            val params = mapOf(
                "uuid" to (node.uuid ?: ""),
                "title" to (node.title ?: ""),
                "parentId" to (node.parentId ?: ""),
                "showOrder" to index + 1
            )
            PatientCenterService.saveDiseaseSubtypes(moduleId, params, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread { if (--remaining == 0) loadData() }
                }
                override fun onFailure(errorMsg: String) {
                    runOnUiThread { toast(errorMsg); if (--remaining == 0) loadData() }
                }
            })
        }
    }

    /**
     * A null showOrder counts as 0, and an empty list gives 1. For example, orders 1, 3 and null
     * give 4.
     */
    private fun nextOrder(): Int = (roots.maxOfOrNull { it.showOrder ?: 0 } ?: 0) + 1

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
