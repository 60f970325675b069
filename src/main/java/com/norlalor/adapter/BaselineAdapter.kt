/*
 * Renders one mixed list of patient form rows and edits them in place. A row can be a baseline
 * field, an electronic-form element, a drug, advice drug, procedure, exam or scale entry, or a
 * header string. getDefItemViewType maps each item's class, plus the element type for form
 * elements, to a view type. onCreateDefViewHolder picks a layout for that type, and convert sends
 * the row to the matching bind method. Bind methods fill the widgets, then attach TextWatchers
 * that report edits through onFieldChanged or write into the item. Every watcher is registered
 * with trackAndAdd so that onViewRecycled can strip it from a reused EditText.
 */
package com.norlalor.adapter

import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.activity.aitask.AIResultDemographyActivity
import com.norlalor.activity.aitask.AIResultDiagnosisActivity
import com.norlalor.activity.aitask.AIResultEfficacyActivity
import com.norlalor.activity.aitask.AIResultOperationActivity
import com.norlalor.activity.aitask.AIResultOperationFormActivity
import com.norlalor.activity.aitask.AIResultSolutionActivity
import com.norlalor.activity.aitask.AIResultSolutionEventActivity
import com.norlalor.activity.aitask.AIResultYswsFormActivity
import com.norlalor.activity.cda.PdfImageViewActivity
import com.norlalor.model.AiDrug
import com.norlalor.model.BaselineItem
import com.norlalor.model.BaselineItemType
import com.norlalor.model.DrugInAdvice
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.ExamineItemAI
import com.norlalor.model.ProcedureInAdvice
import com.norlalor.model.ScaleItem
import com.norlalor.model.SolutionDrug
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import timber.log.Timber

class BaselineAdapter @JvmOverloads constructor(
    onValueChanged: ((String, String) -> Unit)? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_patient_baseline) {
    /**
     * Every bind method shares this edit sink. Keys are pipe-joined paths such as "DRUG|2|dose"
     * for drug and procedure fields, or the field title for tag lists, and the second argument is
     * the new text.
     */
    internal val onFieldChanged = onValueChanged

    
    /**
     * Baseline rows call the first two methods from their row click, depending on
     * BaselineItemType. onFieldTextChanged is declared here but is not called from this adapter.
     */
    interface OnBaselineItemActionListener {
        fun onSingleChoiceClick(item: BaselineItem)
        fun onRegionClick(item: BaselineItem)
        fun onFieldTextChanged(fieldKey: String?, text: String?)
    }

    /**
     * E-form rows call these from their ACTION_UP touch handler, chosen by the element's type
     * string: single-choice types, checkbox types, or "dateSelect".
     */
    interface OnEfUiElementWithDataActionListener {
        fun onSingleChoiceClick(item: EfUiElementWithData)
        fun onCheckBoxChoiceClick(item: EfUiElementWithData)
        fun onDatePickClick(item: EfUiElementWithData)
    }

    /**
     * The source line under an e-form field calls this, and only after the hosting activity has
     * resolved a document id for the field title.
     */
    interface OnSourceClickListener {
        /**
         * @param fieldTitle 字段标题
         * @param sourceDocumentId 来源文档ID
         */
        fun onSourceClick(fieldTitle: String, sourceDocumentId: String)
    }

    
    /**
     * Holds the number of rows that come before the exam and scale sections. bindExamineItem and
     * bindScaleItem subtract it from a data position to find an index into editableExamineItems or
     * editableScaleItems, so the caller must keep it in step with the list layout.
     */
    var baseFieldCount: Int = 0
    /**
     * Keeps the unfinished text of each tag input, keyed by field title (null titles become ""). A
     * recycled row can then show what the user had typed before it scrolled away.
     */
    private val tagInputCache = mutableMapOf<String, String>()
    /**
     * Maps a key such as "drug_item_3_dose" to the watcher last attached for that position and
     * field. The next bind for the same key can then detach the watcher before adding a new one.
     */
    private val drugItemTextWatcherMap = mutableMapOf<String, TextWatcher>()
    /**
     * Works the same way for scale rows, with keys such as "scale_7_value".
     */
    private val scaleTextWatcherMap = mutableMapOf<String, TextWatcher>()

    // Editable items used for in-place editing
    var editableExamineItems: List<ExamineItemAI> = mutableListOf()
    /**
     * Bound scale rows read this list instead of the item passed to convert, and the scale
     * watchers receive its elements to edit.
     */
    var editableScaleItems: List<ScaleItem> = mutableListOf()
    @JvmName("setEditableExamineItemsOf") fun setEditableExamineItems(items: List<ExamineItemAI>) { editableExamineItems = items }

    /**
     * 主动为 EditText 添加 TextWatcher 并追踪，确保 onViewRecycled()
     * 时能通过 tracked map 可靠清除。
     */
    private val activeTextWatchers = mutableMapOf<EditText, MutableList<TextWatcher>>()

    /**
     * Records the watcher under its EditText before registering it. clearTrackedWatchers can then
     * remove every watcher this adapter ever put on that view, including watchers that no key map
     * still references.
     */
    private fun trackAndAdd(editText: EditText, watcher: TextWatcher) {
        activeTextWatchers.getOrPut(editText) { mutableListOf() }.add(watcher)
        editText.addTextChangedListener(watcher)
    }

    /**
     * Removing the map entry first also drops the adapter's reference to the EditText. When
     * nothing was tracked, the call does nothing.
     */
    private fun clearTrackedWatchers(editText: EditText) {
        activeTextWatchers.remove(editText)?.forEach { editText.removeTextChangedListener(it) }
    }

    
    /**
     * Receives clicks on SINGLE_CHOICE and LOCAL baseline rows. When it is null, those clicks are
     * ignored.
     */
    var actionListener: OnBaselineItemActionListener? = null
    
    /**
     * Receives choice and date clicks from e-form rows. When it is null, the touch handler still
     * runs but notifies nobody.
     */
    var eFormActionListener: OnEfUiElementWithDataActionListener? = null
    
    /**
     * Receives the field title and document id when a source line is tapped.
     */
    var sourceClickListener: OnSourceClickListener? = null

    // Setter-call forms of the three listeners above, for the callers that use them.
    @JvmName("setActionListenerOf") fun setActionListener(l: OnBaselineItemActionListener?) { actionListener = l }
    @JvmName("setEFormActionListenerOf") fun setEFormActionListener(l: OnEfUiElementWithDataActionListener?) { eFormActionListener = l }
    @JvmName("setSourceClickListenerOf") fun setSourceClickListener(l: OnSourceClickListener?) { sourceClickListener = l }

    
    var isInitializing: Boolean = false

    /**
     * One map is shared by two kinds of key: BaselineItem.fieldKey for baseline rows and
     * EfUiElementWithData.title for e-form rows. Two rows whose key strings are equal therefore
     * share one slot, and the later bind replaces the earlier entry.
     */
    private val textWatcherMap = mutableMapOf<String?, TextWatcher>()
    /**
     * Holds the caching watcher on each tag input, keyed by field title, so a rebind can detach
     * the previous one.
     */
    private val tagInputTextWatchers = mutableMapOf<String?, TextWatcher>()
    /**
     * Keys here look like "drug_adv_3|dosage"; the procedure map below uses "proc_3|frequency".
     */
    private val drugInAdviceTextWatcherMap = mutableMapOf<String, TextWatcher>()
    private val procedureTextWatcherMap = mutableMapOf<String, TextWatcher>()
    /**
     * Keys for drug rows built from AiDrug look like "drug_3_dose". Exam keys look like
     * "exam_6_value".
     */
    private val drugTextWatcherMap = mutableMapOf<String, TextWatcher>()
    private val examineTextWatcherMap = mutableMapOf<String, TextWatcher>()

    /**
     * Baseline items always become TYPE_CONTENT. Form elements split by type string: "bannerTitle"
     * and "pageTitle" become headers, "ysws_entry" gets its own row, and any other string becomes
     * TYPE_E_FROM_CONTENT. Any unmatched item, for example an Int or another string, yields -1,
     * and onCreateDefViewHolder then throws for it.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is BaselineItem -> TYPE_CONTENT
            item is EfUiElementWithData -> when {
                item.type == "bannerTitle" || item.type == "pageTitle" -> TYPE_TITLE_HEAD
                item.type == "ysws_entry" -> TYPE_YSWS_ENTRY
                else -> TYPE_E_FROM_CONTENT
            }

            item is AiDrug -> TYPE_DRUG
            item is DrugInAdvice -> TYPE_DRUG_IN_ADVICE
            item is ProcedureInAdvice -> TYPE_PROCEDURE
            item is ExamineItemAI -> TYPE_EXAM_ITEM
            item is ScaleItem -> TYPE_SCALE_ITEM
            item is SolutionDrug -> TYPE_DRUG_ITEM
            // Plain String sentinels mark the section headers. Only these two exact strings are
            // accepted; any other string falls through to -1.
            item is String && item == "EXAM_HEADER" -> TYPE_EXAM_HEAD
            item is String && item == "SCALE_HEADER" -> TYPE_SCALE_HEAD
            else -> -1
        }
    }

    /**
     * Several types share a layout: both drug types use item_drug, and baseline and e-form content
     * both use item_patient_baseline. A shared layout does not mean a shared holder, because
     * RecyclerView pools holders by view type.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutRes = when (viewType) {
            TYPE_CONTENT -> R.layout.item_patient_baseline
            TYPE_TITLE_HEAD -> R.layout.item_dark_small_title
            TYPE_E_FROM_CONTENT -> R.layout.item_patient_baseline
            TYPE_DRUG -> R.layout.item_drug
            TYPE_DRUG_ITEM -> R.layout.item_drug
            TYPE_EXAM_HEAD -> R.layout.item_ai_examination_detail_head
            TYPE_EXAM_ITEM -> R.layout.item_ai_examination_detail
            TYPE_DRUG_IN_ADVICE -> R.layout.item_drug_in_advice
            TYPE_PROCEDURE -> R.layout.item_procedure
            TYPE_SCALE_HEAD -> R.layout.item_scale_head
            TYPE_SCALE_ITEM -> R.layout.item_scale_detail
            TYPE_YSWS_ENTRY -> R.layout.item_ysws_entry
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        return createBaseViewHolder(parent, layoutRes)
    }

    /**
     * Each branch casts the item, which holds because getDefItemViewType derived the view type
     * from the same item. With one header view, adapter position 4 gives pos 3, and that data
     * index becomes part of the watcher keys and callback paths.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Position within the data list, excluding header views
        val pos = helper.absoluteAdapterPosition - headerLayoutCount
        // The two section-header types and any other type not listed fall through without binding,
        // so those rows show their layout as inflated.
        when (helper.itemViewType) {
            TYPE_TITLE_HEAD -> bindEFormHeadInfo(helper, item as EfUiElementWithData)
            TYPE_CONTENT -> bindContentInfo(helper, item as BaselineItem)
            TYPE_E_FROM_CONTENT -> bindEFormContentInfo(helper, item as EfUiElementWithData)
            TYPE_DRUG -> bindAiDrugItem(helper, item as AiDrug, pos)
            TYPE_DRUG_ITEM -> bindAiDrugItemFromDispose(helper, item as SolutionDrug, pos)
            TYPE_EXAM_ITEM -> bindExamineItem(helper, item as ExamineItemAI, pos)
            TYPE_DRUG_IN_ADVICE -> bindDrugInAdviceItem(helper, item as DrugInAdvice, pos)
            TYPE_PROCEDURE -> bindProcedureItem(helper, item as ProcedureInAdvice, pos)
            TYPE_SCALE_ITEM -> bindScaleItem(helper, item as ScaleItem, pos)
            TYPE_YSWS_ENTRY -> bindYswsEntry(helper, item as EfUiElementWithData)
        }
    }

    /**
     * 从 SolutionDrug 构建可编辑的 TYPE_DRUG_ITEM 行（药物名称、剂量、频率、疗程）
     */
    private fun bindAiDrugItemFromDispose(helper: BaseViewHolder, drug: SolutionDrug, pos: Int) {
        // Fills a drug row from a SolutionDrug and reports edits under "DRUG_ITEM|pos|field". The
        // layout is shared with bindAiDrugItem, but the callback prefix differs.
        val tvDrugName = helper.getView<EditText>(R.id.tv_drugName_content)
        val tvDose = helper.getView<EditText>(R.id.tv_dose_content)
        val tvDoseUnit = helper.getView<EditText>(R.id.tv_doseUnit_content)
        val tvFrequency = helper.getView<EditText>(R.id.tv_frequency_content)
        val tvDuration = helper.getView<EditText>(R.id.tv_duration_content)

        // The widgets are enabled every time, in case the layout or an earlier use left them
        // disabled.
        listOf(tvDrugName, tvDose, tvDoseUnit, tvFrequency, tvDuration).forEach {
            it.isEnabled = true
        }

        setTextSafely(tvDrugName, drug.drugName)
        // dose is not a string here, so it is converted for display; a null dose shows an empty
        // field.
        setTextSafely(tvDose, drug.dose?.toString())
        setTextSafely(tvDoseUnit, drug.doseUnit)
        setTextSafely(tvFrequency, drug.frequency)
        setTextSafely(tvDuration, drug.duration)

        // The watchers are attached after the values are written, so the new watchers do not see
        // this initial fill.
        addAiDrugItemTextWatcher(tvDrugName, pos, "drugName")
        addAiDrugItemTextWatcher(tvDose, pos, "dose")
        addAiDrugItemTextWatcher(tvDoseUnit, pos, "doseUnit")
        addAiDrugItemTextWatcher(tvFrequency, pos, "frequency")
        addAiDrugItemTextWatcher(tvDuration, pos, "duration")
    }

    /**
     * First detaches the watcher that was stored under the same position and field, then registers
     * a new one that captures drugIndex and field. Example: typing "2" into the dose of data
     * position 3 calls onFieldChanged("DRUG_ITEM|3|dose", "2").
     */
    private fun addAiDrugItemTextWatcher(editText: EditText, drugIndex: Int, field: String) {
        val watcherKey = "drug_item_${drugIndex}_$field"
        drugItemTextWatcherMap[watcherKey]?.let { editText.removeTextChangedListener(it) }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val newText = s?.toString() ?: ""
                // A null Editable is reported as an empty string rather than skipped.
                onFieldChanged?.invoke("DRUG_ITEM|$drugIndex|$field", newText)
            }
        }
        drugItemTextWatcherMap[watcherKey] = watcher
        trackAndAdd(editText, watcher)
    }

    /**
     * 绑定可编辑的量表项。
     */
    private fun bindScaleItem(helper: BaseViewHolder, item: ScaleItem, pos: Int) {
        // The scale section starts two rows after the base fields. With baseFieldCount 4, data
        // position 6 maps to index 0. Position 5 gives -1, and that row is left as it was.
        val scaleIndex = pos - (baseFieldCount + 2)
        if (scaleIndex < 0 || scaleIndex >= editableScaleItems.size) return
        // The element of editableScaleItems is bound and edited, not the item that convert passed
        // in.
        val e = editableScaleItems[scaleIndex]

        val tvTitle = helper.getView<EditText>(R.id.tv_title)
        val tvCode = helper.getView<EditText>(R.id.tv_code)
        val tvValue = helper.getView<EditText>(R.id.tv_value)
        val tvOrgValue = helper.getView<EditText>(R.id.tv_orgValue)
        val tvUnit = helper.getView<EditText>(R.id.tv_unit)
        val tvValueType = helper.getView<EditText>(R.id.tv_valueType)

        listOf(tvTitle, tvCode, tvValue, tvOrgValue, tvUnit, tvValueType).forEach {
            it.isEnabled = true
        }
        // Detaching the old watchers before setText keeps the refill from reaching the watchers
        // stored under these keys.
        removeScaleWatcher(tvTitle, pos, "title")
        removeScaleWatcher(tvCode, pos, "code")
        removeScaleWatcher(tvValue, pos, "value")
        removeScaleWatcher(tvOrgValue, pos, "orgValue")
        removeScaleWatcher(tvUnit, pos, "unit")
        removeScaleWatcher(tvValueType, pos, "valueType")

        setTextSafely(tvTitle, e.title)
        setTextSafely(tvCode, e.code)
        setTextSafely(tvValue, e.value)
        setTextSafely(tvOrgValue, e.orgValue)
        setTextSafely(tvUnit, e.unit)
        // valueType is converted with toString for display; a null value shows an empty field.
        setTextSafely(tvValueType, e.valueType?.toString())

        addScaleTextWatcher(tvTitle, pos, "title", e)
        addScaleTextWatcher(tvCode, pos, "code", e)
        addScaleTextWatcher(tvValue, pos, "value", e)
        addScaleTextWatcher(tvOrgValue, pos, "orgValue", e)
        addScaleTextWatcher(tvUnit, pos, "unit", e)
        addScaleTextWatcher(tvValueType, pos, "valueType", e)
    }

    /**
     * ScaleTextWatcher gets the field name, the scale item it edits, this adapter and the index.
     * Its map entry is then replaced so that later binds can find it.
     */
    private fun addScaleTextWatcher(editText: EditText, itemIndex: Int, field: String, mutableItem: ScaleItem) {
        val key = "scale_${itemIndex}_$field"
        scaleTextWatcherMap[key]?.let { editText.removeTextChangedListener(it) }
        val watcher = ScaleTextWatcher(field, mutableItem, this, itemIndex)
        trackAndAdd(editText, watcher)
        scaleTextWatcherMap[key] = watcher
    }

    /**
     * Removes the watcher for this position and field from the view and from the map. When none is
     * stored, nothing happens.
     */
    private fun removeScaleWatcher(editText: EditText, itemIndex: Int, field: String) {
        val key = "scale_${itemIndex}_$field"
        scaleTextWatcherMap[key]?.let {
            editText.removeTextChangedListener(it)
            scaleTextWatcherMap.remove(key)
        }
    }

    /**
     * 绑定嵌入医嘱中的结构化药物项。
     */
    private fun bindDrugInAdviceItem(helper: BaseViewHolder, item: DrugInAdvice, pos: Int) {
        // Binds eight editable fields of a DrugInAdvice. Edits are reported as "DRUG|pos|field"
        // with the field names shown below, for example "DRUG|2|administrationRoute".
        val tvTradeName = helper.getView<EditText>(R.id.tv_drugTradeName_content)
        val tvType = helper.getView<EditText>(R.id.tv_drugType_content)
        val tvDosage = helper.getView<EditText>(R.id.tv_dosage_content)
        val tvDosageUnit = helper.getView<EditText>(R.id.tv_dosageUnit_content)
        val tvRoute = helper.getView<EditText>(R.id.tv_administrationRoute_content)
        val tvFreq = helper.getView<EditText>(R.id.tv_frequency_content)
        val tvDuration = helper.getView<EditText>(R.id.tv_duration_content)
        val tvUsage = helper.getView<EditText>(R.id.tv_usageInstruction_content)

        listOf(tvTradeName, tvType, tvDosage, tvDosageUnit, tvRoute, tvFreq, tvDuration, tvUsage).forEach {
            it.isEnabled = true
        }

        setTextSafely(tvTradeName, item.drugTradeName)
        setTextSafely(tvType, item.drugType)
        setTextSafely(tvDosage, item.dosage)
        setTextSafely(tvDosageUnit, item.dosageUnit)
        setTextSafely(tvRoute, item.administrationRoute)
        setTextSafely(tvFreq, item.frequency)
        setTextSafely(tvDuration, item.duration)
        setTextSafely(tvUsage, item.usageInstruction)

        addDrugInAdviceTextWatcher(tvTradeName, pos, "drugTradeName")
        addDrugInAdviceTextWatcher(tvType, pos, "drugType")
        addDrugInAdviceTextWatcher(tvDosage, pos, "dosage")
        addDrugInAdviceTextWatcher(tvDosageUnit, pos, "dosageUnit")
        addDrugInAdviceTextWatcher(tvRoute, pos, "administrationRoute")
        addDrugInAdviceTextWatcher(tvFreq, pos, "frequency")
        addDrugInAdviceTextWatcher(tvDuration, pos, "duration")
        addDrugInAdviceTextWatcher(tvUsage, pos, "usageInstruction")
    }

    /**
     * The prefix "DRUG|" is also used by addAiDrugTextWatcher, so the receiver cannot tell the two
     * row kinds apart by prefix alone, only by field name. The stored-watcher key uses its own
     * "drug_adv_" form.
     */
    private fun addDrugInAdviceTextWatcher(editText: EditText, index: Int, field: String) {
        val watcherKey = "drug_adv_${index}|$field"
        drugInAdviceTextWatcherMap[watcherKey]?.let { editText.removeTextChangedListener(it) }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onFieldChanged?.invoke("DRUG|$index|$field", s.toString())
            }
        }
        drugInAdviceTextWatcherMap[watcherKey] = watcher
        trackAndAdd(editText, watcher)
    }

    /**
     * 绑定嵌入医嘱中的系统化疗法项。
     */
    private fun bindProcedureItem(helper: BaseViewHolder, item: ProcedureInAdvice, pos: Int) {
        // Binds six editable procedure fields and reports each edit as "PROCEDURE|pos|field", for
        // example "PROCEDURE|5|treatmentNote".
        val tvTreatmentName = helper.getView<EditText>(R.id.tv_treatmentName_content)
        val tvTreatmentPart = helper.getView<EditText>(R.id.tv_treatmentPart_content)
        val tvTreatmentMethod = helper.getView<EditText>(R.id.tv_treatmentMethod_content)
        val tvFrequency = helper.getView<EditText>(R.id.tv_frequency_content)
        val tvDuration = helper.getView<EditText>(R.id.tv_duration_content)
        val tvTreatmentNote = helper.getView<EditText>(R.id.tv_treatmentNote_content)

        listOf(tvTreatmentName, tvTreatmentPart, tvTreatmentMethod, tvFrequency, tvDuration, tvTreatmentNote).forEach {
            it.isEnabled = true
        }

        setTextSafely(tvTreatmentName, item.treatmentName)
        setTextSafely(tvTreatmentPart, item.treatmentPart)
        setTextSafely(tvTreatmentMethod, item.treatmentMethod)
        setTextSafely(tvFrequency, item.frequency)
        setTextSafely(tvDuration, item.duration)
        setTextSafely(tvTreatmentNote, item.treatmentNote)

        addProcedureTextWatcher(tvTreatmentName, pos, "treatmentName")
        addProcedureTextWatcher(tvTreatmentPart, pos, "treatmentPart")
        addProcedureTextWatcher(tvTreatmentMethod, pos, "treatmentMethod")
        addProcedureTextWatcher(tvFrequency, pos, "frequency")
        addProcedureTextWatcher(tvDuration, pos, "duration")
        addProcedureTextWatcher(tvTreatmentNote, pos, "treatmentNote")
    }

    /**
     * Follows the same detach, create, store and track sequence as the other per-field watchers,
     * keyed "proc_pos|field".
     */
    private fun addProcedureTextWatcher(editText: EditText, index: Int, field: String) {
        val watcherKey = "proc_${index}|$field"
        procedureTextWatcherMap[watcherKey]?.let { editText.removeTextChangedListener(it) }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onFieldChanged?.invoke("PROCEDURE|$index|$field", s.toString())
            }
        }
        procedureTextWatcherMap[watcherKey] = watcher
        trackAndAdd(editText, watcher)
    }

    /**
     * 从 AiDrug 构建可编辑的新药项（药物名称、剂量、频率、疗程）
     */
    private fun bindAiDrugItem(helper: BaseViewHolder, drug: AiDrug, pos: Int) {
        // Binds an AiDrug row. setDrugFieldText writes the values before the watchers attach, so
        // this bind's fill is not reported.
        val tvDrugName = helper.getView<EditText>(R.id.tv_drugName_content)
        val tvDose = helper.getView<EditText>(R.id.tv_dose_content)
        val tvDoseUnit = helper.getView<EditText>(R.id.tv_doseUnit_content)
        val tvFrequency = helper.getView<EditText>(R.id.tv_frequency_content)
        val tvDuration = helper.getView<EditText>(R.id.tv_duration_content)

        listOf(tvDrugName, tvDose, tvDoseUnit, tvFrequency, tvDuration).forEach {
            it.isEnabled = true
        }

        setDrugFieldText(tvDrugName, drug.drugName)
        setDrugFieldText(tvDose, drug.dose)
        setDrugFieldText(tvDoseUnit, drug.doseUnit)
        setDrugFieldText(tvFrequency, drug.frequency)
        setDrugFieldText(tvDuration, drug.duration)

        addAiDrugTextWatcher(tvDrugName, pos, "drugName")
        addAiDrugTextWatcher(tvDose, pos, "dose")
        addAiDrugTextWatcher(tvDoseUnit, pos, "doseUnit")
        addAiDrugTextWatcher(tvFrequency, pos, "frequency")
        addAiDrugTextWatcher(tvDuration, pos, "duration")
    }

    /**
     * Writes the value, or "" for null, and moves the cursor to the end. This works the same way
     * as setTextSafely.
     */
    private fun setDrugFieldText(editText: EditText, value: String?) {
        editText.setText(value ?: "")
        editText.setSelection(editText.text.length)
    }

    /**
     * Example: editing the frequency of data position 0 calls onFieldChanged("DRUG|0|frequency",
     * text). The stored-watcher key is "drug_0_frequency".
     */
    private fun addAiDrugTextWatcher(editText: EditText, drugIndex: Int, fieldType: String) {
        val watcherKey = "drug_${drugIndex}_$fieldType"
        drugTextWatcherMap[watcherKey]?.let { editText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val newText = s?.toString() ?: ""
                onFieldChanged?.invoke("DRUG|$drugIndex|$fieldType", newText)
            }
        }
        drugTextWatcherMap[watcherKey] = watcher
        trackAndAdd(editText, watcher)
    }

    /**
     * 绑定检验/检查项。
     */
    private fun bindExamineItem(helper: BaseViewHolder, item: ExamineItemAI, pos: Int) {
        // The exam section starts one row after the base fields, right after the "EXAM_HEADER"
        // row. With baseFieldCount 5, data position 6 maps to index 0. Positions outside
        // editableExamineItems leave the row unbound.
        val examIndex = pos - (baseFieldCount + 1)
        if (examIndex < 0 || examIndex >= editableExamineItems.size) return
        val e = editableExamineItems[examIndex]

        val tvTitle = helper.getView<EditText>(R.id.tv_title)
        val tvCode = helper.getView<EditText>(R.id.tv_code)
        val tvValue = helper.getView<EditText>(R.id.tv_value)
        val tvUnit = helper.getView<EditText>(R.id.tv_unit)
        val tvRef = helper.getView<EditText>(R.id.tv_ref)
        val tvUpDown = helper.getView<EditText>(R.id.tv_upDown)
        val tvAbnormal = helper.getView<EditText>(R.id.tv_abnormal)

        listOf(tvTitle, tvCode, tvValue, tvUnit, tvRef, tvUpDown, tvAbnormal).forEach {
            it.isEnabled = true
        }
        // The watchers for this position are detached before the values are written back, as in
        // bindScaleItem.
        removeExamineWatcher(tvTitle, pos, "title")
        removeExamineWatcher(tvCode, pos, "code")
        removeExamineWatcher(tvValue, pos, "value")
        removeExamineWatcher(tvUnit, pos, "unit")
        removeExamineWatcher(tvRef, pos, "reference")
        removeExamineWatcher(tvUpDown, pos, "upDown")
        removeExamineWatcher(tvAbnormal, pos, "abnormal")

        setTextSafely(tvTitle, e.title)
        setTextSafely(tvCode, e.code)
        setTextSafely(tvValue, e.value)
        setTextSafely(tvUnit, e.unit)
        setTextSafely(tvRef, e.reference)
        // upDown 1 shows "↑", -1 shows "↓", and any other value, null included, shows an empty
        // field.
        val upDownIcon = when (e.upDown) {
            1 -> "↑"
            -1 -> "↓"
            else -> ""
        }
        // The color follows the same three cases: red for 1, green for -1, and the normal dark
        // text color otherwise.
        tvUpDown.setTextColor(
            context.getColor(
                when (e.upDown) {
                    1 -> R.color.ayy_text_red
                    -1 -> R.color.ayy_bg_main_green
                    else -> R.color.ayy_main_dark_text_color
                }
            )
        )
        setTextSafely(tvUpDown, upDownIcon)
        // Only abnormal == 1 reads as abnormal. 0, null or any other value shows the normal
        // string.
        setTextSafely(
            tvAbnormal,
            if (e.abnormal == 1) context.getString(R.string.abnormal) else context.getString(
                R.string.normal
            )
        )

        // Watchers are also put on the arrow and abnormal fields, so text written into them is
        // passed to the same watcher class as the free-text fields.
        addExamineTextWatcher(tvTitle, pos, "title", e)
        addExamineTextWatcher(tvCode, pos, "code", e)
        addExamineTextWatcher(tvValue, pos, "value", e)
        addExamineTextWatcher(tvUnit, pos, "unit", e)
        addExamineTextWatcher(tvRef, pos, "reference", e)
        addExamineTextWatcher(tvUpDown, pos, "upDown", e)
        addExamineTextWatcher(tvAbnormal, pos, "abnormal", e)
    }

    /**
     * Null becomes "". Placing the selection at text.length keeps the cursor after the last
     * character.
     */
    private fun setTextSafely(editText: EditText, text: String?) {
        editText.setText(text ?: "")
        editText.setSelection(editText.text.length)
    }

    /**
     * ExamineTextWatcher receives the field name, this adapter, the exam item and the position. It
     * is tracked for recycling and stored under "exam_pos_field".
     */
    private fun addExamineTextWatcher(
        editText: EditText,
        itemIndex: Int,
        field: String,
        mutableItem: ExamineItemAI
    ) {
        val key = "exam_${itemIndex}_$field"
        examineTextWatcherMap[key]?.let { editText.removeTextChangedListener(it) }
        val watcher = ExamineTextWatcher(field, this, mutableItem, itemIndex)
        trackAndAdd(editText, watcher)
        examineTextWatcherMap[key] = watcher
    }

    /**
     * This is the counterpart of addExamineTextWatcher. It does nothing when no watcher is stored
     * for the key.
     */
    private fun removeExamineWatcher(editText: EditText, itemIndex: Int, field: String) {
        val key = "exam_${itemIndex}_$field"
        examineTextWatcherMap[key]?.let {
            editText.removeTextChangedListener(it)
            examineTextWatcherMap.remove(key)
        }
    }


    /**
     * Header rows only show the title; a null title goes to setText as it is.
     */
    private fun bindEFormHeadInfo(holder: BaseViewHolder, item: EfUiElementWithData) {
        holder.setText(R.id.tv_name, item.title)
    }

    private fun bindEFormContentInfo(holder: BaseViewHolder, item: EfUiElementWithData) {
        // A null or blank value is shown as "". The same string feeds the content field, the
        // choice text and the HTML view below.
        val content = item.value.takeIf { !it.isNullOrBlank() } ?: ""
        val editText = holder.getView<EditText>(R.id.tv_content)
        val tvEdit = holder.getView<TextView>(R.id.tv_edit)
        val chooseText = holder.getView<TextView>(R.id.tv_choose_content)
        val tagContainer = holder.getView<View>(R.id.lyTag)
        val flexBox = holder.getView<FlexboxLayout>(R.id.fl_tags)
        val etTagValue = holder.getView<EditText>(R.id.et_tag_input)
        val tvTagAdd = holder.getView<TextView>(R.id.tv_tag_add)
        val ivLeft = holder.getView<ImageView>(R.id.iv_left_ic)
        val tvRichText = holder.getView<TextView>(R.id.tv_rich_text)

        // A null iconRes hides the icon. A value of 0 shows the default medical_records drawable,
        // and any other value is used as a resource id.
        item.iconRes?.let {
            ivLeft.visibility = View.VISIBLE
            if (it != 0) {
                ivLeft.setImageResource(it)
            } else {
                ivLeft.setImageResource(R.drawable.medical_records)
            }
        } ?: run {
            ivLeft.visibility = View.GONE
        }

        // 处理afterText显示（单位等后缀）
        val afterText = item.afterText
        // The unit view is switched on or off on each bind, so a recycled row does not keep a
        // suffix from a previous field.
        if (!afterText.isNullOrBlank()) {
            val tvUnit = holder.getView<TextView>(R.id.tv_unit)
            tvUnit.visibility = View.VISIBLE
            tvUnit.text = afterText
        } else {
            holder.getView<TextView>(R.id.tv_unit).visibility = View.GONE
        }

        var bgColor = "#30D3D3D3"
        //来源审核信息显示
        holder.setGone(R.id.lyBottom, item.sourceText.isNullOrBlank())
        // The source block shows only when sourceText has text. The background tint stays at its
        // default unless confidence moves it.
        if (!item.sourceText.isNullOrBlank()) {
            var confidenceText = ""
            val confidence = item.confidence
            // Thresholds split at 0.90 and 0.70. For example, 0.85 shows "85%" (0.85 × 100
            // truncated by toInt) in the medium color with the medium tint, while 0.95 uses the
            // high color and keeps the default tint. A null or zero confidence adds no percentage
            // and leaves the text color untouched.
            if (confidence != null && confidence > 0.0) {
                confidenceText = "${(confidence * 100).toInt()}%"
                if (confidence >= 0.90) {
                    holder.setTextColor(R.id.tv_source, context.getColor(R.color.confidence_text_high))
                }
                if (confidence < 0.90 && confidence >= 0.70) {
                    holder.setTextColor(R.id.tv_source, context.getColor(R.color.confidence_text_medium))
                    bgColor = "#4dfef3c7"
                }
                if (confidence < 0.70) {
                    holder.setTextColor(R.id.tv_source, context.getColor(R.color.confidence_text_low))
                    bgColor = "#4dfee2e2"
                }
            }
            // This builds the localized "source" prefix, then sourceText, a space and the
            // percentage, which may be empty.
            holder.setText(R.id.tv_source, "${context.getString(R.string.source)}${item.sourceText} ${confidenceText}")

            // The field title is looked up through whichever of these activity classes the context
            // is an instance of. Every cast that succeeds and returns a non-null id notifies
            // sourceClickListener. A null title, another context, or a missing id does nothing.
            holder.getView<View>(R.id.tv_source).setOnClickListener {
                // 获取字段标题，用于查找来源文档
                val fieldTitle = item.title

                // 尝试从Context获取来源文档信息并触发回调
                if (fieldTitle != null) {
                    (context as? AIResultDemographyActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultDiagnosisActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultSolutionActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultSolutionEventActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultOperationFormActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultOperationActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultYswsFormActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                    (context as? AIResultEfficacyActivity)?.let { activity ->
                        val sourceDocId = activity.getSourceDocumentIdByFieldTitle(fieldTitle)
                        if (sourceDocId != null) {
                            sourceClickListener?.onSourceClick(fieldTitle, sourceDocId)
                        }
                    }
                }
            }
        } else {
            // The click handler is cleared so that a recycled row without a source line does not
            // keep the previous field's handler.
            holder.getView<View>(R.id.tv_source).setOnClickListener(null)
        }

        val itemType = item.type
        // 点击监听：在 ACTION_UP 时触发
        Timber.d("bindEFormContentInfo title=${item.title} type=$itemType eFormActionListener=${eFormActionListener != null}")
        // Choice and date types react on ACTION_UP in a touch listener. performClick runs the
        // row's click listener, and the listener call is then picked by type.
        when (itemType) {
            "input_checkbox", "select", "input_radio", "radio", "dateSelect", "drop_radio", "checkbox", "drop_checkbox" -> {
                holder.itemView.isClickable = true
                holder.itemView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        Timber.d("itemView ACTION_UP title=${item.title} type=$itemType eFormActionListener=${eFormActionListener != null}")
                        v.performClick()
                        when (itemType) {
                            "select", "input_radio", "radio", "drop_radio" ->
                                eFormActionListener?.onSingleChoiceClick(item)
                            "input_checkbox", "checkbox", "drop_checkbox" ->
                                eFormActionListener?.onCheckBoxChoiceClick(item)
                            "dateSelect" ->
                                eFormActionListener?.onDatePickClick(item)
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs after this listener.
                    false
                }
            }
            else -> {
                // Other types drop both listeners, so a holder reused from a choice row stops
                // dispatching choice clicks.
                holder.itemView.isClickable = false
                holder.itemView.setOnClickListener(null)
                holder.itemView.setOnTouchListener(null)
            }
        }

        // 重置标签容器与指令按钮为默认隐藏，按需要在 taglist 分支中显示
        tagContainer.visibility = View.GONE
        // These defaults are restored on every bind: single-line text input, end-aligned text, no
        // tag box and no arrow. Holders are shared by all e-form types, and each branch below
        // changes only what it needs.
        tvEdit.visibility = View.GONE
        tvTagAdd.setOnClickListener(null)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.minLines = 1
        editText.maxLines = 1
        editText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        editText.setHorizontallyScrolling(true)
        holder.getView<View>(R.id.contact_arrow).visibility = View.GONE



        // 控制组件显示
        when (itemType) {
            "input_checkbox", "select","input_radio", "radio","drop_radio", "checkbox", "drop_checkbox" -> {
                // 选择类：显示chooseText，隐藏editText和tvEdit
                editText.visibility = View.GONE
                // Choice rows show the value in the choice text with a trailing arrow. The edit
                // field is hidden and disabled.
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.VISIBLE
                tvRichText.visibility = View.GONE
                holder.getView<View>(R.id.contact_arrow).visibility = View.VISIBLE


            }
            "dateSelect" -> {
                // Date rows look like choice rows. The picker is reached through onDatePickClick
                // from the touch handler above.
                editText.visibility = View.GONE
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.VISIBLE
                tvRichText.visibility = View.GONE
                holder.getView<View>(R.id.contact_arrow).visibility = View.VISIBLE
            }
            "textarea" -> {
                // Multi-line input with at least three visible lines and no upper limit.
                // Horizontal scrolling is turned off so that the text wraps.
                editText.isEnabled = true
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
                tvRichText.visibility = View.GONE
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText.minLines = 3
                editText.maxLines = Int.MAX_VALUE
                editText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                editText.setHorizontallyScrolling(false)
            }
            "input" -> {
                // Also multi-line and unlimited in height, but minLines keeps the reset value of
                // 1, so an empty field stays one line tall.
                editText.isEnabled = true
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
                tvRichText.visibility = View.GONE
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText.maxLines = Int.MAX_VALUE
                editText.setHorizontallyScrolling(false)
            }
            "taglist" -> {
                // 隐藏包含编辑框与选择框，显示标签容器
                chooseText.visibility = View.GONE
                // Tag lists hide the normal value widgets and show the chip box with its own input
                // and add button.
                tvEdit.visibility = View.GONE
                tvRichText.visibility = View.GONE
                editText.visibility = View.GONE
                editText.isEnabled = false

                // 显示标签容器视图
                tagContainer.visibility = View.VISIBLE

                // 从缓存恢复标签输入框的值
                val cachedInputValue = tagInputCache[item.title] ?: ""
                // Restores the half-typed input for this title from tagInputCache, or "" the first
                // time.
                etTagValue.setText(cachedInputValue)
                etTagValue.setSelection(etTagValue.text.length)

                // 渲染已有标签
                renderTagList(flexBox, item)

                // 绑定新增按钮点击事件
                tvTagAdd.setOnClickListener {
                    // Input is trimmed first. An empty input, or a tag already present (exact
                    // string match), leaves the value unchanged.
                    val inputValue = etTagValue.text.toString().trim()
                    if (inputValue.isNotEmpty()) {
                        // 将输入的值添加到项的value中
                        val existingTags = parseTagsFromValue(item.value)
                        if (!existingTags.contains(inputValue)) {
                            val newTags = existingTags + inputValue
                            // Tags are joined with ", ". For example, "A, B" plus "C" gives "A, B,
                            // C", which parseTagsFromValue splits back. The listener then gets the
                            // title and the new value, the chips are redrawn, and the input and
                            // its cache are cleared.
                            item.value = newTags.joinToString(", ")

                            // 通知值已改变
                            onFieldChanged?.invoke(item.title ?: "", item.value ?: "")

                            // 重新渲染标签列表
                            renderTagList(flexBox, item)

                            // 清空输入框
                            etTagValue.setText("")
                            tagInputCache[item.title ?: ""] = ""
                        }
                    }
                }

                // 设置输入框的文本变化监听器，缓存输入值
                setupTagInputWatcher(etTagValue, item.title)
            }

            "pageTitle" -> {
                // 标题类：只显示名称，隐藏所有输入组件
                editText.visibility = View.GONE
                // Hides every input widget and the icon, leaving only the title.
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                tvRichText.visibility = View.GONE
                holder.getView<View>(R.id.contact_arrow).visibility = View.GONE

                // 隐藏图标
                holder.getView<View>(R.id.iv_left_ic).visibility = View.GONE
            }
            "read_right" -> {
                // Read-only text in the edit field, end-aligned and wrapping over as many lines as
                // it needs.
                tvRichText.visibility = View.GONE
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
                editText.isEnabled = false
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText.minLines = 1
                editText.maxLines = Int.MAX_VALUE
                editText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                editText.setHorizontallyScrolling(false)
            }
            "read" -> {
                // Read-only HTML: content is parsed with Html.fromHtml in compact mode and shown
                // in the rich-text view.
                editText.visibility = View.GONE
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                tvRichText.visibility = View.VISIBLE
                tvRichText.text = Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT)

            }
            "ciphertext" -> {
                // Enables plain single-line editing with the reset input type; masking of the text
                // is not applied here.
                editText.isEnabled = true
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
                tvRichText.visibility = View.GONE
            }
            else -> {
                // 默认：隐藏所有输入组件
                tvEdit.visibility = View.GONE
                // Unknown types hide all value widgets and the icon, so only the title remains
                // visible.
                editText.isEnabled = false
                chooseText.visibility = View.GONE
                editText.visibility = View.GONE
                tvRichText.visibility = View.GONE
                holder.getView<View>(R.id.contact_arrow).visibility = View.GONE

                // 隐藏图标
                holder.getView<View>(R.id.iv_left_ic).visibility = View.GONE
            }
        }


        // 设置标题
        holder.setText(R.id.tv_name, item.title)

        // 设置值（仅当不是taglist时）
        if (item.type != "taglist") {
            // taglist rows skip this because their value lives in chips, not in the text field.
            holder.setText(R.id.tv_content, content)
        }

        // 设置选中文本
        holder.setText(R.id.tv_choose_content, content)

        // Only the three editable types get an EFormTextWatcher. Other types, except taglist,
        // detach the watcher stored under their title, so a recycled field no longer writes into
        // another element.
        if (itemType == "ciphertext" || itemType == "textarea" || itemType == "input") {
            addEFormTextWatcher(editText, item)
        } else {
            // 非 taglist 类型移除旧的 TextWatcher
            if (itemType != "taglist") {
                textWatcherMap[item.title]?.let {
                    editText.removeTextChangedListener(it)
                    textWatcherMap.remove(item.title)
                }
            }
        }

        // 设置是否可编辑
        holder.setEnabled(R.id.tv_content, item.isEditEnabled)


        // PDF点击跳转
        if (item.isFile) {
            // File rows open the PDF viewer with the raw value as "PDF_URL", or "empty" when the
            // value is null. This listener is also what performClick runs for choice rows.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, PdfImageViewActivity::class.java)
                intent.putExtra("PDF_URL", item.value ?: "empty")
                context.startActivity(intent)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }

        // 圆角背景
        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            holder.itemView.context,
            bgColor
        )

    }

    /**
     * 解析标签值：按 ", " 分割
     */
    private fun parseTagsFromValue(value: String?): List<String> {
        // Splits only on comma plus space: "A, B" gives [A, B], while "A,B" stays one tag. Blank
        // parts are dropped, and null gives an empty list.
        return value?.split(", ")?.filter { it.isNotBlank() } ?: emptyList()
    }

    /**
     * 渲染标签列表
     */
    private fun renderTagList(flexBox: com.google.android.flexbox.FlexboxLayout, item: EfUiElementWithData) {
        // The box is rebuilt from item.value every time, so the chips always match the stored
        // string. An empty list hides the box.
        flexBox.removeAllViews()

        val tags = parseTagsFromValue(item.value)

        if (tags.isEmpty()) {
            flexBox.visibility = View.GONE
            return
        }

        flexBox.visibility = View.VISIBLE

        // 为每个标签创建标签视图
        for (tag in tags) {
            // Deleting removes the first equal tag, rejoins the rest with ", ", notifies the
            // listener and redraws. Removing "B" from "A, B, C" gives "A, C".
            addTagToFlexbox(flexBox, tag, item.title) { deletedTag ->
                // 从值中删除标签
                val currentTags = parseTagsFromValue(item.value).toMutableList()
                currentTags.remove(deletedTag)
                item.value = currentTags.joinToString(", ")

                // 通知值已改变
                onFieldChanged?.invoke(item.title ?: "", item.value ?: "")

                // 重新渲染标签列表
                renderTagList(flexBox, item)
            }
        }
    }

    /**
     * 绑定 ysws 入口项
     */
    private fun bindYswsEntry(holder: BaseViewHolder, item: EfUiElementWithData) {
        // Shows the title, or "" when it is null, and makes the select indicator visible. No click
        // handling is set here.
        holder.setText(R.id.tv_name, item.title ?: "")
        holder.setVisible(R.id.iv_select, true)
    }

    /**
     * 添加标签到FlexboxLayout
     */
    private fun addTagToFlexbox(
        flexBox: FlexboxLayout,
        tagText: String,
        fieldTitle: String?,
        onDelete: (String) -> Unit
    ) {
        // Inflates one chip into the box without attaching it yet; addView attaches it at the end.
        val inflater = android.view.LayoutInflater.from(flexBox.context)
        val tagView = inflater.inflate(R.layout.item_tag_layout, flexBox, false)

        val tvTagText = tagView.findViewById<TextView>(R.id.tv_tag_text)
        val ivDelete = tagView.findViewById<ImageView>(R.id.iv_delete)

        tvTagText.text = tagText

        // 设置删除按钮点击事件
        ivDelete.setOnClickListener {
            // onDelete redraws the whole box before removeView runs, so the view removed here has
            // already been detached by that redraw.
            onDelete(tagText)
            flexBox.removeView(tagView)  // 从UI中立即删除
        }

        flexBox.addView(tagView)
    }

    /**
     * 设置标签输入框的文本变化监听器，用于缓存输入值
     */
    private fun setupTagInputWatcher(etValue: EditText, title: String?) {
        // 移除旧的监听器
        tagInputTextWatchers[title]?.let {
            // Only the watcher stored for this title is detached before the new one is added.
            // Watchers from other titles on a reused input stay until recycling clears them.
            etValue.removeTextChangedListener(it)
        }

        // 创建新的监听器
        val watcher = object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // 缓存输入框的值
                tagInputCache[title ?: ""] = s.toString()
            }
        }

        // The cache is written on every change, so the value restored on rebind is the last text
        // typed, including an empty string after clearing.
        tagInputTextWatchers[title] = watcher
        trackAndAdd(etValue, watcher)
    }

    private fun bindContentInfo(holder: BaseViewHolder, item: BaselineItem) {
        // content is a var because ENCRYPT_UNEDIT replaces it with the masked form before display,
        // while item.content itself stays as it is.
        var content = item.content.takeIf { it?.isNotBlank() ?: false } ?: ""
        val editText = holder.getView<EditText>(R.id.tv_content)
        val tvEdit = holder.getView<TextView>(R.id.tv_edit)
        val unitText = holder.getView<TextView>(R.id.tv_unit)
        val chooseText = holder.getView<TextView>(R.id.tv_choose_content)
        val ivLeft = holder.getView<ImageView>(R.id.iv_left_ic)
        val unit = item.unit
        // As with the e-form unit, the visibility is set on every bind so reused rows do not keep
        // a stale unit.
        if (unit.isNullOrBlank().not()){
            unitText.visibility = View.VISIBLE
            unitText.text = unit
        } else {
            unitText.visibility = View.GONE
        }
        item.iconRes?.let {
            ivLeft.visibility = View.VISIBLE
            if (it != 0) {
                ivLeft.setImageResource(it)
            } else {
                ivLeft.setImageResource(R.drawable.medical_records)
            }
        } ?: run {
            ivLeft.visibility = View.GONE
        }

        // The row click is rebound on each bind and dispatches by the item's current type. Only
        // SINGLE_CHOICE and LOCAL notify actionListener.
        holder.itemView.setOnClickListener {
            when (item.type) {
                BaselineItemType.SINGLE_CHOICE -> {
                    actionListener?.onSingleChoiceClick(item)
                }

                BaselineItemType.LOCAL -> {
                    actionListener?.onRegionClick(item)
                }

                else -> Unit
            }
        }

        // Choice-like types show chooseText. TEXT and ENCRYPT_EDIT show an enabled field.
        // ENCRYPT_UNEDIT shows a disabled field with an edit toggle. Any other type shows a
        // disabled field.
        when (item.type) {
            BaselineItemType.SINGLE_CHOICE, BaselineItemType.LOCAL -> {
                editText.visibility = View.GONE
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.VISIBLE
            }

            BaselineItemType.UNEDIT -> {
                editText.isEnabled = false
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.GONE
                chooseText.visibility = View.VISIBLE
            }

            BaselineItemType.TEXT -> {
                editText.isEnabled = true
                tvEdit.visibility = View.GONE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
            }

            BaselineItemType.ENCRYPT_UNEDIT -> {
                editText.isEnabled = false
                tvEdit.visibility = View.VISIBLE
                tvEdit.text = context.getString(R.string.edit)
                // Only the displayed text is masked; item.content keeps the full value for when
                // the toggle switches to editing.
                content = CommonUtils.maskedFirstLast(content)
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
            }

            BaselineItemType.ENCRYPT_EDIT -> {
                editText.isEnabled = true
                tvEdit.visibility = View.VISIBLE
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
            }

            else -> {
                tvEdit.visibility = View.GONE
                editText.isEnabled = false
                chooseText.visibility = View.GONE
                editText.visibility = View.VISIBLE
            }
        }

        // The toggle changes item.type itself, so the chosen mode survives a rebind. Entering edit
        // mode shows the full content and attaches a watcher. Leaving it detaches the watcher
        // before masking, so the masked text is not passed to a watcher.
        tvEdit.setOnClickListener {
            var editContent = item.content.takeIf { it?.isNotBlank() ?: false } ?: ""
            if (item.type == BaselineItemType.ENCRYPT_UNEDIT) {
                item.type = BaselineItemType.ENCRYPT_EDIT
                editText.isEnabled = true
                holder.setText(R.id.tv_content, editContent)
                addTextWatcher(editText, item)
            } else {
                item.type = BaselineItemType.ENCRYPT_UNEDIT
                editText.isEnabled = false
                // 移除文本监听器
                textWatcherMap[item.fieldKey]?.let {
                    editText.removeTextChangedListener(it)
                    textWatcherMap.remove(item.fieldKey)
                }
                editContent = CommonUtils.maskedFirstLast(editContent)
                holder.setText(R.id.tv_content, editContent)
            }
        }


        // Title and content are written here, after the branch above, so content may already be
        // masked.
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_content, content)

        holder.setText(R.id.tv_choose_content, content)

        // The first, last, single and middle flags decide the rounded corners; unlike the e-form
        // rows, no tint is passed.
        ViewUtils.setRoundedBackground(
            holder.itemView, item.isFirst, item.isLast, item.isSingle, item.isMiddle,
            holder.itemView.context
        )

        // 添加 TextWatcher
        if (item.type == BaselineItemType.TEXT || item.type == BaselineItemType.ENCRYPT_EDIT) {
            // Editable types get a fresh ContentTextWatcher; other types drop the one stored under
            // their fieldKey.
            addTextWatcher(editText, item)
        } else {
            // 如果类型不匹配，检查是否需要移除 TextWatcher
            textWatcherMap[item.fieldKey]?.let {
                editText.removeTextChangedListener(it)
                textWatcherMap.remove(item.fieldKey)
            }
        }
    }

    //添加文本监听
    private fun addTextWatcher(editText: EditText, item: BaselineItem, unmaskedContent: String = "") {
        // 移除旧监听
        textWatcherMap[item.fieldKey]?.let {
            // The previous watcher under this fieldKey is detached, the new one is stored and
            // tracked, and then the field is refilled from item.content while the new watcher is
            // attached.
            editText.removeTextChangedListener(it)
        }
        // 创建新监听
        val watcher = ContentTextWatcher(item,this)
        textWatcherMap[item.fieldKey] = watcher
        trackAndAdd(editText, watcher)
        
        // The flag is raised on the watcher before setText, so the refill's change callbacks run
        // with it set.
        watcher.isProgrammaticChange = true
        val content = item.content.takeIf { it?.isNotBlank() ?: false } ?: ""
        editText.setText(content)
        editText.setSelection(editText.text.length)
    }

    //添加文本监听
    private fun addEFormTextWatcher(editText: EditText, item: EfUiElementWithData, unmaskedContent: String = "") {
        // 移除旧监听
        textWatcherMap[item.title]?.let {
            // This is the e-form counterpart of addTextWatcher, keyed by title instead of
            // fieldKey. The field is refilled from item.value, or "" when it is blank.
            editText.removeTextChangedListener(it)
        }
        // 创建新监听
        val watcher = EFormTextWatcher(item, this)
        textWatcherMap[item.title] = watcher
        trackAndAdd(editText, watcher)

        watcher.isProgrammaticChange = true
        val content = item.value.takeIf { it?.isNotBlank() ?: false } ?: ""
        editText.setText(content)
        editText.setSelection(editText.text.length)
    }

    /**
     * ViewHolder 被回收时，清除该 EditText 上所有被追踪的 TextWatcher。
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        // Each branch lists the EditText ids that the matching bind method attaches watchers to.
        // After clearing, a reused holder starts with no watchers from its previous row. Header,
        // title and entry types have none to clear.
        super.onViewRecycled(holder)
        when (holder.itemViewType) {
            TYPE_DRUG_ITEM -> {
                listOf(R.id.tv_drugName_content, R.id.tv_dose_content, R.id.tv_doseUnit_content,
                    R.id.tv_frequency_content, R.id.tv_duration_content
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            TYPE_SCALE_ITEM -> {
                listOf(R.id.tv_title, R.id.tv_code, R.id.tv_value, R.id.tv_orgValue,
                    R.id.tv_unit, R.id.tv_valueType
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            TYPE_EXAM_ITEM -> {
                listOf(R.id.tv_title, R.id.tv_code, R.id.tv_value, R.id.tv_unit,
                    R.id.tv_ref, R.id.tv_upDown, R.id.tv_abnormal
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            TYPE_DRUG_IN_ADVICE -> {
                listOf(R.id.tv_drugTradeName_content, R.id.tv_drugType_content,
                    R.id.tv_dosage_content, R.id.tv_dosageUnit_content,
                    R.id.tv_administrationRoute_content, R.id.tv_frequency_content,
                    R.id.tv_duration_content, R.id.tv_usageInstruction_content
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            TYPE_PROCEDURE -> {
                listOf(R.id.tv_treatmentName_content, R.id.tv_treatmentPart_content,
                    R.id.tv_treatmentMethod_content, R.id.tv_frequency_content,
                    R.id.tv_duration_content, R.id.tv_treatmentNote_content
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            TYPE_DRUG -> {
                listOf(R.id.tv_drugName_content, R.id.tv_dose_content,
                    R.id.tv_doseUnit_content, R.id.tv_frequency_content,
                    R.id.tv_duration_content
                ).forEach { id ->
                    clearTrackedWatchers(holder.getView<EditText>(id))
                }
            }
            // Baseline rows attach watchers only to the content field.
            TYPE_CONTENT -> {
                clearTrackedWatchers(holder.getView<EditText>(R.id.tv_content))
            }
            // E-form rows can also carry the tag-input watcher, so both fields are cleared.
            TYPE_E_FROM_CONTENT -> {
                clearTrackedWatchers(holder.getView<EditText>(R.id.tv_content))
                clearTrackedWatchers(holder.getView<EditText>(R.id.et_tag_input))
            }
        }
    }

    /**
     * invoke lets callers write BaselineAdapter { key, value -> } with a lambda named
     * onDataChanged; it forwards to the constructor.
     */
    companion object {
        /** 表单页以 onDataChanged 命名字段变更回调。 */
        operator fun invoke(onDataChanged: (String, String) -> Unit) = BaselineAdapter(onDataChanged)

        /**
         * These ids come from getDefItemViewType and are matched in onCreateDefViewHolder, convert
         * and onViewRecycled. Each must stay distinct and must not be -1, which marks an unknown
         * item.
         */
        const val TYPE_TITLE_HEAD = 0
        const val TYPE_CONTENT = 1
        const val TYPE_E_FROM_CONTENT = 2
        const val TYPE_DRUG = 3
        const val TYPE_EXAM_HEAD = 4
        const val TYPE_EXAM_ITEM = 5
        const val TYPE_DRUG_IN_ADVICE = 6
        const val TYPE_PROCEDURE = 7
        const val TYPE_SCALE_HEAD = 8
        const val TYPE_SCALE_ITEM = 9
        const val TYPE_DRUG_ITEM = 10
        const val TYPE_YSWS_ENTRY = 11
    }
}
