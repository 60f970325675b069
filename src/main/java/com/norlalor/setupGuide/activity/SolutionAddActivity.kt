/*
 * Lets the user add a solution type to the module whose id arrives in the launch intent, either by
 * picking one entry from a dictionary list or by filling in a custom form. onCreate wires the
 * views, shows dictionary mode and starts loading the options. The options are grouped into header
 * and option rows for a recycler adapter. On save, submit reads the current mode and passes either
 * the selected type id or the form values to doAdd, which sends one request at a time and closes
 * the screen on success.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.api.ApiCallback
import com.norlalor.api.solution.SolutionService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.model.SolutionTypeOption
import com.norlalor.utils.applyIosSwitchStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySolutionAddBinding

/**
 * 方案类型新增。
 *
 * 支持「字典选择 / 自定义」两种添加方式：
 * - 字典模式：列出可选类型（分组 + 单选），点击保存直接添加；
 * - 自定义模式：分类 / 方案名称 / 排序 / 需要配药开关。
 */
class SolutionAddActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"

        private const val MODE_DICT = 0
        private const val MODE_CUSTOM = 1

        private const val TYPE_HEADER = 0
        private const val TYPE_OPTION = 1

        /**
         * Use this to open the screen, so that the id is stored under the same key onCreate reads.
         */
        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, SolutionAddActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            })
        }
    }

    /** 字典列表每行的渲染类型（分组头 / 方案行）。 */
    sealed class DictRow {
        data class Header(val category: String) : DictRow()
        data class Option(val option: SolutionTypeOption) : DictRow()
    }

    private lateinit var binding: ActivitySolutionAddBinding
    private var moduleId: String = ""

    private var mode = MODE_DICT

    /** 字典模式当前选中的方案 uuid（单选）。 */
    var selectedTypeId: String? = null

    private var submitting = false
    private lateinit var dictAdapter: BaseQuickAdapter<DictRow, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySolutionAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, so the blank check below catches both the
        // absent and the empty case.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // finish is only passed as the tip's callback and there is no return, so the setup below
        // still runs on this path.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.solution_add_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { submit() }

        // Starts at 0, the same value submit falls back to when the field can't be parsed.
        binding.edOrder.setText("0")
        applyIosSwitchStyle(binding.swNeedDrug)

        binding.tvModeDict.setOnClickListener { switchMode(MODE_DICT) }
        binding.tvModeCustom.setOnClickListener { switchMode(MODE_CUSTOM) }

        dictAdapter = DictRowAdapter(this)
        binding.rvDict.layoutManager = LinearLayoutManager(this)
        binding.rvDict.adapter = dictAdapter

        // Sets chip styles and visibility before the async load, so dictionary mode shows while
        // options are fetched.
        switchMode(MODE_DICT)
        loadDict()
    }

    private fun loadDict() {
        SolutionService.fetchSolutionTypeOptions(object : ApiCallback<List<SolutionTypeOption>> {
            override fun onSuccess(data: List<SolutionTypeOption>?) {
                val rows = buildDictRows(data.orEmpty())
                // The callback thread is not assumed to be the UI thread, so the list swap is
                // posted to it.
                runOnUiThread { dictAdapter.setList(rows) }
            }

            // A failed load leaves the list unchanged and only shows the error text.
            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    /** 按 categoryLabel 分组，并铺平成「分组头 + 方案行」单列表。 */
    private fun buildDictRows(options: List<SolutionTypeOption>): List<DictRow> {
        if (options.isEmpty()) return emptyList()
        val rows = ArrayList<DictRow>()
        // groupBy keeps categories in order of first appearance, so options A(X), B(Y), C(X)
        // become Header X, A, C, Header Y, B.
        options.groupBy { it.categoryLabel }.forEach { (category, list) ->
            rows.add(DictRow.Header(category))
            list.forEach { rows.add(DictRow.Option(it)) }
        }
        return rows
    }

    private fun switchMode(newMode: Int) {
        mode = newMode
        styleModeChip(binding.tvModeDict, mode == MODE_DICT)
        styleModeChip(binding.tvModeCustom, mode == MODE_CUSTOM)
        binding.rvDict.visibility = if (mode == MODE_DICT) View.VISIBLE else View.GONE
        binding.svCustom.visibility = if (mode == MODE_CUSTOM) View.VISIBLE else View.GONE
        // Only the custom form has text inputs, so an open keyboard is dismissed when leaving it.
        if (mode == MODE_DICT) hideKeyboard()
    }

    private fun styleModeChip(chip: TextView, selected: Boolean) {
        chip.setBackgroundResource(if (selected) R.drawable.bg_setup_chip_on else R.drawable.bg_setup_chip)
        chip.setTextColor(
            ContextCompat.getColor(this, if (selected) R.color.home_accent_bright else R.color.home_text_2)
        )
        chip.typeface = android.graphics.Typeface.create(
            android.graphics.Typeface.DEFAULT,
            if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL
        )
    }

    private fun submit() {
        // Blocks a second request while one is in flight; doAdd sets the flag and both callbacks
        // clear it.
        if (submitting) return
        if (mode == MODE_DICT) {
            val typeId = selectedTypeId
            // Dictionary mode reuses the name-required message when nothing is selected.
            if (typeId.isNullOrBlank()) {
                toast(getString(R.string.solution_name_required))
                return
            }
            doAdd(typeId)
            return
        }

        // Category may be empty; only the name is required.
        val category = binding.edCategory.text?.toString()?.trim().orEmpty()
        val name = binding.edName.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            toast(getString(R.string.solution_name_required))
            return
        }
        // Non-numeric or empty input falls back to 0, so "  12 " gives 12 and "abc" gives 0.
        val order = binding.edOrder.text?.toString()?.trim()?.toIntOrNull() ?: 0
        // The switch state is sent as 1 for checked and 0 for unchecked.
        doAdd(null, category, name, order, if (binding.swNeedDrug.isChecked) 1 else 0)
    }

    /**
     * @param typeId 字典模式：直接带方案类型 uuid；自定义模式为 null。
     */
    private fun doAdd(
        typeId: String?,
        category: String? = null,
        name: String? = null,
        order: Int? = null,
        needDrug: Int? = null
    ) {
        // The flag and the disabled button are set before the request, so repeated taps do nothing
        // until a callback resets them.
        submitting = true
        setSaveEnabled(false)
        SolutionService.addSolutionType(
            moduleId = moduleId,
            typeId = typeId,
            category = category,
            name = name,
            order = order,
            needDrug = needDrug,
            callback = object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // State changes and finish run on the UI thread, because the callback may
                    // arrive on another thread.
                    runOnUiThread {
                        submitting = false
                        setSaveEnabled(true)
                        hideKeyboard()
                        toast(getString(R.string.save_success))
                        finish()
                    }
                }

                // On failure the screen stays open with its input kept, so the user can retry.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        submitting = false
                        setSaveEnabled(true)
                        toast(error)
                    }
                }
            }
        )
    }

    private fun setSaveEnabled(enabled: Boolean) {
        binding.tvSave.isEnabled = enabled
        // Half opacity marks the button as disabled while a request runs.
        binding.tvSave.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * The safe cast means the call is skipped if the service is not an InputMethodManager.
     */
    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
