/*
 * Renders a mixed list of section headers, lab result rows, electronic form fields and plain
 * strings, choosing each row's layout from the item's runtime class. getDefItemViewType maps an
 * item to a type code, onCreateDefViewHolder inflates the matching layout, and convert casts the
 * item back and passes it to a bind method. Editable rows write user edits into the bound model
 * object and report them through onFieldChanged. Two maps share the watcher bookkeeping:
 * textWatcherMap finds a watcher by string key so a later bind can detach it, and
 * editTextWatcherMap finds the last watcher attached to an EditText so onViewRecycled can detach
 * it.
 */
package com.norlalor.app.clinicalDb.patient.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.ExamItem
import com.norlalor.model.ExaminationItem
import com.norlalor.model.HeadTitleModel
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * Optional callback that receives a key and the new text; the watchers skip the first change made
 * while binding.
 */
class ExaminationDetailAdapter(
    private val onFieldChanged: ((String, String) -> Unit)? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_examination_detail) {

    companion object {
        const val TYPE_TITLE_HEAD = 0
        const val TYPE_CONTENT = 1
        const val TYPE_PROFILE = 2
        const val TYPE_E_FROM_CONTENT = 3
        const val TYPE_E_FORM_TITLE_HEAD = 4
        const val TYPE_EXAM_DETAIL = 5
    }

    /**
     * Keyed by the form-field title for e-form rows, where null titles share the null key, and by
     * "<base>_<field>" for exam rows; each entry is the watcher last attached under that key.
     */
    private val textWatcherMap = mutableMapOf<String?, TextWatcher>()

    // 每个 EditText 当前持有的 watcher
    private val editTextWatcherMap = mutableMapOf<EditText, TextWatcher>()

    /**
     * Positions at or past data.size return TYPE_PROFILE without reading an item. For example, an
     * EfUiElementWithData of type "bannerTitle" becomes TYPE_E_FORM_TITLE_HEAD and any other type
     * becomes TYPE_E_FROM_CONTENT, while an item of an unlisted class falls to TYPE_PROFILE.
     */
    override fun getDefItemViewType(position: Int): Int {
        if (position >= data.size) return TYPE_PROFILE
        val item = getItem(position)
        return when {
            item is HeadTitleModel -> TYPE_TITLE_HEAD
            item is ExamItem -> TYPE_CONTENT
            item is ExaminationItem -> TYPE_EXAM_DETAIL
            item is EfUiElementWithData -> {
                if (item.type == "bannerTitle") {
                    TYPE_E_FORM_TITLE_HEAD
                } else {
                    TYPE_E_FROM_CONTENT
                }
            }

            else -> TYPE_PROFILE
        }
    }

    /**
     * Both header types inflate the same title layout, and TYPE_CONTENT shares
     * item_examination_detail with TYPE_EXAM_DETAIL; any code outside the six constants throws.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_TITLE_HEAD -> createBaseViewHolder(parent, R.layout.item_examination_detail_title)
            TYPE_E_FORM_TITLE_HEAD -> createBaseViewHolder(parent, R.layout.item_examination_detail_title)
            TYPE_CONTENT -> createBaseViewHolder(parent, R.layout.item_examination_detail)
            TYPE_PROFILE -> createBaseViewHolder(parent, R.layout.item_normal_white_content)
            TYPE_E_FROM_CONTENT -> createBaseViewHolder(parent, R.layout.item_examination_baseline)
            TYPE_EXAM_DETAIL -> createBaseViewHolder(parent, R.layout.item_examination_detail)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Header branches use safe casts and fall back to an empty title, but the other branches cast
     * directly, so a TYPE_PROFILE row requires a String item and anything else throws
     * ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_TITLE_HEAD -> {
                val headTitleModel = item as? HeadTitleModel
                holder.setText(R.id.tv_title, headTitleModel?.name ?: "")
            }

            TYPE_E_FORM_TITLE_HEAD -> {
                val eFormHead = item as? EfUiElementWithData
                holder.setText(R.id.tvTitle, eFormHead?.title ?: "")
            }

            TYPE_CONTENT -> {
                val examContentModel = item as ExamItem
                bindContentInfo(holder, examContentModel)
            }

            TYPE_PROFILE -> {
                val document = item as String
                bindProfileInfo(holder, document)
            }

            TYPE_E_FROM_CONTENT -> {
                val eFormElement = item as EfUiElementWithData
                bindEFormContentInfo(holder, eFormElement)
            }

            TYPE_EXAM_DETAIL -> {
                val examination = item as ExaminationItem
                bindExamContentInfo(holder, examination)
            }
        }
    }

    /**
     * A null or blank value becomes empty, and afterText is shown as a unit only when it is
     * non-blank. Text types ("textarea", "ciphertext", "input") get an enabled EditText and a
     * watcher. "radio", "dateSelect" and "checkbox" hide the EditText and show the value in
     * tv_choose_content. Any other type shows a disabled EditText.
     */
    private fun bindEFormContentInfo(holder: BaseViewHolder, eFormElement: EfUiElementWithData) {
        val value = eFormElement.value?.takeIf { it.isNotBlank() } ?: ""
        val etValue = holder.getView<EditText>(R.id.tv_content)
        val tvEdit = holder.getView<TextView>(R.id.tv_edit)
        val tvUnit = holder.getView<TextView>(R.id.tv_unit)
        val tvChooseContent = holder.getView<TextView>(R.id.tv_choose_content)

        val textUnit = eFormElement.afterText

        if (!textUnit.isNullOrBlank()) {
            tvUnit.visibility = View.VISIBLE
            tvUnit.text = eFormElement.afterText
        } else {
            tvUnit.visibility = View.GONE
        }

        when (eFormElement.type) {
            "textarea", "ciphertext" -> {
                etValue.isEnabled = true
                tvEdit.visibility = View.GONE
                tvChooseContent.visibility = View.GONE
                etValue.visibility = View.VISIBLE
            }

            "input" -> {
                etValue.isEnabled = true
                tvEdit.visibility = View.GONE
                tvChooseContent.visibility = View.GONE
                etValue.visibility = View.VISIBLE
            }

            "radio", "dateSelect", "checkbox" -> {
                etValue.visibility = View.GONE
                etValue.isEnabled = false
                tvEdit.visibility = View.GONE
                tvChooseContent.visibility = View.VISIBLE
            }

            else -> {
                tvEdit.visibility = View.GONE
                etValue.isEnabled = false
                tvChooseContent.visibility = View.GONE
                etValue.visibility = View.VISIBLE
            }
        }

        holder.setText(R.id.tv_name, eFormElement.title)
        holder.setText(R.id.tv_content, value)
        holder.setText(R.id.tv_choose_content, value)

        //筛选出文本，或者密文，才关联输入框，此处主要是为了正确的设置文本等等。
        if (eFormElement.type == "ciphertext" || eFormElement.type == "textarea" || eFormElement.type == "input"
        ) {
            addEFormTextWatcher(etValue, eFormElement)
        } else {
            // Non-text rows detach any watcher stored under the same title, so a watcher from an
            // earlier text field with that title stops writing into this EditText.
            val ref = textWatcherMap[eFormElement.title]
            if (ref != null) {
                etValue.removeTextChangedListener(ref)
                textWatcherMap.remove(eFormElement.title)
            }
        }

        // with(ViewUtils) brings setRoundedBackground into scope; the element's four position
        // flags choose the row's background.
        with(ViewUtils) {
            holder.itemView.setRoundedBackground(
                isFirst = eFormElement.isFirst,
                isLast = eFormElement.isLast,
                isSingle = eFormElement.isSingle,
                isMiddle = eFormElement.isMiddle,
                context = holder.itemView.context
            )
        }
    }

    /**
     * Replaces the watcher stored under the element's title with one that copies typed text into
     * eFormElement.value and reports (title, text) only when the title is non-null. The flag is
     * set just before setText, so that change is skipped and the next one, typed by the user, is
     * reported. The cursor is then moved to the end.
     */
    private fun addEFormTextWatcher(
        etValue: EditText,
        eFormElement: EfUiElementWithData,
        unmaskValue: String = ""
    ) {
        val oldWatcher = textWatcherMap[eFormElement.title]
        if (oldWatcher != null) {
            etValue.removeTextChangedListener(oldWatcher)
        }
        val newWatcher = object : TextWatcher {

            var isProgrammaticChange = false

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (isProgrammaticChange) {
                    isProgrammaticChange = false
                    return
                }
                val textValue = s?.toString() ?: ""
                eFormElement.value = textValue
                eFormElement.title?.let { key -> onFieldChanged?.invoke(key, textValue) }
            }
        }

        textWatcherMap[eFormElement.title] = newWatcher
        editTextWatcherMap[etValue] = newWatcher
        etValue.addTextChangedListener(newWatcher)
        newWatcher.isProgrammaticChange = true
        etValue.setText(eFormElement.value?.takeIf { it.isNotBlank() } ?: "")
        etValue.setSelection(etValue.text.length)
    }

    private fun bindProfileInfo(holder: BaseViewHolder, document: String) {
        holder.setText(R.id.title, document)
    }

    /**
     * This is a read-only variant of bindContentInfo: all five fields are disabled and no watchers
     * are attached. An upDown of 1 shows a red "↑", -1 shows a green "↓", and any other value
     * hides the field. The unit is trimmed first, so " mg " shows "mg" and a blank unit is hidden.
     */
    private fun bindExamContentInfo(holder: BaseViewHolder, examination: ExaminationItem) {
        val etTitle = holder.getView<EditText>(R.id.tv_title)
        val etValue = holder.getView<EditText>(R.id.tv_value)
        val etUnit = holder.getView<EditText>(R.id.tv_unit)
        val etRef = holder.getView<EditText>(R.id.tv_ref)
        val etUpDown = holder.getView<EditText>(R.id.tv_upDown)

        etTitle.isEnabled = false
        etValue.isEnabled = false
        etUnit.isEnabled = false
        etRef.isEnabled = false
        etUpDown.isEnabled = false

        val value = examination.itemValue ?: ""
        etTitle.setText(examination.itemTitle ?: "")
        etValue.setText(value)

        val unit = examination.itemUnit?.trim() ?: ""
        etUnit.setText(unit)
        etUnit.visibility = if (unit.isEmpty()) View.GONE else View.VISIBLE

        etRef.setText(examination.reference ?: "")

        val upDownText = when (examination.upDown) {
            1 -> "↑"
            -1 -> "↓"
            else -> ""
        }
        etUpDown.setText(upDownText)
        etUpDown.visibility = if (upDownText.isEmpty()) View.GONE else View.VISIBLE
        etUpDown.setTextColor(
            holder.itemView.context.getColor(
                when (examination.upDown) {
                    1 -> R.color.ayy_text_red
                    -1 -> R.color.ayy_bg_main_green
                    else -> R.color.ayy_main_dark_text_color
                }
            )
        )
    }

    /**
     * The key base is the title, or "item_<position>" when the title is null. For example, title
     * "Glucose" gives "Glucose_value" and a null title at position 3 gives "item_3_value". Old
     * watchers under these keys are removed before new ones are attached, so a rebind does not
     * stack a second watcher under the same key.
     */
    private fun bindContentInfo(holder: BaseViewHolder, examItem: ExamItem) {
        val uniqueKey = examItem.title ?: "item_${holder.adapterPosition}"
        val etTitle = holder.getView<EditText>(R.id.tv_title)
        val etValue = holder.getView<EditText>(R.id.tv_value)
        val etUnit = holder.getView<EditText>(R.id.tv_unit)
        val etRef = holder.getView<EditText>(R.id.tv_ref)
        val etUpDown = holder.getView<EditText>(R.id.tv_upDown)

        // 清理每个字段可能遗留的旧 watcher
        clearTextWatcher(etTitle, "${uniqueKey}_title")
        clearTextWatcher(etValue, "${uniqueKey}_value")
        clearTextWatcher(etUnit, "${uniqueKey}_unit")
        clearTextWatcher(etRef, "${uniqueKey}_reference")
        clearTextWatcher(etUpDown, "${uniqueKey}_upDown")

        // 重新注册编辑回调（统一 watcher）
        attachFieldWatcher(etTitle, examItem, "title", uniqueKey)
        attachFieldWatcher(etValue, examItem, "value", uniqueKey)
        attachFieldWatcher(etUnit, examItem, "unit", uniqueKey)
        attachFieldWatcher(etRef, examItem, "reference", uniqueKey)
        attachFieldWatcher(etUpDown, examItem, "upDown", uniqueKey)

        // 设置显示值
        val value = examItem.value ?: ""
        // Each setText below fires once into a watcher whose skip flag is set, so bound values are
        // not echoed through onFieldChanged.
        etTitle.setText(examItem.title ?: "")
        etValue.setText(value)

        val unit = examItem.unit?.trim() ?: ""
        etUnit.setText(unit)
        etUnit.visibility = if (unit.isEmpty()) View.GONE else View.VISIBLE

        etRef.setText(examItem.reference ?: "")

        // The upDown watcher parses these arrows back, so "↑" round-trips to 1 and "↓" to -1.
        val upDownText = when (examItem.upDown) {
            1 -> "↑"
            -1 -> "↓"
            else -> ""
        }
        etUpDown.setText(upDownText)
        etUpDown.visibility = if (upDownText.isEmpty()) View.GONE else View.VISIBLE
        etUpDown.setTextColor(
            holder.itemView.context.getColor(
                when (examItem.upDown) {
                    1 -> R.color.ayy_text_red
                    -1 -> R.color.ayy_bg_main_green
                    else -> R.color.ayy_main_dark_text_color
                }
            )
        )
    }

    /** 移除该 key 对应的旧 watcher。 */
    private fun clearTextWatcher(editText: EditText, key: String) {
        // Detaches the watcher from this EditText and forgets the key; an unknown key does
        // nothing.
        textWatcherMap[key]?.let {
            editText.removeTextChangedListener(it)
            textWatcherMap.remove(key)
        }
    }

    /**
     * Each watcher writes typed text into the matching ExamItem property and then reports (current
     * title, text), without the field name. For example, typing "5.6" into the value of "Glucose"
     * calls onFieldChanged("Glucose", "5.6"), and editing the title reports the new title as the
     * key. For "upDown" the trimmed text gives 1 for "↑", -1 for "↓" and 0 for anything else,
     * including empty text.
     */
    private fun attachFieldWatcher(
        editText: EditText, examItem: ExamItem, field: String, baseKey: String,
    ) {
        val key = "${baseKey}_$field"
        val watcher = object : TextWatcher {
            var isProgrammatic = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isProgrammatic) {  // 跳过 setText 触发
                    isProgrammatic = false; return
                }
                val text = s?.toString() ?: ""
                when (field) {
                    "title" -> examItem.title = text
                    "value" -> examItem.value = text
                    "unit" -> examItem.unit = text
                    "reference" -> examItem.reference = text
                    "upDown" -> examItem.upDown = when (text.trim()) {
                        "↑" -> 1
                        "↓" -> -1
                        else -> 0
                    }
                }
                onFieldChanged?.invoke(examItem.title ?: "", text)
            }
        }
        watcher.isProgrammatic = true
        // The watcher is stored in both maps: by key for the next bind's clearTextWatcher, and by
        // view for onViewRecycled.
        textWatcherMap[key] = watcher
        editTextWatcherMap[editText] = watcher
        editText.addTextChangedListener(watcher)
    }

    /**
     * Detaches the last recorded watcher from each EditText of recycled editable rows and drops it
     * from editTextWatcherMap. textWatcherMap entries stay until a bind clears them by key, and
     * TYPE_EXAM_DETAIL rows, which have no watchers, are not handled.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        when (holder.itemViewType) {
            TYPE_CONTENT -> listOf(R.id.tv_title, R.id.tv_value, R.id.tv_unit, R.id.tv_ref, R.id.tv_upDown).forEach { id ->
                val et = holder.getView<EditText>(id)
                editTextWatcherMap[et]?.let { et.removeTextChangedListener(it) }
                editTextWatcherMap.remove(et)
            }
            TYPE_E_FROM_CONTENT -> {
                val editText = holder.getView<EditText>(R.id.tv_content)
                editTextWatcherMap[editText]?.let { editText.removeTextChangedListener(it) }
                editTextWatcherMap.remove(editText)
            }
        }
    }

}
