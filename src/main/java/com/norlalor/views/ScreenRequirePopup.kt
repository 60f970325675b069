/*
 * Shows a centred form popup for adding or editing one screening-period required check and hands
 * the finished ScreenRequire to a caller-supplied callback. The caller chains setExisting,
 * setCategories and setOnResult before showing it, because onCreate reads existing and categories
 * to build and prefill the form. Three pickers cascade from category to document type to examine
 * type. Each pick opens an OptionSelectPopup, clears every level below it and fetches the next
 * level's options through TrialService. Confirm checks that all three codes are set, builds the
 * result, closes the popup and only then calls the callback.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.norlalor.activity.trial.FormFields
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.model.trial.CdaCategoryItem
import com.norlalor.model.trial.CdaTypeItem
import com.norlalor.model.trial.ExamineTypeItem
import com.norlalor.model.trial.ScreenRequire
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * 新增 / 编辑筛选期必查检查的弹窗（中央 popup）
 *
 * - 新增模式：existing 为 null
 * - 编辑模式：通过 setExisting 传入已有数据
 */
class ScreenRequirePopup(context: Context) : CenterPopupView(context) {

    /**
     * Null means add mode. In edit mode its id is copied into the result so the caller can tell an
     * edit from a new row.
     */
    private var existing: ScreenRequire? = null
    /**
     * Called with the built item after the popup is dismissed. If it is null, Confirm just closes
     * the popup.
     */
    private var onResult: ((ScreenRequire) -> Unit)? = null

    // Selected values
    private var categoryCode: String? = null
    private var categoryName: String? = null
    /**
     * The names are kept beside the codes because Confirm joins them into checkName and bindValues
     * splits them back out.
     */
    private var documentCode: String? = null
    private var documentName: String? = null
    private var examineTypeCode: String? = null
    private var examineTypeName: String? = null
    /**
     * 1 means must-check and 0 means optional. Add mode starts at 1.
     */
    private var required: Int = 1

    // Options
    private var categories: List<CdaCategoryItem> = emptyList()
    /**
     * Filled asynchronously by loadDocuments and loadExamineTypes. While a list is empty its
     * picker shows a toast instead of opening.
     */
    private var documentTypes: List<CdaTypeItem> = emptyList()
    private var examineTypes: List<ExamineTypeItem> = emptyList()

    // Views
    private lateinit var tvCategory: TextView
    /**
     * All of these views are assigned in buildFields. Touching one before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvDocument: TextView
    private lateinit var tvExamine: TextView
    private lateinit var edCheckTitle: EditText
    private lateinit var edDescription: EditText
    private lateinit var btnMust: TextView
    private lateinit var btnOptional: TextView
    private lateinit var container: LinearLayout

    /**
     * The setters return this popup, so they chain straight into XPopup.Builder.asCustom.
     */
    fun setExisting(item: ScreenRequire?) = apply { existing = item }
    /**
     * Categories are supplied by the caller and never fetched here. An empty list blocks the
     * category picker with a toast.
     */
    fun setCategories(items: List<CdaCategoryItem>) = apply { categories = items }
    fun setOnResult(listener: (ScreenRequire) -> Unit) = apply { onResult = listener }

    /**
     * The layout must provide tvTitle, llContent, btnCancel and btnConfirm, which onCreate looks
     * up by id.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_row_form

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.hasShadowBg = true

        // The title is chosen from existing at creation time, so setExisting has to run before the
        // popup is shown.
        findViewById<TextView>(R.id.tvTitle).text =
            if (existing == null) "添加筛选期必查检查" else "编辑筛选期必查检查"

        container = findViewById(R.id.llContent)
        // Order matters: buildFields creates the lateinit views, bindValues writes into them, and
        // updateToggle paints the required state. Calling bindValues first would throw.
        buildFields()
        bindValues()
        updateToggle()

        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // The title and description are only trimmed. Either may be empty, and neither is
            // validated.
            val checkTitle = edCheckTitle.text.toString().trim()
            val description = edDescription.text.toString().trim()

            // The checks run in cascade order. The first missing code shows its toast and keeps
            // the popup open.
            if (categoryCode.isNullOrBlank()) {
                Toast.makeText(context, "请选择文档分类", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (documentCode.isNullOrBlank()) {
                Toast.makeText(context, "请选择文档类型", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (examineTypeCode.isNullOrBlank()) {
                Toast.makeText(context, "请选择检查项类型", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // checkName joins the document and examine names, dropping null or blank ones. For
            // example, "A" and "B" give "A / B", while "A" and a blank name give just "A".
            val result = ScreenRequire(
                existing?.id,
                documentCode,
                documentCode,
                examineTypeCode,
                checkTitle,
                listOfNotNull(documentName, examineTypeName)
                    .filter { it.isNotBlank() }
                    .joinToString(" / "),
                required,
                description
            )
            // The popup is dismissed before the callback runs, so the callback can open further UI
            // without this popup on top.
            dismiss()
            onResult?.invoke(result)
        }
    }

    // ── Build UI ──────────────────────────────────────────────────────

    private fun buildFields() {
        // Any children from the layout are cleared so the rows appear only in the order added
        // below.
        container.removeAllViews()
        container.orientation = LinearLayout.VERTICAL

        tvCategory = addSelectRow(
            container, "文档分类 *", "请选择"
        ) {
            if (categories.isEmpty()) {
                Toast.makeText(context, "暂无文档分类", Toast.LENGTH_SHORT).show()
                return@addSelectRow
            }
            // Options are code-to-name pairs, and null codes or names become empty strings. The
            // current code is passed in so the picker can mark it.
            XPopup.Builder(context)
                .animationDuration(200)
                .asCustom(
                    OptionSelectPopup(context)
                        .setTitle("文档分类")
                        .setOptions(categories.map { it.categoryCode.orEmpty() to it.categoryName.orEmpty() })
                        .setSelected(categoryCode)
                        .setOnSelect { code, name ->
                            categoryCode = code
                            categoryName = name
                            // Reset downstream
                            documentCode = null
                            documentName = null
                            examineTypeCode = null
                            examineTypeName = null
                            tvCategory.text = name
                            tvDocument.text = "请选择"
                            tvExamine.text = "请选择"
                            edCheckTitle.setText("")
                            loadDocuments()
                        }
                ).show()
        }

        tvDocument = addSelectRow(
            container, "文档类型 *", "请选择"
        ) {
            // The document picker requires a chosen category first, then a non-empty list from
            // loadDocuments.
            if (categoryCode.isNullOrBlank()) {
                Toast.makeText(context, "请先选择文档分类", Toast.LENGTH_SHORT).show()
                return@addSelectRow
            }
            if (documentTypes.isEmpty()) {
                Toast.makeText(context, "该分类下暂无文档类型", Toast.LENGTH_SHORT).show()
                return@addSelectRow
            }
            XPopup.Builder(context)
                .animationDuration(200)
                .asCustom(
                    OptionSelectPopup(context)
                        .setTitle("文档类型")
                        .setOptions(documentTypes.map { it.documentCode.orEmpty() to it.documentName.orEmpty() })
                        .setSelected(documentCode)
                        .setOnSelect { code, name ->
                            documentCode = code
                            documentName = name
                            // Reset downstream
                            examineTypeCode = null
                            examineTypeName = null
                            tvDocument.text = name
                            tvExamine.text = "请选择"
                            edCheckTitle.setText("")
                            loadExamineTypes()
                        }
                ).show()
        }

        tvExamine = addSelectRow(
            container, "检查项类型 *", "请选择"
        ) {
            // The examine picker requires a chosen document type first, then a non-empty list from
            // loadExamineTypes.
            if (documentCode.isNullOrBlank()) {
                Toast.makeText(context, "请先选择文档类型", Toast.LENGTH_SHORT).show()
                return@addSelectRow
            }
            if (examineTypes.isEmpty()) {
                Toast.makeText(context, "该文档类型下暂无检查项", Toast.LENGTH_SHORT).show()
                return@addSelectRow
            }
            XPopup.Builder(context)
                .animationDuration(200)
                .asCustom(
                    OptionSelectPopup(context)
                        .setTitle("检查项类型")
                        .setOptions(examineTypes.map { it.examineTypeCode.orEmpty() to it.examineTypeName.orEmpty() })
                        .setSelected(examineTypeCode)
                        .setOnSelect { code, name ->
                            examineTypeCode = code
                            examineTypeName = name
                            tvExamine.text = name
                            // The title is rebuilt with the same joining rule as checkName. This
                            // overwrites any text the user typed each time an examine type is
                            // picked.
                            edCheckTitle.setText(
                                listOfNotNull(documentName, name)
                                    .filter { it.isNotBlank() }
                                    .joinToString(" / ")
                            )
                        }
                ).show()
        }

        addLabel("检查标题")
        val titleCard = inputCard()
        // A single-line field inside a 52dp card, centred vertically to line up with the picker
        // rows.
        edCheckTitle = EditText(context).apply {
            setTextSize(15f)
            setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
            setHintTextColor(context.getColor(R.color.color_hint))
            hint = "自动生成，可修改"
            setSingleLine(true)
            setBackground(null)
            setPadding(dp(16), 0, dp(16), 0)
            gravity = Gravity.CENTER_VERTICAL
        }
        titleCard.addView(edCheckTitle, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(52)
        ))
        container.addView(titleCard)

        addLabel("是否必查")
        val toggleRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // Each button sets required and repaints both buttons, so exactly one of them looks
        // selected.
        btnMust = toggleButton(context, "必查") { required = 1; updateToggle() }
        btnOptional = toggleButton(context, "选查") { required = 0; updateToggle() }
        // Equal weights split the row in half, with an 8dp gap after the first button.
        toggleRow.addView(btnMust, LinearLayout.LayoutParams(0, dp(44), 1f).apply {
            marginEnd = dp(8)
        })
        toggleRow.addView(btnOptional, LinearLayout.LayoutParams(0, dp(44), 1f))
        container.addView(toggleRow)

        addLabel("说明")
        val descCard = inputCard()
        edDescription = EditText(context).apply {
            setTextSize(15f)
            setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
            setHintTextColor(context.getColor(R.color.color_hint))
            setBackground(null)
            setPadding(dp(16), dp(12), dp(16), dp(12))
            gravity = Gravity.TOP or Gravity.START
            // The description may span several lines and starts at a height of two lines.
            minLines = 2
        }
        descCard.addView(edDescription)
        container.addView(descCard)
    }

    private fun bindValues() {
        // In add mode nothing is bound, and the fields keep their defaults and placeholders.
        val req = existing ?: return
        categoryCode = req.cdaDocumentType
        documentCode = req.cdaDocumentType
        examineTypeCode = req.examineTypeCode
        // checkName is the "document / examine" name that Confirm joins, so it is split back here.
        documentName = req.checkName?.substringBefore(" / ")
        // The empty default makes the examine name blank when checkName has no separator. For
        // example, "A / B" splits into "A" and "B", while "A" gives "A" and an empty name.
        examineTypeName = req.checkName?.substringAfter(" / ", "")
        // Any stored value other than 0 is treated as must-check.
        required = if (req.required == 0) 0 else 1
        // In edit mode the rows show stored codes rather than names. A null or blank code falls
        // back to the placeholder.
        tvCategory.text = req.cdaDocumentType?.takeIf { it.isNotBlank() } ?: "请选择"
        tvDocument.text = req.cdaDocumentType?.takeIf { it.isNotBlank() } ?: "请选择"
        tvExamine.text = req.examineTypeCode?.takeIf { it.isNotBlank() } ?: "请选择"
        edCheckTitle.setText(req.checkTitle)
        edDescription.setText(req.description)
        updateToggle()
        // Document types are not loaded: ScreenRequire keeps no category, so re-picking the
        // category loads them.
        loadExamineTypes()
    }

    private fun updateToggle() {
        // required only ever holds 0 or 1 here, so one button gets the selected background and the
        // other the plain one.
        btnMust.background = context.getDrawable(
            if (required == 1) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
        btnOptional.background = context.getDrawable(
            if (required == 0) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
    }

    private fun loadDocuments() {
        // Without a category no request is made.
        val category = categoryCode ?: return
        TrialService.fetchCdaTypes(category, object : ApiCallback<List<CdaTypeItem>> {
            override fun onSuccess(data: List<CdaTypeItem>?) {
                // Null data becomes an empty list, which makes the document picker show its "no
                // types" toast.
                documentTypes = data ?: emptyList()
            }
            // Failures and login timeouts are ignored, and the list keeps whatever it held before.
            override fun onFailure(error: String) {}
            override fun onLoginTimeout() {}
        })
    }

    private fun loadExamineTypes() {
        // Without a document code no request is made. The result replaces examineTypes, and null
        // data becomes an empty list.
        val doc = documentCode ?: return
        TrialService.fetchExamineTypes(doc, object : ApiCallback<List<ExamineTypeItem>> {
            override fun onSuccess(data: List<ExamineTypeItem>?) {
                examineTypes = data ?: emptyList()
            }
            override fun onFailure(error: String) {}
            override fun onLoginTimeout() {}
        })
    }

    // ── UI Helpers ────────────────────────────────────────────────────

    private fun addLabel(text: String) {
        // Labels are appended to container, so the order of calls in buildFields is the order
        // shown on screen.
        container.addView(TextView(context).apply {
            this.text = text
            textSize = 14f; setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.getColor(R.color.ayy_pure_white))
            setPadding(dp(4), dp(14), dp(4), dp(8))
        })
    }

    /**
     * Returns a detached rounded card. The caller adds its content and attaches it to container.
     */
    private fun inputCard(): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.black_item_bg_25)
    }

    /**
     * Adds a bold label and a clickable card to container. It returns the value TextView so a
     * picker callback can show the chosen name in place of the placeholder.
     */
    private fun addSelectRow(
        container: LinearLayout, labelText: String, placeholder: String,
        onClick: () -> Unit
    ): TextView {
        container.addView(TextView(context).apply {
            this.text = labelText; textSize = 14f; setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.getColor(R.color.ayy_pure_white))
            setPadding(dp(4), dp(14), dp(4), dp(8))
        })
        val card = inputCard()
        val valueView = TextView(context).apply {
            this.text = placeholder; textSize = 15f
            setTextColor(context.getColor(R.color.color_hint))
            gravity = Gravity.CENTER_VERTICAL; setPadding(dp(16), 0, dp(16), 0)
        }
        val arrow = TextView(context).apply {
            this.text = "›"; textSize = 18f
            setTextColor(context.getColor(R.color.ayy_subtitle_text_color))
            gravity = Gravity.CENTER_VERTICAL
        }
        card.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 0, dp(12), 0)
            // The whole inner row takes the click, not just the text, so tapping the arrow also
            // opens the picker.
            isClickable = true; isFocusable = true
            setOnClickListener { onClick() }
            // Zero width with weight 1 lets the value fill the remaining space, keeping the arrow
            // at the end.
            addView(valueView, LinearLayout.LayoutParams(0, dp(52), 1f))
            addView(arrow)
        })
        container.addView(card)
        return valueView
    }

    /**
     * Builds an unattached centred text button. The caller sets its size and background, the
     * latter through updateToggle.
     */
    private fun toggleButton(context: Context, textStr: String, onClick: () -> Unit): TextView {
        return TextView(context).apply {
            text = textStr; textSize = 14f; gravity = Gravity.CENTER
            setTextColor(context.getColor(R.color.ayy_pure_white))
            isClickable = true; isFocusable = true
            setOnClickListener { onClick() }
        }
    }

    /**
     * Converts dp to pixels by delegating to FormFields.dp, so sizes match the other form screens.
     */
    private fun dp(v: Int): Int = FormFields.dp(v)
}
