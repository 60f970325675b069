/*
 * Shows a bottom-sheet form for a new patient, checks its fields according to the mode, and passes
 * an AddPatientForm to the registered listener before closing. The mode decides which optional
 * blocks appear: operation name, surgeon plus study date, and enrollment date. The two queue modes
 * also fetch group tags (only when showGroup is set) and strata factors. Network results are
 * posted back through binding.root, so the shared lists and selection maps change, and their views
 * are rebuilt, on the view's UI thread. Every tap on a tag chip updates the selection and redraws
 * that whole block.
 */
package com.norlalor.app.clinicalDb.patient.views

import android.app.DatePickerDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.combo.ComboService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.model.ViewCombo
import com.norlalor.model.trial.StrataPreviewData
import com.norlalor.utils.AppStrings
import com.norlalor.utils.ViewUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupAddPatientBinding
import com.lxj.xpopup.core.BottomPopupView
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

/**
 * With the default MODULE mode none of the three visibility getters is true, so only name,
 * certificate and ID are shown and checked. showGroup has an effect only in QUEUE and
 * QUEUE_OPERATION.
 */
class AddPatientPopup(
    context: Context,
    private val mode: AddPatientMode = AddPatientMode.MODULE,
    private val showGroup: Boolean = false
) : BottomPopupView(context) {

    /**
     * Bound in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PopupAddPatientBinding
    /**
     * If this is still null when save is tapped, validateAndSave builds the form, drops it and
     * still dismisses the popup.
     */
    private var saveListener: OnSavePatientListener? = null

    /**
     * True for FILLING and QUEUE_OPERATION. It controls both the visibility in initViews and the
     * required-field check in validateAndSave.
     */
    private val showOperationName: Boolean
        get() = mode == AddPatientMode.FILLING || mode == AddPatientMode.QUEUE_OPERATION
    private val showOperationDetails: Boolean
        get() = mode == AddPatientMode.FILLING || mode == AddPatientMode.QUEUE_OPERATION
    /**
     * True for the same two queue modes that load strata. When true, an enrollment date is
     * required on save.
     */
    private val showInDate: Boolean
        get() = mode == AddPatientMode.QUEUE || mode == AddPatientMode.QUEUE_OPERATION

    /** 标签选项（入组分组），有几个显示几个；选不选由用户定 */
    private val groupOptions = mutableListOf<String>()
    /** 当前选中的入组分组（单选；再点一次取消） */
    private var selectedGroup: String? = null

    /** 一个分层因子：[name] 是变量名，[options] 是候选值 */
    private data class StrataVar(val name: String, val options: List<String>)

    /** 分层因子列表（变量 + 候选值），从候选接口解析 */
    private val strataVars = mutableListOf<StrataVar>()
    /** 各变量已选的标签值 */
    private val strataSelected = LinkedHashMap<String, String>()
    /**
     * Render state for the strata block. renderStrata checks loading first, so the loading hint
     * hides any stale error.
     */
    private var strataLoading = false
    private var strataError: String? = null

    /**
     * 两块字段的 combo key：
     *   · 手术名称：combo key = "手术.手术信息.手术名称"
     *   · 主刀医生：combo key = "手术.手术信息.主刀医生"
     */
    private companion object {
        /** 「手术.手术信息.手术名称」（手术相关模块） */
        const val COMBO_OPERATION_NAME = "手术.手术信息.手术名称"
        /** 「手术.手术信息.主刀医生」（手术相关模块） */
        const val COMBO_EXAMINE_DOCTOR = "手术.手术信息.主刀医生"
    }

    /**
     * Both dates hold the picker's "YYYY-MM-DD" text and stay null until the user picks one. Only
     * the study date gets " 00:00" appended when the form is built.
     */
    private var studyDateIso: String? = null
    private var inDateIso: String? = null

    override fun getImplLayoutId(): Int = R.layout.popup_add_patient

    override fun onCreate() {
        super.onCreate()
        // Must run before initViews, because every later step reads views through binding.
        binding = PopupAddPatientBinding.bind(popupImplView)
        // Keeps the sheet in place when the soft keyboard opens.
        popupInfo.isMoveUpToKeyboard = false
        ViewUtils.dismissKeyboardOnBlankTouch(popupImplView)
        initViews()
    }

    private fun initViews() {
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener { validateAndSave() }

        if (showOperationName) {
            binding.lyOperationName.visibility = View.VISIBLE
            // The first combo option is pre-filled because operation name is required in these
            // modes. The surgeon field below is left empty and is not validated.
            setupCombo(binding.etOperationName, binding.ivOperationNameArrow, COMBO_OPERATION_NAME, autoSelectFirst = true)
        }

        if (showOperationDetails) {
            binding.lyExamineDoctor.visibility = View.VISIBLE
            setupCombo(binding.etExamineDoctor, binding.ivExamineDoctorArrow, COMBO_EXAMINE_DOCTOR, autoSelectFirst = false)

            binding.lyStudyDate.visibility = View.VISIBLE
            // With a null initialIso, the date text keeps its layout placeholder and colour until
            // the first pick.
            setupDatePicker(binding.tvStudyDate, initialIso = null) { studyDateIso = it }
        }

        if (showInDate) {
            binding.lyInDate.visibility = View.VISIBLE
            // 入组时间默认空，用户不选则保持空
            setupDatePicker(binding.tvInDate, initialIso = null) { inDateIso = it }
        }

        // 排队/排队手术：先加载本病人该队列的入组分组，再加载分层因子
        if (mode == AddPatientMode.QUEUE || mode == AddPatientMode.QUEUE_OPERATION) {
            // 入组分组仅在 showGroup 时加载；分层标准始终加载
            if (showGroup) loadGroupOptions()
            // Strata load in both queue modes whether or not groups are shown.
            loadStrata()
        }
    }

    /** 日期选择器：弹出系统日历，回填「YYYY-MM-DD」展示文本，并通过回调返回同一字符串 */
    private fun setupDatePicker(view: TextView, initialIso: String?, onPicked: (String) -> Unit) {
        // A blank value leaves the view untouched; every call here passes null.
        if (!initialIso.isNullOrBlank()) {
            view.text = initialIso
            view.setTextColor(ContextCompat.getColor(context, R.color.ayy_main_dark_text_color))
        }
        view.setOnClickListener {
            // The dialog always opens on today's date, not on the last picked value.
            val c = Calendar.getInstance()
            DatePickerDialog(
                context, { _, y, m, d ->
                    val s = String.format(Locale.getDefault(), "%04d-%02d-%02d", y, m + 1, d)
                    view.text = s
                    view.setTextColor(ContextCompat.getColor(context, R.color.ayy_main_dark_text_color))
                    onPicked(s)
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /** 拉本病人该队列的入组分组标签，渲染为单选的标签胶囊 */
    private fun loadGroupOptions() {
        val caseId = AppContext.currentModuleId
        // With no module id nothing is fetched, groupOptions stays empty and the group check in
        // validateAndSave never fires.
        if (caseId.isBlank()) return
        ResearchQueueService.fetchQueueTagList(caseId, object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                binding.root.post {
                    groupOptions.clear()
                    // A null result becomes an empty list, which hides the group row.
                    groupOptions.addAll(data.orEmpty())
                    renderGroupOptions()
                }
            }
            // On failure no chips are drawn and groupOptions stays below 2, so save is not blocked
            // by the group rule.
            override fun onFailure(error: String) { /* 失败则忽略 */ }
        })
    }

    /** 按当前选中状态重绘分组标签（单选：再点一次取消） */
    private fun renderGroupOptions() {
        val ll = binding.llGroupOptions
        ll.removeAllViews()
        // The same two-tag threshold gates the required-group check in validateAndSave, so a
        // hidden row never blocks saving.
        if (groupOptions.size < 2) {
            // 跟随服务器，有几个标签显示几个：空或 1 个都不显示该行（单个无意义）
            binding.lyGroup.visibility = View.GONE
            return
        }
        binding.lyGroup.visibility = View.VISIBLE
        groupOptions.forEach { tag ->
            val selected = selectedGroup == tag
            val view = TextView(context).apply {
                text = tag
                textSize = 14f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, if (selected) R.color.ayy_bg_main_green else R.color.ayy_pure_white))
                setBackgroundResource(if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
                setPadding(dp(14), dp(8), dp(14), dp(8))
                setOnClickListener {
                    // Tapping the selected chip clears it; tapping another chip replaces the
                    // selection.
                    selectedGroup = if (selected) null else tag
                    renderGroupOptions()
                }
            }
            ll.addView(view, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp(8) })
        }
    }

    private fun setupCombo(field: AutoCompleteTextView, arrow: View, comboUid: String, autoSelectFirst: Boolean) {
        arrow.setOnClickListener { showAllOptions(field) }
        // 模块维度 combo 用当前模块的 id
        val caseId = AppContext.currentModuleInfo?.id
        if (caseId.isNullOrBlank()) return
        ComboService.getComboData(caseId, comboUid, object : ApiCallback<List<ViewCombo>> {
            override fun onSuccess(data: List<ViewCombo>?) {
                // Values are trimmed, blanks and nulls are dropped, and duplicates are removed
                // keeping first order. For example, [" A", "A", "", null] becomes ["A"].
                val options = data.orEmpty().mapNotNull { it.comboValue?.trim() }.filter { it.isNotEmpty() }.distinct()
                binding.root.post { bindCombo(field, options, autoSelectFirst) }
            }
            override fun onFailure(error: String) { /* combo 拉不到：保持可手输 */ }
        })
    }

    private fun bindCombo(field: AutoCompleteTextView, options: List<String>, autoSelectFirst: Boolean) {
        // With no options no adapter is set, so the field stays plain text entry.
        if (options.isEmpty()) return
        field.setAdapter(ArrayAdapter(context, R.layout.item_combo_dropdown, options))
        // A threshold of 0 lets the dropdown open on empty text, which showAllOptions relies on.
        field.threshold = 0
        field.setDropDownBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_bg))
        // The field is only filled when empty, so text the user already typed is kept. Passing
        // false to setText skips filtering, so the dropdown does not pop open.
        if (autoSelectFirst && field.text.isNullOrBlank()) {
            // 未填写时默认选中第一项
            field.setText(options.first(), false)
            field.setSelection(field.text.length)
        }
    }

    /** 先清空文本以弹出全部候选，再恢复原文本 */
    private fun showAllOptions(field: AutoCompleteTextView) {
        val current = field.text?.toString().orEmpty()
        // Clearing with filtering off and then calling showDropDown lists the full adapter.
        // Restoring with filter=false puts the user's text back without narrowing the list that is
        // already shown.
        field.setText("", false)
        field.showDropDown()
        field.setText(current, false)
        field.setSelection(field.text.length)
    }

    /**
     * 拉分层因子的候选值，渲染成横向单选标签。
     * 无模块 id 时不加载；失败时显示可点击重试的提示；无变量时隐藏该区块。
     */
    private fun loadStrata() {
        val caseId = AppContext.currentModuleId
        if (caseId.isBlank()) return
        // The loading hint is drawn before the request. A retry from the error hint goes through
        // this same path.
        strataLoading = true
        strataError = null
        renderStrata()
        ResearchQueueService.fetchQueueStrata(caseId, object : ApiCallback<StrataPreviewData> {
            override fun onSuccess(data: StrataPreviewData?) {
                binding.root.post {
                    // Must run before the loading flag is cleared, so the following render sees
                    // the new variables.
                    applyStrata(data)
                    strataLoading = false
                    renderStrata()
                }
            }
            override fun onFailure(error: String) {
                binding.root.post {
                    strataLoading = false
                    // The error is stored but only shown while strataVars is empty. Variables from
                    // an earlier successful load are still drawn as rows.
                    strataError = error
                    renderStrata()
                }
            }
            override fun onLoginTimeout() { }
        })
    }

    /**
     * 分层因子来自候选接口（factors：name+value）：
     *  - 每个变量 name 去重成一组，候选值 = 其下所有 value（去重保序，同一变量多候选值）
     *  - values 用来预选（仅当该值在候选里才选中，不认识的不预选）
     */
    private fun applyStrata(data: StrataPreviewData?) {
        // 按变量名分组，保持首次出现顺序；候选值去重去空
        val vars = LinkedHashMap<String, MutableList<String>>()
        // Factors are grouped by trimmed name in first-seen order. For example,
        // (A,x),(B,y),(A,x),(A,z) gives A:[x,z], B:[y]. Entries with a blank name or value are
        // skipped.
        data?.factors.orEmpty().forEach { f ->
            val name = f.name?.trim().orEmpty()
            val value = f.value?.trim().orEmpty()
            if (name.isNotBlank() && value.isNotBlank()) {
                vars.getOrPut(name) { mutableListOf() }.let { if (value !in it) it.add(value) }
            }
        }
        // Each successful load discards earlier taps; only server-provided values are pre-selected
        // again.
        strataSelected.clear()
        strataVars.clear()
        vars.forEach { (name, options) -> strataVars.add(StrataVar(name, options)) }
        // values 预选：键=变量名，值=已选值；变量或值不在候选里就忽略
        data?.values.orEmpty().forEach { (name, raw) ->
            val value = raw.trim()
            // The value is trimmed but the key is compared as is. For example, A=" z " selects z
            // if z is an option of A; an unknown variable or value is ignored.
            if (strataVars.find { it.name == name }?.options?.contains(value) == true) {
                strataSelected[name] = value
            }
        }
    }

    /** 渲染「入组标准」标签胶囊：顶部显示变量名，下方可横向滚动的候选值胶囊，单选 */
    private fun renderStrata() {
        val container = binding.llStrataRows
        container.removeAllViews()
        // While loading, only the hint is shown and no chips are drawn.
        if (strataLoading) {
            binding.lyStrata.visibility = View.VISIBLE
            container.addView(hintText(context.getString(R.string.queue_strata_loading)))
            return
        }
        if (strataError != null && strataVars.isEmpty()) {
            // 失败则显示错误并允许重试（点此重新加载）
            binding.lyStrata.visibility = View.VISIBLE
            container.addView(hintText(context.getString(R.string.queue_strata_load_failed)).apply {
                setTextColor(ContextCompat.getColor(context, R.color.ayy_text_red))
                // Clearing the error first means a failed retry stores the new error message.
                setOnClickListener { strataError = null; loadStrata() }
            })
            return
        }
        // An empty successful result hides the block, and strataMissing then returns nothing, so
        // save is allowed.
        if (strataVars.isEmpty()) { binding.lyStrata.visibility = View.GONE; return }
        binding.lyStrata.visibility = View.VISIBLE
        strataVars.forEach { container.addView(strataVarRow(it)) }
    }

    /** 单个变量块：变量名 + 候选值水平滚动（变量很多时可左右划）+ 已选/请选择 状态 */
    private fun strataVarRow(v: StrataVar): LinearLayout {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dp(6), 0, dp(6))
        }
        // 顶部：变量名 + 已选状态提示
        row.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(TextView(context).apply {
                text = v.name
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.ayy_main_dark_text_color))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The header shows a check mark once this variable has a value, otherwise a prompt to
            // select.
            val selected = strataSelected[v.name]
            addView(TextView(context).apply {
                text = if (!selected.isNullOrBlank()) "✓" else context.getString(R.string.queue_strata_please_select)
                textSize = 12f
                setTextColor(ContextCompat.getColor(context,
                    if (!selected.isNullOrBlank()) R.color.ayy_bg_main_green else R.color.ayy_subtitle_text_color))
            })
        })
        // 候选值：水平滚动单选胶囊
        row.addView(HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, dp(8), 0, 0)
                // Read at build time; each chip click rebuilds every row, so horizontal scroll
                // positions reset to the start.
                val selected = strataSelected[v.name]
                v.options.forEach { value ->
                    val isSelected = selected == value
                    addView(TextView(context).apply {
                        text = value
                        textSize = 13f
                        gravity = Gravity.CENTER
                        setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.ayy_bg_main_green else R.color.ayy_pure_white))
                        setBackgroundResource(if (isSelected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
                        setPadding(dp(12), dp(6), dp(12), dp(6))
                        setOnClickListener {
                            strataSelected[v.name] = value   // 单选：直接替换该变量的选中值
                            renderStrata()
                        }
                    }, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { marginEnd = dp(8) })
                }
            })
        })
        return row
    }

    /** 未选满的分层因子名（各变量都要选一个）；接口返回为空则放行 */
    private fun strataMissing(): List<String> =
        strataVars.filter { strataSelected[it.name].isNullOrBlank() }.map { it.name }

    /** qr_strata_values JSON：按接口返回的分层因子，组装选中的标签值（键=分层变量名） */
    private fun buildStrataValues(): String? {
        // Returns null rather than "{}" when there are no factors. Otherwise validation has
        // already ensured every variable is set, e.g. {"A":"z","B":"y"}.
        if (strataVars.isEmpty()) return null
        val obj = JSONObject()
        strataVars.forEach { v ->
            strataSelected[v.name]?.takeIf { it.isNotBlank() }?.let { obj.put(v.name, it) }
        }
        return obj.toString()
    }

    /**
     * Checks run in order; the first one that fails shows a toast and returns with the popup still
     * open.
     */
    private fun validateAndSave() {
        val name = binding.etName.text.toString().trim()
        val certificate = binding.etCertificate.text.toString().trim()
        val patientId = binding.etIdcard.text.toString().trim()
        // Hidden fields are sent as empty strings, not read from their views.
        val opName = if (showOperationName) binding.etOperationName.text.toString().trim() else ""
        val doctor = if (showOperationDetails) binding.etExamineDoctor.text.toString().trim() else ""

        if (name.isEmpty()) { toast(R.string.enter_patient_name); return }
        if (showOperationName && opName.isEmpty()) { toast(R.string.dialog_add_operation_please_enter_operation_name); return }
        if (showOperationDetails && studyDateIso.isNullOrBlank()) { toast(R.string.filling_please_select_study_date); return }
        if (showInDate && inDateIso.isNullOrBlank()) { toast(R.string.enter_enrollment_date); return }
        // 入组分组：≥2 个标签时必须选择
        if (showGroup && groupOptions.size >= 2 && selectedGroup.isNullOrBlank()) {
            android.widget.Toast.makeText(context, AppStrings.get(R.string.patient_select_enroll_group), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        // 分层必填：有分层因子时必须全部选过（接口返回为空则放行）
        val missing = strataMissing()
        if (missing.isNotEmpty()) {
            // Missing variable names are joined with "、" into the message's format argument.
            android.widget.Toast.makeText(context, context.getString(R.string.queue_strata_missing, missing.joinToString("、")), android.widget.Toast.LENGTH_SHORT).show()
            return
        }

        // Arguments are positional. The study date becomes "YYYY-MM-DD 00:00" or "", and the
        // enrollment date stays "YYYY-MM-DD" or "".
        val form = AddPatientForm(
            name,
            certificate,
            patientId,
            opName,
            doctor,
            studyDateIso?.let { "$it 00:00" }.orEmpty(),
            inDateIso.orEmpty(),
            selectedGroup,
            buildStrataValues()
        )
        saveListener?.onSavePatient(form)
        // Dismisses after the callback, whether or not a listener was set.
        dismiss()
    }

    private fun toast(resId: Int) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
    }

    private fun hintText(text: String): TextView = TextView(context).apply {
        this.text = text
        textSize = 13f
        setTextColor(ContextCompat.getColor(context, R.color.ayy_subtitle_text_color))
        setPadding(0, dp(6), 0, dp(6))
    }

    /**
     * Truncates rather than rounds; for example, 14 at density 2.75 gives 38.5, which becomes 38.
     */
    private fun dp(v: Int): Int = (v * context.resources.displayMetrics.density).toInt()

    interface OnSavePatientListener { fun onSavePatient(form: AddPatientForm) }

    /**
     * Returns this so it can be chained onto construction before the popup is shown.
     */
    fun setOnSaveListener(listener: OnSavePatientListener): AddPatientPopup {
        this.saveListener = listener
        return this
    }
}
